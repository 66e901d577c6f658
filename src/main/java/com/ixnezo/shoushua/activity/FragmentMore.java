/*
 * Shows the signed-in user's account summary and opens the account screens. The view is inflated
 * in onCreateView, but its widgets are looked up and wired only in onActivityCreated, after the
 * stored account has passed the sign check. The summary request (api 55) is sent then, and again
 * whenever the tab is shown. Replies come back to onReceivedData, which fills the widgets or, on
 * an empty reply, signs the user out.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnezo.shoushua.data.MoreInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.xiumin.shoushua.R;

/**
 * The "mine" tab: the user's account summary (moreinfo, id 55) and the way into the account
 * screens: bills, cards, customers, recommendation and settings.
 */
public class FragmentMore extends BaseFragment implements HttpEngine.DataListener, View.OnClickListener {

    /**
     * Every clickable id, all routed to onClick; the search button is among them although it is
     * not a row.
     */
    private static final int[] ROWS = {R.id.more_bill_ll, R.id.more_card_ll, R.id.more_customer_ll,
            R.id.more_recomm_ll, R.id.more_setting_ll, R.id.more_search_btn};

    private UserData userData;
    private View root;
    private TextView name, phone, certification, balance, income, profite, profiteToday, customers;
    private EditText searchInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), since the fragment manager adds the returned view
        // itself.
        root = inflater.inflate(R.layout.fragment_more_layout, container, false);
        return root;
    }

    /**
     * Reads from root, so it must run after onCreateView; onActivityCreated calls it once the
     * account check passes.
     */
    @Override
    public View initView() {
        name = (TextView) root.findViewById(R.id.more_name);
        phone = (TextView) root.findViewById(R.id.more_phone);
        certification = (TextView) root.findViewById(R.id.more_certification);
        balance = (TextView) root.findViewById(R.id.more_balance);
        income = (TextView) root.findViewById(R.id.more_income);
        profite = (TextView) root.findViewById(R.id.more_profite);
        profiteToday = (TextView) root.findViewById(R.id.more_profite_today);
        customers = (TextView) root.findViewById(R.id.more_customers);
        searchInfo = (EditText) root.findViewById(R.id.more_search_info);
        for (int id : ROWS) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // When the account fails the check, the host screen is closed and neither the widgets nor
        // the request are set up.
        if (!HandBrushUtil.checkAccountSign(getActivity(), userData)) {
            getActivity().finish();
            return;
        }
        initView();
        HandBrushHttpEngine.getInstance().moreinfo(this, userData.getSaruNum());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab switched by hide and show gets no new onActivityCreated, so the summary is asked
        // for again here each time the tab becomes visible; userData is null only until
        // onActivityCreated has run.
        if (!hidden && userData != null) {
            HandBrushHttpEngine.getInstance().moreinfo(this, userData.getSaruNum());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_bill_ll:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
            case R.id.more_card_ll:
                startActivity(new Intent(getActivity(), CreditCardListActivity.class));
                break;
            case R.id.more_customer_ll:
                startActivity(new Intent(getActivity(), MyCustomerActivity.class));
                break;
            case R.id.more_search_btn:
                // Trimmed, so input of only spaces counts as empty and shows the prompt instead of
                // opening the search.
                String info = searchInfo.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    UtilDialog.showNormalToast("请输入手机号或姓名");
                } else {
                    Intent search = new Intent(getActivity(), MyCustomerSearchActivity.class);
                    search.putExtra("info", info);
                    startActivity(search);
                }
                break;
            case R.id.more_recomm_ll:
                startActivity(new Intent(getActivity(), RecommErweimaActivity.class));
                break;
            case R.id.more_setting_ll:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 leads to the network-disconnect dialog and nothing else for this reply.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 55) {
            if (object != null) {
                MoreInfo info = (MoreInfo) object;
                // An empty name shows the 未实名 placeholder; certification status 1 reads 已认证, and
                // any other value reads 未认证.
                name.setText(TextUtils.isEmpty(info.getName()) ? "未实名" : info.getName());
                phone.setText(info.getPhone());
                certification.setText(info.getCertificationStatus() == 1 ? "已认证" : "未认证");
                balance.setText(String.valueOf(info.getBalance()));
                income.setText(String.valueOf(info.getIncome()));
                profite.setText(String.valueOf(info.getProfite()));
                profiteToday.setText(String.valueOf(info.getProfiteToday()));
                // For example, 12 customers with 3 new today reads 12（今日+3）.
                customers.setText(info.getMyCustomer() + "（今日+" + info.getMyCustomerToday() + "）");
            } else if (getActivity() != null) {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(getActivity());
            }
        }
    }

    /**
     * Empty because this tab shows no loading dialog around its request.
     */
    @Override
    public void onRequestStart(int apiId) {
    }

    @Override
    public void onRequestEnd(int apiId) {
    }
}
