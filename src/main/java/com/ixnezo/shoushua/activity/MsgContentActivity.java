/*
 * Shows one message's title, content and time, with an icon chosen by its type and an invitation
 * text chosen by the user's customer level. onCreate runs initView, for the header and back
 * button, before init, which checks the account and fills the contents. Types 3, 5 and 6 also show
 * the invitation block and its divider line. For state "0" it broadcasts "action.message", which
 * MessageCountActivity uses to reload its summaries.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

public class MsgContentActivity extends BaseActionBarActivity {

	private TextView mTV_MsgTitle,mTV_MsgContent,mTV_MsgTime,message_join_tv;
	private View msg_line;
	private ImageView message_title_img;
	private LinearLayout message_join_iv;
	private UserData userData;
	private HomeMessageData msgData;
	private LinearLayout prent_ll;
	private ImageView return_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_content);
		// initView runs before the account check, so the header and back button are set up even
		// when init finishes the activity.
		initView();
		init();
	}
	
	private void init(){
		userData = HandBrushHttpEngine.getInstance().getUserData();
		if(!HandBrushUtil.checkAccountSign(this, userData)){
        	finish();
        	return;
        }
		mTV_MsgTitle=(TextView)findViewById(R.id.msg_title_tv);
		mTV_MsgContent=(TextView)findViewById(R.id.msg_content_tv);
		mTV_MsgTime=(TextView)findViewById(R.id.msg_time_tv);
		message_join_tv=(TextView)findViewById(R.id.message_join_tv);
		msg_line=(View)findViewById(R.id.msg_line);
		message_title_img=(ImageView)findViewById(R.id.message_title_img);
		message_join_iv=(LinearLayout)findViewById(R.id.message_join_iv);
		// Level "1" gets one invitation text, and every other level gets the other.
		if(userData.getCustomerLevel().equals("1")){
			message_join_tv.setText("更多利润返佣？快速加入创业合伙人>>");
		}else{
			message_join_tv.setText("更多升级返佣？快速加入普通代理>>");
		}
		msgData = this.getIntent().getParcelableExtra(HomeMessageData.class.getSimpleName());
		// Without the extra the text views keep their layout defaults and no icon is set.
		if(msgData!=null){
			mTV_MsgTitle.setText(msgData.getTitle());
			mTV_MsgContent.setText(msgData.getContent());
			mTV_MsgTime.setText(msgData.getCreateTime());
			String type=msgData.getType();
			// Types 1 to 8 each pick an icon, with 3 and 6 sharing one; any other type keeps the
			// layout's icon.
			if(type.equals("1")){
				message_title_img.setImageResource(R.drawable.message_shenhe_tips1);
			}else	if(type.equals("2")){
				message_title_img.setImageResource(R.drawable.message_jiaoyi_tips1);
			}else	if(type.equals("3")){
				msg_line.setVisibility(View.VISIBLE);
				message_join_iv.setVisibility(View.VISIBLE);
				message_title_img.setImageResource(R.drawable.message_lirun_tips1);
			}else	if(type.equals("4")){
				message_title_img.setImageResource(R.drawable.message_zhuce_tips1);
			}else	if(type.equals("5")){
				message_join_iv.setVisibility(View.VISIBLE);
				msg_line.setVisibility(View.VISIBLE);
				message_title_img.setImageResource(R.drawable.message_shengji_tips1);
			}else	if(type.equals("6")){
				message_join_iv.setVisibility(View.VISIBLE);
				msg_line.setVisibility(View.VISIBLE);
				message_title_img.setImageResource(R.drawable.message_lirun_tips1);
			}else	if(type.equals("7")){
				message_title_img.setImageResource(R.drawable.message_jiesuan_tips1);
			}else	if(type.equals("8")){
				message_title_img.setImageResource(R.drawable.message_xitong_tips1);
			}
		}
		// MessageItemActivity opens this page with state "1", so that path sends no broadcast.
		if(getIntent().getStringExtra("state").equals("0")){
			Intent intent=new Intent();
			intent.setAction("action.message");
			sendBroadcast(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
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
	}
}
