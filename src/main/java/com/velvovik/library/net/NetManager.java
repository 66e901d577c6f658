/*
 * Keeps a content-provider table of upload and download transfer rows for the current account, and
 * hands new rows to the application's download and upload task managers. Rows are created by
 * addDownloadInfo (type 1) and addUploadInfo (type 2) with status 1. The setItem* methods later
 * move a row to 4, 5 or 6 and, for sync rows, echo a matching value to SyncManager. Deleting stops
 * any pooled task first; rows at status 4 are only hidden through the visible column. Every query
 * reads columns in PRO_NETMANAGER order, so each row is read back by the COLUMNS_* indexes.
 */
package com.velvovik.library.net;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.util.Util;

import java.io.File;
import java.io.IOException;

public class NetManager {
    /**
     * Index constants for reading cursors built from PRO_NETMANAGER; each must equal its column's
     * position in that array, e.g. COLUMNS_TYPE = 13 and PRO_NETMANAGER[13] is "type".
     */
    public static final int COLUMNS_ID = 0;
    public static final int COLUMNS_URI = 1;
    public static final int COLUMNS_DATA = 2;
    public static final int COLUMNS_LASTMODIFY = 3;
    public static final int COLUMNS_MIMETYPE = 4;
    public static final int COLUMNS_STATUS = 5;
    public static final int COLUMNS_TITLE = 6;
    public static final int COLUMNS_FILEHASH = 7;
    public static final int COLUMNS_CURRENTBYTES = 8;
    public static final int COLUMNS_TOTALBYTES = 9;
    public static final int COLUMNS_OPERATION = 10;
    public static final int COLUMNS_MOUNTID = 11;
    public static final int COLUMNS_SERVERPATH = 12;
    public static final int COLUMNS_TYPE = 13;
    public static final int COLUMNS_VISIBLE = 14;
    public static final int COLUMNS_SYNC = 15;
    public static final int COLUMNS_ACCOUNT = 16;
    public static final int COLUMNS_UPLOAD_SERVER = 17;
    public static final int COLUMNS_UPLOAD_SESSION = 18;
    public static final int COLUMNS_DATA_TYPE = 19;
    public static final int COLUMNS_FILE_VERSION = 20;
    public static final int COLUMNS_CREATE_DATELINE = 21;

    /**
     * Projection used by every query here, so adding or reordering a column means shifting the
     * COLUMNS_* constants to match.
     */
    public static final String[] PRO_NETMANAGER = new String[]{"_id", "uri", "_data",
            "lastmodify", "mimetype", "status", "title", "filehash",
            "current", "total", "operation", "mount_id",
            "server_path", "type", "visible", "sync", "account",
            "upload_server", "upload_session", "data_type", "file_version",
            "createdateline"};

