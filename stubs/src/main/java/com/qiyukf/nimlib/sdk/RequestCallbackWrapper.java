// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): callback of an asynchronous request (code 200 is success).
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {
    public abstract void onResult(int code, T result, Throwable exception);
}
