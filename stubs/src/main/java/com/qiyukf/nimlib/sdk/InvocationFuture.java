// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): result of an asynchronous request, delivered on the main thread.
package com.qiyukf.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
    private RequestCallbackWrapper<T> callback;
    private boolean done;
    private int code;
    private T result;

    public synchronized void setCallback(RequestCallbackWrapper<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    /** Completes the request; the callback runs on the main looper. */
    public synchronized void complete(int code, T result) {
        this.done = true;
        this.code = code;
        this.result = result;
        if (callback != null) {
            deliver();
        }
    }

    private void deliver() {
        final RequestCallbackWrapper<T> cb = callback;
        final int c = code;
        final T r = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                cb.onResult(c, r, null);
            }
        });
    }
}
