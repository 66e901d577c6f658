/*
 * Shows the customer breakdown for one account, named by the saruLruid intent extra, with an
 * optional display name. initView checks the account, binds the views and requests details with
 * flag "1". onReceivedData fills the category counts and the list when the api 123 response
 * arrives. The tv_ri and tv_yue tabs swap highlight colours and underline visibility, then request
 * again with flag "1" or "0". details_btn requests myself_trans; its api 124 response shows an
 * amount and hides the button. Every request shows the loading dialog in onRequestStart and
 * dismisses it in onRequestEnd.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.ixnezo.shoushua.adapter.MyCustomerDetailsAdapter;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerDetailsActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private UserData userData;
    private LoadingDialog dialog;
    private LinearLayout prent_ll;
    private ImageView return_btn;
    private TextView details_name;
    private TextView details_count_jiaoyi;
    private TextView details_btn;
    private TextView details_count_renshu;
    private TextView details_weirenzheng;
    private TextView details_wujiaoyi;
    private TextView details_huoyue;
    private TextView details_liushi;
    private LinearLayout details_daili_ll;
    private TextView tv_ri;
    private View line_ri;
    private TextView tv_yue;
    private View line_yue;
    private ListView details_list;
    private Mycustomer mycustomer;
    /**
     * The target account from the intent extra, or null when the caller omitted it. Every request
     * on this screen reuses it, so tab switches and the trans request stay on the same account.
     */
    private String saruLruid;
    private MyCustomerDetailsAdapter adapter;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate does no account check itself; initView does it, right after creating the
        // dialog.
        setContentView(R.layout.activity_my_customer_details);
        initView();
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 124) {
            if (object != null) {
                // Api 124 is the myself_trans answer. Once an amount arrives the button is hidden,
                // so no further trans request can be started from this screen.
                Mycustomer date = (Mycustomer) object;
                details_btn.setVisibility(View.GONE);
                details_count_jiaoyi.setText("￥ " + date.getAmount());
            } else {//签名过期
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        } else if (apiId == 123) {
            // Api 123 can arrive several times, once per tab tap. Each response replaces
            // mycustomer and the adapter, and later row taps read the newest one.
            if (object != null) {
                mycustomer = (Mycustomer) object;
                details_weirenzheng.setText(mycustomer.getNovice() + "");
                details_wujiaoyi.setText(mycustomer.getPotential() + "");
                details_huoyue.setText(mycustomer.getActive() + "");
                details_liushi.setText(mycustomer.getLoss() + "");
                details_count_renshu.setText(mycustomer.getDownCust() + "");
                adapter = new MyCustomerDetailsAdapter(this, mycustomer);
                details_list.setAdapter(adapter);
            } else {//签名过期
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Unlike MyCustomerActivity, every apiId shows the dialog here, including the myself_trans
        // request.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    private void initView() {
        // The dialog is created before the account check. If the check fails, the activity
        // finishes and returns with its views unbound and no request sent.
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(MyCustomerDetailsActivity.this, userData)) {
            MyCustomerDetailsActivity.this.finish();
            return;
        }
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        details_name = (TextView) findViewById(R.id.details_name);
        details_count_jiaoyi = (TextView) findViewById(R.id.details_count_jiaoyi);
        details_btn = (TextView) findViewById(R.id.details_btn);
        details_count_renshu = (TextView) findViewById(R.id.details_count_renshu);
        details_weirenzheng = (TextView) findViewById(R.id.details_weirenzheng);
        details_wujiaoyi = (TextView) findViewById(R.id.details_wujiaoyi);
        details_huoyue = (TextView) findViewById(R.id.details_huoyue);
        details_liushi = (TextView) findViewById(R.id.details_liushi);
        details_daili_ll = (LinearLayout) findViewById(R.id.details_daili_ll);
        details_list = (ListView) findViewById(R.id.details_list);
        tv_ri = (TextView) findViewById(R.id.tv_ri);
        line_ri = findViewById(R.id.line_ri);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        line_yue = findViewById(R.id.line_yue);
        // The activity passes itself as the click listener; clicks arrive in the onClick override
        // below, which is declared on the base class.
        details_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        tv_ri.setOnClickListener(this);
        tv_yue.setOnClickListener(this);
        // Customer level "1" or "2" hides details_daili_ll; any other level leaves it as the
        // layout sets it.
        if (userData.getCustomerLevel().equals("1") || userData.getCustomerLevel().equals("2")) {
            details_daili_ll.setVisibility(View.GONE);
        }
        saruLruid = getIntent().getStringExtra("saruLruid");
        name = getIntent().getStringExtra("name");
        // Without a "name" extra, the label shows only the suffix text.
        if (name != null) {
            details_name.setText(name + "本人用户");
        } else {
            details_name.setText("本人用户");
        }
        // The first load sends flag "1", the same flag the tv_ri tab sends.
        HandBrushHttpEngine.getInstance().myself_customer_details(this, userData.getSaruNum(), "1", saruLruid);
        details_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same lookup as in MyCustomerActivity: position i indexes
                // mycustomer.getMyVOList(), and its getLevelName value is sent as saruLruidChild.
                // The value comes from the latest api 123 response.
                JSONObject params1 = new JSONObject();
                try {
                    params1.put("saruLruidChild", mycustomer.getMyVOList().get(i).getLevelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent6 = new Intent(MyCustomerDetailsActivity.this, DetailsWebVideoActivity.class);
                intent6.putExtra("type", "vip");
                intent6.putExtra("name", "用户信息");
                intent6.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/usr/customer/merchantInfo?" +
                        "saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) +
                        "&" + "params=" + ThreeDES.encryptThreeDESECB(params1 + "", userData.getSecretKey()));
                startActivity(intent6);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class sees every click before the ids handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            // The tapped tab gets colour #ff2d38 and a visible underline; the other tab gets
            // #4b4b4b and its line is hidden. The data is then requested again for the same
            // saruLruid, with "1" for tv_ri or "0" for tv_yue.
            case R.id.tv_ri:
                tv_ri.setTextColor(Color.parseColor("#ff2d38"));
                tv_yue.setTextColor(Color.parseColor("#4b4b4b"));
                line_ri.setVisibility(View.VISIBLE);
                line_yue.setVisibility(View.GONE);
                HandBrushHttpEngine.getInstance().myself_customer_details(this, userData.getSaruNum(), "1", saruLruid);
                break;
            case R.id.tv_yue:
                tv_ri.setTextColor(Color.parseColor("#4b4b4b"));
                tv_yue.setTextColor(Color.parseColor("#ff2d38"));
                line_ri.setVisibility(View.GONE);
                line_yue.setVisibility(View.VISIBLE);
                HandBrushHttpEngine.getInstance().myself_customer_details(this, userData.getSaruNum(), "0", saruLruid);
                break;
            case R.id.details_btn:
                // Asks for the transaction figures of the same saruLruid; the answer comes back as
                // api 124.
                HandBrushHttpEngine.getInstance().myself_trans(this, userData.getSaruNum(), saruLruid);
                break;
        }
    }
}
