/*
 * Wraps the system NotificationManager in a lazily created singleton bound to the application
 * context. Notification ids are tracked in a map of id to empty placeholder Notification objects
 * and in a separate list, with several methods locking on mLock. Sync counters make a placeholder
 * appear under SYS_NOTIFICATION_ID. The app-download notification is posted with a reused builder
 * under a fixed id, and a failure message can replace it. Deleting an id cancels its system
 * notification and drops matching tasks from the application's download and upload managers.
 */
package com.ixnezo.shoushua.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.ChatNotificationData;
import com.velvovik.library.net.FileSyncDBItemInfo;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NotifyManager {

	public static final long ACTIVE_NOTIFICATION_ATTEND_ACT = 20;

	public static final long ACTIVE_NOTIFICATION_SIGNIN_ACT = 21;

	public static final long ACTIVE_NOTIFICATION_SHARE_NEW = 30;
	/**
	 * Negative id for the download notification; the delete paths only remove tasks for ids of
	 * zero or above, so this id never reaches them.
	 */
	private static final int NOTIFICATION_ID_NEW_APP_DOWNLOAD = -1;

	private static final String LOG_TAG = "NotifyManager";
	private static final int LIGHT_OFF_MS = 1200;
	private static final int LIGHT_ON_MS = 400;
	private static final int LIGHT_COLOR = 0xff1f5ea1;
	private ChatNotificationData mChatData;

	public static final long SYS_NOTIFICATION_ACT = 10;
	public static final long SYS_NOTIFICATION_ID = 1;

	public static final long ACTIVE_NOTIFICATION_ID = 2;

	private NotificationCompat.Builder mNewAppDownloadPorgressBuilder;
	private NotificationManager mNM;
	/**
	 * Keyed by file id or SYS_NOTIFICATION_ID; the empty Notification values only mark that an id
	 * is tracked.
	 */
	HashMap<Long, Notification> mNotificationsMap;
	/**
	 * Pruned by deleteNotifincationMore and deleteSyncNotification, and emptied by
	 * deleteAllNotitication.
	 */
	ArrayList<Long> mNotificationsList;
	/**
	 * A zero-length array used purely as a monitor object.
	 */
	byte[] mLock = new byte[0];

	/**
	 * mSyncCountAll is incremented under mLock and mSyncCountSuccess without it;
	 * deleteSyncNotification resets both to 0.
	 */
	int mSyncCountAll = 0;
	int mSyncCountSuccess = 0;

	private NotifyManager(Context ctx) {
		mContext = ctx;
		mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationsMap = new HashMap<Long, Notification>();
		mNotificationsList = new ArrayList<Long>();
	}

	static NotifyManager instance = null;
	Context mContext;

	/**
	 * Created on the first call with the application object as context, so the instance is not
	 * tied to any activity's lifetime.
	 */
	public static NotifyManager getInstance() {
		if (null == instance) {
			instance = new NotifyManager(CustomApplication.getInstance());
		}
		return instance;
	}

	/**
	 * Sorts ascending in place with a bubble sort: pass i carries the largest remaining value to
	 * index length-1-i, e.g. [3,1,2] becomes [1,2,3] after the first pass. A null element throws
	 * when it is unboxed.
	 */
	void sortList(Long[] longs) {
		for (int i = 0; i < longs.length; i++) {
			for (int j = 0; j < longs.length - i - 1; j++) {
				if (longs[j] > longs[j + 1]) {
					long temp = longs[j];
					longs[j] = longs[j + 1];
					longs[j + 1] = temp;
				}
			}
		}

	}

	public void addNotificationSyncCountAll() {
		synchronized (mLock) {
			mSyncCountAll++;
			// Called while mLock is still held, so the count check and the map insert happen
			// together.
			createSyncNotification();
		}
		DebugFlag.logInfo(LOG_TAG, "add sync");
	}

	public void createSyncNotification() {
		// Adds the placeholder at most once, and only after at least one sync was counted, so
		// repeated calls never replace the entry.
		if (!mNotificationsMap.containsKey(NotifyManager.SYS_NOTIFICATION_ID) && mSyncCountAll > 0) {
			Notification n = new Notification();
			mNotificationsMap.put(NotifyManager.SYS_NOTIFICATION_ID, n);
		}
	}

	public void addNotificationSyncCountSuccess() {
		mSyncCountSuccess++;
		DebugFlag.logInfo(LOG_TAG, "add sync success");
	}

	/**
	 * Reusing one builder means each progress update rewrites the same ongoing notification;
	 * progress is a percentage against a max of 100, so 42 shows "42%" and a bar at 42/100.
	 */
	public void setNewAppDownloadNotification(String fileName, int progress) {
		if (mNewAppDownloadPorgressBuilder == null) {
			mNewAppDownloadPorgressBuilder = new NotificationCompat.Builder(mContext);
		}
		int icon = R.drawable.icon;
		String text = String.format(mContext.getString(com.velvovik.library.R.string.notification_title_format_download), fileName);

		mNewAppDownloadPorgressBuilder.setContentTitle(text).setContentText(progress + "%")
				.setProgress(100, progress, false).setSmallIcon(icon).setTicker(text)
				.setOngoing(true).setAutoCancel(false);

		// Posting under the same fixed id replaces the previous progress notification instead of
		// stacking a new one.
		mNM.notify(NOTIFICATION_ID_NEW_APP_DOWNLOAD, mNewAppDownloadPorgressBuilder.build());
	}

	/**
	 * Does nothing if the singleton was never created.
	 */
	public static void clearNewAppDownloadNotification() {
		if (instance != null) {
			instance.mNM.cancel(NOTIFICATION_ID_NEW_APP_DOWNLOAD);
		}
	}

	public void setDownloadFailedNotification() {
		// Starts from a fresh builder so the failure replaces any progress notification.
		mNewAppDownloadPorgressBuilder = null;
		if (mNewAppDownloadPorgressBuilder == null) {
			mNewAppDownloadPorgressBuilder = new NotificationCompat.Builder(mContext);

			int icon = R.drawable.icon;

			String text = mContext.getString(com.velvovik.library.R.string.tip_downloading_new_apk_error);

			// Ongoing keeps the notification from being swiped away, while auto-cancel lets a tap
			// dismiss it.
			mNewAppDownloadPorgressBuilder.setContentTitle(text).setSmallIcon(icon).setTicker(text)
					.setOngoing(true).setAutoCancel(true);

			mNM.notify(NOTIFICATION_ID_NEW_APP_DOWNLOAD, mNewAppDownloadPorgressBuilder.build());
		}
	}

	/**
	 * Replaces any entry already stored for the same id; nothing is posted to the system here.
	 */
	public void addNotificationItem(long fileID) {
		synchronized (mLock) {

			Notification n = new Notification();
			mNotificationsMap.put(fileID, n);
		}
		DebugFlag.logInfo(LOG_TAG, "add id is:" + fileID);
	}

	/**
	 * Trims the id list toward one entry: a non-negative id is removed and its notification
	 * cancelled only when its database record has status 4 or 5. With 4 ids, sizeMore is 3, and
	 * the loop returns after the third removal. Any exception is logged and swallowed.
	 */
	private void deleteNotifincationMore() {
		int sizeMore = mNotificationsList.size() - 1;
		if (sizeMore > 0) {
			int sizeDelete = 0;
			try {
				Iterator<Long> idIterator = mNotificationsList.iterator();
				while (idIterator.hasNext()) {

					Long fileID = idIterator.next();
					if (fileID >= 0) {
						FileSyncDBItemInfo itemInfo = NetManager.getDBItemInfo(fileID);
						if (itemInfo != null && (itemInfo.mStatus == 5 || itemInfo.mStatus == 4)) {

							idIterator.remove();
							// System notification ids are ints, so the long file id is narrowed
							// here.
							mNM.cancel((int) fileID.longValue());
							sizeDelete++;

						}
						if (sizeMore <= sizeDelete) {
							return;
						}
					}
				}

			} catch (Exception e) {
				DebugFlag.logException("NotifyManager", "deleteNotifincationMore(): error:" + e.toString());
			}
		}
	}

	/**
	 * Id 0 and negative ids are cancelled and unmapped but skip task removal. Positive ids also
	 * drop the download task with argument 0 and the upload tasks with arguments 0 and 1.
	 */
	public void deleteNotifincationItem(long fileID) {

		synchronized (mLock) {
			mNotificationsMap.remove(new Long(fileID));
			mNM.cancel((int) fileID);
			if (fileID > 0) {
				CustomApplication.getInstance().getDownLoadManager().removeTask(fileID, 0);
				CustomApplication.getInstance().getUploadManager().removeTask(fileID, 0);
				CustomApplication.getInstance().getUploadManager().removeTask(fileID, 1);
			}
		}
		DebugFlag.logInfo(LOG_TAG, "del id is:" + fileID);
	}

	/**
	 * Removes tasks only for non-negative ids that still have a database record, then empties both
	 * collections. cancelAll runs after the lock is released and clears every notification this
	 * app posted, including the download one.
	 */
	public void deleteAllNotitication() {
		synchronized (mLock) {
			Set<Long> notifyKey = mNotificationsMap.keySet();
			int size = notifyKey.size();
			DebugFlag.logInfo(LOG_TAG, "del all sizie is:" + size);
			Iterator<Long> keyIterator = notifyKey.iterator();
			while (keyIterator.hasNext()) {
				long fileID = keyIterator.next().longValue();

				if (fileID >= 0) {
					DebugFlag.logInfo(LOG_TAG, "del all  is : " + fileID);
					FileSyncDBItemInfo itemInfo = NetManager.getDBItemInfo(fileID);
					if (itemInfo != null) {
						CustomApplication.getInstance().getDownLoadManager().removeTask(fileID, 0);
						CustomApplication.getInstance().getUploadManager().removeTask(fileID, 0);
						CustomApplication.getInstance().getUploadManager().removeTask(fileID, 1);
					}
				}
			}
			mNotificationsMap.clear();
			mNotificationsList.clear();
		}
		mNM.cancelAll();

	}

	/**
	 * Runs without mLock. It removes every occurrence of the sync id from the list, not just the
	 * first, then resets both counters.
	 */
	public void deleteSyncNotification() {
		mNotificationsMap.remove(NotifyManager.SYS_NOTIFICATION_ID);
		Iterator<Long> idIterator = mNotificationsList.iterator();
		while (idIterator.hasNext()) {
			if (idIterator.next().longValue() == SYS_NOTIFICATION_ID) {
				idIterator.remove();
			}
		}
		mSyncCountAll = 0;
		mSyncCountSuccess = 0;
		mNM.cancel((int) NotifyManager.SYS_NOTIFICATION_ID);
	}

	/**
	 * Scans up to 100 running tasks for one whose top and base activities both belong to the fixed
	 * package name.
	 */
	private boolean checkAppIsRunning() {

		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);//获取在运行的任务栈

		Iterator<ActivityManager.RunningTaskInfo> iterator = runningTaskInfos.iterator();
		String packageName = "com.dada.smart_logistics";
		while (iterator.hasNext()) {
			ActivityManager.RunningTaskInfo sInfo = iterator.next();
			if (sInfo.topActivity.getPackageName().equals(packageName) && sInfo.baseActivity.getPackageName().equals(packageName)) {
				return true;
			}
		}

		return false;

	}

}
