package com.ixnezo.shoushua.net;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.TdTypeData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP engine: API ids and server paths, the singleton accessor, a drawable-to-bitmap
 * helper, the user data getter, and request methods that run in background tasks.
 */
public class HandBrushHttpEngine extends HttpEngine{

	private static HandBrushHttpEngine instance = null;

	private UserData userData;

	public synchronized static HandBrushHttpEngine getInstance() {

		if (instance == null) {
			instance = new HandBrushHttpEngine();
		}

		return instance;
	}

	public UserData getUserData(){
		if(userData == null){
			userData = HandBrushUtil.getUserInfoData();
		}
		return userData;
	}

	public static final int API_ID_SIGN_IN = 3;
	public static final int API_ID_REGIST = 4;
	/**获取银行列表 **/
	public static final int API_ID_GET_BANKS = 5;
	/**银行卡流水查询 **/
	public static final int API_ID_BANK_CARD_WATER = 8;

	/**修改密码 **/
	public static final int API_ID_MODIFY_PASSWORD = 10;

	/** 判断是否实名认证 **/
	public static final int API_ID_ACCOUNT_IF_AUTH = 11;

	/**查询联行号 **/
	public static final int API_ID_SEARCH_BANK = 12;

	/**获取验证码 **/
	public static final int API_ID_OBTAIN_PHONE_VERIFY = 14;
	/**已验证的验证码 **/
	public static final int API_ID_COMPARE_AUTH_CODE = 15;
	/**已验证后重置密码 **/
	public static final int API_ID_RESET_PASS = 16;
	/**无卡交易提交支付（以及获取验证码） **/
	public static final int API_ID_NO_CARD_COMMIT_PAY = 17;

	/** 获取省 **/
	public static final int API_ID_QUERY_PROVINCE = 28;
	/** 获取城市 **/
	public static final int API_ID_QUERY_CITY = 29;
	/** 身份验证 **/
	public static final int API_ID_VERIFICATION_IDCARD = 33;

	/** 个人信息 **/
	public static final int API_ID_MYINFO = 38;
	public static final int API_ID_SUCCESS_DINGDAN = 42;

	 /**获取绑定卡支持的银行卡列表**/
	public static final int API_ID_GETCARDINFO = 48;
    /**绑定银行卡**/
	public static final int API_ID_INSERTCARDINFO= 49;
     /**解除绑定银行卡**/
	public static final int API_ID_DELETECARDINFO = 50;

	/**流水详情**/
	public static final int API_ID_CONSUMERDETAIL = 52;
	/**更多页面数据**/
	public static final int API_ID_MOREINFO = 55;
	/**系统消息***/
	public static final int API_ID_MAINMESSAGE = 56;
	/**改变系统消息为已读***/
	public static final int API_ID_READ_MAINMESSAGE = 57;
	/**修改储蓄卡信息**/
	public static final int API_ID_UPDATA_INFO = 60;

	/**获取版本号**/
	public static final int API_ID_GET_VERSIONCODE = 62;
	public static final int API_ID_AUTH_INFO = 63;
	public static final int API_ID_AUTH_IMG = 64;

	/***现金流水**/
	public static final int API_ID_CASH_FEELIST = 67;
	/**我的 资金管理 直接到账 转手机**/
	public static final int API_ID_ZHIHANG = 69;

	/**蜂巢消息***/
	public static final int API_ID_HOME_MESSAGE = 71;
	/**蜂巢消息设置已读***/
	public static final int API_ID_MESSAGE_READED = 72;
	/**蜂巢未读消息数***/
	public static final int API_ID_MESSAGE_COUNT = 73;
	/**蜂巢消息全部已读***/
	public static final int API_ID_MESSAGE_READALL = 74;

	/**推屏状态***/
	public static final int API_ID_PUSH_STATE = 76;
	/**设置推屏状态***/
	public static final int API_ID_PUSH_ON_OFF = 77;
	/**持卡人免费交易开关状态***/
	public static final int API_ID_NOCARD_STATE = 79;
	/**准备拍照身份证***/
	public static final int API_ID_CAMERA_IDCARD = 82;
	/**准备拍照借记卡***/
	public static final int API_ID_CAMERA_CARD = 83;

