/*
 * Pairs the face-capture view, which is told of failures by response code and message, with its
 * presenter, which turns captured bytes into an upload string.
 */
package com.selrelia.android.realmefaceauthsdk.presenters.interfaces;

/**
 * 用来连接活体检测的View和Presenter
 */
public interface IMotionDetectionContract {
    interface IMotionDetectView extends IBaseView {
        void onDetectFailed(String respCode, String failedMsg);
    }

    interface IMotionDetectPresenter extends IBasePresenter {
        String compressMotionPicture(byte[] motionPicture);
    }
}
