package com.ixnezo.shoushua;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.IMethod;
import com.velvovik.library.net.NetStatusReceiver;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: the instance CustomApplication.getInstance() returns, the stack of the
 * screens that a sign-out closes, and the face-liveness settings the verification screens share.
 * It also carries out what the base library hands back through IMethod.
 */
public class BrushApplication extends CustomApplication implements IMethod {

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
        UtilDialog.setIMethod(this);
        NetStatusReceiver.setIMethod(this);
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

    @Override
    public void showCrossThreadToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UtilDialog.showNormalToast(msg);
            }
        });
    }

    @Override
    public void showCrossThreadToast(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UtilDialog.showNormalToast(resId);
            }
        });
    }

    /** Closes the open screens, then ends this process. */
    @Override
    public void killApplicationByPackageName(Context context) {
        finishAll();
        Process.killProcess(Process.myPid());
    }

    @Override
    public void syncResume(Context context) {
        resumeSyncManager();
    }

    /**
     * Nothing to do: the library's chat has no sign-in call in this tree, and the chat SDK keeps
     * its visitor across network changes.
     */
    @Override
    public void chatReLogin(Context context) {
    }
}
