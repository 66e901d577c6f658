package com.velvovik.library.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.LruCache;

import java.io.File;

/**
 * Image loader of an activity: a memory cache sized to an eighth of the heap plus a disk cache
 * folder under the app's cache dir. Activities pause it (setExitTasksEarly) while not visible and
 * close it when destroyed.
 */
public class ImageFetcher {
    private final Context mContext;
    private final int mImageSize;
    private LruCache<String, Bitmap> mMemoryCache;
    private File mDiskCacheDir;
    private volatile boolean mExitTasksEarly;

    public ImageFetcher(Context context, int imageSize) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mImageSize = imageSize;
    }

    public void addImageCache(FragmentActivity activity, String diskCacheDirName) {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
        mDiskCacheDir = new File(activity.getCacheDir(), diskCacheDirName);
        if (!mDiskCacheDir.exists()) {
            mDiskCacheDir.mkdirs();
        }
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }

    public void closeCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
            mMemoryCache = null;
        }
    }
}