	public static final int API_ID_CHOOSE_PAY_LIST = 93;
	public static final int API_ID_RECEIVE_REDBAG = 96;
	public static final int API_ID_HOME_MESSAGE_COUNT = 97;
	public static final int API_ID_RECOMM_SHARE = 99;
	public static final int API_ID_MAIN_BANNER = 102;
	public static final int API_ID_MAIN_POS = 104;
	public static final int API_ID_MAIN_REDBAG_MESSAGE = 106;
	public static final int API_ID_UPDATE = 107;
	public static final int API_ID_QUERY_CREDIT_CARD = 109;
	public static final int API_ID_NEW_NOCARD_ADD = 110;
	public static final int API_ID_NEW_NOCARD_LIST_DE = 111;
	public static final int API_ID_FRAGMENT_RECOMM = 113;
	public static final int API_ID_MY_CUSTOMER = 114;
	public static final int API_ID_MAIN_SHOP = 119;
	public static final int API_ID_CUSTOMER_XINZENG = 120;
	public static final int API_ID_NEW_NOCARD_LIST_XE = 120;
	public static final int API_ID_QRCODE = 122;
	public static final int API_ID_MYSELF_CUSTOMER_DETAILS = 123;
	public static final int API_ID_MYSELF_TRANS = 124;
	public static final int API_ID_MYSELF_SEARCH = 125;
	public static final int API_ID_MYSELF_CUSTOMER_ITEM = 126;
	public static final int API_ID_NEWS = 127;

	/**获取权限状态**/
	public static final int API_ID_AUTH_STATE = 128;
	/**获取权限状态**/
	public static final int API_ID_AUTH_STATE_IDCARD = 129;
	/**获取权限状态**/
	public static final int API_ID_AUTH_STATE_FACE = 130;

	/**获取初始状态**/
	public static final int API_ID_FACE_BIND_STATUS = 131;
	/**发送验证短信**/
	public static final int API_ID_FACE_SMS = 132;
	/**提交验证短信**/
	public static final int API_ID_FACE_SMS_SUBMIT = 133;
	/**获取省**/
	public static final int API_ID_FACE_PROVINCE = 134;
	/**获取城市**/
	public static final int API_ID_FACE_CITY = 135;
	/**绑定提交**/
	public static final int API_ID_FACE_SUBMIT = 136;
	/**获取行业**/
	public static final int API_ID_FACE_HYTYPE = 137;

	public static final int API_ID_AUTH_CODE = 138;
	public static final int API_ID_AUTH_FACE = 139;
	public static final int API_ID_AUTH_SUM = 140;
	public static final int API_ID_AUTH_CARD = 141;



	/**pos状态判断**/
	public static final int API_ID_POS_AUTH_STATUS = 142;
	/**POS实名信息**/
	public static final int API_ID_POS_AUTH_INFO = 143;
	/**提交POS实名信息**/
	public static final int API_ID_POS_AUTH_STEP1 = 144;
	/**提交POS银行卡信息**/
	public static final int API_ID_POS_AUTH_STEP2 = 145;
	/**提交pos工作信息**/
	public static final int API_ID_POS_AUTH_STEP3 = 146;
	/**提交pos状态**/
	public static final int API_ID_POS_AUTH_STEP4 = 147;
	public static final int API_ID_POS_AUTH_STEP22 = 149;
	public static final int API_ID_POS_AUTH_STEPSMS22 = 150;
	/**获取自定义界面url**/
	public static final int API_ID_LOGIN_URL = 148;

	public static final int API_ID_NEW_NOCARD_ADD1 = 151;
	/**直营上传身份证**/
	public static final int API_ID_CAMERA_IDCARD_BACK = 121;
	public static final int API_ID_TD_TYPE = 152;



	public static String URL_API_SERVER = "http://203.0.113.10:7083";

