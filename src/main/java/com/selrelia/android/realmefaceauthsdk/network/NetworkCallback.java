package com.selrelia.android.realmefaceauthsdk.network;

/**
 * Outcome of a face-auth request: a parsed answer (HTTP 200 or not), or an error text.
 */
interface NetworkCallback<T> {
    void onSuccess(T respObj);

    void onFail(T respObj);

    void onFail(String errorMsg);
}
