/*
 * Queues event records in a local SQLite database and uploads them as JSON to setting.serverUrl.
 * Records move from a waiting table to a sending table and are posted in batches of
 * setting.packageCount, oldest TIME first. A batch is deleted after a response whose respCode is
 * not one of the listed codes; any other outcome moves it back to waiting. init must run first:
 * until then send, push and flush only log a warning. init opens the per-index database, starts a
 * background HandlerThread for database and upload work, and starts a five-second foreground
 * check. Repeated failures put the instance into a cool-down period during which no batches go
 * out.
 */
package com.selrelia.android.report;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selrelia.android.core.PnrLog;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.annotation.Table;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Postbe3 {
	@SuppressLint("StaticFieldLeak")
	public final static Postbe3 instance = new Postbe3("");
	/**
	 * Instances for non-empty indexes, created on first request and reused afterwards; only
	 * touched inside the synchronized getMultiInstance.
	 */
	private final static Map<String, Postbe3> mutliInstances = new HashMap<>();
	private final static String POSTBE_DB_NAME = "POSTBE";
	private final static int POSTBE_DB_VERSION = 2;
	/**
	 * Set by init and read by PostbeData to build record ids; stays null until some instance has
	 * been initialised.
	 */
	static Application appContext = null;
	PostbeSetting setting = null;
	private DbManager dbManager;
	private boolean isInited = false;
	private Handler bgThreadHandler;
	/**
	 * Monitor for all database reads and writes, shared by the upload path, the background thread
	 * and the transfers between tables.
	 */
	private final byte[] lock = new byte[0];
	/**
	 * Counts consecutive failed batch uploads; reset by an accepted response or when cool-down
	 * ends.
	 */
	private int retryCount = 0;
	/**
	 * While true, flush posts nothing, push stores without flushing, and leftover sending records
	 * are moved back to waiting.
	 */
	private boolean isCoolDownState = false;
	private String instanceIndex;

	private Postbe3(String index) {
		// A null or empty index becomes "", so the database name is plain "POSTBE".
		this.instanceIndex = TextUtils.isEmpty(index) ? "" : index;
	}

	/**
	 * The same non-empty index always returns the same instance; for example "a" gives one whose
	 * database is named "POSTBEa". A null or empty index yields the shared instance.
	 */
	public static synchronized Postbe3 getMultiInstance(String index){
		if(!TextUtils.isEmpty(index)) {
			if(mutliInstances.get(index) == null) {
				Postbe3 returnInstance = new Postbe3(index);
				mutliInstances.put(index, returnInstance);
				return returnInstance;
			} else {
				return mutliInstances.get(index);
			}
		}
		return instance != null ? instance : new Postbe3("");
	}


	public void init(Application appContext, PostbeSetting setting) {
		// A second init is ignored, so the first setting, database and background thread stay in
		// use.
		if (isInited) {
			PnrLog.w("REPORT-POSTBE", "Invalid processing！PostBe has inited.");
			return;
		}

		// Without a setting nothing is set up and isInited stays false.
		if (setting != null) {
			Postbe3.appContext = appContext;
			this.setting = setting;
			PnrLog.setVisiable(setting.isDebug);
			x.Ext.init(appContext);
			x.Ext.setDebug(setting.isDebug);
			x.app();

			// create database manager.
			this.dbManager = x.getDb(new DbManager.DaoConfig()
									 .setDbName(POSTBE_DB_NAME + instanceIndex)
									 .setDbVersion(POSTBE_DB_VERSION)
									 .setDbDir(appContext.getFilesDir())
									 .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
										 @Override
										 public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
											 PnrLog.d("REPORT-POSTBE",
													  "DataBase onUpgrade, oldVersion<" + oldVersion + ">, newVersion<" + newVersion + ">");
										 }
									 }));

			// flush below needs both isInited and bgThreadHandler, so both are set before it runs.
			isInited = true;
			HandlerThread bgThread = new HandlerThread("postbe", Process.THREAD_PRIORITY_BACKGROUND);
			bgThread.start();
			bgThreadHandler = new Handler(bgThread.getLooper());

			// Starts sending any records already stored in the database.
			flush();

			startAppOnBackgroundFlushThread();

		} else {
			PnrLog.w("REPORT-POSTBE", "There is no Setting...");
		}

	}

	/** Replaces the setting given to init, e.g. with one built from a config loaded later. */
	public void setSetting(PostbeSetting setting) {
		this.setting = setting;
	}

	/**
	 * Stores the record through push. When push did not start a batch flush, the record is also
	 * posted on its own right away, and its waiting-table copy is deleted unless the respCode is
	 * one of the listed codes.
	 */
	public void send(@NonNull PostbeData data) {

		if (isInited) {

			if (!push(data)) {
				RequestParams params = new RequestParams(setting.serverUrl);
				params.addHeader("Content-Type", "application/json");
				final PostbeRequestPackage pkg = new PostbeRequestPackage(this);
				pkg.addBuryingInfo(data);
				params.setBodyContent(new Gson().toJson(pkg.toMap()));
				PnrLog.d("REPORT-POSTBE", "send >>> " + params.getBodyContent());
				x.http().post(params, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						PnrLog.d("REPORT-POSTBE", "send onSuccess >>> " + result);
						if (setting.sendResultListener != null) {
							// Listener messages use what 0 for a server response and what 1 for a
							// failed request.
							setting.sendResultListener.handleMessage(Message.obtain(bgThreadHandler, 0, "Postbe Server Response: " + result));
						}

						Map<String, String> retMap = new Gson().fromJson(result, new TypeToken<Map<String, String>>() {
						}.getType());

						// A response without a non-null respCode leaves the stored record in
						// place.
						if (retMap.containsKey("respCode") && retMap.get("respCode") != null) {

							switch (retMap.get("respCode")) {
								case "90099":
								case "90102":
								case "90103":
								case "90104":
								case "90105":
									PnrLog.w("REPORT-POSTBE", "System response error, dont delete local data");
									break;

								default:
									try {
										synchronized (lock) {
											// Removes the copy that push saved, using a bean built
											// from the same data.
											dbManager.delete(new PostbeDataWaitingBean(data));
										}


										// Logs whether a lookup by the same id now finds nothing.
										PnrLog.d("REPORT-POSTBE", "Local data<" + data.getBuryingId() + "> deleted: " + (dbManager.findById(
												PostbeDataWaitingBean.class,
												data.buryingId
										) == null));

									} catch (Exception e) {
										PnrLog.e("REPORT-POSTBE", "Send postbe data success，error on delete saved record >>> " + e.getMessage());
										e.printStackTrace();
									}
							}
						} else {
							PnrLog.w("REPORT-POSTBE", "Failed to parse the response...");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						PnrLog.e("REPORT-POSTBE", "send onError >>> " + ex.getMessage());
						if (setting.sendResultListener != null) {
							setting.sendResultListener.handleMessage(Message.obtain(bgThreadHandler, 1, "Request Postbe Server failed..."));
						}
					}

					@Override
					public void onCancelled(CancelledException cex) {
						PnrLog.d("REPORT-POSTBE", "send onCancelled >>> " + cex.getMessage());
						if (setting.sendResultListener != null) {
							setting.sendResultListener.handleMessage(Message.obtain(bgThreadHandler, 1, "Request Postbe Server failed..."));
						}
					}

					@Override
					public void onFinished() {
						try {
							PnrLog.d("REPORT-POSTBE", "count after send: [sending]" + getRecordCount(PostbeDataSendingBean.class) + " ; [waiting]" + getRecordCount(
									PostbeDataWaitingBean.class) + " ;");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		} else {
			PnrLog.w("REPORT-POSTBE", "Init is not done...");
		}
	}

	/**
	 * Push a postbe data into the waiting queue (SQLite).
	 *
	 * @param data
	 * @return true when the waiting queue reached the limit and a flush was started,
	 * false when the caller should send the data itself
	 */
	public synchronized boolean push(@NonNull PostbeData data) {
		// Every call first saves the record to the waiting table. It flushes only when the waiting
		// count has reached setting.maxWaitCount; with maxWaitCount 10, the tenth stored record
		// starts a flush and the call returns true.
		if (isInited) {
			PnrLog.d("REPORT-POSTBE", "Push A Postbe Event: " + data.toString());
			int targetCount;
			int waitingCount;
			try {
				PostbeDataWaitingBean bean = new PostbeDataWaitingBean(data);
				synchronized (lock) {
					this.dbManager.save(bean);
				}

				// In cool-down the record stays queued, and false tells send to post it directly.
				if (isCoolDownState) {
					return false;
				}
				targetCount = setting.maxWaitCount;
				waitingCount = getRecordCount(PostbeDataWaitingBean.class);
			} catch (Exception e) {
				PnrLog.d("REPORT-POSTBE", "push failed >>> " + e.getMessage());
				return false;
			}

			if (targetCount <= waitingCount) {
				PnrLog.d("REPORT-POSTBE", "The Waited Queue Start Sending...");
				flush();
				return true;
			}
		} else {
			PnrLog.w("REPORT-POSTBE", "Init is not done...");
		}
		return false;
	}

	/**
	 * Posts the table transfer and the first batch upload to the background thread, so the caller
	 * does not wait for database or network work. During cool-down nothing is posted.
	 */
	public synchronized void flush() {

		if (isInited) {

			if (!isCoolDownState) {
				bgThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// Everything waiting moves to sending first, so the batch loop sees
							// every queued record.
							transferWaitToSend();
							flushSendingQueue();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		} else {
			PnrLog.w("REPORT-POSTBE", "Init is not done...");
		}
	}

	/**
	 * Sends one batch of at most setting.packageCount sending records as a single package.
	 * onFinished queues checkRemainedSending, which calls this again while sending records remain,
	 * so the table drains one batch per request.
	 */
	private synchronized void flushSendingQueue() throws Exception {
		final List<PostbeDataSendingBean> records = dbManager.selector(PostbeDataSendingBean.class)
						.limit(setting.packageCount)
						.orderBy("TIME")
						.findAll();

		//本次没有数据需要发送，直接返回
		if (records == null || records.size() == 0) {
			return;
		}
		RequestParams params = new RequestParams(setting.serverUrl);
		params.addHeader("Content-Type", "application/json");
		PostbeRequestPackage pkg = new PostbeRequestPackage(this);
		pkg.addBuryingInfos(records);
		params.setBodyContent(new Gson().toJson(pkg.toMap()));
		PnrLog.d("REPORT-POSTBE", "send >>> " + params.getBodyContent());

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(final String result) {
				PnrLog.d("REPORT-POSTBE", "send onSuccess >>> " + result);
				if (setting.sendResultListener != null) {
					setting.sendResultListener.handleMessage(Message.obtain(bgThreadHandler, 0, "Postbe Server Response: " + result));
				}

				// Result handling moves onto the background thread, where the other database work
				// and the retry state changes run.
				bgThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						Map<String, String> retMap = null;
						try {
							retMap = new Gson().fromJson(result, new TypeToken<Map<String, String>>() {
							}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (retMap != null && retMap.containsKey("respCode") && retMap.get("respCode") != null) {
							// The listed codes count as failures. Any other code accepts the
							// batch, clears the retry state and deletes exactly the records that
							// were sent.
							switch (retMap.get("respCode")) {
								case "90099":
								case "90102":
								case "90103":
								case "90104":
								case "90105":
									PnrLog.w("REPORT-POSTBE", "System response error, dont delete local data");
									onRequestUnsuccess();
									break;

								default:
									retryCount = 0;
									isCoolDownState = false;
									synchronized (lock) {
										for (PostbeDataSendingBean bean : records) {
											try {
												dbManager.delete(bean);
											} catch (Exception e) {
												PnrLog.e("REPORT-POSTBE", "Send postbe data success，error on delete saved record >>> " + e.getMessage());
											}
										}
									}

							}

						} else {
							PnrLog.w("REPORT-POSTBE", "Failed to parse the response...");
							onRequestUnsuccess();
						}
					}
				});
			}

			// Moves only this batch back to waiting, then either counts one more retry or starts
			// cool-down. With setting.retryCount 2 the counter goes to 1, 2 and 3 on the first
			// three failures, and the fourth consecutive failure starts cool-down.
			private void onRequestUnsuccess() {
				if (setting.sendResultListener != null) {
					setting.sendResultListener.handleMessage(Message.obtain(bgThreadHandler, 1, "Request Postbe Server failed..."));
				}

				//转移发送队列中的数据到等待区
				try {
					transferSendToWait(records);
				} catch (Exception e) {
					e.printStackTrace();
				}

				//未超过指定重试次数，累加重试次数
				if (retryCount <= setting.retryCount) {
					retryCount++;
				} else {//如果超过指定次数，则进入冷却期
					isCoolDownState = true;
					// After setting.retryCoolDown seconds (30 gives 30000 ms), the counter resets
					// and a new flush runs.
					bgThreadHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							retryCount = 0;
							isCoolDownState = false;
							flush();
						}
					}, setting.retryCoolDown * 1000);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				PnrLog.e("REPORT-POSTBE", "send onError >>> " + ex.getMessage());
				bgThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						onRequestUnsuccess();
					}
				});
			}

			@Override
			public void onCancelled(CancelledException cex) {
				PnrLog.d("REPORT-POSTBE", "send onCancelled >>> " + cex.getMessage());
				bgThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						onRequestUnsuccess();
					}
				});
			}

			@Override
			public void onFinished() {
				//朝这个队列清空方向努力

				bgThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						// Queued on the background thread whatever the outcome, so another batch
						// can follow this request.
						checkRemainedSending();
					}
				});


			}
		});
	}

	/**
	 * Outside cool-down, sends the next batch while sending records remain. In cool-down, moves
	 * every sending record back to waiting, so the delayed flush starts from the waiting table.
	 */
	private void checkRemainedSending() {
		if (!isCoolDownState) {
			//尝试发送剩下的数据队列
			try {
				PnrLog.d("REPORT-POSTBE",
						"count after send: [sending]" + getRecordCount(PostbeDataSendingBean.class) + " ; [waiting]" + getRecordCount(
								PostbeDataWaitingBean.class) + " ;");
				if (getRecordCount(PostbeDataSendingBean.class) != 0) {
					flushSendingQueue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			//冷却中，将发送队列中的数据转移到等待区
			try {
				transferSendToWait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取指定的table 数据条数，tableEntity 为空时返回 -1
	 */
	private int getRecordCount(Class tableEntity) throws Exception {
		if (tableEntity == null) {
			return -1;
		}
		// A table that was never created counts as 0 rather than making the query fail.
		boolean isTableExist = dbManager.getTable(tableEntity).tableIsExist();
		if (!isTableExist) {
			return 0;
		}

		// The table name comes from the class's Table annotation, so tableEntity must carry one.
		Table table = (Table) tableEntity.getAnnotation(Table.class);
		synchronized (lock) {

			Cursor cursor = dbManager.execQuery("SELECT COUNT(*) FROM " + table.name());

			if (cursor != null) {
				cursor.moveToFirst();
				int result = cursor.getInt(0);
				cursor.close();
				return result;
			}
		}

		return 0;
	}

	/**
	 * Copies each waiting record into the sending table and then deletes it from waiting, all
	 * under lock. A failed save or delete is logged, and the loop goes on with the next record.
	 */
	private void transferWaitToSend() throws Exception {
		synchronized (lock) {
			List<PostbeDataWaitingBean> result = dbManager.findAll(PostbeDataWaitingBean.class);

			if (result == null || result.size() == 0) {
				return;
			}

			for (PostbeDataWaitingBean bean : result) {
				try {
					dbManager.save(new PostbeDataSendingBean(bean.toPostbeData()));
				} catch (Exception e) {
					PnrLog.w("REPORT-POSTBE", "Save DbException caused by : " + bean.toString());
				}

				try {
					dbManager.delete(bean);
				} catch (Exception e) {
					PnrLog.w("REPORT-POSTBE", "Delete DbException caused by : " + bean.toString());
				}
			}
			PnrLog.d("REPORT-POSTBE", "transfer records : " + result.size());
		}
	}

	/**
	 * Reverse of transferWaitToSend for the whole sending table; used during cool-down.
	 */
	private void transferSendToWait() throws Exception {
		synchronized (lock) {
			List<PostbeDataSendingBean> result = dbManager.findAll(PostbeDataSendingBean.class);

			if (result == null || result.size() == 0) {
				return;
			}

			for (PostbeDataSendingBean bean : result) {
				try {
					dbManager.save(new PostbeDataWaitingBean(bean.toPostbeData()));
				} catch (Exception e) {
					PnrLog.w("REPORT-POSTBE", "Save DbException caused by : " + bean.toString());
				}

				try {
					dbManager.delete(bean);
				} catch (Exception e) {
					PnrLog.w("REPORT-POSTBE", "Delete DbException caused by : " + bean.toString());
				}
			}
			PnrLog.d("REPORT-POSTBE", "transfer send queue records back to wait: " + result.size());
		}
	}

	/**
	 * Moves back only the given failed batch and leaves other sending records alone.
	 */
	private void transferSendToWait(List<PostbeDataSendingBean> transferRecords) {
		synchronized (lock) {
			for (PostbeDataSendingBean bean : transferRecords) {
				try {
					dbManager.save(new PostbeDataWaitingBean(bean.toPostbeData()));
				} catch (Exception e) {
					PnrLog.w("REPORT-POSTBE", "Save DbException caused by : " + bean.toString());
				}

				try {
					dbManager.delete(bean);
				} catch (Exception e) {
					PnrLog.w("REPORT-POSTBE", "Delete DbException caused by : " + bean.toString());
				}
			}
		}
	}

	/**
	 * Every 5000 ms, checks whether the process whose name equals the package name is out of the
	 * foreground, flushes once if so, and schedules itself again.
	 */
	private void startAppOnBackgroundFlushThread() {
		bgThreadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ActivityManager activityManager;
				try {
					activityManager = (ActivityManager) Postbe3.appContext.getSystemService(Context.ACTIVITY_SERVICE);
				} catch (Exception e) {
					// Returning here or on a null manager skips the reschedule below, which ends
					// the polling loop.
					return;
				}
				if (activityManager == null) {return;}

				String packageName = Postbe3.appContext.getPackageName();
				List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

				if (appProcesses != null) {
					// flush once when the app's process is not in the foreground
					for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
						if (appProcess.processName.equals(packageName)
								&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

							Postbe3.this.flush();
							break;
						}
					}
				}

				// Rescheduled whether or not a flush happened.
				startAppOnBackgroundFlushThread();
			}
		}, 5000);
	}

}
