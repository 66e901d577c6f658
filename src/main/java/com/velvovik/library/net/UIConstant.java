/*
 * Builds the transfer-queue broadcast intents. Every public factory calls create with its own
 * action, and create copies the same FileSyncDBItemInfo fields into the extras named by the EXTRA
 * constants, so receivers can read every action the same way.
 */
package com.velvovik.library.net;

import android.content.Intent;

/**
 * Broadcasts of the transfer queue. Each intent carries the row's id, server path, local file,
 * filehash, mount id and status as extras.
 */
public class UIConstant {
    /**
     * Receivers must filter on exactly these strings to get the broadcasts.
     */
    public static final String ACTION_DOWNLOAD = "com.velvovik.library.action.DOWNLOAD";
    public static final String ACTION_ERROR = "com.velvovik.library.action.ERROR";
    public static final String ACTION_OPEN = "com.velvovik.library.action.OPEN";
    public static final String ACTION_SHARE = "com.velvovik.library.action.SHARE";
    public static final String ACTION_UPLOAD_COMPLETE = "com.velvovik.library.action.UPLOAD_COMPLETE";
    public static final String ACTION_GALLERY = "com.velvovik.library.action.GALLERY";
    public static final String ACTION_VERSION_VIEW = "com.velvovik.library.action.VERSION_VIEW";

    /**
     * The same key strings must be used by sender and receivers; changing one breaks reading on
     * the other side.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_FULLPATH = "fullpath";
    public static final String EXTRA_LOCAL_PATH = "local_path";
    public static final String EXTRA_FILEHASH = "filehash";
    public static final String EXTRA_MOUNT_ID = "mount_id";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_TITLE = "title";

    private static Intent create(String action, FileSyncDBItemInfo info) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ID, info.mId);
        // When mType is 2, fullpath gets mServerPath and local_path gets mUri. For any other
        // mType, fullpath gets mUri and local_path gets mFileName, so what mUri holds depends on
        // the row's type.
        intent.putExtra(EXTRA_FULLPATH, info.mType == 2 ? info.mServerPath : info.mUri);
        intent.putExtra(EXTRA_LOCAL_PATH, info.mType == 2 ? info.mUri : info.mFileName);
        intent.putExtra(EXTRA_FILEHASH, info.mfilehash);
        intent.putExtra(EXTRA_MOUNT_ID, info.mMountId);
        intent.putExtra(EXTRA_STATUS, info.mStatus);
        intent.putExtra(EXTRA_TITLE, info.mTtitle);
        return intent;
    }

    /**
     * Each factory differs only in the action it passes to create.
     */
    public static Intent createDownload(FileSyncDBItemInfo info) {
        return create(ACTION_DOWNLOAD, info);
    }

    public static Intent createOpenAfter(FileSyncDBItemInfo info) {
        return create(ACTION_OPEN, info);
    }

    public static Intent createShareAfter(FileSyncDBItemInfo info) {
        return create(ACTION_SHARE, info);
    }

    public static Intent createGalleryAfter(FileSyncDBItemInfo info) {
        return create(ACTION_GALLERY, info);
    }

    public static Intent createVersionViewAfter(FileSyncDBItemInfo info) {
        return create(ACTION_VERSION_VIEW, info);
    }

    public static Intent createUploadComplete(FileSyncDBItemInfo info) {
        return create(ACTION_UPLOAD_COMPLETE, info);
    }
}
