package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiumin.shoushua.R;
import com.ixnezo.shoushua.data.BranchData;

import java.util.List;

/** Bank branches found by a search. */
public class BranchAdapter extends BaseAdapter {
    private final Context context;
    private final List<BranchData> list;
    

    public BranchAdapter(Context context, List<BranchData> list) {
        this.context = context;
        this.list = list;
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
        BranchData item = list.get(position);
        title.setText(item.getBankBranchName());
        sub.setText(item.getBankBranchNum());
        return convertView;
    }
}
