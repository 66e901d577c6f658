/*
 * Binds each unavailable channel into a PayTextAdapter row, showing only its minimum single amount
 * beside a fixed label.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.NewNocardList;

import java.util.List;

/** Channels not open for this card: shown greyed out. */
public class ChooseNew2PayListAdapter extends PayTextAdapter<NewNocardList.NotAvaliableListBean> {

    public ChooseNew2PayListAdapter(Context context, List<NewNocardList.NotAvaliableListBean> list, String customerLevel) {
        super(context, list);
    }

    @Override
    protected void bind(NewNocardList.NotAvaliableListBean item, int position, View row, TextView title, TextView sub) {
        // Every row carries the same fixed label rather than the channel's own name, drawn in
        // light grey (#FF999999).
        title.setText("暂不可用通道");
        title.setTextColor(Color.parseColor("#FF999999"));
        sub.setText("单笔最低 " + item.getMinAmt() + " 元");
    }
}
