package com.velvovik.library;

import android.content.Context;

/**
 * Actions the library hands back to the app: toasts from worker threads, quitting, resuming sync
 * and the chat re-login.
 */
public interface IMethod {
    void showCrossThreadToast(String msg);

    void showCrossThreadToast(int resId);

    void killApplicationByPackageName(Context context);

    void syncResume(Context context);

    void chatReLogin(Context context);
}
