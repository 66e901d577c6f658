/*
 * Serves as the base for the simple pick lists. It owns the item list and row recycling, inflates
 * pay_item_text once per row view and finds the title and second-line views. All filling is left
 * to the subclass's bind, which runs on every getView.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiumin.shoushua.R;

import java.util.List;

/** A list of items shown in the pay_item_text row: a title and an optional second line. */
public abstract class PayTextAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    protected PayTextAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** Fills the row of the item at position. */
    protected abstract void bind(T item, int position, View row, TextView title, TextView sub);

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        // bind runs on recycled rows too, so a subclass must set every property it changes, such
        // as visibility or colours, each time.
        bind(list.get(position), position, convertView, title, sub);
        return convertView;
    }
}
