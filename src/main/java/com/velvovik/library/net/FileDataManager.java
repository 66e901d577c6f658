/*
 * Keeps a per-mount SQLite table, compare_sync, that mirrors the files and folders of each mount,
 * and moves its rows through sync statuses. Local actions do not contact the server directly:
 * adding or renaming writes rows with UPLOADING status, and deleting writes DISKDELETE or
 * UUIDELETE. Later, addUploadingFiles and sendRequestUnSyncList walk those rows, call HttpEngine,
 * and then mark rows SYNCED or remove them. The read methods turn rows into FileData and leave out
 * rows marked for deletion. Static fields cache the photo-sync mount id and hold the view-refresh
 * and chat-send listeners, which addFile and preUploadFile notify.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.ViewRefreshListener;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;
import com.velvovik.library.util.UtilSQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CompareList数据的管理类
 */
public class FileDataManager {
    /**
     * Projection shared by every query here, including the raw SELECTs built by joining it with
     * commas; the COLUMN_ indices below depend on this exact order, so a new column must be added
     * here and given a matching index.
     */
    private static final String[] cols = {"path", "parent", "dir", "filehash"
            , "filesize", "uuidhash", "lasttime", "lastid"
            , "lastname", "version", "status", "creatorid"
            , "creatortime", "creatorname", "filename", "type"
            , "file_url", "photo_dateline"};


    /**
     * Positions in cols, used with Cursor.getString/getInt/getLong on cursors built from the cols
     * projection; they are only valid for such cursors.
     */
    private static final int COLUMN_PATH = 0;
    private static final int COLUMN_PARENT = 1;
    private static final int COLUMN_DIR = 2;
    private static final int COLUMN_FILEHASH = 3;
    private static final int COLUMN_FILESIZE = 4;
    private static final int COLUMN_UUIDHASH = 5;
    private static final int COLUMN_LASTTIME = 6;
    private static final int COLUMN_LASTMEMBERID = 7;
    private static final int COLUMN_LASTMEMBENAME = 8;
    private static final int COLUMN_VERSION = 9;
    private static final int COLUMN_STATUS = 10;
    private static final int COLUMN_CREATORID = 11;
    private static final int COLUMN_CREATORTIME = 12;
    private static final int COLUMN_CREATORNAME = 13;
    private static final int COLUMN_FILENAME = 14;
    private static final int COLUMN_TYPE = 15;
    private static final int COLUMN_FILE_URL = 16;
    private static final int COLUMN_PHOTO_DATELINE = 17;
    /**
     * Single global listener told to refresh after addFile writes a row; it is replaced by
     * setViewRefreshListener and cleared by deleteListener, and callers must clear it themselves
     * when their view goes away.
     */
    public static ViewRefreshListener mListener;
    /**
     * Receives the chat message that preUploadFile builds after a manual upload has been copied
     * locally; while it is null, no message is sent.
     */
    public static ChatSendListener mChatSendListener;
    /**
     * Cached id of the photo-sync mount, where 0 means not yet known; getPhotoSyncData fills it
     * from Config on first use.
     */
    public static int mMountId;

