/*
 * Reads and writes files for the library. getFileInfo opens a local path or content Uri through
 * open and streams it once, hashing with SHA-1 and counting bytes together, then gets a name from
 * getFileName. readFileData and writeFileData move a whole file as text in a caller-given
 * encoding. getFileInfo, readFileData and writeFileData catch their own exceptions, log them
 * through DebugFlag and return null, "" or nothing, so callers must check those values.
 */
package com.velvovik.library.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.Locale;

/** File helpers: name, size and SHA-1 hash of a local file or content Uri, and text read/write. */
public class UtilFile {
    private static final String LOG_TAG = "UtilFile";
    /**
     * Matched as suffixes of the lower-cased name, so each entry must be lower case and include
     * the dot.
     */
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static class FileInfo {
        public String filehash;
        public String filename;
        public long filesize;
    }

    /** Name, size and lower-case hex SHA-1 of the content; null when it cannot be read. */
    public static FileInfo getFileInfo(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = open(context, uri);
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            long size = 0;
            int n;
            // Stops when read returns 0 or -1. size counts only bytes actually hashed, so filesize
            // always describes the same content as filehash.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
                size += n;
            }
            FileInfo info = new FileInfo();
            // SHA-1 gives 20 bytes, so the hash is always 40 hex characters.
            info.filehash = toHex(digest.digest());
            info.filesize = size;
            // The name is looked up only after hashing succeeds. If the provider query fails,
            // getFileName falls back to the path's last segment instead of failing the whole call.
            info.filename = getFileName(context, uri);
            return info;
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "getFileInfo: " + e);
            return null;
        } finally {
            // Runs on success and failure alike; in is still null when open threw.
            close(in);
        }
    }

    public static String getFileName(Context context, Uri uri) {
        // Content Uris ask the provider's DISPLAY_NAME first. A null cursor, an empty cursor or a
        // query error falls through to the path-based name below.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                DebugFlag.logException(LOG_TAG, "getFileName: " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return new File(uri.getPath()).getName();
    }

    public static boolean isImageFile(String filename) {
        if (filename == null) {
            return false;
        }
        // Locale.US keeps lower-casing independent of the device language, so "PHOTO.JPG" always
        // becomes "photo.jpg" and matches ".jpg".
        String lower = filename.toLowerCase(Locale.US);
        for (String ext : IMAGE_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /** The whole file as text; "" when it cannot be read. */
    public static String readFileData(String path, String encoding) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized once from the file's length. The loop below is needed because
            // one read may return fewer bytes than asked.
            byte[] data = new byte[(int) new File(path).length()];
            int off = 0;
            int n;
            // Ends at a full buffer or at end of stream, whichever comes first. Only the off bytes
            // read are decoded.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            // An unknown encoding name throws here and ends in the catch, returning "".
            return new String(data, 0, off, encoding);
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "readFileData: " + e);
            return "";
        } finally {
            close(in);
        }
    }

    /** Replaces the file with the text, creating parent folders as needed. */
    public static void writeFileData(String path, String data, String encoding) {
        OutputStreamWriter out = null;
        try {
            File file = new File(path);
            // The mkdirs result is not checked. If the folder is still missing, FileOutputStream
            // throws and the catch logs it.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // FileOutputStream without append truncates an existing file, so old content never
            // survives past the new text.
            out = new OutputStreamWriter(new FileOutputStream(file), encoding);
            out.write(data);
            out.flush();
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "writeFileData: " + e);
        } finally {
            close(out);
        }
    }

    /**
     * A null scheme (a bare path parsed as a Uri) or file: is opened directly from the path. Any
     * other scheme goes through the content resolver.
     */
    static InputStream open(Context context, Uri uri) throws Exception {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0..255. For example, byte -1 becomes 255 and
            // prints "ff" rather than "ffffffff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Swallows close errors so that cleanup in a finally block cannot replace the method's result
     * or exception.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
