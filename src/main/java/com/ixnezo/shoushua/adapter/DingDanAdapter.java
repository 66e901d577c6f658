/*
 * Feeds an ExpandableListView from a list of generic groups, each holding its trade rows in
 * getC(), and takes the group titles from GROUP_TITLES by position. Group and child lookups index
 * straight into these lists. Each child row shows one trade's type name, amount, time and cash
 * status.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.common;
import com.ixnezo.shoushua.data.generic;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * The bill list: three groups (T0 payouts, this month, earlier months), one row per trade.
 */
public class DingDanAdapter extends BaseExpandableListAdapter {
    /**
     * Titles by group position, for the first, second and third group.
     */
    private static final String[] GROUP_TITLES = {"T0到账", "本月账单", "往月账单"};
    private final Context context;
    private final ArrayList<generic> groups;

    public DingDanAdapter(Context context, ArrayList<generic> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getC() may not be null for any group shown, since the count reads its size directly.
        return groups.get(groupPosition).getC().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getC().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dingdan_group_item, parent, false);
        }
        // A fourth or later group gets an empty title, so group index 3 with 5 rows reads just
        // （5笔）.
        String title = groupPosition < GROUP_TITLES.length ? GROUP_TITLES[groupPosition] : "";
        ((TextView) convertView.findViewById(R.id.dingdan_group_title))
                .setText(title + "（" + getChildrenCount(groupPosition) + "笔）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dingdan_child_item, parent, false);
        }
        // The time reads "dayOfWeek tradeTime" when the day is known; otherwise the trade time
        // alone is shown, with no leading "null".
        common c = (common) getChild(groupPosition, childPosition);
        // Falls back to the raw type when no display name came with the trade.
        String name = c.getTypeName() != null ? c.getTypeName() : c.getType();
        ((TextView) convertView.findViewById(R.id.dingdan_child_type)).setText(name);
        ((TextView) convertView.findViewById(R.id.dingdan_child_amt)).setText("￥" + c.getAmt());
        ((TextView) convertView.findViewById(R.id.dingdan_child_time))
                .setText(c.getDayOfWeek() == null ? String.valueOf(c.getTradeTime()) : c.getDayOfWeek() + " " + c.getTradeTime());
        ((TextView) convertView.findViewById(R.id.dingdan_child_state)).setText(c.getCash_status());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets trade rows respond to clicks.
        return true;
    }
}
