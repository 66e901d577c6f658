/*
 * Collects the settlement bank card, its branch and a matching card photo, and submits them
 * through pos_step2. The card field is refilled from server data on every resume. A card-type
 * lookup leads to a branch chosen in SearchBankActivity. A card photo is Base64-encoded and sent
 * for recognition, and the recognized account number must equal the card field before Next
 * submits. A background thread parses city.json into province and city lists for a two-level
 * picker, and every server reply arrives in onReceivedData, keyed by apiId, with a loading dialog
 * shown between request start and end.
 */
package com.ixnezo.shoushua.activity.posAuth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.google.gson.Gson;
import com.ixnezo.shoushua.activity.SearchBankActivity;
import com.ixnezo.shoushua.activity.UpdataInfoActivity;
import com.ixnezo.shoushua.adapter.BankAdapter;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.CameraCard;
import com.ixnezo.shoushua.data.CityBean;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.ZhiHnagData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Base64Util;
import com.ixnezo.shoushua.utils.GetJsonDataUtil;
import com.ixnezo.shoushua.utils.HandBrushImageUtil;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.List;

import myapplication.FileUtil;
import myapplication.camera.CameraActivity;

import org.json.JSONArray;

public class posAuth2Activity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private ImageView auth_account_return;
    private LinearLayout prent_ll;
    private LoadingDialog dialog;
    private UserData userData;
    private TextView pos_auth_card,pos_auth_update,pos_auth_zhihang,pos_auth_adress;
    private ImageView pos_auth_img;
    private TextView pos_auth_next;
    private Spinner banks_sp;
    private List<BankEntity> banks;
    private PosStatusData posStatusData;
    private BranchData branchData;
    private BankEntity entity;
    private BankAdapter adapter;
    /**
     * Set only from the BranchData returned by SearchBankActivity and sent with pos_step2, so it
     * stays null until a branch has been picked.
     */
    private String bank_num;//支行编号
    private String city,province;
    /**
     * Request code for the CameraActivity capture path used below API 26, whose result carries the
     * photo as a Base64 string under "photoStr".
     */
    private static final int REQUEST_CODE_BANKCARD = 110;

    /**
     * Picker data: options1Items holds provinces and options2Items holds the city names of the
     * province at the same index, both filled by initJsonData off the main thread.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<String> bankNameList=new ArrayList<>();
    /**
     * Set on the main thread only when MSG_LOAD_SUCCESS is handled, and ShowPickerView does
     * nothing until then, so the picker never reads half-built lists.
     */
    private boolean isLoaded = false;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private String photoString;
    /**
     * Base64 card photo from either capture path; Next refuses to submit while it is empty.
     */
    private String bankCardString;
    /**
     * Account number recognized from the photo; it is null before a recognition reply and after a
     * failed one, and it must equal the typed card number for Next to submit.
     */
    private String bankCardNum;
    private UtilGetHeadImage mUtilGetHeadImage;
    private String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_auth2);
        // The message is queued on the main looper, so the parsing thread starts only after
        // onCreate returns and initView has run.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        initView();

    }
    private Thread thread;

    /**
     * Created on the main thread, so its messages are handled there; this is how the parsing
     * thread hands completion back so isLoaded is set on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The null check stops a repeated MSG_LOAD_DATA from starting a second parser
                    // that would append duplicate city lists to options2Items.
                    if (thread == null) {
                        Log.i("addr","地址数据开始解析");
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                              initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    Log.i("addr","地址数据获取成功");
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    Log.i("addr","地址数据获取失败");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs on the background thread: it reads city.json, replaces options1Items with the parsed
     * provinces and appends one city list per province to options2Items in the same order, so
     * options2Items.get(i) belongs to province i.
     */
    private void initJsonData() {//解析数据
        //  获取json数据
        String CityData =new GetJsonDataUtil().getJson(this, "city.json");

        ArrayList<CityBean> jsonBean = parseData(CityData);//用Gson 转成实体
        /**
         * 添加城市数据
         */
        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();

            for (int c=0; c<jsonBean.get(i).getCity_list().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCity_list().get(c);
                CityList.add(CityName);//添加城市
            }
                options2Items.add(CityList);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts the JSON array string into CityBean objects with Gson, one element at a time; on a
     * parse error it posts MSG_LOAD_FAILED and returns the elements parsed before the error,
     * possibly an empty list.
     */
    public ArrayList<CityBean> parseData(String result) {//Gson 解析
        ArrayList<CityBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    /**
     * Shows a two-level province/city picker; a selection stores province and city separately and
     * shows them joined in the address field. For example, positions (2, 0) pick the third
     * province and its first city.
     */
    private void ShowPickerView() {// 弹出选择器
        if (!isLoaded) {
            return;
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province= options1Items.get(options1).getPickerViewText();
                // options2Items is indexed by province position first, matching the order in which
                // initJsonData built it.
                city=options2Items.get(options1).get(options2);
                pos_auth_adress.setText(province+city);
            }
        })

                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSubmitText("完成")//确定按钮文字
                .setSubmitColor(Color.parseColor("#FF2D38"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#888888"))//取消按钮文字颜色
                .setTitleText("选择省市")
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();

    }
    private void initView() {
        dialog = new LoadingDialog(this);
        // Ends the activity before any view is bound if the account check fails.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }

        prent_ll=(LinearLayout) findViewById(R.id.prent_ll);
        Utils.fullScreen(this,prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);
        auth_account_return=(ImageView) findViewById(R.id.auth_account_return);
        pos_auth_card=(TextView) findViewById(R.id.pos_auth_card);
        pos_auth_update=(TextView) findViewById(R.id.pos_auth_update);
        pos_auth_zhihang=(TextView) findViewById(R.id.pos_auth_zhihang);
        pos_auth_adress=(TextView) findViewById(R.id.pos_auth_adress);
        pos_auth_img=(ImageView) findViewById(R.id.pos_auth_img);
        pos_auth_next=(TextView) findViewById(R.id.pos_auth_next);
        banks_sp=(Spinner) findViewById(R.id.banks_sp);

        auth_account_return.setOnClickListener(this);
        pos_auth_update.setOnClickListener(this);
        pos_auth_zhihang.setOnClickListener(this);
        pos_auth_adress.setOnClickListener(this);
        pos_auth_img.setOnClickListener(this);
        pos_auth_next.setOnClickListener(this);
        mUtilGetHeadImage=new UtilGetHeadImage(this,pos_auth_img);
        // The bank list requested here fills the spinner, and the same adapter is reused as the
        // choice list when a card's type is neither debit nor credit.
        HandBrushHttpEngine.getInstance().getBanks(this,userData.getSaruNum());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from UpdataInfoActivity, so the
        // settlement card field is refreshed from the server each time a non-null reply arrives.
        HandBrushHttpEngine.getInstance().pos_info(this,userData.getSaruNum());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.auth_account_return:
                finish();
                break;
            case R.id.pos_auth_update:
                // Nothing can be edited until a status reply has supplied the name and ID number
                // passed on.
                if (posStatusData == null) {
                    return;
                }
                intent=new Intent(this,UpdataInfoActivity.class);
                intent.putExtra("name",posStatusData.getName());
                intent.putExtra("idcard",posStatusData.getCertno());

                startActivity(intent);
                break;
            case R.id.pos_auth_zhihang:
                // Spaces are stripped, so a grouped number such as "6222 0000" is looked up as
                // "62220000".
                String card=pos_auth_card.getText().toString().replace(" ","");
                if (TextUtils.isEmpty(card)){
                    UtilDialog.showNormalToast("结算卡号不可为空");
                    return;
                }

                HandBrushHttpEngine.getInstance().zhihangInfo(this,card,userData.getSaruNum());

                break;
            case R.id.pos_auth_adress://地址

                ShowPickerView();//选择省市
                break;
            case R.id.pos_auth_img:
                if (!Utils.isNotFastClick()){
                    return;
                }
               // API 26 and above capture through UtilGetHeadImage; older versions use
               // CameraActivity, which returns under REQUEST_CODE_BANKCARD.
               if (Build.VERSION.SDK_INT > 25) {//8.0及以上
                    mUtilGetHeadImage.captureImageInitialization();
                } else {
                    Intent intent1 = new Intent(posAuth2Activity.this, CameraActivity.class);
                    intent1.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                    intent1.putExtra("contentType", "bankCard");
                    startActivityForResult(intent1, REQUEST_CODE_BANKCARD);
                }
                break;



            case R.id.pos_auth_next:
                // The checks run in order and stop at the first failure: card number, branch text,
                // photo present, then recognized number equal to the typed one.
                String ss=pos_auth_card.getText().toString().replace(" ","");
                if (TextUtils.isEmpty(ss)){
                    UtilDialog.showNormalToast("结算卡号不可为空");
                    return;
                }
                String aa=pos_auth_zhihang.getText().toString().replace(" ","");
                if (TextUtils.isEmpty(aa)){
                    UtilDialog.showNormalToast("支行信息不可为空");
                    return;
                }

                if (TextUtils.isEmpty(bankCardString)){
                    UtilDialog.showNormalToast("请拍摄卡照片");
                    return;
                }
                // The comparison is exact after spaces are removed; a null bankCardNum (no reply
                // yet, or failed recognition) makes it false and blocks submission.
                if (!ss.equals(bankCardNum)){
                    UtilDialog.showNormalToast("请检查拍摄卡片和结算卡是否一致");
                    return;
                }
                // bank_num comes from the branch chosen in SearchBankActivity.
                HandBrushHttpEngine.getInstance().pos_step2(this, userData.getSaruNum(),ss,bank_num);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // An errorId of 1 shows the network dialog and skips all handling of the reply.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        if (apiId== 143){
            if (object!=null){
                // The status reply kept here also supplies the name and ID number for the update
                // screen.
                posStatusData = (PosStatusData) object;
                pos_auth_card.setText(posStatusData.getCardNume());
            }

        }else if (apiId==83){
            if (object!=null){
                CameraCard cameraCard= (CameraCard) object;
                // Result "0" means recognition succeeded; any other result clears bankCardNum, so
                // a number from an earlier photo cannot satisfy the Next check for a new one.
                if (cameraCard.getResult().equals("0")){
                    bankCardNum=cameraCard.getAccNo();
                }else {
                    bankCardNum=null;
                    UtilDialog.showNormalToast(cameraCard.getErrorMsg());
                }

            }
        }else if (apiId==145){
            if (object!=null){
                PosStatusData posStatusData2= (PosStatusData) object;
                // On success it opens posAuth22Activity with fixed extras and finishes, so
                // pressing back does not return to this screen.
                if (posStatusData2.getResult().equals("0")){
                    Intent intent=new Intent(this,posAuth22Activity.class);

                    intent.putExtra("type","0");
                    intent.putExtra("card","");
                    intent.putExtra("phone","");
                    intent.putExtra("other","1");
                    startActivity(intent);
                    finish();
                }else {
                    UtilDialog.showNormalToast(posStatusData2.getErrorMsg());
                }

            }
        }else if (apiId==5){

            if (object!=null){
                // The list is kept because the fallback bank dialog indexes into it by position.
                banks= (List<BankEntity>) object;
                adapter=new BankAdapter(this,banks);
                banks_sp.setAdapter(adapter);
            }else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }else if (apiId==69){
            if (object!=null){
                ZhiHnagData zhiHnagData= (ZhiHnagData) object;
                if(!zhiHnagData.equals(null)) {
                    // Debit cards go straight to branch search with the bank id from the reply;
                    // credit cards are refused with a toast; any other type lets the user pick a
                    // bank from the loaded list, and that bank's head-office number becomes
                    // bankId.
                    if (zhiHnagData.getCardType().equals("DEBIT_CARD")) {//添加银行卡
                        bankId = zhiHnagData.getBankId();
                        Intent intent1 = new Intent();
                        intent1.putExtra("bankId", zhiHnagData.getBankId());
                        intent1.setClass(this, SearchBankActivity.class);
                        // Request code 1 is what onActivityResult matches to read back the chosen
                        // branch.
                        startActivityForResult(intent1, 1);//设置所需要的请求码。
                    } else if (zhiHnagData.getCardType().equals("CREDIT_CARD")) {
                        UtilDialog.showNormalToast("该卡号是信用卡号！");
                    } else {
                        AlertDialog.Builder builder =new AlertDialog.Builder(this);
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is a position in the adapter, which wraps this same banks
                                // list, so it indexes banks directly.
                                entity=banks.get(which);
                                bankId=entity.getBankHeadOfficeNum();
                                Intent intent1 = new Intent();
                                intent1.putExtra("bankId", bankId);
                                intent1.setClass(posAuth2Activity.this, SearchBankActivity.class);
                                startActivityForResult(intent1, 1);
                            }
                        });
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                }else {
                    AlertDialog.Builder builder =new AlertDialog.Builder(this);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            entity=banks.get(which);
                            bankId=entity.getBankHeadOfficeNum();
                            Intent intent1 = new Intent();
                            intent1.putExtra("bankId", bankId);
                            intent1.setClass(posAuth2Activity.this, SearchBankActivity.class);
                            startActivityForResult(intent1, 1);
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                }


            }else {
                UtilDialog.showNormalToast("不支持的结算卡，请更换结算卡！");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraActivity path: the Base64 photo is decoded for display and sent for recognition,
        // and the recognized number arrives later in the CameraCard reply.
        if ((requestCode == REQUEST_CODE_BANKCARD) && (resultCode == RESULT_OK)) {
           if (data!=null){
                bankCardString = data.getStringExtra("photoStr");
                pos_auth_img.setImageBitmap(Base64Util.convertStringToIcon(bankCardString));
                HandBrushHttpEngine.getInstance().camera_card(this,userData.getSaruNum(),bankCardString);
           }

        }else if (requestCode==1&&resultCode==-1){// 传ID回来，获取是哪个支行

            if (data!=null){
                // A resultCode of -1 equals RESULT_OK; the branch number kept here is what
                // pos_step2 sends, and the branch name fills the field that Next checks.
                branchData =          data.getParcelableExtra(BranchData.class.getName());
                DebugFlag.logBugTracer(branchData.getBankBranchName()+"：支行信息");
                bank_num=branchData.getBankBranchNum();
                DebugFlag.logBugTracer(bank_num+"：支行信息ID");
                pos_auth_zhihang.setText(branchData.getBankBranchName());
            }
        }else if (requestCode==113&&resultCode==RESULT_OK){
            // Request 113 path: the photo is read from the file at UtilGetHeadImage.photoPath,
            // scaled down to at most 600 px high, shown, and re-encoded to Base64 for recognition.
            photoString = UtilGetHeadImage.photoPath;
            //图片解析成Bitmap对象
            if (TextUtils.isEmpty(photoString)){
                return;
            }
            BitmapFactory.Options options=new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the sample size can be chosen without
            // allocating the full image.
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(photoString,options);
            options.inJustDecodeBounds=false;
            // sampled down only as far as the height stays at least the 600 target
            options.inSampleSize=Math.max(1,options.outHeight/600);
            // For example, a 4000 px high photo gives inSampleSize 6, which the decoder rounds
            // down to the power of two 4, so about 1000 px of height is decoded.
            Bitmap bitmap=BitmapFactory.decodeFile(photoString,options);
            if (bitmap == null){
                return;
            }
            float realWidth=bitmap.getWidth();
            int w= bitmap.getWidth();
            int h= bitmap.getHeight();
            Matrix matrix=new Matrix();
            float scaleWidth=realWidth/w;
            float scaleH=600f/h;
            // scaleWidth is always 1 because realWidth equals w, so scale is min(600/h, 1) and
            // images are only shrunk, never enlarged. A 1000 px decode gets 0.6 and ends 600 px
            // high, while a 480 px one keeps scale 1.
            float scale=(scaleH<scaleWidth?scaleH:scaleWidth);
            matrix.postScale(scale,scale);
            Bitmap newBitmap=Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);
            // createBitmap can return the source itself when nothing changes, so the source is
            // recycled only when a new bitmap was made; recycling the shared one would break the
            // displayed image.
            if (newBitmap != bitmap) {
                bitmap.recycle();
            }
            // 显示图片
            pos_auth_img.setImageBitmap(newBitmap);
            //转64时 newBitmap可直接用
            bankCardString =  Base64.encodeBytes(HandBrushImageUtil.compressImageToByteArray1(newBitmap));
            // Sends the same recognition request as the CameraActivity path, so both capture paths
            // end in the same CameraCard reply handling.
            HandBrushHttpEngine.getInstance().camera_card(this,userData.getSaruNum(),bankCardString);
        }

    }
}
