/*
 * Shows a bank-card transaction bill. onCreate wires the views, registers a receiver for two
 * refresh actions, checks the account sign with HandBrushUtil and then asks HandBrushHttpEngine
 * for page 1 of the bill. Each response arrives through onReceivedData, where request 42 is split
 * into three groups (T0 items, this month, earlier months), turned into common rows, totalled to
 * two decimals and shown in a pull-to-refresh expandable list whose groups are kept open.
 * Pull-down, pull-up, the bill tab and both broadcasts re-issue the same query with different row
 * counts. Two tabs switch between this bill list and a profit panel, and a loading dialog spans
 * each request.
 */
package com.ixnezo.shoushua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ixnezo.shoushua.adapter.BillAdapter;
import com.ixnezo.shoushua.adapter.DingDanAdapter;
import com.ixnezo.shoushua.data.LirunData;
import com.ixnezo.shoushua.data.LirunItem;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.common;
import com.ixnezo.shoushua.data.generic;
import com.ixnezo.shoushua.data.parsing;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 交易账单模块
 *
 */
public class BillActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    private ImageView return_btn;
    private LinearLayout dingdan_wushuju;//无账单
    private LinearLayout dingdan_money_ll;
    private LinearLayout dingdan_lirun_ll;
    private LinearLayout account_join_ll;
    private LinearLayout prent_ll;
    private ImageView dingdan_wushuju1;
    private TextView dingdan_money_tv;
    private TextView dingdan_data_tv;
    private TextView zongji;
    private TextView weiti;
    private LirunData lirunData;
    private BillAdapter mAdapter;
    /**
     * Holds the last non-null bill response; pull-up reads its getNum() to decide whether to show
     * the no-more-data toast.
     */
    private parsing bean;
    private PullToRefreshExpandableListView refreshListView;
    private DingDanAdapter adapter;
    private TextView account_success, account_fail;
    private Button submit;
    private ImageView jiazai1, jiazai;
    private UserData userData;

    private LoadingDialog dialog;
    private Broadcast broad;
    private String tag = "==========";
    String waterBillUrl = HandBrushHttpEngine.server("http://203.0.113.10:8085/PhonePospInterface/BankCardConsumerWater");

    private ExpandableListView listView;

    /**
     * Row count for the first load, pull-down refresh, the bill tab and both broadcasts; each of
     * these asks for page 1 with 20 rows.
     */
    private int count = 20;
    /**
     * Step added to counts by the bill tab and to countsss by the profit tab.
     */
    private int countss = 20;
    /**
     * Row count for pull-up loads. It starts at 50 and grows by 20 before each pull-up request, so
     * the first pull-up asks for 70 rows of page 1 rather than for a next page.
     */
    private int countsss = 50;
    /**
     * Only grown and logged by the bill tab: 10, then 30, 50 and so on.
     */
    int counts = 10;
    /**
     * Not changed in the shown code, so every request asks for page 1.
     */
    private int page = 1;
    private boolean flag = true;
    /**
     * Group sizes from the latest bill response; a sum of zero switches to the no-bill view.
     */
    int otherMonthCount, currentMonthCount, t0Count, unusedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        dialog = new LoadingDialog(this);
        broad = new Broadcast();
        IntentFilter filter = new IntentFilter();
        // Either action makes Broadcast re-query the bill; the receiver stays registered until
        // onDestroy.
        filter.addAction("action.account");
        filter.addAction("action.TakeNow");
        registerReceiver(broad, filter);

        account_join_ll = (LinearLayout) findViewById(R.id.account_join_ll);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(BillActivity.this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);

        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        account_join_ll.setOnClickListener(this);

        dingdan_money_ll = (LinearLayout) findViewById(R.id.dingdan_money_ll);
        dingdan_lirun_ll = (LinearLayout) findViewById(R.id.dingdan_lirun_ll);
        dingdan_money_tv = (TextView) findViewById(R.id.dingdan_money_tv);
        dingdan_data_tv = (TextView) findViewById(R.id.dingdan_data_tv);
        dingdan_wushuju = (LinearLayout) findViewById(R.id.dingdan_wushuju);
        dingdan_wushuju1 = (ImageView) findViewById(R.id.dingdan_wushuju1);
        account_success = (TextView) findViewById(R.id.account_success);
        account_fail = (TextView) findViewById(R.id.account_fail);
        refreshListView = (PullToRefreshExpandableListView) findViewById(R.id.expandableListView1);
        // A null indicator hides the expand arrows, since Set keeps every group open and blocks
        // group clicks.
        refreshListView.getRefreshableView().setGroupIndicator(null);
        refreshListView.getRefreshableView().setSelector(android.R.color.transparent);
        // BOTH enables pull-down, which reloads 20 rows, and pull-up, which reloads with a larger
        // row count.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        refreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                DebugFlag.logBugTracer(groupPosition + "==================" + childPosition + "........................" + id);
                // Group 0 holds the T0 rows, added first in onReceivedData. Tapping one whose type
                // is not "wk" only shows a wait-for-payout toast; a "wk" row does nothing.
                if (groupPosition == 0) {
                    common c = (common) adapter.getChild(groupPosition, childPosition);
                    if (!c.getType().equals("wk")) {
                        UtilDialog.showNormalToast("请耐心等待出款");
                    }
                } else {
                    // Groups 1 and 2 hold this month's and earlier trades; any row whose type is
                    // not "repay" opens BillingDetailsActivity with its order and type "1".
                    common c = (common) adapter.getChild(groupPosition, childPosition);
                    if (!c.getType().equals("repay")) {
                        Intent intent = new Intent(BillActivity.this, BillingDetailsActivity.class);
                        intent.putExtra("order", c.getOrder());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Reloads the first 20 rows; onReceivedData then rebuilds the adapter and closes
                // the refresh header.
                HandBrushHttpEngine.getInstance().queryWaterBill(BillActivity.this, userData.getSaruNum(), page, count);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Grows the request so the whole list is reloaded as page 1 with 20 more rows than
                // the last pull-up.
                countsss += 20;
                DebugFlag.logBugTracer("----------------" + countsss);
                HandBrushHttpEngine.getInstance().queryWaterBill(BillActivity.this, userData.getSaruNum(), page, countsss);
                // This runs after the request is sent and reads bean from the previous response,
                // so it only adds a toast. For example, with getNum() 65 and countsss 70 the toast
                // appears while the 70-row load goes ahead.
                if (bean != null && bean.getNum() <= countsss) {
                    UtilDialog.showNormalToast("无更多数据！");
                    return;
                }
            }
        });
        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                DebugFlag.logBugTracer(groupPosition + "==================" + childPosition + "........................" + id);
                LirunItem c = (LirunItem) mAdapter.getChild(groupPosition, childPosition);
                c.getOrder_external_id();
                return true;
            }
        });
        zongji = (TextView) findViewById(R.id.lirun_zongji);
        weiti = (TextView) findViewById(R.id.lirun_weiti);
        account_success.setOnClickListener(this);
        account_fail.setOnClickListener(this);
        // userData must be set before any query, because every queryWaterBill call, including the
        // refresh and broadcast ones, reads its getSaruNum(). If the sign check fails the activity
        // finishes; the receiver is already registered and is released in onDestroy.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        HandBrushHttpEngine.getInstance().queryWaterBill(this, userData.getSaruNum(), page, count);
        // The header shows today's date in yyyy-MM-dd, using the device's default time zone, not
        // the date of any returned bill.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        dingdan_data_tv.setText(date);
    }

    /**
     * 将网络数据转换为实体对象合集
     *
     */
    private ArrayList<common> GetCollectionCurrentMouth(List<parsing.CurrentMonthBean> data_CurrentMonth) {
        // Copies each current-month record into a common row, keeping input order. The cash status
        // is always set to the fixed success label; these rows feed group 1.
        ArrayList<common> list = new ArrayList<common>();
        for (parsing.CurrentMonthBean currentMonth : data_CurrentMonth) {
            common item = new common();
            item.setAmt(currentMonth.getAmt());
            item.setCash_status("交易成功");
            item.setDayOfWeek(currentMonth.getDayOfWeek());
            item.setIsCurrentMonth(currentMonth.getIsCurrentMonth());
            item.setTradeTime(currentMonth.getTradeTime());
            item.setType(currentMonth.getType());
            item.setOrder(currentMonth.getOrder());
            list.add(item);
        }
        return list;
    }

    /**
     * Same mapping as GetCollectionCurrentMouth, applied to earlier-month records and again with
     * the fixed success label; these rows feed group 2.
     */
    private ArrayList<common> GetCollectionOtherMonth(List<parsing.OtherMonthBean> data_otherMonth) {
        ArrayList<common> list = new ArrayList<common>();
        for (parsing.OtherMonthBean currentMonth : data_otherMonth) {
            common item = new common();
            item.setAmt(currentMonth.getAmt());
            item.setCash_status("交易成功");
            item.setDayOfWeek(currentMonth.getDayOfWeek());
            item.setIsCurrentMonth(currentMonth.getIsCurrentMonth());
            item.setTradeTime(currentMonth.getTradeTime());
            item.setType(currentMonth.getType());
            item.setOrder(currentMonth.getOrder());
            list.add(item);
        }
        return list;
    }

    /**
     * Maps T0 records, which supply their own cash status and type name. A "wk" record takes its
     * tradeTime and any other record its tradeDate, so both land in tradeTime for the adapter.
     * getType() must not be null, or equals throws.
     */
    private ArrayList<common> GetCollectionOtherMonth1(List<parsing.T0Bean> data_t0Month) {
        ArrayList<common> list = new ArrayList<common>();
        for (parsing.T0Bean currentMonth : data_t0Month) {
            common item = new common();
            item.setAmt(currentMonth.getAmt());
            item.setTypeName(currentMonth.getTypeName());
            item.setOrder(currentMonth.getOrder());
            item.setType(currentMonth.getType());
            item.setCash_status(currentMonth.getCash_status());
            item.setDayOfWeek(currentMonth.getDayOfWeek());
            if (currentMonth.getType().equals("wk")) {
                item.setTradeTime(currentMonth.getTradeTime());
            } else {
                item.setTradeTime(currentMonth.getTradeDate());
            }
            list.add(item);
        }
        return list;
    }

    /**
     * 设置Expand默认展开
     *
     */
    private void Set() {
        // With a freshly set adapter every group is collapsed, so getCount equals the group count
        // (3 here). The bound is read once, so expanding group 0 and growing the visible count
        // does not extend the loop.
        int groupCount = refreshListView.getRefreshableView().getCount();
        for (int i = 0; i < groupCount; i++) {
            refreshListView.getRefreshableView().expandGroup(i);
        }
        // 设置Expand取消点击.
        refreshListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming every group click keeps the groups expanded.
                return true;
            }
        });
        // This listener is replaced on each call of Set, which happens after every bill response,
        // and it only logs.
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                DebugFlag.logBugTracer(firstVisibleItem + "............" + visibleItemCount + "//////////////////" + totalItemCount + ",,,,,,,,,,,,,,,,,");
                // True when the last item is on screen, for example first 5 plus visible 8 equals
                // total 13.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    Log.e("tester", "滑到顶部了");
                }
            }
        });
    }

    /**
     * 把收集到的数据转化为实体数据合集
     *
     */
    private ArrayList<LirunItem> GetCollectionCurrentMouth1(List<LirunData.ListBean> data_CurrentMonth) {
        // Copies profit records into LirunItem rows field by field, keeping input order.
        ArrayList<LirunItem> list = new ArrayList<LirunItem>();
        for (LirunData.ListBean currentMonth : data_CurrentMonth) {
            LirunItem item = new LirunItem();
            item.setAmount(currentMonth.getAmount());
            item.setDayOfWeek(currentMonth.getDayOfWeek());
            item.setAccount_forward(currentMonth.getAccount_forward());
            item.setBiz_type(currentMonth.getBiz_type());
            item.setTransDate(currentMonth.getTransDate());
            item.setOrder_external_id(currentMonth.getOrder_external_id());
            item.setSaruLruid(currentMonth.getSaruLruid());
            list.add(item);
        }
        return list;
    }

    /**
     * 设置Expand默认展开
     *
     */
    private void Set1() {
        // Same expand-all and click-blocking setup as Set, applied to the profit list.
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
        // 设置Expand取消点击.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    Log.e("tester", "滑到顶部了");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugFlag.logBugTracer("onResumeonResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugFlag.logBugTracer("onPauseonPause");

        flag = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugFlag.logBugTracer("onStoponStop");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.account_success:
                // counts only feeds the log below; the first tap turns 10 into 30.
                counts = counts + countss;
                account_success.setBackgroundColor(Color.parseColor("#4880a1"));
                account_success.setTextColor(Color.parseColor("#ffffff"));
                account_fail.setBackgroundColor(Color.parseColor("#dddddd"));
                account_fail.setTextColor(Color.parseColor("#878787"));
                // Shows the bill list and total, hides the profit panel, then reloads the first 20
                // rows.
                refreshListView.setVisibility(View.VISIBLE);
                dingdan_lirun_ll.setVisibility(View.GONE);
                dingdan_money_ll.setVisibility(View.VISIBLE);
                dingdan_wushuju1.setVisibility(View.GONE);
                HandBrushHttpEngine.getInstance().queryWaterBill(this, userData.getSaruNum(), page, count);
                DebugFlag.logBugTracer(String.valueOf(counts));
                break;
            case R.id.account_fail:
                // The profit tab also grows the pull-up size: after one tap countsss is 70, so the
                // next pull-up asks for 90. No request is sent here, and the panel shows whatever
                // it already holds.
                countsss = countsss + countss;
                refreshListView.setVisibility(View.GONE);
                dingdan_wushuju.setVisibility(View.GONE);
                dingdan_money_ll.setVisibility(View.GONE);
                dingdan_lirun_ll.setVisibility(View.VISIBLE);
                account_fail.setBackgroundColor(Color.parseColor("#4880a1"));
                account_fail.setTextColor(Color.parseColor("#ffffff"));
                account_success.setBackgroundColor(Color.parseColor("#dddddd"));
                account_success.setTextColor(Color.parseColor("#878787"));
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 is treated as a network failure. The refresh header must still be closed here,
        // or it keeps spinning.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            refreshListView.onRefreshComplete();
            return;
        }
        // Only response 42, the bill query, is handled; other responses are ignored.
        if (apiId == 42) {//消费账单
            if (object != null) {
                bean = (parsing) object;
                ArrayList<generic> list = new ArrayList<generic>();
                List<parsing.CurrentMonthBean> data_CurrentMonth = bean.getCurrentMonth();
                List<parsing.OtherMonthBean> data_otherMonth = bean.getOtherMonth();
                List<parsing.T0Bean> data_t0Month = bean.getT0();
                // The three lists are sized without null checks, so the parser must supply empty
                // lists rather than null.
                currentMonthCount = data_CurrentMonth.size();
                otherMonthCount = data_otherMonth.size();
                t0Count = data_t0Month.size();
                // The total is rounded half-up to two places and then printed as a double, so
                // trailing zeros drop: 99.996 shows as 100.0 and 12.5 as 12.5.
                BigDecimal b = new BigDecimal(bean.getTotal());
                double aa = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                dingdan_money_tv.setText(String.valueOf(aa));
                // An empty response hides the list and shows the no-bill view; otherwise the
                // reverse.
                if (currentMonthCount + otherMonthCount + t0Count == 0) {
                    dingdan_wushuju.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                } else {
                    refreshListView.setVisibility(View.VISIBLE);
                    dingdan_wushuju.setVisibility(View.GONE);
                }
                // The order of adding fixes the group positions the child click handler relies on:
                // 0 is T0, 1 is this month, 2 is earlier months.
                generic generic_three = new generic();
                generic_three.setC(GetCollectionOtherMonth1(data_t0Month));
                list.add(generic_three);
                generic generic_teo = new generic();
                generic_teo.setC(GetCollectionCurrentMouth(data_CurrentMonth));
                list.add(generic_teo);
                generic generic_one = new generic();
                generic_one.setC(GetCollectionOtherMonth(data_otherMonth));
                list.add(generic_one);
                // Each response gets a new adapter, which collapses all groups; Set, run last,
                // reopens them.
                adapter = new DingDanAdapter(this, list);
                refreshListView.getRefreshableView().setAdapter(adapter);
                adapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                Set();
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
                refreshListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // 关闭dialog不能cancel
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate, which runs before the sign check, so the
        // receiver is registered even when onCreate finishes early.
        unregisterReceiver(broad);
    }

    /**
     * Handles the two actions registered in onCreate and reloads the first 20 rows for either,
     * using the userData set in onCreate.
     */
    private class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.account")) {
                HandBrushHttpEngine.getInstance().queryWaterBill(BillActivity.this, userData.getSaruNum(), page, count);
            } else if (action.equals("action.TakeNow")) {
                HandBrushHttpEngine.getInstance().queryWaterBill(BillActivity.this, userData.getSaruNum(), page, count);
            }
        }
    }
}
