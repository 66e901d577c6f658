/*
 * Triple-DES helpers, doing the byte work through SecurityTools, that turn text into single-line
 * Base64 ciphertext and back, using a given key or the built-in default.
 */
package selrelia.android.paysdk.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 3DES加密工具类
 */
public class SecurityUtils {

	// 默认密钥
	private static final String DEFAULT_KEY = "YOUR_DEFAULT_KEY";

	public static String DESEncrypt(String content){
		byte[] resultByte = SecurityTools.DESedeEncrypt(content.getBytes(), DEFAULT_KEY);
		// Base64.DEFAULT breaks long output into lines; stripping the breaks keeps the ciphertext
		// on one line, and decoding with DEFAULT accepts it without them.
		return new String(Base64.encode(resultByte, Base64.DEFAULT)).replace("\n", "");
	}

	// 加密
	public static String DESEncrypt(String content, String encryptKey) {
		// Null or empty content returns "" without encrypting; the one-argument overload has no
		// such check.
		if (!TextUtils.isEmpty(content)) {
			byte[] resultByte = SecurityTools.DESedeEncrypt(content.getBytes(),
					encryptKey);
			return new String(Base64.encode(resultByte, Base64.DEFAULT))
					.replace("\n", "");
		}
		return "";
	}

	public static String DESDecrypt(String content) {
		byte[] src = Base64.decode(content.getBytes(), Base64.DEFAULT);
		return new String(SecurityTools.DESedeDecrypt(src, DEFAULT_KEY));
	}

	// 解密
	public static String DESDecrypt(String content, String encryptKey) {
		byte[] src = Base64.decode(content.getBytes(), Base64.DEFAULT);
		return new String(SecurityTools.DESedeDecrypt(src, encryptKey));
	}
}
