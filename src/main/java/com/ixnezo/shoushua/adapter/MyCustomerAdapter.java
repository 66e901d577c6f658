/*
 * Binds each AgentListBean of Mycustomer's agent list to a mycustomer_item row showing the team
 * name, today's count, team size, a value from getNearTime formatted by Utils.formatDouble4 and a
 * level badge. Rows are reused through a view holder kept in the view tag.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

/**
 * 我的客户列表
 * 
 */
public class MyCustomerAdapter extends BaseAdapter {
	private Context context;
	private Mycustomer mDatas;

	/**
	 * Leaves mDatas null, so getCount would dereference null for an instance built this way.
	 */
	public MyCustomerAdapter(Context context) {
		this.context = context;
	}

	public MyCustomerAdapter(Context context ,Mycustomer mDatas) {
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// getAgentList must be non-null; an empty list gives zero rows.
		return mDatas.getAgentList().size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.getAgentList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mycustomer_item, null);
			holder.customer_name = (TextView) convertView.findViewById(R.id.customer_name);
			holder.customer_xinzeng = (TextView) convertView.findViewById(R.id.customer_xinzeng);
			holder.customer_renshu = (TextView) convertView.findViewById(R.id.customer_renshu);
			holder.customer_jiaoyi = (TextView) convertView.findViewById(R.id.customer_jiaoyi);
			holder.customer_lev = (ImageView) convertView.findViewById(R.id.customer_lev);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		Mycustomer.AgentListBean c = mDatas.getAgentList().get(position);
		holder.customer_name.setText(c.getAgentName()+"团队");
		holder.customer_xinzeng.setText("今日+"+c.getToDay());
		// Concatenating with an empty string turns the value into text, so setText gets a string
		// whatever type getTeamNum returns.
		holder.customer_renshu.setText(c.getTeamNum()+"");
		holder.customer_jiaoyi.setText(Utils.formatDouble4(c.getNearTime()));
		int level = c.getLevel();
		// Levels 10 and 11 each have their own badge; every other level, including unexpected
		// ones, falls through to the third badge.
		if (level==10){
			holder.customer_lev.setImageResource(R.drawable.wode_lev_shidai);
		}else
		if (level==11){
			holder.customer_lev.setImageResource(R.drawable.wode_lev_shengdai);
		}else {
			holder.customer_lev.setImageResource(R.drawable.wode_lev_zongdai);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView customer_name, customer_xinzeng, customer_renshu, customer_jiaoyi;
		private ImageView customer_lev;

	}
}
