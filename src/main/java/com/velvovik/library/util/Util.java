/*
 * Groups static helpers used across the library and the app. Several of them read the process-wide
 * CustomApplication instance instead of a passed Context and return a fallback such as false, null
 * or "unknown" when it is null. Session helpers work through Config, UtilOffline and HttpEngine.
 * Download queuing goes through NetManager's transfer rows, and the file copy and local file
 * lookups resolve paths through Config.getLocalFilePath.
 */
package com.velvovik.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.net.DownloadRunnable;
import com.velvovik.library.net.NetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Shared helpers of the library and the app: network state, session, strings, files, bitmaps, UI. */
public class Util {
    private static final String LOG_TAG = "Util";
    /** Key of the user-info cache file's XOR scrambling. */
    private static final char XOR_KEY = 0x5A;
    /**
     * Longest side, in pixels, that decodeSampledBitmapFromFile samples a bitmap down to.
     */
    private static final int MAX_BITMAP_SIDE = 1280;

    // ---- network ----

    /** True when the application's ConnectivityManager reports a connected network. */
    public static boolean isNetworkAvailableEx() {
        // Reads the application instance, so no caller context is needed; before the application
        // exists the result is false.
        Context context = CustomApplication.getInstance();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only for a connected Wi-Fi network; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---- session ----

    /** True when a token is stored for the signed-in account. */
    public static boolean checkToken(Context context) {
        // An empty stored token counts as signed out, which is what logOut leaves behind.
        return context != null && !TextUtils.isEmpty(Config.getToken(context));
    }

    /**
     * Ends the session: the stored token and account id, the cached user info and the engine's
     * in-memory credentials are dropped and queued transfers stopped. With clearUserData the
     * account's local folder (its databases) goes too.
     */
    public static void logOut(Context context, boolean clearUserData) {
        if (clearUserData) {
            UtilOffline.delUserAppPath();
        }
        // Storing "" and account id 0 is what makes checkToken return false afterwards.
        Config.saveToken("", context);
        Config.saveAccountId(context, 0);
        UtilOffline.delUserInfo();
        HttpEngine.realseEngine();
        CustomApplication app = CustomApplication.getInstance();
        // The upload manager is used without its own null check, so it must exist whenever the
        // download manager does. removeAllTask runs once on the download manager and for both 0
        // and 1 on the upload manager.
        if (app != null && app.getDownLoadManager() != null) {
            app.getDownLoadManager().removeAllTask(0);
            app.getUploadManager().removeAllTask(0);
            app.getUploadManager().removeAllTask(1);
        }
    }

    public static String osInfo() {
        // Result has the form "<manufacturer> <model>; Android <release>".
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
    }

    /** The device's id (ANDROID_ID). */
    public static String osIMIE() {
        Context context = CustomApplication.getInstance();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing application or an empty id gives "unknown", so callers always get a non-empty
        // string.
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    /** Base64 of the HMAC-SHA1 of data under key; "" on failure. */
    public static String getHmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // Key and data are both taken as UTF-8 bytes. A null key or null data throws inside
            // the try and so yields "".
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // The 20-byte SHA1 digest becomes 28 Base64 characters, ending in one '=' pad.
            return Base64.encodeBytes(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "getHmacSha1: " + e);
            return "";
        }
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any lookup failure falls through to "".
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static long getUnixDateline() {
        // Whole seconds; the millisecond remainder is dropped.
        return System.currentTimeMillis() / 1000;
    }

    // ---- strings ----

    /** Last part of a path; a folder keeps its trailing slash ("a/b/" gives "b/"). */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        // Example: "a/b/" strips to "a/b", takes "b" and returns "b/". "a/c.txt" gives "c.txt",
        // and a path with no slash comes back whole, since lastIndexOf gives -1 and the cut starts
        // at 0.
        boolean dir = path.endsWith("/");
        String p = dir ? path.substring(0, path.length() - 1) : path;
        String name = p.substring(p.lastIndexOf('/') + 1);
        return dir ? name + "/" : name;
    }

    public static String strArrayToString(String[] array, String separator) {
        return TextUtils.join(separator, array);
    }

