/*
 * Hosts the app's three-tab home screen. On creation it records the display size, checks the
 * stored account, sends update, notice and red-packet requests, and shows the first of three
 * layout-declared fragments while hiding the other two. The tab icons swap fragments in one
 * hide-all-then-show-one transaction. Server replies arrive through onReceivedData, which branches
 * on apiId to update the unread badge or open notice, red-packet and version-update dialogs. The
 * push alias is set after init through a Handler message, and the alias callback re-posts that
 * same message after a delay when the push service reports a timeout.
 */
package com.ixnezo.shoushua.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.data.AppBean;
import com.ixnezo.shoushua.data.MainMessageData;
import com.ixnezo.shoushua.data.MessageCountData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.MainNoticeDialog;
import com.ixnezo.shoushua.views.MainRedbagDialog;
import com.umeng.analytics.MobclickAgent;
import com.xiumin.shoushua.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class MainActivity extends BaseActionBarActivity implements
		HttpEngine.DataListener {
	/**
	 * Message code for the alias request; obj carries the alias string. Both setAlias and the
	 * timeout retry in mAliasCallback post it.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private FragmentManager mFragmentManager;
	/**
	 * The manager used for every tab transaction. It is assigned in init, so onClick depends on
	 * init having run to the end.
	 */
	FragmentManager mFragmentManger;
	private FragmentTransaction mFragmentTransaction;
	private String mTitle = "true";
	private RadioGroup radioGroup;
	private RadioButton rb_main, rb_more, rb_setting, rb_account;
	private ImageView mIV_Main, mIV_Account, mIV_Setting, mIV_More;
	/**
	 * Slots 0, 1 and 2 pair with main_pager_btn, account_btn and more_btn in onClick, and with
	 * main_fragment, setting_fragment and more_fragment in init.
	 */
	private Fragment[] mFragments = new Fragment[3];
	/**
	 * Taken from the HTTP engine in init. Its saru number is sent with every request here and is
	 * also used as the push alias.
	 */
	private UserData userData;
	/**
	 * Unread-message badge on the tab bar, shown or hidden by the apiId 73 reply.
	 */
	private TextView main_tab_new_message,textView;
	private LinearLayout prent_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ShareSDK.initSDK(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel size of the default display, stored in static Constants fields before init runs.
		Constants.displayWidth = dm.widthPixels;
		Constants.displayHeight = dm.heightPixels;
		DebugFlag.logBugTracer(Constants.displayWidth + "=========" + Constants.displayHeight);

		init();
		// init finishes the screen when the account check fails; then there is no user to alias
		if (!isFinishing()) {
			setAlias();
		}
	}

	private void setAlias() {
		// The alias goes through mHandler rather than a direct call, so the timeout branch of
		// mAliasCallback can resend the same message later with sendMessageDelayed.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userData.getSaruNum()));
	}
	
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity and
	 * handleMessage runs there. Only MSG_SET_ALIAS is acted on; other codes are just logged.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d("aaa", "Set alias in handler.");
					// 调用 JPush 接口来设置别名。
					JPushInterface.setAliasAndTags(getApplicationContext(),
							(String) msg.obj, null, mAliasCallback);
					break;
				default:
					Log.i("aaa", "Unhandled msg - " + msg.what);
			}
		}
	};

	private void init() {
		// If the sign check fails, the method returns before any request, view lookup or fragment
		// setup. The view and fragment fields then stay null.
		userData = HandBrushHttpEngine.getInstance().getUserData();
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
			return ;
		}
		// Registers this screen with the application-wide activity list kept by BrushApplication.
		BrushApplication.getInstance().pushActivity(this);
		// These requests return asynchronously to onReceivedData through this listener, and each
		// reply is told apart there by its apiId.
		HandBrushHttpEngine.getInstance().main_update(this,userData.getSaruNum());
		HandBrushHttpEngine.getInstance().mainmessage(this,userData.getSaruNum());
		HandBrushHttpEngine.getInstance().main_redbag_message(this,userData.getSaruNum());
		main_tab_new_message = (TextView) findViewById(R.id.main_tab_new_message);
		prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
		Utils.fullScreen(this,prent_ll,R.color.color_f);
		NoticeUtils.setStatusTextColor(true, this);
		mIV_Main = (ImageView) findViewById(R.id.main_pager_btn);
		mIV_Account = (ImageView) findViewById(R.id.account_btn);
		mIV_More = (ImageView) findViewById(R.id.more_btn);
		mIV_Main.setOnClickListener(this);
		mIV_Account.setOnClickListener(this);
		mIV_More.setOnClickListener(this);

		// The fragments are looked up from the layout instead of being created here. All three
		// therefore already exist, and each transaction only toggles their visibility.
		mFragmentManger = getSupportFragmentManager();
		// 初始化主页，服务页，我的页
		mFragments[0] = mFragmentManger.findFragmentById(R.id.main_fragment);
		mFragments[1] = mFragmentManger.findFragmentById(R.id.setting_fragment);
		mFragments[2] = mFragmentManger.findFragmentById(R.id.more_fragment);
        
		mFragmentTransaction = mFragmentManger.beginTransaction();
		// 显示首页
		mFragmentTransaction.show(mFragments[0]);
		mFragmentTransaction.hide(mFragments[1]);
		mFragmentTransaction.hide(mFragments[2]);
		mFragmentTransaction.commit();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each click starts a new transaction, hides all three fragments and resets all icons to
		// normal; the matching case then selects one icon and commits with one fragment shown. For
		// example, tapping account_btn leaves only mFragments[1] visible and only the fuwu icon
		// selected. An id outside the three reaches default: the icons are reset, but the
		// transaction is never committed, so the fragment visibility does not change.
		mFragmentTransaction = mFragmentManger.beginTransaction();
		mFragmentTransaction.hide(mFragments[0]);
		mFragmentTransaction.hide(mFragments[1]);
		mFragmentTransaction.hide(mFragments[2]);
		mIV_Main.setImageResource(R.drawable.shoukuan_normal);
		mIV_Account.setImageResource(R.drawable.fuwu_normal);
		mIV_More.setImageResource(R.drawable.wode_normal);
		switch (v.getId()) {
		case R.id.main_pager_btn:
			mIV_Main.setImageResource(R.drawable.shoukuan_select);
			mFragmentTransaction.show(mFragments[0]).commit();
			break;
		case R.id.account_btn:
			mIV_Account.setImageResource(R.drawable.fuwu_select);
			mFragmentTransaction.show(mFragments[1]).commit();
			break;
		case R.id.more_btn:
			mIV_More.setImageResource(R.drawable.wode_select);
			mFragmentTransaction.show(mFragments[2]).commit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugFlag.logBugTracer("onStart------------");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks for a fresh unread count on every resume, and the reply updates the badge. The null
		// check keeps a missing user from reaching getSaruNum.
		if (userData != null) {
			HandBrushHttpEngine.getInstance().message_count(this, userData.getSaruNum());
		}
		// The page name "more" is opened here and closed with the same name in onPause, so each
		// visible stretch is counted as one page view.
		MobclickAgent.onPageStart("more"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("more");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// 1: 无网络
		if (errorId == 1) {
			UtilDialog.showNetDisconnectDialog();
		} else if (apiId == 73) {
			// 未读消息数
			if (object != null) {
				MessageCountData messageCountData = (MessageCountData) object;
				// For example, a total of 5 shows the badge with "5", and a total of 0 hides it. A
				// null reply leaves the badge as it was.
				if (messageCountData.getTotal() != 0) {
					main_tab_new_message.setVisibility(View.VISIBLE);
					String countUnRead = "" + messageCountData.getTotal();
					main_tab_new_message.setText(String.valueOf(countUnRead));
				} else {
					main_tab_new_message.setVisibility(View.GONE);
				}
			}
		} else if (apiId == 56) {
			//消息提示框
			if (object != null) {
				// Each message in the list gets its own dialog, so three messages stack three
				// dialogs with the last one on top. An empty list shows nothing, while a null
				// reply shows the connection-failure toast.
				messageDatas = (ArrayList<MainMessageData>) object;
				if(messageDatas.size() != 0){
					for (int i = 0; i < messageDatas.size(); i++) {
						MainNoticeDialog.Builder task = new MainNoticeDialog.Builder(MainActivity.this, R.style.DialogTask);
						task.setMoney(messageDatas.get(i).getMsContent());
						task.setOpenButton(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						Dialog mDialog = task.create();
						mDialog.setCanceledOnTouchOutside(false);
						Window dialogWindow = mDialog.getWindow();
						Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
						WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
						// On a 1080×1920 display this gives a notice window 756 wide and 1152
						// tall.
						p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
						p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
						dialogWindow.setAttributes(p);
						mDialog.show();
					}
				}
			}else{
				UtilDialog.showNormalToast("连接服务器失败!");
			}
		}else if (apiId == 106) {
			if (object != null) {
				UserData resultData = (UserData) object;
				// Only resultCode "0" shows the red-packet dialog, with resultMsg as the displayed
				// amount. Any other code is ignored silently.
				if(resultData.getResultCode().equals("0")){
					//首页推荐红包
					MainRedbagDialog.Builder task = new MainRedbagDialog.Builder(MainActivity.this, R.style.DialogTask);
					task.setMoney(resultData.getResultMsg());
					task.setOpenButton(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							Intent detailsIntent = new Intent(MainActivity.this,DetailsWebVideoActivity.class);
							detailsIntent.putExtra("type", "recommredbag");
							detailsIntent.putExtra("name","每日红包");
							// The page URL joins the API server root with the user's saru number
							// and type=0. The number is read from userData when the button is
							// tapped.
							detailsIntent.putExtra("url",HandBrushHttpEngine.URL_API_SERVER+"/html/dayredbag/redEnvelope?saruLruid="+userData.getSaruNum()+"&type=0");
							startActivity(detailsIntent);    
							dialog.dismiss();
						}
					});
					task.setCloseButton(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					Dialog mDialog = task.create();
					mDialog.setCanceledOnTouchOutside(false);
					Window dialogWindow = mDialog.getWindow();
					Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
					WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
					// On a 1080×1920 display this gives a window 1080 wide and 1728 tall.
					p.height = (int) (d.getHeight() * 0.9); // 高度设置为屏幕的0.9
					p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕宽度
					dialogWindow.setAttributes(p);
					mDialog.show();
				}
			}
		} else if (apiId == 107) {
			// 版本更新
			if (object != null) {
				final AppBean appBean = (AppBean) object;
				// Result "0" sets only a positive listener. Result "1" also sets 确认/取消 texts and a
				// negative listener that only dismisses. Any other result shows no dialog.
				if (appBean.getResult().equals("0")) {
					TextView textView = new TextView(this);
					ImageView imageView = new ImageView(this);
					textView.setTextSize(16f);
					textView.setText("" + "发现新版本,请立即更新使用.");
					textView.setGravity(Gravity.CENTER);
					CustomAlertDialogCreater alertDialogCreater = CustomAlertDialogCreater.build(this);
					alertDialogCreater.setView(imageView);
					alertDialogCreater.setTitle("版本更新").setView(textView);
					alertDialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							// Confirming shows a "正在下载" loading dialog whose Back key closes it
							// and finishes this activity. It then opens the URL in resultMsg in
							// the web screen. The update dialog itself is not dismissed here.
							UtilDialog.showDialogLoading(MainActivity.this, "正在下载", new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
									if (keyCode == KeyEvent.KEYCODE_BACK) {
										UtilDialog.dismissLoadingDialog(MainActivity.this);
										MainActivity.this.finish();
										return true;
									}
									return false;
								}
							}, false);
							Intent wuliao = new Intent(MainActivity.this, DetailsWebVideoActivity.class);
							wuliao.putExtra("type", "promotion");
							wuliao.putExtra("name", "更新");
							wuliao.putExtra("url", appBean.getResultMsg());
							startActivity(wuliao);
						}
					});
					Dialog upVerDialog = alertDialogCreater.create();
					// With cancelling disabled, Back does not close the dialog; the key listener
					// below handles it and finishes MainActivity instead.
					upVerDialog.setCancelable(false);
					upVerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								MainActivity.this.finish();
								return true;
							}
							return false;
						}
					});
					upVerDialog.show();
				} else if (appBean.getResult().equals("1")) {
					TextView textView = new TextView(this);
					ImageView imageView = new ImageView(this);
					textView.setTextSize(16f);
					textView.setText("" + "发现新版本,请立即更新使用.");
					textView.setGravity(Gravity.CENTER);
					CustomAlertDialogCreater alertDialogCreater = CustomAlertDialogCreater.build(this);
					alertDialogCreater.setView(imageView);
					alertDialogCreater.setTitle("版本更新").setView(textView);
					alertDialogCreater.setPositiveText("确认");
					alertDialogCreater.setNegativeText("取消");
					alertDialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
					alertDialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							UtilDialog.showDialogLoading(MainActivity.this, "正在下载", new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
									if (keyCode == KeyEvent.KEYCODE_BACK) {
										UtilDialog.dismissLoadingDialog(MainActivity.this);
										MainActivity.this.finish();
										return true;
									}
									return false;
								}
							}, false);
							Intent wuliao = new Intent(MainActivity.this, DetailsWebVideoActivity.class);
							wuliao.putExtra("type", "promotion");
							wuliao.putExtra("name", "更新");
							wuliao.putExtra("url", appBean.getResultMsg());
							startActivity(wuliao);
						}
					});
					Dialog upVerDialog = alertDialogCreater.create();
					upVerDialog.setCancelable(false);
					// Same Back handling as in the "0" branch: Back finishes the activity rather
					// than closing the dialog.
					upVerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								MainActivity.this.finish();
								return true;
							}
							return false;
						}
					});
					upVerDialog.show();
				}
			}
		}
	}

	/**
	 * Holds the most recent notice list and is written only by the apiId 56 branch.
	 */
	private ArrayList<MainMessageData> messageDatas;

	@Override
	public void onRequestStart(int apiId) {

	}

	@Override
	public void onRequestEnd(int apiId) {

	}

	/**
	 * Download-progress dialog, bar and percent label read by MyContentObserver. The dialog is
	 * dismissed when progress reaches 100.
	 */
	private Dialog mDialog1;
	private ProgressBar mProgressBar;
	private TextView mPrecent;

	private DownloadManager mDownloadManager;
	/**
	 * Download id that MyContentObserver filters its query by.
	 */
	private long mId;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 点击返回键
		{
			// With false, the task moves back only if this activity is the task's root. Either way
			// the key is consumed, so Back never finishes this screen.
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Registers a receiver for download-complete broadcasts and acts only on the one whose id
	 * equals the given id; a broadcast without the extra reads as -1. On a match it launches the
	 * package installer on hand_brush.apk under the app's external files directory, in a new task.
	 */
	private void listener(final long id) {
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (id == ID) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					File apkFile = MainActivity.this.getExternalFilesDir("DownLoad/hand_brush.apk");

					if (Build.VERSION.SDK_INT >= 24) {// 判读版本是否在7.0以上
						install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致 参数3 共享的文件
						Uri apkUri = FileProvider.getUriForFile(context, BrushApplication.getInstance().getPackageName() + ".FileProvider", apkFile);
						install.setDataAndType(apkUri, "application/vnd.android.package-archive");
					} else {
						install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					}
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MainActivity.this.startActivity(install);
				}
			}
		};
		MainActivity.this.registerReceiver(broadcastReceiver,intentFilter);
	}

	/**
	 * On each change notification it looks up the download mId and shows bytes done over total as
	 * a floored percentage. For example, 3,456,789 of 10,000,000 bytes gives 0.3456789, then 34.0,
	 * so the label reads "34.0%" and the bar is set to 34.
	 */
	class MyContentObserver extends ContentObserver {
		public MyContentObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Targets API 24 because the two-argument setProgress with animation exists only from that
		 * level.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onChange(boolean selfChange) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(mId);
			DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = dManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				int totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				int currentColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				int totalSize = cursor.getInt(totalColumn);
				int currentSize = cursor.getInt(currentColumn);
				float percent = (float) currentSize / (float) totalSize;
				float progress = (float) Math.floor(percent * 100);
				mPrecent.setText((progress) + "%");
				mProgressBar.setProgress((int) (progress), true);
				// The dialog closes only when the floored value is exactly 100, which means every
				// byte has arrived.
				if (progress == 100) {
					mDialog1.dismiss();
				}
			}
		}
	}

	/**
	 * Code 0 is only logged. Code 6002, a timeout, re-posts MSG_SET_ALIAS with the same alias
	 * after 60,000 ms, and it keeps retrying for as long as timeouts continue. Every other code is
	 * logged as an error and not retried.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				String logs = "Set tag and alias success";
				Log.i("aaa", logs);
				break;
			case 6002:
				String logs2 = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("aaa", logs2);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60 * 1000);
				break;
			default:
				String logs3 = "Failed with errorCode = " + code;
				Log.e("aaa", logs3);
			}
		}

	};
}
