/*
 * Shows the recommendation images passed in by the caller as a gallery-style pager and lets the
 * user save or share the page currently in view. The caller supplies a RecommShareData under
 * "data" and a start position under "index". The image list, phone number, share URL and name go
 * to MyViewpagerAdapter, which calls back click1 to close the screen. Both buttons first ask for
 * storage permission through MPermissionUtils, whose answer arrives via
 * onRequestPermissionsResult. Saving renders the current page with saveBitmap; the download path
 * does this on a worker thread and reports through the handler, which reads the file field that
 * saveBitmap set.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.MyViewpagerAdapter;
import com.ixnezo.shoushua.data.RecommShareData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.MyGallyPageTransformer;
import com.xiumin.shoushua.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 推荐好友分享页面
 */
public class RecommActivity extends BaseActionBarActivity implements MyViewpagerAdapter.Callback {
    /**
     * Narrower than the screen so neighbouring pages show at the sides; it receives touches
     * forwarded from touchLayer.
     */
    private ViewPager vp;
    private MyViewpagerAdapter viewpagerAdapter;
    private RecommShareData itemEntity;
    /**
     * Page to open first, taken from the "index" extra, which is the grid position tapped in
     * RecommErweimaActivity; defaults to 0.
     */
    private int index;
    private UserData userData;
    private ImageView tuiguang_download;
    private ImageView tuiguang_share;
    private LinearLayout prent_ll;
    /**
     * Full-width layer over the pager area; its touches are handed to vp so a swipe anywhere
     * across the screen turns pages.
     */
    private LinearLayout touchLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomm);
        initView();
    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // Without a valid account the screen closes before any view is set up; onCreate does
        // nothing after initView, so returning here is enough.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        vp = (ViewPager) findViewById(R.id.vp);
        touchLayer = (LinearLayout) findViewById(R.id.a);
        // The caller must pass this extra, because its image list feeds the adapter further down.
        itemEntity = (RecommShareData) getIntent().getParcelableExtra("data");
        index = getIntent().getIntExtra("index", 0);
        DebugFlag.logBugTracer(index + "==================");
        tuiguang_download = (ImageView) findViewById(R.id.tuiguang_download);
        tuiguang_share = (ImageView) findViewById(R.id.tuiguang_share);
        // The touch layer height keeps an 850:750 ratio to the screen width; with
        // Constants.displayWidth 1080 it is 850 * 1080 / 750 = 1224 px. Multiplying before
        // dividing avoids losing precision to integer division.
        int touchHeight = 850 * Constants.displayWidth / 750;
        // Keeps up to three pages on each side of the current one attached, so the side pages stay
        // drawn in the gallery layout.
        vp.setOffscreenPageLimit(3);
        // The pager width is two thirds of the screen width, e.g. 1080 px gives 720 px, leaving
        // room for the neighbouring pages at the edges.
        int size = (int) (getResources().getDisplayMetrics().widthPixels * 4.0f / 6.0f);
        ViewGroup.LayoutParams viewHolderParams = vp.getLayoutParams();
        // A pager without layout params gets new ones of that width and full height; otherwise
        // only the width is changed.
        if (viewHolderParams == null) {
            viewHolderParams = new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            viewHolderParams.width = size;
        }
        LinearLayout.LayoutParams vps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                touchHeight);
        touchLayer.setLayoutParams(vps);
        vp.setLayoutParams(viewHolderParams);
        vp.setPageMargin(getResources().getDimensionPixelSize(com.velvovik.library.R.dimen.activity_horizontal_margin));
        // The first argument asks the pager to draw pages in reverse order; MyGallyPageTransformer
        // sets how each page looks as it scrolls.
        vp.setPageTransformer(true, new MyGallyPageTransformer());
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the pager's own result tells the layer whether the event was consumed,
                // so the rest of the gesture keeps going to vp.
                return vp.dispatchTouchEvent(event);
            }
        });
        viewpagerAdapter = new MyViewpagerAdapter(itemEntity.getImgInfo(), this, HandBrushUtil.getPhoneNum(this),
                userData.getShareUrl(), this, userData.getName());
        vp.setAdapter(viewpagerAdapter);
        // Set after the adapter so the starting index refers to a loaded page.
        vp.setCurrentItem(index);
        tuiguang_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons use request code 1; the result reaches this listener through
                // onRequestPermissionsResult below.
                MPermissionUtils.requestPermissionsResult(RecommActivity.this, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}//动态获取的权限数组
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The save runs off the main thread. saveDoneWhat (or saveFailedWhat)
                                // is then posted so the scan broadcast and the toast run on the
                                // handler's thread.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getCurrentView gives the page now shown; saveBitmap also
                                        // sets the file field that the handler reads afterwards.
                                        boolean saved = saveBitmap(viewpagerAdapter.getCurrentView());
                                        Message message = new Message();
                                        message.what = saved ? saveDoneWhat : saveFailedWhat;
                                        handler.sendMessage(message);
                                    }
                                });
                                thread.start();
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(RecommActivity.this);//权限被拒绝弹框
                            }
                        });
            }
        });
        tuiguang_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissionUtils.requestPermissionsResult(RecommActivity.this, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}//动态获取的权限数组
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Here the save runs on the calling thread and must succeed before
                                // anything is shared; on failure only a toast is shown.
                                if (!saveBitmap(viewpagerAdapter.getCurrentView())) {
                                    UtilDialog.showNormalToast("保存失败");
                                    return;
                                }
                                Intent sendIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                ArrayList<Uri> uriList = new ArrayList<>();
                                String rootPath = Environment.getExternalStorageDirectory().
                                        getAbsolutePath() + "/";

                                // file was just set by the successful saveBitmap call above.
                                File file1 = new File(file.getAbsolutePath());
                                if (file1.exists()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        uriList.add(Uri.fromFile(file1));
                                    } else {
                                        Uri imageUri = null;
                                        try {
                                            imageUri = Uri.parse(MediaStore.Images.Media.insertImage(RecommActivity.this.getContentResolver(),
                                                    file1.getAbsolutePath(), file1.getName(), null));
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        uriList.add(imageUri);
                                    }
                                }

                                // The list holds at most one URI; if the file is missing it is
                                // empty and the chooser still opens.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                                shareIntent.setType("image/*");
                                startActivity(Intent.createChooser(shareIntent, "分享到"));
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(RecommActivity.this);//权限被拒绝弹框
                            }
                        });
            }
        });
    }

    /**
     * Last file written by saveBitmap; read by the share path and by the handler after a save, so
     * it is shared between the worker thread and the main thread.
     */
    private File file;

    /**
     * Draws the view at its current size into a bitmap and writes it as a PNG to the root of
     * external storage, named yyyyMMddHHmmss.png. Two saves within the same second reuse the name
     * and overwrite. The file field is assigned only when storage is mounted. Returns whether the
     * file was written.
     */
    public boolean saveBitmap(View v) {
        String timestamp;
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        timestamp = df.format(new Date());
        String fileName = timestamp + ".png";
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        // The view must already be laid out, because a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName);
            // Failures from createNewFile are only logged; opening the stream below is what
            // decides success.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //SD卡可用
            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(file);
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
                fo.flush();
                fo.close();
                // True only once the flush and close have succeeded; any exception falls through
                // to return false.
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Declared as final ints with constant initializers so they can serve as case labels in
     * handleMessage.
     */
    private final int saveDoneWhat = 1;
    private final int saveFailedWhat = 2;
    /**
     * Created together with the activity on the main thread, so messages from the save thread are
     * handled there, where the toasts and the broadcast are made.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case saveDoneWhat:
                    // Asks the media scanner to index the new PNG so it appears in the gallery.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    scanIntent.setData(uri);
                    sendBroadcast(scanIntent);
                    UtilDialog.showNormalToast("保存成功");
                    break;
                case saveFailedWhat:
                    UtilDialog.showNormalToast("保存失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void click1() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissionUtils, which calls the granted or denied listener set by
        // the button that asked.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
