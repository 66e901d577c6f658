// Licence stand-in: in the face SDK this class decrypts the licence key asset (HF_RealMe.lic) with
// a key built into it. That key and the licence files are not part of this tree, so the check
// stays in force: no input is ever decrypted, and the SDK reports its licence failure.
package com.selrelia.android.realmefaceauthsdk.utils;

public class AES128Util {
    public static String decrypt(String encrypted) {
        return null;
    }
}
