package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiumin.shoushua.R;
import com.ixnezo.shoushua.data.ProvinceData;

import java.util.List;

/** Provinces to choose from. */
public class ProvinceAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProvinceData> list;
    

    public ProvinceAdapter(Context context, List<ProvinceData> list) {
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
        ProvinceData item = list.get(position);
        title.setText(item.getProvince_name());
        sub.setVisibility(View.GONE);
        return convertView;
    }
}