	public static String PATH = "/html/share/index.html?phone=";
	public static String NOCARD_PATH = "/html/freecard/index.html?";
	public static String IMAGE_PATH = "https://m.brushpay.example:8888/mobile/images/icon_app.png";
	public static String URL_API_SIGN_IN = "/v7/usr/signIn/signIn";
	public static String URL_API_REGIST = "/v7/usr/register/register";
	public static String URL_API_GET_BANKS = "/sys/bank/list.html";
	public static String URL_API_BANK_CARD_WATER = "/pay-PhonePospInterface/BankCardConsumerWater";
	public static String URL_API_MODIFY_PASSWORD = "/usr/updatePass.html";

	public static String URL_API_ACCOUNT_IF_AUTH = "/v7/usr/signIn/certState";
	public static String URL_API_SEARCH_BANK = "/sys/bank/bankBranchNum.html";
	public static String URL_API_OBTAIN_PHONE_VERIFY = "/sms/send/verifyCode.html";
	public static String URL_API_RESET_PASS = "/usr/resetPass.html";
	public static String URL_API_NO_CARD_COMMIT_PAY = "/trans/freecard/v2/sms.html";
	public static String URL_API_NO_CARD_GET_VERSIONCODE = "/trans/freecard/v2/charge.html";

	public static String URL_API_QUERY_PROVINCE = "/sys/provinceAndCity/provinceList.html";
	public static String URL_API_QUERY_CITY = "/sys/provinceAndCity/cityList.html";
	public static String URL_API_VERIFICATION_IDCARD = "/pay-PhonePospInterface/IdCardCheckServlet";

	public static String URL_API_MYINFO = "/usr/accountInfo.html";
	public static String URL_API_SUCCESS_DINGDAN = "/bill/myOrder/list.html";
	public static String URL_API_GETCARDINFO = "/v6/usr/creditCardList/getCreditCardNew1";
	public static String URL_API_INSERTCARDINFO = "/usr/insertCreditCard.html";
	public static String URL_API_DELETECARDINFO = "/usr/deleteCreditCard.html";
	public static String URL_API_CONSUMERDETAIL = "/bill/myOrder/orderDetail.html";
	public static String URL_API_MOREINFO = "/usr/my/myMy2.html";
	public static String URL_API_MAINMESSAGE = "/msg/notify/list.html";
	public static String URL_API_READ_MAINMESSAGE = "/pay-PhoneInterface/changeRBNotify.do";
	public static String URL_API_UPDATA_INFO = "/usr/debitCard/updateDebitCard.html";

	public static String URL_API_AUTH_INFO = "/usr/v7/verify/baseInfoNew";
	public static String URL_API_AUTH_IMG = "/usr/v7/verify/takePhoto";
	public static String URL_API_AUTH_STATE = "/usr/verify/judgeBaseInfo";
	public static String URL_API_AUTH_STATE_IDCODE= "/usr/verify/certUpdate";
	public static String URL_API_AUTH_STATE_FACE= "/usr/verify/faceUpdate";

	public static String URL_API_CASH_FEELIST = "/usr/cashFeeList/myCashFeeList.html";
	public static String URL_API_ZHIHANG = "/sys/bank/getBankByCard.html";

	public static String URL_API_HOME_MESSAGE = "/msg/notify/messageList.html";
	public static String URL_API_HOME_MESSAGE_COUNT = "/msg/notify/index.html";
	public static String URL_API_MESSAGE_READED = "/msg/notify/readed.html";
	public static String URL_API_MESSAGE_COUNT = "/msg/notify/notReadCount.html";
	public static String URL_API_MESSAGE_READALL = "/msg/notify/readAll.html";

