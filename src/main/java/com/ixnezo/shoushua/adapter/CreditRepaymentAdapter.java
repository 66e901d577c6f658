/*
 * Lists the cards in NoCardInfo's list as credit_repayment_item rows that show the bank name and
 * the card number masked to its last four characters, and reuses rows through a view holder kept
 * in the view tag.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.NoCardInfo;
import com.xiumin.shoushua.R;

/**
 * 信用卡还款卡列表
 * 
 */
public class CreditRepaymentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private NoCardInfo mDatas;
	private Context mContext;
	
	/**
	 * Leaves mDatas null, so getCount would dereference null for an instance built this way.
	 */
	public CreditRepaymentAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public CreditRepaymentAdapter(Context context, NoCardInfo mDatas) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created only with a fresh inflation; recycled views bring theirs through
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.credit_repayment_item, null);
			holder = new ViewHolder();
			holder.mTV_Name = (TextView) convertView
					.findViewById(R.id.credit_bankname);
			holder.mTV_Num = (TextView) convertView
					.findViewById(R.id.credit_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			NoCardInfo.ListBean info = mDatas.getList().get(position);
		String str=info.getCardNum();
		// getCardNum must be non-null since its length is read unchecked; "12345678" gives "****
		// **** **** 5678", while four characters or fewer are shown as is.
		if (str.length()>4){
			String num = str.substring(str.length()-4, str.length());
			holder.mTV_Num.setText("**** **** **** "+num);
		}else {
			holder.mTV_Num.setText(str);
		}
			holder.mTV_Name.setText(info.getBankName());
		return convertView;
	}

	private class ViewHolder {
		TextView mTV_Name, mTV_Num;
	}
}
