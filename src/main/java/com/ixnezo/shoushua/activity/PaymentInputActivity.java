/*
 * Lets the user enter a payment amount, checks it, and forwards it with the user's bank card
 * profile to NoCardNew1Activity. On creation the screen checks the account, starts one location
 * fix, and requests the profile. It also starts a banner image download whose result reaches the
 * UI through mHandler message 111. The "state" extra sets the title, and for "2" it caps the
 * amount below 1000. Network results arrive in onReceivedData keyed by apiId, with a loading
 * dialog shown between onRequestStart and onRequestEnd. The handlers share info, amountString,
 * type and state, so later handlers rely on values stored by earlier ones.
 */
package com.ixnezo.shoushua.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.data.AuthStateData;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.QrCodeData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PaymentInputActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener, AMapLocationListener {
    /**
     * Shown by onRequestStart and dismissed by onRequestEnd, so it covers each network request
     * issued with this activity as listener.
     */
    private LoadingDialog dialog;
    private LinearLayout prent_ll;
    /**
     * Keypad keys, all routed to onClick; only the length guard at the top of onClick looks at
     * their clicks.
     */
    private TextView num_1_btn1, num_2_btn1, num_3_btn1, num_4_btn1, num_5_btn1, num_6_btn1, num_7_btn1, num_8_btn1, num_9_btn1, num_0_btn1, num_00_btn1;
    private TextView num_point_btn1, num_back_btn1;
    private ImageView return_btn;
    private TextView num_submit;
    private TextView input_name;
    private EditText payment_money;
    /**
     * Both come from intent extras in initView; state "2" means the capped small-amount mode, "3"
     * and anything else only change the title.
     */
    private String type;
    private UserData userData;
    private TextView input_tips_tv;
    private String state;
    private TextView payment_shengji;
    private LinearLayout input_shengji;
    private TextView input_tv;
    /**
     * Profile stored by the apiId 38 response and passed on as the "info" extra; it stays null
     * until that response arrives.
     */
    private MyInfo info;
    private TextView transDescTv;
    private PopupWindow mPopWindow1;
    /**
     * Snapshot of stringBuilder taken at the start of every onClick for the digit-length guard.
     */
    private String string;
    private ImageView input_img;
    private ImageView input_image;
    /**
     * Banner image, replaced by the downloaded bitmap when message 111 carries one.
     */
    private Bitmap bitmap = null;
    private LinearLayout payment_input_ll;
    private TextView adress;
    private AMapLocation aMapLocation;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    //定位信息
    private String lag = "";
    /**
     * Set only when submit passes validation; the apiId 122 and 128 handlers and the popup's
     * cancel button reuse it, so they depend on a prior submit.
     */
    private String amountString;
    /**
     * The "" default is replaced in initView by the "transDesc" extra, which may be null if the
     * caller omits it.
     */
    private String transDesc = "";
    /**
     * Source text for the onClick length guard.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private LinearLayout payment_number_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_input);
        initView();
    }

    /**
     * The account check runs before anything reads userData, and the early return skips all view
     * binding once finish() has been called.
     */
    private void initView() {
        dialog = new LoadingDialog(this);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this,prent_ll);
        NoticeUtils.setStatusTextColor(true,this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        // Starts the location client; onLocationChanged later writes the address into adress.
        getLocation();
        // The reply comes back through onReceivedData with apiId 38 and fills info and the bank
        // card label.
        HandBrushHttpEngine.getInstance().myinfo(this,userData.getSaruNum());
        return_btn = (ImageView) findViewById(R.id.return_btn);
        input_img = (ImageView) findViewById(R.id.input_img);
        input_image = (ImageView) findViewById(R.id.input_image);
        input_tips_tv = (TextView) findViewById(R.id.input_tips_tv);
        input_tv = (TextView) findViewById(R.id.input_tv);
        payment_shengji = (TextView) findViewById(R.id.payment_shengji);
        payment_money = (EditText) findViewById(R.id.payment_money);
        payment_input_ll = (LinearLayout) findViewById(R.id.payment_input_ll);
        input_shengji = (LinearLayout) findViewById(R.id.input_shengji);
        transDescTv = (TextView) findViewById(R.id.transDescTv);
        input_name = (TextView) findViewById(R.id.input_name);
        num_1_btn1 = (TextView) findViewById(R.id.num_1_btn1);
        num_2_btn1 = (TextView) findViewById(R.id.num_2_btn1);
        num_3_btn1 = (TextView) findViewById(R.id.num_3_btn1);
        num_4_btn1 = (TextView) findViewById(R.id.num_4_btn1);
        num_5_btn1 = (TextView) findViewById(R.id.num_5_btn1);
        num_6_btn1 = (TextView) findViewById(R.id.num_6_btn1);
        num_7_btn1 = (TextView) findViewById(R.id.num_7_btn1);
        num_8_btn1 = (TextView) findViewById(R.id.num_8_btn1);
        num_9_btn1 = (TextView) findViewById(R.id.num_9_btn1);
        num_point_btn1 = (TextView) findViewById(R.id.num_point_btn1);
        num_0_btn1 = (TextView) findViewById(R.id.num_0_btn1);
        num_00_btn1 = (TextView) findViewById(R.id.num_00_btn1);
        num_back_btn1 = (TextView) findViewById(R.id.num_back_btn1);
        num_submit = (TextView) findViewById(R.id.num_submit);
        adress = (TextView) findViewById(R.id.adress);
        payment_number_ll = (LinearLayout) findViewById(R.id.payment_number_ll);
        // state is dereferenced right below with equals, so callers must supply the "state" extra;
        // type is only compared on submit and in response handlers.
        type = getIntent().getStringExtra("type");
        state = getIntent().getStringExtra("state");
        transDesc = getIntent().getStringExtra("transDesc");
        payment_shengji.setOnClickListener(this);
        num_1_btn1.setOnClickListener(this);
        num_2_btn1.setOnClickListener(this);
        num_3_btn1.setOnClickListener(this);
        num_4_btn1.setOnClickListener(this);
        num_5_btn1.setOnClickListener(this);
        num_6_btn1.setOnClickListener(this);
        num_7_btn1.setOnClickListener(this);
        num_8_btn1.setOnClickListener(this);
        num_9_btn1.setOnClickListener(this);
        num_point_btn1.setOnClickListener(this);
        num_0_btn1.setOnClickListener(this);
        num_00_btn1.setOnClickListener(this);
        num_back_btn1.setOnClickListener(this);
        num_submit.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        if (state.equals("2")) {
            input_shengji.setVisibility(View.GONE);
            input_name.setText("小额收款");
            input_tips_tv.setText("交易金额(小于1000元)");
            //监听金额输入，超过1000时删除最后输入的字符
            payment_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Non-numeric text such as "." is ignored here rather than rejected.
                    if (!TextUtils.isEmpty(s)) {
                        double i;
                        try {
                            i = Double.parseDouble(s.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Setting the text inside this callback fires the watcher again with the
                        // shorter text, which stops once the value is no longer above 1000.
                        if (i > 1000) {
                            UtilDialog.showNormalToast("收款金额不能大于1000");
                            // Example: typing "10001" yields 10001 > 1000, so the text becomes
                            // "1000"; 1000 is not > 1000, so it stays and the cursor moves to the
                            // end.
                            payment_money.setText(payment_money.getText().toString().substring(0, payment_money.length() - 1));
                            payment_money.setSelection(payment_money.getText().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else if (state.equals("3")) {
            input_name.setText("刷脸收款");
        } else {
            input_name.setText("移动收款");
        }
        // Returns the bitmap field as it is now, usually null; the downloaded image arrives later
        // through message 111.
        bitmap = returnBitMap(HandBrushHttpEngine.URL_API_SERVER + "/img/main/transRate.png");
        // Fallback refresh after one second with no attached bitmap, so the upgrade button and
        // banner layout appear even if the download posts nothing.
        mHandler.sendEmptyMessageDelayed(111, 1000);
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs there and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // The delayed message from initView carries no object, so the field is kept;
                    // only the download thread's message replaces it.
                    if (msg.obj != null) {
                        bitmap = (Bitmap) msg.obj;
                    }
                    payment_shengji.setVisibility(View.VISIBLE);
                    // Height keeps a 750:340 ratio to screen width; for a 1080 px display, 1080 *
                    // 340 / 750 = 367200 / 750, which gives 489 after integer division.
                    input_image.setLayoutParams(new LinearLayout.LayoutParams(Constants.displayWidth, Constants.displayWidth * 340 / 750));
                    input_image.setImageBitmap(bitmap);
                    break;
            }
        }
    };

    /**
     * Downloads on a new background thread and hands the decoded image to mHandler. The return
     * value is only the field's current content, not the downloaded image.
     */
    public Bitmap returnBitMap(final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageurl = null;
                try {
                    imageurl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    // Network I/O stays off the UI thread; any IOException is only printed and no
                    // message is posted.
                    conn = (HttpURLConnection) imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    Bitmap result = BitmapFactory.decodeStream(is);
                    // decodeStream returns null for undecodable data, in which case nothing is
                    // posted and the banner keeps its previous bitmap.
                    if (result != null) {
                        mHandler.obtainMessage(111, result).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        thread.start();
        // Runs before the thread finishes, so callers get the old value.
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        // Length guard for keypad input. For any key other than point, back or submit, the click
        // is dropped once the integer part has 7 digits with no point, or the fraction already has
        // 2 digits.
        string = stringBuilder.toString();
        if (!(string.equals(""))) {
            if (v.getId() != R.id.num_point_btn1 && v.getId() != R.id.num_back_btn1 && v.getId() != R.id.num_submit) {
                String[] split = string.split("\\.");
                // Example: "1234567" splits into one part of length 7 and has no ".", so a new
                // digit is rejected. "12." also splits into one part but contains ".", so it
                // passes.
                if (split.length == 1 && !string.contains(".")) {
                    if (split[0].length() >= 7) {
                        return;
                    }
                } else if (split.length == 2) {
                    // Example: "12.34" splits into ["12","34"]; the second part has 2 characters,
                    // so a further digit is dropped.
                    if (split[1].length() >= 2) {
                        return;
                    }
                }
            }

        }
            switch (v.getId()) {
                case R.id.return_btn:
                    finish();
                    break;
                case R.id.num_submit:
                    // Spaces are stripped before validation. Empty text and a lone "." are
                    // rejected before parsing, and any amount under 50 is refused.
                    amountString = payment_money.getText().toString().replace(" ", "");
                    if (TextUtils.isEmpty(amountString) || amountString.equals(".")) {
                        UtilDialog.showNormalToast("收款金额不可为空！");
                        return;
                    }
                    if (Double.parseDouble(amountString) < 50) {
                        UtilDialog.showNormalToast("收款金额不可小于50元！");
                        return;
                    }
                    // Every branch starts NoCardNew1Activity with the same extras and closes this
                    // screen, so type and state only select the comment label here.
                    if (type.equals("nocard") && state.equals("1")) {  //移动支付
                        Intent intent = new Intent(PaymentInputActivity.this, NoCardNew1Activity.class);
                        intent.putExtra("amount", amountString);
                        intent.putExtra("state", state);
                        // info may still be null if the apiId 38 response has not arrived yet.
                        intent.putExtra("info", info);
                        startActivity(intent);
                        finish();
                    } else if (type.equals("nocard") && state.equals("2")) {  //小额支付
                        Intent intent = new Intent(PaymentInputActivity.this, NoCardNew1Activity.class);
                        intent.putExtra("amount", amountString);
                        intent.putExtra("state", state);
                        intent.putExtra("info", info);
                        startActivity(intent);
                        finish();

                    } else {
                        Intent intent = new Intent(PaymentInputActivity.this, NoCardNew1Activity.class);
                        intent.putExtra("amount", amountString);
                        intent.putExtra("state", state);
                        intent.putExtra("info", info);
                        startActivity(intent);
                        finish();
                    }

                    break;
                case R.id.payment_shengji:
                    Intent intent = new Intent(PaymentInputActivity.this, DetailsWebVideoActivity.class);
                    intent.putExtra("type", "vip");
                    intent.putExtra("name", "账户升级");
                    // The account number is encrypted with ThreeDES in ECB mode, using a key from
                    // a string resource, and sent as the saruLruid query parameter of the upgrade
                    // page.
                    String parameter = ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b));
                    intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/upgrade/introduceNew?saruLruid=" + parameter);
                    startActivity(intent);
                    break;
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets MPermissionUtils resolve its pending permission callbacks before the default
        // handling.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 is handled as a lost connection for every apiId, and no result handling
        // follows.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 38) {
            if (object != null) {
                DebugFlag.logBugTracer("我的资料");
                info = (MyInfo) object;
                // Without a card number the bank label and icon keep their layout defaults, though
                // info is already stored for submit.
                if (TextUtils.isEmpty(info.getSaruBackcard())) { //银行卡不存在的情况下
                   return;
                }
                String str = info.getSaruBackcard();
                // Only the last four digits are shown. Example: a card "6222021234" gives "1234",
                // so the label reads "BankName(1234)"; numbers of four or fewer characters are
                // shown whole.
                if (str.length() > 4) {
                    String str2 = str.substring(str.length() - 4, str.length());
                    input_tv.setText(info.getParentBankName() + "(" + str2 + ")");
                } else {
                    input_tv.setText(info.getParentBankName() + "(" + str + ")");
                }
                Utils.cardImg(info.getParentBankName(), input_img);
            } else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        } else if (apiId == 3) {
            // renMark values 1, 5, 6 and 7 pass silently. 2 opens a dialog that can lead to
            // AccountAuthCheckActivity, and any other value shows a toast.
            if (userData.getRenMark() != 1 && userData.getRenMark() != 5 && userData.getRenMark() != 6 && userData.getRenMark() != 7) {
                if (userData.getRenMark() == 2) {
                    CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(this);
                    dialogCreater.setTitle("提示");
                    dialogCreater.setMessage("您还未通过认证审核");
                    dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent(PaymentInputActivity.this, AccountAuthCheckActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialogCreater.create().show();
                } else {
                    UtilDialog.showNormalToast("请完善认证资料,如已提交,请等待审核");
                }
            }
        } else if (apiId == 122) {
            if (object != null) {
                QrCodeData data = (QrCodeData) object;
                // A result of "0" means success here, and the QR screen receives the submitted
                // amount together with the returned code URL.
                if (data.getResult().equals("0")) {
                    Intent intent = new Intent(PaymentInputActivity.this, QRCodeActivity.class);
                    intent.putExtra("amount", amountString);
                    intent.putExtra("codeUrl", data.getCode_url());
                    startActivity(intent);
                } else {
                    UtilDialog.showNormalToast(data.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(com.velvovik.library.R.string.tip_connect_server_failed);
            }
        } else if (apiId == 128) {
            if (object != null) {
                AuthStateData data = (AuthStateData) object;
                // Here a result of "0" means verification is still required, so the popup shows
                // the server message. Any other result continues straight to NoCardNew1Activity.
                if (data.getResult().equals("0")) {
                    showPopupWindow(data.getErrorMsg(), data.getReturnType());
                } else {
                    if (type.equals("nocard") && state.equals("1")) {  //移动支付
                        Intent intent = new Intent(PaymentInputActivity.this, NoCardNew1Activity.class);
                        intent.putExtra("amount", amountString);
                        intent.putExtra("state", state);
                        intent.putExtra("info", info);
                        startActivity(intent);
                        finish();
                    } else if (type.equals("nocard") && state.equals("2")) {  //小额支付
                        Intent intent = new Intent(PaymentInputActivity.this, NoCardNew1Activity.class);
                        intent.putExtra("amount", amountString);
                        intent.putExtra("state", state);
                        intent.putExtra("info", info);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(PaymentInputActivity.this, NoCardNew1Activity.class);
                        intent.putExtra("amount", amountString);
                        intent.putExtra("state", state);
                        intent.putExtra("info", info);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // A null object for this apiId is treated as an expired session, and the user is
                // signed out.
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window; 0.7 is used while the popup is open, and 1
        // restores it on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Shows a focusable popup with the server's message. Its confirm button opens
     * AccountAuthCheckActivity with authType "2", and its cancel button continues to payment.
     */
    private void showPopupWindow(String string, final int returnType) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.main_auth_state, null);
        mPopWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow1.setContentView(contentView);
        //设置各个控件的点击响应
        TextView auth_submit = (TextView) contentView.findViewById(R.id.auth_submit);
        TextView auth_cancal = (TextView) contentView.findViewById(R.id.auth_cancal);
        TextView auth_tips = (TextView) contentView.findViewById(R.id.auth_tips);
        auth_tips.setText(string);
        // The cancel button stays visible only when returnType is 1, so for any other value the
        // user can only confirm or tap outside.
        if (returnType != 1) {
            auth_cancal.setVisibility(View.GONE);
        }
        auth_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentInputActivity.this, AccountAuthCheckActivity.class);
                intent.putExtra("authType", "2");
                startActivity(intent);
                mPopWindow1.dismiss();
            }
        });
        // The cancel button only starts payment for type "nocard" with state "1" or "2", and
        // unlike the other paths it neither finishes this screen nor dismisses the popup.
        auth_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("nocard") && state.equals("1")) {  //移动支付
                    Intent intent = new Intent(PaymentInputActivity.this, NoCardNew1Activity.class);
                    intent.putExtra("amount", amountString);
                    intent.putExtra("state", state);
                    intent.putExtra("info", info);
                    startActivity(intent);
                } else if (type.equals("nocard") && state.equals("2")) {  //小额支付
                    Intent intent = new Intent(PaymentInputActivity.this, NoCardNew1Activity.class);
                    intent.putExtra("amount", amountString);
                    intent.putExtra("state", state);
                    intent.putExtra("info", info);
                    startActivity(intent);
                }
            }
        });

// 设置好参数之后再show

        //设置背景颜色变暗
        mPopWindow1.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow1.setOutsideTouchable(true);
        mPopWindow1.setTouchable(true);
        // Dimming is applied before showing, and the dismiss listener below undoes it however the
        // popup closes.
        backgroundAlpha(0.7f);  //透明度
        mPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f); //0.0-1.0
            }
        });
        mPopWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // This later call replaces the earlier empty BitmapDrawable, so the white shape is the
        // background actually used.
        mPopWindow1.setBackgroundDrawable(getResources().getDrawable(com.velvovik.library.R.drawable.white_shape));
        View rootview = LayoutInflater.from(PaymentInputActivity.this).inflate(R.layout.activity_payment_input, null);
        // A freshly inflated copy of the activity layout is passed as the parent, and the popup is
        // centered with no offset.
        mPopWindow1.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化定位
     */
    private void initLocation(AMapLocationListener listener) {
        //初始化client
        if (locationClient == null) {
            // The client is reused across calls, while a new option object is built every time and
            // applied to the client.
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The listener is this activity, so fixes arrive in onLocationChanged.
        locationClient.setLocationListener(listener);
        //设置返回地址信息
        locationOption.setNeedAddress(true);
        //设置优先返回GPS定位结果
         locationOption.setGpsFirst(true);
        //设置为持续定位
        locationOption.setOnceLocation(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Configures the client, then starts continuous high-accuracy location with GPS preferred and
     * an address requested.
     */
    public void getLocation() {
        initLocation(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation result) {
        aMapLocation = result;
        DebugFlag.logBugTracer("定位结束---------------" + System.currentTimeMillis() + "---------------");
        // Stopping on the first callback turns the continuous request into a single fix.
        locationClient.stopLocation();
        result.getProvider().equals("gps");
        // A fix at exactly 0,0 is treated as no position, and lag is left empty.
        if (result.getLatitude() == 0.0 && result.getLongitude() == 0.0) {
            lag = "";
        } else {
            // Longitude comes first. Example: latitude 39.9 and longitude 116.4 give "116.4,39.9".
            lag = result.getLongitude() + "," + result.getLatitude();  //设置经纬度
        }
        DebugFlag.logBugTracer(result.getLatitude() + "," + result.getLongitude());
        adress.setText(result.getAddress());
        Log.e("hand_brush",result.getAddress());
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client, then clears the reference so the client is not
        // reused afterwards.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestStart(int apiId) {
        // Touches outside the loading dialog are ignored while a request is running.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        // Called for every finished request, so the dialog closes whether the response succeeded
        // or failed.
        dialog.dismiss();
    }
}
