/*
 * Collects the settlement card details for an account: the name and ID number passed in the
 * starting intent, a typed card number, a province and city, a head-office bank and a branch.
 * initView starts two lookups, one for the bank list and one for provinces. Cities are fetched
 * only when the city field is tapped after a province is chosen, and the city picker opens only
 * once that list arrives. The choices land in fields shared by the click handlers and dialogs
 * (province_id, city_id, bankId), and the submit step sends them to the server. A successful
 * submit hands back RESULT_OK with the original intent and closes the screen.
 */
package com.ixnezo.shoushua.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.BankAdapter;
import com.ixnezo.shoushua.adapter.CityAdapter;
import com.ixnezo.shoushua.adapter.ProvinceAdapter;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.CityData;
import com.ixnezo.shoushua.data.ProvinceData;
import com.ixnezo.shoushua.data.UpdataInfoData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.List;

public class UpdataInfoActivity extends BaseActionBarActivity implements
		View.OnClickListener, HttpEngine.DataListener {

	private TextView info_idCard;
	private EditText info_cardNum;
	private Spinner banks_sp;
	private TextView bankName;
	private Button submit_bt_next;
	private String name, idCardNum, bank_num;
	// 银行信息列表
	private List<BankEntity> banks;
	private BankAdapter adapter;
	private BranchData branchData;
	private UserData userData;
	private TextView info_name;
	private LoadingDialog dialog;
	private LinearLayout prent_ll;
	private ImageView return_btn;
	private TextView bank_choice_btn;
	private LinearLayout choice_bank_ll;
	private TextView info_province;
	private TextView province_tv;
	private TextView info_city;
	private TextView city_tv;
	private Dialog provinceDialog;
	private Dialog cityDialog;
	private int city_id, province_id;
	// 省份信息
	private ProvinceAdapter proAdapter;
	private ArrayList<ProvinceData> provinceDatas;
	private ProvinceData provinceData;
	// 城市信息
	private ArrayList<CityData> cityDatas;
	private CityData cityData;
	private CityAdapter cityAdapter;
	private BankEntity entity;
	private String bankId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_info);
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// This runs before initView, so no request that uses userData's number is sent for an
		// account that fails the check.
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
			return;
		}
		initView();
	}

	// 初始化界面view
	private void initView() {
		dialog = new LoadingDialog(this);
		info_name = (TextView) findViewById(R.id.info_name);
		info_idCard = (TextView) findViewById(R.id.info_idCard);
		info_cardNum = (EditText) findViewById(R.id.info_cardNum);
		info_province = (TextView) findViewById(R.id.info_province);
		province_tv = (TextView) findViewById(R.id.province_tv);
		info_city = (TextView) findViewById(R.id.info_city);
		city_tv = (TextView) findViewById(R.id.city_tv);
		banks_sp = (Spinner) findViewById(R.id.banks_sp);
		bank_choice_btn = (TextView) findViewById(R.id.bank_choice_btn);
		choice_bank_ll = (LinearLayout) findViewById(R.id.choice_bank_ll);
		bankName = (TextView) findViewById(R.id.bankName);
		zhihang_name_ll = (LinearLayout) findViewById(R.id.zhihang_name_ll);
		submit_bt_next = (Button) findViewById(R.id.submit_bt_next);
		submit_bt_next.setOnClickListener(this);
		province_tv.setOnClickListener(this);
		city_tv.setOnClickListener(this);
		choice_bank_ll.setOnClickListener(this);
		bankName.setOnClickListener(this);
		prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
		fullScreen(this, prent_ll);
		NoticeUtils.setStatusTextColor(true, this);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);

		// The name and ID number come only from the starting intent and are shown as plain text.
		// If an extra is missing, the field stays empty, and the submit checks then refuse it.
		name = getIntent().getStringExtra("name");
		idCardNum = getIntent().getStringExtra("idcard");
		HandBrushHttpEngine.getInstance()
				.getBanks(this, userData.getSaruNum());
		HandBrushHttpEngine.getInstance().queryProvince(this);
		info_name.setText(name);
		info_idCard.setText(idCardNum);

	}

	private LinearLayout zhihang_name_ll;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.province_tv:
			toastProvinceDialog();
			break;
		case R.id.city_tv:
			// The city lookup needs a chosen province because the province id is its query
			// argument. The picker itself is opened later from onReceivedData, when the city list
			// arrives.
			if (provinceData == null) {
				UtilDialog.showNormalToast("请先选择省份！");
				return;
			}
			HandBrushHttpEngine.getInstance().queryCity(this,
					String.valueOf(provinceData.getProvince_id()));
			break;
		case R.id.choice_bank_ll:
			// The bank list is shown through the same adapter the spinner uses. The chosen entry's
			// head-office number becomes bankId, which both the branch search and the submit
			// request depend on.
			new AlertDialog.Builder(this)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							entity = banks.get(which);
							bank_choice_btn.setText(entity.getBankHeadOfficeName());
							bankId = entity.getBankHeadOfficeNum();
						}
					}).setCancelable(true).create().show();
			break;
		case R.id.bankName:
			// The branch search needs a head-office bank. Its number is passed to
			// SearchBankActivity, and the result comes back in onActivityResult under request code
			// 1.
			if(TextUtils.isEmpty(bankId)){
				UtilDialog.showNormalToast("请选择银行");
				return;
			}
			 
			Intent intent1 = new Intent();
			intent1.putExtra("bankId", bankId);
			intent1.setClass(this, SearchBankActivity.class);
			startActivityForResult(intent1, 1);
			break;
		case R.id.submit_bt_next:
			// Each check strips spaces first, so a value made only of spaces counts as empty. For
			// example, a typed card "6222 0000" is checked and sent as "62220000".
			String idCard = info_idCard.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(idCard)) {
				UtilDialog.showNormalToast("身份证信息不可为空！");
				return;
			}
			String cardNum = info_cardNum.getText().toString()
					.replace(" ", "");
			if (TextUtils.isEmpty(cardNum)) {
				UtilDialog.showNormalToast("结算卡号不可为空！");
				return;
			}
			String name = info_name.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(name)) {
				UtilDialog.showNormalToast("姓名不可为空！");
				return;
			}
			// This check reads the label set by the bank dialog, not bankId itself.
			String bank = bank_choice_btn.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(bank)) {
				UtilDialog.showNormalToast("无法获取到银行列表！！");
				return;
			}
			// The province and city ids are sent as their int values even if no choice was made,
			// so an untouched field goes out as "0".
			HandBrushHttpEngine.getInstance().updataInfo(this, String.valueOf(province_id),
					String.valueOf(city_id), cardNum, bankId,
					userData.getSaruNum());
			break;
		default:
			break;
		}
	}

	/**
	 * A fresh dialog is built on every call from the current cityDatas. Picking a row stores the
	 * city and its id, then closes the dialog.
	 */
	private void toastCityDialog() {
		cityDialog = new Dialog(this);
		View content = LayoutInflater.from(this).inflate(
				com.velvovik.library.R.layout.listview, null);
		cityDialog.setContentView(content);
		cityDialog.setTitle("选择城市");
		ListView listView = (ListView) content.findViewById(R.id.list);
		cityAdapter = new CityAdapter(this, cityDatas);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityData = cityDatas.get(position);
				info_city.setText(cityData.getCity_name());
				city_id = cityData.getCity_id();
				cityDialog.dismiss();
			}
		});
		cityDialog.show();
	}

	/**
	 * The province picker is built from provinceDatas as loaded at start. Picking a province also
	 * clears the city label, cityData and city_id, so a city from the old province cannot be
	 * submitted with the new one.
	 */
	private void toastProvinceDialog() {
		provinceDialog = new Dialog(this);
		View content = LayoutInflater.from(this).inflate(
				com.velvovik.library.R.layout.listview, null);
		provinceDialog.setContentView(content);
		provinceDialog.setTitle("选择省份");
		ListView listView = (ListView) content.findViewById(R.id.list);
		proAdapter = new ProvinceAdapter(this, provinceDatas);
		listView.setAdapter(proAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				provinceData = provinceDatas.get(position);
				info_province.setText(provinceData.getProvince_name());
				province_id = provinceData.getProvince_id();
				info_city.setText("");
				cityData = null;
				city_id = 0;
				provinceDialog.dismiss();
			}
		});
		provinceDialog.show();
	}

	// 网络请求结果处理
	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// An error id of 1 means a lost connection, and handling stops before any payload is read.
		if (errorId == 1) {
			UtilDialog.showNetDisconnectDialog();
			return;
		}
		// Id 60 carries an UpdataInfoData. Result "0" shows the server message, hands back
		// RESULT_OK and closes the screen, while any other result only shows the message. A null
		// payload here is treated as an expired login and signs the user out.
		if (apiId == 60) {
			if (object != null) {
				UpdataInfoData updataInfoData = (UpdataInfoData) object;
				if (updataInfoData.getResult().equals("0")) {
					UtilDialog.showNormalToast(updataInfoData.getErrorMsg());
					setResult(RESULT_OK, getIntent());
					finish();
				} else {
					UtilDialog.showNormalToast(updataInfoData.getErrorMsg());
				}
			} else {
				UtilDialog.showNormalToast("登录超时，请重新登录");
				HandBrushUtil.signOut(this);
			}
		} else if (apiId == 5) {
			// Id 5 carries the bank list. It fills the spinner and also builds the adapter that
			// the bank dialog reuses.
			if (object != null) {
				banks = (List<BankEntity>) object;
				adapter = new BankAdapter(this, banks);
				banks_sp.setAdapter(adapter);
			} else {
				UtilDialog.showNormalToast("连接服务器失败！");
			}
		} else if (apiId == 28) {
			if (object != null) {
				ArrayList<ProvinceData> data = (ArrayList<ProvinceData>) object;
				// An empty province list is not stored, so provinceDatas keeps whatever value it
				// held before.
				if (data.size() > 0) {
					provinceDatas = data;
				} else {
					UtilDialog.showNormalToast("未查询到任何省市！");
				}
			} else {
				UtilDialog
						.showNormalToast(com.velvovik.library.R.string.tip_connect_server_failed);
			}
		} else if (apiId == 29) {
			if (object != null) {
				ArrayList<CityData> data = (ArrayList<CityData>) object;
				// Only a non-empty city list opens the picker. Each arrival replaces cityDatas and
				// builds a new dialog.
				if (data.size() > 0) {
					cityDatas = data;
					toastCityDialog();
				} else {
					UtilDialog.showNormalToast("未查询到任何省市！");
				}
			} else {
				UtilDialog
						.showNormalToast(com.velvovik.library.R.string.tip_connect_server_failed);
			}
		}

	}

	@Override
	public void onRequestStart(int apiId) {
		// The loading dialog is shown only for id 60 and cannot be dismissed by touching outside
		// it. onRequestEnd closes it for the same id.
		if (apiId == 60) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	public void onRequestEnd(int apiId) {
		if (apiId == 60) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This handles the branch search started with request code 1. The branch comes back as a
		// Parcelable stored under the BranchData class name, and its name replaces the branch
		// label text.
		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
			if (data != null) {
				branchData = data
						.getParcelableExtra(BranchData.class.getName());
				DebugFlag.logBugTracer(branchData.getBankBranchName()
						+ "：支行信息");
				bank_num = branchData.getBankBranchNum();
				DebugFlag.logBugTracer(bank_num + "：支行信息ID");
				bankName.setText(branchData.getBankBranchName());
			}
		}
	}

}
