/*
 * Shows step four of a POS authorisation flow. On creation it checks the current user with
 * HandBrushUtil.checkAccountSign and closes at once if the check fails. Otherwise it binds the
 * return, video and next controls and asks HandBrushHttpEngine for the step status, with this
 * activity as the DataListener. The loading dialog is shown and hidden around that request, and
 * the description in the api 147 response becomes the url that the video control passes to
 * PlayerVideoActivity.
 */
package com.ixnezo.shoushua.activity.posAuth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.activity.PlayerVideoActivity;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

/**
 * 认证第4步
 */
public class posAuth4Activity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private ImageView auth_account_return,pos_auth_video;
    private TextView pos_auth_next;
    private LinearLayout prent_ll;
    private LoadingDialog dialog;
    private UserData userData;
    /**
     * Null until an api 147 response arrives; the video click passes whatever it holds at that
     * moment.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_auth4);
        initView();
    }

    private void initView() {
        // Created before the request at the end of this method so that onRequestStart and
        // onRequestEnd always find a dialog.
        dialog=new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // On a failed check the activity finishes before any view is bound or any request is sent.
        if (!HandBrushUtil.checkAccountSign(posAuth4Activity.this, userData)) {
            finish();
            return;
        }
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        Utils.fullScreen(posAuth4Activity.this, prent_ll,R.color.color_f);
        NoticeUtils.setStatusTextColor(true,posAuth4Activity.this);
        auth_account_return = (ImageView) findViewById(R.id.auth_account_return);
        pos_auth_video = (ImageView) findViewById(R.id.pos_auth_video);
        pos_auth_next = (TextView) findViewById(R.id.pos_auth_next);
        auth_account_return.setOnClickListener(this);
        pos_auth_video.setOnClickListener(this);
        pos_auth_next.setOnClickListener(this);
        // Sent last, after the listeners are set; the result comes back through onReceivedData,
        // wrapped by onRequestStart and onRequestEnd.
        HandBrushHttpEngine.getInstance().pos_step4(this,userData.getSaruNum());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auth_account_return:
                finish();
                break;
            case R.id.pos_auth_video://视频教程
                Intent intent=new Intent(posAuth4Activity.this,PlayerVideoActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
                break;
            case R.id.pos_auth_next:
                // Next only closes this screen, the same as the return control.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 shows the network-disconnect dialog and leaves url as it was.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else {
            // Other api ids are ignored here.
            if (apiId == 147) {//获取当前每一步的状态
                PosStatusData posStatusData= (PosStatusData) object;
                url=posStatusData.getDesc();
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Touches outside the dialog do not dismiss it, so it stays up until onRequestEnd.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }
}
