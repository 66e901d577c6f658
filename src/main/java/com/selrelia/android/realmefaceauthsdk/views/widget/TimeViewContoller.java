package com.selrelia.android.realmefaceauthsdk.views.widget;

import android.view.View;

/**
 * Controls the CircleTimeView of the detection screen and holds the callback for the end of the
 * time.
 */
public class TimeViewContoller {
    private final CircleTimeView timeView;
    private CallBack callBack;

    public TimeViewContoller(CircleTimeView timeView) {
        this.timeView = timeView;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** Stops the ring's animation. */
    public void stop() {
        timeView.clearAnimation();
    }

    public void hide() {
        stop();
        timeView.setVisibility(View.GONE);
    }

    public interface CallBack {
        void onTimeEnd();
    }
}
