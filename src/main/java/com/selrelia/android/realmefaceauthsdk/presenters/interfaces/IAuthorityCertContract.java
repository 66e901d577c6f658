/*
 * Pairs a screen told when the ID-record check ends with a presenter that starts it. The presenter
 * also inherits the failure and cancel calls.
 */
package com.selrelia.android.realmefaceauthsdk.presenters.interfaces;

import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceAuthSettings;

/**
 * 连接公安身份认证的View和Presenter
 */
public interface IAuthorityCertContract {
    interface IAuthorityView extends IBaseView {
        void onVerifyFinish();
    }

    interface IAuthorityPresenter extends IBasePresenter {
        /**
         * Takes the anti-hack order id, a face picture and the settings that carry the name and ID
         * number.
         */
        void startAuthorityCert(String antiHackOrderId, String realmePic, FaceAuthSettings settings);
    }
}
