/*
 * Drives a bank-card verification screen: the user enters a card number, the phone number the bank
 * has on file and an SMS code, and the screen sends them to the server. initView reads the launch
 * extras, wires the click handlers and asks for the account details. Every server reply comes back
 * through onReceivedData, keyed by API id, and the loading dialog is shown and hidden around each
 * request. Asking for a code starts a 60-second countdown and stores the two order numbers that
 * submit later sends, so a code must be requested successfully before submitting. The card number
 * can also be filled in by photographing the card, which is uploaded as a Base64 string.
 */
package com.ixnezo.shoushua.activity.posAuth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.activity.DetailsWebVideoActivity;
import com.ixnezo.shoushua.data.CameraCard;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushImageUtil;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import myapplication.FileUtil;
import myapplication.camera.CameraActivity;

/**
 * Acts as its own HttpEngine.DataListener and as the click listener for every tappable view, so
 * each request and tap comes back into this one class.
 */
public class posAuth22Activity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private TextView pos_auth_title;
    private ImageView auth_account_return;
    private ImageView pos_auth_cardimg;
    private EditText pos_auth_card;
    private TextView pos_auth_name;
    private TextView pos_auth_cetno;
    private EditText pos_auth_exp;
    private EditText pos_auth_phone;
    private TextView pos_auth_next;
    private LoadingDialog dialog;
    private UserData userData;
    private UtilGetHeadImage mUtilGetHeadImage;
    private String photoString;
    private String bankCardString;
    private String card;

    /**
     * Request code for the CameraActivity capture used on SDK 25 and below; onActivityResult
     * matches on it to upload the returned photo string.
     */
    private final static int REQUEST_CODE_BANKCARD = 110;
    private String type;
    private String phone;
    private TextView pos_auth_code;
    private final int TIME_TICK = 1;
    /**
     * Remaining countdown seconds. The timer thread writes it and the main-thread handler reads
     * it.
     */
    private int seconds;
    private TimerTask timerTask;
    private Timer timer;
    private TextView pos_auth_query;
    /**
     * Set only by a successful code request (id 150) and passed to both submit paths; it stays
     * null until then.
     */
    private String orderNo;
    private String channelOrderNo;
    private String month;
    private String year;
    private LinearLayout prent_ll;
    private String certno;
    private String name;
    private String other;
    private ImageView pos_auth_tips;


    private static final List<String> options1Items = new ArrayList<String>();
    private static final List<String> options1Items1 = new ArrayList<String>();
    private static final List<String> options1Items2 = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_auth22);
        initView();
    }

    /**
     * Branches on apiId to decide which response type the object is cast to. A null object is
     * treated as an expired session for ids 143, 149 and 83, but only as a connection failure for
     * 150.
     */
    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // An errorId of 1 means a network failure, so the reply is not processed.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 143) {
            if (object != null) {
                PosStatusData posStatusData = (PosStatusData) object;
                // When other is "1" the name and ID number come from the server reply; otherwise
                // the values passed in the launch intent are shown.
                if (other.equals("1")) {
                    pos_auth_name.setText(posStatusData.getName());
                    pos_auth_cetno.setText(posStatusData.getCertno());
                } else {
                    pos_auth_name.setText(name);
                    pos_auth_cetno.setText(certno);
                }
            } else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        } else if (apiId == 149) {
            if (object != null) {
                PosStatusData data = (PosStatusData) object;
                // A result of "0" means success. type "0" moves on to posAuth3Activity, and any
                // other type returns RESULT_OK to the caller with its own intent.
                if (data.getResult().equals("0")) {
                    // 成功
                    if (type.equals("0")) {
                        startActivity(new Intent(this, posAuth3Activity.class));
                        finish();
                    } else {
                        setResult(RESULT_OK,getIntent());
                        finish();
                    }


                } else {
                    UtilDialog.showNormalToast(data.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }

        } else if (apiId == 83) {
            if (object != null) {
                // A CameraCard reply with result "0" fills the card field with its account number,
                // overwriting any typed value.
                CameraCard cameraCard = (CameraCard) object;
                if (cameraCard.getResult().equals("0")) {
                    pos_auth_card.setText(cameraCard.getAccNo());
                } else {
                    UtilDialog.showNormalToast(cameraCard.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }

        } else if (apiId == 150) {
            if (object != null) {
                PosStatusData facePayData = (PosStatusData) object;
                // Success starts the countdown, which keeps the button disabled. Failure
                // re-enables the button with its original label so the user can try again at once.
                if (facePayData.getResult().equals("0")) {
                    // 成功
                    getCodeAgainLoadingOver();
                    UtilDialog.showNormalToast("验证码发送成功");
                    orderNo = facePayData.getOrderNo();
                    channelOrderNo = facePayData.getChannelOrderNo();
                } else {
                    pos_auth_code.setEnabled(true);
                    pos_auth_code.setText("获取验证码");
                    UtilDialog.showNormalToast(facePayData.getErrorMsg());
                }
            } else {
                pos_auth_code.setEnabled(true);
                pos_auth_code.setText("获取验证码");
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
    }

    /**
     * Called by the engine before each request. The dialog cannot be dismissed by an outside
     * touch, which blocks further taps while a request is running.
     */
    @Override
    public void onRequestStart(int apiId) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    /**
     * Everything after the sign check depends on userData, so a failed check finishes the activity
     * and returns before any view is bound or any request is sent.
     */
    private void initView() {
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        // The launch intent is expected to carry type and other, because both are compared with
        // equals later without a null check; card is also required when type is "1".
        type = getIntent().getStringExtra("type");
        card = getIntent().getStringExtra("card");
        phone = getIntent().getStringExtra("phone");
        certno = getIntent().getStringExtra("certno");
        name = getIntent().getStringExtra("name");
        other = getIntent().getStringExtra("other");
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);
        auth_account_return = (ImageView) findViewById(R.id.auth_account_return);
        pos_auth_name = (TextView) findViewById(R.id.pos_auth_name);
        pos_auth_cetno = (TextView) findViewById(R.id.pos_auth_cetno);
        pos_auth_card = (EditText) findViewById(R.id.pos_auth_card);
        pos_auth_cardimg = (ImageView) findViewById(R.id.pos_auth_cardimg);
        pos_auth_exp = (EditText) findViewById(R.id.pos_auth_exp);
        pos_auth_phone = (EditText) findViewById(R.id.pos_auth_phone);
        pos_auth_next = (TextView) findViewById(R.id.pos_auth_next);
        pos_auth_query = (TextView) findViewById(R.id.pos_auth_query);
        pos_auth_code = (TextView) findViewById(R.id.pos_auth_code);
        pos_auth_title = (TextView) findViewById(R.id.pos_auth_title);
        pos_auth_tips = (ImageView) findViewById(R.id.pos_auth_tips);
        auth_account_return.setOnClickListener(this);
        pos_auth_cardimg.setOnClickListener(this);
        pos_auth_next.setOnClickListener(this);
        pos_auth_query.setOnClickListener(this);
        pos_auth_code.setOnClickListener(this);
        // Asks the server for account details; the reply fills the name and ID-number fields.
        HandBrushHttpEngine.getInstance().pos_info(this, userData.getSaruNum());
        mUtilGetHeadImage = new UtilGetHeadImage(this, pos_auth_cardimg);
        pos_auth_card.setText(card);


        pos_auth_phone.setText(phone);

        // type "1" turns the screen into credit-card verification: the button reads "Submit", the
        // tip image is hidden and the title changes.
        if (type.equals("1")) {
            pos_auth_next.setText("提交");
            pos_auth_tips.setVisibility(View.GONE);
            pos_auth_title.setText("信用卡认证");
        }


    }

    // 重新获取验证码时的加载状态
    private void getCodeAgainLoading() {
        pos_auth_code.setEnabled(false);
        pos_auth_code.setText("正在获取验证码...");
    }

    // 按钮倒计时
    private void getCodeAgainLoadingOver() {
        // Disables the button and counts down from 60. A fresh Timer is created on each call, and
        // the previous one is not cancelled here.
        pos_auth_code.setEnabled(false);
        pos_auth_code.setText("重发验证码" + "(" + (60) + ")");
        seconds = 60;
        // The task runs on the Timer's background thread, so it only decrements seconds and posts
        // TIME_TICK; the handler does the view updates on the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                seconds = seconds - 1;
                handler.sendEmptyMessage(TIME_TICK);
            }
        };
        timer = new Timer();
        // The first tick fires after 1000 ms and then every 1000 ms, so the label goes 60, 59, …
        // and reaches 0 after about 60 seconds.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity,
     * which is the main thread; that makes touching views in handleMessage valid.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case TIME_TICK:

                    // Once seconds reaches 0 the task and timer are both cancelled and the button
                    // is enabled again with the plain "resend code" label.
                    if (seconds <= 0) {
                        timerTask.cancel();
                        timer.cancel();
                        pos_auth_code.setEnabled(true);
                        pos_auth_code.setText("重发验证码");
                    } else if (seconds < 0) {
                        return;
                    } else {
                        pos_auth_code.setText("重发验证码" + "(" + (seconds) + ")");
                    }

                    break;

                default:

                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.auth_account_return:
                finish();
                break;
            case R.id.pos_auth_next:
                submit();
                break;
            case R.id.pos_auth_cardimg:
                // Ignores rapid repeat taps so that only one capture screen opens.
                if (!Utils.isNotFastClick()) {
                    return;
                }
                // API 26 and above use the UtilGetHeadImage capture flow, whose result arrives
                // with request code 113; older versions open CameraActivity in bankCard mode,
                // writing to the app's save file.
                if (Build.VERSION.SDK_INT > 25) {
                    mUtilGetHeadImage.captureImageInitialization();
                } else {
                    Intent intent1 = new Intent(this, CameraActivity.class);
                    intent1.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent1.putExtra("contentType", "bankCard");
                    startActivityForResult(intent1, REQUEST_CODE_BANKCARD);
                }
                break;
            case R.id.pos_auth_code:
                String cardNum = pos_auth_card.getText().toString().trim();
                if (TextUtils.isEmpty(cardNum)) {
                    Toast.makeText(this, "请输入完整的卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = pos_auth_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入银行预留手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For credit-card mode the typed number must exactly match the card passed in. The
                // extra SMS argument is "2" only when other is not "1", and it is empty in every
                // other case.
                if (type.equals("1")) {
                    if (card.equals(cardNum)) {
                        if(other.equals("1")){
                            HandBrushHttpEngine.getInstance().pos_stepsms22(this, userData.getSaruNum(), cardNum, phone, "");
                        } else {
                            HandBrushHttpEngine.getInstance().pos_stepsms22(this, userData.getSaruNum(), cardNum, phone, "2");
                        }
                    } else {
                        UtilDialog.showNormalToast("卡号错误");
                    }
                } else {
                    HandBrushHttpEngine.getInstance().pos_stepsms22(this, userData.getSaruNum(), cardNum, phone, "");
                }


                break;
            case R.id.pos_auth_query:
                intent = new Intent(this, DetailsWebVideoActivity.class);
                intent.putExtra("type", "payment");
                intent.putExtra("name", "限额说明");
                // The account number is 3DES-ECB encrypted with the key string from resources
                // before being put in the query string of the limit-description page URL.
                intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/xianeData?" + "saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)));
                startActivity(intent);

                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks card, phone and code in that order and stops at the first empty one with a toast.
        // The order numbers themselves are not checked.
        String card = pos_auth_card.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            Toast.makeText(this, "请输入完整的卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = pos_auth_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入银行预留手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String exp = pos_auth_exp.getText().toString().trim();
        if (TextUtils.isEmpty(exp)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // type "0" posts to saveStep22 and every other type posts to saveStep23; the reply comes
        // back as id 149.
        if (type.equals("0")) {
            HandBrushHttpEngine.getInstance().pos_step22(this, userData.getSaruNum(), card, exp, orderNo, channelOrderNo, "/v7/mpos/saveStep22");
        } else {
            HandBrushHttpEngine.getInstance().pos_step22(this, userData.getSaruNum(), card, exp, orderNo, channelOrderNo, "/v7/mpos/saveStep23");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the background task from posting ticks to a handler whose
        // views belong to a destroyed activity.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A CameraActivity result already carries the Base64 photo under photoStr and is uploaded
        // directly. Request code 113 instead reads a file path and has to decode and compress the
        // image first.
        if (requestCode == REQUEST_CODE_BANKCARD && resultCode == RESULT_OK) {
            if (data != null) {
                bankCardString = data.getStringExtra("photoStr");
                HandBrushHttpEngine.getInstance().auth_card_photo(this, userData.getSaruNum(), bankCardString);
            }


        } else if (requestCode == 113 && resultCode == RESULT_OK) {
            photoString = UtilGetHeadImage.photoPath;
            if (TextUtils.isEmpty(photoString)) {
                return;
            }

            final int reqHeight = 600; // 输出图片的目标高度
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions, so no pixels are loaded while the sample
            // size is chosen.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(photoString, options);
            int sampleSize = 1;
            // Doubles the sample size while halving once more would still keep the height at or
            // above 600. For example, a height of 3000 gives 2 (1500), then 4 (750), and stops
            // because 375 < 600, so the image decodes at 750 high.
            while (options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(photoString, options);
            if (bitmap == null) {
                return;
            }
            float srcWidth = bitmap.getWidth();

            int mWidth = bitmap.getWidth();
            int mHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // srcWidth is taken from the same bitmap as mWidth, so the scale is the smaller of
            // that ratio and 600/height. A 750-high bitmap gets 0.8 and ends up 600 high, while a
            // 500-high one keeps its size because the scale is never above 1.
            float scaleWidht = (float) (srcWidth / mWidth);
            float scaleHeight = (float) reqHeight / mHeight;
            float scale = scaleWidht;
            if (scaleHeight < scaleWidht) {
                scale = scaleHeight;
            }
            matrix.postScale(scale, scale);

            // 得到新的图片
            Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, matrix, true);
            // createBitmap can return the source unchanged when no scaling happens, so the
            // original is recycled only when it is a different object.
            if (newbm != bitmap) {
                bitmap.recycle();
            }

            // The scaled bitmap is compressed to bytes and Base64-encoded, then sent through the
            // same upload call as the CameraActivity path.
            byte[] imagePro = HandBrushImageUtil.compressImageToByteArray1(newbm);

            String bitmapString = Base64.encodeBytes(imagePro);

            bankCardString = bitmapString;
            HandBrushHttpEngine.getInstance().auth_card_photo(this, userData.getSaruNum(), bankCardString);
        }
    }
}
