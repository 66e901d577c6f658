/*
 * Lets the user choose a province, a city and an industry type for a card payment, then submits
 * the order and opens the returned payment page in TestWebActivity. initView at once requests the
 * province list (id 134) and the industry types (id 137). Tapping the province row opens a picker
 * over the loaded names. Tapping the city row requests cities for the chosen province (id 135),
 * and that reply opens a second picker. The choices are held in shared fields: provinceCd drives
 * the city request, while city_id, province_id and code are sent by the submit request (id 136).
 * All replies arrive in onReceivedData, and the loading dialog is shown only around the submit.
 */
package com.ixnezo.shoushua.activity.facePay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.CityAdapter;
import com.ixnezo.shoushua.adapter.FaceListAdapter;
import com.ixnezo.shoushua.adapter.ProvinceAdapter;
import com.ixnezo.shoushua.data.CityData;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.HyTypeData;
import com.ixnezo.shoushua.data.ProvinceData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class FaceCityActivity extends BaseActionBarActivity implements HttpEngine.DataListener{

    private TextView face_amount;
    private ImageView return_btn;
    private LinearLayout prent_ll;
    private TextView face_bind_code;
    private ImageView nocard_new_img;
    private TextView face_submit;
    private TextView info_province;
    private TextView info_city;
    private ListView face_list;
    private String cardnum;
    private String amount;
    private String bankName;
    private Dialog provinceDialog;
    private ArrayList<ProvinceData> provinceDatas;
    private ArrayList<String> provinceStr = new ArrayList<>();
    private ArrayList<CityData> cityDatas;
    private ArrayList<String> cityStr = new ArrayList<>();
    private UserData userData;
    /**
     * Industry code of the tapped list row. It starts empty, so submit refuses until a row is
     * picked.
     */
    private String code = "";
    private LinearLayout face_province_ll;
    private LinearLayout face_city_ll;
    /**
     * Province code from the province picker. It stays null until a province is picked, and while
     * null the city row only shows a toast.
     */
    private String provinceCd;
    private LoadingDialog dialog;
    private ArrayList<HyTypeData> hyTypeData;
    private FaceListAdapter adapter;
    private Dialog cityDialog;
    private ProvinceAdapter proAdapter;
    private CityAdapter cityAdapter;
    private ProvinceData provinceData;
    private CityData cityData;
    /**
     * Both are taken from the chosen CityData, so they are set only once a city is picked.
     * province_id comes from the city record, not from the province picker.
     */
    private String province_id;
    private String city_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_city);
        initView();
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        //请求省份数据
        HandBrushHttpEngine.getInstance().face_province(FaceCityActivity.this);
        //请求行业类型
        HandBrushHttpEngine.getInstance().face_hytype(FaceCityActivity.this);

        // cardnum must be present, because its length is read below to build the card label.
        cardnum = getIntent().getStringExtra("cardnum");
        amount = getIntent().getStringExtra("amount");
        bankName = getIntent().getStringExtra("bankName");

        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        face_amount = (TextView) findViewById(R.id.face_amount);
        nocard_new_img = (ImageView) findViewById(R.id.nocard_new_img);
        face_bind_code = (TextView) findViewById(R.id.face_bind_code);
        face_submit = (TextView) findViewById(R.id.face_submit);

        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);

        info_province = (TextView) findViewById(R.id.info_province);
        info_city = (TextView) findViewById(R.id.info_city);
        face_list = (ListView) findViewById(R.id.face_list);
        face_province_ll = (LinearLayout) findViewById(R.id.face_province_ll);
        face_city_ll = (LinearLayout) findViewById(R.id.face_city_ll);

        face_amount.setText("￥"+amount);
        // Shows only the last four characters when the number is longer. For "6222020012345678"
        // (16 characters), substring(12, 16) gives "5678", displayed as bankName + "(5678)". A
        // number of four or fewer characters is shown whole.
        if(cardnum.length()>4){
            String str = cardnum.substring(cardnum.length()-4,cardnum.length());
            face_bind_code.setText(bankName + "("+str+")");
        }else{
            face_bind_code.setText(bankName + "("+cardnum+")");
        }
        Utils.cardImg(bankName,nocard_new_img);



        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These three rows are routed to this activity's onClick below.
        face_province_ll.setOnClickListener(this);
        face_city_ll.setOnClickListener(this);
        face_submit.setOnClickListener(this);

        face_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row as selected in the adapter and redraws the list. hyTypeData is the
                // same list given to the adapter, so position indexes it directly.
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                code = hyTypeData.get(position).getCode();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.face_province_ll:
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // A picker is built on each tap over provinceStr. Choosing a province stores its
                // code and clears the shown city, so the user has to pick a city again for the new
                // province.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(FaceCityActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        provinceCd = provinceDatas.get(options1).getProvinceCd();
                        String tx = provinceDatas.get(options1).getProvince_name();
                        info_province.setText(tx);
                        info_city.setText("");

                    }
                })
                        .setSubCalSize(20)
                        .setSubmitColor(Color.BLUE)
                        .setCancelColor(Color.BLUE)
                        .setTextColorCenter(Color.BLACK)
                        .build();
                pvOptions.setPicker(provinceStr); //一级选择器
                pvOptions.show();
                break;
            case R.id.face_city_ll:
                // Cities are fetched again for the chosen province on every tap. The picker opens
                // only when reply 135 arrives.
                if(provinceCd == null){
                    UtilDialog.showNormalToast("请先选择省份！");
                    return;
                }
                HandBrushHttpEngine.getInstance().face_city(FaceCityActivity.this,provinceCd);
                break;
            case R.id.face_submit:

                // Spaces are stripped before the empty check, so a label of only spaces counts as
                // unselected. The checks run city, then province, then industry, and the first
                // failure shows its toast and stops.
                String city = info_city.getText().toString().replace(" ", "");
                if(TextUtils.isEmpty(city)){
                    UtilDialog.showNormalToast("请选择城市！");
                    return;
                }

                String proClearStr = info_province.getText().toString().replace(" ", "");
                if(TextUtils.isEmpty(proClearStr)){
                    UtilDialog.showNormalToast("请选择省份！");
                    return;
                }

                if(TextUtils.isEmpty(code)){
                    UtilDialog.showNormalToast("请选择行业！");
                    return;
                }
                //请求数据
                HandBrushHttpEngine.getInstance().face_submit(this,userData.getSaruNum(),cardnum,String.valueOf(Math.round(Double.parseDouble(amount)*100)),province_id,city_id,code);
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // 断网情况下的处理
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        // For request ids 134 to 137, a null result is treated as an expired login: a toast is
        // shown and the user is signed out.
        switch (apiId) {
            case 134:
                if(object != null){

                    ArrayList<ProvinceData> data = (ArrayList<ProvinceData>)object;
                    // An empty list keeps the previous provinceDatas and only shows a toast.
                    if(data.size()>0){
                        provinceDatas = data;
                        // Names are appended in list order, so a picker index options1 also
                        // indexes provinceDatas.
                        for (int i = 0; i < provinceDatas.size(); i++) {
                            provinceStr.add(provinceDatas.get(i).getProvince_name());
                        }
                    }else{
                        UtilDialog.showNormalToast("未查询到任何省市！");
                    }
                }else{
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(FaceCityActivity.this);
                }
                break;

            case 135:
                if(object != null){
                    ArrayList<CityData> data = (ArrayList<CityData>)object;
                    if(data.size()>0){
                        cityDatas = data;
                        // Cleared first because cities are requested again on every tap of the
                        // city row. Without the clear, old names would pile up and picker indexes
                        // would no longer match cityDatas.
                        cityStr.clear();
                        for (int i = 0; i < cityDatas.size(); i++) {
                            cityStr.add(cityDatas.get(i).getCity_name());
                        }
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(FaceCityActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // The picker index selects from cityDatas, which lines up with
                                // cityStr as built above.
                                info_city.setText(cityDatas.get(options1).getCity_name());
                                city_id = cityDatas.get(options1).getCityCd();
                                province_id = String.valueOf(cityDatas.get(options1).getProvinceId());

                            }
                        })
                                .setSubCalSize(20)
                                .setSubmitColor(Color.BLUE)
                                .setCancelColor(Color.BLUE)
                                .setTextColorCenter(Color.BLACK)
                                .build();
                        pvOptions.setPicker(cityStr); //一级选择器
                        pvOptions.show();
                    }else{
                        UtilDialog.showNormalToast("未查询到任何省市！");
                    }
                }else{
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(FaceCityActivity.this);
                }

                break;

            case 136:
                if(object != null){
                    FacePayData facePayData = (FacePayData) object;
                    // A result of "0" means success. code_url is URL-decoded as UTF-8 twice: once
                    // for the debug log and once for the intent.
                    if(facePayData.getResult().equals("0")){
                        try {
                            DebugFlag.logBugTracer(URLDecoder.decode(facePayData.getCode_url(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent mIntent = new Intent(this,TestWebActivity.class);

                        try {
                            // The decoded value goes to TestWebActivity as "html_val". If decoding
                            // throws, the exception is printed and this screen stays open without
                            // navigating.
                            mIntent.putExtra("html_val", URLDecoder.decode(facePayData.getCode_url(), "UTF-8"));
                            startActivity(mIntent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{
                        UtilDialog.showNormalToast(facePayData.getErrorMsg());
                    }
                }else{
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(FaceCityActivity.this);
                }
                break;

            case 137:
                if(object != null){
                    hyTypeData = (ArrayList<HyTypeData>)object;
                    // A new adapter is built for each reply over the received list, which the item
                    // click handler also reads by position.
                    adapter = new FaceListAdapter(this,hyTypeData);
                    face_list.setAdapter(adapter);
                    Utils.setListViewHeightBasedOnChildren(face_list);
                }else{
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(FaceCityActivity.this);
                }

                break;

        }
    }

    @Override
    public void onRequestStart(int apiId) {
        switch (apiId) {
            case 136:
                // Only the submit request shows the loading dialog, and it cannot be dismissed by
                // tapping outside. The province, city and industry requests run without it.
                // onRequestEnd hides it for the same id.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        switch (apiId) {
            case 136:
                dialog.dismiss();
                break;
        }
    }
}
