package com.selrelia.android.hmas_sdk.network;

/**
 * Outcome of a config request: the response body, or why there is none.
 */
public interface NetworkCallback {
    void onSuccess(String result);

    void onFail(String respMsg);
}
