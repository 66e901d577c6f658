/*
 * Reacts to connectivity broadcasts by telling the user about lost or non-Wi-Fi connections, and
 * by resuming or pausing sync depending on the connection type and the SyncWifi setting. It calls
 * back into the app through an IMethod that is stored statically by setIMethod and shared by every
 * receiver instance.
 */
package com.velvovik.library.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.IMethod;
import com.velvovik.library.R;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

/*
 * 网络状态改变，监听这个广播
 */
public class NetStatusReceiver extends BroadcastReceiver {

    public static final String LOG_TAG = "NetStatusReceiver";
    /**
     * Static, so any receiver instance uses the most recently set callback; while it is null, sync
     * resume and chat re-login are skipped.
     */
    private static IMethod mIMethod;

    public static void setIMethod(IMethod imethod) {
        mIMethod = imethod;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        DebugFlag.logInfo(LOG_TAG, "net stat change");

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (!Util.isNetworkAvailableEx()) {
                if (CustomApplication.getInstance().isActivityVisible()) {
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }
            } else {
                // Only with sync enabled and on a non-Wi-Fi network: sync resumes unless SyncWifi
                // is set, in which case a running sync is paused. On Wi-Fi nothing here resumes
                // sync.
                if (Config.getSyncStatus(context)) {
                    if (!Util.isNetworkWifi(context)) {

                        if (!(Config.getSyncMountCheck(context, "SyncWifi"))) {
                            if(mIMethod!=null){
                                mIMethod.syncResume(context);
                            }
                        } else {
                            if(CustomApplication.getInstance().getSyncStatus()){
                                CustomApplication.getInstance().pauseSyncManager();
                            }
                        }
                    }
                }

                if (CustomApplication.getInstance().isActivityVisible()) {
                    if (!Util.isNetworkWifi(context)) {
                        UtilDialog.showNormalToast(R.string.tip_net_is_2g_or_3g_net);
                    }
                }
                // Runs for every connection that is available, whatever its type.
                if(mIMethod!=null){
                    mIMethod.chatReLogin(context);
                }
            }
        }
    }
}
