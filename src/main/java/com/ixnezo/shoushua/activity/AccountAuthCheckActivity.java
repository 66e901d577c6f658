/*
 * Drives a two-stage account verification screen: the user photographs both sides of an ID card,
 * then enters a settlement bank card, and the data goes out through the HandBrushHttpEngine
 * singleton. Photos come back through onActivityResult as Base64 text, are kept in fields and sent
 * off for recognition. Every server reply arrives in onReceivedData, which branches on the integer
 * apiId to fill the form, swap layout sections or open the next screen. The fields idcardStr,
 * idCardString, idCardBackString and bankId carry state from a click to the camera result and then
 * to the later reply, so a capture must start from a click before its result is read.
 * onRequestStart and onRequestEnd bracket each request to show a loading dialog or disable a photo
 * view.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.activity.posAuth.posAuth1Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth2Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth3Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth4Activity;
import com.ixnezo.shoushua.adapter.BankAdapter;
import com.ixnezo.shoushua.data.AuthData;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.CameraCard;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.ZhiHnagData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Base64Util;
import com.ixnezo.shoushua.utils.HandBrushImageUtil;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.List;

import myapplication.FileUtil;
import myapplication.camera.CameraActivity;

/**
 * 认证2
 */
public class AccountAuthCheckActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
    /**
     * View fields are bound in initView; auth_account_info_ll and auth_account_bankcard_ll are the
     * two stage sections that the ID next-step click swaps between.
     */
    private ImageView auth_account_return;
    private ImageView auth_camera_img;
    private ImageView auth_camera_img_back;
    private ImageView auth_account_bank_camera;
    private TextView auth_tips;
    private LinearLayout auth_account_info_ll;
    private EditText auth_account_name;
    private TextView auth_account_idcard;
    private LinearLayout auth_account_input_ll;
    private Button auth_camera_next;
    private EditText auth_account_cardnum;
    private TextView auth_account_zhihang;
    private LinearLayout auth_account_bankcard_ll;
    private Button auth_bankcard_next;
    private ImageView auth_bankcard_camera;
    private TextView auth_zhihang;

    private LoadingDialog dialog;
    private UserData userData;
    private Spinner banks_sp;
    private BankAdapter adapter;

    /**
     * Copied from the launching intent's "authType" extra and compared with equals on the ID
     * next-step click: "0" routes that click through a POS status query, and any other value goes
     * straight to the bank card stage.
     */
    private String authType;
    /**
     * Filled by the bank-list reply (apiId 5). Positions in the manual bank picker index straight
     * into this list, so it and adapter must describe the same data.
     */
    private List<BankEntity> banks;
    /**
     * Last bank chosen in the manual picker; its head office number becomes bankId.
     */
    private BankEntity entity;
    private AccountAuthCheckActivity context = this;

    /**
     * Request codes passed to CameraActivity; onActivityResult tells the front, back and bank card
     * results apart by them.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_CAMERA_BACK = 103;
    private static final int REQUEST_CODE_BANKCARD = 110;

    private TextView mET_IDCard;
    private EditText mET_BlanceAccountNum;
    private TextView mET_BlanceAccountName;
    /**
     * Bank identifier sent with the final authInfo request, set either from the card-lookup reply
     * for a debit card or from the manual picker.
     */
    private String bankId;
    /**
     * Built around auth_camera_img and used for captures on API levels above 25; the 113 branch of
     * onActivityResult reads the resulting path from UtilGetHeadImage.photoPath.
     */
    private UtilGetHeadImage mUtilGetHeadImage;
    private String photoString;
    /**
     * branchData and bank_num are set only by the request code 1 result of onActivityResult.
     */
    private BranchData branchData;
    private String bank_num;
    private Button rightFunction;
    private LinearLayout prent_ll;

    /**
     * Inflates the layout and leaves all other setup to initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_auth2);
        initView();
    }

    /**
     * Binds views and click listeners, then checks the account with
     * HandBrushUtil.checkAccountSign. On failure the activity finishes and returns before the text
     * watcher is added and before the bank list is requested.
     */
    private void initView() {
        dialog = new LoadingDialog(this);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true,this);
        authType = getIntent().getStringExtra("authType");
        auth_account_return = (ImageView) findViewById(R.id.auth_account_return);
        auth_camera_img = (ImageView) findViewById(R.id.auth_camera_img);
        auth_camera_img_back = (ImageView) findViewById(R.id.auth_camera_img_back);
        auth_account_bank_camera = (ImageView) findViewById(R.id.auth_account_bank_camera);
        auth_account_info_ll = (LinearLayout) findViewById(R.id.auth_account_info_ll);
        auth_account_name = (EditText) findViewById(R.id.auth_account_name);
        auth_account_idcard = (TextView) findViewById(R.id.auth_account_idcard);
        auth_account_input_ll = (LinearLayout) findViewById(R.id.auth_account_input_ll);
        auth_camera_next = (Button) findViewById(R.id.auth_camera_next);
        auth_account_cardnum = (EditText) findViewById(R.id.auth_account_cardnum);
        auth_account_zhihang = (TextView) findViewById(R.id.auth_account_zhihang);
        auth_account_bankcard_ll = (LinearLayout) findViewById(R.id.auth_account_bankcard_ll);
        auth_bankcard_next = (Button) findViewById(R.id.auth_bankcard_next);
        banks_sp = (Spinner) findViewById(R.id.banks_sp);
        auth_tips = (TextView) findViewById(R.id.auth_tips);  // 提示文本

        auth_account_zhihang.setOnClickListener(this);
        auth_account_bank_camera.setOnClickListener(this);
        auth_camera_img.setOnClickListener(this);
        auth_camera_img_back.setOnClickListener(this);
        auth_camera_next.setOnClickListener(this);
        auth_bankcard_next.setOnClickListener(this);
        auth_account_return.setOnClickListener(this);

        // userData supplies the account number (getSaruNum) that each request in this class sends.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(context, userData)) {
            finish();
            return;
        }
        //银行卡号变化时清空银行信息
        auth_account_cardnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the card number, including the one made when bank card recognition
                // fills it in, clears the bank name, so the final check forces a new lookup or
                // pick for the current number.
                auth_account_zhihang.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //获取银行列表
        HandBrushHttpEngine.getInstance().getBanks(this, userData.getSaruNum());

        mUtilGetHeadImage = new UtilGetHeadImage(this, auth_camera_img);
    }

    /**
     * Routes every click of the screen. The photo clicks only start a capture; the next-step
     * clicks validate the form and start requests whose outcome is handled in onReceivedData.
     */
    @Override
    public void onClick(View view) {

        super.onClick(view);
        switch (view.getId()) {
            case R.id.auth_account_return:
                finish();
                break;
            case R.id.auth_camera_img:
                //拍摄身份证正面
                idcardStr = "z";
                MPermissionUtils.requestPermissionsResult(this, 1,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //申请成功后操作
                                if (Utils.isNotFastClick()){
                                    // Above API level 25 the capture goes through
                                    // mUtilGetHeadImage; otherwise CameraActivity writes to the
                                    // app save file and returns the photo as a "photoStr" extra
                                    // under REQUEST_CODE_CAMERA.
                                    if (Build.VERSION.SDK_INT > 25){
                                        mUtilGetHeadImage.captureImageInitialization();
                                    }else {
                                        Intent intent = new Intent(AccountAuthCheckActivity.this, CameraActivity.class);
                                        intent.putExtra("outputFilePath",
                                                FileUtil.getSaveFile(AccountAuthCheckActivity.this.getApplication()).getAbsolutePath());
                                        intent.putExtra("contentType", "IDCardFront");//身份证
                                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                                    }

                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(AccountAuthCheckActivity.this);
                            }
                        });
                break;
            case R.id.auth_camera_img_back:
                //拍摄身份证反面
                idcardStr = "f";
                MPermissionUtils.requestPermissionsResult(this, 1,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //申请成功后操作
                                if (Utils.isNotFastClick()){
                                    if (Build.VERSION.SDK_INT > 25){
                                        mUtilGetHeadImage.captureImageInitialization();
                                    }else {
                                        Intent intent1 = new Intent(AccountAuthCheckActivity.this, CameraActivity.class);
                                        intent1.putExtra("outputFilePath",
                                                FileUtil.getSaveFile(AccountAuthCheckActivity.this.getApplication()).getAbsolutePath());
                                        intent1.putExtra("contentType", "IDCardBack");//身份证
                                        startActivityForResult(intent1, REQUEST_CODE_CAMERA_BACK);
                                    }
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(AccountAuthCheckActivity.this);
                            }
                        });
                break;
            case R.id.auth_camera_next://身份证获取数据，点击调到下一布
                // Joins the account number and the current time in milliseconds; the result is
                // only written to the debug tracer.
                String sequenceId = userData.getSaruNum() + System.currentTimeMillis();
                DebugFlag.logBugTracer(sequenceId);
                // Each string is set when its photo returns and cleared again when recognition
                // rejects it, so this passes unless a side was never shot or was rejected.
                if (TextUtils.isEmpty(idCardString) || TextUtils.isEmpty(idCardBackString) ) {
                    UtilDialog.showNormalToast("请先拍摄身份证照片");
                    return;
                } else if (TextUtils.isEmpty(auth_account_name.getText().toString().replace(" ", ""))||TextUtils.isEmpty(auth_account_idcard.getText().toString().replace(" ", ""))) {
                } else {


                    // "0" asks the server for the POS device status, whose branch in
                    // onReceivedData may open another screen; other types switch to the bank card
                    // section here.
                    if (authType.equals("0")) {
                        //获取pos设备的状态
                        HandBrushHttpEngine.getInstance().pos_status(this, userData.getSaruNum());
                    } else {
                        // The click already runs on the UI thread, so runOnUiThread runs the block
                        // at once: it hides the ID section and shows the bank card section with
                        // the second-step tip.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                auth_account_info_ll.setVisibility(View.GONE);
                                auth_camera_next.setVisibility(View.GONE);
                                auth_account_bankcard_ll.setVisibility(View.VISIBLE);
                                auth_bankcard_next.setVisibility(View.VISIBLE);
                                auth_tips.setText("3-2 请上传结算卡信息");
                            }
                        });

                    }
                }
                break;
            case R.id.auth_account_bank_camera:
                //银行卡照片
                if (Utils.isNotFastClick()){
                    Intent intent = new Intent(AccountAuthCheckActivity.this, CameraActivity.class);
                    intent.putExtra("outputFilePath",
                            FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "bankCard");//银行卡
                    startActivityForResult(intent, REQUEST_CODE_BANKCARD);
                }
                break;
            case R.id.auth_account_zhihang:
                // Spaces are stripped before lookup, so a grouped entry such as "6222 0200" is
                // sent as "62220200".
                String cardNum = auth_account_cardnum.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(cardNum)) {
                    UtilDialog.showNormalToast("结算账号不可为空！");
                    return;
                }
                //查询发卡银行信息
                HandBrushHttpEngine.getInstance().zhihangInfo(AccountAuthCheckActivity.this, cardNum, userData.getSaruNum());


                break;
            case R.id.auth_bankcard_next:
                //以下部分为输入的全部信息  后去所有数据
                String idCard = auth_account_idcard.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(idCard)) {
                    UtilDialog.showNormalToast("身份证信息不可为空！");
                    return;
                }
                // 账号
                String accountNum = auth_account_cardnum.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(accountNum)) {
                    UtilDialog.showNormalToast("结算账号不可为空！");
                    return;
                }

                //姓名
                String accountName = auth_account_name.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(accountName)) {
                    UtilDialog.showNormalToast("姓名不可为空！");
                    return;
                }
                String bankName = auth_account_zhihang.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(bankName)) {
                    UtilDialog.showNormalToast("银行信息不可为空！");
                    return;
                }
                // Sends the phone number from HandBrushUtil with the form values and bankId; on a
                // "0" result the reply opens AccountAuthActivity.
                HandBrushHttpEngine.getInstance().authInfo(AccountAuthCheckActivity.this, userData.getSaruNum(), HandBrushUtil.getPhoneNum(AccountAuthCheckActivity.this), accountNum, accountName, idCard, bankId);
                break;
        }
    }

    /**
     * Forwards the results to MPermissionUtils, the helper that received the grant and deny
     * listeners in onClick; the base class call still runs afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //把申请权限的回调交由MPermissionUtils处理
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Single callback for all requests of this screen. errorId 1 shows the network dialog and
     * stops before any apiId branch; otherwise apiId picks the branch. Several branches toast and
     * stop on a null object, while the photo branches ignore it silently.
     */
    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId == 5) {
            //获取银行列表
            if (object != null) {
                // Unchecked cast: the apiId 5 reply is taken to be a list of BankEntity.
                banks = (List<BankEntity>) object;
                adapter = new BankAdapter(this, banks);
                banks_sp.setAdapter(adapter);
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
                return;
            }
        } else if (apiId == 63) {
            //推送认证结果
            if (object != null) {
                final AuthData authData = (AuthData) object;
                // Result "0" means accepted: a broadcast with action "action.auth1" goes out
                // first, then the same Intent, action still set, gets the explicit
                // AccountAuthActivity class and authType "1", and this screen finishes.
                if (authData.getResult().equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("action.auth1");
                    sendBroadcast(intent);
                    intent.setClass(this, AccountAuthActivity.class);
                    intent.putExtra("authType", "1");
                    startActivity(intent);
                    finish();
                } else {
                    //清空银行信息
                    auth_account_zhihang.setText("");
                    showUpVerDialog(authData.getError());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
                return;
            }
        } else if (apiId == 129) {
            //推送认证结果
            if (object != null) {
                final AuthData authData = (AuthData) object;
                // Same success path as apiId 63 but with no broadcast and authType "2"; on failure
                // the bank name is kept.
                if (authData.getResult().equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(this, AccountAuthActivity.class);
                    intent.putExtra("authType", "2");
                    startActivity(intent);
                    finish();
                } else {
                    showUpVerDialog(authData.getError());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
                return;
            }
        } else if (apiId == 69) {
            //获取发卡银行信息
            if (object != null) {
                ZhiHnagData zhiHnagData = (ZhiHnagData) object;
                if (!zhiHnagData.equals(null)) {
                    // Only a debit card is taken directly, filling bank name and bankId. A credit
                    // card gets only a toast, and any other card type opens a picker over the bank
                    // list.
                    if (zhiHnagData.getCardType().equals("DEBIT_CARD")){
                        auth_account_zhihang.setText(zhiHnagData.getBankName());
                        bankId = zhiHnagData.getBankId();
                    }else if (zhiHnagData.getCardType().equals("CREDIT_CARD")){
                        UtilDialog.showNormalToast("该卡号是信用卡号！");
                        return;
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row of adapter, built from banks, so it
                                // indexes banks directly; the head office number becomes bankId
                                // and its name fills the form.
                                entity = banks.get(which);
                                bankId = entity.getBankHeadOfficeNum();
                                auth_account_zhihang.setText(entity.getBankHeadOfficeName());
                            }
                        });
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            entity = banks.get(which);
                            bankId = entity.getBankHeadOfficeNum();
                            auth_account_zhihang.setText(entity.getBankHeadOfficeName());
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                }
            } else {
                // A null lookup reply is reported as an unsupported settlement card.
                UtilDialog.showNormalToast("不支持的结算卡，请更换结算卡！");
                return;
            }
        } else if (apiId == 82) {
            //识别身份证正面
            if (object != null) {
                final CameraCard cameraCard = (CameraCard) object;
                // On success the stored Base64 string is decoded for display and the recognised
                // name and ID number fill the form. On failure the string is cleared, so the
                // next-step check asks for a new photo.
                if (cameraCard.getResult().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            auth_camera_img.setImageBitmap(Base64Util.convertStringToIcon(idCardString));
                            auth_account_name.setText(cameraCard.getName());
                            auth_account_idcard.setText(cameraCard.getCerNo());
                        }
                    });
                } else {
                    idCardString = "";
                    UtilDialog.showNormalToast(cameraCard.getErrorMsg());
                }
            }
        } else if (apiId == 121) {
            //识别身份证反面
            if (object != null) {
                final CameraCard cameraCard = (CameraCard) object;
                if (cameraCard.getResult().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The back side only shows the photo; no form field is filled from it.
                            auth_camera_img_back.setImageBitmap(Base64Util.convertStringToIcon(idCardBackString));
                        }
                    });
                } else {
                    idCardBackString = "";
                    UtilDialog.showNormalToast(cameraCard.getErrorMsg());
                    return;
                }
            }
        } else if (apiId == 83) {
            //识别银行卡
            if (object != null) {
                final CameraCard cameraCard = (CameraCard) object;
                if (cameraCard.getResult().equals("0")) {
                    // Setting the card number fires the text watcher, which clears any bank name
                    // looked up earlier.
                    auth_account_cardnum.setText(cameraCard.getAccNo());
                } else {
                    UtilDialog.showNormalToast(cameraCard.getErrorMsg());
                }
            }
        } else if (apiId == 142) {
            //pos设备状态
            if (object != null) {
                final PosStatusData posStatusData = (PosStatusData) object;
                // Result "0" does nothing and the user stays here. Codes 000307 to 000310 each
                // open one of the four posAuth screens, and any other code opens a web page.
                if (!posStatusData.getResult().equals("0")) {
                    if (posStatusData.getResult().equals("000307")) {
                        startActivity(new Intent(this, posAuth1Activity.class));
                    } else if (posStatusData.getResult().equals("000308")) {
                        startActivity(new Intent(this, posAuth2Activity.class));
                    } else if (posStatusData.getResult().equals("000309")) {
                        startActivity(new Intent(this, posAuth3Activity.class));
                    } else if (posStatusData.getResult().equals("000310")) {
                        startActivity(new Intent(this, posAuth4Activity.class));
                    } else {
                        Intent pos = new Intent(this, DetailsWebVideoActivity.class);
                        pos.putExtra("type", "");
                        pos.putExtra("name", "汇开店电签");
                        // The account number is encrypted with ThreeDES ECB, keyed by the string
                        // resource b, and appended as the saruLruid query value.
                        pos.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/v7/mpos/policy?saruLruid=" +
                                ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)));
                        startActivity(pos);
                    }

                }
            }
        }
    }

    /**
     * 63 and 142 show a loading dialog that a touch outside cannot close; 82 and 121 disable the
     * matching photo view so no new capture starts while one is being recognised.
     */
    @Override
    public void onRequestStart(int apiId) {
        if (63 == apiId) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (82 == apiId) {
            auth_camera_img.setEnabled(false);
        } else if (121 == apiId) {
            auth_camera_img_back.setEnabled(false);
        } else if (142 == apiId) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Mirrors onRequestStart id for id, undoing each step; other ids are ignored in both.
     */
    @Override
    public void onRequestEnd(int apiId) {
        if (63 == apiId) {
            dialog.dismiss();
        } else if (82 == apiId) {
            auth_camera_img.setEnabled(true);
        } else if (121 == apiId) {
            auth_camera_img_back.setEnabled(true);
        } else if (142 == apiId) {
            dialog.dismiss();
        }
    }

    //弹出提示
    private void showUpVerDialog(String content) {
        // Shows the server message in a non-cancelable dialog with a fixed title and one
        // acknowledge button that has no listener. Pressing Back while it is open dismisses the
        // loading dialog and finishes the whole activity; other keys pass through.
        TextView tv = new TextView(this);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.dingdan_zhifubao);
        tv.setTextSize(14);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv.setGravity(Gravity.CENTER);
        tv.setText(content);
        final CustomAlertDialogCreater mBuilder = CustomAlertDialogCreater.build(this);
        mBuilder.setView(imageView);
        mBuilder.setTitle("温馨提示").setView(tv);
        mBuilder.setOnPositiveListener(null);
        mBuilder.setPositiveText("我知道了");
        final Dialog builder = mBuilder.create();
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UtilDialog.dismissLoadingDialog(AccountAuthCheckActivity.this);
                    finish();
                    return true;
                }
                return false;
            }
        });
        builder.show();
    }

    /**
     * Each photo result stores a Base64 string in its field and at once sends it for recognition.
     * The bank card check is a separate if, so it runs whatever the earlier chain matched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //相机拍照结果
        if (requestCode == 113 && resultCode == RESULT_OK) {
            // The path comes from the static UtilGetHeadImage.photoPath, not from data; an empty
            // path skips the whole branch.
            photoString = UtilGetHeadImage.photoPath;
            if (!TextUtils.isEmpty(photoString)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only reads the image size into options; the second decodes the
                // pixels with the sample size worked out from it.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoString, options);
                options.inJustDecodeBounds = false;
                // sampled down only as far as the height stays at least the 600 target
                options.inSampleSize = Math.max(1, options.outHeight / 600);
                Bitmap bitmap = BitmapFactory.decodeFile(photoString, options);
                if (bitmap == null) {
                    return;
                }
                float width = bitmap.getWidth();
                int mWidth = bitmap.getWidth();
                int mHeight = bitmap.getHeight();
                // 缩放图片的尺寸
                Matrix matrix = new Matrix();

                // width and mWidth are the same bitmap width, so scaleWidth is 1 and scale is the
                // smaller of 600 / height and 1. The 750 by 1000 example scales by 0.6 to 450 by
                // 600; an image 600 high or less keeps its size.
                float scaleWidth = (float) width / mWidth;

                float scaleHeight = (float) 600 / mHeight;
                float scale = scaleHeight < scaleWidth ? scaleHeight : scaleWidth;

                matrix.postScale(scale, scale);
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, matrix, true);
                // createBitmap may hand back the source itself, so the source is recycled only
                // when a new bitmap was made, keeping the shown bitmap usable.
                if (newBitmap != bitmap) {
                    bitmap.recycle();
                }
                // "z" routes the image to the front view and request; any other value goes to the
                // back.
                if (idcardStr.equals("z")) {
                    auth_camera_img.setImageBitmap(newBitmap);
                    idCardString = Base64.encodeBytes(HandBrushImageUtil.compressImageToByteArray1(newBitmap));
                    HandBrushHttpEngine.getInstance().camera_idcard(AccountAuthCheckActivity.this, userData.getSaruNum(), idCardString);
                } else {
                    auth_camera_img_back.setImageBitmap(newBitmap);
                    idCardBackString = Base64.encodeBytes(HandBrushImageUtil.compressImageToByteArray1(newBitmap));
                    HandBrushHttpEngine.getInstance().camera_idcard_back(AccountAuthCheckActivity.this, userData.getSaruNum(), idCardBackString);
                }
            }

        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //支行信息
            branchData = data.getParcelableExtra(BranchData.class.getName());  //获取支行信息
            // The branch data comes as a parcelable stored under the BranchData class name; its
            // name fills the bank field and its number goes to bank_num.
            DebugFlag.logBugTracer(branchData.getBankBranchName() + "：支行信息");
            bank_num = branchData.getBankBranchNum();
            DebugFlag.logBugTracer(bank_num + "：支行信息ID");
            auth_account_zhihang.setText(branchData.getBankBranchName());

        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            //识别身份证正面照片


            if (null != data) {
                String contentType = data.getStringExtra("contentType");
                // The photo is stored before the content type is checked, so the field holds it
                // even when the type does not match and no recognition request is sent.
                idCardString = data.getStringExtra("photoStr");  //获取身份证正面照片
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) { // 添加身份证正面照
                        HandBrushHttpEngine.getInstance().camera_idcard(AccountAuthCheckActivity.this, userData.getSaruNum(), idCardString);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_BACK && resultCode == RESULT_OK) {
            //识别身份证反面照片
            if (null != data) {
                String contentType = data.getStringExtra("contentType");
                idCardBackString = data.getStringExtra("photoStr");
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardBack".equals(contentType)) {
                        // 添加身份证背面照
                        HandBrushHttpEngine.getInstance().camera_idcard_back(AccountAuthCheckActivity.this, userData.getSaruNum(), idCardBackString);
                    }
                }
            }
        }

        // Bank card result: the "photoStr" extra goes to camera_card, and the reply (apiId 83)
        // fills the card number.
        if (requestCode == REQUEST_CODE_BANKCARD && resultCode == RESULT_OK) {
            //读取银行卡照片
            if (null != data) {
                bankCardString = data.getStringExtra("photoStr");

                HandBrushHttpEngine.getInstance().camera_card(AccountAuthCheckActivity.this, userData.getSaruNum(), bankCardString);
            }

        }

    }

    /**
     * Base64 photo text for the front and back ID sides; null or empty means no accepted photo,
     * which blocks the ID next-step click.
     */
    private String idCardString;
    private String idCardBackString;
    private String bankCardString;
    private String seqId;
    private String idCard;
    private String phone;
    private String orderId;

    /**
     * "z" for the front ID side, otherwise the back; set on each photo click and read when the 113
     * result arrives.
     */
    private String idcardStr;


}
