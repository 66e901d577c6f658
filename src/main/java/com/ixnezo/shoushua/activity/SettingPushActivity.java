/*
 * Shows a single toggle button for push notifications and keeps its label in step with server
 * replies. onCreate binds the views and reads the shared user data, and it leaves at once if the
 * account check fails. Otherwise it asks the server for the current state, and each button press
 * sends a toggle request carrying the user's number. Replies come back through onReceivedData. A
 * string reply relabels the button, and a UserData reply with result code "0" shows a success
 * toast and closes the screen.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class SettingPushActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

	private Button push_btn;
	private ImageView return_btn;
	private UserData userData;  // 用户数据类
	private LinearLayout prent_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_push);
		initView();
    	userData = HandBrushHttpEngine.getInstance().getUserData(); 	
    	// The check comes before any use of userData, because both the click handler and the state
    	// request below read its number.
    	if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
			return;
		}    
    	
    	push_btn = (Button) findViewById(R.id.push_btn);
    	push_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HandBrushHttpEngine.getInstance().push_on_off(SettingPushActivity.this, userData.getSaruNum());
			}
		});
    	
    	HandBrushHttpEngine.getInstance().push_state(this, userData.getSaruNum());
	}
	
	//网络请求数据处理
		@Override
		public void onReceivedData(int apiId, Object object, int errorId) {
			
			// An error id of 1 is treated as a lost connection and ends all further handling of
			// the reply.
			if (errorId == 1) {
				UtilDialog.showNetDisconnectDialog();
				return;
			} 
			
			if (apiId == 76) {
				if (object != null) {
					String tips = (String)object;
					// A reply of "0" labels the button "turn on", and any other string labels it
					// "turn off". A null payload leaves the label as it was.
					if (tips.equals("0")) {
						push_btn.setText("开 启");
					} else {
						push_btn.setText("关 闭");
					}
				} 
			} else if (apiId == 77) {
				if (object != null) {
					UserData resultData = (UserData)object;
					if (resultData.getResultCode().equals("0")) {
						UtilDialog.showTopToast(this, "设置成功");
						finish();
					} 
				} else {
					UtilDialog.showNormalToast("连接服务器失败！");
				}
			}
		}

		@Override
		public void onRequestStart(int apiId) {
			
		}

		@Override
		public void onRequestEnd(int apiId) {
			
		}
		
		
		private void initView(){
			prent_ll = (LinearLayout)findViewById(R.id.prent_ll);
			fullScreen(this,prent_ll);
			NoticeUtils.setStatusTextColor(true,this);
			return_btn=(ImageView)findViewById(R.id.return_btn);
			return_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
}