    /** XOR-scrambles each character; applying it twice gives the original text. */
    public static String strEnDecodeXor(String str) {
        if (str == null) {
            return null;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ XOR_KEY);
        }
        return new String(chars);
    }

    // ---- files ----

    /** Deletes a file or a whole folder tree. */
    public static void deleteFile(String path) {
        if (path != null) {
            deleteRecursive(new File(path));
        }
    }

    private static void deleteRecursive(File file) {
        // listFiles returns null for a plain file, so the recursion stops there. Children are
        // removed first because File.delete cannot remove a non-empty folder. A path that does not
        // exist does nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** Copies the content to the local file store under its filehash. */
    public static boolean copyFile(Context context, Uri uri, String filehash) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The destination is named by the filehash under Config's local file path, and its
            // parent folders are created first.
            File dest = new File(Config.getLocalFilePath(filehash));
            dest.getParentFile().mkdirs();
            in = UtilFile.open(context, uri);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Any exception, including a failure to open the source, is logged and gives false.
            return true;
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "copyFile: " + e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The file path behind a media content Uri, or the Uri's own path for a file Uri. */
    public static String getRealPathFromURI(Uri uri) {
        // Non-content schemes, such as file Uris, return the Uri's own path.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = CustomApplication.getInstance().getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // Returns the first row's DATA column. With no row, or when the query throws, the
            // result is null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "getRealPathFromURI: " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Opens a media-store Uri through the file it names; null when it names none. */
    public static InputStream getSysInputStream(Context context, Uri uri) {
        try {
            String path = getRealPathFromURI(uri);
            // Only a path that names an existing file is opened; the caller must close the
            // returned stream.
            if (path != null && new File(path).exists()) {
                return new FileInputStream(path);
            }
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "getSysInputStream: " + e);
        }
        return null;
    }

    // ---- bitmaps ----

    /** Decodes an image scaled down by powers of two to at most 1280 px a side; null if undecodable. */
    public static Bitmap decodeSampledBitmapFromFile(File file) {
        if (file == null || !file.exists() || file.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Example: a 4000x3000 image needs 4000/1 and then 4000/2 = 2000 above 1280, so sample
        // ends at 4, giving 1000x750. An undecodable file leaves outWidth at -1, so sample stays 1
        // and the second decode returns null.
        while (options.outWidth / sample > MAX_BITMAP_SIDE || options.outHeight / sample > MAX_BITMAP_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static void bitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Parent folders are created, and the bitmap is always written as JPEG at quality 80
            // whatever extension the path has.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "bitmapToFile: " + e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- UI and formatting ----

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, then 5.0, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /** Seconds since 1970 as "yyyy-MM-dd HH:mm". */
    public static String formateTime(long seconds) {
        // Seconds are multiplied by 1000 for Date and formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static void openFile(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, this is only logged and the call returns normally.
            DebugFlag.logException(LOG_TAG, "openFile: no viewer for " + mimeType);
        }
    }

    /** Opens a downloaded file with the viewer for its name's MIME type. */
    public static void openLocalFile(Context context, String path, String name, long dateline) {
        File file = new File(path);
        if (!file.exists()) {
            // The path is tried as given first, then as a key under Config.getLocalFilePath. If
            // neither file exists, nothing opens.
            file = new File(Config.getLocalFilePath(path));
        }
        if (!file.exists()) {
            return;
        }
        // The MIME type comes from name, not from the file on disk, through the application's
        // mapping.
        openFile(context, Uri.fromFile(file), CustomApplication.getInstance().getFileMimeType(name));
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view so a window token exists even when nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Queues the download of a file into the local store, unless one for the same path and kind
     * is already waiting or running.
     */
    public static void dealDownloadFile(Context context, int mountId, String fullpath, String filehash, long size,
                                        int operation, String version,
                                        DownloadRunnable.DownloadProgressListener listener) {
        // Looks up the transfer row for this fullpath with kind 0.
        Cursor c = NetManager.getSpecialItem(context, fullpath, 0);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int status = c.getInt(NetManager.COLUMNS_STATUS);
                    // A row in status 1 or 3 leaves the queue untouched. Any other status, or no
                    // row at all, leads to a fresh row below.
                    if (status == 1 || status == 3) {
                        return;
                    }
                }
            } finally {
                // The cursor is closed even on the early return.
                c.close();
            }
        }
        // Deleting before adding leaves at most one kind-0 row for this fullpath.
        NetManager.deleteSpecialItem(context, fullpath, 0);
        NetManager.addDownloadInfo(context, mountId, fullpath, filehash, size, operation, 0, version, listener);
    }
}
