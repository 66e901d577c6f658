/*
 * Shows a paged, pull-to-refresh list of the messages of one type, taken from the HomeMessageData
 * extra. init checks the account, wires the pull listeners and the item click, requests page 1
 * and, for state "0", broadcasts "action.message". onReceivedData uses the current page to pick
 * the handler message: page 1 replaces the list, a later page appends to it. Each path ends with
 * REFRESH_FINISH, which refreshes the adapter and stops the pull indicator. The listeners and the
 * reply share page, which is rolled back when a later page fails or comes back empty, so the next
 * pull-up asks for that page again.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.shoushua.adapter.HomeMessageAdapter;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * 消息明细页
 */
public class MessageItemActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

	private UserData userData;
	private ArrayList<HomeMessageData> mData;
	private HomeMessageAdapter mAdapter;
	private HomeMessageData msgData;
	private PullToRefreshListView message_item_listview;
	private LoadingDialog dialog;
	/**
	 * 1-based page number, sent with the page size count (10) on every request.
	 */
	private int page = 1;
	private int count = 10;
	private ImageView message_item_no_iv;
	private TextView message_item_no_tv;
	private LinearLayout prent_ll;
	private ImageView return_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_item);
		init();
	}

	private void init() {
		userData = HandBrushHttpEngine.getInstance().getUserData();
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
			return;
		}
		// The type of this message selects the messages requested on every page.
		msgData = getIntent().getParcelableExtra(HomeMessageData.class.getSimpleName());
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
		message_item_no_iv = (ImageView) findViewById(R.id.message_item_no_iv);
		message_item_no_tv = (TextView) findViewById(R.id.message_item_no_tv);
		message_item_listview = (PullToRefreshListView) findViewById(R.id.message_item_listview);
		// BOTH allows a pull from the top, which reloads, and a pull from the bottom, which loads
		// more.
		message_item_listview.setMode(PullToRefreshBase.Mode.BOTH);
		message_item_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset first, so the reply sees page 1 and replaces the list instead of
				// appending.
				page = 1;
				HandBrushHttpEngine.getInstance().home_message(MessageItemActivity.this,
						userData.getSaruNum(), page, count,msgData.getType());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				HandBrushHttpEngine.getInstance().home_message(MessageItemActivity.this,
						userData.getSaruNum(), (page += 1), count,msgData.getType());
			}
		});
		message_item_listview.getRefreshableView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				Intent content = new Intent(MessageItemActivity.this, MsgContentActivity.class);
				content.putExtra(HomeMessageData.class.getSimpleName(),
						mData.get(position - message_item_listview.getRefreshableView().getHeaderViewsCount()));
				// state "1" keeps MsgContentActivity from sending its broadcast.
				content.putExtra("state", "1");
				startActivity(content);
			}
		});
		// Created before the first request so the handler can always clear and fill it in place.
		mData = new ArrayList<HomeMessageData>();
		HandBrushHttpEngine.getInstance().home_message(MessageItemActivity.this,
				userData.getSaruNum(), page, count,msgData.getType());
		// state "0" is set by MessageCountActivity after a mark-read, and this broadcast makes it
		// reload its summaries.
		if(getIntent().getStringExtra("state").equals("0")){
			Intent intent=new Intent();
			intent.setAction("action.message");
			sendBroadcast(intent);
		}
	}

	@Override
	public void onReceivedData(int requestId, Object data, int errorCode) {
		if (errorCode == 1) {
			// Rolls page back after a failed request for a later page, so the next pull-up asks
			// for the same page; page 1 is never lowered.
			if (page > 1) {
				page -= 1;
			}
			handler.sendEmptyMessage(REFRESH_FINISH);
			UtilDialog.showNetDisconnectDialog();
		} else if (requestId == 71) {
			if (data != null) {
				ArrayList<HomeMessageData> dataSet = (ArrayList<HomeMessageData>) data;
				if (dataSet.size() > 0) {
					message_item_listview.setVisibility(View.VISIBLE);
					message_item_no_iv.setVisibility(View.GONE);
					message_item_no_tv.setVisibility(View.GONE);
					Message msg = new Message();
					// Page 1 means a first load or a pull-down, so the list is replaced; any other
					// page is appended.
					if (page == 1) {
						msg.what = PULL_DOWN_REFRESH_LIST;
					} else {
						msg.what = PULL_UP_REFRESH_LIST;
					}
					Bundle bundle = new Bundle();
					// The list is handed to the handler in a Bundle under "sourceDatas", the key
					// the handler reads back.
					bundle.putParcelableArrayList("sourceDatas", dataSet);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					// An empty first page hides the list and shows the empty views. An empty later
					// page rolls page back, e.g. an empty page 3 sets page to 2 and the next
					// pull-up asks for 3 again.
					if (page == 1) {
						message_item_listview.setVisibility(View.GONE);
						message_item_no_iv.setVisibility(View.VISIBLE);
						message_item_no_tv.setVisibility(View.VISIBLE);
					} else {
						page -= 1;
					}
					// This message carries no data, so the handler reads a null list and goes
					// straight to REFRESH_FINISH without touching mData.
					handler.sendEmptyMessage(PULL_DOWN_REFRESH_LIST);
					UtilDialog.showNormalToast("已无更多信息！");
				}
			} else {
				UtilDialog.showNormalToast("登录超时，请重新登录");
				HandBrushUtil.signOut(this);
			}
		}
	}

	private final int PULL_DOWN_REFRESH_LIST = 1;
	private final int PULL_UP_REFRESH_LIST = 2;
	private final int REFRESH_FINISH = 3;
	/**
	 * Built while the activity is created on the main thread, so its list changes run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PULL_DOWN_REFRESH_LIST:
					Bundle bundle = msg.getData();
					ArrayList<HomeMessageData> dataset = bundle.getParcelableArrayList("sourceDatas");
					int total = 0;
					if (dataset != null) {
						total = dataset.size();
					}
					// No list means there is nothing to replace; the spinner is still stopped.
					if (dataset == null) {
						handler.sendEmptyMessage(REFRESH_FINISH);
						return;
					}
					// mData is cleared and refilled in place, so the adapter made on the first
					// load keeps seeing the same list object.
					mData.clear();
					mData.addAll(dataset);
					if (mAdapter == null) {
						mAdapter = new HomeMessageAdapter(MessageItemActivity.this, mData);
						message_item_listview.setAdapter(mAdapter);
					}
					handler.sendEmptyMessage(REFRESH_FINISH);
					break;
				case PULL_UP_REFRESH_LIST:
					Bundle pullUpData = msg.getData();
					ArrayList<HomeMessageData> dataSet = pullUpData.getParcelableArrayList("sourceDatas");
					if (dataSet == null) {
						handler.sendEmptyMessage(REFRESH_FINISH);
						return;
					}
					// Only appends here; the adapter learns of the change in REFRESH_FINISH.
					mData.addAll(dataSet);
					handler.sendEmptyMessage(REFRESH_FINISH);
					break;
				case REFRESH_FINISH:
					// mAdapter is still null if no page with data has arrived yet.
					if (mAdapter != null) mAdapter.notifyDataSetChanged();
					// Stops the pull indicator whether the request succeeded, failed or came back
					// empty.
					message_item_listview.onRefreshComplete();
					break;
			}
		}
	};

	@Override
	public void onRequestStart(int requestId) {

	}

	@Override
	public void onRequestEnd(int requestId) {

	}

}
