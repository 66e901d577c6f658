/*
 * Fills the shared text row with each province's name and hides the second line, which this list
 * never uses.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.ProvinceData;

import java.util.List;

/** Provinces to choose from. */
public class ProvinceAdapter extends PayTextAdapter<ProvinceData> {

    public ProvinceAdapter(Context context, List<ProvinceData> list) {
        super(context, list);
    }

    @Override
    protected void bind(ProvinceData item, int position, View row, TextView title, TextView sub) {
        title.setText(item.getProvince_name());
        sub.setVisibility(View.GONE);
    }
}
