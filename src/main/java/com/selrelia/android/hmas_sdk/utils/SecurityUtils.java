/*
 * Wraps DES from the base library with Base64 so that config text can be kept as a string. Both
 * directions use the same key string and the platform default charset to convert between text and
 * bytes.
 */
package com.selrelia.android.hmas_sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.selrelia.droidbase_sdk.encrypt.DESUtil;

/**
 * 配置信息加密,解密类
 */
public class SecurityUtils {
    /**
     * 使用DES加密
     *
     * @param strParams  加密内容
     * @param desKeyStr DES密钥
     * @return Base64编码的密文,内容为空或出错时返回空串
     */
    public static String DESEncrypt(String strParams, String desKeyStr) {
        String result = "";
        if (!TextUtils.isEmpty(strParams)) {
            try {
                byte[] resultByte = DESUtil.DESEncrypt(strParams.getBytes(), desKeyStr);
                // Base64.DEFAULT inserts line breaks into long output, and removing them keeps the
                // ciphertext on one line.
                result = new String(Base64.encode(resultByte, Base64.DEFAULT)).replace("\n", "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return result;
    }

    /**
     * 使用DES解密
     *
     * @param encryText  解密内容
     * @param desKeyStr DES密钥
     * @return 明文,内容为空时返回null,出错时返回空串
     */
    public static String DESDecrypt(String encryText, String desKeyStr) {
        // Empty or null input returns null, while a decode or decrypt failure returns an empty
        // string, so callers can tell a missing value from a failed one.
        String decText = "";
        if (!TextUtils.isEmpty(encryText)) {
            try {
                byte[] src = Base64.decode(encryText.getBytes(), Base64.DEFAULT);
                byte[] result = DESUtil.DESDecrypt(src, desKeyStr);
                decText = new String(result);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return null;
        }

        return decText;
    }
}
