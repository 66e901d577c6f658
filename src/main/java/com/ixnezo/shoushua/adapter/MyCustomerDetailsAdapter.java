/*
 * Shows one customer's list entries in a ListView. Each row is inflated from
 * mycustomer_details_item and cached through a ViewHolder kept in the view's tag. A row shows the
 * entry's name, its description and a state badge chosen from its level. getCount, getItem and
 * getView all index the same getMyVOList() list from the Mycustomer passed to the two-argument
 * constructor, so that data has to be set before the list asks for rows.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.Mycustomer;
import com.xiumin.shoushua.R;

public class MyCustomerDetailsAdapter extends BaseAdapter {
    private Context context;
    private Mycustomer mDatas;

    /**
     * Sets only the context; mDatas stays null when this constructor is used.
     */
    public MyCustomerDetailsAdapter(Context context) {
        this.context = context;
    }

    public MyCustomerDetailsAdapter(Context context, Mycustomer mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.getMyVOList().size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.getMyVOList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not tied to particular entries.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when the ListView has no recycled view to pass in. Otherwise the
        // holder stored by setTag is reused, and every field below is overwritten for the new
        // position.
        if (convertView == null) {
            holder = new ViewHolder();
//根据自定义的布局来渲染item
            convertView = LayoutInflater.from(context).inflate(R.layout.mycustomer_details_item, null);
            holder.details_name = convertView.findViewById(R.id.details_name);
            holder.details_state = convertView.findViewById(R.id.details_state);
            holder.details_data = convertView.findViewById(R.id.details_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Mycustomer.MyVOListBean c = mDatas.getMyVOList().get(position);
        holder.details_name.setText(c.getName());
        holder.details_data.setText(c.getDesc());
        // Levels 1 to 4 each set both the text and the background. Any other level clears both so
        // nothing from a recycled row remains.
        if (c.getLevel() == 1) {
            holder.details_state.setText("未认证");
            holder.details_state.setBackgroundResource(R.drawable.customer_state1);
        } else if (c.getLevel() == 2) {
            holder.details_state.setText("无交易");
            holder.details_state.setBackgroundResource(R.drawable.customer_state2);
        } else if (c.getLevel() == 3) {
            holder.details_state.setText("流失");
            holder.details_state.setBackgroundResource(R.drawable.customer_state4);
        } else if (c.getLevel() == 4) {
            holder.details_state.setText("活跃");
            holder.details_state.setBackgroundResource(R.drawable.customer_state3);
        } else {
            holder.details_state.setText("");
            holder.details_state.setBackgroundResource(0);
        }
        return convertView;
    }

    //自定义内部类ViewHolder，用于缓存控件
    private class ViewHolder {
        private TextView details_name, details_state, details_data;
    }
}
