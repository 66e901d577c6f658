/*
 * Shows a payment QR code for the codeUrl intent extra, with the amount extra printed beside it,
 * once HandBrushUtil.checkAccountSign accepts the current user; otherwise the activity finishes
 * before any view is set up. createQRImage turns a string into a black-and-white Bitmap with
 * ZXing, and an apiId 122 reply can replace the shown code with a new one. A long press on the
 * code area asks for storage permission, draws that area into a PNG on a worker thread and reports
 * back through handler, which on success asks the media scanner to index the file. Alongside this,
 * an AMap location client is started and stopped after its first fix.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnezo.shoushua.data.QrCodeData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 类描述：二维码
 *
 */
public class QRCodeActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener, AMapLocationListener {
    private LinearLayout prent_ll;
    private ImageView qrcode_return;
    private ImageView qrcode_erweima;
    private LinearLayout qrcode_ll;
    private TextView qrcode_amount;
    /**
     * Holds the last generated code; createQRImage returns this field, including after an encoding
     * error.
     */
    Bitmap bitmap;
    private String amount;
    private String codeUrl;
    private UserData userData;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    private AMapLocation aMapLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // 校验是否登录，验证资料是否齐全
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
        } else {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        // stopLocation ends updates and onDestroy releases the client; the field is then cleared
        // so a second destroy does nothing here.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    private void initView() {
        // Location starts before the extras are read; it plays no part in the code drawn below.
        getLocation();
        amount = getIntent().getStringExtra("amount");
        codeUrl = getIntent().getStringExtra("codeUrl");
        qrcode_return = (ImageView) findViewById(R.id.qrcode_return);
        qrcode_erweima = (ImageView) findViewById(R.id.qrcode_erweima);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        qrcode_ll = (LinearLayout) findViewById(R.id.qrcode_ll);
        qrcode_amount = (TextView) findViewById(R.id.qrcode_amount);
        Utils.fullScreen(this, prent_ll, R.color.qrcode);
        qrcode_return.setOnClickListener(this);
        qrcode_amount.setText("￥" + amount);
        // A null or empty codeUrl yields a null bitmap, which leaves the image view empty.
        qrcode_erweima.setImageBitmap(createQRImage(codeUrl));

        qrcode_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Request code 1; the listener decides what happens once the user answers.
                MPermissionUtils.requestPermissionsResult(QRCodeActivity.this, 1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Saving runs off the main thread; the outcome comes back as
                                // SAVE_BITMAP_SUCCESS or SAVE_BITMAP_FAILED through handler, which
                                // shows the toast on the main thread.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean saved = saveBitmap(qrcode_ll);
                                        Message msg = new Message();
                                        msg.what = saved ? SAVE_BITMAP_SUCCESS : SAVE_BITMAP_FAILED;
                                        handler.sendMessage(msg);
                                    }
                                });
                                thread.start();

                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(QRCodeActivity.this);
                            }
                        });
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling still runs.
                return false;
            }
        });
    }

    /*初始化定位*/
    private void initLocation(AMapLocationListener mapLocationListener) {
        //初始化client
        if (locationClient == null) {
            // The client is created once and reused, while the option object is rebuilt on every
            // call and applied below.
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听
        locationClient.setLocationListener(mapLocationListener);
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        // Continuous updates are requested, but onLocationChanged stops the client on its first
        // callback, so each getLocation call yields one fix in practice.
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * initLocation must run first, because it creates the locationClient that startLocation is
     * called on.
     */
    public void getLocation() {
        //初始化定位参数
        initLocation(this);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Called by the client with each fix; the fix is kept and updates stop right away.
        this.aMapLocation = aMapLocation;
        DebugFlag.logBugTracer("定位结束---------------" + System.currentTimeMillis() + "---------------");
        locationClient.stopLocation();
        //关闭定位
        if (aMapLocation.getProvider().equals("gps")) {

        }
        if (aMapLocation.getLatitude() != 0 || aMapLocation.getLongitude() != 0) {
            String microblogerrLocation = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        }
        DebugFlag.logBugTracer(aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
        Log.e("hand_brush", aMapLocation.getAddress());

    }

    /*****************
     * 生成二维码
     */
    public Bitmap createQRImage(String url) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            // UTF-8 lets non-ASCII text be encoded, and a margin of 0 removes the quiet-zone
            // border the encoder otherwise adds.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);

            // The side length is displayWidth * 400 / 750 in whole pixels, multiplied before
            // dividing. A 1080-pixel-wide screen gives 432000 / 750 = 576, so the code is 576 x
            // 576.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, Constants.displayWidth * 400 / 750,
                    Constants.displayWidth * 400 / 750, hints);
            int[] pixels = new int[(Constants.displayWidth * 400 / 750) * (Constants.displayWidth * 400 / 750)];
            // Row-major fill: pixel (x, y) sits at y * size + x, opaque black for set modules and
            // opaque white otherwise; with size 576, (3, 2) goes to index 1155.
            for (int y = 0; y < (Constants.displayWidth * 400 / 750); y++) {
                for (int x = 0; x < (Constants.displayWidth * 400 / 750); x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * (Constants.displayWidth * 400 / 750) + x] = 0xff000000;
                    } else {
                        pixels[y * (Constants.displayWidth * 400 / 750) + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap((Constants.displayWidth * 400 / 750),
                    (Constants.displayWidth * 400 / 750), Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                    bitmap.getWidth(), bitmap.getHeight());
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.qrcode_return:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // No connection is reported before apiId is checked.
        if (errorId == 1) {// 没有网络连接
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        // For an apiId 122 reply, a result of "0" redraws the image from the returned code_url;
        // any other result shows the returned error message.
        if (apiId == 122) {
            if (object != null) {
                QrCodeData qrcodeData = (QrCodeData) object;
                if (qrcodeData.getResult().equals("0")) {
                    qrcode_erweima.setImageBitmap(createQRImage(qrcodeData.getCode_url()));
                } else {
                    UtilDialog.showNormalToast(qrcodeData.getErrorMsg());
                }

            } else {
                UtilDialog.showNormalToast(com.velvovik.library.R.string.tip_connect_server_failed);
            }

        }
    }


    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }

    /**
     * Written by saveBitmap on the worker thread before the success message is posted, and read by
     * handler to build the scan intent.
     */
    private File file;
    private final int SAVE_BITMAP_SUCCESS = 1;
    private final int SAVE_BITMAP_FAILED = 2;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_BITMAP_SUCCESS:
                    // The media-scanner broadcast points at the new file so gallery apps can list
                    // it.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    UtilDialog.showNormalToast("保存成功");
                    break;
                case SAVE_BITMAP_FAILED:
                    UtilDialog.showNormalToast("保存失败");
                    break;
            }
        }
    };

    /**
     * Must run after layout, because Bitmap.createBitmap rejects a zero width or height. It draws
     * the view at its current size and writes only when external storage is mounted. Returns
     * whether the file was written.
     */
    public boolean saveBitmap(View v) {
        // The name is the formatted current time plus .png; two saves with the same formatted time
        // share a name, and the later one overwrites the earlier file because FileOutputStream
        // truncates it.
        SimpleDateFormat df = new SimpleDateFormat("yyyymmddhhmmss");
        String time = df.format(new Date());
        String savePath;
        String filePath;
        String fileName = time + ".png";
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        //创建位图
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas canvas = new Canvas(bm);

        //绘制图片
        v.draw(canvas);

        //保存图片到文件
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The PNG goes straight into the root of external storage, where mkdirs on the parent
            // does nothing if that root exists. A failed createNewFile is only logged, since
            // FileOutputStream will still try to create the file.
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
            file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is ignored for PNG, which is lossless. Any exception before return
                // true falls through to false, and handler then shows the failure toast.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
