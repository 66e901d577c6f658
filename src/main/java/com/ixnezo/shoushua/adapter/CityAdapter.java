/*
 * Binds each city into a PayTextAdapter row by its name only.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.CityData;

import java.util.List;

/** Cities of a province to choose from. */
public class CityAdapter extends PayTextAdapter<CityData> {

    public CityAdapter(Context context, List<CityData> list) {
        super(context, list);
    }

    @Override
    protected void bind(CityData item, int position, View row, TextView title, TextView sub) {
        title.setText(item.getCity_name());
        // The second line is hidden, so the row holds only the city name.
        sub.setVisibility(View.GONE);
    }
}
