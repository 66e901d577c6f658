package com.velvovik.library.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvovik.library.data.ImageData;
import com.velvovik.library.util.DebugFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one kind of media from the MediaStore: the items added after a given time (ms) that lie
 * in one of the given folders, newest first.
 */
public abstract class AbstractProvider {
    protected final Context mContext;

    public AbstractProvider(Context context) {
        mContext = context;
    }

    protected abstract Uri getContentUri();

    /**
     * @param dirs          folders to take items from, joined by separator
     * @param separator     what joins the folders in dirs
     * @param afterDateline only items added after this time (ms) are listed
     */
    public List<?> getList(String dirs, String separator, long afterDateline) {
        List<ImageData> list = new ArrayList<ImageData>();
        String[] folders = dirs.split(java.util.regex.Pattern.quote(separator));
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(getContentUri(), projection,
                    MediaStore.MediaColumns.DATE_ADDED + " > ?", new String[]{String.valueOf(afterDateline / 1000)},
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && inFolders(path, folders)) {
                    list.add(new ImageData(path, String.valueOf(cursor.getLong(2)), cursor.getLong(1),
                            cursor.getLong(3) * 1000));
                }
            }
        } catch (Exception e) {
            DebugFlag.logException(getClass().getSimpleName(), "getList: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static boolean inFolders(String path, String[] folders) {
        for (String folder : folders) {
            if (folder.length() > 0 && path.startsWith(folder.endsWith("/") ? folder : folder + "/")) {
                return true;
            }
        }
        return false;
    }
}
