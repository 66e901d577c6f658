/*
 * Holds the library's fixed client values and a set of static accessors over one private
 * SharedPreferences file. These cover the auth token, the account id, a push-bind flag for each
 * version, and the upload, push and sync options, each read with its own default. The path helpers
 * build folders under external storage: root, then one folder per account, then one per mount.
 * Every path helper except getLocalFilePath creates its folder before returning it. The user
 * folder depends on the account id stored in these same preferences, so it changes after
 * saveAccountId.
 */
package com.velvovik.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * The library's settings: client credentials, local storage paths and the user's preferences
 * (token, account id, sync options), kept in one SharedPreferences file.
 */
public class Config {
    public static final String CLIENT_ID = "velvovik_android";
    public static final String CLIENT_SECRET = "velvovik_android_secret";
    /** Thumbnail of a file sent in chat: first %s the mount's hash, second the filehash. */
    public static final String FILE_THUMBNAIL_FORMAT = HttpEngine.URL_API + "/1/file/thumbnail?hash=%s&filehash=%s";
    /**
     * Read once, when the class is first loaded.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

    private static final String PREFS = "velvovik_config";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_ACCOUNT_ID = "account_id";
    /**
     * Prefix only: the version string is appended, so each version keeps its own bind flag.
     */
    private static final String KEY_PUSH_BIND = "push_bind_";
    private static final String KEY_COMPRESS_UPLOAD = "compress_upload";
    private static final String KEY_ACCESS_PUSH_MESSAGE = "access_push_message";
    /**
     * Public so callers can write these values through setSpConfirmFirst or read them from
     * getPrefs directly.
     */
    public static final String KEY_SYNC_MOUNT_ID = "sync_mount_id";
    public static final String KEY_SYNC_MOUNT_DIRS = "sync_mount_dirs";
    public static final String KEY_SYNC_STATUS = "sync_status";
    private static final String ROOT_DIR = "velvovik";
    private static final String SYNC_PATH = "相机同步";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        // Missing token reads as "", while a missing refresh token below reads as null.
        return getPrefs(context).getString(KEY_TOKEN, "");
    }

    public static void saveToken(String token, Context context) {
        getPrefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getRefreshToken(Context context) {
        return getPrefs(context).getString(KEY_REFRESH_TOKEN, null);
    }

    public static void saveAccountId(Context context, int accountId) {
        getPrefs(context).edit().putInt(KEY_ACCOUNT_ID, accountId).apply();
    }

    public static int getAccountId(Context context) {
        // 0 when no account has been saved yet, which makes getUserPath give a "user_0" folder.
        return getPrefs(context).getInt(KEY_ACCOUNT_ID, 0);
    }

    public static boolean getPushBindState(Context context, String version) {
        return getPrefs(context).getBoolean(KEY_PUSH_BIND + version, false);
    }

    public static boolean getCompressUploadStatus(Context context) {
        return getPrefs(context).getBoolean(KEY_COMPRESS_UPLOAD, false);
    }

    public static boolean getSettingAccessPushMessage(Context context) {
        // The only option here that defaults to true.
        return getPrefs(context).getBoolean(KEY_ACCESS_PUSH_MESSAGE, true);
    }

    /** Sync options by key: "SyncWifi", "SyncImage", "SyncMovie", "SyncMusic", "SynLowPowerFlag". */
    public static boolean getSyncMountCheck(Context context, String key) {
        // The key is used as the preference name itself, with no prefix.
        return getPrefs(context).getBoolean(key, false);
    }

    public static String getSyncMountDirs(Context context) {
        return getPrefs(context).getString(KEY_SYNC_MOUNT_DIRS, "");
    }

    public static int getSyncMountId(Context context) {
        return getPrefs(context).getInt(KEY_SYNC_MOUNT_ID, 0);
    }

    public static boolean getSyncStatus(Context context) {
        return getPrefs(context).getBoolean(KEY_SYNC_STATUS, false);
    }

    /** Server folder that automatic sync uploads into. */
    public static String getSyncPath() {
        return SYNC_PATH;
    }

    /**
     * Writes any boolean under any key, so it can set the sync options read by getSyncMountCheck.
     */
    public static void setSpConfirmFirst(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getRootPath() {
        return mkdirs(SDCARD_PATH + File.separator + ROOT_DIR);
    }

    /** Folder of the signed-in account, ending with a separator. */
    public static String getUserPath() {
        // Reads the account id through the application's own context, not through a caller's.
        int accountId = getAccountId(CustomApplication.getInstance());
        // With account id 12, the result is root + "/user_12/", with a trailing separator so
        // callers can append names directly.
        return mkdirs(getRootPath() + File.separator + "user_" + accountId) + File.separator;
    }

    public static String getPhotosRootPath() {
        return mkdirs(getRootPath() + File.separator + "photos");
    }

    /** Folder of one mount's databases, ending with a separator. */
    public static String getMountDBPath(int mountId) {
        // For mount 5 under account 12, this gives root + "/user_12/mount_5/". Both folders are
        // created along the way.
        return mkdirs(getUserPath() + "mount_" + mountId) + File.separator;
    }

    /** Local copy of a file, named by its filehash. */
    public static String getLocalFilePath(String filehash) {
        // Builds the path only: the "file" folder is not created here.
        return getRootPath() + File.separator + "file" + File.separator + filehash;
    }

    /**
     * Returns the path whether or not creating the folder worked.
     */
    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
