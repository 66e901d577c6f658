/*
 * Keeps app-wide SQLite helper instances for a set of fixed database files, plus one compare
 * database per mount ID, and defines their schemas and upgrades. Each static getter builds its
 * helper on the first call with a file name and target schema version, then returns the same
 * instance afterward. SQLiteOpenHelper later calls onCreate or onUpgrade when that database is
 * first opened. Both callbacks choose their work by checking which known file name the database
 * path contains, so the file name, not the instance, selects the schema. Upgrades chain small
 * per-version steps that mostly add columns, and closeAllDB closes the helpers held in the static
 * fields and map except the provider one.
 */
package com.velvovik.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.velvovik.library.Config;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;

/**
 * Besides the cached getters, the public three-argument constructor can build uncached helpers;
 * such a helper gets tables only if its name contains one of the file names tested in onCreate.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Public and assigned by getFileSyncDB, so code that reads it before that getter has run sees
     * null.
     */
    public static DataBaseHelper mFileSynDB;
    public static DataBaseHelper mMountDB;
    static final String LOG_TAG = "DataBaseHelper";

    private static DataBaseHelper mProviderDB;
    /**
     * Compare-database helpers keyed by mount ID; it stays null until the first getCompareDB call,
     * and getInitedStatus treats null as not initialized.
     */
    private static SparseArray<DataBaseHelper> maps;
    private static DataBaseHelper mChatDB;
    private static DataBaseHelper mMemberDB;
    private static DataBaseHelper mShowAlbumDB;
    private static DataBaseHelper mConfirmDB;
    private static DataBaseHelper mBanksDB;

    /**
     * Synchronized so that concurrent first calls still produce a single helper; provider.db is
     * passed without the Config.getUserPath() prefix the per-user getters use, at schema version
     * 5.
     */
    public static synchronized DataBaseHelper getProviderDB(Context context) {
        if (mProviderDB == null) {
            mProviderDB = new DataBaseHelper(context, "provider.db", null, 5);
        }
        return mProviderDB;
    }

    /**
     * Builds the map and then the entry lazily: the first call for mount 7 creates a helper on
     * Config.getMountDBPath(7) + "compare.db" at version 4, and later calls for 7 return that same
     * helper. Building a helper does not open the file; it is opened, created or upgraded on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public static synchronized DataBaseHelper getCompareDB(Context context, int mountID) {
        if (maps == null) {
            maps = new SparseArray<DataBaseHelper>();
        }
        if (maps.get(mountID) == null) {
            maps.put(mountID, new DataBaseHelper(context, Config.getMountDBPath(mountID) + "compare.db", 4));
        }

        return maps.get(mountID);
    }

    /**
     * Reports only whether getCompareDB has already built a helper for this mount, not whether the
     * file exists or has been opened; with no map yet the answer is false.
     */
    public static boolean getInitedStatus(int mountID) {
        if (maps != null) {
            return maps.get(mountID) != null;
        }
        return false;
    }

    /**
     * Per-user file_sync.db at version 2, the only version its upgrade path knows.
     */
    public static synchronized DataBaseHelper getFileSyncDB(Context context) {
        if (mFileSynDB == null) {
            mFileSynDB = new DataBaseHelper(context, Config.getUserPath() + "file_sync.db", 2);
        }
        return mFileSynDB;
    }

    /**
     * Per-user mounts.db at version 4; its upgrade steps propagate SQL errors instead of
     * swallowing them.
     */
    public static synchronized DataBaseHelper getMountsDB(Context context) {
        if (mMountDB == null) {
            mMountDB = new DataBaseHelper(context, Config.getUserPath() + "mounts.db", 4);
        }
        return mMountDB;
    }

    /**
     * Per-user chat.db at version 3.
     */
    public static synchronized DataBaseHelper getChatDB(Context context) {
        if (mChatDB == null) {
            mChatDB = new DataBaseHelper(context, Config.getUserPath() + "chat.db", 3);
        }
        return mChatDB;
    }

    /**
     * Per-user member.db at version 3; onCreate has no branch for this name, so a newly created
     * member.db gets no tables from this class.
     */
    public static synchronized DataBaseHelper getMemberDB(Context context) {
        if (mMemberDB == null) {
            mMemberDB = new DataBaseHelper(context, Config.getUserPath() + "member.db", 3);
        }
        return mMemberDB;
    }

    /**
     * Per-user album_show.db at version 1, so onUpgrade is never needed for it yet.
     */
    public static synchronized DataBaseHelper getShowAlbumDB(Context context) {
        if (mShowAlbumDB == null) {
            mShowAlbumDB = new DataBaseHelper(context, Config.getUserPath() + "album_show.db", 1);
        }
        return mShowAlbumDB;
    }

    /**
     * Per-user confirm.db at version 1; onCreate has no branch for this name either.
     */
    public static synchronized DataBaseHelper getConfirmDB(Context context) {
        if (mConfirmDB == null) {
            mConfirmDB = new DataBaseHelper(context, Config.getUserPath() + "confirm.db", 1);

        }
        return mConfirmDB;
    }

    /**
     * Per-user banks.db at version 1.
     */
    public static synchronized DataBaseHelper getBanksDB(Context context) {
        if (mBanksDB == null) {
            mBanksDB = new DataBaseHelper(context, Config.getUserPath() + "banks.db", 1);
        }
        return mBanksDB;
    }

    /**
     * Private form that takes a cursor factory; getProviderDB calls it directly with null, and the
     * public constructor passes null as well, so default cursors are used.
     */
    private DataBaseHelper(Context context, String dbName,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
    }

    /**
     * Public constructor with no cursor factory.
     */
    public DataBaseHelper(Context context, String dbName, int version) {
        this(context, dbName, null, version);
    }

    /**
     * Runs only when the file has no schema yet. SQLiteOpenHelper stores the new version after
     * this returns and skips onUpgrade, so each create method must build the newest schema
     * directly. Names are tested in this order and the first match wins; a path matching none,
     * such as member.db or confirm.db, gets no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugFlag.logInfo(LOG_TAG, "onCreate");

        if (db.getPath().contains("compare.db")) {//创建 compare database,
            createCompareTables(db);
        } else if (db.getPath().contains("file_sync.db")) {//创建file_sync
            createFileSyncTables(db);
        } else if (db.getPath().contains("mounts.db")) {
            createMountsTable(db);
        } else if (db.getPath().contains("provider.db")) {
            createProviderTable(db);
        } else if (db.getPath().contains("chat.db")) {
            createChatDatelineTable(db);
        } else if (db.getPath().contains("album_show.db")) {
            createAlbumShowDatelineTable(db);
        } else if (db.getPath().contains("banks.db")) {
            createBanksSavedTable(db);
        }
    }

    /**
     * Called when the stored version is below the helper's version. Only the listed (old, new)
     * pairs do anything; any other pair returns without changes, and SQLiteOpenHelper still
     * records the new version once this returns without throwing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run in ascending order, each adding what the next one may rely on; for example,
        // opening a version 3 provider.db at version 5 runs 3to4 (adds file_version) and then 4to5
        // (adds createdateline).
        if (db.getPath().contains("provider.db")) {
            if (oldVersion == 2 && newVersion == 3) {
                updateProvidVersion2to3(db);
            } else if (oldVersion == 2 && newVersion == 4) {
                updateProvidVersion2to3(db);
                updateProvideVersion3to4(db);
            } else if (oldVersion == 3 && newVersion == 4) {
                updateProvideVersion3to4(db);
            } else if (oldVersion == 3 && newVersion == 5) {
                updateProvideVersion3to4(db);
                updateProvideVersion4to5(db);
            } else if (oldVersion == 4 && newVersion == 5) {
                updateProvideVersion4to5(db);
            } else if (oldVersion == 2 && newVersion == 5) {
                updateProvidVersion2to3(db);
                updateProvideVersion3to4(db);
                updateProvideVersion4to5(db);
            }
        } else if (db.getPath().contains("compare.db")) {
            if (oldVersion == 1 && newVersion == 3) {
                updateCompareVersion2to3(db);
            } else if (oldVersion == 2 && newVersion == 3) {
                updateCompareVersion2to3(db);
            } else if (oldVersion == 3 && newVersion == 4) {
                updateCompareVersion3to4(db);
            } else if ((oldVersion == 1 || oldVersion == 2) && newVersion == 4) {
                updateCompareVersion2to3(db);
                updateCompareVersion3to4(db);
            }
        } else if (db.getPath().contains("chat.db")) {
            if (oldVersion == 1 && newVersion == 2) {
                updateChatRecordVersion1to2(db);
            } else if (oldVersion == 2 && newVersion == 3) {
                updateChatDbVersion2to3(db);
            } else if (oldVersion == 1 && newVersion == 3) {
                updateChatRecordVersion1to2(db);
                updateChatDbVersion2to3(db);
            }
        } else if (db.getPath().contains("mounts.db")) {
            if (oldVersion == 1 && newVersion == 2) {
                updateMounts1to2(db);
            } else if (oldVersion == 1 && newVersion == 3) {
                updateMounts1to2(db);
                updateMounts2to3(db);
            } else if (oldVersion == 2 && newVersion == 4) {
                updateMounts2to3(db);
                updateMounts3to4(db);
            } else if (oldVersion == 3 && newVersion == 4) {
                updateMounts3to4(db);
            } else if (oldVersion == 1 && newVersion == 4) {
                updateMounts1to2(db);
                updateMounts2to3(db);
                updateMounts3to4(db);
            }
        } else if (db.getPath().contains("member.db")) {
            if (oldVersion == 1 && newVersion == 2) {
                updateMemberVersion1to2(db);
            } else if (oldVersion == 2 && newVersion == 3) {
                updateMemberVersion2to3(db);
            } else if (oldVersion == 1 && newVersion == 3) {
                updateMemberVersion1to2(db);
                updateMemberVersion2to3(db);
            }
        } else if (db.getPath().contains("file_sync.db")) {
            if (oldVersion == 1 && newVersion == 2) {
                updateFileSync1to2(db);
            }
        }
    }

    /**
     * Adds email and phone columns to each table whose name starts with the member_member_ prefix,
     * among the names returned by UtilSQLite.getInstance().getTables(db).
     */
    private void updateMemberVersion1to2(SQLiteDatabase db) {
        // Runs nested inside the transaction SQLiteOpenHelper opens for onUpgrade; when a
        // SQLiteException is caught, setTransactionSuccessful is skipped, so endTransaction does
        // not commit this step's changes.
        db.beginTransaction();
        try {
            String tableName = "member_member_%s";
            // Removing the placeholder leaves the plain prefix member_member_, which is matched
            // with startsWith.
            tableName = tableName.replace("%s", "");
            final ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
            for (String name : list) {
                if (name.startsWith(tableName)) {
                    // The declared type contains CHAR, so SQLite gives the column text affinity;
                    // the bracketed length is not enforced.
                    String emailSql = "ALTER TABLE " + name + " ADD COLUMN "
                            + "email" + " varchar[50];";
                    db.execSQL(emailSql);

                    String phoneSql = "ALTER TABLE " + name + " ADD COLUMN "
                            + "phone" + " varchar[20];";
                    db.execSQL(phoneSql);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same scan as the 1-to-2 step, adding a uuid column to each member_member_ table.
     */
    private void updateMemberVersion2to3(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            String tableName = "member_member_%s";
            tableName = tableName.replace("%s", "");
            final ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
            for (String name : list) {
                if (name.startsWith(tableName)) {
                    final String sql = "ALTER TABLE " + name + " ADD COLUMN "
                            + "uuid" + " varchar[50];";
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Existing rows read type as 0 because of the default; an error such as the column already
     * existing is printed and the upgrade continues.
     */
    void updateCompareVersion2to3(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE compare_sync ADD COLUMN type INTEGER default 0;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both ALTERs share one try, so if adding file_url fails, photo_dateline is not attempted.
     */
    void updateCompareVersion3to4(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE compare_sync ADD COLUMN file_url varchar[1000];";
            db.execSQL(sql);
            sql = "ALTER TABLE compare_sync ADD COLUMN photo_dateline bigint;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Existing chat_dateline_record rows get lastmessage as NULL, since no default is given.
     */
    void updateChatRecordVersion1to2(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE " + "chat_dateline_record" + " ADD COLUMN "
                    + "lastmessage" + " TEXT";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds stat, default 0, to each table whose name starts with orgid_, inside its own nested
     * transaction like the member steps.
     */
    void updateChatDbVersion2to3(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            String tableName = "orgid_%s";
            // Removing the placeholder gives the prefix orgid_ for the startsWith test.
            tableName = tableName.replace("%s", "");
            final ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
            for (String name : list) {
                if (name.startsWith(tableName)) {
                    final String sql = "ALTER TABLE " + name + " ADD COLUMN "
                            + "stat" + " INTEGER DEFAULT 0;";
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds file_version to netinfo; errors are printed and not rethrown.
     */
    void updateProvideVersion3to4(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE " + "netinfo" + " ADD COLUMN "
                    + "file_version" + " TEXT;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Existing netinfo rows read createdateline as 0 through the default.
     */
    void updateProvideVersion4to5(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE " + "netinfo" + " ADD COLUMN "
                    + "createdateline" + " BIGINT default 0;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds account through a temporary copy: the four columns go into account_backup, account
     * is dropped and recreated with those same four columns declared without types, the rows are
     * copied back, and the copy is dropped. Any SQLiteException stops the sequence at that
     * statement and is discarded without logging.
     */
    void updateProvidVersion2to3(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE account_backup(_id,domain,name,account_id); ";
            db.execSQL(sql);

            sql = "INSERT INTO account_backup SELECT _id,domain,name,account_id FROM account; ";
            db.execSQL(sql);

            sql = "DROP TABLE account; ";
            db.execSQL(sql);

            sql = "CREATE TABLE account(_id,domain,name,account_id); ";
            db.execSQL(sql);

            sql = "INSERT INTO account SELECT _id,domain,name,account_id FROM account_backup; ";
            db.execSQL(sql);

            sql = "DROP TABLE account_backup;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
        }
    }

    /**
     * Adds dateline to file_sync; failures are discarded without logging.
     */
    void updateFileSync1to2(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE " + "file_sync" + " ADD COLUMN "
                    + "dateline" + " bigint;";
            db.execSQL(sql);
        } catch (SQLiteException e) {

        }
    }

    /**
     * Builds the version 2 layout, dateline included, so a new file needs no upgrade; uripath is
     * the primary key, so a second row with the same uripath is rejected.
     */
    private void createFileSyncTables(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE " + "file_sync" + "("
                    + "uripath" + " varchar[500],"
                    + "member_id" + " int,"
                    + "mount_id" + " int,"
                    + "path" + " varchar[50],"
                    + "filedate" + " char[40],"
                    + "filesize" + " bigint,"
                    + "status" + " int,"
                    + "dateline" + " bigint,"
                    + "PRIMARY KEY (" + "uripath" + "));";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /**
     * Includes lastmessage, so it already matches what the 1-to-2 chat step adds; one row per
     * orgid.
     */
    private void createChatDatelineTable(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE " + "chat_dateline_record" + "("
                    + "orgid" + " int,"
                    + "lastdateline" + " bigint,"
                    + "getmessagedateline" + " bigint,"
                    + "lastmessage" + " TEXT,"
                    + "PRIMARY KEY (" + "orgid" + "));";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * All three tables are created in one try, so a failure on one skips the tables after it, and
     * the exception is discarded.
     */
    private void createCompareTables(SQLiteDatabase db) {
        try {

            // COLLATE NOCASE on the key means SQLite folds ASCII case when comparing, so paths
            // such as A/b and a/B count as the same key.
            String sql = "CREATE TABLE " + "compare_share" + "("
                    + "path" + " varchar[1000] COLLATE NOCASE,"
                    + "dir" + " int, "
                    + "synctype" + " int,"
                    + "local" + " int,"
                    + "org" + " int,"
                    + "PRIMARY KEY (" + "path" + "));";
            db.execSQL(sql);

            sql = "CREATE TABLE " + "compare_version" + "("
                    + "path" + " varchar[1000] COLLATE NOCASE,"
                    + "version" + " int,"
                    + "dateline" + " bigint,"
                    + "changekey" + " char[40],"
                    + "local" + " int,"
                    + "org" + " int,"
                    + "synctype" + " int,"
                    + "PRIMARY KEY (" + "path" + "));";
            db.execSQL(sql);

            // Already contains type, file_url and photo_dateline, so a new compare.db matches
            // version 4 without running the upgrade steps.
            sql = "CREATE TABLE " + "compare_sync" + "("
                    + "path" + " varchar[1000] COLLATE NOCASE,"
                    + "parent" + " varchar[1000] COLLATE NOCASE,"
                    + "filename" + " varchar[40], "
                    + "dir" + " int, "
                    + "filehash" + " char[40],"
                    + "filesize" + " bigint,"
                    + "uuidhash" + " char[40],"
                    + "lasttime" + " bigint,"
                    + "lastid" + " int,"
                    + "lastname" + " varchar[50],"
                    + "creatortime" + " bigint,"
                    + "creatorid" + " int,"
                    + "creatorname" + " varchar[50],"
                    + "lock" + " int,"
                    + "locktime" + " bigint,"
                    + "lockid" + " int,"
                    + "lockname" + " varchar[50],"
                    + "status" + " int,"
                    + "version" + " int,"
                    + "diskversion" + " int,"
                    + "actlast" + " bigint,"
                    + "share" + " int,"
                    + "publish" + " INTEGER default 0,"
                    + "type" + " INTEGER default 0,"
                    + "file_url" + " varchar[1000],"
                    + "photo_dateline" + " bigint,"
                    + "PRIMARY KEY (" + "path" + "));";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /**
     * Builds the version 4 layout directly; with no try/catch, a failure here propagates to the
     * caller that opened the database.
     */
    private void createMountsTable(SQLiteDatabase db) {

        String sql = "CREATE TABLE " + "compare_mounts" + "("
                + "mountid" + " int,"
                + "name" + " varchar[100],"
                + "orgid" + " int,"
                + "orgname" + " varchar[100],"
                + "use" + " bigint,"
                + "total" + " bigint,"
                + "orguse" + " bigint,"
                + "orgtotal" + " bigint,"
                + "orgdescription" + " varchar[500],"
                + "orgfind" + " int,"
                + "orglogurl" + " varchar[200],"
                + "membertype" + " int,"
                + "orgbackground" + " varchar[200],"
                + "property" + " TEXT,"
                + "orgtype" + " INTEGER default 0,"
                + "adddateline" + " bigint default 0,"
                + "PRIMARY KEY (" + "mountid" + "));";
        db.execSQL(sql);

    }

    /**
     * Adds orgbackground; existing rows get NULL.
     */
    private void updateMounts1to2(SQLiteDatabase db) {
        String sql = "ALTER TABLE " + "compare_mounts" + " ADD COLUMN "
                + "orgbackground" + " varchar[200];";
        db.execSQL(sql);

    }

    /**
     * Adds property as TEXT; existing rows get NULL.
     */
    private void updateMounts2to3(SQLiteDatabase db) {
        String sql = "ALTER TABLE " + "compare_mounts" + " ADD COLUMN "
                + "property" + " TEXT;";
        db.execSQL(sql);

    }

    /**
     * Adds orgtype and adddateline, both defaulting to 0 for existing rows; if the first ALTER
     * fails, the second is not run.
     */
    private void updateMounts3to4(SQLiteDatabase db) {
        String sql = "ALTER TABLE " + "compare_mounts" + " ADD COLUMN "
                + "orgtype" + "  INTEGER default 0;";
        db.execSQL(sql);

        sql = "ALTER TABLE " + "compare_mounts" + " ADD COLUMN "
                + "adddateline" + "  bigint default 0;";
        db.execSQL(sql);
    }

    /**
     * netinfo is created before account; an exception in the first leaves the second uncreated.
     */
    void createProviderTable(SQLiteDatabase db) {
        createTableNetInfo(db);
        createTableAccount(db);
    }

    /**
     * Already includes file_version and createdateline, matching version 5. The UNIQUE(uri, _data)
     * ON CONFLICT REPLACE clause makes an insert with an existing uri and _data pair delete the
     * old row and insert the new one, which gets a fresh _id from AUTOINCREMENT unless _id is
     * given.
     */
    private void createTableNetInfo(SQLiteDatabase db) {
        final String sqlSep = " CREATE TABLE " + "netinfo" + " ( "
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uri" + " TEXT NOT NULL, "
                + "_data" + " TEXT NOT NULL,"
                + "lastmodify" + " INTEGER,"
                + "mimetype" + " TEXT,"
                + "status" + " INTEGER default " + 1 + " ,"
                + "title" + " TEXT,"
                + "filehash" + " TEXT,"
                + "current" + " INTEGER default 0, "
                + "total" + " INTEGER,"
                + "operation" + " INTEGER default 0,"
                + "mount_id" + " INTEGER, "
                + "server_path" + " TEXT, "
                + "type" + " INTEGER,"
                + "visible" + " INTEGER default 0,"
                + "sync" + " INTEGER default 0,"
                + "account" + " TEXT NOT NULL,"
                + "upload_server" + " TEXT,"
                + "upload_session" + " TEXT,"
                + "data_type" + " INTEGER default " + 0 + ","
                + "file_version" + " TEXT,"
                + "createdateline" + " BIGINT default 0,"
                + " UNIQUE (" + "uri" + ","
                + "_data" + ") ON CONFLICT REPLACE ) ";
        db.execSQL(sqlSep);
    }

    /**
     * Table for album show records; with version 1 and no upgrade branch, its schema changes only
     * when the file is newly created.
     */
    private void createAlbumShowDatelineTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + "album_show_dateline_record" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "sender" + " varchar[50], "
                + "receiver" + " varchar[1000], "
                + "refer" + " varchar[1000], "
                + "dateline" + " varchar[30], "
                + "filehash" + " varchar[100], "
                + "id" + " varchar[50], "
                + "secret" + " varchar[10], "
                + "like" + " varchar[50], "
                + "avatar" + " varchar[1000], "
                + "phone" + " varchar[20], "
                + "uuidHash" + " varchar[100]);";
        db.execSQL(sql);
    }

    /**
     * UNIQUE(domain, name) ON CONFLICT REPLACE keeps one row per domain and name pair, with the
     * latest insert replacing an earlier one.
     */
    private void createTableAccount(SQLiteDatabase db) {
        final String sqlSep = " CREATE TABLE " + "account" + " ( "
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "domain" + " TEXT,"
                + "name" + " TEXT,"
                + " UNIQUE (" + "domain" + ","
                + "name" + ") ON CONFLICT REPLACE ) ";
        db.execSQL(sqlSep);
    }

    /**
     * Every column except _id is NOT NULL, so inserts missing any of the three fields fail.
     */
    private void createBanksSavedTable(SQLiteDatabase db) {
        String sql = " CREATE TABLE " + "brush_saved_banks" + " ( "
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "bank_name" + " TEXT NOT NULL,"
                + "num_bank_card" + " TEXT NOT NULL,"
                + "name_card_holder" + " TEXT NOT NULL);";
        db.execSQL(sql);
    }

    /**
     * Closes only the helpers that have been created; the instances stay in the static fields and
     * map, and SQLiteOpenHelper reopens a closed one on its next getReadableDatabase or
     * getWritableDatabase call.
     */
    public static void closeAllDB() {
        if (mMountDB != null)
            mMountDB.close();
        if (maps != null) {
            // Walks the map by index; keyAt followed by get returns the helper stored at that
            // index.
            for (int i = 0; i < maps.size(); i++) {
                int key = maps.keyAt(i);

                SQLiteOpenHelper obj = maps.get(key);
                obj.close();
            }
        }
        if (mFileSynDB != null)
            mFileSynDB.close();
        if (mChatDB != null)
            mChatDB.close();
        if (mMemberDB != null)
            mMemberDB.close();
        if (mShowAlbumDB != null)
            mShowAlbumDB.close();
        if (mConfirmDB != null)
            mConfirmDB.close();
        if (mBanksDB != null)
            mBanksDB.close();
    }
}
