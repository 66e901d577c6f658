/*
 * Collects the card data for a card-not-present payment and asks the server to start it. onCreate
 * checks the account, shows the amount and fees from the extras, registers a receiver for the card
 * the list selects, and requests the saved cards (api 1). The list reports a selection through a
 * broadcast that fills cardnum and phone. It reports a deletion through click2, whose reply (api
 * 50) reloads the list. Submit validates the inputs and sends noCardCommitPay; a reply of api 17
 * with result code "0" forwards everything to NoCardNextActivity.
 */
package com.ixnezo.shoushua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.NoCardAdapter;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

/**
 * Quick card-not-present payment of the older path (channel O110101, from NoCardChooseActivity):
 * the user picks a saved credit card, enters its CVV2 and expiry, and asks for the SMS code
 * (noCardCommitPay); NoCardNextActivity then takes the code and charges the card.
 */
public class NoCardActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener, NoCardAdapter.Callback {
    /** Row of the card list that is chosen; NoCardAdapter highlights it and broadcasts its card. */
    public static int currenItem = 0;

    private UserData userData;
    private LoadingDialog dialog;
    /**
     * soId is the order number made at submit; it is passed on as both orderNum and soId to the
     * next screen.
     */
    private String amount, type, ratePutong, rateHehuoren, soId;
    private MyInfo info;
    private ListView nocard_list;
    private EditText nocard_cvv, nocard_exp;
    private NoCardInfo cardInfo;
    private NoCardAdapter noCardAdapter;
    /**
     * Set only by the Broadcast receiver; a null cardnum means no card has been picked yet.
     */
    private String cardnum, phone;
    private Broadcast broad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // A failed check ends the screen before the receiver is registered, which is why onDestroy
        // tests broad for null.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        dialog = new LoadingDialog(this);
        fullScreen(this, (LinearLayout) findViewById(R.id.prent_ll));
        NoticeUtils.setStatusTextColor(true, this);
        amount = getIntent().getStringExtra("amount");
        type = getIntent().getStringExtra("type");
        info = getIntent().getParcelableExtra("info");
        ratePutong = getIntent().getStringExtra("ratePutong");
        rateHehuoren = getIntent().getStringExtra("rateHehuoren");
        ((TextView) findViewById(R.id.nocard_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.nocard_amount)).setText("￥" + amount);
        ((TextView) findViewById(R.id.nocard_rate)).setText("手续费 普通级 " + ratePutong + " 元 / VIP " + rateHehuoren + " 元");
        nocard_list = (ListView) findViewById(R.id.nocard_list);
        nocard_cvv = (EditText) findViewById(R.id.nocard_cvv);
        nocard_exp = (EditText) findViewById(R.id.nocard_exp);
        findViewById(R.id.return_btn).setOnClickListener(this);
        findViewById(R.id.nocard_submit).setOnClickListener(this);
        broad = new Broadcast();
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out of
        // this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broad, new IntentFilter("action.NoCardInfo"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broad, new IntentFilter("action.NoCardInfo"));
        }
        // currenItem is static and outlives the screen, so it is set back to the first row before
        // the list loads.
        currenItem = 0;
        HandBrushHttpEngine.getInstance().getcardinfo(this, userData.getSaruNum(), "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.nocard_submit:
                if (TextUtils.isEmpty(cardnum)) {
                    UtilDialog.showNormalToast("请选择银行卡");
                    return;
                }
                String cvv = nocard_cvv.getText().toString().trim();
                // Exactly three digits are needed: 12 or 1234 are refused.
                if (!cvv.matches("\\d{3}")) {
                    UtilDialog.showNormalToast("请输入信用卡背面后三位");
                    return;
                }
                String exp = nocard_exp.getText().toString().trim();
                // Exactly four digits are needed, read as MMYY, for example 0927.
                if (!exp.matches("\\d{4}")) {
                    UtilDialog.showNormalToast("请输入有效期(MMYY)");
                    return;
                }
                // getSaruNum must return a String for this to compile into a String, so this is
                // the account number followed by the current time in milliseconds; two submits a
                // millisecond apart get different numbers.
                soId = userData.getSaruNum() + System.currentTimeMillis();
                HandBrushHttpEngine.getInstance().noCardCommitPay(this, userData.getSaruNum(), fen(), cardnum, phone, cvv,
                        userData.getName(), exp, type, "", "", userData.getSaruCertNo(), soId);
                break;
        }
    }

    /** The amount in fen, as the payment requests carry it. */
    private String fen() {
        // Rounds rather than truncates. For example, 0.29 * 100 is 28.999999999999996 as a double;
        // round turns it into 29, where a cast would give 28. An amount of "12.34" gives "1234".
        return String.valueOf(Math.round(Double.parseDouble(amount) * 100));
    }

    @Override
    public void click1(View v) {
        // Each row's view carries its position as the tag, and redrawing moves the highlight to
        // that row.
        currenItem = (int) v.getTag();
        noCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void click2(View v) {
        int position = (int) v.getTag();
        // Deletes by the card's server id, not its row; the reply arrives as api 50.
        HandBrushHttpEngine.getInstance().deletecardinfo(this, String.valueOf(cardInfo.getList().get(position).getId()), userData.getSaruNum());
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        // For every api handled here, a reply with no object ends in the server-failure toast.
        if (object == null) {
            UtilDialog.showNormalToast("连接服务器失败");
            return;
        }
        if (apiId == 1) {
            cardInfo = (NoCardInfo) object;
            noCardAdapter = new NoCardAdapter(this, cardInfo, this, "1");
            nocard_list.setAdapter(noCardAdapter);
            Utils.setListViewHeightBasedOnChildren(nocard_list);
        } else if (apiId == 50) {
            UserData result = (UserData) object;
            UtilDialog.showNormalToast(result.getErrorMsg());
            // The deleted card may be the selected one, so the selection is dropped until the list
            // reports a card again.
            cardnum = null;
            HandBrushHttpEngine.getInstance().getcardinfo(this, userData.getSaruNum(), "1");
        } else if (apiId == 17) {
            NoCardCheckData data = (NoCardCheckData) object;
            // Any result code other than "0" stops here with the server's message and leaves the
            // inputs in place for another try.
            if (!"0".equals(data.getResultCode())) {
                UtilDialog.showNormalToast(data.getErrorMsg());
                return;
            }
            Intent next = new Intent(this, NoCardNextActivity.class);
            next.putExtra("saruLruid", userData.getSaruNum());
            next.putExtra("transAmt", fen());
            next.putExtra("type", type);
            next.putExtra("phoneNo", phone);
            next.putExtra("customerName", userData.getName());
            next.putExtra("acctNo", cardnum);
            // CVV and expiry are read from the fields at reply time rather than kept from the
            // submit.
            next.putExtra("cvn2", nocard_cvv.getText().toString().trim());
            next.putExtra("expDate", nocard_exp.getText().toString().trim());
            next.putExtra("orderNum", soId);
            next.putExtra("idCardnum", userData.getSaruCertNo());
            next.putExtra("soId", soId);
            next.putExtra("money", amount);
            // Customer level "1" is charged the ordinary fee and any other level the VIP fee, the
            // same split ChoosePayListAdapter uses for rates.
            next.putExtra("fee", "1".equals(userData.getCustomerLevel()) ? ratePutong : rateHehuoren);
            startActivity(next);
            // Finished so that Back from the code screen does not return to a request already
            // sent.
            finish();
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // The loading dialog cannot be dismissed by touching outside while a request runs;
        // onRequestEnd closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broad != null) {
            unregisterReceiver(broad);
        }
    }

    /**
     * Receives the card that the list selects: "cardName" carries the card number sent as acctNo,
     * and "phone" the number sent with the payment.
     */
    private class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            cardnum = intent.getStringExtra("cardName");
            phone = intent.getStringExtra("phone");
        }
    }
}
