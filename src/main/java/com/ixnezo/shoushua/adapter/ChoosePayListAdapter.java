/*
 * Binds each channel into a PayTextAdapter row with its name, the rate for the user's level and
 * the minimum single amount.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.ChoosePayListData;

import java.util.List;

/** Payment channels of the older no-card path, with the rate of the user's level. */
public class ChoosePayListAdapter extends PayTextAdapter<ChoosePayListData> {
    private final String customerLevel;

    public ChoosePayListAdapter(Context context, List<ChoosePayListData> list, String customerLevel) {
        super(context, list);
        this.customerLevel = customerLevel;
    }

    @Override
    protected void bind(ChoosePayListData item, int position, View row, TextView title, TextView sub) {
        title.setText(item.getTransName());
        // Level "1" takes rate1 and any other level takes rate2; a rate of 0.6 shows as 费率 0.6.
        double rate = "1".equals(customerLevel) ? item.getRate1() : item.getRate2();
        sub.setText("费率 " + rate + "  单笔最低 " + item.getMinAmt() + " 元");
    }
}
