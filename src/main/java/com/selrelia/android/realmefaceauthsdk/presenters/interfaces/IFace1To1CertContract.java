/*
 * Pairs a screen told when the 1:1 comparison ends with a presenter that starts it from a local
 * picture and a face picture.
 */
package com.selrelia.android.realmefaceauthsdk.presenters.interfaces;

import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceDetectionSettings;

/**
 * 连接人脸1:1比对的View和Presenter
 */
public interface IFace1To1CertContract {
    interface IFaceCertView extends IBaseView {
        void onVerifyFinish();
    }

    interface IFaceCertPresenter extends IBasePresenter {
        void start1To1Cert(String antiHackOrderId, String localPicPath, String realmeFacePic, FaceDetectionSettings settings);
    }
}
