/*
 * Shows a debit-card tab filled from the user's profile and a credit-card tab whose list is built
 * from two chained card queries, then lets the user bind, authenticate or delete cards. Start-up
 * checks the account sign-in, then fires the POS activation, profile and type "1" card requests;
 * every reply comes back through onReceivedData and is routed by apiId. The apiId 1 reply stores
 * cardInfo and requests the type "2" list; the apiId 2 reply appends to it and builds the adapter.
 * The adapter callbacks click1, click2 and click3 index into cardInfo's list by the view tag.
 * Returns with request codes 1 and 111 rerun the profile and card queries.
 */
package com.ixnezo.shoushua.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.activity.posAuth.posAuth1Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth22Activity;
import com.ixnezo.shoushua.adapter.CardListAdapter;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.ixnezo.shoushua.views.SwipeListLayout;
import com.xiumin.shoushua.R;

import java.util.Iterator;

//信用卡列表
public class CreditCardListActivity extends BaseActionBarActivity implements HttpEngine.DataListener, CardListAdapter.Callback {
    private LinearLayout chuxuka_ll;
    private TextView tv_ri, tv_yue;
    private View line_ri, line_yue;
    private ImageView credit_card_insert;
    private ImageView return_btn;
    /**
     * Rebuilt on every apiId 2 reply rather than reused.
     */
    private CardListAdapter noCardAdapter;
    private UserData userData;
    private LoadingDialog dialog;
    //信用卡列表
    private ListView credit_card_list;
    private LinearLayout prent_ll;
    private ImageView card_list_img;
    private TextView card_name;
    private ImageView card_update_submit;
    private TextView bank_name;
    private TextView card_num;
    /**
     * Profile from the apiId 38 reply; null until then, so the edit and bind handlers check it
     * before reading names.
     */
    private MyInfo info;
    //信用卡列表
    private NoCardInfo cardInfo;
    /**
     * position1 keeps the list index of the card last tapped in click1.
     */
    int position, position1;
    /**
     * Filled by the apiId 142 reply; while it is still empty, click1 treats the POS as not
     * activated.
     */
    private String state = "";//激活状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);
        initView();
    }


    //    initview
    private void initView() {
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // A failed sign check closes the screen before any request is sent or view is looked up.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        //判断pos机是否激活
        HandBrushHttpEngine.getInstance().pos_status(CreditCardListActivity.this, userData.getSaruNum());

        HandBrushHttpEngine.getInstance().myinfo(this, userData.getSaruNum());
        HandBrushHttpEngine.getInstance().getcardinfo(this, userData.getSaruNum(), "1");

        chuxuka_ll = (LinearLayout) findViewById(R.id.chuxuka_ll);
        credit_card_list = (ListView) findViewById(R.id.credit_card_list);
        credit_card_insert = (ImageView) findViewById(R.id.credit_card_insert);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, CreditCardListActivity.this);
        tv_ri = (TextView) findViewById(R.id.tv_ri);
        line_ri = findViewById(R.id.line_ri);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        line_yue = findViewById(R.id.line_yue);
        tv_ri.setOnClickListener(this);
        tv_yue.setOnClickListener(this);
        credit_card_insert.setOnClickListener(this);
        card_list_img = (ImageView) findViewById(R.id.card_list_img);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        card_name = (TextView) findViewById(R.id.card_name);
        card_update_submit = (ImageView) findViewById(R.id.card_update_submit);
        bank_name = (TextView) findViewById(R.id.bank_name);
        card_num = (TextView) findViewById(R.id.card_num);

        card_update_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the full name and the ID number must be present to open the editor;
                // otherwise only a network-check toast appears.
                if (info == null || TextUtils.isEmpty(info.getSaruAllname()) || TextUtils.isEmpty(info.getSaruCertno())) {
                    UtilDialog.showNormalToast("请检查网络是否正常");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", info.getSaruAllname());
                    intent.putExtra("idcard", info.getSaruCertno());
                    intent.setClass(CreditCardListActivity.this, UpdataInfoActivity.class);
                    // Request code 1 makes onActivityResult reload the profile after a successful
                    // edit.
                    startActivityForResult(intent, 1);
                }
            }
        });


        credit_card_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // On a touch scroll, each swiped row held in NoCardInputActivity.sets is
                        // closed with animation and removed from the set, so no row stays open
                        // while the list moves.
                        if (NoCardInputActivity.sets.size() > 0) {
                            for (Iterator<SwipeListLayout> iterator = NoCardInputActivity.sets.iterator(); iterator.hasNext(); ) {
                                SwipeListLayout s = (SwipeListLayout) iterator.next();
                                s.setStatus(SwipeListLayout.Status.Close, true);
                                NoCardInputActivity.sets.remove(s);
                            }
                        }
                        break;
                    case SCROLL_STATE_IDLE:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The two tabs are mutually exclusive: tv_ri shows the debit panel and hides the list
            // and add button; tv_yue does the reverse. The selected tab text is red (#ff2d38), the
            // other grey (#4b4b4b).
            case R.id.tv_ri: {
                chuxuka_ll.setVisibility(View.VISIBLE);
                credit_card_list.setVisibility(View.GONE);
                credit_card_insert.setVisibility(View.GONE);
                tv_ri.setTextColor(Color.parseColor("#ff2d38"));
                tv_yue.setTextColor(Color.parseColor("#4b4b4b"));
                line_ri.setVisibility(View.VISIBLE);
                line_yue.setVisibility(View.GONE);


            }
            break;
            case R.id.tv_yue: {
                chuxuka_ll.setVisibility(View.GONE);
                credit_card_list.setVisibility(View.VISIBLE);
                credit_card_insert.setVisibility(View.VISIBLE);
                tv_ri.setTextColor(Color.parseColor("#4b4b4b"));
                tv_yue.setTextColor(Color.parseColor("#ff2d38"));
                line_ri.setVisibility(View.GONE);
                line_yue.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.credit_card_insert://绑卡
                Intent intent = new Intent(this, InsertCardActivity.class);
                // Name and ID number are passed only when the profile has loaded; the bind screen
                // is started either way.
                if (info != null) {
                    intent.putExtra("name", info.getSaruAllname());
                    intent.putExtra("idcard", info.getSaruCertno());
                }
                startActivity(intent);
                // This screen closes, so nothing here waits for the bind result.
                finish();
                break;
        }
    }


    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 shows the disconnect dialog and skips all apiId handling.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 38) {
            // Branches other than 142 treat a null object as an expired session, signing the user
            // out.
            if (object != null) {
                DebugFlag.logBugTracer("我的资料");
                info = (MyInfo) object;
                card_name.setText(info.getSaruAllname());
                if (info.getSaruBackcard() !=null){
                    // The pattern needs 18 consecutive digits: "123456789012345678" becomes
                    // "1234********5678"; a 16-digit number does not match and is shown unchanged;
                    // for 19 digits the first 18 match, so "1234567890123456789" becomes
                    // "1234********56789".
                    card_num.setText(info.getSaruBackcard().replaceAll("(\\d{4})\\d{10}(\\d{4})", "$1********$2"));
                }
                bank_name.setText(info.getParentBankName());
                Utils.cardImg(info.getParentBankName(), card_list_img);
            } else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }

        } else if (apiId == 50) {
            if (object != null) {
                // This local shadows the field, which is why the reload below uses this.userData
                // for the user number.
                UserData userData = (UserData) object;
                // Result code "0" reloads the card list from type "1", and the apiId 1 branch then
                // refetches type "2"; any other code only shows the message.
                if (userData.getResultCode().equals("0")) {
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                    HandBrushHttpEngine.getInstance().getcardinfo(this, this.userData.getSaruNum(), "1");

                } else {
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }

        } else if (apiId == 1) {//信用卡
            if (object != null) {
                cardInfo = (NoCardInfo) object;
                // Chains the second query so the list is shown only once both card types have
                // arrived.
                HandBrushHttpEngine.getInstance().getcardinfo(this, this.userData.getSaruNum(), "2");
            }else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(CreditCardListActivity.this);
            }


        } else if (apiId == 2) {
            if (object != null) {
                NoCardInfo data = (NoCardInfo) object;
                // Requires cardInfo from the apiId 1 branch; the chained request above makes that
                // reply come first.
                cardInfo.getList().addAll(data.getList());
                noCardAdapter = new CardListAdapter(CreditCardListActivity.this, cardInfo, CreditCardListActivity.this);
                credit_card_list.setAdapter(noCardAdapter);
                noCardAdapter.notifyDataSetChanged();
                // Resizes the ListView to the summed height of its rows after the data is set.
                Utils.setListViewHeightBasedOnChildren(credit_card_list);
            } else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(CreditCardListActivity.this);
            }

        } else if (apiId == 142) {//查询激活
            // A null reply here leaves state unchanged and, unlike the other branches, does not
            // sign out.
            if (object != null) {
                PosStatusData posStatusData = (PosStatusData) object;
                state = posStatusData.getResult();
            }
        }

    }

    @Override
    public void onRequestStart(int apiId) {
        // The loading dialog cannot be dismissed by touching outside; each request shows it and
        // its end hides it, so chained requests show it again in turn.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }


    // 调短信
    public void doSendSMSTo(String phoneNumber, String message) {
        // Numbers that fail the global phone number check are ignored silently; valid ones open
        // the SMS app via an smsto: URI with the body prefilled.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require a non-null result Intent, so a RESULT_OK without data triggers no
        // reload.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            HandBrushHttpEngine.getInstance().myinfo(this, userData.getSaruNum());
        } else if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            HandBrushHttpEngine.getInstance().getcardinfo(this, userData.getSaruNum(), "1");
        }
    }


    @Override
    public void click1(View v) {
        position1 = (int) v.getTag();

        // An empty state or one of the listed codes sends the user to the activation screen
        // instead of card authentication.
        if (TextUtils.isEmpty(state) || state.equals("0") || state.equals("000307") || state.equals("000308") || state.equals("000309")) {
            startActivity(new Intent(CreditCardListActivity.this, posAuth1Activity.class));
        } else {
            // Credit cards (type "1") get card number, phone and type; other cards additionally
            // pass the holder name and ID number. Both use request 111 so a successful return
            // reloads the list.
            if (cardInfo.getList().get(position1).getType().equals("1")) {//信用卡
                Intent intent = new Intent(CreditCardListActivity.this, posAuth22Activity.class);
                intent.putExtra("type", "1");
                intent.putExtra("card", cardInfo.getList().get(position1).getCardNum());
                intent.putExtra("phone", cardInfo.getList().get(position1).getPhone());
                intent.putExtra("other", cardInfo.getList().get(position1).getType());
                startActivityForResult(intent, 111);
            } else {//其他绑定卡
                Intent intent = new Intent(CreditCardListActivity.this, posAuth22Activity.class);
                intent.putExtra("type", "1");
                intent.putExtra("card", cardInfo.getList().get(position1).getCardNum());
                intent.putExtra("phone", cardInfo.getList().get(position1).getPhone());
                intent.putExtra("other", cardInfo.getList().get(position1).getType());
                intent.putExtra("name", cardInfo.getList().get(position1).getSaruAccountName());
                intent.putExtra("certno", cardInfo.getList().get(position1).getSaruCertNo());
                startActivityForResult(intent, 111);
            }

        }

    }

    @Override
    public void click2(View v) {
        int position = (int) v.getTag();
        // Closes the swipe row through the holder's static field, then deletes immediately without
        // confirmation.
        CardListAdapter.ViewHolder.swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
        HandBrushHttpEngine.getInstance().deletecardinfo(this, String.valueOf(cardInfo.getList().get(position).getId()), userData.getSaruNum());
    }

    @Override
    public void click3(View v) {

        // The tag is the card's list index, passed on as the id for deletion.
        showUpVerDialog("是否删除此卡？", (int) v.getTag());
    }

    private void showUpVerDialog(String msg, final int id) {
        TextView view = new TextView(CreditCardListActivity.this);
        ImageView img = new ImageView(CreditCardListActivity.this);
        img.setImageResource(R.drawable.dingdan_zhifubao);
        view.setTextSize(14);
        // Long messages are capped at 350 pixels and scroll inside the dialog.
        view.setMaxHeight(350);
        view.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.setGravity(Gravity.CENTER);
        view.setText(msg);
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(this);
        creater.setView(img);
        creater.setTitle("提示").setView(view);
        creater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {
            @Override
            public void onClick(Dialog dialog) {
                // Deletes the card at list index id, using that card's server id and the user
                // number.
                HandBrushHttpEngine.getInstance().deletecardinfo(CreditCardListActivity.this, String.valueOf(cardInfo.getList().get(id).getId()), userData.getSaruNum());
            }
        });
        creater.setPositiveText("确定");
        creater.setNegativeText("取消");
        creater.setOnNegativeListener(null);
        Dialog alertDialog = creater.create();
        // Not cancelable, so only the two buttons or the key listener below close it.
        alertDialog.setCancelable(false);

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back dismisses any loading dialog and closes the whole screen, not just this
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UtilDialog.dismissLoadingDialog(CreditCardListActivity.this);
                    finish();
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();

    }
}
