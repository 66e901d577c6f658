package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiumin.shoushua.R;
import com.ixnezo.shoushua.data.NewNocardList;

import java.util.List;

/** Channels open for this card and amount. */
public class ChooseNew1PayListAdapter extends BaseAdapter {
    private final Context context;
    private final List<NewNocardList.AvaliableListBean> list;
    private final String customerLevel;

    public ChooseNew1PayListAdapter(Context context, List<NewNocardList.AvaliableListBean> list, String customerLevel) {
        this.context = context;
        this.list = list;
        this.customerLevel = customerLevel;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_item_text, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.pay_item_title);
        TextView sub = (TextView) convertView.findViewById(R.id.pay_item_sub);
        NewNocardList.AvaliableListBean item = list.get(position);
        title.setText(item.getTransName());
        title.setTextColor(Color.parseColor("#FF333333"));
        sub.setText("单笔最低 " + item.getMinAmt() + " 元");
        return convertView;
    }
}