	public static String URL_API_PUSH_STATE = "/sys/bombScreenStatus";
	public static String URL_API_PUSH_ON_OFF = "/sys/bombScreen";
	public static String URL_API_NOCARD_STATE = "/sys/istradebefore.html";
	public static String URL_API_CAMERA_IDCARD = "/usr/idCard/autoIdCard";
	public static String URL_API_CAMERA_IDCARD_BACK= "/usr/idCard/autoIdCardBack";
	public static String URL_API_CAMERA_CARD = "/usr/idCard/autoUionCard";
	public static String URL_API_CHOOSE_PAY_LIST = "/v5/sys/transChoose1";
	public static String URL_API_RECEIVE_REDBAG = "/sys/mission/redBag";
	public static String URL_API_RECOMM_SHARE = "/sys/share/getSharePromotion";
	public static String URL_API_MAIN_BANNER = "/v6/sys/homepic/list.html";
	public static String URL_API_MAIN_POS = "/v5/sys/homepage/list";
	public static String URL_API_MAIN_REDBAG_MESSAGE = "/v5/sys/redbag/count.html";
	public static String URL_API_UPDATE = "/v5/sys/upgrade/andriod";
	public static String URL_API_QUERY_CREDIT_CARD = "/v7/sys/transChooseListV7/queryBankInfo";

	public static String URL_API_NEW_NOCARD_ADD = "/v7/sys/transChooseListV7/addTransCard";
	public static String URL_API_NEW_NOCARD_ADD1 = "/v7/sys/transChooseListV7/addTransCardTa";
	public static String URL_API_NEW_NOCARD_LIST_DE = "/v7/sys/transChooseListV7/transChooseListDeNew";
	public static String URL_API_NEW_NOCARD_LIST_XE = "/v7/sys/transChooseListV7/transChooseListXe";
	//保刷推广
	public static String URL_API_FRAGMENT_RECOMM = "/v7/trans/extension/probably";
	//我的客户
	public static String URL_API_MY_CUSTOMER = "/v7/usr/customer/probably";
	//点击商家
	public static String URL_API_MAIN_SHOP = "/v7/sys/shop/bestSellers";
	//点击推广
	public static String URL_API_CUSTOMER_XINZENG = "/v7/trans/extension/customer";
	public static String URL_API_QRCODE = "/trans/freecardwebhf/vhf/chargeQrcode";
	//解绑自己的客户
	public static String URL_API_MYSELF_CUSTOMER_DETAILS = "/v7/usr/customer/mySelfCustomer";
	//在解绑，直接拉取当前代理商的交易
	public static String URL_API_MYSELF_TRANS = "/v7/usr/customer/mySelfTrans";
	//搜索
	public static String URL_API_MYSELF_SEARCH = "/v7/usr/customer/mySelfSearch";
	//找客户，每一项
	public static String URL_API_MYSELF_CUSTOMER_ITEM= "/v7/usr/customer/probablySub";

	public static String URL_API_NEWS= "/v7/sys/message/news";

	public static String URL_API_FACE_BIND_STATUS="/v7/trans/face/queryBind";
	public static String URL_API_FACE_SMS="/v7/trans/face/chargeBindSms";
	public static String URL_API_FACE_SMS_SUBMIT="/v7/trans/face/chargeBindConfirm";
	public static String URL_API_FACE_PROVINCE = "/html/creditCardPayment/provinceInfo";
	public static String URL_API_FACE_CITY = "/html/creditCardPayment/cityInfo.html";
	public static String URL_API_FACE_SUBMIT = "/v7/trans/face/charge";
	public static String URL_API_FACE_HYTYPE = "/v7/trans/face/queryTmType";
	public static String URL_API_AUTH_CODE = "/html/risk/sendMessageForRisk";
	public static String URL_API_AUTH_FACE = "/html/risk/photoRisk";
	public static String URL_API_AUTH_SUM = "/html/risk/sumSaruTrans";
	public static String URL_API_AUTH_CARD = "/html/risk/riskTransNew";
	public static String URL_API_AUTH_CARD_PHOTO = "/html/risk/autoTransCard";


	public static String URL_API_POS_AUTH_STATUS = "/v7/mpos/judgeCert";
	public static String URL_API_POS_AUTH_INFO = "/v7/mpos/step1";
	public static String URL_API_POS_AUTH_STEP1 = "/v7/mpos/saveStep1";
	public static String URL_API_POS_AUTH_STEP2 = "/v7/mpos/saveStep2";
	public static String URL_API_POS_AUTH_STEP3 = "/v7/mpos/saveStep3";
	public static String URL_API_POS_AUTH_STEP22 = "/v7/mpos/saveStep22";
	public static String URL_API_POS_AUTH_STEPSMS22 = "/v7/mpos/saveStepSms22";
	public static String URL_API_POS_AUTH_STEP4 = "/v7/mpos/step4";

