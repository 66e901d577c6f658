/*
 * Lets the user set a new password for a phone number handed over by the launching screen. Tapping
 * the finish button checks the number and both password fields, then passes them to the shared
 * HTTP engine. This activity is the listener, so the start, end and reply of request 16 drive the
 * loading dialog, a toast and the closing of the screen.
 */
package com.ixnezo.shoushua;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.data.ResponseResult;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.xiumin.shoushua.R;

public class ResetPasswordActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private Intent intent;
    /**
     * Stays null when the launching intent has no phone_num extra, and onClick then refuses to
     * submit.
     */
    private String mPhoneNum;

    private EditText mET_Password;
    private EditText mET_ConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        init();
    }

    private void init() {
        getSupportActionBar().show();
        setTitle("重置密码");

        intent = getIntent();
        if (intent.hasExtra("phone_num")) {
            mPhoneNum = intent.getStringExtra("phone_num");
        }
        mET_Password = (EditText) findViewById(R.id.password_edit);
        mET_ConfirmPassword = (EditText) findViewById(R.id.confirm_password_edit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only finish_btn is handled here, and super.onClick runs first for every view.
        switch (v.getId()) {
            case R.id.finish_btn:
                if (TextUtils.isEmpty(mPhoneNum)) {
                    UtilDialog.showTopToast(this, "手机号不可为空！");
                    return;
                }

                // Only plain spaces are removed, wherever they are, so " ab c " is sent as "abc".
                // Tabs and other whitespace are kept.
                String pass = mET_Password.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(pass)) {
                    UtilDialog.showTopToast(this, "密码不可为空！");
                    return;
                }

                String confirmPass = mET_ConfirmPassword.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(confirmPass)) {
                    UtilDialog.showTopToast(this, "确认密码不可为空！");
                    return;
                }

                // The comparison runs after spaces are stripped, so "ab c" and "abc" count as
                // matching. On a mismatch both fields are cleared so the user types them again
                // together.
                if (!pass.equals(confirmPass)) {
                    UtilDialog.showTopToast(this, "两次密码输入不一致,请重新输入！");

                    mET_Password.setText("");
                    mET_ConfirmPassword.setText("");

                    return;
                }

                // Both values are sent even though they are equal at this point, and the last
                // argument is an empty string.
                HandBrushHttpEngine.getInstance().resetPass(this, mPhoneNum, pass, confirmPass, "");
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A null object means there was no usable reply, so the generic connect-failed text is
        // shown. Otherwise the server's message is shown whatever the result code.
        if (apiId == 16) {
            if (object != null) {
                ResponseResult result = (ResponseResult) object;
                UtilDialog.showTopToast(this, result.getMessage());

                // Only result code "0" closes the screen. Other codes keep the entered fields so
                // the user can retry.
                if (result.getResultCode().equals("0")) {
                    UtilDialog.dismissLoadingDialog(this);
                    finish();
                }
            } else {
                UtilDialog.showTopToast(this, com.velvovik.library.R.string.tip_connect_server_failed);
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        if (apiId == 16) {
            // The last argument is false, so the user can't dismiss the dialog while the reset is
            // running. onRequestEnd removes it.
            UtilDialog.showDialogLoading(this, "正在重置密码", null, false);
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId == 16) {
            UtilDialog.dismissLoadingDialog(this);
        }
    }

}
