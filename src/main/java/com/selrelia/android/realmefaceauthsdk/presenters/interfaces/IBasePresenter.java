package com.selrelia.android.realmefaceauthsdk.presenters.interfaces;

/**
 * What every presenter offers: ending the flow with a failure, and cancelling its request.
 */
public interface IBasePresenter {
    void dealFailedTrans(String respCode, String failedMsg);

    void cancelRequest();
}
