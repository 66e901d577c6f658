package com.ixnezo.shoushua.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import java.io.File;

/**
 * Takes a photo with the camera app into a file of the app (result code
 * Constants.REQUESTCODE_PICK_FROM_CAMERA) and shows it in the given ImageView when it comes back.
 */
public class UtilGetHeadImage {

    /** File of the last photo asked for. */
    public static String photoPath;

    private final Activity mActivity;
    private ImageView mIB_HeadImg;

    public UtilGetHeadImage(Activity activity, ImageView headImg) {
        mActivity = activity;
        mIB_HeadImg = headImg;
    }

    public void setmIB_HeadImg(ImageView headImg) {
        mIB_HeadImg = headImg;
    }

    public void captureImageInitialization() {
        File dir = mActivity.getExternalFilesDir("AuthPhoto");
        if (dir == null) {
            dir = new File(mActivity.getFilesDir(), "AuthPhoto");
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, Constants.REQUESTCODE_PICK_FROM_CAMERA);
    }

    /** The photo's path after a successful capture (and shows it), else null. */
    public String teamDealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Constants.REQUESTCODE_PICK_FROM_CAMERA || resultCode != Activity.RESULT_OK
                || photoPath == null || !new File(photoPath).exists()) {
            return null;
        }
        if (mIB_HeadImg != null) {
            mIB_HeadImg.setImageBitmap(HandBrushImageUtil.getImageByteArray(photoPath));
        }
        return photoPath;
    }
}
