/*
 * Backs a list with one row per customer, inflating mycustomer_details_item and filling its three
 * text views from the customer at that position.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.MyCustomerDetails;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Customers found by a search: name, level and description.
 */
public class MyCustomerSearchAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MyCustomerDetails> customers;

    public MyCustomerSearchAdapter(Context context, ArrayList<MyCustomerDetails> customers) {
        this.context = context;
        this.customers = customers;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getView is never reached.
        return customers == null ? 0 : customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot rather than to a customer
        // once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come; every text view is set again below, so no value
        // from an earlier customer stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycustomer_details_item, parent, false);
        }
        MyCustomerDetails c = customers.get(position);
        ((TextView) convertView.findViewById(R.id.details_name)).setText(c.getName());
        ((TextView) convertView.findViewById(R.id.details_state)).setText(c.getLevelName());
        ((TextView) convertView.findViewById(R.id.details_data)).setText(c.getDesc());
        return convertView;
    }
}
