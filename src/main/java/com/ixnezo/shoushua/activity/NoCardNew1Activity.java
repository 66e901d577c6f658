/*
 * Runs a card-not-present payment: the user picks a saved card or types a new one, the server
 * authorizes it, and the screen moves on to a channel list or straight to a web payment page. The
 * intent extras info, state and amount seed the screen, and initView asks for the saved-card list
 * and, when state is "1", the channel types. Every server answer comes back through
 * onReceivedData, keyed by apiId, and most handlers start the next request. The fields cardnum,
 * phone, bankName, type and lag are written by the broadcast receiver, submit, the grid and the
 * location callback, and later requests read them, so cardnum must be set before the submit button
 * does anything. The main path is auth_card, then either continuing directly or showing a card or
 * face verification popup, then onActivityResult, then a channel-list request whose answer (111 or
 * 120) opens the next screen.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.activity.facePay.FaceBindCardActivity;
import com.ixnezo.shoushua.activity.facePay.FaceCityActivity;
import com.ixnezo.shoushua.activity.paymentAuth.AuthPaymentCardActivity;
import com.ixnezo.shoushua.adapter.CreditBankAdapter;
import com.ixnezo.shoushua.adapter.NoCardAdapter;
import com.ixnezo.shoushua.adapter.TdTypeGridAdapter;
import com.ixnezo.shoushua.data.CreditCardList;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.MoreInfo;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.NewNocardList;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.TdTypeData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushImageUtil;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.ixnezo.shoushua.views.SwipeListLayout;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.Iterator;

import myapplication.activity.NoScrollGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class NoCardNew1Activity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener, NoCardAdapter.Callback, AMapLocationListener {
    private ImageView qrcode_return, nocard_new_insert_iv, nocard_new_img,td_type_tips;
    private TextView nocard_new_amount, nocard_new_tv, nocard_new_name, nocard_new_idCard,nocard_new1_xiane,nocard_new_insert_submit, credit_new_bankName;
    private EditText credit_new_Cardnum, credit_new_phone;
    private Button nocard_new_submit;
    private ListView nocard_new_list;
    private LinearLayout credit_new_choose,youzhi_jinxuan_ll;
    private NoScrollGridView td_type_grid;
    private LoadingDialog dialog;
    private Broadcast broad;
    private MyInfo info;
    /**
     * cardnum stays null until the action.NoCardInfo broadcast or submit fills it, and the submit
     * button checks for that null. amount is the yuan text from the intent; each request turns it
     * into whole fen with Math.round(Double.parseDouble(amount) * 100), so "12.34" becomes 1234
     * and "0.1" (10.000000000000002) becomes 10, and text that is not a number throws
     * NumberFormatException. parentBankId is written only by the bank-lookup handler.
     */
    private String cvv, idcardNum, data, phone, bankName, state, cardnum, amount, parentBankId;
    private NoCardInfo cardInfo;
    private ArrayList<CreditCardList> creditCardLists;
    private ArrayList<TdTypeData> tdTypeDatas;
    private NoCardAdapter noCardAdapter;
    private UserData userData;
    private CreditBankAdapter adapter;
    private TdTypeGridAdapter tdTypeGridAdapter;
    private PopupWindow mPopWindow1, mPopWindow2;
    private LinearLayout nocard_new_insert_ll, nocard_new_choose_ll,prent_ll;

    /**
     * Turns the Base64 photo text returned by the liveness screen into bytes and then a Bitmap;
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    //定位
    private AMapLocationClient locationClient = null;
    /**
     * The client is created lazily in initLocation and is stopped and released in onDestroy.
     */
    private AMapLocationClientOption locationOption = null;
    private AMapLocation aMapLocation;
    /**
     * Holds "longitude,latitude" once a usable fix arrives; it stays empty until then, or when the
     * fix reads 0,0, and is sent as lng_lat with the direct web payment.
     */
    private String lag = "";
    /**
     * Channel type picked in the grid; it stays empty unless state is "1" and the type list has
     * loaded, and it is passed to new_nocard_list_de and to the next screen as typeFlag.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup happens in initView, which may close the activity before any view is bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_new1);
        initView();
    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // When the account check fails, the activity closes before the receiver is registered, so
        // broad stays null and no request is sent.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        dialog = new LoadingDialog(this);
        broad = new Broadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.NoCardInfo");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broad, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broad, filter);
        }
        // Location starts before any request so that lag may already hold a fix when a payment URL
        // is built; if no fix has arrived by then, lag is still empty.
        getLocation();
        // info and state must both be present: info is read a few lines below, and state is
        // compared with equals, so a missing extra throws NullPointerException.
        info = getIntent().getParcelableExtra("info");
        state = getIntent().getStringExtra("state");
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        qrcode_return = (ImageView) findViewById(R.id.qrcode_return);
        nocard_new_amount = (TextView) findViewById(R.id.nocard_new_amount);
        nocard_new_img = (ImageView) findViewById(R.id.nocard_new_img);
        nocard_new_tv = (TextView) findViewById(R.id.nocard_new_tv);
        nocard_new_list = (ListView) findViewById(R.id.nocard_new_list);
        nocard_new_insert_iv = (ImageView) findViewById(R.id.nocard_new_insert_iv);
        nocard_new_submit = (Button) findViewById(R.id.nocard_new_submit);
        nocard_new1_xiane = (TextView) findViewById(R.id.nocard_new1_xiane);
        youzhi_jinxuan_ll = (LinearLayout) findViewById(R.id.youzhi_jinxuan_ll);
        td_type_grid = (NoScrollGridView) findViewById(R.id.td_type_grid);
        td_type_tips = (ImageView) findViewById(R.id.td_type_tips);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        nocard_new_submit.setOnClickListener(this);
        nocard_new_insert_iv.setOnClickListener(this);
        qrcode_return.setOnClickListener(this);
        nocard_new1_xiane.setOnClickListener(this);
        td_type_tips.setOnClickListener(this);
        String backCard = info.getSaruBackcard();
        String backcard1;
        // Only the last four characters are shown, so "6222021234567890" appears as "7890" after
        // the bank name. A number of four or fewer characters is shown whole, and a null number
        // appears as "null" through string concatenation.
        if (backCard != null && backCard.length() > 4) {
            backcard1 = backCard.substring(backCard.length() - 4, backCard.length());
            nocard_new_tv.setText(info.getParentBankName() + "(" + backcard1 + ")");
        } else {
            nocard_new_tv.setText(info.getParentBankName() + "(" + backCard + ")");
        }

        Utils.cardImg(info.getParentBankName(), nocard_new_img);
        amount = getIntent().getStringExtra("amount");
        nocard_new_amount.setText("￥" + amount);
        // Asks for the saved-card list, which arrives as a NoCardInfo under apiId 1; the
        // channel-type grid is requested only for state "1", and its answer arrives under apiId
        // 152.
        HandBrushHttpEngine.getInstance().getcardinfo(this, userData.getSaruNum(), "1");
        if(state.equals("1")){
            HandBrushHttpEngine.getInstance().td_type(this,userData.getSaruNum());
        }
        nocard_new_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // When a drag starts, every swipe row recorded in the set shared with
                        // NoCardInputActivity is closed with animation and removed, so no row is
                        // left open while the list moves.
                        if (NoCardInputActivity.sets.size() > 0) {
                            //如果有就直接移除
                            Iterator<SwipeListLayout> iterator = NoCardInputActivity.sets.iterator();
                            while (iterator.hasNext()) {
                                SwipeListLayout s = iterator.next();
                                s.setStatus(SwipeListLayout.Status.Close, true);
                                NoCardInputActivity.sets.remove(s);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        nocard_new_name = (TextView) findViewById(R.id.nocard_new_name);
        nocard_new_idCard = (TextView) findViewById(R.id.nocard_new_idCard);
        credit_new_Cardnum = (EditText) findViewById(R.id.credit_new_Cardnum);
        credit_new_phone = (EditText) findViewById(R.id.credit_new_phone);
        credit_new_bankName = (TextView) findViewById(R.id.credit_new_bankName);
        credit_new_choose = (LinearLayout) findViewById(R.id.credit_new_choose);
        credit_new_choose.setOnClickListener(this);
        nocard_new_insert_submit = (TextView) findViewById(R.id.nocard_new_insert_submit);
        nocard_new_insert_submit.setOnClickListener(this);
        nocard_new_insert_ll = (LinearLayout) findViewById(R.id.nocard_new_insert_ll);
        nocard_new_choose_ll = (LinearLayout) findViewById(R.id.nocard_new_choose_ll);
        //活体检测
        BrushApplication.livenessList.clear();
        BrushApplication.livenessList.add(LivenessTypeEnum.Eye);  //若需要眨眼，传参对象为LivenessTypeEnum.Eye，依次若需要chang张嘴，眨眼，左转头，右转头，摇头点头，传入其他参数即可
        BrushApplication.livenessList.add(LivenessTypeEnum.Mouth);
        BrushApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
        // These quality and pose thresholds are written back into the face SDK singleton here, so
        // they are in force before the liveness screen is started for request 111.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        config.setLivenessTypeList(BrushApplication.livenessList);
        config.setLivenessRandom(BrushApplication.isLivenessRandom);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40.0f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
        td_type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps record the chosen channel type and move the grid highlight; tdTypeDatas
                // exists here because the grid only has rows after apiId 152 has filled it.
                type = tdTypeDatas.get(position).getType();
                tdTypeGridAdapter.setSeclection(position);
                tdTypeGridAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void click1(View v) {
        // The row's tag holds its position as an Integer; it is stored in NoCardActivity's static
        // currenItem, and redrawing the list lets the adapter show the new selection.
        NoCardActivity.currenItem = (int) v.getTag();
        noCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void click2(View v) {
        // Deletes the saved card at the tagged position after closing the swipe layout held in the
        // adapter's static ViewHolder field. A UserData answer with result "0" under apiId 50 then
        // reloads the card list.
        int position = (int) v.getTag();
        NoCardAdapter.ViewHolder.swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
        HandBrushHttpEngine.getInstance().deletecardinfo(this, String.valueOf(cardInfo.getList().get(position).getId()), userData.getSaruNum());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credit_new_choose: //选择信用卡所属银行
                // The bank cannot be looked up without a card number; the matching banks come back
                // as a list under apiId 109.
                if (!TextUtils.isEmpty(credit_new_Cardnum.getText().toString().trim())) {
                    HandBrushHttpEngine.getInstance().query_credit_card(this, userData.getSaruNum(), credit_new_Cardnum.getText().toString().trim());
                } else {
                    UtilDialog.showNormalToast("请输入银行卡号");
                }
                break;
            case R.id.nocard_new_insert_submit:
                submit();
                break;
            case R.id.qrcode_return:
                finish();
                break;
            case R.id.td_type_tips:
                showPopupWindow1();
                break;
            case R.id.nocard_new_insert_iv: //手录卡
                // Switches from the saved-card panel to the manual entry panel and asks for the
                // user's name and ID number, which apiId 55 writes into the two read-only fields.
                nocard_new_choose_ll.setVisibility(View.GONE);
                nocard_new_insert_ll.setVisibility(View.VISIBLE);
                HandBrushHttpEngine.getInstance().moreinfo(this, userData.getSaruNum());
                break;
            case R.id.nocard_new1_xiane:
                Intent intent5 = new Intent(this, DetailsWebVideoActivity.class);
                intent5.putExtra("type", "payment");
                intent5.putExtra("name", "限额说明");
                // The user number goes into the limit-page URL encrypted with ThreeDES in ECB
                // mode, using a key read from a string resource.
                intent5.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/xianeData?saruLruid="
                        + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)));
                startActivity(intent5);
                break;
            case R.id.nocard_new_submit: //提交
                // A card must come from the broadcast or from submit first. Phone-state permission
                // is requested before auth_card, and the amount is sent in fen; a denial only
                // shows the tips dialog.
                if (cardnum == null) {
                    UtilDialog.showNormalToast("请选择交易卡");
                } else {
                    MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.READ_PHONE_STATE}, new MPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            HandBrushHttpEngine.getInstance().auth_card(NoCardNew1Activity.this, userData.getSaruNum(), cardnum, String.valueOf(Math.round(Double.parseDouble(amount) * 100)));
                        }

                        @Override
                        public void onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(NoCardNew1Activity.this);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Checks card number, name, ID number, bank and phone in that order and stops at the first
     * empty one with a toast. The bank name is written only together with parentBankId in the
     * lookup handler, so a non-empty bank name means the id was chosen too.
     */
    private void submit() {
        String Cardnum = credit_new_Cardnum.getText().toString().trim();
        if (TextUtils.isEmpty(Cardnum)) {
            Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = nocard_new_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String idcard = nocard_new_idCard.getText().toString().trim();
        if (TextUtils.isEmpty(idcard)) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        String bankNames = credit_new_bankName.getText().toString().trim();
        if (TextUtils.isEmpty(bankNames)) {
            Toast.makeText(this, "请选择所属银行", Toast.LENGTH_SHORT).show();
            return;
        }
        phone = credit_new_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入银行预留手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // cardnum and bankName are stored before the request so that later steps (apiId 110
        // calling auth_card, and the screens after it) use the card just typed in.
        this.cardnum = Cardnum;
        this.bankName = bankNames;
        HandBrushHttpEngine.getInstance().new_nocard_add(this, userData.getSaruNum(), parentBankId, Cardnum, phone);
    }

    /**
     * Dims or restores the whole activity window; the popups set 0.70 when shown and 1 in their
     * dismiss listeners.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);

    }

    private void showPopupWindow1() {
        // Shows the channel-type tips image in a focusable popup that closes when the image is
        // tapped or the user touches outside it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_tips, null);
        // 设置按钮的点击事件
        mPopWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow2.setContentView(contentView);
        ImageView auth_payment_img = contentView.findViewById(R.id.tips_img);
        auth_payment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mPopWindow2.dismiss();
            }
        });
        // 设置好参数之后再show,设置PopupWindow外部可点击
        mPopWindow2.setBackgroundDrawable(new BitmapDrawable());
        // 设置同意在外点击消失
        mPopWindow2.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        mPopWindow2.setTouchable(true);
        // Dimming starts here and is undone only by the dismiss listener, so every way of closing
        // the popup restores full brightness.
        backgroundAlpha(0.70f);
        mPopWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mPopWindow2.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;       //这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        mPopWindow2.setBackgroundDrawable(getResources().getDrawable(com.velvovik.library.R.drawable.white_shape));
        // The anchor is a freshly inflated copy of this screen's layout, and the popup is centred
        // with no offset.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_no_card_new1, null);
        mPopWindow2.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the verification prompt. "card" opens bank-card verification with phone and cardnum as
     * request 101, and any other value opens liveness detection as request 111; both answers are
     * handled in onActivityResult.
     */
    private void showPopupWindow(final String type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_auth_payment, null);
        // 设置按钮的点击事件
        mPopWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow1.setContentView(contentView);
        ImageView auth_payment_img = contentView.findViewById(R.id.auth_payment_img);
        // The image chosen here tells the user which check the tap will start; the same type test
        // decides the target screen below.
        if (type.equals("card")) {
            auth_payment_img.setImageResource(R.drawable.auth_payment_card);
        } else {
            auth_payment_img.setImageResource(R.drawable.auth_payment_face);
        }
        auth_payment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("card")) {
                    // The popup is dismissed before the next screen starts, so the dismiss
                    // listener restores the window brightness first.
                    mPopWindow1.dismiss();
                    Intent intent = new Intent(NoCardNew1Activity.this, AuthPaymentCardActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("card", cardnum);
                    startActivityForResult(intent, 101);
                } else {
                    mPopWindow1.dismiss();
                    Intent intent2 = new Intent(NoCardNew1Activity.this, FaceLivenessExpActivity.class);
                    startActivityForResult(intent2, 111);
                }
            }
        });
        // 设置好参数之后再show,设置PopupWindow外部可点击
        mPopWindow1.setBackgroundDrawable(new BitmapDrawable());
        // 设置同意在外点击消失
        mPopWindow1.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        mPopWindow1.setTouchable(true);
        backgroundAlpha(0.70f);
        mPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mPopWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;       //这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // This background is the one in place when the popup appears; a popup background is also
        // what lets outside touches close it.
        mPopWindow1.setBackgroundDrawable(getResources().getDrawable(com.velvovik.library.R.drawable.white_shape));
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_no_card_new1, null);
        mPopWindow1.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with data continue; a cancelled or empty result leaves the
        // screen as it was without a message.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            //人脸支付
            if (data != null) {
                // The liveness screen returns the photo as Base64 text under "photostr"; it is
                // decoded to a Bitmap, recompressed to bytes and Base64-encoded again before
                // auth_face sends it.
                String photostr = data.getStringExtra("photostr");
                HandBrushHttpEngine.getInstance().auth_face(this, userData.getSaruNum(), Base64.encodeBytes(HandBrushImageUtil.compressImageToByteArray1(base64ToBitmap(photostr))));
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                //调用交易
                if (state.equals("1")) {
                    HandBrushHttpEngine.getInstance().new_nocard_list_de(this, userData.getSaruNum(), String.valueOf(Math.round(Double.parseDouble(amount) * 100)), cardnum, type);
                } else if (state.equals("2")) {
                    HandBrushHttpEngine.getInstance().new_nocard_list_xe(this, userData.getSaruNum(), String.valueOf(Math.round(Double.parseDouble(amount) * 100)), cardnum);
                } else {
                    HandBrushHttpEngine.getInstance().face_bind_status(this, userData.getSaruNum(), cardnum);
                }
            }
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int error) {
        // Error code 1 means the request failed on the network, so only the disconnect dialog is
        // shown. In the cases below, a null payload is treated as an expired login: a toast, then
        // sign-out.
        if (error == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        switch (apiId) {
            case 141:
                if (object != null) {
                    FacePayData authCard = (FacePayData) object;
                    // Result "0" means the card is authorized, and the flow goes to the same
                    // three-way state branch used after card verification; other codes either open
                    // a verification popup or show the server's message.
                    if (authCard.getResult().equals("0")) {
                        //验签
                        if (state.equals("1")) {
                            HandBrushHttpEngine.getInstance().new_nocard_list_de(NoCardNew1Activity.this, userData.getSaruNum(), String.valueOf(Math.round(Double.parseDouble(amount) * 100)), cardnum, type);
                        } else if (state.equals("2")) {
                            HandBrushHttpEngine.getInstance().new_nocard_list_xe(NoCardNew1Activity.this, userData.getSaruNum(), String.valueOf(Math.round(Double.parseDouble(amount) * 100)), cardnum);
                        } else {
                            HandBrushHttpEngine.getInstance().face_bind_status(this, userData.getSaruNum(), cardnum);
                        }
                    } else {
                        if (authCard.getResult().equals("000304")) {
                            //需要验证银行卡
                            showPopupWindow("card");
                        } else if (authCard.getResult().equals("000305")) {
                            //需要进行人脸认证
                            showPopupWindow("face");
                        } else if (authCard.getResult().equals("000306")) {
                            UtilDialog.showNormalToast(authCard.getErrorMsg());
                        } else {
                            UtilDialog.showNormalToast(authCard.getErrorMsg());
                        }
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 140:
                if (object != null) {
                    FacePayData authCard = (FacePayData) object;
                    // Unlike 141, every result other than "0" here reopens the face verification
                    // popup, so a failed check leads back to another liveness attempt.
                    if (authCard.getResult().equals("0")) {
                        //验签
                        if (state.equals("1")) {
                            HandBrushHttpEngine.getInstance().new_nocard_list_de(NoCardNew1Activity.this, userData.getSaruNum(), String.valueOf(Math.round(Double.parseDouble(amount) * 100)), cardnum, type);
                        } else if (state.equals("2")) {
                            HandBrushHttpEngine.getInstance().new_nocard_list_xe(NoCardNew1Activity.this, userData.getSaruNum(), String.valueOf(Math.round(Double.parseDouble(amount) * 100)), cardnum);
                        } else {
                            HandBrushHttpEngine.getInstance().face_bind_status(this, userData.getSaruNum(), cardnum);
                        }
                    } else {
                        //其它
                        showPopupWindow("face");
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 139:
                if (object != null) {
                    FacePayData authSum = (FacePayData) object;
                    // Same continuation on "0" as 140 and 141, but any other result only shows the
                    // server's message and opens no popup.
                    if (authSum.getResult().equals("0")) {
                        //验签
                        if (state.equals("1")) {
                            HandBrushHttpEngine.getInstance().new_nocard_list_de(NoCardNew1Activity.this, userData.getSaruNum(), String.valueOf(Math.round(Double.parseDouble(amount) * 100)), cardnum, type);
                        } else if (state.equals("2")) {
                            HandBrushHttpEngine.getInstance().new_nocard_list_xe(NoCardNew1Activity.this, userData.getSaruNum(), String.valueOf(Math.round(Double.parseDouble(amount) * 100)), cardnum);
                        } else {
                            HandBrushHttpEngine.getInstance().face_bind_status(this, userData.getSaruNum(), cardnum);
                        }
                    } else {
                        //其它
                        UtilDialog.showNormalToast(authSum.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;

            case 131:
                if (object != null) {
                    FacePayData facePayData = (FacePayData) object;
                    // A bound face goes straight to the city screen with amount, card and bank and
                    // closes this one; any other result asks the server for an SMS, whose answer
                    // apiId 132 handles.
                    if (facePayData.getResult().equals("0")) {
                        Intent intent1 = new Intent(this, FaceCityActivity.class);
                        intent1.putExtra("amount", amount);
                        intent1.putExtra("cardnum", cardnum);
                        intent1.putExtra("bankName", bankName);
                        startActivity(intent1);
                        finish();
                    } else {
                        HandBrushHttpEngine.getInstance().face_sms(this, userData.getSaruNum(), cardnum);
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 132:
                if (object != null) {
                    FacePayData facePayData = (FacePayData) object;
                    if (facePayData.getResult().equals("0")) {
                        UtilDialog.showNormalToast("短信发送成功");
                        Intent intent2 = new Intent(this, FaceBindCardActivity.class);
                        intent2.putExtra("amount", amount);
                        intent2.putExtra("cardnum", cardnum);
                        intent2.putExtra("bankName", bankName);
                        intent2.putExtra("phone", phone);
                        // The order number from the SMS answer goes with the card details to the
                        // binding screen, which needs it to finish the bind.
                        intent2.putExtra("orderNo", facePayData.getOrderNo());
                        startActivity(intent2);
                        finish();
                    } else {
                        UtilDialog.showNormalToast(facePayData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 50:
                if (object != null) {
                    // This local userData hides the field, so the reload below must use
                    // this.userData to get the logged-in user's number.
                    UserData userData = (UserData) object;
                    if (userData.getResult().equals("0")) {
                        UtilDialog.showNormalToast(userData.getErrorMsg());
                        HandBrushHttpEngine.getInstance().getcardinfo(this, this.userData.getSaruNum(), "1");
                    } else {
                        UtilDialog.showNormalToast(userData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 55:
                if (object != null) {
                    MoreInfo moreInfo = (MoreInfo) object;
                    nocard_new_name.setText(moreInfo.getName());
                    // Masks the ID number: "110101199003071234" keeps its first and last four
                    // digits and becomes "1101********1234". Text without 18 consecutive digits is
                    // left unchanged.
                    nocard_new_idCard.setText(moreInfo.getCertno().replaceAll("(\\d{4})\\d{10}(\\d{4})", "$1********$2"));
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 111:
                if (object != null) {
                    NewNocardList newNocardList = (NewNocardList) object;
                    if (newNocardList.getResult().equals("0")) {
                        // Goes to the channel list screen unless there is exactly one channel in
                        // total and it is available. With 1 available and 0 unavailable, the web
                        // payment opens directly; with 1 available and 2 unavailable, or 0
                        // available and 1 unavailable, the list screen opens.
                        if (newNocardList.getAvaliableList().size() + newNocardList.getNotAvaliableList().size() != 1
                                || newNocardList.getAvaliableList().size() != 1) {
                            Intent noCard2 = new Intent(this, NoCardNew2Activity.class);
                            noCard2.putExtra("amount", amount);
                            noCard2.putExtra("cardNum", cardnum);
                            noCard2.putExtra("bankName", bankName);
                            noCard2.putExtra("info", info);
                            noCard2.putExtra("state", state);
                            noCard2.putExtra("lag",lag);
                            noCard2.putExtra("typeFlag",type);
                            startActivity(noCard2);
                            finish();
                        } else {
                            // For the direct path, the payment parameters (card, amount in fen,
                            // channel number, device id, location) are collected as JSON. They are
                            // encrypted with the user's secret key, and the user number is
                            // encrypted with the resource key, to build the channel payment URL.
                            JSONObject params = new JSONObject();
                            try {
                                params.put("cardNum", cardnum);
                                params.put("amount", String.valueOf(Math.round(Double.parseDouble(amount) * 100)));
                                params.put("cpiNo", newNocardList.getAvaliableList().get(0).getChannelNo());
                                params.put("phoneImei", Utils.getMyUUID(this));
                                params.put("lng_lat", lag);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent5 = new Intent(this, DetailsWebVideoActivity.class);
                            intent5.putExtra("type", "payment");
                            intent5.putExtra("name", newNocardList.getAvaliableList().get(0).getTransName());
                            DebugFlag.logBugTracer(HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/channelTrans?saruLruid="
                                    + userData.getSaruNum() + "&params=" + ThreeDES.encryptThreeDESECB(params + "", userData.getSecretKey()) + "====" + params + "====" + lag);
                            intent5.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/channelTrans?saruLruid="
                                    + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) + "&params=" + ThreeDES.encryptThreeDESECB(params + "", userData.getSecretKey()));
                            startActivity(intent5);
                            finish();
                        }
                    } else {
                        UtilDialog.showNormalToast(newNocardList.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 120:
                if (object != null) {
                    NewNocardList newNocardList = (NewNocardList) object;
                    if (newNocardList.getResult().equals("0")) {
                        // Same decision between the list screen and the direct web payment as
                        // apiId 111, with the same extras and URL parameters.
                        if (newNocardList.getAvaliableList().size() + newNocardList.getNotAvaliableList().size() != 1
                                || newNocardList.getAvaliableList().size() != 1) {
                            Intent noCard2 = new Intent(this, NoCardNew2Activity.class);
                            noCard2.putExtra("amount", amount);
                            noCard2.putExtra("cardNum", cardnum);
                            noCard2.putExtra("bankName", bankName);
                            noCard2.putExtra("info", info);
                            noCard2.putExtra("state", state);
                            noCard2.putExtra("lag",lag);
                            noCard2.putExtra("typeFlag",type);
                            startActivity(noCard2);
                            finish();
                        } else {
                            JSONObject params = new JSONObject();
                            try {
                                params.put("cardNum", cardnum);
                                params.put("amount", String.valueOf(Math.round(Double.parseDouble(amount) * 100)));
                                params.put("cpiNo", newNocardList.getAvaliableList().get(0).getChannelNo());
                                params.put("phoneImei", Utils.getMyUUID(this));
                                params.put("lng_lat", lag);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent5 = new Intent(this, DetailsWebVideoActivity.class);
                            intent5.putExtra("type", "payment");
                            intent5.putExtra("name", newNocardList.getAvaliableList().get(0).getTransName());
                            DebugFlag.logBugTracer(HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/channelTrans?saruLruid="
                                    + userData.getSaruNum() + "&params=" + ThreeDES.encryptThreeDESECB(params + "", userData.getSecretKey()) + "====" + params + "====" + lag);
                            intent5.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/channelTrans?saruLruid="
                                    + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) + "&params=" + ThreeDES.encryptThreeDESECB(params + "", userData.getSecretKey()));
                            startActivity(intent5);
                            finish();
                        }
                    } else if(newNocardList.getResult().equals("000309") || newNocardList.getResult().equals("000310")){
                        showUpVerDialog(newNocardList.getErrorMsg());
                    }else {
                        UtilDialog.showNormalToast(newNocardList.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;

            case 110:
                if (object != null) {
                    UserData userData = (UserData) object;
                    // Result "0" after a manual card is added leads straight into the same
                    // permission check and auth_card call as the submit button, using the cardnum
                    // stored by submit.
                    if (userData.getResult().equals("0")) {
                        MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.READ_PHONE_STATE}, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                HandBrushHttpEngine.getInstance().auth_card(NoCardNew1Activity.this, NoCardNew1Activity.this.userData.getSaruNum(), cardnum, String.valueOf(Math.round(Double.parseDouble(amount) * 100)));
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(NoCardNew1Activity.this);
                            }
                        });
                    } else {
                        UtilDialog.showNormalToast(userData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 109:
                if (object != null) {
                    creditCardLists = (ArrayList<CreditCardList>) object;
                    // One matching bank is selected at once. Any other count, including an empty
                    // list, opens a cancellable chooser whose tap sets both the bank name and
                    // parentBankId.
                    if (creditCardLists.size() == 1) {
                        parentBankId = creditCardLists.get(0).getParentBankId();
                        credit_new_bankName.setText(creditCardLists.get(0).getParentBankName());
                    } else {
                        adapter = new CreditBankAdapter(this, creditCardLists);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                credit_new_bankName.setText(creditCardLists.get(which).getParentBankName());
                                parentBankId = creditCardLists.get(which).getParentBankId();
                            }
                        });
                        builder.setCancelable(true);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 1:
                if (object != null) {
                    cardInfo = (NoCardInfo) object;
                    // The extra panel is shown only when the card list's flag is not "1" and state
                    // is neither "2" nor "3".
                    if (!cardInfo.getFlag().equals("1") && !state.equals("2") && !state.equals("3")) {
                        youzhi_jinxuan_ll.setVisibility(View.VISIBLE);
                    } else {
                        youzhi_jinxuan_ll.setVisibility(View.GONE);
                    }
                    // A new adapter is built for every answer, so a reload after a delete replaces
                    // the whole list; the list is then resized to fit its rows.
                    noCardAdapter = new NoCardAdapter(this, cardInfo, this, state);
                    nocard_new_list.setAdapter(noCardAdapter);
                    Utils.setListViewHeightBasedOnChildren(nocard_new_list);
                    noCardAdapter.notifyDataSetChanged();
                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
            case 152:
                if(object != null){
                    tdTypeDatas = (ArrayList<TdTypeData>) object;
                    tdTypeGridAdapter = new TdTypeGridAdapter(this,tdTypeDatas);
                    td_type_grid.setAdapter(tdTypeGridAdapter);
                    // Every item flagged "1" is selected in turn, so with several flagged items
                    // the last one wins; with none, type stays empty and nothing is highlighted.
                    for(int i = 0;i<tdTypeDatas.size();i++){
                        if(tdTypeDatas.get(i).getFlag().equals("1")){
                            type = tdTypeDatas.get(i).getType();
                            tdTypeGridAdapter.setSeclection(i);
                            tdTypeGridAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // One loading dialog serves every request and cannot be closed by touching outside it;
        // each onRequestEnd hides it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    /**
     * Receives card details broadcast under action.NoCardInfo and copies them into the activity's
     * fields; the card number arrives under the "cardName" key and becomes cardnum, which the
     * submit button requires.
     */
    private class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.NoCardInfo")) {
                cardnum = intent.getStringExtra("cardName");
                cvv = intent.getStringExtra("cvv2");
                phone = intent.getStringExtra("phone");
                data = intent.getStringExtra("expData");
                idcardNum = intent.getStringExtra("idcardNum");
                bankName = intent.getStringExtra("bankName");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering is skipped when broad is null. The location client is stopped before it is
        // destroyed, so no further callbacks reach this activity.
        super.onDestroy();
        // the receiver is not registered when initView returned early
        if (broad != null) {
            unregisterReceiver(broad);
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Reuses an existing client and only replaces its options: high accuracy, GPS first, with
     * address lookup. Continuous mode is set, but onLocationChanged stops the client after its
     * first report, so in practice one fix is taken per getLocation call.
     */
    private void initLocation(AMapLocationListener listener) {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(listener);
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);
    }

    public void getLocation() {
        // initLocation must run first because it creates the client that startLocation is called
        // on.
        initLocation(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        DebugFlag.logBugTracer("定位结束---------------" + System.currentTimeMillis() + "---------------");
        // Stopping on the first callback keeps just one fix for the session.
        locationClient.stopLocation();
        if (aMapLocation.getProvider().equals("gps")) {

        } else {

        }

        // A fix of exactly 0,0 is treated as no location and clears lag. Otherwise the order is
        // longitude first, so a fix at latitude 39.9 and longitude 116.4 gives "116.4,39.9".
        if (aMapLocation.getLatitude() == 0.0 && aMapLocation.getLongitude() == 0.0) {
            lag = "";
        } else {
            lag = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        }
        DebugFlag.logBugTracer(aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
        Log.e("hand_brush", aMapLocation.getAddress());
    }

    /**
     * Shows the server message in a scrollable, centred text view inside a dialog that cannot be
     * cancelled. "知道了" takes no action of its own, and the other button opens the payment input
     * screen in nocard mode with state "1" and closes this one.
     */
    private void showUpVerDialog(String s) {
        TextView textView = new TextView(this);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.dingdan_zhifubao);
        textView.setTextSize(14);
        textView.setMaxHeight(350);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setGravity(Gravity.CENTER);
        textView.setText(s);
        CustomAlertDialogCreater alertDialogCreater = CustomAlertDialogCreater.build(this);
        alertDialogCreater.setView(imageView);
        alertDialogCreater.setTitle("系统提示").setView(textView);
        alertDialogCreater.setOnPositiveListener(null);
        alertDialogCreater.setPositiveText("知道了");
        alertDialogCreater.setNegativeText("使用移动收款");
        //监听取消按钮
        alertDialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {
            @Override
            public void onClick(Dialog dialog) {
                Intent nocard = new Intent(NoCardNew1Activity.this,PaymentInputActivity.class);
                nocard.putExtra("type","nocard");
                nocard.putExtra("state","1");
                nocard.putExtra("transDesc","");
                startActivity(nocard);
                finish();
            }
        });
        Dialog dialog = alertDialogCreater.create();
        dialog.setCancelable(false);
        // Since the dialog cannot be cancelled, the back key is handled here instead: it hides any
        // loading dialog and closes the activity, while other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UtilDialog.dismissLoadingDialog(NoCardNew1Activity.this);
                    NoCardNew1Activity.this.finish();
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        dialog.show();
    }
}
