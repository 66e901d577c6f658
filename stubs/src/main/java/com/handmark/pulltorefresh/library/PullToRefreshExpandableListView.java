/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): a pull-to-refresh
 * ExpandableListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context, null);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // The library passes attrs to its inner list, but this stub drops them.
        ExpandableListView list = new ExpandableListView(context);
        list.setId(android.R.id.list);
        return list;
    }
}
