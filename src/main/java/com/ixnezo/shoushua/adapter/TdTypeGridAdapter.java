package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.TdTypeData;

import java.util.List;

/** Channel types to choose from; the chosen one is highlighted. */
public class TdTypeGridAdapter extends PayTextAdapter<TdTypeData> {
    private int selection = -1;

    public TdTypeGridAdapter(Context context, List<TdTypeData> list) {
        super(context, list);
    }

    /** Marks the row at position as the chosen one. */
    public void setSeclection(int position) {
        selection = position;
    }

    @Override
    protected void bind(TdTypeData item, int position, View row, TextView title, TextView sub) {
        title.setText(item.getType());
        sub.setVisibility(View.GONE);
        row.setBackgroundColor(position == selection ? Color.parseColor("#FF3F7FE6") : Color.WHITE);
        title.setTextColor(position == selection ? Color.WHITE : Color.parseColor("#FF333333"));
    }
}
