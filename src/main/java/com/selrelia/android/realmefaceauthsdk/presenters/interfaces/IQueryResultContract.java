package com.selrelia.android.realmefaceauthsdk.presenters.interfaces;

/**
 * Polling of the verification result by seq id.
 */
public interface IQueryResultContract {
    interface IQueryResultPresenter {
        void startCountDownTask(String seqId);

        void queryCertResult(String seqId);
    }
}
