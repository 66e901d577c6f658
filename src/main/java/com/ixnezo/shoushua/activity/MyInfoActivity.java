/*
 * Shows the signed-in user's profile details and leads on to editing them. onCreate binds the
 * views, checks the account and requests the profile. The response under tag 38 is kept in info
 * and copied into the text views. The edit button passes the stored name and ID number to
 * UpdataInfoActivity for a result, and an OK result with data sends the same profile request again
 * to refresh the screen. A loading dialog covers the screen from onRequestStart to onRequestEnd.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

public class MyInfoActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private LoadingDialog dialog;

    private MyInfo info;
    private UserData userData;

    private TextView updata_info;
    private TextView name;                    //姓名
    private TextView info_wanshan;    //完善度
    private TextView idcard;                //身份证
    private TextView jiesuanka;            //结算卡
    private TextView bankname;          //开户行
    private TextView zhihang;                  //开户支行
    private ImageView lev;                      //用户等级

    private ImageView info_return;
    private LinearLayout prent_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // The dialog is created before any request because onRequestStart shows it.
        dialog = new LoadingDialog(this);
        // Views are bound before the account check, so a failed check finishes the activity with
        // views bound but no request sent.
        init();
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        HandBrushHttpEngine.getInstance().myinfo(this, userData.getSaruNum());
    }

    private void init() {
        info_return = (ImageView) findViewById(R.id.info_return);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        info_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoActivity.this.finish();
            }
        });

        updata_info = (TextView) findViewById(R.id.updata_info);
        updata_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs a loaded profile with both a name and an ID number. Otherwise, for
                // example before the first response arrives, only a network toast appears.
                if (info != null && !TextUtils.isEmpty(info.getSaruAllname()) && !TextUtils.isEmpty(info.getSaruCertno())) {
                    Intent intent = new Intent();
                    intent.putExtra("name", info.getSaruAllname());
                    intent.putExtra("idcard", info.getSaruCertno());
                    intent.setClass(MyInfoActivity.this, UpdataInfoActivity.class);
                    // Request code 1 is matched in onActivityResult, where it triggers the profile
                    // refresh.
                    startActivityForResult(intent, 1);
                } else {
                    UtilDialog.showNormalToast("请检查网络是否正常");
                }
            }
        });
        info_wanshan = (TextView) findViewById(R.id.info_wanshan);
        name = (TextView) findViewById(R.id.info_name);
        idcard = (TextView) findViewById(R.id.info_idcard);
        jiesuanka = (TextView) findViewById(R.id.info_jiesuanka);
        bankname = (TextView) findViewById(R.id.info_bankname);
        zhihang = (TextView) findViewById(R.id.info_zhihang);
        lev = (ImageView) findViewById(R.id.info_lev);
    }

    @Override
    public void onReceivedData(int tag, Object object, int requestCode) {
        // A requestCode of 1 is handled as a failed request: only the disconnect dialog is shown,
        // and the fields and views are left unchanged.
        if (requestCode == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        switch (tag) {
            case 38:
                if (object != null) {
                    DebugFlag.logBugTracer("我的资料");
                    // The profile is kept in a field so the edit button can read the latest name
                    // and ID number.
                    info = (MyInfo) object;
                    name.setText(info.getSaruAllname());
                    idcard.setText(info.getSaruCertno());
                    jiesuanka.setText(info.getSaruBackcard());
                    bankname.setText(info.getParentBankName());
                    zhihang.setText(info.getChildBankName());
                    info.getCustomerLevel();

                    // Only an empty name changes info_wanshan. Otherwise the text from the layout
                    // stays as it is.
                    if (TextUtils.isEmpty(info.getSaruAllname())) {
                        info_wanshan.setText("未完善");
                    }

                } else {
                    UtilDialog.showNormalToast("连接服务器失败");
                }
                break;
        }

    }

    @Override
    public void onRequestStart(int i) {
        // The dialog can't be dismissed by a touch outside it, so it stays until onRequestEnd.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int i) {
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The refresh needs both RESULT_OK and a non-null result intent, so a
                    // cancelled edit leaves the shown data alone.
                    if (data != null)
                        HandBrushHttpEngine.getInstance().myinfo(this, userData.getSaruNum());
                }
                break;
            default:
                break;
        }
    }
}
