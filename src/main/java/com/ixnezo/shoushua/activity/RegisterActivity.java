/*
 * Collects a phone number, SMS code, password and referrer phone, checks them locally and submits
 * a registration through the shared HandBrushHttpEngine singleton. Results come back through the
 * DataListener callbacks onRequestStart, onReceivedData and onRequestEnd, keyed by request id: 4
 * for register and 14 for sending a code. Asking for a code disables the code button. A successful
 * code reply starts a one-second Timer whose ticks go to a main-thread Handler, which counts the
 * button label down from 60 and then re-enables it. On successful registration the activity
 * returns RESULT_OK to its caller with the phone number and password, then closes.
 */
package com.ixnezo.shoushua.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.ixnezo.shoushua.data.ResponseResult;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.BlueToothDialogCreater;
import com.xiumin.shoushua.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActionBarActivity implements HttpEngine.DataListener{

    private EditText mET_PhoneNum,mET_Password,mET_ConfirmPassword,mET_AuthCode,mET_SnNum;//面板输入框
    private TextView mBtn_ObtainAuthCode,mTV_UserProtocol,mTV_UserProtocol1;//面板获取验证码按钮、用户协议、隐私政策
    private Button mBtn_Register;//面板注册按钮
    private CheckBox mCB_UserProtocol;//用户协议单选
    private EditText recomm_phone;//推广人手机号
    private CheckBox regist_pass_check;//显示－隐藏密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velvovik.library.R.layout.register_layout);
        initViews();
    }

    private BlueToothDialogCreater dialogCreater;
    private Dialog dialog;
    private KeyBoardDialogUtils keyBoardDialogUtils;

    private LinearLayout prent_ll;//页面总容器
    private TextView return_btn;//返回

    /**
     * 初始化面板视图
     */
    private void initViews() {
        mET_PhoneNum = (EditText) findViewById(R.id.phone_num_edit1);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        return_btn = (TextView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mET_Password = (EditText) findViewById(R.id.password_edit1);
        mET_ConfirmPassword = (EditText) findViewById(R.id.password_edit2);
        mBtn_Register = (Button) findViewById(R.id.regist_btn1);
        mCB_UserProtocol = (CheckBox) findViewById(R.id.user_protocol_cb );
        mTV_UserProtocol = (TextView) findViewById(R.id.user_protocol_tv);
        mTV_UserProtocol1 = (TextView) findViewById(R.id.user_protocol_tv1);
        recomm_phone = (EditText) findViewById(R.id.recomm_phone);
        regist_pass_check = (CheckBox) findViewById(R.id.regist_pass_check);

        // The activity itself is the listener for these views, and its onClick override dispatches
        // on the view id.
        mTV_UserProtocol.setOnClickListener(this);
        mTV_UserProtocol1.setOnClickListener(this);
        mBtn_Register.setOnClickListener(this);

        mBtn_ObtainAuthCode = (TextView) findViewById(R.id.obtian_auth_code_btn);
        mBtn_ObtainAuthCode.setOnClickListener(this);

        mET_AuthCode  = (EditText) findViewById(R.id.auth_code_edit1);//验证码

        // The eye checkbox switches only the confirm-password field between plain and masked text.
        // When revealing, the selection is set to the text length so the caret stays after the
        // last character.
        regist_pass_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mET_ConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mET_ConfirmPassword.setSelection(mET_ConfirmPassword.getText().length());
                }else{
                    mET_ConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // The system keyboard is hidden, and taps on the confirm-password field go to
        // KeyBoardDialogUtils, which shows its own keyboard dialog bound to that field.
        InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mET_ConfirmPassword.getWindowToken(),0);

        keyBoardDialogUtils = new KeyBoardDialogUtils(this);
        mET_ConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoardDialogUtils.show(mET_ConfirmPassword);
            }
        });
    }
    /*** 判断手机号是否符合规则*/
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3456789]\\d{9}";// "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3到9中的数字,"\\d{9}"代表后面是可以是9个数字；
        // For null or empty input the pattern string itself is 17 characters long, not 11, so this
        // branch returns false without calling matches.
        if (TextUtils.isEmpty(mobiles)) {
            if (telRegex.length() != 11){
                return false;
            }else{
                return mobiles.matches(telRegex);
            }
        } else{
            // Non-empty input must match in full. For example "13812345678" passes, while
            // "12812345678" (second digit 2) and the 10-digit "1381234567" fail.
            return mobiles.matches(telRegex);
        }
    }

    /**
     * These fields are written only on the register path and read back in onReceivedData to build
     * the result Intent. password is set just before the request is sent.
     */
    private String phoneNum,password,recomm;//电话号码,密码,推广人手机号
    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, then this switch handles the ids bound in
        // initViews.
        super.onClick(v);
        switch (v.getId()){
            case R.id.user_protocol_tv:
            Intent yonghu = new Intent(this, DetailsWebVideoActivity.class);
            yonghu.putExtra("type","shengji");
            yonghu.putExtra("name","用户协议");
            // Both agreement pages are served from the API server's /jsp path and opened in
            // DetailsWebVideoActivity with type, title and url extras.
            yonghu.putExtra("url", HandBrushHttpEngine.URL_API_SERVER+"/jsp/agreement1.html");
            startActivity(yonghu);
                 break;
            case R.id.obtian_auth_code_btn://获取验证码
                // This local phoneNum shadows the field, so asking for a code does not change the
                // number returned on success. Spaces are removed, so "138 1234 5678" becomes
                // "13812345678".
                String phoneNum = mET_PhoneNum.getText().toString().replace(" ","");
                if (isMobileNO(phoneNum)){
                    // The reply is handled in onReceivedData under request id 14. onRequestStart
                    // disables the button while the request is running.
                    HandBrushHttpEngine.getInstance().obtainAuthCode(this, phoneNum, "0","1");
                }else{
                    UtilDialog.showNormalToast("请输入正确的手机号码");
                }
                break;
            case R.id.user_protocol_tv1:
                Intent yinsi = new Intent(this,DetailsWebVideoActivity.class);
                yinsi.putExtra("type","shengji");
                yinsi.putExtra("name","隐私政策");
                yinsi.putExtra("url",HandBrushHttpEngine.URL_API_SERVER+"/jsp/private.html");
                startActivity(yinsi);
                break;
            case R.id.regist_btn1://注册
                // The checks run in this order, and the first failure shows a toast and breaks
                // out: agreement box, phone format, non-empty code, password length, referrer.
                Util.hideSoftKeyBoard(this);
                if (!mCB_UserProtocol.isChecked()){
                    UtilDialog.showNormalToast("未同意用户协议的用户不可注册！");
                    break;
                }
                this.phoneNum  = mET_PhoneNum.getText().toString().replace(" ","");
                if (!isMobileNO(this.phoneNum)){
                    UtilDialog.showNormalToast("手机号码格式不正确");
                    break;
                }
                authCode = mET_AuthCode.getText().toString().replace(" ",""); //验证码
                if (TextUtils.isEmpty(authCode)){
                    UtilDialog.showNormalToast("验证码不可为空！");
                    break;
                }
                // The password is read only from the confirm field, after removing spaces. So "12
                // 34 56" counts as six characters and passes, while "12345" fails the length
                // check.
                String confirmPassword = mET_ConfirmPassword.getText().toString().replace(" ","");
                 if (!TextUtils.isEmpty(confirmPassword) && confirmPassword.length()>= 6){
                     recomm = recomm_phone.getText().toString().replace(" ","");
                     if (!TextUtils.isEmpty(recomm)){
                         // password is stored before sending so the success branch can return it
                         // to the caller together with phoneNum.
                         password = confirmPassword;
                         HandBrushHttpEngine.getInstance().regist(this, this.phoneNum, confirmPassword,recomm, authCode,"1");
                     }else{
                         UtilDialog.showNormalToast("推广人手机号不可为空");
                         break;
                     }
                }else{
                     UtilDialog.showNormalToast("密码长度不能低于6位");
                     break;
                }
                break;
        }
    }


    /**
     * 当请求接口返回的时候,会收到此回调
     * 可通过requestId区分,什么接口的返回数据
     * @param requestId
     * @param msg
     * @param errorType
     */
    @Override
    public void onReceivedData(int requestId, Object msg, int errorType) {
        // errorType 1 is treated as a network failure and ends handling before any request id is
        // checked.
        if(errorType==1) {//网络错误
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        if (requestId == 4) {//注册
            if (msg!=null){
                // Both the register and code replies are cast to UserData. A result string of "0"
                // means success, and anything else shows the server's error message.
                UserData userData = (UserData) msg;
                if (userData.getResult().equals("0")){//返回值：0：成功
                    Log.e("appdev","注册成功！");
                    // The loading dialog is dismissed here as well as in onRequestEnd. The caller
                    // receives the submitted phone number and password as extras on this
                    // activity's own launching Intent.
                    UtilDialog.dismissLoadingDialog(this);
                    UtilDialog.showNormalToast("注册成功！");
                    setResult(RESULT_OK,getIntent().putExtra("phone_num",phoneNum).putExtra("password",password));
                    finish();
                }else{
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                }
            }else{//连接失败
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
        else if (requestId == 14){//手机验证码
            if (msg!=null){
                UserData userData = (UserData) msg;
                if (userData.getResult().equals("0")){//返回值：0：成功
                    getCodeAgainLoadingOver();
                }else{
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                    // On failure the button is re-enabled and relabelled so the user can ask
                    // again, which undoes getCodeAgainLoading.
                    mBtn_ObtainAuthCode.setEnabled(true);
                    mBtn_ObtainAuthCode.setText("获取验证码");
                }
            }else{
                mBtn_ObtainAuthCode.setEnabled(true);
                mBtn_ObtainAuthCode.setText("获取验证码");
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        } else if(requestId == 15) {//提交验证码
            if(msg!=null) {
                ResponseResult result=(ResponseResult)msg;
                if(result.getResultCode().equals("0")) {
                    next_ll.setVisibility(View.GONE);
                    commit_ll.setVisibility(View.VISIBLE);
                }else{
                    UtilDialog.showTopToast(this,result.getMessage());
                }
            }else{
                UtilDialog.showTopToast(this,com.velvovik.library.R.string.tip_connect_server_failed);
            }
        }
    }

    private String authCode;
    @Override
    public void onRequestStart(int METHORD_API) {
        // Request 4 shows a modal loading dialog that onRequestEnd removes. Request 14 only
        // disables the code button, which is re-enabled later by onReceivedData or by the
        // countdown.
        if (METHORD_API == 4){
            UtilDialog.showDialogLoading(this, "正在注册...",null, true);
        }else if (METHORD_API == 14){//手机验证码
            getCodeAgainLoading();
        }
    }

    @Override
    public void onRequestEnd(int METHORD_API) {
        if (METHORD_API == 4) {
            UtilDialog.dismissLoadingDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread so no tick reaches the handler after the activity is gone.
        // timer is null if no code was ever confirmed as sent.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void dissmissDialog() {
        if(dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Called from onRequestStart for request 14, before the server has replied.
     */
    private void getCodeAgainLoading() {//正在获取验证码时禁用按钮
        mBtn_ObtainAuthCode.setEnabled(false);
        mBtn_ObtainAuthCode.setText("正在获取验证码...");
    }

    /**
     * Starts the 60-second resend countdown after the server confirms a code was sent. The
     * TimerTask runs on the Timer's own thread, so it only decrements seconds and posts TIME_TICK,
     * and all view changes happen in the handler on the main thread. The first tick comes after
     * one second, so the label goes 59, 58 and so on, and the sixtieth tick brings seconds to 0.
     */
    private void getCodeAgainLoadingOver() {
        mBtn_ObtainAuthCode.setEnabled(false);
        mBtn_ObtainAuthCode.setText("重发验证码(60)");
        mBtn_ObtainAuthCode.setBackgroundResource(R.drawable.customer_fenxi_bg);
        seconds = 60;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                seconds --;
                handler.sendEmptyMessage(1);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000,1000);
    }

    private Timer timer;
    private TimerTask timerTask;
    private int seconds;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    // When the count reaches 0 the Timer and its task are cancelled and the button
                    // is re-enabled with a plain resend label. Otherwise the label shows the
                    // seconds left, for example "重发验证码(42)".
                    if (seconds <= 0) {
                        timerTask.cancel();
                        timer.cancel();
                        mBtn_ObtainAuthCode.setEnabled(true);
                        mBtn_ObtainAuthCode.setBackgroundResource(R.drawable.customer_fenxi_bg);

                        mBtn_ObtainAuthCode.setText("重发验证码");
                        break;
                    }else if (seconds < 0) {
                        break;
                    }
                    mBtn_ObtainAuthCode.setText("重发验证码("+seconds+")");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * TIME_TICK must equal the 1 sent by the TimerTask in getCodeAgainLoadingOver, or the ticks
     * are ignored.
     */
    private final int TIME_TICK = 1;//时间
    private final int SUCCESSED_CONNECTED_BLUETOOTH_DEVICE = 11;
    private final int FAIL_CONNECTED_BLUETOOTH_DEVICE = SUCCESSED_CONNECTED_BLUETOOTH_DEVICE + 1;
    private final int FILL_BLUETOOTH_KSN = SUCCESSED_CONNECTED_BLUETOOTH_DEVICE + 2;

    private LinearLayout commit_ll,next_ll;

}
