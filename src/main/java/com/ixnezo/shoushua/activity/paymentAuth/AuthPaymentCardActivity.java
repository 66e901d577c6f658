/*
 * Confirms a bank card for card payment with an SMS code and an optional photo of the card.
 * Tapping the code button requests a code (api 138), and tapping the image opens CameraActivity,
 * whose Base64 photo is uploaded for recognition (api 83). Replies come back through
 * onReceivedData. A successful send stores the returned procSn in code and starts a 60-second
 * resend countdown, in which a Timer posts ticks to a Handler. submit compares the typed text with
 * code and, on a match, returns RESULT_OK with a "success" extra.
 */
package com.ixnezo.shoushua.activity.paymentAuth;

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
import android.widget.Toast;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.data.CameraCard;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Base64Util;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.util.Timer;
import java.util.TimerTask;

import myapplication.FileUtil;
import myapplication.camera.CameraActivity;

// 刷卡支付 里面绑定银行卡 认证信用卡界面
public  class AuthPaymentCardActivity extends BaseActionBarActivity implements HttpEngine.DataListener,View.OnClickListener {

    /**
     * Read in initView; when HandBrushUtil.checkAccountSign rejects it, the activity finishes
     * before any view is wired.
     */
    private UserData userData;

    private String cardnum;

    /**
     * Taken from the "phone" extra; it is displayed and sent along with each code request.
     */
    private String phone;

    private ImageView auth_account_return;

    private ImageView auth_payment_img;

    private TextView auth_payment_phone;

    private EditText auth_payment_input;

    private TextView auth_payment_code;

    private Button auth_payment_submit;

    /**
     * Base64 photo string from CameraActivity. It is uploaded, decoded for display when
     * recognition succeeds, and cleared when recognition fails.
     */
    private String bankCardString;

    private String bankCardNum;

    private LinearLayout prent_ll;

    private static final int REQUEST_CODE_BANKCARD = 110;//银行卡识别请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_payment_card);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is destroyed, so no further ticks reach the
        // handler.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The procSn from the last successful send. It stays null until then, so any non-empty input
     * fails the check in submit.
     */
    private String code;

