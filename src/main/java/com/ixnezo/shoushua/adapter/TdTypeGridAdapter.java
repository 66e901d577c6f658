package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiumin.shoushua.R;
import com.ixnezo.shoushua.data.TdTypeData;

import java.util.List;

/** Channel types to choose from; the chosen one is highlighted. */
public class TdTypeGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<TdTypeData> list;
    private int selection = -1;

    public TdTypeGridAdapter(Context context, List<TdTypeData> list) {
        this.context = context;
        this.list = list;
    }

    /** Marks the row at position as the chosen one. */
    public void setSeclection(int position) {
        selection = position;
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
        TdTypeData item = list.get(position);
        title.setText(item.getType());
        sub.setVisibility(View.GONE);
        convertView.setBackgroundColor(position == selection ? Color.parseColor("#FF3F7FE6") : Color.WHITE);
        title.setTextColor(position == selection ? Color.WHITE : Color.parseColor("#FF333333"));
        return convertView;
    }
}
