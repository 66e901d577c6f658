package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.HyTypeData;

import java.util.List;

/** Merchant industries for a face payment; the chosen one is highlighted. */
public class FaceListAdapter extends PayTextAdapter<HyTypeData> {
    private int selection = -1;

    public FaceListAdapter(Context context, List<HyTypeData> list) {
        super(context, list);
    }

    /** Marks the row at position as the chosen one. */
    public void setSeclection(int position) {
        selection = position;
    }

    @Override
    protected void bind(HyTypeData item, int position, View row, TextView title, TextView sub) {
        title.setText(item.getCode());
        sub.setVisibility(View.GONE);
        row.setBackgroundColor(position == selection ? Color.parseColor("#FF3F7FE6") : Color.WHITE);
        title.setTextColor(position == selection ? Color.WHITE : Color.parseColor("#FF333333"));
    }
}
