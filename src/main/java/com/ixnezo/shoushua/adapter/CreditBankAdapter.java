/*
 * Lists the parent bank name of each candidate CreditCardList entry in a plain text row, and
 * returns the entry itself as the item so the chooser can use the one picked.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.CreditCardList;

import java.util.ArrayList;

/**
 * The banks a card number may belong to, for the chooser dialog.
 */
public class CreditBankAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CreditCardList> banks;

    public CreditBankAdapter(Context context, ArrayList<CreditCardList> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none can be reused; otherwise only its text changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(banks.get(position).getParentBankName());
        return convertView;
    }
}