	public static String URL_API_LOGIN_URL = "http://t.brandhost.example/mobile/sys/brand/transUrl";


	public static Bitmap drawableToBitamp(Drawable drawable) {
		
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		
		
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 获取后台自定义页面的跳转url
	 * @param listener
	 * @return
	 */
	public AsyncTask login_url(final HttpEngine.DataListener listener) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_LOGIN_URL, null, 1);
			listener.onRequestEnd(API_ID_LOGIN_URL);
			return null;
		}

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_LOGIN_URL);
			}

			@Override
			protected String doInBackground(Void... params) {
				String url = URL_API_LOGIN_URL;
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
				Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);
				String json = bundle.getString("response");

				String result = ThreeDES.decryptThreeDESECB(json, BrushApplication.getInstance().getResources().getString(R.string.b));
				Log.e("hand_brush", "服务器url返回数据1：" + json);
				Log.e("hand_brush", "服务器url返回数据：" + result);

				int code = bundle.getInt("code");
				if (!TextUtils.isEmpty(result) && code == 200) {
					return result;
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {

				listener.onReceivedData(API_ID_LOGIN_URL, result, -1);
				listener.onRequestEnd(API_ID_LOGIN_URL);
			}
		}.execute(new Void[]{});
		return task;
	}
	public AsyncTask td_type(final HttpEngine.DataListener listener, final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_TD_TYPE, null, 1);
			listener.onRequestEnd(API_ID_TD_TYPE);
			return null;
		}

		AsyncTask<Void, Void, ArrayList<TdTypeData>> task = new AsyncTask<Void, Void, ArrayList<TdTypeData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_TD_TYPE);
			}

			@Override
			protected ArrayList<TdTypeData> doInBackground(Void... params) {
				String url = URL_API_SERVER +"/v7/sys/transChooseListV7/channelType";
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid,BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);
				String json = bundle.getString("response");

				String result = ThreeDES.decryptThreeDESECB(json, userData.getSecretKey());
				Log.e("hand_brush", "通道类型1：" + json);
				Log.e("hand_brush", "通道类型：" + result);

				int code = bundle.getInt("code");
				if (!TextUtils.isEmpty(result) && code == 200) {
					return new Gson().fromJson(result, new TypeToken<ArrayList<TdTypeData>>() {}.getType());
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(ArrayList<TdTypeData> result) {

				listener.onReceivedData(API_ID_TD_TYPE, result, -1);
				listener.onRequestEnd(API_ID_TD_TYPE);
			}
		}.execute(new Void[]{});
		return task;
	}

	public AsyncTask pos_step4(final HttpEngine.DataListener listener, final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_POS_AUTH_STEP4, null, 1);
			listener.onRequestEnd(API_ID_POS_AUTH_STEP4);
			return null;
		}

		AsyncTask<Void, Void, PosStatusData> task = new AsyncTask<Void, Void, PosStatusData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_POS_AUTH_STEP4);
			}

			@Override
			protected PosStatusData doInBackground(Void... params) {
				String url = URL_API_SERVER + URL_API_POS_AUTH_STEP4;
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid,BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);
				String json = bundle.getString("response");

				String result = ThreeDES.decryptThreeDESECB(json, userData.getSecretKey());
				Log.e("hand_brush", "pos第四步返回数据1：" + json);
				Log.e("hand_brush", "pos第四步返回数据：" + result);

				int code = bundle.getInt("code");
				if (!TextUtils.isEmpty(result) && code == 200) {
					return new Gson().fromJson(result, PosStatusData.class);
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(PosStatusData result) {

				listener.onReceivedData(API_ID_POS_AUTH_STEP4, result, -1);
				listener.onRequestEnd(API_ID_POS_AUTH_STEP4);
			}
		}.execute(new Void[]{});
		return task;
	}
}
