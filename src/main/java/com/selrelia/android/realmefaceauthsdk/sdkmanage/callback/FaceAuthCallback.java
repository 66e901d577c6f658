package com.selrelia.android.realmefaceauthsdk.sdkmanage.callback;

import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;

/**
 * Receives the end of a face flow.
 */
public interface FaceAuthCallback {
    void onCertFinish(FaceAuthResult resultBean);
}
