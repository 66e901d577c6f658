/*
 * Takes the POS machine serial number, typed or scanned with ZXing, and submits it through
 * pos_step3. A scan result is written into the text field, so submit only ever reads that field. A
 * reply with result "0" opens posAuth4Activity and closes this screen, and any other result shows
 * the server's error message.
 */
package com.ixnezo.shoushua.activity.posAuth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

public class posAuth3Activity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private ImageView auth_account_return;
    private LinearLayout prent_ll;
    private LoadingDialog dialog;
    private UserData userData;

    private ImageView pos_auth_sn_img;
    private EditText pos_auth_sn_ed;
    private TextView pos_auth_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_auth3);
        initView();
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // Finishes before binding any view if the account check fails.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        prent_ll=(LinearLayout) findViewById(R.id.prent_ll);
        Utils.fullScreen(this,prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);
        auth_account_return=(ImageView) findViewById(R.id.auth_account_return);
        pos_auth_sn_img=(ImageView) findViewById(R.id.pos_auth_sn_img);
        pos_auth_sn_ed=(EditText) findViewById(R.id.pos_auth_sn_ed);
        pos_auth_next=(TextView) findViewById(R.id.pos_auth_next);

        auth_account_return.setOnClickListener(this);
        pos_auth_sn_img.setOnClickListener(this);
        pos_auth_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auth_account_return:
                finish();
                break;
            case R.id.pos_auth_sn_img:
                // Rapid repeat taps are ignored, so only one scanner is launched.
                if (!Utils.isNotFastClick()){
                    return;
                }
                // The scanned value comes back through onActivityResult rather than being returned
                // here.
                new IntentIntegrator(posAuth3Activity.this).initiateScan();
                break;

            case R.id.pos_auth_next:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Trimmed, so spaces around a typed or scanned value are not sent; an empty value stops
        // with a toast and no request.
        String sn=pos_auth_sn_ed.getText().toString().trim();
        if (TextUtils.isEmpty(sn)){
            Toast.makeText(this,"请输入机器SN号",Toast.LENGTH_SHORT).show();
            return;
        }

        HandBrushHttpEngine.getInstance().pos_step3(this, userData.getSaruNum(),sn);
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // An errorId of 1 shows the network dialog instead of processing the reply.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId== 146){
            PosStatusData posStatusData= (PosStatusData) object;
            // On success the next screen starts and this one finishes, so pressing back skips this
            // step; otherwise the server's message is shown and the user can correct the number.
            if (posStatusData.getResult().equals("0")){
                startActivity(new Intent(posAuth3Activity.this,posAuth4Activity.class));
                finish();
            }else {
                UtilDialog.showNormalToast(posStatusData.getErrorMsg());
            }

        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // The loading dialog stays up until onRequestEnd, and touches outside it cannot dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes that are not the scanner's, and
        // getContents is null when the scan was cancelled; in both cases the field is left
        // unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null && result.getContents() != null) {
            String contents = result.getContents();
            //此处可以对扫描结果进行处理
            Log.d("code",contents);
            pos_auth_sn_ed.setText(contents);
            Toast.makeText(posAuth3Activity.this, contents,Toast.LENGTH_LONG).show();
        }
    }
}
