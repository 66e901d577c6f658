/*
 * Stores chat messages in one table per organisation, named orgid_ plus the numeric receiver, and
 * keeps a summary row per organisation in chat_dateline_record holding the last message time and
 * text and a getmessagedateline value. An organisation counts as having news while lastdateline is
 * greater than getmessagedateline. insertMessageData writes incoming messages, refreshes each
 * summary and posts events to a main-looper Handler. That Handler forwards them to three
 * single-slot listeners: the chat room listener, a debounced news flag and a debounced
 * notification. getMessageList reads pages of older messages going back from a given time.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.ChatNotificationData;
import com.velvovik.library.data.LastMessageData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;

public class ChatDataMananger {

	/**
	 * Column indexes into CHAT_ORG_COLS; getMessageList's outer SELECT lists the columns in that
	 * same order, so the two must change together.
	 */
	private static final int COLUMN_CHAT_TIME = 0;
	private static final int COLUMN_CHAT_TYPE = 1;
	private static final int COLUMN_CHAT_CONTENT = 2;
	private static final int COLUMN_CHAT_METADATA = 3;
	private static final int COLUMN_CHAT_SENDER = 4;
	private static final int COLUMN_CHAT_STAT = 5;

	private static final String[] CHAT_ORG_COLS = { "time", "type", "content",
			"metadata", "sender", "stat" };
	/**
	 * Column list handed to insert when updateLastMessageDateline creates a new summary row.
	 */
	private static final String[] CHAT_DATELINE_COLS = { "orgid", "lastdateline", "getmessagedateline" };

	public static ChatDataMananger mIntance;
	public NewsFlagListener mNewsFlagListener;
	private ChatRoomUpdateListener mChatRoomUpdateListener;
	private ChatNotificationListener mChatNotificationListener;
	private final int MSG_SEND_NEW_MESSAGE = 1;
	private final int MSG_RECEIVED_NEW = 2;
	private final int MSG_UPDATE_DATELINE = 3;
	private final int MSG_CHAT_MESSAGE = 4;
	/**
	 * Cache of the signed-in member's name, filled lazily by getMemberName.
	 */
	private String mMemberName = "";

	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread whatever thread
	 * inserted the data.
	 */
	private Handler  mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_NEW_MESSAGE:
				ChatMessageData messageData = (ChatMessageData) msg.obj;
				if (mChatRoomUpdateListener != null) {
					mChatRoomUpdateListener.onMessageReceived(messageData);
				}
				break;
			case MSG_RECEIVED_NEW:
				if (mNewsFlagListener != null) {
					mNewsFlagListener.onNewsComming();
				}
				break;
			// Takes the organisation id from the receiver and stores "name:content" as that
			// organisation's last message.
			case MSG_UPDATE_DATELINE:
				ChatMessageData chatMessageData = (ChatMessageData) msg.obj;
				String memberName = MemberDataManager.getInstance().getMemberNameFromOrg(chatMessageData.getReceiver(), chatMessageData.getSender());
				updateLastMessageDateline(
						Integer.parseInt(chatMessageData.getReceiver()),
						chatMessageData.getTime(),
						memberName+":" + chatMessageData.getContent());
				break;
			case
					MSG_CHAT_MESSAGE:
				if(!CustomApplication.getInstance().isActivityVisible() &&  Config.getSettingAccessPushMessage(CustomApplication.getInstance())){
					ChatNotificationData msgData = (ChatNotificationData) msg.obj;
					if(!msgData.getMemberName().equals(getMemberName()) && mChatNotificationListener != null){
						mChatNotificationListener.onReceiveChatMessage(msgData);
					}
				}
				break;
			}
		}
	};
	
	public void setChatNotificationListener(ChatNotificationListener listener) {
		mChatNotificationListener = listener;
	}
	
	public void removeNotificationListener() {
		mChatNotificationListener = null;
	}
	
	/**
	 * Stays empty and is retried on the next call while no account info is available; a null
	 * member name is stored as an empty string.
	 */
	private String getMemberName() {
		if(TextUtils.isEmpty(mMemberName)) {
			AccountInfoData infoData = HttpEngine.getInstance().getAccountInfoData();
			if(infoData!=null) {
				mMemberName = infoData.getMemberName();
				if(mMemberName==null)
					mMemberName = "";
			}
		}
		return mMemberName;
	}

	public static synchronized ChatDataMananger getInstance() {
		if (mIntance == null) {
			mIntance = new ChatDataMananger();
		}
		return mIntance;
	}

	/**
	 * Removes rows in the receiver's table with the same content and a non-zero stat. A receiver
	 * that is not a number ends the call without deleting anything.
	 */
	public void deleteMessageUnNormalData(ChatMessageData messageData) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getChatDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		String tableName;
		try {
			tableName = chatTableName(messageData.getReceiver());
		} catch (NumberFormatException e) {
			return;
		}

		if (db != null && db.isOpen()) {
			UtilSQLite.getInstance().delete(tableName,
					"content=" + DatabaseUtils.sqlEscapeString(String.valueOf(messageData.getContent())) + " AND stat!=0",
					null, db);
		}
	}

	/**
	 * A receiver that is not a number makes chatTableName throw NumberFormatException out of this
	 * method. A table that cannot be created ends the whole batch early, and the news flag is then
	 * not posted.
	 */
	public void insertMessageData(ArrayList<ChatMessageData> dataList) {
		DebugFlag.logInfo("longConnect", "insertMessageData");
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getChatDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

		for (ChatMessageData data : dataList) {
			String tableName = chatTableName(data.getReceiver());

			if (db != null && db.isOpen()) {
				if (!UtilSQLite.getInstance().isTableExists(tableName, db)) {
					boolean isCreated = createChatMessageTable(db, tableName);
					if (!isCreated) {
						return;
					}
				}
				// Messages are matched by time alone: a second message with the same time in the
				// same organisation's table overwrites the first.
				Cursor c = UtilSQLite.getInstance().openQuery(tableName,
						CHAT_ORG_COLS, "time=" + data.getTime(), null, db,
						null, null);
				ContentValues values = new ContentValues();
				values.put("time", data.getTime());
				values.put("type", data.getType());
				values.put("content", data.getContent());
				values.put("metadata", data.getMeteData());
				values.put("sender", data.getSender());
				values.put("stat", data.getStatus());

				if (c == null || c.getCount() == 0) {
					UtilSQLite.getInstance().insert(tableName,
							Util.strArrayToString(CHAT_ORG_COLS, ","), values,
							db);
				} else {
					UtilSQLite.getInstance().update(tableName, values,
							"time=" + data.getTime(), null, db);
				}
				
				// Only status 0 messages reach an open chat room, and they are posted immediately
				// with no debounce.
				if (mHandler != null
						&& data.getStatus() == 0) {
					Message message = new Message();
					message.what = MSG_SEND_NEW_MESSAGE;
					message.obj = data;
					mHandler.sendMessage(message);
				}
				
				String memberName = MemberDataManager.getInstance().getMemberNameFromOrg(data.getReceiver(), data.getSender());

				String alertMessageContent = "";
				// For non-file messages the summary is "name:content". For file messages it is
				// "name:[file name]", with slashes removed from the name taken from the metadata's
				// full path.
				if (!data.getType().equals("file")) {
					alertMessageContent = memberName+":"
							+ data.getContent();
					updateLastMessageDateline(
							Integer.parseInt(data.getReceiver()),
							data.getTime(), alertMessageContent);
				} else {
					ChatMetaData chatMetaData = data.getJsonMetaData();
					String fullPath = chatMetaData.getFullpath();
					String fileName = Util.getNameFromPath(fullPath).replace(
							"/", "");
					alertMessageContent = memberName+":[" + fileName + "]";
					updateLastMessageDateline(
							Integer.parseInt(data.getReceiver()),
							data.getTime(), alertMessageContent);
				}
				//发聊天消息通知
				if (mHandler != null
						&& data.getStatus() == 0) {
					Message message = new Message();
					message.what = MSG_CHAT_MESSAGE;
					ChatNotificationData notificationData = new ChatNotificationData(
							data.getSender(), null, alertMessageContent, memberName);
					
					message.obj = notificationData;
					// Removing the pending message before posting again debounces notifications:
					// during a burst inside 300 ms, only the last status 0 message produces one.
					mHandler.removeMessages(MSG_CHAT_MESSAGE);
					mHandler.sendMessageDelayed(message, 300);
				}

				if (c != null) {
					c.close();
				}
			}
		}
		// Posted once per call, even when the list is empty, and debounced the same way, so
		// several quick batches raise a single news callback.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_RECEIVED_NEW);
			mHandler.sendEmptyMessageDelayed(MSG_RECEIVED_NEW, 300);
		}
	}

	/**
	 * Marks messages as fetched up to newDateline. A new summary row gets lastdateline 0, so it
	 * does not count as news until a later message raises lastdateline.
	 */
	public void updateGetMessageDateline(int orgId, long newDateline) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getChatDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		Cursor c = UtilSQLite.getInstance().openQuery("chat_dateline_record",
				null, "orgid=" + orgId, null, db, null, null);
		ContentValues values = new ContentValues();
		values.put("getmessagedateline", newDateline);

		if (c != null && c.getCount() > 0) {
			UtilSQLite.getInstance().update("chat_dateline_record", values,
					"orgid=" + orgId, null, db);
		} else {
			values.put("orgid", orgId);
			values.put("lastdateline", 0);
			UtilSQLite.getInstance().insert("chat_dateline_record",
					"getmessagedateline", values, db);
		}
		if (c != null)
			c.close();
	}

	public ArrayList<ChatMessageData> getMessageList(int orgId,
			long nowDateline, int offset, int size) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getChatDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		// Same naming as chatTableName, but from an int, so organisation 7 reads orgid_7.
		String tableName = String.format("orgid_%s", orgId);
		ArrayList<ChatMessageData> messageDatas = new ArrayList<ChatMessageData>();
		if (db != null && db.isOpen()
				&& UtilSQLite.getInstance().isTableExists(tableName, db)) {
			// The inner query picks the newest size rows older than nowDateline, after skipping
			// offset rows, and the outer query puts them back in ascending order. With times 1 to
			// 100, nowDateline 90, size 20 and offset 0, it returns 70 to 89; offset 20 returns 50
			// to 69.
			String sql = "SELECT " + Util.strArrayToString(CHAT_ORG_COLS, ",")
					+ " FROM (" + "SELECT * FROM " + tableName + " WHERE time<"
					+ nowDateline + " ORDER BY time DESC  LIMIT " + size
					+ " offset " + offset + ") ORDER BY time ASC";
			Cursor c = UtilSQLite.getInstance().openRawQuery(sql, null, db);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					ChatMessageData messageData = new ChatMessageData();
					// Message tables have no receiver column, so the receiver is rebuilt from
					// orgId.
					messageData.setReceiver("" + orgId);
					messageData.setContent(c
							.getString(COLUMN_CHAT_CONTENT));
					messageData.setTime(c.getLong(COLUMN_CHAT_TIME));
					messageData.setSender(c
							.getString(COLUMN_CHAT_SENDER));
					messageData.setMeteData(c
							.getString(COLUMN_CHAT_METADATA));
					messageData.setType(c.getString(COLUMN_CHAT_TYPE));
					messageData.setStatus(c.getInt(COLUMN_CHAT_STAT));
					messageDatas.add(messageData);
					c.moveToNext();
				}
			}
			if (c != null)
				c.close();
		}

		return messageDatas;
	}


	public void addChatRoomListener(ChatRoomUpdateListener listener) {
		mChatRoomUpdateListener = listener;
	}

	/**
	 * Also discards any MSG_SEND_NEW_MESSAGE still queued, so a listener added later does not get
	 * messages posted before this call.
	 */
	public void removeChatRoomListener() {
		if (mChatRoomUpdateListener != null) {
			mChatRoomUpdateListener = null;
		}
		if (mHandler != null) {
			mHandler.removeMessages(MSG_SEND_NEW_MESSAGE);
		}
	}

	public void addNewsFlagListener(NewsFlagListener listener) {
		mNewsFlagListener = listener;
	}

	public void removeNewsFlagListener() {
		if (mNewsFlagListener != null) {
			mNewsFlagListener = null;
		}
	}

	/**
	 * Upserts the organisation's summary row. A new row gets getmessagedateline 0, so it reports
	 * news as soon as newDateline is above 0.
	 */
	public void updateLastMessageDateline(int orgId, long newDateline,
			String message) {
		DebugFlag.logInfo("longConnect", "updateLastMessageDateline");
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getChatDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		Cursor c = UtilSQLite.getInstance().openQuery("chat_dateline_record",
				null, "orgid=" + orgId, null, db, null, null);
		ContentValues values = new ContentValues();
		values.put("lastdateline", newDateline);
		values.put("lastmessage", message);
		if (c != null && c.getCount() > 0) {
			DebugFlag.logInfo("longConnect", "update:orgid=>" + orgId);
			UtilSQLite.getInstance().update("chat_dateline_record", values,
					"orgid=" + orgId, null, db);
		} else {
			values.put("orgid", orgId);
			values.put("getmessagedateline", 0);
			UtilSQLite.getInstance().insert("chat_dateline_record",
					Util.strArrayToString(CHAT_DATELINE_COLS, ","), values, db);
		}
		if (c != null)
			c.close();
	}

	public ArrayList<Integer> getHasNewsOrg() {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getChatDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		ArrayList<Integer> orgIds = new ArrayList<Integer>();
		if (db != null && db.isOpen()) {
			// The news comparison runs in SQL. For an empty result, moveToFirst leaves the cursor
			// after the last row, so the loop does not run.
			Cursor c = UtilSQLite.getInstance().openQuery(
					"chat_dateline_record", new String[] { "orgid" },
					"lastdateline>getmessagedateline", null, db, null, null);
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					orgIds.add(c.getInt(0));
					c.moveToNext();
				}
			}
			if (c != null) {
				c.close();
			}
		}
		return orgIds;
	}

	public SparseArray<LastMessageData> getLastMsgs() {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getChatDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		SparseArray<LastMessageData> result = new SparseArray<LastMessageData>();

		if (db != null && db.isOpen()) {
			Cursor c = UtilSQLite.getInstance()
					.openQuery(
							"chat_dateline_record",
							new String[] { "orgid", "lastmessage",
									"lastdateline" }, null, null, db, null,
							null);
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// Keyed by orgid; if several rows share one orgid, the last one read wins.
					result.put(c.getInt(0), new LastMessageData(c.getLong(2), c.getString(1)));
					c.moveToNext();
				}
			}
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Parsing normalises the receiver, so "007" maps to orgid_7, the same name getMessageList and
	 * deleteChatTable build from an int.
	 */
	private static String chatTableName(String receiver) {
		return String.format("orgid_%s", Integer.parseInt(receiver));
	}

	/**
	 * Returns false when execSQL throws, for example when the table already exists.
	 */
	private static boolean createChatMessageTable(SQLiteDatabase db,
			String tableName) {
		DebugFlag.logInfo("longConnect", "createChatMessageTable:" + tableName);
		boolean isSuccess = true;
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(" CREATE TABLE " + tableName + " (");
			builder.append("time BIGINT PRIVATE KEY,");
			builder.append(" sender CHAR[100],");
			builder.append("content TEXT,");
			builder.append("metadata TEXT,");
			builder.append("type CHAR[50],");
			builder.append("stat INTEGER DEFAULT 0");
			builder.append(")");
			db.execSQL(builder.toString());
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Drops the organisation's whole message table but leaves its row in chat_dateline_record.
	 */
	public void deleteChatTable(int orgId) {
		String tableName = String.format("orgid_%s", orgId);
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getChatDB(CustomApplication.getInstance());
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		if (UtilSQLite.getInstance().isTableExists(tableName, db)) {
			if (db != null && db.isOpen()) {
				String sql = "DROP TABLE " + tableName;
				db.execSQL(sql);
			}
		}
	}

	/**
	 * Called on the main thread for each status 0 message inserted while a listener is set.
	 */
	public interface ChatRoomUpdateListener {
		public void onMessageReceived(ChatMessageData data);
	}

	/**
	 * Called on the main thread about 300 ms after the last insertMessageData call in a burst.
	 */
	public interface NewsFlagListener {
		public void onNewsComming();
	}
	
	/**
	 * Called on the main thread with the debounced notification for an incoming message from
	 * another member.
	 */
	public interface ChatNotificationListener {
		public void onReceiveChatMessage(ChatNotificationData data);
	}
}
