/*
 * Stand-in for the ShareSDK share service (cn.sharesdk), which can't be had here. It only keeps
 * whether the app started it; nothing is shared through it.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static int users;

    public static void initSDK(Context context) {
        users++;
    }

    public static void stopSDK(Context context) {
        if (users > 0) {
            users--;
        }
    }

    public static boolean isStarted() {
        return users > 0;
    }
}
