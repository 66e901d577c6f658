/*
 * Shows the details of one transaction. onCreate reads the order number and type from the intent.
 * init loads the logged-in user and binds the views, then a consumerdetail request is sent. Its
 * reply comes back through onReceivedData under apiId 52 and fills the text views. The server URL
 * and the user's number, both held by the HandBrushHttpEngine singleton, are also used to build
 * the online-service page opened from the question link.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.data.BillingDetails;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.DrawHookView1;
import com.xiumin.shoushua.R;

/**
 * Receives the detail request's reply as HttpEngine.DataListener and handles the return and
 * question taps as View.OnClickListener.
 */
public class BillingDetailsActivity extends BaseActionBarActivity implements HttpEngine.DataListener ,View.OnClickListener{
    private LinearLayout prent_ll;
    private UserData userData;
    /**
     * Kept as a field once the reply arrives; holds the last reply received.
     */
    private BillingDetails billingDetails;
    private TextView billing_data, billing_money, billing_order, billing_type, billing_fee, question;      //交易时间, 交易金额, 交易订单, 交易通道
    private TextView details_money, pay_time, yinlian_time, details_time, details_card, create_time, details_state;
    /**
     * Intent extra "type"; the value "1" selects the first code-to-label mapping in onReceivedData
     * and any other value selects the second.
     */
    private String type;
    private ImageView return_btn;
    private String order;
    /**
     * Hold the channel labels mapped from the reply's codes, one for each branch of
     * onReceivedData.
     */
    private String type1, type2;
    private DrawHookView1 paint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_details);
        init();
        order = getIntent().getStringExtra("order");//订单号
        type = getIntent().getStringExtra("type");
        // Both extras must be non-empty; otherwise no request is sent, a toast is shown and the
        // views keep their layout text.
        if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(type)) {
            // The reply is delivered to this activity's onReceivedData with apiId 52.
            HandBrushHttpEngine.getInstance().consumerdetail(this, order, type, userData.getSaruNum());
        } else {
            UtilDialog.showNormalToast("连接服务器失败，请稍后再试");
        }
    }

    private void init() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // When the account check fails, the activity is finished and view binding is skipped.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        // Assigned through the class name, so the color applies to DrawHookView1 as a whole rather
        // than to one view.
        DrawHookView1.color= getResources().getColor(R.color.title_bg);
        billing_data = (TextView) findViewById(R.id.billing_data);
        billing_money = (TextView) findViewById(R.id.billing_money);
        billing_order = (TextView) findViewById(R.id.billing_order);
        billing_type = (TextView) findViewById(R.id.billing_type);
        billing_fee = (TextView) findViewById(R.id.billing_fee);
        question = (TextView) findViewById(R.id.question);
        details_money = (TextView) findViewById(R.id.details_money);
        pay_time = (TextView) findViewById(R.id.pay_time);
        yinlian_time = (TextView) findViewById(R.id.yinlian_time);
        details_time = (TextView) findViewById(R.id.details_time);
        details_card = (TextView) findViewById(R.id.details_card);
        create_time = (TextView) findViewById(R.id.create_time);
        details_state = (TextView) findViewById(R.id.details_state);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        // Runs before any reply has arrived, so it logs the amount text that comes from the
        // layout.
        DebugFlag.logBugTracer(billing_money.getText().toString() + "=============================金额");
        question.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.return_btn:
                finish();
                break;
            case R.id.question:
                Intent intent_Access_details = new Intent(this, DetailsWebVideoActivity.class);
                intent_Access_details.putExtra("type", "onlineService");
                intent_Access_details.putExtra("name", "在线客服");
                // The URL uses URL_API_SERVER as it stands when tapped, which BootActivity can
                // replace at sign-in, and appends the user's getSaruNum as saruLruid.
                intent_Access_details.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/html/intelligentRepayment/onlineService?saruLruid=" + userData.getSaruNum());
                startActivity(intent_Access_details);

                break;


        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // Checked before apiId, so errorId 1 shows the disconnect dialog for any request and
        // nothing else runs.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 52) {
            if (object != null) {
                billingDetails = (BillingDetails) object;
                // Both branches write the same fields into the same views; they differ only in
                // which code is mapped to a label.
                if ("1".equals(type)) {
                    type1 = billingDetails.getBkSaletype();
                    // Codes with no match keep their raw value, e.g. "6" stays "6"; "3" and "5"
                    // both become the card-swipe label.
                    if ("7".equals(type1)) {
                        type1 = "微信支付";
                    } else if ("8".equals(type1)) {
                        type1 = "支付宝支付";
                    } else if ("9".equals(type1)) {
                        type1 = "无卡支付";
                    } else if ("11".equals(type1)) {
                        type1 = "升级订单";
                    } else if ("12".equals(type1)) {
                        type1 = "一码付微信";
                    } else if ("13".equals(type1)) {
                        type1 = "一码付支付宝";
                    } else if ("14".equals(type1)) {
                        type1 = "公众号微信";
                    } else if ("15".equals(type1)) {
                        type1 = "公众号支付宝";
                    } else if ("3".equals(type1) || "5".equals(type1)) {
                        type1 = "刷卡支付";
                    } else if ("18".equals(type1)) {
                        type1 = "QQ钱包支付";
                    } else if ("17".equals(type1)) {
                        type1 = "无卡前台";
                    }
                    // Only this view turns each "+" in the create time into a space; the other
                    // time views show the raw value.
                    billing_data.setText(billingDetails.getCreateTime().replace("+", " "));
                    billing_money.setText("￥" + billingDetails.getBcconMoney());
                    // Joins the commission and the cash fee, e.g. comm "2.5" and cash_fee "2" give
                    // "￥2.5元 +2元".
                    billing_fee.setText("￥" + billingDetails.getComm() + "元 +" + billingDetails.getCash_fee() + "元");
                    billing_order.setText(billingDetails.getOrder());
                    billing_type.setText(billingDetails.getChannelName());
                    details_money.setText(String.valueOf(billingDetails.getAmount()));
                    pay_time.setText(billingDetails.getCreateTime());
                    yinlian_time.setText(billingDetails.getCreateTime());
                    details_time.setText(billingDetails.getTransTime());
                    create_time.setText(billingDetails.getCreateTime());
                    String str = billingDetails.getCard();
                    if (TextUtils.isEmpty(str)) {
                        details_card.setText(billingDetails.getBankName() + "()");
                    } else {
                        // Keeps the last four characters, e.g. "6222001234567890" gives "7890",
                        // and the bank name is shown as "Bank(7890)".
                        String str1 = str.substring(str.length() - 4, str.length());
                        details_card.setText(billingDetails.getBankName() + "(" + str1 + ")");
                    }
                    // "S" shows the settled-success text; any other state shows the reply's reason
                    // text.
                    if (billingDetails.getCashState().equals("S")) {
                        details_state.setText("结算成功");
                    } else {
                        details_state.setText(billingDetails.getReason());
                    }

                } else {
                    // Unlike the first branch, every code other than "1" to "4", including null,
                    // falls through to the card-swipe label.
                    type2 = billingDetails.getT0Setttype();
                    if ("1".equals(type2)) {
                        type2 = "微信支付";
                    } else if ("2".equals(type2)) {
                        type2 = "支付宝支付";
                    } else if ("3".equals(type2)) {
                        type2 = "无卡支付";
                    } else if ("4".equals(type2)) {
                        type2 = "微信公众号";
                    } else {
                        type2 = "刷卡支付";
                    }
                    billing_data.setText(billingDetails.getCreateTime().replace("+", " "));
                    billing_money.setText("￥" + billingDetails.getBcconMoney());
                    billing_fee.setText("￥" + billingDetails.getComm() + "元 +" + billingDetails.getCash_fee() + "元");
                    billing_order.setText(billingDetails.getOrder());
                    billing_type.setText(billingDetails.getChannelName());
                    details_money.setText(String.valueOf(billingDetails.getAmount()));
                    pay_time.setText(billingDetails.getCreateTime());
                    yinlian_time.setText(billingDetails.getCreateTime());
                    details_time.setText(billingDetails.getTransTime());
                    create_time.setText(billingDetails.getCreateTime());
                    String str = billingDetails.getCard();
                    if (TextUtils.isEmpty(str)) {
                        details_card.setText(billingDetails.getBankName() + "()");
                    } else {
                        String str1 = str.substring(str.length() - 4, str.length());
                        details_card.setText(billingDetails.getBankName() + "(" + str1 + ")");
                    }
                    if (billingDetails.getCashState().equals("S")) {
                        details_state.setText("结算成功");
                    } else {
                        details_state.setText(billingDetails.getReason());
                    }
                }


            } else {
                // A null reply for apiId 52 means the view texts are left unchanged.
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {


    }

    @Override
    public void onRequestEnd(int apiId) {

    }
}
