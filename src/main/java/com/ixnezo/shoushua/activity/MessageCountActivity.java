/*
 * Shows one summary row per message type for the signed-in account and sends a tap to the detail
 * list for that type. initView checks the account, registers a receiver for "action.message",
 * requests the summaries and wires the clicks. A row whose num is 0 opens MessageItemActivity at
 * once with state "1". Any other row first sends a mark-read request, and the reply handler opens
 * the row saved in data with state "0". The fields flag and data are shared by the click handlers
 * and onReceivedData: false tells the reply to open data, true tells it to reload the summaries.
 */
package com.ixnezo.shoushua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.HomeMessageCountAdapter;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.MessageCountData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * 消息聚合页
 */
public class MessageCountActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
	private ListView message_listview;
	private CheckBox message_check;
	private UserData userData;
	/**
	 * Replaced as a whole by each list reply and indexed by list position in the item click
	 * handler.
	 */
	private ArrayList<HomeMessageData> mData;
	private HomeMessageCountAdapter mAdapter;
	private LoadingDialog dialog;
	/**
	 * Stays null when initView finishes early, and onDestroy checks that before unregistering.
	 */
	private Broadcast broad;
	private LinearLayout prent_ll;
	private ImageView return_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_count);
		initView();
	}

	private void initView() {
		dialog = new LoadingDialog(this);
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// On a failed account check the activity finishes before the receiver, views and requests
		// are set up.
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
			return;
		}
		// Registered before the first request, so an "action.message" broadcast from a detail page
		// reloads the summaries while this page is alive.
		broad = new Broadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.message");
		registerReceiver(broad, intentFilter);
		HandBrushHttpEngine.getInstance().home_message_count(this,
				userData.getSaruNum());
		prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
		fullScreen(this,prent_ll);
		NoticeUtils.setStatusTextColor(true, this);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		message_check = (CheckBox) findViewById(R.id.message_check);
		message_listview = (ListView) findViewById(R.id.message_listview);
		return_btn.setOnClickListener(this);
		message_check.setOnClickListener(this);
		message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saved in a field because the mark-read reply arrives later in onReceivedData and
				// must know which row to open.
				data=mData.get(position);
				// Opening with state "1" means MessageItemActivity sends no "action.message"
				// broadcast, so no reload follows.
				if(mData.get(position).getNum()==0){
					Intent intent = new Intent(MessageCountActivity.this,
							MessageItemActivity.class);
					intent.putExtra(HomeMessageData.class.getSimpleName(),
							data);
					intent.putExtra("state", "1");
					MessageCountActivity.this.startActivity(intent);
				}else{
					// unread messages are marked read first; the detail page opens once that succeeds
					flag=false;
					HandBrushHttpEngine.getInstance().message_readAll(
							MessageCountActivity.this, userData.getSaruNum(),
							mData.get(position).getType());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_btn:
				this.finish();
				break;
			// An empty type marks every message read. flag is set back to true here, and while flag
			// is true the reply reloads the counts.
			case R.id.message_check:
				flag=true;
				HandBrushHttpEngine.getInstance().message_readAll(this,
						userData.getSaruNum(), "");
				break;
		}
	}

	@Override
	public void onReceivedData(int requestId, Object data, int errorCode) {
		// errorCode 1 is handled as a network failure for any request, before requestId is looked
		// at.
		if (errorCode == 1) {
			UtilDialog.showNetDisconnectDialog();
		} else if (requestId == 97) {
			if (data != null) {
				// Every list reply builds a new adapter over the new list, so a reload swaps the
				// whole list shown.
				mData = (ArrayList<HomeMessageData>) data;
				message_listview.setVisibility(View.VISIBLE);
				mAdapter = new HomeMessageCountAdapter(this, mData);
				message_listview.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else {
				// A null list reply shows a login-timeout toast and signs the user out.
				UtilDialog.showNormalToast("登录超时，请重新登录");
				HandBrushUtil.signOut(this);
			}
		} else if (requestId == 74) {
			if (data != null) {
				MessageCountData messageCount = (MessageCountData) data;
				// Only result "0000" counts as success; any other result shows the server's error
				// message.
				if (messageCount.getResult().equals("0000")) {
					// "action.messageCount" is broadcast on every successful mark-read, whichever
					// button started it.
					Intent intent = new Intent();
					intent.setAction("action.messageCount");
					sendBroadcast(intent);
					if(!flag){
						// Opens the row saved at the click with state "0", so the detail page
						// broadcasts "action.message" back here and the summaries reload.
						Intent intent2 = new Intent(
								MessageCountActivity.this, MessageItemActivity.class);
						intent2.putExtra(HomeMessageData.class.getSimpleName(),
								this.data);
						intent2.putExtra("state", "0");
						MessageCountActivity.this.startActivity(intent2);
					}else{
						// The read-all path reloads the summaries directly.
						HandBrushHttpEngine.getInstance().home_message_count(this,
						userData.getSaruNum());
					}
				} else {
					UtilDialog.showNormalToast(messageCount.getErrorMsg());
				}
			} else {
				UtilDialog.showNormalToast("登录超时，请重新登录");
				HandBrushUtil.signOut(this);
			}
		}
	}
	private HomeMessageData data;
	/**
	 * Starts true; only the row click sets it to false.
	 */
	private boolean flag=true;
	@Override
	public void onRequestStart(int requestId) {
		// The loading dialog is shown only for requestIds 72 and 71, and a tap outside does not
		// close it.
		if (requestId == 72) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else if (requestId == 71) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	public void onRequestEnd(int requestId) {
		if (requestId == 72) {
			dialog.dismiss();
		} else if (requestId == 71) {
			dialog.dismiss();
		}
	}
	
	private class Broadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the summaries for the account read in initView.
			if(intent.getAction().equals("action.message")){
				HandBrushHttpEngine.getInstance().home_message_count(MessageCountActivity.this,
						userData.getSaruNum());
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broad != null) {
			this.unregisterReceiver(broad);
		}
	}
}
