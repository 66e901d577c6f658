package com.selrelia.android.realmefaceauthsdk.sdkmanage.settings;

/**
 * How long the caller is willing to wait: picks one of the three levels of a timeout config, e.g.
 * {10, 15, 30} seconds.
 */
public enum Timeout {
    SHORT, NORMAL, LONG;

    /** The level's value in seconds; 0 when the config has no such level. */
    public static int getTimeoutNum(int[] levels, Timeout timeout) {
        int index = (timeout == null ? NORMAL : timeout).ordinal();
        if (levels == null || levels.length <= index) {
            return 0;
        }
        return levels[index];
    }
}
