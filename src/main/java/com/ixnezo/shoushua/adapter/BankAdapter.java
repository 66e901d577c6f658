/*
 * Lists bank head-office names, one plain text row per entry, and returns the BankEntity itself as
 * the item so a chooser can read its other fields.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.BankEntity;

import java.util.List;

/**
 * Bank names, for a list, a spinner or a chooser dialog.
 */
public class BankAdapter extends BaseAdapter {
    private final Context context;
    private final List<BankEntity> banks;

    public BankAdapter(Context context, List<BankEntity> banks) {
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
        // The position serves as the id; these ids are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to reuse; a recycled row just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(banks.get(position).getBankHeadOfficeName());
        return convertView;
    }
}
