/*
 * Turns bytes or strings into hex digest strings using MD5, SHA-1, SHA-256 and HMAC-SHA256, with
 * every digest hex-encoded by CommonUtil.byteArrayToHexString. The String overloads encode with
 * the platform default charset and call the byte overloads. A null byte array gives "", while a
 * null String throws NullPointerException from getBytes.
 */
package com.selrelia.droidbase_sdk.encrypt;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * [摘要与签名工具]
 * 
 */
public class EncryptUtil {
	/**
	 * [MD5编码]
	 * 
	 * @param origin
	 * @return 十六进制摘要串
	 */
	public static String md5Byte32(byte[] origin) {
		if (origin == null) {
			return "";
		}
		String resultString = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Any failure is printed, and the method returns the empty string it started with.
			byte[] digesta = md5.digest(origin);

			resultString = CommonUtil.byteArrayToHexString(digesta);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}

	public static String md5Byte32(String origin) {
		return md5Byte32(origin.getBytes());
	}

	/**
	 * [非标准的MD5编码, 32位MD5中间的16位]
	 */
	public static String md5Byte16(byte[] origin) {
		// Takes characters 8 to 23 of the md5Byte32 string. A null array makes md5Byte32 return
		// "", and substring then throws StringIndexOutOfBoundsException.
		return md5Byte32(origin).substring(8, 24);
	}

	public static String md5Byte16(String origin) {
		return md5Byte16(origin.getBytes());
	}

	/**
	 * sha1签名方法
	 */
	public static String sha1(byte[] origin) {
		if (origin == null) {
			return "";
		}
		byte[] digesta = new byte[0];
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(origin);
			// If SHA-1 is unavailable, digesta stays the empty array, and that is what gets
			// hex-encoded.
			digesta = sha.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return CommonUtil.byteArrayToHexString(digesta);
	}

	/**
	 * 对原串sha1签名
	 * 
	 * @param origin
	 */
	public static String sha1(String origin) {
		return sha1(origin.getBytes());
	}
	/**
	 * sha256 签名
	 * 
	 * @param origin
	 */
	public static String sha256(byte[] origin) {
		if(origin==null){
			return "";
		}
		byte[] digesta = new byte[0];
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			sha.update(origin);
			digesta = sha.digest();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return CommonUtil.byteArrayToHexString(digesta);

	}
	/**
	 * 对原串sha256签名
	 * 
	 * @param origin
	 */
	public static String sha256(String origin) {
		return sha256(origin.getBytes());
	}
	
	/**
	 * @param origin 加密字串
	 * @param key  加密key值
	 */
	public static String hmacSHA256(String origin,String key) {
		if(origin==null){
			return "";
		}
		// A null or empty key returns "" without computing anything. The key bytes, like the
		// message bytes, use the platform default charset.
		if(TextUtils.isEmpty(key)){
			return "";
		}
		byte[] digesta = new byte[0];
		try {
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
			sha256_HMAC.init(secret_key);
			digesta = sha256_HMAC.doFinal(origin.getBytes());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return CommonUtil.byteArrayToHexString(digesta);
	}
	
}
