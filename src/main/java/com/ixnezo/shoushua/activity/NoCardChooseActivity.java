/*
 * Lets the user pick a card-free payment channel for an amount passed in the intent. initView
 * checks the account and reads the "info", "type" and "amount" extras. It shows the settlement
 * card's bank with its last four digits and requests the channel list. The tag-93 response is
 * filtered to channels whose minimum amount is below the payment amount, and the result is shown
 * in the list. Tapping a channel can open the matching payment screen and finish this one, so
 * going back skips the chooser. A loading dialog covers each request.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.ChoosePayListAdapter;
import com.ixnezo.shoushua.data.ChoosePayListData;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NoCardChooseActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {

    private ArrayList<ChoosePayListData> list;
    private ArrayList<ChoosePayListData> choosePayListDatas;
    private String state = "";
    private ChoosePayListAdapter adapter;
    private DecimalFormat df;

    private LoadingDialog dialog;
    /**
     * Checked in onActivityResult, where a result under this code with no data returns early.
     */
    private static final int REQ_CODE = 291;

    private ListView listView;
    private String type;
    private String amount;
    private float money;
    private MyInfo info;
    private UserData userData;

    private TextView nocard_choose_money;
    private TextView choose_tv;

    private ImageView choose_img;

    private LinearLayout prent_ll;
    private ImageView return_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_choose);
        dialog = new LoadingDialog(this);
        initView();
    }

    private void gotoQuickPay() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE && data == null) {
            return;
        }
    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }

        info = getIntent().getParcelableExtra("info");
        type = getIntent().getStringExtra("type");
        amount = getIntent().getStringExtra("amount");
        // amount is parsed here as a float and later as a double in the filter and the click
        // handler, so it must be a numeric string.
        money = Float.parseFloat(amount);

        nocard_choose_money = (TextView) findViewById(R.id.nocard_choose_money);

        choose_tv = (TextView) findViewById(R.id.choose_tv);
        choose_img = (ImageView) findViewById(R.id.choose_img);
        String backCard = info.getSaruBackcard();

        // Only the last four digits show when the card number is longer than four. For example, a
        // 16-digit number ending in 5678 shows (5678), while a number of four digits or fewer
        // shows in full.
        if (backCard.length() > 4) {
            String lastFour = backCard.substring(backCard.length() - 4, backCard.length());
            choose_tv.setText(info.getParentBankName() + "(" + lastFour + ")");
        } else {
            choose_tv.setText(info.getParentBankName() + "(" + backCard + ")");
        }
        Utils.cardImg(info.getParentBankName(), choose_img);

        listView = (ListView) findViewById(R.id.nocard_choose_list);

        nocard_choose_money.setText("￥" + amount);
        // The format gives two fixed decimals and at least one integer digit. For example, 100 ×
        // 0.0055 formats as 0.55.
        df = new DecimalFormat("#######0.00");
        HandBrushHttpEngine.getInstance().choose_pay_list(this, userData.getSaruNum(), "9");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index list, the filtered copy, not choosePayListDatas, so the tapped
                // row maps to the right channel. Channel O110101 opens NoCardActivity with type
                // "2" and two fees worked out as amount times rate1 and amount times rate2. For
                // example, amount 100 with rate1 0.006 gives ratePutong 0.60.
                if (list.get(position).getChannelNo().equals("O110101")) {
                    Intent intent = new Intent(NoCardChooseActivity.this, NoCardActivity.class);
                    intent.putExtra("amount", amount);
                    intent.putExtra("type", "2");
                    intent.putExtra("info", info);
                    intent.putExtra("name", list.get(position).getTransName());
                    intent.putExtra("ratePutong", df.format(Double.parseDouble(amount) * list.get(position).getRate1()));
                    intent.putExtra("rateHehuoren", df.format(Double.parseDouble(amount) * list.get(position).getRate2()));
                    startActivity(intent);
                    finish();
                } else {
                    // Tapping O114141, or any channel whose trans_type isn't 1, does nothing. All
                    // other channels open NoCardInputActivity with the whole channel object as the
                    // "type" extra.
                    if (!list.get(position).getChannelNo().equals("O114141")) {
                        if (list.get(position).getTrans_type() == 1) {
                            Intent intent = new Intent(NoCardChooseActivity.this, NoCardInputActivity.class);
                            intent.putExtra("amount", amount);
                            // The cast selects the Parcelable overload of putExtra for the channel
                            // object.
                            intent.putExtra("type", (Parcelable) list.get(position));
                            intent.putExtra("info", info);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });

        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        // Layout and status-bar setup come after the list wiring, and they run only when the
        // account check has passed.
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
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
    public void onReceivedData(int tag, Object object, int requestCode) {
        // A requestCode of 1 is handled as a failed request: the disconnect dialog is shown and
        // UtilDialog's loading dialog is dismissed.
        if (requestCode == 1) {
            UtilDialog.showNetDisconnectDialog();
            UtilDialog.dismissLoadingDialog(this);
            return;
        }
        switch (tag) {
            case 79:
                if (object != null) {
                    UserData data = (UserData) object;
                    // A result code of "0" sets state to "1", and any other code sets it to "0".
                    if (data.getResultCode().equals("0")) {
                        state = "1";
                    } else {
                        state = "0";
                    }
                } else {
                    UtilDialog.showNormalToast("链接服务器失败");
                }
                break;
            case 93:
                if (object != null) {

                    choosePayListDatas = (ArrayList<ChoosePayListData>) object;
                    list = new ArrayList<>();
                    for (int i = 0; i < choosePayListDatas.size(); i++) {
                        // The comparison is strict: a channel with a minimum of 100 is dropped for
                        // an amount of exactly 100 but kept for 100.01.
                        if (choosePayListDatas.get(i).getMinAmt() < Double.parseDouble(amount)) {
                            list.add(choosePayListDatas.get(i));
                        }
                    }
                    listView.setAdapter(new ChoosePayListAdapter(NoCardChooseActivity.this, list, userData.getCustomerLevel()));
                    // The ListView's height is set from its children after the adapter is
                    // attached, so it matches the filtered rows.
                    Utils.setListViewHeightBasedOnChildren(listView);
                }
                break;
        }
    }

    @Override
    public void onRequestStart(int i) {
        // Here, unlike the profile screen, a touch outside the loading dialog can dismiss it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int i) {
        dialog.dismiss();
    }

}
