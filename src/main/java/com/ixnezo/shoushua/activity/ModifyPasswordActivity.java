/*
 * Password change form for the signed-in account. init wires the header, the fields and the submit
 * button, then checks the account. modifyPassword takes the spaces out of each field and stops
 * with a toast at the first empty field or at a mismatch between the new and confirm entries.
 * Otherwise it sends the account number with the old and new password. onReceivedData handles the
 * reply: resultCode "0" shows success and closes the page, and any other code shows the server's
 * message.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

public class ModifyPasswordActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private EditText mET_OldPass, mET_NewPass, mET_ConfirmPass;
    private Button mBtn_ModifyPass;

    private UserData userData;
    private LinearLayout prent_ll;
    private ImageView return_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_layout);
        init();
    }

    private void init() {
    	prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
		fullScreen(this,prent_ll);
		NoticeUtils.setStatusTextColor(true, this);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        mET_OldPass = (EditText) findViewById(R.id.old_pass_edit);
        mET_NewPass = (EditText) findViewById(R.id.new_pass_edit);
        mET_ConfirmPass = (EditText) findViewById(R.id.confirm_pass_edit);
        mBtn_ModifyPass = (Button) findViewById(R.id.submit_btn);
        mBtn_ModifyPass.setOnClickListener(this);
        // The account check runs after the listeners are wired, so a failed check still finishes
        // the activity.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if(!HandBrushUtil.checkAccountSign(this, userData)){
        	finish();
        	return;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_btn:
                modifyPassword();
                break;

        }
    }

    private void modifyPassword() {
        // replace removes every space, not only those at the ends, e.g. "ab c" becomes "abc"; the
        // stripped value is what gets sent.
        String oldPass = mET_OldPass.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(oldPass)) {
            UtilDialog.showNormalToast("原密码不可为空！！！");
            return;
        }

        String newPass = mET_NewPass.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(newPass)) {
            UtilDialog.showNormalToast("新密码不可为空！！！");
            return;
        }

        String confirmPass = mET_ConfirmPass.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(confirmPass)) {
            UtilDialog.showNormalToast("确认密码不可为空！！！");
            return;
        }

        // Compared after stripping, so "ab c" and "abc" count as equal.
        if (!newPass.equals(confirmPass)) {
            UtilDialog.showNormalToast("两次密码输入不一致！！！");
            return;
        }
        // Reached only when all four checks pass; the result comes back through onReceivedData.
        HandBrushHttpEngine.getInstance().modifyPassword(ModifyPasswordActivity.this, userData.getSaruNum(), oldPass, newPass,"1");
    }

    @Override
    public void onRequestStart(int requestId) {

    }

    @Override
    public void onRequestEnd(int requestId) {

    }

    @Override
    public void onReceivedData(int requestId, Object object, int errorCode) {
        // errorCode 1 shows the disconnect dialog whatever the requestId.
        if (errorCode == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else if (requestId == 10) {
            if (object != null) {
                // This local shadows the field; the reply is read only for its result code and
                // message, and the field is not changed.
                UserData userData = (UserData) object;
                if (userData.getResultCode().equals("0")) {
                	UtilDialog.showNormalToast("修改密码成功！");
                	finish();
                } else {
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                }
            } else {
                // A null reply shows the library's connect-failed text; the user is not signed
                // out.
                UtilDialog.showNormalToast(com.velvovik.library.R.string.tip_connect_server_failed);
            }
        }
    }
}
