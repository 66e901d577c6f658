/*
 * Shows the second step of a no-card payment: the chosen debit and credit cards, the amount, and
 * the payment channels the server offers for that amount. It reads the card and amount data from
 * the launching Intent and requests the channel list in cents. It also starts a location fix if no
 * coordinates were passed in. onReceivedData splits the reply into an available and an unavailable
 * list and keeps only channels whose minimum is below the amount. Tapping an available channel
 * asks for the phone-state permission, then opens a web page whose URL carries the encrypted card,
 * amount, channel, device id and the latest "lng,lat" string.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.ChooseNew1PayListAdapter;
import com.ixnezo.shoushua.adapter.ChooseNew2PayListAdapter;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.NewNocardList;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the network callback for the channel-list request and as the map location listener that
 * fills lag.
 */
public class NoCardNew2Activity extends BaseActionBarActivity implements HttpEngine.DataListener,AMapLocationListener {

    private LoadingDialog dialog;
    private UserData userData;
    private LinearLayout prent_ll;
    private ImageView return_btn;
    private MyInfo info;
    private ImageView choose_img,choose_credit_img;
    private TextView choose_tv, choose_credit_tv;
    private String cardNum;
    private TextView nocard_new_choose_money;
    private String amount;
    /**
     * Amount parsed from the amount extra; it is multiplied by 100 and rounded to give the cents
     * string sent to the server.
     */
    private float money;
    /**
     * "1" selects the new_nocard_list_de request, which also sends type; any other value selects
     * new_nocard_list_xe.
     */
    private String state;
    private String type;
    private ListView nocard_new_choose_list,nocard_new_choose_list1;
    private NewNocardList newNocardList;
    /**
     * Available channels after the minimum-amount filter, in adapter order, so a clicked row
     * position indexes straight into it.
     */
    private ArrayList<NewNocardList.AvaliableListBean> list;
    private ArrayList<NewNocardList.NotAvaliableListBean> list1;
    private String bankName;
    private AMapLocationClient locationClient = null;
    private AMapLocation aMapLocation;
    /**
     * Holds "longitude,latitude", or stays empty when no usable fix exists; it is sent as lng_lat
     * with the payment.
     */
    private String lag ="";
    private AMapLocationClientOption locationOption = null;
    private String typeFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_new2);
        initView();

    }
    private void initView() {
        dialog = new LoadingDialog(this);
        userData= HandBrushHttpEngine.getInstance().getUserData();
        // Stops before any extra or view is read when the account check fails, so the rest of the
        // method can assume a signed-in user.
        if (!HandBrushUtil.checkAccountSign(this,userData)){
            finish();
            return;
        }
        info= getIntent().getParcelableExtra("info");
        lag=getIntent().getStringExtra("lag");
        state=getIntent().getStringExtra("state");
        type=getIntent().getStringExtra("type");
        amount=getIntent().getStringExtra("amount");
        cardNum=getIntent().getStringExtra("cardNum");
        bankName=getIntent().getStringExtra("bankName");
        typeFlag=getIntent().getStringExtra("typeFlag");
        // Float.parseFloat throws if the amount extra is missing or not numeric, so the launcher
        // must always pass it.
        money = Float.parseFloat(amount);
        // A location passed in by the previous screen is reused; only an empty or missing one
        // starts a new fix here.
        if(TextUtils.isEmpty(lag)){
            getLocation();
        }
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        return_btn= (ImageView) findViewById(R.id.return_btn);
        nocard_new_choose_money=(TextView) findViewById(R.id.nocard_new_choose_money);
        choose_credit_img = (ImageView) findViewById(R.id.choose_credit_img);
        choose_credit_tv = (TextView) findViewById(R.id.choose_credit_tv);
        choose_img = (ImageView) findViewById(R.id.choose_img);
        choose_tv = (TextView) findViewById(R.id.choose_tv);
        nocard_new_choose_list=(ListView) findViewById(R.id.nocard_new_choose_list);
        nocard_new_choose_list1=(ListView) findViewById(R.id.nocard_new_choose_list1);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        //返回
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String str=info.getSaruBackcard();
        String Card="";
        // Shows only the last four digits, e.g. "6222020012345678" gives "(5678)"; a number of
        // four digits or fewer is shown whole.
        if(str.length()>4){
            Card=str.substring(str.length()-4,str.length());
            choose_tv.setText(info.getParentBankName()+"("+Card+")");
        }else{
            choose_tv.setText(info.getParentBankName()+"("+str+")");
        }
        Utils.cardImg(info.getParentBankName(),choose_img);
        String Card2="";
        if(cardNum.length()>4){
            Card2=cardNum.substring(cardNum.length()-4,cardNum.length());
            choose_credit_tv.setText(bankName+"("+Card2+")");
        }else{
            choose_credit_tv.setText(bankName+"("+cardNum+")");
        }
        Utils.cardImg(bankName,choose_credit_img);

        nocard_new_choose_money.setText("￥"+amount);
        // Math.round(money*100) turns "12.5" into "1250". Rounding covers float error, e.g.
        // 0.29f*100 is about 28.999998 and rounds to 29.
        if(state.equals("1")){
            HandBrushHttpEngine.getInstance().new_nocard_list_de(NoCardNew2Activity.this,userData.getSaruNum(), String.valueOf(Math.round(money*100)), cardNum,type);
        }else{
            HandBrushHttpEngine.getInstance().new_nocard_list_xe(NoCardNew2Activity.this,userData.getSaruNum(), String.valueOf(Math.round(money*100)),cardNum);
        }
        nocard_new_choose_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The IMEI-style device id from Utils.getMyUUID is read only after
                // READ_PHONE_STATE is granted. The result comes back through
                // onRequestPermissionsResult.
                MPermissionUtils.requestPermissionsResult(NoCardNew2Activity.this, 1, new String[]{Manifest.permission.READ_PHONE_STATE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("cardNum", cardNum);
                                    params.put("amount", String.valueOf(Math.round(money*100)));
                                    // position is the row in the available list, which matches
                                    // list because the adapter was built from that same filtered
                                    // list.
                                    params.put("cpiNo", list.get(position).getChannelNo());
                                    params.put("phoneImei", Utils.getMyUUID(NoCardNew2Activity.this));
                                    // lag may still be empty if the location callback has not yet
                                    // arrived when the user taps.
                                    params.put("lng_lat", lag);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(NoCardNew2Activity.this, DetailsWebVideoActivity.class);
                                intent.putExtra("type", "payment");
                                intent.putExtra("name", list.get(position).getTransName());
                                DebugFlag.logBugTracer(HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/channelTrans?saruLruid=" + userData.getSaruNum() + "&params=" + ThreeDES.encryptThreeDESECB(String.valueOf(params), userData.getSecretKey()) + "====" + params + "====" + String.valueOf(lag));
                                // The account number is encrypted with a key from the string
                                // resource and the params with the user's secret key, both by
                                // 3DES-ECB, before being put in the query string.
                                intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/sys/transChooseListV7/channelTrans?saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) + "&params=" + ThreeDES.encryptThreeDESECB(String.valueOf(params), userData.getSecretKey()));
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(NoCardNew2Activity.this);
                            }
                        });
            }
        });
    }
    /**
     *
     * 初始化AMapLocationClientOption对象
     */
    private void initLocation(AMapLocationListener listener) {
        // The client is created once and reused; each call replaces its option and listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        // 初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(listener);
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        // Continuous updates are requested, but onLocationChanged stops the client after the first
        // callback, so in effect one fix is taken.
        locationOption.setOnceLocation(false);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }
    public void getLocation() {
        initLocation(this);
        locationClient.startLocation();//启动定位
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        DebugFlag.logBugTracer("定位结束"+"---------------"+ System.currentTimeMillis()+"---------------");
        // Stopping on the first callback keeps lag fixed at the first reported position and ends
        // GPS use.
        locationClient.stopLocation();
        boolean isGps=false;
        isGps=aMapLocation.getProvider().equals(LocationManager.GPS_PROVIDER);
        // A result of exactly 0,0 is treated as no fix and clears lag, so a failed fix is not sent
        // as real coordinates.
        if(aMapLocation.getLatitude() == 0 && aMapLocation.getLongitude()==0){
            lag="";
        }else{
            // Longitude comes first, e.g. 116.4,39.9 gives "116.4,39.9".
            lag=aMapLocation.getLongitude()+","+aMapLocation.getLatitude();
        }
        DebugFlag.logBugTracer(aMapLocation.getLatitude()+","+aMapLocation.getLongitude());
        Log.e("hand_brush",aMapLocation.getAddress());
    }
    @Override
    public void onReceivedData(int dataTag, Object data, int error) {
        // error 1 is treated as a network failure: the disconnect dialog is shown and the reply is
        // not parsed.
        if(error==1){
            UtilDialog.showNetDisconnectDialog();
            UtilDialog.dismissLoadingDialog(this);
            return;
        }
        // Tag 111 checks the result code before filling the lists; tag 120 fills them without that
        // check.
        if (dataTag==111){
            if(data!=null){
                newNocardList=(NewNocardList) data;
                    if (newNocardList.getResult().equals("0")) {
                        list=new ArrayList<>();
                        for(int i=0;i<newNocardList.getAvaliableList().size();i++){
                            // The minimum must be strictly below the amount: for amount "100", a
                            // channel with minAmt 100 is dropped and one with 99.99 is kept.
                            if(newNocardList.getAvaliableList().get(i).getMinAmt()<Double.parseDouble(amount)){
                                list.add(newNocardList.getAvaliableList().get(i));
                            }
                        }
                        nocard_new_choose_list.setAdapter(new ChooseNew1PayListAdapter(this, list,userData.getCustomerLevel()));
                        // Called after each adapter change so the ListView's height reflects the
                        // new rows.
                        Utils.setListViewHeightBasedOnChildren(nocard_new_choose_list);

                        list1=new ArrayList<>();
                        for(int i=0;i<newNocardList.getNotAvaliableList().size();i++){
                            if(newNocardList.getNotAvaliableList().get(i).getMinAmt()<Double.parseDouble(amount)){
                                list1.add(newNocardList.getNotAvaliableList().get(i));
                            }
                        }

                        nocard_new_choose_list1.setAdapter(new ChooseNew2PayListAdapter(this,list1,userData.getCustomerLevel()));
                        Utils.setListViewHeightBasedOnChildren(nocard_new_choose_list1);
                    } else  {
                        UtilDialog.showNormalToast(newNocardList.getErrorMsg());
                    }

            }else{
                // A null reply is treated as an expired session: the user is signed out.
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }  else if (dataTag==120){
        if(data!=null){
            newNocardList=(NewNocardList) data;
                list=new ArrayList<>();
                for(int i=0;i<newNocardList.getAvaliableList().size();i++){
                    if(newNocardList.getAvaliableList().get(i).getMinAmt()<Double.parseDouble(amount)){
                        list.add(newNocardList.getAvaliableList().get(i));
                    }
                }
                nocard_new_choose_list.setAdapter(new ChooseNew1PayListAdapter(this, list,userData.getCustomerLevel()));
                Utils.setListViewHeightBasedOnChildren(nocard_new_choose_list);

                list1=new ArrayList<>();
                for(int i=0;i<newNocardList.getNotAvaliableList().size();i++){
                    if(newNocardList.getNotAvaliableList().get(i).getMinAmt()<Double.parseDouble(amount)){
                        list1.add(newNocardList.getNotAvaliableList().get(i));
                    }
                }

                nocard_new_choose_list1.setAdapter(new ChooseNew2PayListAdapter(this,list1,userData.getCustomerLevel()));
                Utils.setListViewHeightBasedOnChildren(nocard_new_choose_list1);

        }else{
            UtilDialog.showNormalToast("登录超时，请重新登录");
            HandBrushUtil.signOut(this);
        }
    }
    }

    @Override
    public void onRequestStart(int dataTag) {
        // Any request shows the loading dialog, which a touch outside it may cancel; onRequestEnd
        // hides it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    @Override
    public void onRequestEnd(int dataTag) {
        dialog.dismiss();
    }
    @Override
    protected void onDestroy() {
        // Stopping and destroying the location client and clearing the reference ensures no
        // location callback runs on a destroyed activity.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result is what makes the grant or deny callback of the list-click
        // permission request run.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
