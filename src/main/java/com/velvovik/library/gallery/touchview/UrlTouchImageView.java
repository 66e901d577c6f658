/*
 * Stacks a zoomable TouchImageView, a centered progress bar and a centered status text, then fills
 * the image from a background AsyncTask. setUrl loads a cloud file: the task decodes the locally
 * cached copy found by the file's hash, or asks Util.dealDownloadFile to start a gallery download
 * and shows a placeholder with text. setLocalUrl decodes a file path directly. Only the first of
 * these calls starts a task, because mImageLoadTask stays set afterwards, while reExcute starts a
 * fresh task for the stored FileData. isLoclImage, mAttemptTimes and getFileInfoFail are written
 * before or during doInBackground and read in onPostExecute.
 */
package com.velvovik.library.gallery.touchview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovik.library.Config;
import com.velvovik.library.R;
import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.util.Util;

import java.io.File;

public class UrlTouchImageView extends RelativeLayout {
    protected TouchImageView mImageView;

    protected ProgressBar mProgressBar;

    protected TextView mTextView;

    protected Context mContext;

    private FileData mFileData;

    /**
     * Set by setUrl or setLocalUrl before a task starts. doInBackground reads it when it runs to
     * choose the cloud or local branch.
     */
    private boolean isLoclImage;
    /**
     * Counts cached files that existed but failed to decode. It is never reset, so after the
     * second failure no further download is requested and onPostExecute shows the failure text.
     */
    private int mAttemptTimes;
    /**
     * Set to true when no FileData was supplied; a download request sets it back to false.
     */
    private boolean getFileInfoFail;
    /**
     * The placeholder shown when no bitmap is loaded. It stays null if decoding the resource ran
     * out of memory.
     */
    private Bitmap mEmptyBitmap;

    private ImageLoadTask mImageLoadTask;

