/*
 * Fills each two-line PayTextAdapter row with a bank branch: the branch name as the title and the
 * branch number below it.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.shoushua.data.BranchData;

import java.util.List;

/** Bank branches found by a search. */
public class BranchAdapter extends PayTextAdapter<BranchData> {

    public BranchAdapter(Context context, List<BranchData> list) {
        super(context, list);
    }

    @Override
    protected void bind(BranchData item, int position, View row, TextView title, TextView sub) {
        title.setText(item.getBankBranchName());
        sub.setText(item.getBankBranchNum());
    }
}
