/*
 * Collects a phone number, an SMS code and a password typed twice, checks them locally and sends
 * them through HandBrushHttpEngine.resetPass; server replies arrive in onReceivedData, keyed by
 * apiId. The code button works as a small state machine: onRequestStart disables it, a good apiId
 * 14 reply starts a 60-second countdown, and a failed one enables it again. The countdown runs on
 * a java.util.Timer whose task decrements seconds on its own thread and posts a tick to handler,
 * which updates the button on the main thread. On a successful apiId 4 reply the phone number and
 * password are handed back to the caller as result extras.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：手机号码注册
 *
 */
public class PhoneActiviy extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
    private EditText mET_PhoneNum;
    private EditText mET_Password;
    private EditText mET_ConfirmPassword;
    private Button mBtn_Register;
    private CheckBox mCB_UserProtocol;
    private TextView mTV_UserProtocol;
    private TextView mBtn_ObtainAuthCode;
    private EditText mET_AuthCode;    //验证码
    private EditText recomm_phone;
    /**
     * phoneNum and password are set only by the register branch of onClick and read again when the
     * apiId 4 reply arrives, so the result extras carry the values that were actually sent.
     */
    private String phoneNum;
    private String password;
    private String authCode;
    private String recomm;
    private CheckBox phone_pass_check;
    private CheckBox phone_pass_check1;
    private KeyBoardDialogUtils keyBoardDialogUtils;

    private LinearLayout prent_ll;
    private ImageView return_btn;

    private final int SUCCESSED_CONNECTED_BLUETOOTH_DEVICE = 11;
    private final int FAIL_CONNECTED_BLUETOOTH_DEVICE = 12;
    private final int FILL_BLUETOOTH_KSN = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_activiy);
        initView();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread and drops queued ticks, so no tick reaches the button after the
        // activity is gone; timer is still null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        mET_PhoneNum = (EditText) findViewById(R.id.phone_num_edit11);
        mET_Password = (EditText) findViewById(R.id.password_edit11);
        mET_ConfirmPassword = (EditText) findViewById(R.id.password_edit21);
        mBtn_Register = (Button) findViewById(R.id.regist_btn11);
        phone_pass_check = (CheckBox) findViewById(R.id.phone_pass_check);
        phone_pass_check1 = (CheckBox) findViewById(R.id.phone_pass_check1);
        mBtn_Register.setOnClickListener(this);

        mBtn_ObtainAuthCode = (TextView) findViewById(R.id.obtian_auth_code_btn1);
        mBtn_ObtainAuthCode.setOnClickListener(this);
        mET_AuthCode = (EditText) findViewById(R.id.auth_code_edit11);
        phone_pass_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the transformation shows or masks the text; once shown, the cursor is
                // moved to the end so typing continues after the last character.
                if (isChecked) {
                    //如果选中，显示密码
                    mET_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mET_Password.setSelection(mET_Password.getText().length());
                } else {
                    //否则隐藏密码
                    mET_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        phone_pass_check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same show or hide toggle as above, for the confirmation field.
                if (isChecked) {
                    //如果选中，显示密码
                    mET_ConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mET_ConfirmPassword.setSelection(mET_ConfirmPassword.getText().length());
                } else {
                    //否则隐藏密码
                    mET_ConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Tapping either password field opens the KeyBoardDialogUtils dialog bound to that field.
        keyBoardDialogUtils = new KeyBoardDialogUtils(this);
        mET_Password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoardDialogUtils.show(mET_Password);
            }
        });

        mET_ConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoardDialogUtils.show(mET_ConfirmPassword);
            }
        });
    }

    /**
     * Accepts exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. For example,
     * "13900000000" passes and "12900000000" fails on the second digit. The pattern string is 17
     * characters long, so the guard reduces to returning false for null or empty input before
     * matches is called. Callers strip spaces first, so "139 0000 0000" also passes.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3456789]\\d{9}";//"[1]"代表第1位为数字1，"[3456789]"代表第二位为3到9中的一个，"\\d{9}"代表后面是9位0～9的数字。
        if (TextUtils.isEmpty(mobiles) && telRegex.length() != 11) return false;
        else return mobiles.matches(telRegex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.obtian_auth_code_btn1:

                // This local shadows the phoneNum field, so asking for a code does not change the
                // number later returned in the result.
                String phoneNum = mET_PhoneNum.getText().toString().replace(" ", "");
                // On an invalid number a toast is shown and no request starts, so the button keeps
                // its current state.
                if (isMobileNO(phoneNum))
                    HandBrushHttpEngine.getInstance().obtainAuthCode(this, phoneNum, "1", "1");
                else {
                    UtilDialog.showNormalToast("请输入正确的手机号码");
                    return;
                }
                break;
            case R.id.regist_btn11:
                // Checks run in a fixed order: phone, code, password, confirmation, then equality.
                // The first failure shows its toast and returns without a request. Spaces are
                // removed from every input before checking, so a password typed as "a b" is sent
                // as "ab".
                Util.hideSoftKeyBoard(this);
                this.phoneNum = mET_PhoneNum.getText().toString().replace(" ", "");
                if (!isMobileNO(this.phoneNum)) {
                    UtilDialog.showNormalToast("手机号码格式不正确");
                    return;
                }
                authCode = mET_AuthCode.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(authCode)) {
                    UtilDialog.showNormalToast("验证码不可为空！");
                    return;
                }

                password = mET_Password.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(password)) {
                    UtilDialog.showNormalToast("密码不可为空！");
                    return;
                }

                String confirmPassword = mET_ConfirmPassword.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(confirmPassword)) {
                    UtilDialog.showNormalToast("确认密码不可为空！");
                    return;
                }

                if (!password.equals(confirmPassword)) {
                    UtilDialog.showNormalToast("两次密码输入不一致！");
                    return;
                }

                // Both password and confirmation are sent, already known to be equal.
                HandBrushHttpEngine.getInstance().resetPass(this, this.phoneNum, password, confirmPassword, authCode);
                break;

            default:
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A missing connection is handled before apiId is looked at, so none of the branches below
        // runs in that case.
        if (errorId == 1) {// 没有网络连接
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        // apiId 4 reads getResultCode and getMessage, while 14 and 16 read getResult and
        // getErrorMsg; in every branch a value of "0" means success.
        if (apiId == 4) {
            if (object != null) {
                UserData userData = (UserData) object;
                if (userData.getResultCode().equals("0")) {
                    Log.e("wadexi", "注册成功！");
                    UtilDialog.dismissLoadingDialog(this);
                    UtilDialog.showNormalToast("注册成功！");
                    // Puts the number and password on this activity's own launch intent and
                    // returns it with RESULT_OK, so the activity that started this one receives
                    // them.
                    setResult(RESULT_OK, getIntent().putExtra("phone_num", phoneNum).putExtra("password", password));
                    finish();
                } else {
                    UtilDialog.showNormalToast(userData.getMessage());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        } else if (apiId == 14) {
            if (object != null) {
                UserData userData = (UserData) object;
                if (userData.getResult().equals("0")) {
                    // Success starts the countdown; the button stays disabled from onRequestStart
                    // until the countdown ends.
                    getCodeAgainLoadingOver();
                } else {
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                    // On a refused reply the button is enabled again and gets its original label
                    // back, so the user can retry at once.
                    mBtn_ObtainAuthCode.setEnabled(true);
                    mBtn_ObtainAuthCode.setText("获取验证码");
                }
            } else {
                mBtn_ObtainAuthCode.setEnabled(true);
                mBtn_ObtainAuthCode.setText("获取验证码");
                UtilDialog.showNormalToast("连接服务器失败！");
            }

        }  else if (apiId == 16) {
            // apiId 16 shows the server message as a top toast and closes the screen on success,
            // without setting a result.
            if (object != null) {
                UserData result = (UserData) object;
                if (result.getResult().equals("0")) {
                    UtilDialog.showTopToast(this, result.getErrorMsg());
                    UtilDialog.dismissLoadingDialog(this);
                    finish();
                } else {
                    UtilDialog.showNormalToast(result.getErrorMsg());
                }
            } else {
                UtilDialog.showTopToast(this, com.velvovik.library.R.string.tip_connect_server_failed);
            }
        }
    }


    @Override
    public void onRequestStart(int apiId) {
        // Only the code request changes the button here; for apiId 4 only the end matters, where
        // the loading dialog is closed.
        if (apiId == 14)
            getCodeAgainLoading();
    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId == 4) {
            UtilDialog.dismissLoadingDialog(this);
        }
    }
    private void getCodeAgainLoading() {
        mBtn_ObtainAuthCode.setEnabled(false);
        mBtn_ObtainAuthCode.setText("正在获取验证码...");
    }

    private void getCodeAgainLoadingOver() {
        // Starts the countdown at 60. The first tick fires after one second and then every second:
        // the task decrements seconds and posts TIME_TICK (value 1). The label then reads (59),
        // (58) and so on, until seconds reaches 0 after 60 ticks and handler restores the button.
        mBtn_ObtainAuthCode.setEnabled(false);
         mBtn_ObtainAuthCode.setText("重发验证码(60)");
        mBtn_ObtainAuthCode.setBackgroundResource(R.color.color_f);
        seconds = 60;
        timerTask = new TimerTask() {

            @Override
            public void run() {
                --seconds;
                handler.sendEmptyMessage(1);
            }
        };
        // A new Timer is made for each countdown; the button is disabled while it runs, which
        // keeps a second countdown from being requested through it.
        timer = new Timer();
        timer.schedule(timerTask,1000,1000);
    }

    /****
     * 定时器
     */

    private final int TIME_TICK = 1;
    /**
     * timer and timerTask exist only while a countdown runs; seconds is written by the timer
     * thread and read on the main thread in handler.
     */
    private Timer timer;
    private TimerTask timerTask;
    private int seconds;

    /**
     * Created during field initialization on the main thread, so its messages are handled there,
     * where the button may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    // At zero or below the task is cancelled and the button is enabled again.
                    if (seconds <= 0) {
                        // Both the task and the Timer are cancelled so the timer thread stops; a
                        // later cancel from onDestroy has no further effect.
                        timerTask.cancel();
                        timer.cancel();
                        mBtn_ObtainAuthCode.setEnabled(true);
                        mBtn_ObtainAuthCode.setBackgroundResource(R.color.color_f);
                        mBtn_ObtainAuthCode.setText("重发验证码");
                    } else if (seconds < 0) {
                        return;
                    } else {
                        mBtn_ObtainAuthCode.setText("重发验证码(" + seconds + ")");
                    }
                    break;
            }
        }
    };
    /**
     * Makes the layout full screen, sets the status bar text colour through NoticeUtils and lets
     * the back icon finish without a result.
     */
    private void initView() {
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this,prent_ll);
        NoticeUtils.setStatusTextColor(true,this);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



}