    /**
     * Uses the caller's placeholder, or decodes no_photo if none is given. Unlike the XML
     * constructors, this one does not put the placeholder on screen yet.
     */
    public UrlTouchImageView(Context ctx, Bitmap emptyBitmap) {
        super(ctx);
        mContext = ctx;
        init();
        mEmptyBitmap = emptyBitmap;
        if (mEmptyBitmap == null) {
            // An OutOfMemoryError here is swallowed, which leaves mEmptyBitmap null; onPostExecute
            // then passes null to setImageBitmap, so no image is shown.
            try {
                mEmptyBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_photo);
            } catch (OutOfMemoryError e) {

            }
        }
    }

    /**
     * mEmptyBitmap is always null at this point, so the default picture is decoded and displayed
     * straight away.
     */
    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        if (mEmptyBitmap == null) {
            try {
                mEmptyBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.show_default_pic);
                mImageView.setImageBitmap(mEmptyBitmap);
            } catch (OutOfMemoryError e) {

            }
        }
    }

    /**
     * Behaves the same as the two-argument constructor, with a style applied.
     */
    public UrlTouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        if (mEmptyBitmap == null) {
            try {
                mEmptyBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.show_default_pic);
                mImageView.setImageBitmap(mEmptyBitmap);
            } catch (OutOfMemoryError e) {

            }
        }
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Children are added in the order image, progress bar, text. Later children draw on top, so
     * the centered text overlays the image. mContext must be an Activity, or the cast below throws
     * ClassCastException.
     */
    protected void init() {
        mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        // Caps the image at 70% of the display height; for example, a 1920 px display gives 1920 *
        // 7 / 10 = 1344 px.
        mImageView.setMaxHeight(((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() * 7 / 10);
        mImageView.setAdjustViewBounds(true);

        // Starts hidden with indeterminate mode turned off. Callers reach it through
        // getProgressBar().
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleInverse);
        LayoutParams ipl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ipl.addRule(CENTER_IN_PARENT);
        mProgressBar.setLayoutParams(ipl);
        mProgressBar.setIndeterminate(false);
        addView(mProgressBar);
        mProgressBar.setVisibility(View.GONE);

        mTextView = new TextView(mContext);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextView.setLayoutParams(textParams);
        int left = getResources().getDimensionPixelSize(R.dimen.gallery_percent_tv_padding_left);
        int top = getResources().getDimensionPixelSize(R.dimen.gallery_percent_tv_padding_top);
        int right = getResources().getDimensionPixelSize(R.dimen.gallery_percent_tv_padding_right);
        int bottom = getResources().getDimensionPixelSize(R.dimen.gallery_percent_tv_padding_bottom);
        mTextView.setPadding(left, top, right, bottom);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.GRAY);
        // The initial "preparing data" text stays in place for a missing file unless onPostExecute
        // replaces it.
        mTextView.setText(R.string.tip_is_preparing_for_data);
        mTextView.setVisibility(View.GONE);
        addView(mTextView);
    }

    /**
     * Has no effect once a task has been created. mFileData is stored only here, so reExcute can
     * reload only after a setUrl call.
     */
    public void setUrl(FileData fileData) {
        isLoclImage = false;
        if (null == mImageLoadTask) {
            mImageLoadTask = new ImageLoadTask();
            mFileData = fileData;
            mImageLoadTask.execute(fileData);
        }

    }

    /**
     * The path is not stored, so reExcute cannot repeat a local load.
     */
    public void setLocalUrl(String url) {
        isLoclImage = true;
        if (null == mImageLoadTask) {
            mImageLoadTask = new ImageLoadTask();
            mImageLoadTask.execute(url);
        }

    }

    /**
     * The argument is a FileData when isLoclImage is false and a path object otherwise. The result
     * is the decoded bitmap, or null to show the placeholder.
     */
    public class ImageLoadTask extends AsyncTask<Object, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(Object... objects) {
            if (!isLoclImage) {// 加载网盘图片
                FileData fileData = (FileData) objects[0];
                if (null == fileData) {
                    getFileInfoFail = true;
                    return null;
                }
                String filehash = fileData.getFilehash();
                // 首先检查本地文件是否存在
                String af_path = Config.getLocalFilePath(filehash);
                File file = new File(af_path);
                if (file.exists()) {
                    Bitmap bitmap = Util.decodeSampledBitmapFromFile(file);
                    // On a decode failure the broken file is deleted. The first failure raises
                    // mAttemptTimes to 1 and requests a new download; the second raises it to 2,
                    // skips the request, and leads onPostExecute to show the failure text.
                    if (null == bitmap) {
                        mAttemptTimes++;
                        file.delete();
                        if (null != fileData && mAttemptTimes < 2) {
                            Util.dealDownloadFile(
                                    mContext,
                                    fileData.getMountId(),
                                    fileData.getFullpath(),
                                    fileData.getFilehash(),
                                    fileData.getFilesize(),
                                    NetColumns.OPERATION_GALLERY,
                                    "",
                                    null);
                        }
                    }
                    // Null here means the decode failed, so onPostExecute falls into its
                    // placeholder branch.
                    return bitmap;
                } else {// 如果本地文件不存在,检查是否有过下载任务
                    if (null == fileData) {
                        getFileInfoFail = true;
                    } else {
                        // Requests a download tagged OPERATION_GALLERY. The task still returns
                        // null, so the placeholder and "preparing" text appear until something
                        // calls reExcute.
                        Util.dealDownloadFile(
                                mContext,
                                fileData.getMountId(),
                                fileData.getFullpath(),
                                fileData.getFilehash(),
                                fileData.getFilesize(),
                                NetColumns.OPERATION_GALLERY,
                                "",
                                null);
                        getFileInfoFail = false;
                    }
                }
                return null;
            } else {// 加载本地相册图片
                // Uses objects[0].toString() as the file path. A failed decode returns null with
                // no retry and leaves mAttemptTimes unchanged.
                String path = objects[0].toString();
                File file = new File(path);
                Bitmap bitmap = Util.decodeSampledBitmapFromFile(file);
                return bitmap;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // Runs on the UI thread. The guard stops a null bitmap reference from being used if
            // the views are absent.
            if (null == mImageView || null == mProgressBar) {
                return;
            }
            if (null != bm) {
                mImageView.setScaleType(ScaleType.MATRIX);
                mImageView.setImageBitmap(bm);
                mImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mTextView.setVisibility(View.GONE);
            } else {
                // Fewer than two decode failures: the view shows the placeholder with CENTER_CROP
                // and the status text, and switches to the failure message only when FileData was
                // missing.
                if (mAttemptTimes < 2) {
                    mImageView.setScaleType(ScaleType.CENTER_CROP);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImageBitmap(mEmptyBitmap);
                    mTextView.setVisibility(View.VISIBLE);
                    if (getFileInfoFail) {
                        mTextView.setText(R.string.tip_open_image_failed);
                    }
                } else {// 打开次数过多，提示打开文件失败
                    // From the second decode failure on, this branch changes only the text and the
                    // progress bar. The image and text visibility stay as an earlier call left
                    // them.
                    mTextView.setText(R.string.tip_open_image_failed);
                    mProgressBar.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Builds a new task because an AsyncTask instance can execute only once. It replaces any
     * earlier task without checking whether that one has finished, and it uses whatever
     * isLoclImage was last set to.
     */
    public void reExcute() {
        if (null != mFileData) {
            mImageLoadTask = new ImageLoadTask();
            mImageLoadTask.execute(mFileData);
        }
    }

}
