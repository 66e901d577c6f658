/*
 * Shows the outcome of a payment passed in through Intent extras and fetches its fee from the
 * server. initView checks the account and stamps the current time. It then asks cashFeelist for
 * the fee using a channel code chosen from the type extra, and picks the failure or success layout
 * depending on whether message is empty, recording the choice in state. onReceivedData fills in
 * the fee from CashFeeData according to the customer level. onClick uses state to open billing
 * details after a success or to dial the service phone after a failure.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.data.CashFeeData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Lirun_TishiActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    private ImageView return_btn, pay_detail_state_img;
    private TextView pay_detail_state_tv, pay_detail_money, pay_detail_order,
            pay_detail_type, pay_detail_fee, pay_detail_time, pay_detail_bill, pay_detail_return,pay_detail_money1;

    /**
     * Values read from Intent extras; a non-empty message marks the payment as failed.
     */
    private String money, order, type, fee,message = "";
    private LinearLayout tips_ll,prent_ll, pay_detail_bill_ll, pay_detail_money_ll;
    private int save;
    private Button tips_submit;
    private UserData userData;
    /**
     * Set to "1" with the failure layout and "2" with the success layout in initView, then read
     * when pay_detail_bill is clicked.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lirun__tishi);
        initView();
    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this,prent_ll);
        NoticeUtils.setStatusTextColor(true,this);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        pay_detail_state_img = (ImageView) findViewById(R.id.pay_detail_state_img);
        pay_detail_state_tv = (TextView) findViewById(R.id.pay_detail_state_tv);
        pay_detail_money = (TextView) findViewById(R.id.pay_detail_money);
        pay_detail_money1 = (TextView) findViewById(R.id.pay_detail_money1);
        pay_detail_order = (TextView) findViewById(R.id.pay_detail_order);
        pay_detail_type = (TextView) findViewById(R.id.pay_detail_type);
        pay_detail_fee = (TextView) findViewById(R.id.pay_detail_fee);
        pay_detail_time = (TextView) findViewById(R.id.pay_detail_time);
        pay_detail_bill = (TextView) findViewById(R.id.pay_detail_bill);
        pay_detail_bill.setOnClickListener(this);
        pay_detail_return = (TextView) findViewById(R.id.pay_detail_return);
        pay_detail_return.setOnClickListener(this);
        pay_detail_bill_ll = (LinearLayout) findViewById(R.id.pay_detail_bill_ll);
        pay_detail_money_ll = (LinearLayout) findViewById(R.id.pay_detail_money_ll);


        // Shows the time this screen opened rather than a time from the server, formatted with the
        // device's default locale.
        Date date = new Date();
        SimpleDateFormat dataTime = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        pay_detail_time.setText(dataTime.format(date) + "");//交易时间

        money = getIntent().getStringExtra("money");
        order = getIntent().getStringExtra("order");
        type = getIntent().getStringExtra("type");
        message = getIntent().getStringExtra("message");
        // The fee is requested only when money is present and type matches one of the three
        // labels, which map to codes "1", "2" and "3". Any other type sends no request and leaves
        // the fee text unchanged.
        if (!TextUtils.isEmpty(money)) {
            if (type.equals("无卡支付")) {
                HandBrushHttpEngine.getInstance().cashFeelist(this, money, "1", userData.getSaruNum());
            } else if (type.equals("微信支付")) {
                HandBrushHttpEngine.getInstance().cashFeelist(this, money, "2", userData.getSaruNum());
            } else if (type.equals("支付宝支付")) {
                HandBrushHttpEngine.getInstance().cashFeelist(this, money, "3", userData.getSaruNum());
            }
        }

        pay_detail_type.setText(type);
        pay_detail_order.setText(order);
        // An empty or absent message selects the success layout, where the amount row shows and
        // the button opens billing details. Otherwise the message replaces the amount and the
        // button becomes a contact action.
        if (!TextUtils.isEmpty(message)){
            pay_detail_state_img.setImageResource(R.drawable.pay_detail_fail);
            pay_detail_state_tv.setText("交易失败");
            pay_detail_state_tv.setTextColor(getResources().getColor(R.color.orange_color));
            pay_detail_money1.setVisibility(View.VISIBLE);
            pay_detail_money_ll.setVisibility(View.GONE);
            pay_detail_money1.setText(message);
            pay_detail_bill.setText("联系客服");
            state="1";
        }else {
            pay_detail_state_img.setImageResource(R.drawable.pay_detail_success);
            pay_detail_state_tv.setText("交易成功");
            pay_detail_state_tv.setTextColor(getResources().getColor(R.color.green));
            pay_detail_money_ll.setVisibility(View.VISIBLE);
            pay_detail_money1.setVisibility(View.GONE);
            pay_detail_money.setText(money);
            pay_detail_bill.setText("查看结算详情");
            state="2";
        }


        tips_submit = (Button) findViewById(R.id.tips_submit);
        tips_ll = (LinearLayout) findViewById(R.id.tips_ll);
        tips_submit.setOnClickListener(this);
        // A RenMark value of 4 shows the tips block, whose button leads to AccountAuthActivity;
        // any other value hides it and shows the billing row.
        if (userData.getRenMark() == 4) {
            tips_ll.setVisibility(View.VISIBLE);
        } else {
            tips_ll.setVisibility(View.GONE);

            if (userData.getCustomerLevel().equals("1")) {
                pay_detail_bill_ll.setVisibility(View.VISIBLE);
            } else {
                pay_detail_bill_ll.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.tips_submit:
                // This screen is closed after starting authentication, so pressing back does not
                // return to the payment result.
                startActivity(new Intent(this, AccountAuthActivity.class));
                finish();
                break;
            case R.id.pay_detail_bill:
                // With state "2" this opens BillingDetailsActivity with the order and type "1".
                // Otherwise ACTION_DIAL opens the dialer with the service number filled in, which
                // needs no call permission because the user still places the call.
                if (state.equals("2")){
                    Intent intent = new Intent(this, BillingDetailsActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }else {
                    String contactPhone = userData.getServicePhone();
                    Uri uri = Uri.parse("tel:" + contactPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }

                break;
            case R.id.pay_detail_return:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 shows the network dialog; otherwise only apiId 67 is handled.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else {
            if (apiId == 67) {
                if (object != null) {
                    CashFeeData cashFeeData = (CashFeeData) object;
                    // Customer level "1" shows HandFee1 and any other level shows HandFee2, each
                    // prefixed with the yuan sign.
                    if (userData.getCustomerLevel().equals("1")) {
                        pay_detail_fee.setText("￥" + cashFeeData.getHandFee1());
                    } else {
                        pay_detail_fee.setText("￥" + cashFeeData.getHandFee2());
                    }
                }else {
                    // A null payload shows the library's server-failure message and leaves the fee
                    // text unchanged.
                    UtilDialog.showNormalToast(getResources().getString(com.velvovik.library.R.string.tip_connect_server_failed));
                }
            }
        }
    }

    /**
     * No progress indicator is shown for the fee request, so both callbacks are left empty.
     */
    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }
}
