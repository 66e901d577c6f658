/*
 * Stand-in for the JPush push SDK (cn.jpush), a push service that can't be had here. It keeps the
 * settings the app gives it and delivers no pushes.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        initialized = true;
    }

    private static String alias;
    private static Set<String> tags;

    /**
     * Keeps the alias and tags this device is known by and reports the result to the callback on
     * the main thread, as the SDK does once its server answered (0 = success).
     */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
            final TagAliasCallback callback) {
        alias = newAlias;
        tags = newTags;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, newTags);
                }
            });
        }
    }
}
