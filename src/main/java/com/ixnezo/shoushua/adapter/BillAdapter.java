/*
 * Feeds an ExpandableListView from a list of groups, each a list of LirunItem; group and child
 * lookups index straight into these lists. Each group header shows the group's entry count, and
 * each child row shows one entry's type, amount, time and forwarding state.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.LirunItem;
import com.xiumin.shoushua.R;

import java.util.List;

/**
 * The profit list of the bill screen: groups of profit entries, one row per entry.
 */
public class BillAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * The outer list holds the groups and each inner list holds that group's rows; neither may be
     * null, since the counts read them directly.
     */
    private final List<List<LirunItem>> groups;

    public BillAdapter(Context context, List<List<LirunItem>> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header is reused and its title is rewritten every time; a group of 4 entries
        // reads 利润（4笔）.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dingdan_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.dingdan_group_title))
                .setText("利润（" + getChildrenCount(groupPosition) + "笔）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dingdan_child_item, parent, false);
        }
        // Type and forwarding state go through String.valueOf, so they show as text whatever value
        // the getters return; the time reads as the day of week, a space, then the trade date.
        LirunItem item = (LirunItem) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.dingdan_child_type)).setText(String.valueOf(item.getBiz_type()));
        ((TextView) convertView.findViewById(R.id.dingdan_child_amt)).setText("￥" + item.getAmount());
        ((TextView) convertView.findViewById(R.id.dingdan_child_time)).setText(item.getDayOfWeek() + " " + item.getTransDate());
        ((TextView) convertView.findViewById(R.id.dingdan_child_state)).setText(String.valueOf(item.getAccount_forward()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked.
        return true;
    }
}
