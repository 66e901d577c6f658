package com.selrelia.android.realmefaceauthsdk.sdkmanage.callback;

import com.selrelia.android.realmefaceauthsdk.bean.resultbean.IDcardAuthResult;

/**
 * Receives the end of an ID-card verification.
 */
public interface IDcardAuthCallback {
    void onVerified(IDcardAuthResult resultBean);
}
