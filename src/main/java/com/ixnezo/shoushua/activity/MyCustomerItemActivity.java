/*
 * Shows a team view for one account, named by the saruLruid extra. init requests
 * myself_customer_item. The api 126 response fills the name, registration time, team size, level
 * icons and member list. Tapping a member opens no new screen: it replaces saruLruid with that
 * member's id, updates params1 and requests again, so the same screen drills down in place. The
 * header row opens MyCustomerDetailsActivity for the current saruLruid and name.
 * customer_item_details opens the merchant-info web page built from params1.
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

public class MyCustomerItemActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
    private UserData userData;
    private LoadingDialog dialog;
    private LinearLayout prent_ll;
    private ImageView return_btn;
    private TextView item_name;
    private ImageView item_lev;
    private TextView item_date;
    private TextView item_renshu;
    private TextView item_jiaoyi;
    private ListView item_list;
    private Mycustomer mycustomer;
    private MyCustomerAdapter adapter;
    private String saruLruid;
    private LinearLayout item_myself_ll;
    private ImageView item_myself_lev;
    private TextView item_myself_name;
    private TextView item_myself_xinzeng;
    private String name;
    private TextView customer_item_details;
    private TextView title_text_mycustomer;
    /**
     * Holds saruLruidChild set to the current saruLruid. It is built once in init, overwritten on
     * each row tap, and turned into text for the details link.
     */
    JSONObject params1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycustomer_item);
        init();
    }

    private void init() {
        dialog = new LoadingDialog(this);
        // If the account check fails, the activity finishes and returns before any view is bound
        // or request sent.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(MyCustomerItemActivity.this, userData)) {
            MyCustomerItemActivity.this.finish();
            return;
        }
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        title_text_mycustomer = (TextView) findViewById(R.id.title_text_mycustomer);
        customer_item_details = (TextView) findViewById(R.id.customer_item_details);
        item_myself_ll = (LinearLayout) findViewById(R.id.item_myself_ll);
        Utils.fullScreen(MyCustomerItemActivity.this, prent_ll, R.color.profite_title);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        item_myself_name = (TextView) findViewById(R.id.item_myself_name);
        item_myself_xinzeng = (TextView) findViewById(R.id.item_myself_xinzeng);
        item_myself_lev = (ImageView) findViewById(R.id.item_myself_lev);
        item_name = (TextView) findViewById(R.id.item_name);
        item_lev = (ImageView) findViewById(R.id.item_lev);
        item_date = (TextView) findViewById(R.id.item_date);
        item_renshu = (TextView) findViewById(R.id.item_renshu);
        item_jiaoyi = (TextView) findViewById(R.id.item_jiaoyi);
        item_list = (ListView) findViewById(R.id.item_list);
        return_btn.setOnClickListener(this);
        customer_item_details.setOnClickListener(this);
        item_myself_ll.setOnClickListener(this);
        // Taken as passed, so it is null when the caller gave no extra; the first request below
        // sends it unchanged.
        saruLruid = getIntent().getStringExtra("saruLruid");
        name = getIntent().getStringExtra("name");
        if (name != null) {
            // This title is temporary; the api 126 response replaces it with getUserName plus the
            // team suffix.
            title_text_mycustomer.setText(name + "团队");
        } else {
            title_text_mycustomer.setText("团队");
        }
        HandBrushHttpEngine.getInstance().myself_customer_item(this, userData.getSaruNum(), saruLruid);
        // params1 starts with the intent's saruLruid, so the details link has a value before any
        // row is tapped. A JSONException is only printed.
        params1 = new JSONObject();
        try {
            params1.put("saruLruidChild", saruLruid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped member's getSaruLruid becomes the current account. params1 is
                // overwritten under the same key, and the request reloads this screen for that
                // member. mycustomer and name change only when the response arrives.
                saruLruid = mycustomer.getAgentList().get(i).getSaruLruid();
                try {
                    params1.put("saruLruidChild", saruLruid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HandBrushHttpEngine.getInstance().myself_customer_item(MyCustomerItemActivity.this, userData.getSaruNum(), saruLruid);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.customer_item_details:
                // Built the same way as in the other customer screens: the saruNum is encrypted
                // with the resource key, and params1, holding the current saruLruid, is encrypted
                // with the user's secret key.
                Intent intent6 = new Intent(this, DetailsWebVideoActivity.class);
                intent6.putExtra("type", "vip");
                intent6.putExtra("name", "用户信息");
                intent6.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/usr/customer/merchantInfo?" +
                        "saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) +
                        "&" + "params=" + ThreeDES.encryptThreeDESECB(params1 + "", userData.getSecretKey()));
                startActivity(intent6);
                break;
            case R.id.item_myself_ll:
                // Passes the current saruLruid and name. After a response, name is the loaded
                // getUserName; before one, it is the intent extra.
                Intent intent = new Intent(this, MyCustomerDetailsActivity.class);
                intent.putExtra("saruLruid", saruLruid);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        // Only api 126 is handled; any other apiId is ignored once the error check passes.
        if (apiId == 126) {
            if (object != null) {
                mycustomer = (Mycustomer) object;
                // name is refreshed here so the header link and later titles use the loaded user's
                // name.
                name = mycustomer.getUserName();
                item_name.setText(mycustomer.getUserName());
                item_date.setText("注册时间：" + mycustomer.getRegTime());
                item_renshu.setText(mycustomer.getTeamNum() + "");
                item_jiaoyi.setText(Utils.formatDouble4(mycustomer.getNearTime()));

                item_myself_name.setText(mycustomer.getUserName() + "本人用户");
                item_myself_xinzeng.setText("今日+" + mycustomer.getOneself());
                title_text_mycustomer.setText(mycustomer.getUserName() + "团队");

                // Level 10 and level 11 each pick their own icon. Any other value, including
                // unexpected ones, falls through to the third icon. Both icons are always set to
                // the same picture.
                if (mycustomer.getLevel() == 10) {
    /* shidai */
                    item_lev.setImageResource(R.drawable.wode_lev_shidai);
                    item_myself_lev.setImageResource(R.drawable.wode_lev_shidai);
                } else if ((mycustomer.getLevel() == 11)) {
     /* shengdai */
                    item_lev.setImageResource(R.drawable.wode_lev_shengdai);
                    item_myself_lev.setImageResource(R.drawable.wode_lev_shengdai);
                } else {
                    /* 总代 */
                    item_lev.setImageResource(R.drawable.wode_lev_zongdai);
                    item_myself_lev.setImageResource(R.drawable.wode_lev_zongdai);
                }

                // A new adapter per response means drilling down replaces the whole member list.
                adapter = new MyCustomerAdapter(this, mycustomer);
                item_list.setAdapter(adapter);
            } else {//签名过期
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Every request, including each drill-down tap, shows the dialog, which onRequestEnd
        // dismisses.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }
}