    /*
     * 返回指定文件名正在下载的项目
     */
    public static Cursor getDownloadingItem(Context context, String fileName) {
        // Matches download rows (type 1) whose status is 1, the value setItemPending writes, or 3;
        // the title is escaped by quote while the account id is concatenated directly.
        String where = "account = '" + Config.getAccountId(context) + "' AND type = 1 AND title = "
                + quote(fileName) + " AND (status = 1 OR status = 3)";

        // Rows come back in _id order, which is insertion order for the provider's
        // autoincrementing ids; the caller owns and must close the cursor.
        return context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, "_id");
    }

    /*
     * 返回所有正在下载的项目
     */
    public static Cursor getDownloadingItems(Context context) {
        String where = "account = '" + Config.getAccountId(context) + "' AND type = 1 AND (status = 1 OR status = 3)";

        return context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, "_id");
    }

    public static Cursor getDownloadCursor(Context context) {
        // Every download row for the account except those at status 4, the value setItemSuccess
        // writes, so pending, failed and canceled rows are all included.
        String where = "account = '" + Config.getAccountId(context) + "' AND type = 1 AND (status != 4)";

        return context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, "_id");
    }

    /*
     * 按服务器路径查询上传项目
     */
    public static final Cursor getUploadingItems(Context context, String fullPath) {
        // Matches upload rows (type 2) by exact server path; addUploadInfo uses this to look for
        // an earlier row for the same path before inserting.
        String where = "account = '" + Config.getAccountId(context) + "' AND type= 2 AND server_path = "
                + quote(fullPath);
        return context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, "_id");
    }
    /*
     * 项目放入等待下载
     */
    public static void setItemPending(Context context, long id) {
        ContentValues cv = new ContentValues();
        cv.put("status", 1);
        context.getContentResolver().update(
                ContentUris.withAppendedId(NetColumns.CONTENT_URI, id), cv, null, null);
    }

    /**
     * Records the final byte count along with status 4, then re-reads the row so follow-up work
     * can be based on the stored type and sync flag.
     */
    public static void setItemSuccess(Context context, long id, long filesize) {
        ContentValues cv = new ContentValues();
        cv.put("current", filesize);
        cv.put("status", 4);
        context.getContentResolver().update(
                ContentUris.withAppendedId(NetColumns.CONTENT_URI, id), cv, null, null);
        // The row is queried again after the update because the caller supplies only the id, and
        // mount id, server path and sync flag live in the row.
        Cursor cursor = NetManager.getItemCursor(id);
        if (cursor.moveToFirst()) {
        	// For an upload row, marks its server path as synced in the per-mount database
        	// returned by DataBaseHelper.getCompareDB.
        	if (cursor.getInt(NetManager.COLUMNS_TYPE) == 2) {
    			int mountId = cursor.getInt(NetManager.COLUMNS_MOUNTID);
    			String fullpath = cursor.getString(NetManager.COLUMNS_SERVERPATH);
    			DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(context, mountId);
    		    SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
    			FileDataManager.flagSyned(db, fullpath);
        	}
        	// Sync-originated rows report status 3 to SyncManager, keyed by the stored uri minus
        	// its first seven characters; setItemError and setItemCanceled use the same key with 4
        	// and 1.
        	if (cursor.getInt(NetManager.COLUMNS_SYNC) == 1) {
        		SyncManager.setSyncInfoStatus(cursor.getString(COLUMNS_URI).substring(7), 3);
        	}
        }
        cursor.close();
    }

    /**
     * Sets status 5; addUploadInfo treats a status 5 row for the same path as replaceable.
     */
    public static void setItemError(Context context, long id) {
        ContentValues cv = new ContentValues();
        cv.put("status", 5);
        context.getContentResolver().update(
                ContentUris.withAppendedId(NetColumns.CONTENT_URI, id), cv, null, null);
        Cursor cursor = NetManager.getItemCursor(id);
        if (cursor.moveToFirst()) {
        	if (cursor.getInt(NetManager.COLUMNS_SYNC) == 1) {
        		SyncManager.setSyncInfoStatus(cursor.getString(COLUMNS_URI).substring(7), 4);
        	}
        }
        cursor.close();
    }

    /**
     * Resets progress to 0 as well as setting status 6, so a canceled row shows no partial
     * progress.
     */
    public static void setItemCanceled(Context context, long id) {
        ContentValues cv = new ContentValues();
        cv.put("current", 0);
        cv.put("status", 6);
        context.getContentResolver().update(
                ContentUris.withAppendedId(NetColumns.CONTENT_URI, id), cv, null, null);
        Cursor cursor = NetManager.getItemCursor(id);
        if (cursor.moveToFirst()) {
        	if (cursor.getInt(NetManager.COLUMNS_SYNC) == 1) {
        		String uriPath = cursor.getString(COLUMNS_URI).substring(7);
        		SyncManager.setSyncInfoStatus(uriPath, 1);
        	}
        }
        cursor.close();
    }

    /*
     * 增加下载项目
     */
    public static void addDownloadInfo(Context context ,int mountId, String fullpath, String filehash, long filesize,
                                       int operation, int dataType, String version,
                                       DownloadRunnable.DownloadProgressListener downloadProgressListener) {
        // An empty remote path gives no file name or uri, so nothing is inserted or queued.
        if (TextUtils.isEmpty(fullpath)) {
            return;
        }

        // The local target path is derived from the file hash, so two downloads with the same hash
        // share one local file.
        String fileLocalPath = Config.getLocalFilePath(filehash);

        File file = new File(fileLocalPath);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Any earlier file at that path is removed and replaced by a new empty file, so the
        // download always starts from zero bytes, matching current = 0 below; a failed
        // createNewFile is only logged.
        file.delete();

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The title is the last path segment with slashes stripped, e.g. "/docs/a.pdf" should give
        // "a.pdf"; getSpecialItem and getDownloadingItem look rows up by uri or title.
        String fileName = Util.getNameFromPath(fullpath).replace("/", "");
        ContentValues cv = new ContentValues();
        cv.put("mount_id", mountId);
        cv.put("uri", fullpath);
        cv.put("_data", fileLocalPath);
        cv.put("title", fileName);
        cv.put("mimetype", CustomApplication.getInstance().getFileMimeType(fileLocalPath));
        cv.put("status", 1);
        cv.put("filehash", filehash);
        cv.put("current", 0);
        cv.put("total", filesize);
        cv.put("type", 1);
        cv.put("operation", operation);
        cv.put("data_type", dataType);
        cv.put("file_version", version);
        cv.put("account", Config.getAccountId(context));

        // The provider returns the new row's uri; its trailing id becomes both the task key and
        // the lookup key for getDBItemInfo.
        Uri uri = context.getContentResolver().insert(NetColumns.CONTENT_URI,
                cv);

        long id = ContentUris.parseId(uri);

        // The row is read back so the runnable gets the stored values; the task is registered
        // under queue 0, the same key stopPoolTaskById removes downloads with.
        FileSyncDBItemInfo info = getDBItemInfo(id);
        CustomApplication.getInstance()
                .getDownLoadManager()
                .addExecuteTask(
                        id,
                        new DownloadRunnable(context, info,downloadProgressListener),
                        0);
    }

    /*
     * 查询一条记录，并返回FileSyncDBItemInfo
     */
    public static FileSyncDBItemInfo getDBItemInfo(long id) {

        // Returns null when the resolver gives no cursor or no row with this id; otherwise copies
        // one row into a FileSyncDBItemInfo and closes the cursor.
        Cursor c = CustomApplication
                .getInstance()
                .getContentResolver()
                .query(ContentUris.withAppendedId(NetColumns.CONTENT_URI, id),
                        NetManager.PRO_NETMANAGER,
                        null, null, null);

        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return null;
        }

        FileSyncDBItemInfo info = new FileSyncDBItemInfo(c.getLong(NetManager.COLUMNS_ID),
                c.getString(NetManager.COLUMNS_URI),
                c.getString(NetManager.COLUMNS_DATA), c.getString(NetManager.COLUMNS_MIMETYPE),
                c.getString(NetManager.COLUMNS_TITLE), c.getInt(NetManager.COLUMNS_STATUS), c
                .getInt(NetManager.COLUMNS_TYPE), c.getLong(NetManager.COLUMNS_LASTMODIFY),
                c.getString(NetManager.COLUMNS_FILEHASH), c.getLong(NetManager.COLUMNS_CURRENTBYTES),
                c.getLong(NetManager.COLUMNS_TOTALBYTES), c.getInt(NetManager.COLUMNS_OPERATION),
                c.getString(NetManager.COLUMNS_SERVERPATH), c.getInt(NetManager.COLUMNS_MOUNTID),
                c.getInt(NetManager.COLUMNS_SYNC),c.getString(NetManager.COLUMNS_FILE_VERSION),
                c.getInt(NetManager.COLUMNS_CREATE_DATELINE));

        c.close();

        return info;
    }

    /*
     * 查询一条记录
     */
    public static Cursor getItemCursor(long id) {

        // Raw single-row cursor for callers that read several columns; closing it is left to the
        // caller.
        Cursor c = CustomApplication
                .getInstance()
                .getContentResolver()
                .query(ContentUris.withAppendedId(NetColumns.CONTENT_URI, id),
                        NetManager.PRO_NETMANAGER,
                        null, null, null);

        return c;
    }

    /*
     * 删除传输项，已完成的项目只隐藏
     */
    public static void deleteNetItem(Context context,long id) {
        // Reads the row first because the status decides between removing and hiding; a missing
        // row leaves the call a no-op.
        Cursor c = context
                .getContentResolver()
                .query(ContentUris.withAppendedId(NetColumns.CONTENT_URI, id),
                        NetManager.PRO_NETMANAGER,
                        null, null, null);

        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }

            return;
        }

        c.getInt(NetManager.COLUMNS_SYNC);

        int currentStatus = c.getInt(NetManager.COLUMNS_STATUS);

        c.close();

        // Unfinished rows lose their pooled task first, so a running transfer does not keep
        // writing to a deleted row.
        if (currentStatus != 4) {
            stopPoolTaskById(id);

            context.getContentResolver().delete(
                    ContentUris.withAppendedId(NetColumns.CONTENT_URI, id),
                    null, null);
        } else {
            // Finished rows stay in the table with visible = 1, which drops them from
            // getCompleteCursor, whose query keeps only visible = 0.
            ContentValues cv = new ContentValues();
            cv.put("visible", 1);

            context.getContentResolver().update(
                    ContentUris.withAppendedId(NetColumns.CONTENT_URI, id), cv,
                    null, null);
        }

    }

    /*
     * 删除上传项
     */
    public static void deleteUploadingItem(Context context ,String path) {

        // Deletes every upload row for this exact server path without stopping any pooled task.
        String where = "account = '" + Config.getAccountId(context) + "' AND type = 2 AND (server_path = "
                + quote(path) + ")";

        context.getContentResolver().delete(NetColumns.CONTENT_URI, where, null);
    }

    /*
     * 重新加载项目。例如上传和下载出错，需要重新执行
     */
    public static void setItemReload(Context context,long id) {
        // The cursor is kept open past deleteNetItem because the upload values needed for
        // re-adding are read from it afterwards.
        Cursor c = context
                .getContentResolver()
                .query(ContentUris.withAppendedId(NetColumns.CONTENT_URI, id),
                        NetManager.PRO_NETMANAGER,
                        null, null, null);

        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }

            return;
        }

        // Removes or hides the old row before re-adding, so addUploadInfo does not find an
        // unfinished row for the same path and skip the insert.
        deleteNetItem(context,id);

        // Only upload rows are queued again here, with the same source uri, mount, path, size,
        // sync flag, hash and create time; a download row is only removed or hidden.
        if (c.getInt(COLUMNS_TYPE) == 2) {
            addUploadInfo(context,Uri.parse(c.getString(COLUMNS_URI)),
                    c.getInt(COLUMNS_MOUNTID), c.getString(COLUMNS_SERVERPATH),
                    c.getLong(COLUMNS_TOTALBYTES), c.getInt(COLUMNS_SYNC), c.getString(COLUMNS_FILEHASH),
                    c.getLong(COLUMNS_CREATE_DATELINE));
        }

        c.close();
    }

    public static void trimUploadUncompleteItem(Context context){
        // Removes upload rows not at status 4 without calling stopPoolTaskById, so it does not
        // remove tasks from the pools.
        String where = "account = '" + Config.getAccountId(context) + "' AND type = 2 AND status != 4";

        context.getContentResolver().delete(NetColumns.CONTENT_URI, where, null);
    }

    public static void addUploadInfo(Context context, Uri uri, int mountId, String path, long filesize, int sync, String filehash, long createDateline) {
        if (uri == null) {
            return;
        }

        // 如果有重复的则删除
        Cursor c = getUploadingItems(context, path);

        // Decides whether a new row is inserted; only the first row found for the path is
        // examined.
        boolean res = false;

        if (c != null) {
            // No earlier row for this path: insert directly.
            if (c.getCount() <= 0) {
                res = true;
            } else if (c.moveToFirst()) {
                int status = c.getInt(NetManager.COLUMNS_STATUS);

                // A row at 4, 5 or 6 can be replaced; any other status, such as 1 or 3, means a
                // transfer is still queued or running, so no duplicate is added.
                if (status == 6 || status == 5 || status == 4) {
                    res = true;

                    int id = c.getInt(NetManager.COLUMNS_ID);

                    // A sync upload removes only an earlier row at status 5 and keeps rows at 4 or
                    // 6; a non-sync upload always removes the earlier row, which deleteNetItem
                    // hides if it is at 4.
                    if (sync != 0) {
                        if (status == 5) {
                            NetManager.deleteNetItem(context, id);
                        }
                    } else {
                        NetManager.deleteNetItem(context,id);
                    }
                } else {
                    res = false;
                }
            }

            if (res) {
                ContentValues cv = new ContentValues();
                cv.put("uri", uri.toString());
                String filename = Util.getNameFromPath(path).replace("/", "");
                // For uploads _data holds the bare file name rather than a local path, and the
                // MIME type is derived from that name.
                cv.put("_data", filename);
                cv.put("mount_id", mountId);
                cv.put("server_path", path);
                cv.put("title", filename);
                cv.put("mimetype", CustomApplication.getInstance().getFileMimeType(filename));
                cv.put("status", 1);
                cv.put("current", 0);
                cv.put("total", filesize);
                cv.put("filehash", filehash);
                cv.put("type", 2);
                cv.put("operation", 0);
                cv.put("createdateline", createDateline);
                cv.put("account", Config.getAccountId(context));
                cv.put("sync", sync);

                Uri uriInsert = context.getContentResolver().insert(NetColumns.CONTENT_URI, cv);

                long id = ContentUris.parseId(uriInsert);
                FileSyncDBItemInfo info = getDBItemInfo(id);
                // The sync value is also the queue key for the upload manager; stopPoolTaskById
                // removes upload tasks under keys 0 and 1.
                CustomApplication.getInstance().getUploadManager().addExecuteTask(id, new UploadRunnable(context, info), sync);
            }
            c.close();
        }
    }

    public static Cursor getUploadCursor(Context context) {
        String where = "account = '" + Config.getAccountId(context) + "' AND type = 2 AND status != 4";

        return context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, "_id");
    }

    public static Cursor getCompleteCursor(Context context) {
        // Finished rows of either direction that have not been hidden by deleteNetItem or
        // deleteCompleteItemAll.
        String where = "account = '" + Config.getAccountId(context) + "' AND status = 4 AND visible = 0";

        return context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, "_id");
    }

    public static final void deleteCompleteItemAll(Context context) {
        // Hides rather than deletes every finished row for the account, so their local files and
        // records remain.
        String where = "account = '" + Config.getAccountId(context) + "' AND status = 4";

        ContentValues cv = new ContentValues();
        cv.put("visible", 1);

        context.getContentResolver().update(NetColumns.CONTENT_URI, cv, where, null);
    }

    public static Cursor getSpecialItem(Context context,String fullpath, int datatype) {
        // Download rows are matched by remote path (uri) and data_type together, so one path can
        // have separate rows per data type.
        String where = "account = '" + Config.getAccountId(context) + "' AND type= 1 AND uri = " + quote(fullpath)
                + " AND data_type = " + datatype;

        Cursor c = context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, null);
        return c;
    }

    public static final void deleteSpecialItem(Context context, String fullpath, int datatype) {
        String where = "account = '" + Config.getAccountId(context) + "' AND type = 1 AND uri = " + quote(fullpath)
                + " AND data_type = " + datatype;

        // Only the first matching row's task is stopped, but the delete uses the same where clause
        // and removes every matching row.
        Cursor c = context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                long id = c.getLong(COLUMNS_ID);
                stopPoolTaskById(id);
                context.getContentResolver().delete(NetColumns.CONTENT_URI, where, null);
            }

            c.close();
        }
    }

    /**
     * Counts upload rows at status 1 or 3; a null or empty cursor gives 0.
     */
    public static final int numberUploadItem(Context context) {
        String where = "account = '" + Config.getAccountId(context) + "' AND type = 2 AND (status = 1 OR status = 3 ) ";

        Cursor c = context.getContentResolver().query(NetColumns.CONTENT_URI, PRO_NETMANAGER, where, null, null);
        if (c == null || !c.moveToFirst()) {

            if (c != null)
                c.close();
            return 0;
        }

        int ret = c.getCount();
        c.close();
        return ret;
    }

    public static void updateOperation(Context context,long id, int newOperation) {
        ContentValues cv = new ContentValues();
        cv.put("operation", newOperation);
        context.getContentResolver().update(ContentUris.withAppendedId(NetColumns.CONTENT_URI, id), cv, null, null);
    }

    /**
     * Ids of 0 or below are ignored; otherwise the id is removed from the download queue 0 and
     * from both upload queues, because the caller may not know which one holds it.
     */
    private static void stopPoolTaskById(long id) {
        boolean isNull = id <= 0 ? true : false;

        if (!isNull) {
            CustomApplication.getInstance().getDownLoadManager().removeTask(id, 0);

            CustomApplication.getInstance().getUploadManager().removeTask(id, 0);

            CustomApplication.getInstance().getUploadManager().removeTask(id, 1);
        }
    }

    // 生成带引号并转义的 SQL 字符串字面量
    private static String quote(String value) {
        // Wraps the value in single quotes and doubles embedded ones, e.g. O'Neil becomes
        // 'O''Neil'; a null argument becomes the literal text 'null'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
