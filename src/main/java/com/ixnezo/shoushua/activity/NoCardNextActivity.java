/*
 * Confirms a no-card payment with an SMS code. The card, amount and order details arrive as Intent
 * extras. A 60-second countdown starts at once because the code was already sent by the previous
 * step. The resend button calls noCardCommitPay, and a successful reply under tag 17 restarts the
 * countdown. Submit sends the typed code through nocardGetVersionCode, and a reply under tag 62
 * opens the result screen with the amount, order, fee and any error text. The countdown runs on a
 * Timer thread that posts ticks to a main-thread Handler, which updates the button.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.Timer;
import java.util.TimerTask;

public class NoCardNextActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    private String saruLruid;
    private String transAmt;
    private String type;
    private String phoneNo;
    private String customerName;
    private TextView nocard_codePhone;
    private EditText nocard_versionCode_et;
    private Button mBtn_ObtainAuthCode;
    private Button nocard_submitPay;
    private LoadingDialog dialog;
    private String acctNo;
    private String cvn2;
    private String expDate;
    private String orderNum;
    private String idCardnum;
    private LinearLayout prent_ll;
    private ImageView return_btn;
    private String soId;
    private String money;
    private String fee;
    private boolean photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_next);
        dialog = new LoadingDialog(this);
        initView();
        // initView runs first only to bind views; the extras are read afterwards because nothing
        // in initView uses them.
        Intent intent = getIntent();
        saruLruid = intent.getStringExtra("saruLruid");
        transAmt = intent.getStringExtra("transAmt");
        type = intent.getStringExtra("type");
        phoneNo = intent.getStringExtra("phoneNo");
        customerName = intent.getStringExtra("customerName");
        acctNo = intent.getStringExtra("acctNo");
        cvn2 = intent.getStringExtra("cvn2");
        expDate = intent.getStringExtra("expDate");
        orderNum = intent.getStringExtra("orderNum");
        idCardnum = intent.getStringExtra("idCardnum");
        soId = intent.getStringExtra("soId");
        money = intent.getStringExtra("money");
        fee = intent.getStringExtra("fee");

        nocard_codePhone.setText(phoneNo);
        // The countdown starts at once because the code is assumed to be already sent when this
        // screen opens.
        getCodeAgainLoadingOver();
        UtilDialog.showNormalToast("验证码已发送");
    }

    private void initView() {
        nocard_codePhone = (TextView) findViewById(R.id.nocard_codePhone);
        nocard_versionCode_et = (EditText) findViewById(R.id.nocard_versionCode_et);
        mBtn_ObtainAuthCode = (Button) findViewById(R.id.nocard_versionCode_bt);
        nocard_submitPay = (Button) findViewById(R.id.nocard_submitPay);
        mBtn_ObtainAuthCode.setOnClickListener(this);
        nocard_submitPay.setOnClickListener(this);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        return_btn = (ImageView) findViewById(R.id.return_btn);

        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.nocard_versionCode_bt:
                //点击获取验证码
                HandBrushHttpEngine.getInstance().noCardCommitPay(this, saruLruid, transAmt, acctNo, phoneNo, cvn2, customerName, expDate, type, "",
                        "", idCardnum, soId);
                break;
            case R.id.nocard_submitPay:
                // All spaces are removed, so "12 34 56" is sent as "123456"; a code made only of
                // spaces counts as empty.
                String code = nocard_versionCode_et.getText().toString().replace(" ", "");
                if (!TextUtils.isEmpty(code)) {
                    HandBrushHttpEngine.getInstance().nocardGetVersionCode(this, saruLruid, transAmt, type, phoneNo, customerName, acctNo, cvn2, expDate, orderNum, code, idCardnum);
                } else {
                    UtilDialog.showNormalToast("验证码不可为空！");
                }
                break;
        }
    }

    private final int TIME_TICK = 1;
    private Timer timer;
    /**
     * Written by the Timer thread and read by the Handler on the main thread; it counts down from
     * 60 to 0.
     */
    private int seconds;
    private TimerTask timerTask;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views, which the Timer thread must not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    // Once seconds reaches 0, both the task and the timer are cancelled and the
                    // button is enabled again for a resend.
                    if (seconds <= 0) {
                        timerTask.cancel();
                        timer.cancel();
                        mBtn_ObtainAuthCode.setEnabled(true);
                        mBtn_ObtainAuthCode.setBackgroundResource(R.color.customer_profite);
                        mBtn_ObtainAuthCode.setText("重发验证码");
                    } else if (seconds < 0) {

                    } else {
                        mBtn_ObtainAuthCode.setText("重发验证码(" + seconds + ")");
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 开始60秒倒计时，结束后按钮可重新获取验证码
     */
    private void getCodeAgainLoadingOver() {
        mBtn_ObtainAuthCode.setEnabled(false);
        mBtn_ObtainAuthCode.setText("重发验证码(60)");
        mBtn_ObtainAuthCode.setBackgroundResource(R.color.customer_profite);
        // With a 1000 ms delay and period, the first tick shows 59 after one second, and the 60th
        // tick, at about 60 s, reaches 0 and enables the button.
        seconds = 60;
        // Cancelling any earlier timer before a restart keeps only one task decrementing seconds,
        // so a resend does not make the count drop twice as fast.
        if (timer != null) {
            timer.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                seconds--;
                // The task only decrements and posts; every button change happens in the Handler.
                handler.sendEmptyMessage(TIME_TICK);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void onReceivedData(int dataTag, Object data, int error) {
        if (error == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (dataTag == 62) {
            if (data != null) {
                NoCardCheckData noCardCheckData = (NoCardCheckData) data;
                // Result code "10" changes nothing on screen and the user stays here; "0" counts
                // as success; any other code goes to the result screen with the server's message.
                if (!noCardCheckData.getResultCode().equals("10")) {
                    if (noCardCheckData.getResultCode().equals("0")) {
                        UtilDialog.showNormalToast("支付成功");

                        Intent intent1 = new Intent();
                        intent1.setAction("action.auth1");
                        // The broadcast is sent before the extras are added, so receivers of
                        // "action.auth1" get an intent without money, order or fee.
                        sendBroadcast(intent1);
                        intent1.putExtra("money", money);
                        intent1.putExtra("order", orderNum);
                        intent1.putExtra("fee", fee);
                        intent1.putExtra("type", "无卡支付");
                        intent1.setClass(this, Lirun_TishiActivity.class);
                        startActivity(intent1);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("money", money);
                        intent.putExtra("order", orderNum);
                        intent.putExtra("message", noCardCheckData.getErrorMsg());
                        intent.putExtra("fee", fee);
                        intent.putExtra("type", "无卡支付");
                        intent.setClass(this, Lirun_TishiActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        } else if (dataTag == 17) {
            if (data != null) {
                NoCardCheckData codeData = (NoCardCheckData) data;
                // Only a "0" reply restarts the 60-second lockout; otherwise the server message is
                // shown and the button keeps its current state.
                if (codeData.getResultCode().equals("0")) {
                    getCodeAgainLoadingOver();
                    UtilDialog.showNormalToast("验证码已发送");
                } else {
                    UtilDialog.showNormalToast(codeData.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
    }

    @Override
    public void onRequestStart(int dataTag) {
        // Only the submit request (tag 62) shows a blocking dialog that a touch outside cannot
        // dismiss; resend requests show none.
        if (dataTag == 62) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    @Override
    public void onRequestEnd(int dataTag) {
        if (dataTag == 62) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from being posted to a destroyed activity's button.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
