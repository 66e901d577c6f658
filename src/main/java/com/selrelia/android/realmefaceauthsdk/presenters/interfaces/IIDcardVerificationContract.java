/*
 * Declares the one presenter that runs an ID-card check from its settings.
 */
package com.selrelia.android.realmefaceauthsdk.presenters.interfaces;

import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.IDcardVerifySettings;

/**
 * 身份证认证的Presenter
 */
public interface IIDcardVerificationContract {
    interface VerifyPresenter extends IBasePresenter {
        void verifyIDcard(IDcardVerifySettings settings);
    }
}
