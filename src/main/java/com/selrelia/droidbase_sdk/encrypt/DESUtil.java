/*
 * Encrypts and decrypts byte arrays with Triple DES (the JCE "DESede" algorithm), building a
 * 24-byte key from a string in DESBuildKey. The two-argument methods pass an empty IV, which sends
 * them down the key-only init path of the three-argument methods. Encryption and decryption differ
 * only in the cipher mode, so the same key string and IV must be used for both.
 */
package com.selrelia.droidbase_sdk.encrypt;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * [3DES加密解密]
 *
 */

public class DESUtil {

	/**
	 * [3DES加密]
	 *
	 * @param src
	 *            原始明文
	 * @param keyBytes
	 *            秘钥字符串
	 * @throws Exception
	 */
	public static byte[] DESEncrypt(byte[] src, String keyBytes)
			throws Exception {

		// With an empty IV, the three-argument overload skips IvParameterSpec, and the cipher runs
		// with the provider's default mode and padding for "DESede".
		return DESEncrypt(src, keyBytes, "");

	}

	/**
	 * [3DES加密，可带向量]
	 *
	 * @param src
	 *            ：原始明文
	 * @param keyBytes
	 *            ：秘钥字符串
	 * @param iv
	 *            ： 向量
	 * @throws Exception
	 */
	public static byte[] DESEncrypt(byte[] src, String keyBytes, String iv)
			throws Exception {

		SecretKey secretKey = new SecretKeySpec(DESBuildKey(keyBytes),
				"DESede");
		Cipher cipher = Cipher.getInstance("DESede");
		if (!TextUtils.isEmpty(iv)) {
			// The IV bytes come from the platform default charset, unlike the key, which
			// DESBuildKey encodes as UTF-8.
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
		} else {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		}
		return cipher.doFinal(src);

	}

	/**
	 * [3DES解密]
	 *
	 * @param src
	 * @param keyBytes
	 * @throws Exception
	 */
	public static byte[] DESDecrypt(byte[] src, String keyBytes)
			throws Exception {
		return DESDecrypt(src, keyBytes, "");

	}

	/**
	 * [3DES解密，可带向量]
	 *
	 * @param src
	 * @param keyBytes
	 * @param iv
	 * @throws Exception
	 */
	public static byte[] DESDecrypt(byte[] src, String keyBytes, String iv)
			throws Exception {

		SecretKey secretKey = new SecretKeySpec(DESBuildKey(keyBytes),
				"DESede");
		Cipher cipher = Cipher.getInstance("DESede");
		if (!TextUtils.isEmpty(iv)) {
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
		} else {
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
		}
		return cipher.doFinal(src);

	}

	/**
	 * [构造算法所需的key] [24字节,不足则补零，多余则截取]
	 *
	 * @param keyStr
	 */
	private static byte[] DESBuildKey(String keyStr) {
		byte[] key = new byte[24];
		try {
			byte[] temp = keyStr.getBytes("UTF-8");

			// Lengths count bytes, not characters. For example, "abc" gives 3 bytes placed at
			// positions 0 to 2, and a 30-byte string keeps only its first 24 bytes, so a
			// multi-byte character can be cut at the boundary.
			if (key.length <= temp.length) {
				// 如果temp的字节数大于或等于key的字节数,只拷贝key长度的字节
				System.arraycopy(temp, 0, key, 0, key.length);
			} else {
				// 如果temp的字节数少于key的字节数,则全部拷贝temp
				System.arraycopy(temp, 0, key, 0, temp.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

}
