/*
 * Launch screen that routes the user after a short splash. onCreate sets up JPush and the
 * full-screen layout and reads the first-run flag from the "share" preferences. checkSdcard then
 * picks one of three paths. On a first run it goes to the guide after 500 ms. When no app account
 * exists it goes to the authenticator. Otherwise it asks for the phone-state permission and
 * requests the login URL (reply 148). That reply sets the server URL and signs in with the stored
 * phone number and password, and the sign-in reply (apiId 3) opens MainActivity, held until the
 * splash has lasted at least 2000 ms, or signs the user out.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.MobileUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

public class BootActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private long mStartTime;
    /**
     * Minimum splash time in milliseconds, measured from mStartTime, before MainActivity is
     * opened.
     */
    private final long stayTime = 2000;
    private SharedPreferences.Editor editor;
    /**
     * Replaced in onCreate by the stored "isFirstRun" value, which is true when nothing has been
     * stored.
     */
    private boolean isFirstRun = true;
    private LinearLayout prent_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot_layout);
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes before any
        // setup, so no routing or sign-in runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        editor = sharedPreferences.edit();
        // Marks the start of the splash; the apiId 3 handler subtracts it to work out the
        // remaining wait.
        mStartTime = System.currentTimeMillis();
        checkSdcard();
    }

    private void checkSdcard() {
        // No routing happens unless external storage is mounted; otherwise the library's no-storage
        // dialog is shown and its button closes the app.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (checkAppFirstLogin()) {
                return;
            }
            checkBindingAccount();
        } else {
            UtilDialog.showDialogNoSdcard(this);
        }
    }

    private boolean checkAppFirstLogin() {
        if (isFirstRun) {
            Log.d("debug", "第一次运行");
        } else {
            Log.d("debug", "不是第一次运行");
        }
        if (isFirstRun) {
            // The flag is written only when the delayed runnable runs, so if the app closes within
            // those 500 ms the next launch still counts as the first run.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();
                    Util.startActivity(BootActivity.this, GuideActivity.class);
                    finish();
                }
            }, 500);
            // Returning true stops checkSdcard from also checking accounts on a first run.
            return true;
        } else {
            return false;
        }
    }

    private void checkBindingAccount() {
        AccountManager am = AccountManager.get(this);
        // Any account of the app's type counts as logged in; its own data is not read here,
        // because the credentials come from HandBrushUtil.
        if (am != null && am.getAccountsByType("com.huikaiyundian.www").length > 0) {
            //login
            MPermissionUtils.requestPermissionsResult(BootActivity.this, 1, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new MPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Joins IP, MAC, IMEI, handset info, UUID and the literal "01" with
                            // commas; the result is the last argument of SignIn.
                            deviceInfo = MobileUtils.getIPAddress(BootActivity.this) + "," + MobileUtils.getMacAddress(BootActivity.this) + "," + MobileUtils.getIMEI(BootActivity.this) + "," + MobileUtils.getHandSetInfo() + "," + Utils.getMyUUID(BootActivity.this) + ",01";
                            HandBrushHttpEngine.getInstance().login_url(BootActivity.this);

                        }

                        @Override
                        public void onPermissionDenied() {
                            // Denial still requests the login URL, but deviceInfo stays null, so
                            // SignIn receives null.
                            MPermissionUtils.showTipsDialog(BootActivity.this);
                            HandBrushHttpEngine.getInstance().login_url(BootActivity.this);
                        }
                    });
            // The request is sent from the permission callbacks once the result is known; its reply
            // is handled under apiId 148.
        } else {
            Util.startActivity(BootActivity.this, AuthenticatorActivity.class);
            finish();
        }
    }

    private void logIn() {
        Util.startActivity(BootActivity.this, AuthenticatorActivity.class);
        finish();
    }

    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (apiId == 3) {
            if (object != null) {
                final UserData userData = (UserData) object;
                // Result "0" leads to MainActivity; any other result, like a null reply, signs the
                // user out.
                if (userData.getResult().equals("0")) {
                    long currnetTimme = System.currentTimeMillis();
                    long tempTime = currnetTimme - mStartTime;
                    // Example: a reply 700 ms after start waits 2000 - 700 = 1300 ms, while one at
                    // 2500 ms opens MainActivity at once.
                    if (tempTime < stayTime) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(BootActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, stayTime - tempTime);
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    HandBrushUtil.signOut(this);
                }
            } else {
                HandBrushUtil.signOut(this);
            }
        } else if (apiId == 148) {
                if (object != null) {
                    String loginUrl = (String) object;
                    // Overwrites the static server address, so every later request and URL built
                    // from URL_API_SERVER uses the address from this reply.
                    HandBrushHttpEngine.URL_API_SERVER = loginUrl;
                    String mPhoneNum = HandBrushUtil.getPhoneNum(BootActivity.this);
                    String mPassword = HandBrushUtil.getPassword(BootActivity.this);
                    // The reply to this sign-in is handled above under apiId 3.
                    HandBrushHttpEngine.getInstance().SignIn(BootActivity.this, mPhoneNum, mPassword, "1", deviceInfo);
                } else {
                    UtilDialog.showNormalToast("连接服务器失败");
                }


        }
    }

    /**
     * Written by the permission callback and read when reply 148 arrives, which is after the
     * permission result.
     */
    String deviceInfo = null;

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to MPermissionUtils so it can call the listener registered in
        // checkBindingAccount with request code 1.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
