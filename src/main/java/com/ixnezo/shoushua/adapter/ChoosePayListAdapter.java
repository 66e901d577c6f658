package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiumin.shoushua.R;
import com.ixnezo.shoushua.data.ChoosePayListData;

import java.util.List;

/** Payment channels of the older no-card path, with the rate of the user's level. */
public class ChoosePayListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChoosePayListData> list;
    private final String customerLevel;

    public ChoosePayListAdapter(Context context, List<ChoosePayListData> list, String customerLevel) {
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
        ChoosePayListData item = list.get(position);
        title.setText(item.getTransName());
        double rate = "1".equals(customerLevel) ? item.getRate1() : item.getRate2();
        sub.setText("费率 " + rate + "  单笔最低 " + item.getMinAmt() + " 元");
        return convertView;
    }
}
