/*
 * Shows the signed-in user's customer summary. onCreate checks the account before anything else.
 * initView then binds the views and sends two requests through the HandBrushHttpEngine singleton.
 * onReceivedData fills the header counts when the api 114 response arrives, and the category
 * counts and detail list when the api 123 response arrives. Tapping a list row opens
 * DetailsWebVideoActivity on a merchant-info URL whose query values are encrypted with ThreeDES.
 * The row handler reads mycustomer1, which is assigned only by the api 123 response.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.MyCustomerAdapter;
import com.ixnezo.shoushua.adapter.MyCustomerDetailsAdapter;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    private LoadingDialog dialog;
    private UserData userData;
    private ListView details_list;
    private TextView mycustomer_jinri;
    private TextView mycustomer_benyue;
    private TextView mycustomer_count;
    private TextView details_count_renshu;
    private TextView details_weirenzheng;
    private TextView details_wujiaoyi;
    private TextView details_huoyue;
    private TextView details_liushi;
    private MyCustomerAdapter adapter;
    private MyCustomerDetailsAdapter detailsAdapter;
    private LinearLayout customer_yonghu_ll;
    private LinearLayout prent_ll;
    private ImageView return_btn;
    private Mycustomer mycustomer;//数据
    /**
     * Holds the latest api 123 response; the detail adapter is built from it, and row taps index
     * into its getMyVOList by position.
     */
    private Mycustomer mycustomer1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycustomer);
        // If checkAccountSign fails, the activity finishes and returns before initView, so no
        // views are bound and no request is sent.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 is handled as a network failure: a disconnect dialog is shown and the response
        // is dropped whatever its apiId.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        // Api 114 is the summary answer to mycustomer(); a null object is taken as an expired
        // login and signs the user out after a toast.
        if (apiId == 114) {
            if (object != null) {
                mycustomer = (Mycustomer) object;
                // Appending "" turns each getter's value into text for setText.
                mycustomer_jinri.setText(mycustomer.getToDayAdd() + "");
                mycustomer_benyue.setText(mycustomer.getToMonthAdd() + "");
                mycustomer_count.setText(mycustomer.getCustCount() + "");
            } else {//签名过期
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        } else if (apiId == 123) {
            if (object != null) {
                mycustomer1 = (Mycustomer) object;
                details_weirenzheng.setText(mycustomer1.getNovice() + "");
                details_wujiaoyi.setText(mycustomer1.getPotential() + "");
                details_huoyue.setText(mycustomer1.getActive() + "");
                details_liushi.setText(mycustomer1.getLoss() + "");
                details_count_renshu.setText(mycustomer1.getDownCust() + "");
                // A new adapter is built from each api 123 response rather than updating the old
                // one.
                detailsAdapter = new MyCustomerDetailsAdapter(this, mycustomer1);
                details_list.setAdapter(detailsAdapter);
                // Called after setAdapter so the height is worked out from the new adapter's rows.
                Utils.setListViewHeightBasedOnChildren(details_list);
            } else {//签名过期
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Only the api 123 details request shows the loading dialog; the api 114 summary loads
        // without it. Turning off cancel-on-touch-outside keeps a stray tap from closing the
        // dialog before onRequestEnd dismisses it.
        if (apiId == 123) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId == 123) {
            dialog.dismiss();
        }
    }

    private void initView() {
        // The dialog is created first so it exists before either request below can reach
        // onRequestStart.
        dialog = new LoadingDialog(this);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        Utils.fullScreen(MyCustomerActivity.this, prent_ll, R.color.profite_title);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        mycustomer_jinri = (TextView) findViewById(R.id.mycustomer_jinri);
        mycustomer_benyue = (TextView) findViewById(R.id.mycustomer_benyue);
        mycustomer_count = (TextView) findViewById(R.id.mycustomer_count);
        details_count_renshu = (TextView) findViewById(R.id.details_count_renshu);
        details_weirenzheng = (TextView) findViewById(R.id.details_weirenzheng);
        details_wujiaoyi = (TextView) findViewById(R.id.details_wujiaoyi);
        details_huoyue = (TextView) findViewById(R.id.details_huoyue);
        details_liushi = (TextView) findViewById(R.id.details_liushi);
        details_list = (ListView) findViewById(R.id.details_list);
        customer_yonghu_ll = (LinearLayout) findViewById(R.id.customer_yonghu_ll);
        // Both requests use the user's own getSaruNum. The details call also passes it as the
        // target account, with flag "1", the same flag MyCustomerDetailsActivity sends from tv_ri
        // (tv_yue sends "0").
        HandBrushHttpEngine.getInstance().mycustomer(this, userData.getSaruNum());
        HandBrushHttpEngine.getInstance().myself_customer_details(this, userData.getSaruNum(), "1", userData.getSaruNum());
        details_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index i picks an entry of mycustomer1.getMyVOList(), and its
                // getLevelName value goes into the params JSON as saruLruidChild. A JSONException
                // is only printed, leaving params1 without that key.
                JSONObject params1 = new JSONObject();
                try {
                    params1.put("saruLruidChild", mycustomer1.getMyVOList().get(i).getLevelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent6 = new Intent(MyCustomerActivity.this, DetailsWebVideoActivity.class);
                intent6.putExtra("type", "vip");
                intent6.putExtra("name", "用户信息");
                // The query carries two encrypted values: the user's saruNum, encrypted with the
                // key from string resource b, and the params JSON, turned to text by params1 + ""
                // and encrypted with the user's own secret key.
                intent6.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/usr/customer/merchantInfo?" +
                        "saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) +
                        "&" + "params=" + ThreeDES.encryptThreeDESECB(params1 + "", userData.getSecretKey()));
                startActivity(intent6);
            }
        });
    }
}
