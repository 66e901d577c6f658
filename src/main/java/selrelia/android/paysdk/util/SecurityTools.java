package selrelia.android.paysdk.util;

import com.selrelia.droidbase_sdk.encrypt.DESUtil;

/**
 * 3DES (DESede, key zero-padded to 24 bytes) without checked exceptions: a failure (e.g. a wrong
 * key or damaged data) gives an empty result.
 */
public class SecurityTools {

    public static byte[] DESedeEncrypt(byte[] src, String key) {
        try {
            return DESUtil.DESEncrypt(src, key);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static byte[] DESedeDecrypt(byte[] src, String key) {
        try {
            return DESUtil.DESDecrypt(src, key);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
