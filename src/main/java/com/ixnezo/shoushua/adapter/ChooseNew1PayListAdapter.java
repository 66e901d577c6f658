/*
 * Binds each open channel into a PayTextAdapter row, with its name in dark text and its minimum
 * single amount below.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.NewNocardList;

import java.util.List;

/** Channels open for this card and amount. */
public class ChooseNew1PayListAdapter extends PayTextAdapter<NewNocardList.AvaliableListBean> {

    public ChooseNew1PayListAdapter(Context context, List<NewNocardList.AvaliableListBean> list, String customerLevel) {
        super(context, list);
    }

    @Override
    protected void bind(NewNocardList.AvaliableListBean item, int position, View row, TextView title, TextView sub) {
        title.setText(item.getTransName());
        // Opaque dark grey, set against the lighter grey the unavailable-channel list uses.
        title.setTextColor(Color.parseColor("#FF333333"));
        sub.setText("单笔最低 " + item.getMinAmt() + " 元");
    }
}
