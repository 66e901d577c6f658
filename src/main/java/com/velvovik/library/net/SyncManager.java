/*
 * Records local media files in a file_sync table and queues each new or changed one for upload.
 * addSyncFileToDB asks the image, video and audio providers for files under the configured mount
 * folders that are newer than a cached dateline. For each image it calls addSyncInfo, which
 * inserts or updates the row keyed by uriPath and then calls FileDataManager.preUploadFile. The
 * other static methods read or change rows by status or path, and they share two cached statics:
 * the sync folder and the newest dateline already scanned.
 */
package com.velvovik.library.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.ImageData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.provider.AbstractProvider;
import com.velvovik.library.provider.AudioProvider;
import com.velvovik.library.provider.ImageProvider;
import com.velvovik.library.provider.VideoProvider;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilSQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SyncManager {
    private static final String LOG_TAG = SyncManager.class.getSimpleName();
    /**
     * Column positions in a row read with a null projection, so the full file_sync row;
     * addSyncInfo reads the stored size and date through COLUMNS_FILESIZE and COLUMNS_FILEDATE.
     */
    public static final int COLUMNS_URIPATH = 0;
    public static final int COLUMNS_MEMBER_ID = 1;
    public static final int COLUMNS_MOUNT_ID = 2;
    public static final int COLUMNS_PATH = 3;
    public static final int COLUMNS_FILEDATE = 4;
    public static final int COLUMNS_FILESIZE = 5;
    public static final int COLUMNS_STATUS = 6;

    //上传状态
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_ERROR = 4;
    /**
     * Cached lower bound for provider scans; 0 means not loaded yet, so getDateline reads it from
     * the table.
     */
    public static long mDateline = 0;
    public static String mSyncPath = "";

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // A null value becomes the bare text null, so when callers wrap it in quotes the table
        // stores the string 'null', not SQL NULL; for example "it's" becomes "it''s".
        return value == null ? "null" : value.replace("'", "''");
    }

    /**
     * Returns rows whose status matches; num is passed to openQuery as its fourth argument, the
     * same slot where other callers pass "1" for a single row.
     */
    public static Cursor getSyncInfos(int status, String num) {
        DataBaseHelper tablesDB = DataBaseHelper.getFileSyncDB(CustomApplication
                .getInstance());
        SQLiteDatabase db = tablesDB.getReadableDatabase();
        UtilSQLite sql = UtilSQLite.getInstance();
        return sql.openQuery("file_sync", null, "status=" + status, num, db, null, null);
    }

    /**
     * At most one row, looked up by uriPath, the key every other per-file method here also uses.
     */
    public static Cursor getSyncInfo(String path) {
        DataBaseHelper tablesDB = DataBaseHelper.getFileSyncDB(CustomApplication
                .getInstance());
        SQLiteDatabase db = tablesDB.getReadableDatabase();
        UtilSQLite sql = UtilSQLite.getInstance();
        return sql.openQuery("file_sync", null, "uriPath='" + escapeSql(path) + "'", "1", db, null, null);
    }

    /**
     * Sorts by dateline descending and takes the first row, so the result is the newest stored
     * dateline, or 0 when the table is empty or the query returns no cursor.
     */
    public static long getLastItemDateline() {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication
                .getInstance()).getReadableDatabase();
        UtilSQLite sql = UtilSQLite.getInstance();
        Cursor cursor = sql.openQuery("file_sync", new String[]{"dateline"}, null, "1", db, "dateline DESC", null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            long dateline = cursor.getInt(cursor.getColumnIndexOrThrow("dateline"));
            cursor.close();
            return dateline;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
    }

    public static void setSyncInfoToPending(int status) {
        DataBaseHelper tablesDB = DataBaseHelper.getFileSyncDB(CustomApplication
                .getInstance());
        SQLiteDatabase db = tablesDB.getReadableDatabase();
        UtilSQLite sql = UtilSQLite.getInstance();
        // Every row whose status equals the argument is set to 1, which is STATUS_PENDING.
        sql.execQuery("update file_sync set status=1 where status='" + status + "'", db);
    }

    public static void setSyncInfoStatus(String path, int status) {
        DataBaseHelper tablesDB = DataBaseHelper.getFileSyncDB(CustomApplication
                .getInstance());
        SQLiteDatabase db = tablesDB.getWritableDatabase();
        UtilSQLite sql = UtilSQLite.getInstance();
        sql.execQuery("update file_sync set status=" + status + " where uriPath='" + escapeSql(path) + "'", db);
    }

    public static void delSyncInfo(String path) {
        SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();
        UtilSQLite.getInstance().execQuery("delete from file_sync where uriPath='" + escapeSql(path) + "'", db);
    }

    public static void delSyncInfoAll() {
        DataBaseHelper tablesDB = DataBaseHelper.getFileSyncDB(CustomApplication
                .getInstance());
        SQLiteDatabase db = tablesDB.getWritableDatabase();
        UtilSQLite.getInstance().execQuery("delete from file_sync", db);
    }

    public static String getSyncPath() {
        // Read from Config only while the cache is empty, so later changes to the configured path
        // are not picked up once it is set.
        if (TextUtils.isEmpty(mSyncPath)) {
            mSyncPath = Config.getSyncPath();
        }
        return mSyncPath;
    }

    /**
     * A missing row is inserted, and a row whose size or date differs is updated; both cases end
     * in preUploadFile. A null cursor takes the same insert path as an empty one. Inserted rows
     * get status 0, which matches none of the STATUS_ constants. Example: stored size 2048 with
     * date "x", new size 2048 with date "x" or null, returns without touching the table or
     * uploading.
     */
    public static void addSyncInfo(String filePath, String uriPath, String fileDate, long fileSize, long
            dateline, int mountId) {
        if (null == uriPath) {
            return;
        }
        DebugFlag.logBugTracer("addSyncInfo:" + uriPath);
        Cursor cursor = getSyncInfo(uriPath);
        if (cursor == null) {
            DataBaseHelper tablesDB = DataBaseHelper.getFileSyncDB(CustomApplication
                    .getInstance());
            SQLiteDatabase db = tablesDB.getWritableDatabase();
            // Column names are written lowercase here but as uriPath in WHERE clauses; SQLite
            // matches column names case-insensitively.
            UtilSQLite.getInstance().execQuery("insert into file_sync (uripath,path,filedate,filesize," +
                    "status,dateline) VALUES ('" + escapeSql(uriPath) + "','" + escapeSql(filePath) +
                    "','" + escapeSql(fileDate) + "'," + fileSize + ",0," + dateline + ")", db);
            FileDataManager.preUploadFile(CustomApplication.getInstance(), Uri.parse("file://" + uriPath), mountId, 0,
                    Config.getSyncPath() + "/", true, dateline);
            return;
        } else if (cursor.getCount() <= 0) {
            cursor.close();
            SQLiteDatabase db = DataBaseHelper.getFileSyncDB(CustomApplication.getInstance())
                    .getWritableDatabase();
            UtilSQLite.getInstance().execQuery("insert into file_sync (uripath,path,filedate,filesize," +
                    "status,dateline) VALUES ('" + escapeSql(uriPath) + "','" + escapeSql(filePath) +
                    "','" + escapeSql(fileDate) + "'," + fileSize + ",0," + dateline + ")", db);
            FileDataManager.preUploadFile(CustomApplication.getInstance(), Uri.parse("file://" + uriPath), mountId, 0,
                    Config.getSyncPath() + "/", true, dateline);
            return;
        } else {
            long oldFileSize = cursor.getLong(COLUMNS_FILESIZE);
            if (oldFileSize == fileSize) {
                String oldFileDate = cursor.getString(COLUMNS_FILEDATE);
                // A null fileDate counts as unchanged, so a size match alone is enough to skip the
                // file.
                if (fileDate == null || oldFileDate.equals(fileDate)) {
                    cursor.close();
                    return;
                }
            }
        }
        cursor.close();
        DataBaseHelper tablesDB = DataBaseHelper.getFileSyncDB(CustomApplication
                .getInstance());
        SQLiteDatabase db = tablesDB.getWritableDatabase();
        // The update leaves status unchanged and does not store mountId; mountId is only passed on
        // to preUploadFile.
        UtilSQLite.getInstance().execQuery("update file_sync set path='" + escapeSql(filePath) + "', filedate='" +
                escapeSql(fileDate) + "', filesize=" + fileSize + ",dateline=" + dateline + " where uriPath='" +
                escapeSql(uriPath) + "'",
                db);

        FileDataManager.preUploadFile(CustomApplication.getInstance(), Uri.parse("file://" + uriPath), mountId, 0,
                Config.getSyncPath() + "/", true, dateline);
        return;
    }

    public static long getDateline() {
        if (mDateline == 0) {
            mDateline = getLastItemDateline();
        }
        return mDateline;
    }

    public static void addSyncFileToDB() {
        try {
            Context ctx = CustomApplication.getInstance();
            int mountId = Config.getSyncMountId(ctx);
            // Scanning only happens when a positive mount id is configured and its folder string
            // is non-empty.
            if (mountId > 0) {
                String path = Config.getSyncMountDirs(ctx);
                DebugFlag.logBugTracer("addSyncFileToDB:" + mountId + ":" + path);
                if (path != null && path.length() != 0) {
                    // Passed to each provider's getList together with the folder string and the
                    // dateline lower bound.
                    String MIMETYPE_AND = ":";

                    if (Config.getSyncMountCheck(ctx, "SyncMovie")) {
                        AbstractProvider provider = new VideoProvider(ctx);
                        List<?> videos = provider.getList(path, MIMETYPE_AND, getDateline());
                        if (videos.isEmpty() == false) {
                            for (Object videoData : videos) {
                                // Sync status is checked before each item, so turning sync off
                                // ends the loop early.
                                if (Config.getSyncStatus(ctx) == false) {
                                    break;
                                }
                            }
                        }
                    }
                    if (Config.getSyncMountCheck(ctx, "SyncImage")) {
                        DebugFlag.logBugTracer("SP_SYNC_KEY_IMAGE:true");
                        AbstractProvider provider = new ImageProvider(ctx);
                        List<?> images = provider.getList(path, MIMETYPE_AND, getDateline());
                        if (images.isEmpty() == false) {
                            for (Object item : images) {
                                if (Config.getSyncStatus(ctx) == false) {
                                    break;
                                }
                                ImageData image = (ImageData) item;
                                // The cached sync folder is passed as filePath and the image's own
                                // path as uriPath, so the image path becomes the table key.
                                addSyncInfo(getSyncPath(), image.getPath(), image
                                        .getFiledate(), image.getFilesize(), image.getDateline(), mountId);
                            }
                            // The first item's dateline becomes the lower bound for the next scan.
                            // It is not set when sync status is off, as when the loop above stopped early.
                            if (Config.getSyncStatus(ctx)) {
                                mDateline = ((ImageData) images.get(0)).getDateline();
                            }
                            DebugFlag.logBugTracer("mDateline:" + mDateline);
                        }
                    }
                    if (Config.getSyncMountCheck(ctx, "SyncMusic")) {
                        AbstractProvider provider = new AudioProvider(ctx);
                        List<?> audios = provider.getList(path, MIMETYPE_AND, getDateline());
                        if (audios.isEmpty() == false) {
                            for (Object audio : audios) {
                                if (Config.getSyncStatus(ctx) == false) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from Config, a provider or the database ends the scan and is only
            // logged.
            DebugFlag.logUI(LOG_TAG, "addSyncFileToDB(): error:" + e.getMessage());
        }
    }

    public static void downloadSyncFileFromServer(ArrayList<FileData> fileDatas) {
        for (FileData file : fileDatas) {
            String path = Config.SDCARD_PATH + "/" + file.getFullpath();
            File localFile = new File(path);
            if (localFile.exists()) {
                if (file.getDir() != 1) {
                    file.getFilesize();
                }
            }
        }
    }
}