    /**
     * 获取目录下所有文件，包含文件夹和文件
     *
     * @param path 获取的目录
     * @return 返回与文件有关的信息
     */
    public static ArrayList<FileData> getFilesFromPath(String path, int mountId) {
        // Lists the direct children of one folder, with folders first (dir DESC) and then by path;
        // an empty path selects root entries, whose parent column is "". Rows marked DISKDELETE or
        // UUIDELETE are hidden, so a deleted item vanishes from listings at once, before the
        // server confirms the delete.
        DebugFlag.logInfo("sql", "getFilesFromPath:" + path);
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase database = helper.getWritableDatabase();
        ArrayList<FileData> list = new ArrayList<>();
        if (database != null && database.isOpen()) {
            // Single quotes in the path are doubled so that a name such as "it's/" stays inside
            // the SQL string literal.
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, "parent='"
                    + (path.replace("'", "''")) + "' AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND "
                    + "status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(), null, database, "dir DESC,path ASC", null);
            // A null cursor gives an empty list, so callers can always iterate the result.
            if (cursor == null) {
                return list;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FileData item = new FileData();
                item.setVersion(cursor.getString(COLUMN_VERSION));
                item.setFullpath(cursor.getString(COLUMN_PATH));
                item.setUpFullpath(cursor.getString(COLUMN_PARENT));
                item.setDir(cursor.getInt(COLUMN_DIR));
                item.setFilehash(cursor.getString(COLUMN_FILEHASH));
                item.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                item.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                item.setDateline(cursor.getLong(COLUMN_LASTTIME));
                item.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                item.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                item.setCreateId(cursor.getInt(COLUMN_CREATORID));
                item.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                item.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                item.setFilename(cursor.getString(COLUMN_FILENAME));
                item.setMountId(mountId);
                list.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        DebugFlag.logInfo("sql", "endgetFile");
        return list;
    }

    /**
     * 获取图片同步时需要处理的数据列表
     *
     * @return 返回与文件有关的信息
     */
    public static ArrayList<FileData> getPhotoSyncData() {
        ArrayList<FileData> list = new ArrayList<FileData>();
        // A cached id of 0 triggers one lookup in Config; if the config also returns 0, no sync
        // mount is set up and the empty list is returned.
        if (mMountId == 0) {
            mMountId = Config.getSyncMountId(CustomApplication.getInstance());
        }
        if (mMountId == 0) {
            return list;
        }

        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mMountId);

        SQLiteDatabase database = helper.getWritableDatabase();

        // The sync folder's own path, always ending in "/", which is the form folder paths take in
        // the parent column.
        String uriFullPath = Config.getSyncPath() + "/";
        DebugFlag.logBugTracer("getPhotoSyncData:" + uriFullPath);
        // Collects the root entries' paths as parents to scan, and adds the sync folder path if no
        // root entry matches it, so photos under that folder are found even before the folder row
        // exists.
        ArrayList<FileData> filesDatas = FileDataManager.getFilesFromPath("", mMountId);
        ArrayList<String> pathList = new ArrayList<>();
        boolean exist = false;
        for (FileData temp : filesDatas) {
            String path = temp.getFullpath();
            if (path.equals(uriFullPath)) {
                exist = true;
            }
            pathList.add(path);
        }
        if (!exist) {
            pathList.add(uriFullPath);
        }
        // One query per collected parent; the database check sits inside the loop, so a closed
        // database skips every query and returns an empty list.
        for (String fullPath : pathList) {
            if (database != null && database.isOpen()) {
                Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, "parent='"
                        + (fullPath.replace("'", "''")) + "' AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND "
                        + "photo_dateline!=" + DatabaseColumns.SyncStatus.UPLOADING.ordinal() + " AND "
                        + "filesize!=" + DatabaseColumns.SyncStatus.UPLOADING.ordinal() + " AND "
                        + "status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(), null, database, "photo_dateline DESC", null);
                // A null cursor ends the method at once and returns the rows gathered so far,
                // unsorted.
                if (cursor == null) {
                    return list;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FileData item = new FileData();
                    item.setVersion(cursor.getString(COLUMN_VERSION));
                    item.setFullpath(cursor.getString(COLUMN_PATH));
                    item.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    item.setDir(cursor.getInt(COLUMN_DIR));
                    item.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    item.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    item.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    item.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    item.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    item.setCreateId(cursor.getInt(COLUMN_CREATORID));
                    item.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                    item.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                    item.setFilename(cursor.getString(COLUMN_FILENAME));
                    long lasttime = cursor.getLong(COLUMN_LASTTIME);
                    item.setFileUri(cursor.getString(COLUMN_FILE_URL));
                    item.setPhotoDateline(cursor.getLong(COLUMN_PHOTO_DATELINE));
                    item.setDateline(lasttime);
                    item.setMountId(mMountId);
                    list.add(item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        // Each query is ordered on its own, so the merged list is sorted again to give newest
        // photo_dateline first across all folders.
        Collections.sort(list, new FileDataComparator());
        return list;
    }

    /**
     * 根据compare表lasttime倒序排列。返回范围内的数据
     */
    public static ArrayList<FileData> getFileWithoutDir(int mountId, int pageSize, int startPosition) {
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase database = helper.getWritableDatabase();
        ArrayList<FileData> list = new ArrayList<>();
        if (database != null && database.isOpen()) {
            // Paged listing of files only (dir!=1), newest lasttime first; for example pageSize 20
            // with startPosition 40 returns the 41st to 60th files.
            Cursor cursor = UtilSQLite.getInstance().openRawQuery("SELECT " + Util.strArrayToString(cols, ",") + " FROM "
                    + "compare_sync WHERE dir!=1 AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                    + " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal()
                    + " ORDER BY lasttime DESC LIMIT " + pageSize + " offset " + startPosition, null, database);

            if (cursor == null) {
                return list;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FileData item = new FileData();
                item.setVersion(cursor.getString(COLUMN_VERSION));
                item.setFullpath(cursor.getString(COLUMN_PATH));
                item.setUpFullpath(cursor.getString(COLUMN_PARENT));
                item.setDir(cursor.getInt(COLUMN_DIR));
                item.setFilehash(cursor.getString(COLUMN_FILEHASH));
                item.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                item.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                item.setDateline(cursor.getLong(COLUMN_LASTTIME));
                item.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                item.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                item.setCreateId(cursor.getInt(COLUMN_CREATORID));
                item.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                item.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                item.setFilename(cursor.getString(COLUMN_FILENAME));
                item.setMountId(mountId);
                list.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取指定挂载点里lasttime比指定值新的数据
     *
     * @param mountId      挂载点
     * @param datelineFlag 最后更新的时间
     */
    public static ArrayList<FileData> getDataAfterDateline(int mountId, long datelineFlag) {
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase database = helper.getWritableDatabase();
        ArrayList<FileData> list = new ArrayList<>();
        if (database != null && database.isOpen()) {
            // The comparison is strict, so a row whose lasttime equals datelineFlag is not
            // returned; passing the newest lasttime already seen returns only later changes.
            Cursor cursor = UtilSQLite.getInstance().openRawQuery("SELECT " + Util.strArrayToString(cols, ",") + " FROM "
                    + "compare_sync WHERE lasttime>" + datelineFlag + " AND "
                    + "dir!=1 AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                    + " AND status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal()
                    + " ORDER BY lasttime DESC ", null, database);
            if (cursor == null) {
                return list;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FileData item = new FileData();
                item.setVersion(cursor.getString(COLUMN_VERSION));
                item.setFullpath(cursor.getString(COLUMN_PATH));
                item.setUpFullpath(cursor.getString(COLUMN_PARENT));
                item.setDir(cursor.getInt(COLUMN_DIR));
                item.setFilehash(cursor.getString(COLUMN_FILEHASH));
                item.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                item.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                item.setDateline(cursor.getLong(COLUMN_LASTTIME));
                item.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                item.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                item.setCreateId(cursor.getInt(COLUMN_CREATORID));
                item.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                item.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                item.setFilename(cursor.getString(COLUMN_FILENAME));
                item.setPhotoDateline(cursor.getLong(COLUMN_PHOTO_DATELINE));
                item.setMountId(mountId);
                list.add(item);
                cursor.moveToNext();
            }
            cursor.close();

        }
        return list;
    }

    /**
     * 添加View刷新监听
     */
    public static void setViewRefreshListener(ViewRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 删除View刷新监听
     */
    public static void deleteListener() {
        mListener = null;
    }

    /**
     * 添加一个FileData
     */
    public static void addFile(FileData data) {
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), data.getMountId());
        SQLiteDatabase database = helper.getWritableDatabase();

        if (database != null && database.isOpen()) {
            // The same quoted where clause serves both to check for an existing row and to update
            // it.
            String where = "path = '" + data.getFullpath().replace("'", "''") + "'";
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, where, null, database, null, null);
            if (cursor == null) {
                return;
            }
            // The current account becomes both creator and last modifier, and both timestamps take
            // the same Unix dateline, even when an existing row is overwritten.
            AccountInfoData accountInfoData = HttpEngine.getInstance().getAccountInfoData();

            String membername = accountInfoData.getMemberName();
            int memberid = accountInfoData.getMemberId();
            long dateline = Util.getUnixDateline();

            // file_url is put twice with the same value; the second put replaces the first.
            ContentValues values = new ContentValues();
            values.put("path", data.getFullpath());
            values.put("parent", data.getUpFullpath());
            values.put("filename", data.getFilename());
            values.put("dir", data.getDir());
            values.put("filehash", data.getFilehash());
            values.put("filesize", data.getFilesize());
            values.put("uuidhash", data.getUuidHash());
            values.put("file_url", data.getFileUri());
            values.put("lasttime", dateline);
            values.put("lastid", memberid);
            values.put("lastname", membername);
            values.put("creatortime", dateline);
            values.put("creatorid", memberid);
            values.put("creatorname", membername);
            values.put("version", data.getVersion());
            // type stores the sync flag: 1 for automatic photo sync and 0 for a manual upload,
            // which addUploadingFiles reads to choose the upload source.
            values.put("type", (data.isSync() ? 1 : 0));
            values.put("file_url", data.getFileUri());
            // The UPLOADING status queues the row for addUploadingFiles.
            values.put("status", DatabaseColumns.SyncStatus.UPLOADING.ordinal());
            values.put("photo_dateline", data.getPhotoDateline());
            // If a row exists at this path, files are overwritten but folders are left untouched;
            // if no row exists, a new one is inserted. In both cases the listener below is still
            // notified.
            if (cursor.getCount() != 0) {
                if (data.getDir() != 1) {
                    UtilSQLite.getInstance().update("compare_sync", values, where, null, database);
                }
            } else {
                UtilSQLite.getInstance().insert("compare_sync"
                        , Util.strArrayToString(cols, ","), values, database);
            }
            if (mListener != null) {
                mListener.onRefreshData();
            }
            cursor.close();
        }
    }

    /**
     * 还原被修改的文件名数据
     */
    public static void revertData(FileData fileData) {
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), fileData.getMountId());
        SQLiteDatabase database = helper.getWritableDatabase();

        if (database != null && database.isOpen()) {
            // Writes the passed data back over the row at its path, with UPLOADING status so it is
            // sent again; if no row exists at that path, nothing is written.
            String where = "path = '" + fileData.getFullpath().replace("'", "''") + "'";
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, where, null, database, null, null);
            if (cursor == null) {
                return;
            }

            AccountInfoData accountInfoData = HttpEngine.getInstance().getAccountInfoData();

            String membername = accountInfoData.getMemberName();
            int memberid = accountInfoData.getMemberId();
            long dateline = Util.getUnixDateline();

            ContentValues values = new ContentValues();
            values.put("path", fileData.getFullpath());
            values.put("parent", fileData.getUpFullpath());
            values.put("filename", fileData.getFilename());
            values.put("dir", fileData.getDir());
            values.put("filehash", fileData.getFilehash());
            values.put("filesize", fileData.getFilesize());
            values.put("uuidhash", fileData.getUuidHash());
            values.put("lasttime", dateline);
            values.put("lastid", memberid);
            values.put("lastname", membername);
            values.put("creatortime", dateline);
            values.put("creatorid", memberid);
            values.put("creatorname", membername);
            values.put("version", fileData.getVersion());
            values.put("type", (fileData.isSync() ? 1 : 0));
            values.put("status", DatabaseColumns.SyncStatus.UPLOADING.ordinal());
            // Unlike addFile, there is no insert branch, and file_url and photo_dateline are not
            // written, so those columns keep their stored values.
            if (cursor.getCount() != 0) {
                UtilSQLite.getInstance().update("compare_sync", values, where, null, database);
            }
            cursor.close();
        }
    }

    public static void copyFile(FileData sourceData, FileData destination) {
    }

    public static void moveFile(FileData sourceData, FileData destination) {
    }

    /**
     * 删除文件
     *
     * @param fileData 需要删除的文件
     */
    public static void deleteFile(FileData fileData) {
        DebugFlag.logInfo("opration", "deleteFile(): mountId=>" + fileData.getMountId() + ":fullPath=>" + fileData.getFullpath());
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), fileData.getMountId());
        SQLiteDatabase database = helper.getWritableDatabase();
        String fullPath = fileData.getFullpath();
        if (database != null && database.isOpen()) {
            ContentValues values = new ContentValues();
            // The row is kept and only flagged DISKDELETE; read queries then hide it, and
            // sendRequestUnSyncList removes it after the server accepts the delete.
            values.put("status", DatabaseColumns.SyncStatus.DISKDELETE.ordinal());
            UtilSQLite.getInstance().update("compare_sync",
                    values, "path =  '" + fullPath.replace("'", "''") + "'", null, database);

            // A file may still be waiting in the upload queue; removing it stops an upload of
            // something that was just deleted. Folders have no queue entry.
            if (fileData.getDir() != 1) {
                NetManager.deleteUploadingItem(CustomApplication.getInstance(), fileData.getFullpath());
            }
        }
    }

    /**
     * 重命名文件与文件夹
     *
     * @param orginData  需要重命名的原数据
     * @param renamePath 将重命名的文件名或者文件夹名
     */
    public static void renameFile(FileData orginData, String renamePath) {
        DebugFlag.logInfo("opration", "renameFile(): mountId=>" + orginData.getMountId() + ":fullPath=>" + orginData.getFullpath() + ":renamepath=>" + renamePath);
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), orginData.getMountId());
        SQLiteDatabase database = helper.getWritableDatabase();
        // The escaped form is used only in SQL built by string concatenation; the regex
        // replacements below use the raw path from orginData instead.
        String fullPath = orginData.getFullpath().replace("'", "''");
        if (database != null && database.isOpen()) {
            //读取出所有与原数据相同前缀的数据，包括子节点数据
            String selection = "path LIKE '" + fullPath + "%'";
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, selection, null, database, null, null);
            if (cursor == null) {
                return;
            }
            // Every insert and update for the subtree, the UUIDELETE mark and the compare_version
            // update commit together when the transaction ends below.
            database.beginTransaction();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(COLUMN_PATH).replace("'", "''");
                String parent = cursor.getString(COLUMN_PARENT);
                int dir = cursor.getInt(COLUMN_DIR);
                String filehash = cursor.getString(COLUMN_FILEHASH);
                String uuidhash = cursor.getString(COLUMN_UUIDHASH);
                long filesize = cursor.getLong(COLUMN_FILESIZE);
                int creator_id = cursor.getInt(COLUMN_CREATORID);
                String creator_name = cursor.getString(COLUMN_CREATORNAME);
                long creator_time = cursor.getLong(COLUMN_CREATORTIME);
                String last_name = cursor.getString(COLUMN_LASTMEMBENAME);
                int last_id = cursor.getInt(COLUMN_LASTMEMBERID);
                String version = cursor.getString(COLUMN_VERSION);

