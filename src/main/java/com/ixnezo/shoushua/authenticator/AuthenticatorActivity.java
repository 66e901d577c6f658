/*
 * Runs the login screen: the user enters a phone number and password, or chooses registration or
 * password reset. Each of the three buttons first asks the server for a login address (api 148).
 * onReceivedData then reads the shared type field, set in onClick, to decide whether to sign in
 * (api 3), open password reset, or open registration. A successful sign-in registers the
 * customer-service user info, adds an Android account through finishLogin, and starts
 * MainActivity. The phone number, the password and the remember-password flag are loaded from the
 * "user_info" preferences in onStart and saved in onStop.
 */
package com.ixnezo.shoushua.authenticator;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.R;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.PhoneActiviy;
import com.ixnezo.shoushua.activity.RegisterActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.MobileUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.lang.reflect.Field;

/**
 * In this Activity user enters his phonenum/password and does this authentication.
 * It sends request to the server and wait for response, displaying the progress bar
 * meanwhile
 */
 public class AuthenticatorActivity extends AccountAuthenticatorActivity implements View.OnClickListener,HttpEngine.DataListener{

    /**
     * Key for an auth-token type; public so callers can name it.
     */
    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
    private static final String TAG = "AuthenticatorActivity";
    /**
     * Kept as a field so the anonymous listeners and the network callback can use the activity as
     * a Context.
     */
    private AuthenticatorActivity context = this;
    /**
     * Which action the pending login-address request is for: "1" sign in, "2" forgotten password,
     * "3" register. onClick sets it and the 148 branch of onReceivedData reads it.
     */
    private String type;
    public static final String PARAM_PHONENUM = "phonenum";
    private SharedPreferences sharedPreferences;
    private CheckBox RememberPass;
    /**
     * Only checked and cancelled in onDestroy.
     */
    private AsyncTask mLogInTask;
    private LoadingDialog dialog;
    private String userId;

    private Button mBtn_Login;//登陆
    private EditText mEt_Account;//手机号
    private EditText mEt_Password;//密码

    private TextView mBtn_Rigister;//注册
    private TextView mTV_ForgetPassword;//忘记密码

    private AccountManager mAccountManager;

    /**
     * Account type given to AccountManager; accounts of this type are cleared on start and created
     * in finishLogin.
     */
    private final String mAuthtokenType = "com.huikaiyundian.www";

    private int isNew = 0;

    private LinearLayout mLL_TopBg;
    private KeyBoardDialogUtils keyBoardDialogUtils;
    private CheckBox regist_pass_check;
    private LinearLayout prent_ll;

    /**
     * Normalized phone and password from the last login click; SignIn and finishLogin both read
     * them after the address response arrives.
     */
    private String mPhoneNum;
    private String mAuthtoken;
    private String mPassword;

    private final int HXLOGIN_SUCCESS = 1;
    private final int HXLOGIN_FAIL = 2;
    private final int LOGIN = 3;
    private final int TIME_TICK = 4;
    /**
     * Request code for RegisterActivity, matched in onActivityResult.
     */
    private final int REQUEST_RIGISTER_CODE = 1;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        // The theme is set before super.onCreate so that it applies when the layout is inflated.
        setTheme(R.style.Theme_NoTitle);
        super.onCreate(icicle);
        overridePendingTransition(com.xiumin.shoushua.R.anim.gk_push_left_in, com.xiumin.shoushua.R.anim.gk_push_left_out);

        mAccountManager = AccountManager.get(this);

        // Any account of this type left from an earlier session is removed, so finishLogin starts
        // from none.
        if (mAccountManager.getAccountsByType(mAuthtokenType).length > 0) {
            HandBrushUtil.clearAccount();
        }

        // Resets the stored "is_finish_per_info" flag to false on every visit to this screen.
        Config.setSpConfirmFirst(this, "is_finish_per_info", false);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        setContentView(com.xiumin.shoushua.R.layout.login_layout);


        dialog = new LoadingDialog(this);
        regist_pass_check = (CheckBox) findViewById(com.xiumin.shoushua.R.id.regist_pass_check);
        RememberPass = (CheckBox) findViewById(com.xiumin.shoushua.R.id.user_protocol_cb1);
        prent_ll = (LinearLayout) findViewById(com.xiumin.shoushua.R.id.prent_ll);


        fullScreen(AuthenticatorActivity.this, prent_ll);
        NoticeUtils.setStatusTextColor(true, AuthenticatorActivity.this);

        mBtn_Rigister = (TextView) findViewById(com.xiumin.shoushua.R.id.regist_tv);
        mBtn_Rigister.setOnClickListener(this);

        mBtn_Login = (Button) findViewById(com.xiumin.shoushua.R.id.login_btn);
        mBtn_Login.setOnClickListener(this);

        mTV_ForgetPassword = (TextView) findViewById(com.xiumin.shoushua.R.id.forget_password_tv);
        mTV_ForgetPassword.setOnClickListener(this);

        mEt_Account = (EditText) findViewById(com.xiumin.shoushua.R.id.account_edit);

        mEt_Password = (EditText) findViewById(com.xiumin.shoushua.R.id.password_edit);

        // Prefills the account field; onStart runs after this and overwrites it with the stored
        // "username" value.
        String accountName = HandBrushUtil.getPhoneNum(this);
        mEt_Account.setText(accountName);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int i = (width * 833 / 1563);

        // Toggles the password between plain and masked text when the checkbox changes.
        regist_pass_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    mEt_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor to the end of the password after the transformation
                    // changes.
                    mEt_Password.setSelection(mEt_Password.getText().length());
                } else {
                    //否则隐藏密码
                    mEt_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });

        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system keyboard is hidden because password entry goes through the custom keyboard
        // dialog opened on click.
        imm.hideSoftInputFromWindow(mEt_Password.getWindowToken(), 0);
        keyBoardDialogUtils = new KeyBoardDialogUtils(this);
        mEt_Password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardDialogUtils.show(mEt_Password);
            }
        });
    }


    /**
     * Comma-joined device details for SignIn; set only when the phone-state permission is granted,
     * so it stays null if it is denied on the first attempt.
     */
    private String deviceInfo = null;
    @Override
    public void onClick(View view) {
        // All three buttons send the same login-address request; only type differs, and
        // onReceivedData acts on it.
        switch (view.getId()) {
            case com.xiumin.shoushua.R.id.regist_tv: // 注册
                type = "3";
                HandBrushHttpEngine.getInstance().login_url(this);

                break;
            case com.xiumin.shoushua.R.id.forget_password_tv: // 忘记密码
                type = "2";

                HandBrushHttpEngine.getInstance().login_url(this);

                break;
            case com.xiumin.shoushua.R.id.login_btn: // 登陆
                type = "1";
                // Spaces and hyphens are removed after trimming, so "138 1234-5678" becomes
                // "13812345678".
                mPhoneNum = mEt_Account.getText().toString().trim().replace(" ", "").replace("-", "");//手机号码
                if (TextUtils.isEmpty(mPhoneNum)) {
                    Toast.makeText(this, com.xiumin.shoushua.R.string.account_cannot_null, Toast.LENGTH_SHORT).show();
                    UtilDialog.showNormalToast(com.xiumin.shoushua.R.string.account_cannot_null);
                    return;
                }

                // The password gets the same stripping as the phone number, so a hyphen typed into
                // the password is also dropped.
                mPassword = mEt_Password.getText().toString().trim().replace(" ", "").replace("-", "");//密码
                if (TextUtils.isEmpty(mPassword)) {
                    UtilDialog.showNormalToast(com.xiumin.shoushua.R.string.password_cannot_null);
                    return;
                }

                // The login-address request is sent whether or not READ_PHONE_STATE is granted;
                // only deviceInfo depends on the outcome.
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.READ_PHONE_STATE}
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Joins IP, MAC, IMEI, handset info and a UUID with commas and
                                // ends with the fixed code "01".
                                deviceInfo = MobileUtils.getIPAddress(AuthenticatorActivity.this) + "," + MobileUtils.getMacAddress(AuthenticatorActivity.this) + "," + MobileUtils.getIMEI(AuthenticatorActivity.this) + "," + MobileUtils.getHandSetInfo() + "," + Utils.getMyUUID(AuthenticatorActivity.this) + "," + "01";
                                DebugFlag.logBugTracer(deviceInfo);
                                HandBrushHttpEngine.getInstance().login_url(AuthenticatorActivity.this);
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(AuthenticatorActivity.this);
                                HandBrushHttpEngine.getInstance().login_url(AuthenticatorActivity.this);
                            }
                        });

                break;
            default:
                break;
        }
    }

    private String m_phone, m_pass;
    private boolean flags;

    @Override
    protected void onStart() {
        super.onStart();

        // The checkbox state is only the default; the stored "flags" value, when present, takes
        // precedence.
        if (RememberPass.isChecked()) {

            flags = true;
        } else {

            flags = false;
        }

        sharedPreferences = getSharedPreferences("user_info", Activity.MODE_PRIVATE);//共享设置初始化
        flags = sharedPreferences.getBoolean("flags", flags);
        RememberPass.setChecked(flags);

        // Missing keys read as empty strings, so with nothing saved both fields are cleared.
        m_phone = sharedPreferences.getString("username", "");
        m_pass = sharedPreferences.getString("password", "");
        // The saved password is filled in only when remember-password is on; the account field is
        // always filled.
        if (flags) {
            mEt_Account.setText(m_phone);
            mEt_Password.setText(m_pass);
        } else {
            mEt_Account.setText(m_phone);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving on stop keeps the fields across leaving the screen, including when login succeeds
        // and finish() is called.
        WriteUserInfo();

        DebugFlag.logBugTracer("onStop============================================");


    }


    /**
     * Always saves the account text. The password is saved only while remember-password is checked
     * and is removed otherwise, so unchecking deletes any earlier copy. commit writes
     * synchronously before onStop returns.
     */
    private void WriteUserInfo() {
        SharedPreferences userInfo = getSharedPreferences("user_info", 0);//在手机上生成一个名称为"user_info"的文件
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString("username", mEt_Account.getText().toString());//将username的值写入"user_info"，并给这个值起个名叫"username"
        if (RememberPass.isChecked()) {
            editor.putString("password", mEt_Password.getText().toString());//将password的值写入"user_info"，并给这个值起个名叫"password"
            flags = true;
        } else {
            editor.remove("password");
            flags = false;
        }
        editor.putBoolean("flags", flags);//将flags的值写入"user_info"，并给这个值起个名叫"flags"
        editor.commit();
    }

    @Override
    public void onReceivedData(int apiId, Object data, int errorCode) {

        // 1: 无网络
        if (errorCode == 1) {
            // The no-network check comes before the apiId branches, so neither request is handled
            // when errorCode is 1.
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        // 3: 登录, 148: 获取登录地址
        if (apiId == 3) {
            if (data != null) {
                UserData datas = (UserData) data;
                // A result of "0" means success; any other value shows the server's error message
                // and leaves the user on this screen.
                if (datas.getResult().equals("0")) {

                    //设置客服用户信息
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = datas.getSaruNum();
                    userInfo.authToken = "auth-token-from-user-server";
                    // For example, a SaruNum of "A" gives the data string
                    // [{"key":"real_name","value":"A"}].
                    userInfo.data = userInfoData(datas.getSaruNum()).toJSONString();
                    Unicorn.setUserInfo(userInfo);

                    DebugFlag.logBugTracer("登录测试==================");
                    // finishLogin sets the authenticator result before finish(), so the result is
                    // there when the activity closes.
                    finishLogin(datas);
                    UtilDialog.dismissLoadingDialog(this);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    UtilDialog.showNormalToast(datas.getErrorMsg());

                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        } else if (apiId == 148) {
            if (data != null) {
                String loginUrl = (String) data;
                // The returned address is stored in the engine's static URL_API_SERVER field
                // before the action chosen by type runs.
                HandBrushHttpEngine.URL_API_SERVER = loginUrl;
                if (type.equals("1")) {
                    // Sign-in is api 3, so its response comes back through the other branch of
                    // this method.
                    HandBrushHttpEngine.getInstance().SignIn(context, mPhoneNum, mPassword, "1", deviceInfo);
                } else if (type.equals("2")) {
                    Intent forgetIntent = new Intent(context, PhoneActiviy.class);
                    startActivity(forgetIntent);
                } else if (type.equals("3")) {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    startActivityForResult(intent, REQUEST_RIGISTER_CODE);
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }
    }

    /**
     * Wraps the customer-service user data in a one-element array holding the name as "real_name",
     * with no hidden, index, label or href fields.
     */
    private JSONArray userInfoData(String name) {
        JSONArray array = new JSONArray();
        array.add(userInfoDataItem("real_name", name, false, -1, null, null));
        return array;
    }

    /**
     * Builds one user-data entry. key and value are always set; hidden is added only when true,
     * index only when 0 or more, and label and href only when non-empty. A failed put is printed
     * and the entry is still returned.
     */
    private JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
        JSONObject typeJson = new JSONObject();
        try {
            typeJson.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            typeJson.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (hidden) {
            try {
                typeJson.put("hidden", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (index >= 0) {
            try {
                typeJson.put("index", index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(label)) {
            try {
                typeJson.put("label", label);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(href)) {
            try {
                typeJson.put("href", href);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return typeJson;
    }

    @Override
    public void onRequestStart(int apiId) {
        // The loading dialog cannot be dismissed by an outside touch, so it stays up until
        // onRequestEnd.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    /**
     * Called after a successful login. Adds the account and sets the
     * AccountAuthenticatorResult which is sent back to the caller.
     */
    protected void finishLogin(UserData data) {
        // The account is named after the normalized phone number and stores the typed password.
        Account account = new Account(mPhoneNum, mAuthtokenType);

        mAccountManager.addAccountExplicitly(account, mPassword, null);

        // Turns on automatic contacts sync for the new account.
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mPhoneNum);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, mAuthtokenType);
        intent.putExtra(AccountManager.KEY_PASSWORD, mPassword);

        // The same name, type and password bundle is returned both as the AccountManager result
        // and as the activity result with RESULT_OK.
        this.setAccountAuthenticatorResult(intent.getExtras());
        this.setResult(RESULT_OK, intent);
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored before the request code is checked.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_RIGISTER_CODE && resultCode == Activity.RESULT_OK) { // 注册申请成功返回
            // After a successful registration the account field is filled with the returned
            // "phone_num".
            mEt_Account.setText(data.getStringExtra("phone_num"));
            return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A login task still running is cancelled and its reference dropped when the activity is
        // destroyed.
        if (mLogInTask != null
                && mLogInTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLogInTask.cancel(true);
            mLogInTask = null;
        }

    }

    /**
     * On API 21 and up the layout extends under the status bar and the bar gets the app background
     * colour. On API 19–20 the status bar is made translucent. In both cases linear_bar is shown
     * and sized to the status-bar height, so content starts below it. Below API 19 nothing is
     * changed.
     */
    public void fullScreen(Activity activity, LinearLayout linear_bar) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(com.xiumin.shoushua.R.color.newapp_bg));
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight1();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }

    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels;
     * any failure prints the error and returns 0, which leaves the spacer in fullScreen at zero
     * height.
     */
    public int getStatusBarHeight1() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to MPermissionUtils, which was given the grant and deny listener in
        // onClick, before the default handling.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