    @Override
    public void onReceivedData( int apiId, Object object, int errorId) {
        // An errorId of 1 shows the network dialog and returns before any api-specific handling.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if(apiId==138){
            if(object!=null){
                FacePayData facePayData= (FacePayData) object;
                // A result of "0" means the code was sent, which starts the countdown. Any other
                // result, or a null reply, re-enables the button with its original text.
                if(facePayData.getResult().equals("0")){
                    //发送成功
                    getCodeAgainLoadingOver();
                    UtilDialog.showNormalToast("验证码发送成功");
                    code = facePayData.getProcSn();
                }else{
                    //发送失败
                    auth_payment_code.setEnabled(true);
                    auth_payment_code.setText("获取验证码");
                    UtilDialog.showNormalToast(facePayData.getErrorMsg());
                }
            }else{
                //发送失败
                auth_payment_code.setEnabled(true);
                auth_payment_code.setText("获取验证码");
                UtilDialog.showNormalToast("连接服务器失败！");

            }
        }else if(apiId==83){
            //		识别银行卡字符串
            if(object!=null){
                CameraCard cameraCard= (CameraCard) object;
                if(cameraCard.getResult().equals("0")){
                    bankCardNum=cameraCard.getAccNo();
                    // The photo that was sent for recognition is decoded back into a bitmap and
                    // shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            auth_payment_img.setImageBitmap(Base64Util.convertStringToIcon(bankCardString));
                        }
                    });
                }else{
                    bankCardString = "";
                    UtilDialog.showNormalToast(cameraCard.getErrorMsg());
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Disables the code button while the request is in flight; the reply then either starts
        // the countdown or re-enables the button.
        if(apiId==138){
            getCodeAgainLoading();
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
    }

    private Timer timer;
    private TimerTask timerTask;
    private int seconds;
    /**
     * Message code that the timer task sends and handleMessage switches on.
     */
    private final int TIME_TICK = 1;

    /**
     * 获取验证码中loading效果
     */
    private void getCodeAgainLoading() {
        auth_payment_code.setEnabled(false);
        auth_payment_code.setText("正在获取验证码...");
    }

    /**
     * 获取验证码中loading效果结束,重置时间
     */
    private void getCodeAgainLoadingOver() {
        // Starts at 60 seconds. The first tick after one second shows "重发验证码(59)", and the 60th
        // tick brings seconds to 0, which cancels the timer and re-enables the button.
        auth_payment_code.setEnabled(false);
        auth_payment_code.setText("重发验证码(60)");
        seconds = 60;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // seconds is decremented on the Timer thread, while the label is updated by the
                // Handler, which is created with the activity on its main thread.
                seconds--;
                handler.sendEmptyMessage(TIME_TICK);
            }
        };
        // Any earlier timer is cancelled first, so two tasks never count down seconds at once.
        if (timer != null) {
            timer.cancel();
        }
        timer=new Timer();
        timer.schedule(timerTask,1000,1000);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    if (seconds <= 0) {
                        timer.cancel();//终止计时
                        auth_payment_code.setEnabled(true);
                        auth_payment_code.setText("重发验证码");
                    } else if (seconds < 0) {
                        return;
                    }else{
                        auth_payment_code.setText("重发验证码("+seconds+")");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the bank-card request that carries data is used. Its "photoStr"
        // is uploaded with the user's SaruNum, and the reply arrives as api 83.
        if (requestCode == REQUEST_CODE_BANKCARD && resultCode == RESULT_OK && data != null) {
            bankCardString = data.getStringExtra("photoStr");
            HandBrushHttpEngine.getInstance().auth_card_photo(this,userData.getSaruNum(),bankCardString);
        }
    }

    private void initView(){
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        phone = getIntent().getStringExtra("phone");
        cardnum = getIntent().getStringExtra("card");
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        auth_account_return = (ImageView) findViewById(R.id.auth_account_return);
        auth_payment_img = (ImageView) findViewById(R.id.auth_payment_img);
        auth_payment_phone = (TextView) findViewById(R.id.auth_payment_phone);
        auth_payment_input = (EditText) findViewById(R.id.auth_payment_input);
        auth_payment_code = (TextView) findViewById(R.id.auth_payment_code);
        auth_payment_submit = (Button) findViewById(R.id.auth_payment_submit);

        auth_payment_phone.setText(phone);

        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true,this);
        auth_payment_submit.setOnClickListener(this);
        auth_account_return.setOnClickListener(this);
        auth_payment_code.setOnClickListener(this);
        auth_payment_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.auth_payment_submit://提交
                submit();
                break;
            case R.id.auth_account_return:
                this.finish();
                break;
            case R.id.auth_payment_code://获取验证码
                // The button is disabled both while loading and during the countdown, so taps
                // cannot send another request until it is re-enabled.
                HandBrushHttpEngine.getInstance().auth_code(this,userData.getSaruNum(),phone);
                break;
            case R.id.auth_payment_img:
                // The camera only opens when Utils.isNotFastClick allows it. It is told where to
                // save the image and that the content type is "bankCard".
                if(Utils.isNotFastClick()) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "bankCard");
                    startActivityForResult(intent, REQUEST_CODE_BANKCARD);
                }
                break;
        }
    }

    private void submit() {
        // The input is trimmed before it is checked, so text of only spaces counts as empty.
        String s = auth_payment_input.getText().toString().trim();
        if(TextUtils.isEmpty(s)){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
        }else{
            // A match sets RESULT_OK with "success" under the key "success" and closes; a mismatch
            // keeps the screen open for another try.
            if(s.equals(code)){
                UtilDialog.showNormalToast("提交成功");
                Intent intent=new Intent();
                intent.putExtra("success","success");
                setResult(RESULT_OK,intent);
                this.finish();
            }else{
                UtilDialog.showNormalToast("验证码输入错误");
            }
        }
    }
}
