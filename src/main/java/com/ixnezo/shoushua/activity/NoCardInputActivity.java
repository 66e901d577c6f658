/*
 * Collects credit-card details for a card-not-present payment of an amount passed in the launching
 * intent, showing the card, the user's name and masked ID number, and two fee tiers. Setup checks
 * the account sign, registers a receiver that copies card fields into the activity, fills static
 * expiry-picker lists and then requests the saved cards. Every network reply arrives in
 * onReceivedData, keyed by apiId, which either switches between the saved-card list and the manual
 * entry form or re-requests the list. A loading dialog is shown and dismissed around each request.
 * Open swipe rows are tracked in a static set shared with the list adapter.
 */
package com.ixnezo.shoushua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.NoCardAdapter;
import com.ixnezo.shoushua.data.CashFeeData;
import com.ixnezo.shoushua.data.ChoosePayListData;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.ixnezo.shoushua.views.SwipeListLayout;
import com.xiumin.shoushua.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Serves as its own click listener, network data listener and NoCardAdapter row callback, so the
 * views, HttpEngine replies and adapter buttons all route into the methods below.
 */
public class NoCardInputActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener, NoCardAdapter.Callback {

    private UserData userData;
    private LinearLayout prent_ll;
    private ImageView qrcode_return;
    private TextView nocard_input_tv, qrcode_title_text, nocard_input_rate_hehuoren, nocard_input_rate_putong, nocard_input_amount, nocard_input_name, nocard_input_idCard, nocard_input_data;
    private ImageView nocard_input_img, nocard_shengji, nocard_input_bg, nocard_input_white_bg, nocard_input_insert_iv;
    private EditText nocard_input_phoneNum, nocard_input_cvv, credit_input_num_edit1;
    /**
     * month and year are set only by the expiry picker; cardnum, cvv and phone are set either by
     * submit or by the broadcast receiver, whichever ran last.
     */
    private String month, year, phone, cvv, amount, cardnum, idcardNum;
    private Button nocard_input_submit, nocard__input_submit1;
    private LinearLayout nocard_input_rate_ll, remember_input_info_ll;
    private ListView nocard_input_list;
    private MyInfo info;
    private ChoosePayListData type;
    private DecimalFormat df;
    private NoCardCheckData noCardCheckData1;
    private CashFeeData cashFeeData;
    private LinearLayout nocard_input_cardinfo_ll;
    private NoCardInfo cardInfo;
    private String data;
    /**
     * These lists are static and shared by every instance, so initView clears each one before
     * refilling it; otherwise reopening the screen would append duplicate entries.
     */
    private static final List<String> options1Items = new ArrayList<>();
    private static final List<String> options1Items1 = new ArrayList<>();
    private static final List<String> options1Items2 = new ArrayList<>();
    private Broadcast broad;
    private ArrayAdapter adapter, adapterYear;
    private NoCardAdapter noCardAdapter;
    /**
     * Public and static, so the adapter's swipe rows can add themselves when opened; the scroll
     * listener below closes and removes each of them.
     */
    public static Set<SwipeListLayout> sets = new HashSet<>();
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_input);
        initView();
    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // On a failed check the method returns before the receiver is registered, so broad stays
        // null and onDestroy skips unregistering.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        dialog = new LoadingDialog(this);
        broad = new Broadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.NoCardInfo");
        // From API 33 the flag form of registerReceiver is used, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broad, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broad, intentFilter);
        }
        qrcode_return = (ImageView) findViewById(R.id.qrcode_return);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, NoCardInputActivity.this);
        info = getIntent().getParcelableExtra("info");
        nocard_input_img = (ImageView) findViewById(R.id.nocard_input_img);
        nocard_input_tv = (TextView) findViewById(R.id.nocard_input_tv);
        String cardNo = info.getSaruBackcard();
        // Shows only the last four digits, e.g. "1234567890123456" gives "Bank(3456)"; numbers of
        // four characters or fewer are shown whole.
        if (cardNo.length() > 4) {
            String lastFour = cardNo.substring(cardNo.length() - 4, cardNo.length());
            nocard_input_tv.setText(info.getParentBankName() + "(" + lastFour + ")");
        } else {
            nocard_input_tv.setText(info.getParentBankName() + "(" + cardNo + ")");
        }
        Utils.cardImg(info.getParentBankName(), nocard_input_img);
        nocard_shengji = (ImageView) findViewById(R.id.nocard_shengji);
        nocard_input_data = (TextView) findViewById(R.id.nocard_input_data);
        qrcode_title_text = (TextView) findViewById(R.id.qrcode_title_text);
        nocard_input_rate_putong = (TextView) findViewById(R.id.nocard_input_rate_putong);
        nocard_input_rate_hehuoren = (TextView) findViewById(R.id.nocard_input_rate_hehuoren);
        nocard_input_rate_ll = (LinearLayout) findViewById(R.id.nocard_input_rate_ll);
        nocard_input_list = (ListView) findViewById(R.id.nocard_input_list);
        nocard_input_insert_iv = (ImageView) findViewById(R.id.nocard_input_insert_iv);
        nocard__input_submit1 = (Button) findViewById(R.id.nocard__input_submit1);
        remember_input_info_ll = (LinearLayout) findViewById(R.id.remember_input_info_ll);
        nocard_input_amount = (TextView) findViewById(R.id.nocard_input_amount);
        nocard_input_name = (TextView) findViewById(R.id.nocard_input_name);
        nocard_input_idCard = (TextView) findViewById(R.id.nocard_input_idCard);
        credit_input_num_edit1 = (EditText) findViewById(R.id.credit_input_num_edit1);
        nocard_input_cvv = (EditText) findViewById(R.id.nocard_input_cvv);
        nocard_input_phoneNum = (EditText) findViewById(R.id.nocard_input_phoneNum);
        nocard_input_submit = (Button) findViewById(R.id.nocard_input_submit);
        nocard_input_cardinfo_ll = (LinearLayout) findViewById(R.id.nocard_input_cardinfo_ll);
        nocard_input_name.setText(userData.getName());
        // The regex masks any run of 18 digits by keeping the first and last four and replacing
        // the middle ten with eight asterisks, e.g. "123456789012345678" becomes
        // "1234********5678"; values without such a run are shown unchanged.
        nocard_input_idCard.setText(userData.getSaruCertNo().replaceAll("(\\d{4})\\d{10}(\\d{4})", "$1********$2"));
        type = getIntent().getParcelableExtra("type");
        amount = getIntent().getStringExtra("amount");
        nocard_input_amount.setText("￥" + amount);
        // This pattern always prints at least one integer digit and exactly two decimals, so 0.5
        // prints as "0.50".
        df = new DecimalFormat("#######0.00");
        qrcode_title_text.setText(type.getTransName());
        // Each fee is amount times the tier rate, e.g. amount "1000" with rate 0.006 shows "6.00"
        // followed by the fixed "+2元" suffix; parseDouble throws if the amount extra is not
        // numeric.
        nocard_input_rate_putong.setText("普通级 " + df.format(Double.parseDouble(amount) * type.getRate1()) + "+2元");
        nocard_input_rate_hehuoren.setText("VIP " + df.format(Double.parseDouble(amount) * type.getRate2()) + "+2元");
        nocard_shengji.setOnClickListener(this);
        qrcode_return.setOnClickListener(this);
        nocard__input_submit1.setOnClickListener(this);
        nocard_input_submit.setOnClickListener(this);
        nocard_input_insert_iv.setOnClickListener(this);
        nocard_input_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch-driven scroll closes open rows; removing through the iterator
                // avoids a ConcurrentModificationException while emptying the set in the same
                // loop.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        if (sets.size() > 0) {
                            for (Iterator iterator = sets.iterator(); iterator.hasNext(); ) {
                                SwipeListLayout swipeListLayout = (SwipeListLayout) iterator.next();
                                swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                                iterator.remove();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Months are "01" to "12" and years are two-digit "18" to "45"; the middle column holds a
        // single placeholder entry, so its selection is never read.
        options1Items.clear();
        options1Items.add("01");
        options1Items.add("02");
        options1Items.add("03");
        options1Items.add("04");
        options1Items.add("05");
        options1Items.add("06");
        options1Items.add("07");
        options1Items.add("08");
        options1Items.add("09");
        options1Items.add("10");
        options1Items.add("11");
        options1Items.add("12");
        options1Items1.clear();
        options1Items1.add("18");
        options1Items1.add("19");
        options1Items1.add("20");
        options1Items1.add("21");
        options1Items1.add("22");
        options1Items1.add("23");
        options1Items1.add("24");
        options1Items1.add("25");
        options1Items1.add("26");
        options1Items1.add("27");
        options1Items1.add("28");
        options1Items1.add("29");
        options1Items1.add("30");
        options1Items1.add("31");
        options1Items1.add("32");
        options1Items1.add("33");
        options1Items1.add("34");
        options1Items1.add("35");
        options1Items1.add("36");
        options1Items1.add("37");
        options1Items1.add("38");
        options1Items1.add("39");
        options1Items1.add("40");
        options1Items1.add("41");
        options1Items1.add("42");
        options1Items1.add("43");
        options1Items1.add("44");
        options1Items1.add("45");
        options1Items2.clear();
        options1Items2.add("请选择");
        nocard_input_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                OptionsPickerView pvOptions = new OptionsPickerBuilder(NoCardInputActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int optionsYear, View v) {
                        // The picker passes one index per column; the first maps to the month list
                        // and the third to the year list.
                        month = options1Items.get(options1);
                        year = options1Items1.get(optionsYear);
                        // The text shows MM/YY, but submit sends year + month, so "03/27" is sent
                        // as "2703".
                        nocard_input_data.setText(month + "/" + year);
                    }
                }).setSubCalSize(20).setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE).setTextColorCenter(Color.BLACK).build();
                pvOptions.setNPicker(options1Items, options1Items2, options1Items1);
                pvOptions.show();
            }
        });
        // The initial load of saved cards; its reply comes back through onReceivedData with apiId
        // 1.
        HandBrushHttpEngine.getInstance().getcardinfo(this, userData.getSaruNum(), "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode_return:
                finish();
                break;
            case R.id.nocard_shengji:
                Intent intent1 = new Intent(this, DetailsWebVideoActivity.class);
                intent1.putExtra("type", "vip");
                intent1.putExtra("name", "账户升级");
                // The upgrade page URL carries the user's number as the saruLruid query parameter.
                intent1.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v6/usr/myCustomer/makeMoney?saruLruid=" + userData.getSaruNum());
                startActivity(intent1);
                break;
            case R.id.nocard_input_insert_iv:
                // Swaps the saved-card list for the manual entry form without clearing any fields.
                remember_input_info_ll.setVisibility(View.GONE);
                nocard_input_cardinfo_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.nocard__input_submit1:
                // The amount text always starts with "￥", so substring(1) drops that sign; if
                // nothing follows it, the result is empty and the check below catches it.
                String amountText = nocard_input_amount.getText().toString().replace(" ", "");
                String amount = amountText.substring(1, amountText.length());
                if (TextUtils.isEmpty(amount)) {
                    UtilDialog.showNormalToast("支付金额为空！");
                    return;
                }
                // cardnum is only filled by submit or by the broadcast receiver, so it is empty on
                // a fresh screen.
                if (TextUtils.isEmpty(cardnum)) {
                    UtilDialog.showNormalToast("请选择银行卡");
                    return;
                }
                break;
            case R.id.nocard_input_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Fields are checked in order and the first empty one stops the submission with a toast;
        // name and ID come from text views filled from userData.
        String name = nocard_input_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String idCard = nocard_input_idCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }

        cardnum = credit_input_num_edit1.getText().toString().trim();
        if (TextUtils.isEmpty(cardnum)) {
            Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
            return;
        }

        // year and month are null until the picker has been confirmed at least once.
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month)) {
            UtilDialog.showNormalToast("请选择有效期");
            return;
        }

        cvv = nocard_input_cvv.getText().toString().trim();
        if (TextUtils.isEmpty(cvv)) {
            Toast.makeText(this, "信用卡背面后三位数字", Toast.LENGTH_SHORT).show();
            return;
        }

        phone = nocard_input_phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "信用卡银行预留手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The ID number sent is the unmasked value from userData, not the masked text shown on
        // screen; expiry goes as YYMM, and the empty string fills one positional argument.
        HandBrushHttpEngine.getInstance().insertcardinfo(this, userData.getSaruNum(), "1", phone, cvv, cardnum, year + month, "", name, userData.getSaruCertNo());
    }

    //根据listview子项个数，修改listview高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Measures each row with an unspecified size (measure(0, 0)) so a ListView nested in a
        // scrolling layout can be given its full height.
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void click1(View v) {
        // The view tag holds the row position; storing it in NoCardActivity's static field and
        // redrawing lets the adapter mark the selected card.
        NoCardActivity.currenItem = (int) v.getTag();
        noCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void click2(View v) {
        final int position = (int) v.getTag();
        // Closes the open row through the adapter's static ViewHolder field, then deletes the card
        // whose list entry sits at the tagged position.
        NoCardAdapter.ViewHolder.swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
        HandBrushHttpEngine.getInstance().deletecardinfo(this, String.valueOf(((NoCardInfo.ListBean) cardInfo.getList().get(position)).getId()), userData.getSaruNum());
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 means the request failed at network level, so the reply is ignored after
        // showing the disconnect dialog.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 50) {
            if (object != null) {
                UserData userData2 = (UserData) object;
                // A resultCode of "0" marks success, after which the card list is fetched again to
                // reflect the change.
                if (userData2.getResultCode().equals("0")) {
                    UtilDialog.showNormalToast(userData2.getErrorMsg());
                    HandBrushHttpEngine.getInstance().getcardinfo(this, userData.getSaruNum(), "1");
                } else {
                    UtilDialog.showNormalToast(userData2.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        } else if (apiId == 1) {
            if (object != null) {
                cardInfo = (NoCardInfo) object;
                // An empty list opens the manual entry form; a non-empty one shows the saved cards
                // instead.
                if (cardInfo.getList().size() == 0) {
                    nocard_input_cardinfo_ll.setVisibility(View.VISIBLE);
                    remember_input_info_ll.setVisibility(View.GONE);
                } else if (cardInfo.getList().size() > 0) {
                    nocard_input_cardinfo_ll.setVisibility(View.GONE);
                    remember_input_info_ll.setVisibility(View.VISIBLE);
                    noCardAdapter = new NoCardAdapter(this, cardInfo, this, "1");
                    nocard_input_list.setAdapter(noCardAdapter);
                    // Must run after setAdapter, since the height is computed from the adapter's
                    // rows.
                    setListViewHeightBasedOnChildren(nocard_input_list);
                    noCardAdapter.notifyDataSetChanged();
                }
            } else {
                // A null card-list reply is treated as an expired session and the user is signed
                // out.
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        } else if (apiId == 49) {
            if (object != null) {
                UserData userData1 = (UserData) object;
                // For this API only a non-"0" result is reported; success gives no message.
                if (!userData1.getResultCode().equals("0")) {
                    UtilDialog.showNormalToast(userData1.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }

    }

    @Override
    public void onRequestStart(int apiId) {
        // Shown for every request and cannot be dismissed by tapping outside, so the screen stays
        // blocked until onRequestEnd.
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
        // broad is null when initView returned early after a failed account check.
        if (broad != null) {
            unregisterReceiver(broad);
        }
    }

    /**
     * Copies card number, CVV, phone, expiry string and ID number from the broadcast extras into
     * the activity fields, overwriting anything submit stored earlier.
     */
    private class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check matches every delivered intent.
            if (intent.getAction().equals("action.NoCardInfo")) {
                cardnum = intent.getStringExtra("cardName");
                cvv = intent.getStringExtra("cvv2");
                phone = intent.getStringExtra("phone");
                data = intent.getStringExtra("expData");
                idcardNum = intent.getStringExtra("idcardNum");
            }
        }
    }
}
