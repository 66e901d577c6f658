/*
 * Collects a cardholder's name, ID number, card number and reserved phone, resolves the card's
 * bank through a server query, then submits the card through one of two add requests. initView
 * reads the shared UserData and stops early if the account check fails. It then pre-fills the name
 * and ID from the launching Intent. Tapping the bank row sends the card number to
 * query_credit_card, and onReceivedData sets parentBankId and the bank label directly for a single
 * match or through a picker dialog otherwise. submit validates the fields in order and picks
 * new_nocard_add or new_nocard_add1 from the type field, passing this activity as the listener for
 * replies.
 */
package com.ixnezo.shoushua.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.CreditBankAdapter;
import com.ixnezo.shoushua.data.CreditCardList;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

public class InsertCardActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private ImageView return_btn;
    private EditText nocard_new_name, nocard_new_idCard, credit_new_Cardnum, credit_new_phone;
    private TextView credit_new_bankName, nocard_new_insert_submit;
    private LinearLayout credit_new_choose, nocard_new_insert_ll, benren_ll, taren_ll;
    private CreditBankAdapter adapter;
    /**
     * Last bank list from the server; the picker's click handler indexes into it by the tapped
     * position.
     */
    private ArrayList<CreditCardList> creditCardLists;
    private UserData userData;
    /**
     * Bank id sent with the add request; it stays null until a query result sets it in
     * onReceivedData.
     */
    private String parentBankId;
    private ImageView benren_img, taren_img;
    /**
     * Owner mode compared in submit: "1" (default, set by benren_ll) sends only card data, while
     * "2" (set by taren_ll) also sends the typed name and ID number.
     */
    private String type = "1";
    private LoadingDialog dialog;
    private LinearLayout prent_ll;
    /**
     * Name and ID number from the launching Intent, kept so that choosing benren_ll again can
     * restore them after taren_ll cleared the fields.
     */
    private String idcard, name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_card);
        initView();
    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // The return is needed because finish() does not stop execution, so without it the view
        // lookups and listeners below would still run on a finishing activity.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        dialog = new LoadingDialog(this);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        nocard_new_name = (EditText) findViewById(R.id.nocard_new_name);
        nocard_new_idCard = (EditText) findViewById(R.id.nocard_new_idCard);
        credit_new_Cardnum = (EditText) findViewById(R.id.credit_new_Cardnum);
        credit_new_bankName = (TextView) findViewById(R.id.credit_new_bankName);
        credit_new_choose = (LinearLayout) findViewById(R.id.credit_new_choose);
        credit_new_phone = (EditText) findViewById(R.id.credit_new_phone);
        nocard_new_insert_submit = (TextView) findViewById(R.id.nocard_new_insert_submit);
        nocard_new_insert_ll = (LinearLayout) findViewById(R.id.nocard_new_insert_ll);
        benren_ll = (LinearLayout) findViewById(R.id.benren_ll);
        taren_ll = (LinearLayout) findViewById(R.id.taren_ll);
        benren_img = (ImageView) findViewById(R.id.benren_img);
        taren_img = (ImageView) findViewById(R.id.taren_img);
        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);
        idcard = getIntent().getStringExtra("idcard");
        name = getIntent().getStringExtra("name");
        nocard_new_name.setText(name);
        nocard_new_idCard.setText(idcard);
        // Every listener is this activity; onClick lets the base class handle the click first,
        // then switches on these ids.
        credit_new_choose.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        nocard_new_insert_submit.setOnClickListener(this);
        benren_ll.setOnClickListener(this);
        taren_ll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.benren_ll:
                type = "1";
                nocard_new_name.setText(name);
                nocard_new_idCard.setText(idcard);
                benren_img.setImageResource(R.drawable.insert_select);
                taren_img.setImageResource(R.drawable.insert_normal);
                break;
            case R.id.taren_ll:
                type = "2";
                nocard_new_name.setText("");
                nocard_new_idCard.setText("");
                benren_img.setImageResource(R.drawable.insert_normal);
                taren_img.setImageResource(R.drawable.insert_select);
                break;
            case R.id.credit_new_choose:
                // The bank is looked up from the card number, so an empty card field only shows a
                // toast and sends no request.
                if (!TextUtils.isEmpty(credit_new_Cardnum.getText().toString().trim())) {
                    HandBrushHttpEngine.getInstance().query_credit_card(this, userData.getSaruNum(), credit_new_Cardnum.getText().toString().trim());
                } else {
                    UtilDialog.showNormalToast("请输入银行卡号");
                }
                break;
            case R.id.nocard_new_insert_submit:
                submit();
                break;
        }
    }


    /**
     * Checks name, ID, card number, phone and bank label in that order, stopping with a toast at
     * the first empty one, so each tap shows at most one message.
     */
    private void submit() {
        String cardName = nocard_new_name.getText().toString().trim();
        if (TextUtils.isEmpty(cardName)) {
            Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        String cardId = nocard_new_idCard.getText().toString().trim();
        if (TextUtils.isEmpty(cardId)) {
            Toast.makeText(this,"请输入身份证号",Toast.LENGTH_SHORT).show();
            return;
        }
        String Cardnum = credit_new_Cardnum.getText().toString().trim();
        if (TextUtils.isEmpty(Cardnum)) {
            Toast.makeText(this,"请输入卡号",Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = credit_new_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this,"请输入银行预留手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        String bankNames = credit_new_bankName.getText().toString().trim();
        if (TextUtils.isEmpty(bankNames)) {
            Toast.makeText(this,"请选择所属银行",Toast.LENGTH_SHORT).show();
            return;
        }

        // Type "1" leaves cardName and cardId out of the request, but they are still required
        // above because they are normally pre-filled from the Intent.
        if (type.equals("1")) {
            HandBrushHttpEngine.getInstance().new_nocard_add(this, userData.getSaruNum(), parentBankId, Cardnum, phone);
        } else {
            HandBrushHttpEngine.getInstance().new_nocard_add1(this, userData.getSaruNum(), parentBankId, Cardnum, phone, cardName, cardId);
        }
    }


    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 shows the disconnect dialog and skips all per-api handling.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else {
            // In each branch a null payload is treated as an expired session: a toast is shown and
            // the user is signed out.
            if (apiId == 109) {
                if (null != object) {
                    creditCardLists = (ArrayList<CreditCardList>) object;
                    // A list of one sets parentBankId and the label at once without asking; two or
                    // more entries open a cancelable picker, and so does an empty list.
                    if (creditCardLists.size()==1){
                        parentBankId = creditCardLists.get(0).getParentBankId();
                        credit_new_bankName.setText(creditCardLists.get(0).getParentBankName());
                    }else {
                        adapter = new CreditBankAdapter(this, creditCardLists);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the row position the user tapped, used to read both the
                                // bank name and its id from the same entry.
                                credit_new_bankName.setText(creditCardLists.get(which).getParentBankName());
                                parentBankId = creditCardLists.get(which).getParentBankId();
                            }
                        });
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
            } else if (apiId == 110) {
                if (null != object){
                    UserData userData1 = (UserData) object;
                    // Result "0" shows a success toast and closes the screen; any other result
                    // shows the server's error message and keeps the form for correction.
                    if (userData1.getResult().equals("0")) {
                        UtilDialog.showNormalToast("添加成功");
                        finish();
                    } else {
                        UtilDialog.showNormalToast(userData1.getErrorMsg());
                    }
                }else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
            }else if (apiId == 151) {
                if (null != object){
                    UserData userData1 = (UserData) object;
                    if (userData1.getResult().equals("0")) {
                        UtilDialog.showNormalToast("添加成功");
                        finish();
                    } else {
                        UtilDialog.showNormalToast(userData1.getErrorMsg());
                    }
                }else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Only apiId 110 shows the loading dialog; setCanceledOnTouchOutside(false) stops a tap
        // outside it from closing the dialog mid-request.
        if (apiId == 110){
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    @Override
    public void onRequestEnd(int apiId) {
        // Closes the dialog that onRequestStart opened for the same id.
        if (apiId == 110){
            dialog.dismiss();
        }

    }
}
