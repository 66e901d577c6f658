/*
 * Collects an SMS verification code for a card payment order, submits it, and on success opens
 * FaceCityActivity with the amount, card number and bank name. initView reads the order details
 * from intent extras into fields. submit sends the code through HandBrushHttpEngine with this
 * activity as the listener. The engine then calls onRequestStart, onReceivedData and onRequestEnd
 * with request id 133, which show the loading dialog, route the result and hide the dialog again.
 */
package com.ixnezo.shoushua.activity.facePay;

import android.content.Intent;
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
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

public class FaceBindCardActivity extends BaseActionBarActivity implements HttpEngine.DataListener{

    private ImageView return_btn;
    private TextView face_bind_phone;
    private LinearLayout prent_ll;
    private EditText face_bind_code;
    private TextView face_bind_submit;
    /**
     * Read once from the intent in initView. cardnum, amount and bankName are passed on unchanged
     * to the next screen, phone is only displayed, and orderNo is only sent with the code.
     */
    private String cardnum;
    private LoadingDialog dialog;
    private String amount;
    private String bankName;
    private UserData userData;
    private String phone;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_bind_card);
        initView();
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // Without a valid signed-in account the screen closes before reading extras or binding
        // views, so no listeners are installed.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        cardnum = getIntent().getStringExtra("cardnum");
        amount = getIntent().getStringExtra("amount");
        bankName = getIntent().getStringExtra("bankName");
        phone = getIntent().getStringExtra("phone");
        orderNo = getIntent().getStringExtra("orderNo");

        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        face_bind_phone = (TextView) findViewById(R.id.face_bind_phone);
        face_bind_code = (EditText) findViewById(R.id.face_bind_code);
        face_bind_submit = (TextView) findViewById(R.id.face_bind_submit);


        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);


        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        face_bind_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        face_bind_phone.setText(phone);

    }

    private void submit() {
        // Trimmed, so a code of only spaces counts as empty and is rejected with a toast before
        // any request is sent.
        String code = face_bind_code.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        // The reply arrives later in onReceivedData under request id 133.
        HandBrushHttpEngine.getInstance().face_sms_submit(this,userData.getSaruNum(),cardnum,orderNo,code);
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // 断网情况下的处理
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        // Only request 133 is handled here. A null result is ignored, which leaves the user on
        // this screen.
        switch (apiId) {
            case 133:
                if(object != null){
                    FacePayData facePayData = (FacePayData) object;
                    // A result of "0" means success. Finishing this screen keeps code entry out of
                    // the back stack. Any other result shows the server's error message and keeps
                    // the screen open for another try.
                    if(facePayData.getResult().equals("0")){
                        Intent intent = new Intent(this,FaceCityActivity.class);
                        intent.putExtra("amount", amount);
                        intent.putExtra("cardnum", cardnum);
                        intent.putExtra("bankName",bankName);
                        startActivity(intent);
                        finish();
                    }else{
                        UtilDialog.showNormalToast(facePayData.getErrorMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        switch (apiId) {
            case 133:
                // The dialog cannot be dismissed by tapping outside it. onRequestEnd hides it for
                // the same request id.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        switch (apiId) {
            case 133:
                dialog.dismiss();
                break;
        }
    }
}
