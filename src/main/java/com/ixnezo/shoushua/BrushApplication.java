package com.ixnezo.shoushua;

import android.app.Activity;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velvovik.library.CustomApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: the instance CustomApplication.getInstance() returns, the stack of the
 * screens that a sign-out closes, and the face-liveness settings the verification screens share.
 */
public class BrushApplication extends CustomApplication {

    /** Liveness actions asked of the user, filled by the screens before they start a face check. */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
    /** Whether the liveness actions are asked in random order. */
    public static boolean isLivenessRandom = false;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static BrushApplication getInstance() {
        return (BrushApplication) instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every pushed screen that is still open (sign-out). */
    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
