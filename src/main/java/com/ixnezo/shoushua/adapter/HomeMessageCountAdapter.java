package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnezo.shoushua.data.HomeMessageData;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * 消息聚合页adapter: one row per message type, as HomeMessageAdapter shows it, with the type's
 * unread count shown when it is above zero.
 */
public class HomeMessageCountAdapter extends HomeMessageAdapter {

	public HomeMessageCountAdapter(Context context, ArrayList<HomeMessageData> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		int num = ((HomeMessageData) getItem(position)).getNum();
		TextView numTv = (TextView) view.findViewById(R.id.message_num_tv);
		numTv.setText(String.valueOf(num));
		numTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
