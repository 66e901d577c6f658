/*
 * Shows the settings menu with entries for personal info, password change, push settings and
 * sign-out, and each entry except sign-out opens its own activity. init checks the stored account
 * with HandBrushUtil.checkAccountSign and finishes the activity if the check fails, before any
 * menu listener is attached.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvovik.library.BaseActionBarActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.qiyukf.unicorn.api.Unicorn;
import com.xiumin.shoushua.R;

public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener{

    Button  goOut;
    private LinearLayout myinfo;
    private LinearLayout managerPass;
    private LinearLayout setting_push_ll;

    private LinearLayout prent_ll;//页面总容器
    private ImageView return_btn;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
        init();
    }

    private UserData userData;
    private void init(){
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if(!HandBrushUtil.checkAccountSign(SettingActivity.this,userData)) {
            finish();
            return;
        }
        managerPass  = (LinearLayout) findViewById(R.id.modify_password_ll);
        goOut = (Button)findViewById(R.id.sign_out_btn);
        myinfo= (LinearLayout) findViewById(R.id.setting_myinfo_ll);
        setting_push_ll = (LinearLayout) findViewById(R.id.setting_push_ll);
        myinfo.setOnClickListener(this);
        managerPass.setOnClickListener(this);
        goOut.setOnClickListener(this);
        setting_push_ll.setOnClickListener(this);
    }


    /**
     * Each menu id opens its screen without finishing this one, so pressing back returns here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_btn:
                finish();
                break;
            case R.id.modify_password_ll:
                Intent yinsi = new Intent(this,ModifyPasswordActivity.class);
                startActivity(yinsi);
                break;
            case R.id.setting_myinfo_ll:
                Intent myinfo = new Intent(this,MyInfoActivity.class);
                startActivity(myinfo);
                break;
            case R.id.setting_push_ll:
                Intent push = new Intent(this,SettingPushActivity.class);
                startActivity(push);
                break;
            case R.id.sign_out_btn:
                // The Unicorn session is logged out first, then HandBrushUtil.signOut handles the
                // app's own sign-out.
                Unicorn.logout();
                HandBrushUtil.signOut(SettingActivity.this);
                break;
        }
    }

    /**
     * 初始化面板视图
     */
    private void initView() {
        // initView runs before init, so the return button works even when init finishes the
        // activity early.
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this,prent_ll);
        NoticeUtils.setStatusTextColor(true,this);
        return_btn= (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
    }
}
