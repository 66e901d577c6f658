/*
 * Binds each entry of NoCardInfo's list to a card_list_item row with bank logo and name, a masked
 * card number, the account name and an auth button shown only for unauthenticated cards. Clicks on
 * the auth button and the two delete controls come back to this adapter, which forwards them to
 * the Callback; each view's tag holds the row position. Each inflated row's SwipeListLayout gets a
 * listener that uses the static NoCardInputActivity.sets to track open rows. Opening a row closes
 * and removes the rows already recorded before adding itself.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnezo.shoushua.activity.NoCardInputActivity;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.SwipeListLayout;
import com.xiumin.shoushua.R;

/**
 * 银行卡列表adapter
 */
public class CardListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private NoCardInfo mDatas;
    private Callback mCallback;
    private int index = -1;
    private Context mContext;

    /**
     * Sets neither data nor callback, so getCount and onClick would dereference null until another
     * instance built with the second constructor is used.
     */
    public CardListAdapter(Context context) {
        mContext = context;
    }

    public CardListAdapter(Context context, NoCardInfo mDatas, Callback mCallback) {
        mContext = context;
        this.mDatas = mDatas;
        this.mCallback = mCallback;
    }

    /**
     * click1 receives the auth button, click2 the tv_delete view and click3 the card_list_delete
     * image; read the Integer tag of v to get the row.
     */
    public interface Callback {
        void click1(View v);

        void click2(View v);

        void click3(View v);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are dropped.
        switch (v.getId()) {
            case R.id.tv_delete://          删除对应的布局
                mCallback.click2(v);
                break;
            case R.id.card_list_delete://删除对应的布局
                mCallback.click3(v);
                break;
            case R.id.nocard_dianqian://电签并认证
                mCallback.click1(v);
                break;
        }
    }

    @Override
    public int getCount() {
        // mDatas must be non-null here; an empty list gives zero rows.
        return mDatas.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The swipe listener is attached only when a row is first inflated, so a recycled view
        // keeps the listener bound to its own SwipeListLayout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_list_item, null);
            holder.mTV_Name = (TextView) convertView.findViewById(R.id.nocard_bankname);
            holder.mTV_Num = (TextView) convertView.findViewById(R.id.nocard_number);
            holder.Name = (TextView) convertView.findViewById(R.id.nocard_item_name);
            holder.nocard_choose_cardbg_ll = (LinearLayout) convertView.findViewById(R.id.nocard_choose_cardbg_ll);
            holder.card_img = (ImageView) convertView.findViewById(R.id.card_img);
            holder.swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.sll_main);//需要滑动的主布局
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);//删除布局
            holder.card_list_delete = (ImageView) convertView.findViewById(R.id.card_list_delete);//删除布局
            holder.nocard_dianqian = (TextView) convertView.findViewById(R.id.nocard_dianqian);
            holder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.swipeListLayout));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoCardInfo.ListBean info = mDatas.getList().get(position);
        //格式化银行卡号
        String cardNum = info.getCardNum();
        // Masks all but the last four characters, e.g. "6222020200112233" has length 16,
        // substring(12, 16) is "2233", shown as "**** **** **** 2233". Null or four characters or
        // fewer are shown unchanged.
        if (cardNum != null && cardNum.length() > 4) {
            String num = cardNum.substring(cardNum.length() - 4, cardNum.length());
            holder.mTV_Num.setText("**** **** **** " + num);
        } else {
            holder.mTV_Num.setText(cardNum);
        }
        //加载银行图片
        Utils.cardImg(info.getBankName(), holder.card_img);
        holder.mTV_Name.setText(info.getBankName());
        // getIsAuth must be non-null because equals is called on it; "0" shows the auth button and
        // any other value hides it and appends the authenticated label.
        if (info.getIsAuth().equals("0")) {//0;未认证，1已认证
            holder.nocard_dianqian.setVisibility(View.VISIBLE);
            holder.Name.setText(info.getSaruAccountName());
        } else {
            holder.nocard_dianqian.setVisibility(View.GONE);
            holder.Name.setText(info.getSaruAccountName() + "  电签已认证");
        }
        //电签认证按钮
        holder.nocard_dianqian.setOnClickListener(this);
        holder.nocard_dianqian.setTag(position);
        //删除布局
        holder.tv_delete.setOnClickListener(this);
        holder.tv_delete.setTag(position);
        holder.card_list_delete.setOnClickListener(this);
        holder.card_list_delete.setTag(position);

        return convertView;
    }

    public static class ViewHolder {
        TextView mTV_Name, mTV_Num,Name;//名字，卡号，电签姓名
        LinearLayout nocard_choose_cardbg_ll;//布局
        RadioButton selectBtn;//多选按钮
        /**
         * Static, so every holder shares this one field and it refers to whichever row was
         * inflated last; the swipe listener keeps its own reference.
         */
        public static SwipeListLayout swipeListLayout;
        ImageView card_img,card_list_delete;
        TextView tv_delete, nocard_dianqian;
    }
    /**
     * Keeps NoCardInputActivity.sets in line with the rows that are swiped open.
     */
    public class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        public SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Before recording this row, every layout already in the set is closed with animation
            // and removed.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (NoCardInputActivity.sets.size() > 0) {
                    for (SwipeListLayout s : NoCardInputActivity.sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        NoCardInputActivity.sets.remove(s);
                    }
                }
                NoCardInputActivity.sets.add(slipListLayout);
            } else {
                // Any status other than Open drops this layout from the set if it is there.
                if (NoCardInputActivity.sets.contains(slipListLayout))
                    NoCardInputActivity.sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }
}
