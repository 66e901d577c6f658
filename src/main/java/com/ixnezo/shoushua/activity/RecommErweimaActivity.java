/*
 * Loads the user's recommendation images from the server and shows them as a grid; tapping one
 * opens RecommActivity on that image. onCreate checks the account and stops if the check fails.
 * init then sets up the views and sends recomm_share with the user's number, and the reply arrives
 * in onReceivedData under apiId 99. That reply is kept in shareData, so a grid tap can pass the
 * whole set together with the tapped position.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.RecommShareAdapter;
import com.ixnezo.shoushua.data.RecommShareData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.List;

import myapplication.activity.NoScrollGridView;

/**
 *  二维码
 */
public class RecommErweimaActivity extends BaseActionBarActivity implements HttpEngine.DataListener,View.OnClickListener {
    private NoScrollGridView grid_bill;
    private PopupWindow mPopWindow;
    private GridView grid_details;
    private RecommShareAdapter adapterImg;
    private UserData userData;
    private RecommShareData shareData;
    private ImageView return_btn;
    private LinearLayout prent_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomm_erweima);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        init();
    }

    private void init() {
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true,this);
        grid_details = (GridView) findViewById(R.id.grid_details);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        // The grid has no adapter until data arrives, so items, and with them this listener, only
        // exist once shareData is set.
        grid_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(RecommErweimaActivity.this,RecommActivity.class);
                // Sends the whole share data plus the tapped position; RecommActivity builds its
                // pager from the full list and opens at this index.
                intent.putExtra("data", shareData);
                intent.putExtra("index", position);
                DebugFlag.logBugTracer(shareData.getImgInfo().get(position)+"----------------");
                startActivity(intent);
            }
        });

        // The reply comes back asynchronously through onReceivedData, since this activity is the
        // DataListener.
        HandBrushHttpEngine.getInstance().recomm_share(this,userData.getSaruNum());
    }


    @Override
    public void onClick(View v) {
        // Only the return button is registered with this listener.
        switch (v.getId()){
            case R.id.return_btn:
                finish();
                break;
        }
    }

    List<Integer>list=new ArrayList<Integer>();

    @Override
    public void onReceivedData(int apiId, Object object, int errorCode) {
        // errorCode 1 shows the disconnect dialog and ends handling; other codes go on to the
        // apiId switch.
        if (errorCode == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        switch (apiId) {
            // 99 is the reply to recomm_share; other ids are ignored.
            case 99:
                if (object != null) {
                   shareData = (RecommShareData)object;
                   // A new adapter is built on each reply, replacing the previous list.
                   adapterImg = new RecommShareAdapter(RecommErweimaActivity.this,(ArrayList)shareData.getImgInfo());
                    grid_details.setAdapter(adapterImg);
                } else {
                   UtilDialog.showNormalToast("链接服务器失败");
                }
                break;
        }
    }

    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }
}
