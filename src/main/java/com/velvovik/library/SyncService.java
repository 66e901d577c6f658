/*
 * Background service that keeps a worker thread syncing while an app activity is visible. While
 * visible, the thread calls SyncManager.addSyncFileToDB() and then sleeps for the sync period.
 * When no activity is visible, it waits until CustomApplication's status callback wakes it through
 * the handler. A battery receiver updates the static low-power and charging flags and pauses or
 * resumes the upload sync on each broadcast. onDestroy() stops the loop and releases the waiting
 * thread.
 */
package com.velvovik.library;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velvovik.library.net.SyncManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

public class SyncService extends Service implements CustomApplication.GKApplicationStatusListener {
    final static String LOG_TAG = "SyncService";
    private boolean isDestroy;
    private Thread mSyncThread;
    /**
     * Sleep between sync passes, in milliseconds (15 seconds).
     */
    private int SYNC_PEROID_TIME = 15000;
    /**
     * Set by the worker thread when it goes to wait; statChanged() checks it so that it only
     * schedules a wake-up for a thread that is parked.
     */
    private boolean IS_SYNCED_LONG_TIME = false;

    private static final int MSG_START_TO_SYNC = 1;
    private static final int MSG_WAKE_UP_TO_SYNC = 2;

    /**
     * Battery percentage threshold: below 90% counts as low power.
     */
    static final int POWER_LIMIT = 90;
    public static boolean IS_LOW_POWDER = false;
    public static boolean IS_CHARGING = false;


    /**
     * Created on the thread that runs onCreate(), so the start and wake-up messages are handled
     * there and not on the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_TO_SYNC:
                    // A Thread can be started only once, so the NEW check stops a repeated start
                    // message from throwing.
                    if (mSyncThread != null && mSyncThread.getState() == Thread.State.NEW) {
                        mSyncThread.start();
                    }
                    break;
	            case MSG_WAKE_UP_TO_SYNC:
		            // The worker waits while synchronized on its own Thread object, so notifying
		            // mSyncThread under the same lock releases it.
		            if(mSyncThread != null && mSyncThread.getState() == Thread.State.WAITING){
			            DebugFlag.logInfo(LOG_TAG, "sync wake up");
			            synchronized (mSyncThread){
				            mSyncThread.notify();
			            }
		            }
		            break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugFlag.logInfo(LOG_TAG, "onCreate");
        CustomApplication.getInstance().setStatusListener(this);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // A sticky battery broadcast is normally delivered right after registration, which sets
        // the power flags early.
        registerReceiver(mBatInfoReceiver, batteryFilter);
        createThread();
        // The thread is started through the handler rather than directly.
        mHandler.sendEmptyMessage(MSG_START_TO_SYNC);
    }

    public void createThread() {

        mSyncThread = new Thread() {
            @Override
            public void run() {
                while (!isDestroy) {
                    // Each pass re-reads visibility, so the thread syncs only while an activity is
                    // showing.
                    if (!CustomApplication.getInstance().isActivityVisible()) {
                        IS_SYNCED_LONG_TIME = true;
                    }else{
	                    SyncManager.addSyncFileToDB();
	                    IS_SYNCED_LONG_TIME = false;
                    }
                    try {
	                    // Inside this anonymous Thread subclass, this is the thread object, the
	                    // same one that the handler and onDestroy() notify.
	                    if(!IS_SYNCED_LONG_TIME){
		                    Thread.sleep(SYNC_PEROID_TIME);
	                    }else{
		                    // Sleep until statChanged() wakes the thread through the handler
		                    synchronized (this){
			                    try {
				                    DebugFlag.logInfo(LOG_TAG, "sync wait");
				                    wait();
			                    } catch (InterruptedException e) {
			                    }
		                    }
	                    }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the notify below, so that a waiting thread sees it when it wakes and leaves
        // the loop. A sleeping thread exits only after its current sleep ends.
        isDestroy = true;
        unregisterReceiver(mBatInfoReceiver);
        CustomApplication.getInstance().setStatusListener(null);
        if (mHandler != null) {
            mHandler.removeMessages(MSG_START_TO_SYNC);
	        mHandler.removeMessages(MSG_WAKE_UP_TO_SYNC);
        }
        if (mSyncThread != null) {
            synchronized (mSyncThread) {
                mSyncThread.notify();
            }
        }
        mSyncThread = null;
        DebugFlag.logService(LOG_TAG, "onDestroy");
    }

	@Override
	public void statChanged(boolean isStart) {
		// Only a resume wakes the thread. Older pending wake-ups are removed first, so quick
		// repeated resumes collapse into one wake-up 500 ms after the last.
		if(mHandler != null && mSyncThread != null && isStart && IS_SYNCED_LONG_TIME){
			mHandler.removeMessages(MSG_WAKE_UP_TO_SYNC);
			mHandler.sendEmptyMessageDelayed(MSG_WAKE_UP_TO_SYNC, 500);
		}
	}


	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				// Percent is level*100/scale, with scale defaulting to 100: 89/100 gives 89, which
				// is low, and 45/50 gives 90, which is not. A toast is shown on every low-power
				// broadcast.
				IS_LOW_POWDER = (level * 100 / scale >= POWER_LIMIT) ? false : true;
				if (IS_LOW_POWDER) {
					UtilDialog.showNormalToast(R.string.tip_is_low_power);
				}
			}
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int status = intent.getIntExtra("status", -1);
				// Full also counts as charging. For ACTION_POWER_CONNECTED neither block runs, so
				// both flags keep their last values.
				IS_CHARGING = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) ? true : false;
			}

			// Acts only when the SynLowPowerFlag setting and sync status are both on. Sync pauses
			// only when power is low and the device is not charging.
			if (Config.getSyncMountCheck(context, "SynLowPowerFlag")) {
				if (Config.getSyncStatus(context)) {
					if (!(IS_LOW_POWDER && !IS_CHARGING)) {
						// Outside low battery, sync resumes on Wi-Fi, or on any network when
						// SyncWifi is unset.
						if ((Util.isNetworkWifi(context) || !Config.getSyncMountCheck(context, "SyncWifi")) && !CustomApplication.getInstance().getSyncStatus()) {
							CustomApplication.getInstance().resumeSyncManager();
						}
					} else {
						if (CustomApplication.getInstance().getSyncStatus()) {
							CustomApplication.getInstance().pauseSyncManager();
						}
					}
				}
			}
		}
	};
}
