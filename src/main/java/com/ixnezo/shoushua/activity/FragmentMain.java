/*
 * Hosts the home screen of a payment app: a self-advancing banner carousel with dot indicators, a
 * grid of product tiles, a vertically scrolling news line and four entry tiles that lead into
 * payment or device-authorisation flows. After the account check passes, init binds the views and
 * fires three requests (banner, grid, news); every reply, success or failure, comes back through
 * onReceivedData, which routes on apiId. An entry tile first asks for location permission, records
 * its kind in typeAuth and requests certification info (apiId 55). That reply, or a follow-up
 * status request (apiId 142), decides which screen opens next. ImageHandler drives the carousel
 * with delayed messages that the page-change callbacks pause, resume and resynchronise.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.activity.posAuth.posAuth1Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth22Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth3Activity;
import com.ixnezo.shoushua.activity.posAuth.posAuth4Activity;
import com.ixnezo.shoushua.adapter.MainBannerAdapter;
import com.ixnezo.shoushua.adapter.MainPosAdapter;
import com.ixnezo.shoushua.data.MainBannerData;
import com.ixnezo.shoushua.data.MainPosData;
import com.ixnezo.shoushua.data.MainShopData;
import com.ixnezo.shoushua.data.MoreInfo;
import com.ixnezo.shoushua.data.MyCustomerDetails;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.HorizontalListView;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.ixnezo.shoushua.views.VerticalTextview;
import com.umeng.analytics.MobclickAgent;
import com.xiumin.shoushua.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import myapplication.activity.NoScrollGridView;

public class FragmentMain extends BaseFragment implements ViewPager.OnPageChangeListener,HttpEngine.DataListener,View.OnClickListener,MainBannerAdapter.Callback{
    /**
     * Each entry tile and the message icon use this fragment as their click listener, so onClick
     * tells them apart by view id.
     */
    private ImageView main_message,main_bk,main_bx,main_dk,main_hk;
    private LinearLayout main_onlineService,main_rate,main_daishua;//在线客服 费率换算 代刷
    private LinearLayout  main_makeMoney,main_bill,main_vip,main_gudingma,main_paymentRedbag,main_yangka;//我要赚钱、交易流水、vip认证，汇开店电签、支付红包、办理银行卡
    private ImageView main_Mpos,main_chuantongPos,main_zhinengPos;
    private BluetoothAdapter bluetooth;
    private String isTrue;
    private NoScrollGridView grid_shop_main,grid_main;
    int height,width;
    private ArrayList<MainPosData> mainPosData;
    private MainPosAdapter adapter;
    private LoadingDialog dialog;
    private VerticalTextview main_news_tv;
    private PopupWindow mPopWindow1;
    private HorizontalListView horizontalListView;
    private ArrayList<MainShopData> mainShopDatas;
    private UserData userData;
    private ImageView[] tips;
    private LinearLayout viewGroup;
    private ViewPager viewPager;
    private FrameLayout main_banner_fl;
    private ArrayList<ImageView> mBannerViews;
    private MainBannerAdapter mainBannerAdapter;
    private ArrayList<MainBannerData> mBannerImgUrls;
    private LinearLayout prent_ll,peng_ll,xiao_ll,da_ll;
    private LinearLayout test_ll,face_ll;
    /**
     * Kept across news replies and cleared on each one, so the scrolling text shows only the
     * latest batch of messages.
     */
    private ArrayList<String>titleList=new ArrayList<>();
    /**
     * Set to "1"–"4" by whichever entry tile was tapped just before the certification request; the
     * apiId 55 reply reads it to choose the destination.
     */
    private String typeAuth;
    @Override
    public View initView() {
        // Returns no view because the layout is inflated in onCreateView instead.
        return null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugFlag.logBugTracer("onCreateView");
        return inflater.inflate(R.layout.fragment_xiumin_pay_new_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // When the account check fails, the host activity is finished and init is skipped, so no
        // views are bound and no requests are sent.
        if (!HandBrushUtil.checkAccountSign(getActivity(),userData)) {
            getActivity().finish();
            return;
        }
        init();
    }

    private void init() {

        dialog = new LoadingDialog(getActivity());
        prent_ll = (LinearLayout) getActivity().findViewById(R.id.prent_ll);
        // Makes the root layout fill the screen under the status bar, then switches the status bar
        // to dark text to suit the light background.
        Utils.fullScreen(getActivity(), prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true,getActivity());
        grid_main=(NoScrollGridView)getActivity().findViewById(R.id.grid_main);
        main_message= (ImageView) getActivity().findViewById(R.id.main_message);
        main_message.setOnClickListener(this);
        peng_ll= (LinearLayout) getActivity().findViewById(R.id.peng_ll);
        xiao_ll= (LinearLayout) getActivity().findViewById(R.id.xiao_ll);
        da_ll= (LinearLayout) getActivity().findViewById(R.id.da_ll);
        face_ll= (LinearLayout) getActivity().findViewById(R.id.face_ll);
        main_news_tv=(VerticalTextview)getActivity().findViewById(R.id.main_news_tv);
        xiao_ll.setOnClickListener(this);
        da_ll.setOnClickListener(this);
        face_ll.setOnClickListener(this);
        peng_ll.setOnClickListener(this);
        // Grid clicks read mainPosData, which is filled by the apiId 104 reply at the same moment
        // the grid adapter is set, so a tile can only be tapped once its data is present.
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent5 = new Intent(getActivity(), BridgeWebViewActivity.class);
                    intent5.putExtra("name", mainPosData.get(position).getHpgName());
                    // The target URL is the item's own URL plus the user number encrypted with
                    // ThreeDES under the key held in string resource b, the item's gdsId as type,
                    // and flag=1.
                    intent5.putExtra("url", mainPosData.get(position).getHpgGoodurl() + "&saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) + "&type=" + mainPosData.get(position).getGdsId()+"&flag=1");
                    startActivity(intent5);
            }
        });

        // The three startup requests report back through onReceivedData, with apiIds 102 (banner),
        // 104 (grid) and 127 (news).
        HandBrushHttpEngine.getInstance().main_banner(this,userData.getSaruNum());//头部广告
        HandBrushHttpEngine.getInstance().main_pos(this,userData.getSaruNum(),"4");//四个金刚
        HandBrushHttpEngine.getInstance().news(this,userData.getSaruNum());//消息头版
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
        viewPager.setOnClickListener(this);
        main_banner_fl= (FrameLayout) getActivity().findViewById(R.id.main_banner_fl);
        WindowManager wm = (WindowManager) getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The banner keeps a 3.6:1 width-to-height ratio; for example, a 1080 px wide screen gives
        // (int)(1080 / 3.6) = 300 px. The -1 width in the params below is MATCH_PARENT.
        int height = (int) (width/3.6);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1, height);
        main_banner_fl.setLayoutParams(params);
        viewPager.setOnPageChangeListener(this);
        // Each of the first three characters of showFlag controls one tile, and "0" hides it:
        // index 0 hides da_ll, index 1 hides xiao_ll, index 2 hides peng_ll. For example, "010"
        // hides da_ll and peng_ll and keeps xiao_ll.
        if(!TextUtils.isEmpty(userData.getShowFlag())){
            if(userData.getShowFlag().substring(0,1).equals("0")){
                da_ll.setVisibility(View.GONE);
            }
            if(userData.getShowFlag().substring(1,2).equals("0")){
                xiao_ll.setVisibility(View.GONE);
            }
            if(userData.getShowFlag().substring(2,3).equals("0")){
                peng_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs when a non-empty banner list arrives. It builds one dot per banner, with the first dot
     * selected, jumps the pager to a high start position and queues the first auto-advance tick.
     */
    private void fillBanner() {
        mainBannerAdapter = new MainBannerAdapter(mBannerImgUrls,this,getActivity());
        viewPager.setAdapter(mainBannerAdapter);
        viewGroup=(LinearLayout) getView().findViewById(R.id.viewGroup);
        tips = new ImageView[mBannerImgUrls.size()];
        for(int i=0;i<tips.length;i++){
            ImageView imageView=new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
            tips[i]=imageView;
            if(i==0){
                tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_selected);
            }else{
                tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_normal);
            }
            // These wrap-content params with 5 px side margins are the ones addView applies, so
            // the 10x10 params set on the image above do not take effect.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.gravity= Gravity.RIGHT;
            viewGroup.addView(imageView, layoutParams);
        }
        // Starting at size * 100 puts the pager far from position 0, and onPageSelected maps any
        // position back to a banner index with modulo. For example, with 3 banners the start is
        // 300, and 300 % 3 = 0 selects the first dot.
        viewPager.setCurrentItem(mBannerImgUrls.size() * 100);
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                ImageHandler.MSG_DELAY);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the raw pager position to a dot index and tells the handler the new position,
        // so the next automatic advance continues from the page the user is actually on.
        setImageBackground(position % mBannerImgUrls.size());
        handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 (idle) queues the next auto-advance. State 1 (dragging) sends MSG_KEEP_SILENT;
        // handling any message cancels the pending MSG_UPDATE_IMAGE, so the carousel stays still
        // while the finger is down.
        switch (state) {
            case 0://No operation
                handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                        ImageHandler.MSG_DELAY);
                break;
            case 1://start Sliding
                handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                break;
            case 2://end Sliding

                break;
        }
    }
    @Override
    public void click1(int v) {
            if (TextUtils.isEmpty(mBannerImgUrls.get(v).getAhpPath())) {
                return;
            }
            Intent intent5 = new Intent(getActivity(), DetailsWebVideoActivity.class);
            intent5.putExtra("type", mBannerImgUrls.get(v).getAhpName());
            intent5.putExtra("name",  mBannerImgUrls.get(v).getAhpName());
            intent5.putExtra("url",  mBannerImgUrls.get(v).getAhpPath() + "&saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) + "&type=0");
            startActivity(intent5);
    }

    /**
     * Exactly one dot gets the selected drawable. selectItems must be a banner index in 0..size-1,
     * so callers reduce the pager position with modulo first.
     */
    private void setImageBackground(int selectItems) {

                for(int i=0;i<tips.length;i++){
                    if(i==selectItems){
                        tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_selected);
                    }else{
                        tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_normal);
                    }
                }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The handler holds the fragment only through a weak reference, so queued carousel messages do
     * not keep a destroyed fragment alive.
     */
    private ImageHandler handler = new ImageHandler(new WeakReference<FragmentMain>(this));

    @Override
    public void onReceivedData( final int apiId,final Object object, int errorId) {
        // errorId 1 stops processing for every apiId: it shows the disconnect dialog, closes any
        // loading dialog and ignores the payload.
        if(errorId==1){
            UtilDialog.showNetDisconnectDialog();
            UtilDialog.dismissLoadingDialog(getActivity());
            return;
        }
        if (apiId == 102){//头部广告
            if(object !=null){
                ArrayList<MainBannerData>mainBannerDataVector= (ArrayList<MainBannerData>) object;
                // An empty banner list is ignored and leaves the carousel unfilled. fillBanner
                // runs only while the fragment is attached, because it needs the activity to
                // create the dot views.
                if(mainBannerDataVector.size()>0){
                    mBannerImgUrls=mainBannerDataVector;
                    if(getActivity()!=null){
                        fillBanner();
                    }
                }
            }else{
                UtilDialog.showNormalToast("获取首页banner失败！");
            }
        }else if (apiId == 104){//四个金刚
            if(object !=null){
                mainPosData= (ArrayList<MainPosData>) object;
                grid_main.setAdapter(new MainPosAdapter(getActivity(),mainPosData));
            }
        } else if (apiId == 127){//消息头版
            if(object !=null){
                ArrayList<MyCustomerDetails> detail= (ArrayList<MyCustomerDetails>) object;
                titleList.clear();
                for(int i=0;i<detail.size();i++){
                    titleList.add(detail.get(i).getMsContent());
                }
               // Shows the message texts one at a time: 13 sp grey text, each line held for 3000
               // ms and animated over 300 ms. Tapping any line opens the message list.
               main_news_tv.setTextList(titleList);
                main_news_tv.setText(13, 5, Color.parseColor("#888888"));
                main_news_tv.setTextStillTime(3000);
                main_news_tv.setAnimTime(300);
                main_news_tv.startAutoScroll();
                main_news_tv.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        startActivity(new Intent(getActivity(),MessageCountActivity.class));
                    }
                });
            }else {
                // A null news reply is treated as an expired session, so the user is signed out.
                // The toast and sign-out happen only while the fragment is attached.
                if(getActivity()!=null){
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(getActivity());
                }
            }
        }else if (apiId == 55){//认证信息
            if(object !=null){
                MoreInfo moreinfoData= (MoreInfo) object;
                // Certification status 1 continues into the flow picked by typeAuth. Types 1–3
                // open the payment input screen with state "1", "2" or "3", and type 4 chains into
                // the device-status request (apiId 142). Status 2 and 4 show the certification
                // prompt popup, and any other status leaves the screen unchanged.
                if(moreinfoData.getCertificationStatus()==1){
                    if(typeAuth.equals("1")){
                        Intent intent =new Intent(getActivity(),PaymentInputActivity.class);
                        intent.putExtra("type","nocard");
                        intent.putExtra("state","1");
                            intent.putExtra("transDesc",moreinfoData.getTransDesc());
                        startActivity(intent);
                    }else if(typeAuth.equals("2")){
                        Intent intent2 =new Intent(getActivity(),PaymentInputActivity.class);
                        intent2.putExtra("type","nocard");
                        intent2.putExtra("state","2");
                            intent2.putExtra("transDesc",moreinfoData.getTransDesc());
                        startActivity(intent2);
                    }else if(typeAuth.equals("3")){
                        Intent main_face=new Intent(getActivity(),PaymentInputActivity.class);
                        main_face.putExtra("type","nocard");
                        main_face.putExtra("transDesc",moreinfoData.getTransDesc());
                        main_face.putExtra("state","3");
                        startActivity(main_face);
                    }else if(typeAuth.equals("4")){
                        HandBrushHttpEngine.getInstance().pos_status(this,userData.getSaruNum());
                    }
                }else if(moreinfoData.getCertificationStatus()==2 ){
                    showPopupWindow("2");
                }else if(moreinfoData.getCertificationStatus()==4 ){
                    showPopupWindow("4");
                }
            }else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(getActivity());
            }
        }else if (apiId == 142){//电签状态
            if(object !=null){
                    PosStatusData posStatusData= (PosStatusData) object;
                    // Result "0" opens the account check screen with authType "0". The codes
                    // 000307 to 000310 each resume the device authorisation at a different step
                    // screen. Any other result falls through to the device policy web page.
                    if(posStatusData.getResult().equals("0")){
                        Intent main_face=new Intent(getActivity(),AccountAuthCheckActivity.class);
                        main_face.putExtra("authType","0");
                        startActivity(main_face);
                    }else {
                        if (posStatusData.getResult().equals("000307")){
                            startActivity(new Intent(getActivity(),posAuth1Activity.class));
                        }else if (posStatusData.getResult().equals("000308")){
                            // The second authorisation step opens with empty card and phone
                            // extras, so that screen starts blank, and other="1".
                            Intent intent=new Intent(getActivity(),posAuth22Activity.class);
                            intent.putExtra("type","0");
                            intent.putExtra("card","");
                            intent.putExtra("phone","");
                            intent.putExtra("other","1");
                            startActivity(intent);
                        }else if (posStatusData.getResult().equals("000309")){
                            startActivity(new Intent(getActivity(),posAuth3Activity.class));
                        }else if (posStatusData.getResult().equals("000310")){
                            startActivity(new Intent(getActivity(),posAuth4Activity.class));
                        }else {
                            Intent pos = new Intent(getActivity(), DetailsWebVideoActivity.class);
                            pos.putExtra("type", "");
                            pos.putExtra("name", "汇开店电签");
                            // The policy URL is built on the API server base URL, with the same
                            // ThreeDES-encrypted user number used elsewhere in this class.
                            pos.putExtra("url",  HandBrushHttpEngine.URL_API_SERVER + "/v7/mpos/policy" + "?saruLruid=" + ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)));
                            startActivity(pos);
                        }
                    }

            }else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(getActivity());
            }
        }
    }

    /**
     * Dims the whole activity window behind a popup. The caller passes 0.7 to dim and 1 on dismiss
     * to restore full brightness.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * remark is "2" or "4", taken from the certification status. Confirming with "2" opens
     * AccountAuthCheckActivity; any other value opens AccountAuthActivity. Both get authType "1",
     * and both buttons dismiss the popup first.
     */
    private void showPopupWindow(String remark) {
        // 加载布局
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.main_popup_auth, null);
        // The final true makes the popup focusable, so it takes key and touch input while it is
        // shown.
        mPopWindow1 = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);   //动态设置宽高
        mPopWindow1.setContentView(contentView);
        // 设置按钮的点击事件
        TextView auth_no = (TextView) contentView.findViewById(R.id.popup_auth_no);
        TextView auth_yes = (TextView) contentView.findViewById(R.id.popup_auth_yes);
        auth_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow1.dismiss();
            }
        });
        auth_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(remark.equals("2")){
                    mPopWindow1.dismiss();
                    Intent intent = new Intent(getActivity(),AccountAuthCheckActivity.class);
                    intent.putExtra("authType","1");
                    startActivity(intent);
                }else {
                    mPopWindow1.dismiss();
                    Intent intent1 = new Intent(getActivity(),AccountAuthActivity.class);
                    intent1.putExtra("authType","1");
                    startActivity(intent1);
                }
            }
        });
        mPopWindow1.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow1.setOutsideTouchable(true);
        mPopWindow1.setTouchable(true);
        backgroundAlpha(0.7f);//0.0-1.0
        // Every way of closing the popup, whether a button, an outside tap or back, goes through
        // this listener, so the dimming from backgroundAlpha(0.7f) is always undone.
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
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // This white shape replaces the empty BitmapDrawable set earlier, so it is the background
        // actually drawn.
        mPopWindow1.setBackgroundDrawable(getResources().getDrawable(
                com.velvovik.library.R.drawable.white_shape));
        // 窗口的内容界面，相对于窗口的位置中间
        View rootview = getView();
        // The popup is anchored to the fragment's root view and centred with no offset.
        mPopWindow1.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }
    @Override
    public void onRequestStart(int apiId) {
        // Only the certification request (apiId 55) shows the blocking loading dialog; the other
        // requests load silently.
        if (apiId ==55){
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId ==55){
            dialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_message:
                startActivity(new Intent(getActivity(),MessageCountActivity.class));
                break;
            case R.id.peng_ll:
                // All four entry tiles follow the same pattern: request both location permissions
                // with request code 1, then, once granted, set typeAuth and send the certification
                // request. The request is sent only when Utils.isNotFastClick returns true. A
                // denial shows the permission tips dialog instead.
                MPermissionUtils.requestPermissionsResult(this, 1,
                        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION ,
                                Manifest.permission.ACCESS_COARSE_LOCATION }, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (Utils.isNotFastClick()){
                                    // "4" marks the device tile, whose certified path goes on to
                                    // the device-status request instead of the payment screen.
                                    typeAuth="4";
                                    HandBrushHttpEngine.getInstance().moreinfo(FragmentMain.this, userData.getSaruNum());}
                            }
                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(getActivity());
                            }
                        });
                break;
            case R.id.da_ll:
                MPermissionUtils.requestPermissionsResult(this, 1,
                        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION ,
                                Manifest.permission.ACCESS_COARSE_LOCATION }, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (Utils.isNotFastClick()){
                                    // "1" selects payment input state "1" once certification comes
                                    // back with status 1.
                                    typeAuth="1";
                                    HandBrushHttpEngine.getInstance().moreinfo(FragmentMain.this, userData.getSaruNum());}
                            }
                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(getActivity());
                            }
                        });
                break;
            case R.id.xiao_ll:
                MPermissionUtils.requestPermissionsResult(this, 1,
                        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION ,
                                Manifest.permission.ACCESS_COARSE_LOCATION }, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (Utils.isNotFastClick()){
                                    // "2" selects payment input state "2" once certification comes
                                    // back with status 1.
                                    typeAuth="2";
                                    HandBrushHttpEngine.getInstance().moreinfo(FragmentMain.this, userData.getSaruNum());}
                            }
                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(getActivity());
                            }
                        });
                break;
            case R.id.face_ll:
                MPermissionUtils.requestPermissionsResult(this, 1,
                        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION ,
                                Manifest.permission.ACCESS_COARSE_LOCATION }, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (Utils.isNotFastClick()){
                                    // "3" selects payment input state "3" once certification comes
                                    // back with status 1.
                                    typeAuth="3";
                                    HandBrushHttpEngine.getInstance().moreinfo(FragmentMain.this, userData.getSaruNum());
                                }
                            }
                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(getActivity());
                            }
                        });

                break;
        }
    }

    @Override
    public  void onDestroy(){
    // Dropping every queued carousel message stops delayed ticks from running against a destroyed
    // fragment.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
        // Passing the result on to MPermissionUtils is what triggers the granted or denied
        // callbacks registered in onClick.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * Carousel timer. Only one MSG_UPDATE_IMAGE is kept pending at a time, and each tick moves the
     * pager forward one page, then schedules the next tick after MSG_DELAY.
     */
    public static class ImageHandler extends Handler {

        protected static final int MSG_UPDATE_IMAGE  = 1;
        protected static final int MSG_KEEP_SILENT   = 2;
        protected static final int MSG_BREAK_SILENT  = 3;
        protected static final int MSG_PAGE_CHANGED  = 4;

        //轮播间隔时间
        protected static final long MSG_DELAY = 5000;

        //使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
        private WeakReference<FragmentMain> weakReference;
        /**
         * Mirrors the pager position. MSG_PAGE_CHANGED overwrites it, so after the first jump to
         * size * 100 the ticks count up from that position, not from 0.
         */
        private int currentItem = 0;

        protected ImageHandler(WeakReference<FragmentMain> wk){
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("liumin", "receive message " + msg.what);
            // The variable is named activity but holds the fragment.
            FragmentMain activity =  weakReference.get();
            if (activity == null){
                //Fragment已经回收，无需再处理UI了
                return ;
            }
            //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
            if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)){
                activity.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    currentItem++;
                    // setCurrentItem triggers onPageSelected, which sends MSG_PAGE_CHANGED with
                    // the same position, so currentItem is confirmed by the pager itself.
                    activity.viewPager.setCurrentItem(currentItem);
                    //准备下次播放
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                // Pausing needs no action of its own: the removal of MSG_UPDATE_IMAGE above has
                // already cancelled the pending tick.
                case MSG_KEEP_SILENT:
                    //只要不发送消息就暂停了
                    break;
                // Restarts the timer with a full delay rather than advancing straight away.
                case MSG_BREAK_SILENT:
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    //记录当前的页号，避免播放的时候页面显示不正确。
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the time this screen is visible under
        // the analytics page name "Main".
        MobclickAgent.onPageStart("Main");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Main");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DebugFlag.logBugTracer("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugFlag.logBugTracer("onCreate");
    }


    /**
     * Builds a notice dialog titled with a "not yet open" message. It cannot be cancelled by
     * tapping outside, but the back key still reaches the key listener, which closes any loading
     * dialog and finishes the host activity.
     */
    private void showUpVerDialog() {
        TextView textView = new TextView(getActivity());
        ImageView imageView=new ImageView(getActivity());
        imageView.setImageResource(R.drawable.dingdan_zhifubao);
        textView.setTextSize(14);
        textView.setMaxHeight(350);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂未开放");

        CustomAlertDialogCreater alertDialogCreater = CustomAlertDialogCreater.build(getActivity());
        alertDialogCreater.setView(imageView);
        // The text view is set right after the image view, so what the dialog shows depends on how
        // CustomAlertDialogCreater treats a second setView.
        alertDialogCreater.setTitle("温馨提示").setView(textView);
        alertDialogCreater.setOnPositiveListener(null);
        alertDialogCreater.setPositiveText("我知道了");


        Dialog upVerDialog = alertDialogCreater.create();
        upVerDialog.setCancelable(false);
        upVerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog's default handling does not
                // run. Every other key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UtilDialog.dismissLoadingDialog(getActivity());
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        upVerDialog.show();
    }
}