                //生成新的父节点与路径
                String newPath = cursor.getString(COLUMN_PATH).replaceFirst(Pattern.quote(orginData.getFullpath()), Matcher.quoteReplacement(renamePath));
                String newParent;
                // Root entries keep an empty parent; for others the same prefix swap gives, for
                // example, "a/sub/" becoming "b/sub/". A parent that does not contain the old
                // path, such as that of the renamed item itself, is left unchanged.
                if (parent.equals("")) {
                    newParent = "";
                } else {
                    newParent = parent.replaceFirst(Pattern.quote(orginData.getFullpath()), Matcher.quoteReplacement(renamePath));
                }

                ContentValues values = new ContentValues();
                values.put("path", newPath);
                values.put("parent", newParent);
                values.put("filename", Util.getNameFromPath(newPath).replace("/", ""));
                values.put("dir", dir);
                values.put("filehash", filehash);
                values.put("filesize", filesize);
                values.put("uuidhash", uuidhash);
                values.put("lasttime", Util.getUnixDateline());
                values.put("creatorname", creator_name);
                values.put("creatorid", creator_id);
                values.put("creatortime", creator_time);
                values.put("lastname", last_name);
                values.put("lastid", last_id);
                values.put("version", version);
                values.put("status", DatabaseColumns.SyncStatus.UPLOADING.ordinal());
                // If no row exists yet at the new path, a new row is inserted and the old row
                // stays; otherwise the row at the old path is overwritten with the new values.
                String searchPath = cursor.getString(COLUMN_PATH).replaceFirst(Pattern.quote(orginData.getFullpath()), Matcher.quoteReplacement(renamePath));
                Cursor searchCursor = database.query("compare_sync", cols, "path = ?", new String[]{searchPath}, null, null, null);
                // This query binds searchPath as an argument, so no quote escaping is needed here.
                if (searchCursor == null || searchCursor.getCount() == 0) {
                    database.insert("compare_sync", Util.strArrayToString(cols, ","), values);
                } else {
                    database.update("compare_sync", values, "path='" + path + "'", null);
                }
                if (searchCursor != null) {
                    searchCursor.close();
                }
                cursor.moveToNext();
            }
            cursor.close();
            //更新原来的数据的状态，告诉服务器删除此文件
            ContentValues values = new ContentValues();
            // After the loop, the original path is flagged UUIDELETE so that sendRequestUnSyncList
            // asks the server to delete the old name.
            values.put("status", DatabaseColumns.SyncStatus.UUIDELETE.ordinal());
            UtilSQLite.getInstance().update("compare_sync", values, "path = '" + fullPath + "'", null, database);
            // Version rows are rewritten only if a row exists at exactly the old path; when that
            // holds, every compare_version row whose path starts with the old path gets renamePath
            // as its path.
            Cursor upateCursor = UtilSQLite.getInstance().openQuery("compare_version", null, "path='" + fullPath + "'", null, database, null, null);

            if (upateCursor != null) {
                if (upateCursor.getCount() > 0) {
                    ContentValues versonValues = new ContentValues();
                    versonValues.put("path", renamePath);
                    UtilSQLite.getInstance().update("compare_version", versonValues, "path LIKE '" + fullPath + "%'", null, database);
                }
                upateCursor.close();
            }
            // Marking the transaction successful before ending it commits the changes; ending
            // without it would roll back every write made since beginTransaction.
            database.setTransactionSuccessful();
            database.endTransaction();

            // A file still queued under its old name is taken out of the upload queue; the renamed
            // row, now UPLOADING, is picked up again by addUploadingFiles.
            if (orginData.getDir() != 1) {
                NetManager.deleteUploadingItem(CustomApplication.getInstance(), orginData.getFullpath());
            }
        }
    }

    /**
     * 发送未同步的删除请求
     */
    public static void sendRequestUnSyncList() {
        // Scans every mount whose member type ordinal is below BOOKER, and for each one sends the
        // server a delete for every row flagged DISKDELETE or UUIDELETE.
        ArrayList<CompareMount> syncList = CompareMananger.getAllMounts("membertype<" + CompareMount.MemberType.BOOKER.ordinal(), null);

        for (CompareMount mount : syncList) {
            DebugFlag.logInfo("sync", "mountId:" + mount.getMountId());
            int mountId = mount.getMountId();
            DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mount.getMountId());
            SQLiteDatabase database = helper.getWritableDatabase();
            if (helper == null) {
                return;
            }
            if (database != null && database.isOpen()) {
                Cursor cursor = UtilSQLite.getInstance()
                        .openQuery("compare_sync", cols
                                , "status=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " OR status=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(), null, database, null, null);

                // A mount with no pending deletes is skipped, and its cursor is closed first if it
                // exists.
                if (cursor == null || cursor.getCount() <= 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    continue;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The status is checked again per row, though the query already limits rows to
                    // these two statuses.
                    int status = cursor.getInt(COLUMN_STATUS);
                    String fullPath = cursor.getString(COLUMN_PATH).replace("'", "''");
                    DebugFlag.logInfo("sync", "status:" + status + " fullPath:" + fullPath);
                    if (status == DatabaseColumns.SyncStatus.DISKDELETE.ordinal() || status == DatabaseColumns.SyncStatus.UUIDELETE.ordinal()) {
                        // The raw, unescaped path is sent to the server; the escaped copy is used
                        // only in the local SQL below.
                        FileOperationData fileOperationData = HttpEngine.getInstance().deleteFileSync(mountId, cursor.getString(COLUMN_PATH));
                        if (fileOperationData != null && fileOperationData.getCode() == 200) {
                            // Only a 200 reply removes local data, and the prefix match also
                            // removes every descendant of a deleted folder. Any other reply keeps
                            // the row flagged, so the delete is retried on the next call.
                            UtilSQLite.getInstance().delete("compare_sync"
                                    , "path LIKE '" + fullPath + "%'", null, database);

                            // Version rows under the same prefix are deleted only when at least
                            // one exists.
                            Cursor c = UtilSQLite.getInstance().openQuery("compare_version"
                                    , null, "path LIKE '" + fullPath + "%'", null, database, null, null);
                            if (c != null && c.getCount() > 0) {
                                UtilSQLite.getInstance().delete("compare_version"
                                        , "path LIKE '" + fullPath + "%'", null, database);
                            }
                            if (c != null) {
                                c.close();
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
    }

    /**
     * 按photo_dateline倒序排列
     */
    private static class FileDataComparator implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2) {
            // The casts throw ClassCastException if anything other than FileData is compared.
            FileData file1 = (FileData) object1;
            FileData file2 = (FileData) object2;
            // Larger photo_dateline comes first: with 200 and 100, compare returns -1 and 200 is
            // placed ahead; equal values return 0 and keep their relative order, since
            // Collections.sort is stable.
            if (file1.getPhotoDateline() > file2.getPhotoDateline())
                return -1;
            if (file1.getPhotoDateline() < file2.getPhotoDateline())
                return 1;
            return 0;
        }
    }

    /**
     * 记录上次上传的时间
     */
    public static void flagActionTime(SQLiteDatabase database, String fullPath) {
        ContentValues values = new ContentValues();
        // addUploadingFiles reads queued rows by actlast ascending, so stamping the current time
        // moves this row to the back of the queue. The path must already have its single quotes
        // doubled, because it is concatenated into the where clause.
        values.put("actlast", Util.getUnixDateline());
        UtilSQLite.getInstance().update("compare_sync", values, "path='" + fullPath + "'", null, database);
    }

    /**
     * 更新为已经同步
     */
    public static void flagSyned(SQLiteDatabase database, String fullPath) {
        ContentValues values = new ContentValues();
        // SYNCED takes the row out of the UPLOADING queue; as with flagActionTime, the caller
        // passes a path whose quotes are already escaped.
        values.put("status", DatabaseColumns.SyncStatus.SYNCED.ordinal());
        UtilSQLite.getInstance().update("compare_sync", values, "path='" + fullPath + "'", null, database);
    }

    /**
     * 把未上传的从数据库添加到上传队列
     */
    public static void addUploadingFiles() {
        DebugFlag.logInfo("upload", "addUploadingFiles");
        // Only mounts with a nonzero orgid and a member type below BOOKER are processed; for each,
        // at most 10 UPLOADING rows are read per call, the least recently tried first.
        ArrayList<CompareMount> mountList = CompareMananger.getAllMounts("orgid!=0 AND membertype<" + CompareMount.MemberType.BOOKER.ordinal(), null);
        for (CompareMount mount : mountList) {
            int mount_id = mount.getMountId();
            DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mount_id);
            SQLiteDatabase database = helper.getWritableDatabase();
            // The cursor is opened before the database is checked for being open.
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", cols, "status=" + DatabaseColumns.SyncStatus.UPLOADING.ordinal(), "10", database, "actlast ASC", null);
            if (database != null && database.isOpen()) {
                if (cursor != null && cursor.getCount() > 0) {
                    DebugFlag.logInfo("upload", "has items to upload");
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String fullPath = cursor.getString(COLUMN_PATH).replace("'", "''");
                        String filehash = cursor.getString(COLUMN_FILEHASH);
                        long photoDateline = cursor.getLong(COLUMN_PHOTO_DATELINE);
                        long fileSize = cursor.getLong(COLUMN_FILESIZE);
                        int syn = cursor.getInt(COLUMN_TYPE);
                        int dir = cursor.getInt(COLUMN_DIR);
                        // Files are handed to HttpEngine.uploadFile, while folders are created on
                        // the server through addFile.
                        if (dir != 1) {
                            String fileUrl = cursor.getString(COLUMN_FILE_URL);
                            DebugFlag.logInfo("upload", "uploadFile ,syn:" + syn + ",filehash:" + filehash + ",fileurl:" + fileUrl);
                            Context context = CustomApplication.getInstance();
                            // A manual upload (type not 1) is sent from the local file path that
                            // Config derives from its hash, with photo dateline 0. A sync upload
                            // is sent from its stored file_url, only when the "SyncWifi" mount
                            // check is set and the device is on Wi-Fi; otherwise it is skipped
                            // without stamping actlast, so it stays at the front of the queue.
                            if (syn != 1) {
                                HttpEngine.getInstance().uploadFile(mount_id, fullPath, Uri.parse("file://" + Config.getLocalFilePath(filehash)), fileSize, syn, filehash, 0L);
                                // Stamped right after the upload is handed off rather than after
                                // it finishes, so the other queued rows get their turn on the next
                                // call.
                                flagActionTime(database, fullPath);
                            } else if (Config.getSyncMountCheck(context, "SyncWifi") && Util.isNetworkWifi(context)) {
                                HttpEngine.getInstance().uploadFile(mount_id, fullPath, Uri.parse("file://" + fileUrl), fileSize, syn, filehash, photoDateline);
                                flagActionTime(database, fullPath);
                            }
                        } else {
                            DebugFlag.logInfo("upload", "folder add");
                            // A 200 reply marks the folder synced; any other code stamps actlast
                            // so the folder is retried later; a null reply changes nothing and
                            // keeps the row at its place in the queue.
                            FileOperationData data = HttpEngine.getInstance().addFile(mount_id, fullPath, "", 0L, CustomApplication.getInstance(), 0L);
                            if (data != null) {
                                if (data.getCode() != 200) {
                                    flagActionTime(database, fullPath);
                                } else {
                                    flagSyned(database, fullPath);
                                }
                            }
                        }
                        cursor.moveToNext();
                    }
                }
                if (cursor != null)
                    cursor.close();
            }
        }

        DebugFlag.logInfo("upload", "end addUploadingFiles");
    }

    /**
     * 执行上传之前的准备工作
     *
     * @param uri         要上传的文件Uri
     * @param mountId     要上传的mountId
     * @param orgId       orgId
     * @param upFullPath  位于服务器的父域径
     * @param isSync      是否为自动同步
     * @param photoAddate 该文件最后修改日期
     */
    public static void preUploadFile(Context context, Uri uri, final int mountId, final int orgId, String upFullPath, final boolean isSync, long photoAddate) {
        DebugFlag.logInfo("upload", "uri:" + uri.toString() + " upFullPath\uff1a" + upFullPath);
        String filename = UtilFile.getFileName(context, uri);
        // upFullPath is expected to end with "/": for example "docs/" plus "a.jpg" gives
        // "docs/a.jpg", the same form stored in the path column.
        String fullpath = upFullPath + filename;

        // Automatic sync skips a file already present and not marked deleted at this path, so
        // repeated scans do not queue it twice; manual uploads are not checked.
        if (isSync && fileExist(fullpath, mountId)) {
            return;
        }
        UtilFile.FileInfo fileInfo;
        // When the file is an image and compressed upload is on, a downsampled bitmap is written
        // under the temp cache with the same name, and the uri is switched to that copy, so the
        // hash, size and stored file_url describe the compressed file.
        if (UtilFile.isImageFile(filename) && Config.getCompressUploadStatus(context)) {
            String path;
            if (URLUtil.isFileUrl(uri.toString())) {
                path = uri.getPath();
            } else {
                path = Util.getRealPathFromURI(uri);
            }
            Bitmap bitmap = Util.decodeSampledBitmapFromFile(new File(path));

            String desPath = UtilOffline.getCacheTempPath() + filename;
            Util.bitmapToFile(bitmap, desPath);
            uri = Uri.parse("file://" + desPath);
            fileInfo = UtilFile.getFileInfo(context, uri);
        } else {
            fileInfo = UtilFile.getFileInfo(context, uri);
        }
        String filehash = fileInfo.filehash;

        FileData fileData = new FileData();
        fileData.setMountId(mountId);
        fileData.setUpFullpath(upFullPath);
        fileData.setFilename(fileInfo.filename);
        fileData.setFullpath(fullpath);
        fileData.setFilehash(filehash);
        fileData.setFilesize(fileInfo.filesize);
        fileData.setSync(isSync);
        fileData.setFileUri(uri.getPath());
        // The given date is stored divided by 1000 with integer division, so 1500000 becomes 1500
        // and 1500999 also becomes 1500.
        fileData.setPhotoDateline(photoAddate / 1000);

        // Sync uploads are recorded and queued at once, with no local copy and no chat message,
        // and are uploaded later from file_url.
        if (isSync) {
            addFile(fileData);
            return;
        }
        // A manual upload is recorded only if the local copy keyed by filehash succeeds; if the
        // copy fails, nothing is queued and no message is sent.
        if (Util.copyFile(context, uri, filehash)) {
            addFile(fileData);
            // The chat metadata copies fields from fileData; addFile does not change that object,
            // so version and uuid hash are whatever fileData held when it was built here.
            ChatMetaData chatMetaData = new ChatMetaData();
            chatMetaData.setFilehash(fileData.getFilehash());
            chatMetaData.setVersion(fileData.getVersion());
            chatMetaData.setFullpath(fileData.getFullpath());
            chatMetaData.setMount_id(fileData.getMountId());
            chatMetaData.setHash(fileData.getUuidHash());
            chatMetaData.setFilesize(fileData.getFilesize());

            String sender = HttpEngine.getInstance().getAccountInfoData().getMemberName();
            ChatMessageData chatMessageData = new ChatMessageData();
            chatMessageData.setMeteData(chatMetaData.toJsonString());
            chatMessageData.setStatus(1);
            chatMessageData.setTime(Util.getUnixDateline());
            chatMessageData.setType("file");
            // The org id becomes the receiver as a string, and status 1 and type "file" are set
            // before the listener gets the message.
            chatMessageData.setReceiver("" + orgId);
            chatMessageData.setSender(sender);
            chatMessageData.setContent("");
            if (mChatSendListener != null) {
                mChatSendListener.onSendMessage(chatMessageData);
            }
        }
    }

    /**
     * There is one global slot, so a new listener replaces the previous one.
     */
    public static void setChatSendListener(ChatSendListener listener) {
        mChatSendListener = listener;
    }

    public static void removeChatSendListener() {
        mChatSendListener = null;
    }

    /**
     * 聊天发送的监听器
     */
    public static interface ChatSendListener {
        /**
         * Called synchronously from preUploadFile, on whatever thread started the upload, once the
         * file has been copied locally and queued.
         */
        public void onSendMessage(ChatMessageData messageData);
    }

    /**
     * 搜索指定挂载点下内容
     *
     * @param mountId  需要搜索的挂载点
     * @param conditon 需要搜索的结果 支持模糊搜索
     * @param fullpath 搜索的限定路径,只返回路径中包含的搜索结果
     */
    public static ArrayList<FileData> searchByMount(int mountId, String conditon, String fullpath) {
        ArrayList<FileData> result = new ArrayList<>();
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase database = helper.getReadableDatabase();

        if (database != null && database.isOpen()) {
            // Both patterns are bound as arguments, so quotes in the search text need no escaping.
            // "%" is wrapped around the search text and appended to the parent prefix: searching
            // "rep" under "docs/" matches "report.doc" in "docs/" or any folder below it, and an
            // empty fullpath searches the whole mount. Folders come first.
            Cursor cursor = database.query("compare_sync", cols
                    , "filename LIKE ? AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND "
                            + "status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal() + " AND "
                            + "parent LIKE ?"
                    , new String[]{"%" + conditon + "%", fullpath + "%"}, null, null, "dir DESC", null);
            if (cursor == null) {
                return result;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FileData item = new FileData();
                    item.setVersion(cursor.getString(COLUMN_VERSION));
                    item.setFullpath(cursor.getString(COLUMN_PATH));
                    item.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    item.setDir(cursor.getInt(COLUMN_DIR));
                    item.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    item.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    item.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    item.setDateline(cursor.getLong(COLUMN_LASTTIME));
                    item.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    item.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    item.setFilename(cursor.getString(COLUMN_FILENAME));
                    item.setMountId(mountId);
                    result.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return result;
    }

    public static boolean fileExist(String path, int mountId) {
        // Rows flagged DISKDELETE or UUIDELETE count as absent, so a path deleted locally can be
        // added again before the server confirms the delete.
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase database = helper.getReadableDatabase();

        if (database != null && database.isOpen()) {
            Cursor cursor = database.query("compare_sync"
                    , cols, "path =? AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND "
                            + "status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(), new String[]{path}, null, null, null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * 按filehash搜索文件
     */
    public static FileData getFileByHash(int mountId, String fileHash) {
        // Returns only the first matching live row when several share a hash, and null when none
        // matches. The cursor may be closed twice on the found path.
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase database = helper.getReadableDatabase();
        FileData result = null;
        if (database != null && database.isOpen()) {
            Cursor cursor = database.query("compare_sync"
                    , cols, "filehash =? AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND "
                            + "status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(), new String[]{fileHash}, null, null, null);
            if (cursor == null) {
                return result;
            }
            if (cursor.getCount() > 0) {
                result = new FileData();
                // The result also carries file_url, which getFileByPath does not read.
                if (cursor.moveToFirst()) {
                    result.setVersion(cursor.getString(COLUMN_VERSION));
                    result.setFullpath(cursor.getString(COLUMN_PATH));
                    result.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    result.setDir(cursor.getInt(COLUMN_DIR));
                    result.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    result.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    result.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    result.setDateline(cursor.getLong(COLUMN_LASTTIME));
                    result.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    result.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    result.setFilename(cursor.getString(COLUMN_FILENAME));
                    result.setFileUri(cursor.getString(COLUMN_FILE_URL));
                    result.setMountId(mountId);
                    cursor.close();
                }
            }
            cursor.close();
        }
        return result;
    }

    public static FileData getFileByPath(String path, int mountId) {
        // Exact-path lookup that ignores rows flagged for deletion and returns null when nothing
        // matches.
        DataBaseHelper helper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId);
        SQLiteDatabase database = helper.getReadableDatabase();
        if (database != null && database.isOpen()) {
            Cursor cursor = database.query("compare_sync"
                    , cols, "path =? AND status!=" + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND "
                            + "status!=" + DatabaseColumns.SyncStatus.UUIDELETE.ordinal(), new String[]{path}, null, null, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    FileData result = new FileData();
                    result.setVersion(cursor.getString(COLUMN_VERSION));
                    result.setFullpath(cursor.getString(COLUMN_PATH));
                    result.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    result.setDir(cursor.getInt(COLUMN_DIR));
                    result.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    result.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    result.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    result.setDateline(cursor.getLong(COLUMN_LASTTIME));
                    result.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    result.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    result.setFilename(cursor.getString(COLUMN_FILENAME));
                    result.setMountId(mountId);
                    cursor.close();
                    return result;
                }
                cursor.close();
            }
            cursor.close();
        }
        return null;
    }

    public static ArrayList<FileData> searchFromAllMount(String searchWord, String searchType) {
        // searchType is passed to getAllMounts as its filter, and the results of every matching
        // mount are joined in mount order with no sorting across mounts.
        ArrayList<CompareMount> mounts = CompareMananger.getAllMounts(searchType, null);
        ArrayList<FileData> result = new ArrayList<>();
        for (CompareMount mount : mounts) {
            result.addAll(searchByMount(mount.getMountId(), searchWord, ""));
        }
        return result;
    }

    public static void addDirs(String fullpath, int mountId) {
        // Builds one folder row per path level and sends each to addFile. For "a/b/c" it adds "a/"
        // with parent "", then "a/b" with parent "a/", then "a/b/c" with parent "a/b/". One
        // FileData object is reused and overwritten on each pass.
        String[] splitArray = fullpath.split("/");
        FileData fileData = new FileData();
        for (int index = 0; index < splitArray.length; index++) {
            fileData.setDir(1);
            String name = splitArray[index].replace("/", "");
            fileData.setFilename(name);
            // Each level's parent is the first index segments joined, each followed by "/".
            if (index != 0) {
                String upFullPath = "";
                for (int index2 = 0; index2 < index; index2++) {
                    upFullPath += (splitArray[index2] + "/");
                }
                fileData.setUpFullpath(upFullPath);
                fileData.setFullpath(upFullPath + name);
            } else {
                fileData.setUpFullpath("");
                fileData.setFullpath(splitArray[index] + "/");
            }
            fileData.setMountId(mountId);

            // The check uses the whole fullpath argument rather than the level being built, so
            // while that path stays absent every level is passed to addFile, which updates no
            // existing folder rows.
            if (!fileExist(fullpath, mountId)) {
                DebugFlag.logInfo("FileDataMangager", fullpath + "," + mountId);
                addFile(fileData);
            }
        }
    }
}
