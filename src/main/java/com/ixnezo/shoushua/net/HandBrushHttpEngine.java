/*
 * Sends the app's HTTP POST requests and reports each outcome to a HttpEngine.DataListener under a
 * numeric id. Every request method first checks connectivity; when offline it calls
 * onReceivedData(id, null, 1) and onRequestEnd(id) at once and returns null. Otherwise one
 * AsyncTask calls onRequestStart, posts form fields through NetConnection.sendRequest, and ends
 * with onReceivedData(id, result, -1) and onRequestEnd(id). Most requests encrypt saruLruid with
 * the R.string.b key and send other arguments as a JSON params field, encrypted like the reply
 * with the secret key of the shared userData, which SignIn and regist replace. The result is
 * non-null only when the reply is non-empty and its code is 200.
 */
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
import com.velvovik.library.CustomApplication;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.AppBean;
import com.ixnezo.shoushua.data.AuthData;
import com.ixnezo.shoushua.data.AuthStateData;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.BillingDetails;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.CameraCard;
import com.ixnezo.shoushua.data.CashFeeData;
import com.ixnezo.shoushua.data.ChoosePayListData;
import com.ixnezo.shoushua.data.CityData;
import com.ixnezo.shoushua.data.CreditCardList;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.FragmentRecommData;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.HyTypeData;
import com.ixnezo.shoushua.data.LoginState;
import com.ixnezo.shoushua.data.MainBannerData;
import com.ixnezo.shoushua.data.MainMessageData;
import com.ixnezo.shoushua.data.MainPosData;
import com.ixnezo.shoushua.data.MainShopData;
import com.ixnezo.shoushua.data.MessageCountData;
import com.ixnezo.shoushua.data.MoreInfo;
import com.ixnezo.shoushua.data.MyCustomerDetails;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.data.NewNocardList;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.ProvinceData;
import com.ixnezo.shoushua.data.QrCodeData;
import com.ixnezo.shoushua.data.RecommShareData;
import com.ixnezo.shoushua.data.TdTypeData;
import com.ixnezo.shoushua.data.UpdataInfoData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.ZhiHnagData;
import com.ixnezo.shoushua.data.parsing;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP engine: API ids and server paths, the singleton accessor, a drawable-to-bitmap
 * helper, the user data getter, and request methods that run in background tasks.
 */
public class HandBrushHttpEngine extends HttpEngine{

	/**
	 * Created on the first getInstance call and kept for the life of the class, so every caller
	 * shares one engine and with it one userData field.
	 */
	private static HandBrushHttpEngine instance = null;

	/**
	 * The signed-in user whose secret key encrypts params fields and decrypts most replies. It is
	 * filled by getUserData on first use, or replaced by SignIn and regist after a successful
	 * reply. Tasks that read this field directly, not through getUserData, need it filled before
	 * their background step runs.
	 */
	private UserData userData;

	/**
	 * synchronized makes the null check and the creation one step, so two threads calling at the
	 * same moment cannot build two engines that each hold their own userData.
	 */
	public synchronized static HandBrushHttpEngine getInstance() {

		if (instance == null) {
			instance = new HandBrushHttpEngine();
		}

		return instance;
	}

	/**
	 * Returns the shared user and loads it from HandBrushUtil only while the field is null. Once
	 * set, the cached object is returned even if the stored copy changes later, until SignIn or
	 * regist assign a new one.
	 */
	public UserData getUserData(){
		if(userData == null){
			// If getUserInfoData yields null the field stays null, and the next call tries the
			// load again.
			userData = HandBrushUtil.getUserInfoData();
		}
		return userData;
	}

	/**
	 * Id that SignIn reports under. Each request method tags all its callbacks with one of these
	 * numbers, so a single listener can tell replies apart when several requests overlap.
	 */
	public static final int API_ID_SIGN_IN = 3;
	/**
	 * Id that regist reports under, for the start, data and end callbacks alike.
	 */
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
	/**
	 * Id that queryWaterBill reports under; that method posts to URL_API_SUCCESS_DINGDAN.
	 */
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
	/**
	 * Id that authInfo reports under.
	 */
	public static final int API_ID_AUTH_INFO = 63;
	/**
	 * Id that authImg reports under.
	 */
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

	/**
	 * Holds 93, the same number as ID_CHOOSE_PAY_LIST, which choose_pay_list reports; a listener
	 * comparing against either name matches that request.
	 */
	public static final int API_ID_CHOOSE_PAY_LIST = 93;
	/**
	 * Id that receive_redbag reports under.
	 */
	public static final int API_ID_RECEIVE_REDBAG = 96;
	/**
	 * Holds 97, the same number as ID_HOME_MESSAGE_COUNT, which home_message_count reports.
	 */
	public static final int API_ID_HOME_MESSAGE_COUNT = 97;
	/**
	 * Id that recomm_share reports under.
	 */
	public static final int API_ID_RECOMM_SHARE = 99;
	/**
	 * Id that main_banner reports under.
	 */
	public static final int API_ID_MAIN_BANNER = 102;
	/**
	 * Id that main_pos reports under.
	 */
	public static final int API_ID_MAIN_POS = 104;
	/**
	 * Id that main_redbag_message reports under.
	 */
	public static final int API_ID_MAIN_REDBAG_MESSAGE = 106;
	/**
	 * Id that main_update reports under.
	 */
	public static final int API_ID_UPDATE = 107;
	/**
	 * Id that query_credit_card reports under.
	 */
	public static final int API_ID_QUERY_CREDIT_CARD = 109;
	/**
	 * Id that new_nocard_add reports under; new_nocard_add1 has its own id, 151.
	 */
	public static final int API_ID_NEW_NOCARD_ADD = 110;
	/**
	 * Id that new_nocard_list_de reports under.
	 */
	public static final int API_ID_NEW_NOCARD_LIST_DE = 111;
	/**
	 * Id that fragment_recomm reports under.
	 */
	public static final int API_ID_FRAGMENT_RECOMM = 113;
	/**
	 * Id that mycustomer reports under.
	 */
	public static final int API_ID_MY_CUSTOMER = 114;
	/**
	 * Id that mainShop reports under.
	 */
	public static final int API_ID_MAIN_SHOP = 119;
	/**
	 * fragment_recomm_customer reports under this id. Its value, 120, is also the value of
	 * API_ID_NEW_NOCARD_LIST_XE, so a listener that switches on the number receives both requests
	 * under one case.
	 */
	public static final int API_ID_CUSTOMER_XINZENG = 120;
	/**
	 * new_nocard_list_xe reports under this id, which shares the value 120 with
	 * API_ID_CUSTOMER_XINZENG.
	 */
	public static final int API_ID_NEW_NOCARD_LIST_XE = 120;
	/**
	 * Id that qrcode reports under.
	 */
	public static final int API_ID_QRCODE = 122;
	/**
	 * Id that myself_customer_details reports under.
	 */
	public static final int API_ID_MYSELF_CUSTOMER_DETAILS = 123;
	/**
	 * Id that myself_trans reports under.
	 */
	public static final int API_ID_MYSELF_TRANS = 124;
	/**
	 * Id that myself_search reports under.
	 */
	public static final int API_ID_MYSELF_SEARCH = 125;
	/**
	 * Id that myself_customer_item reports under.
	 */
	public static final int API_ID_MYSELF_CUSTOMER_ITEM = 126;
	/**
	 * Id that news reports under.
	 */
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

	/**
	 * auth_code reports under this id; its offline branch passes the literal 138, which is the
	 * same number.
	 */
	public static final int API_ID_AUTH_CODE = 138;
	/**
	 * auth_face reports under this id; its offline branch passes the literal 139, which is the
	 * same number.
	 */
	public static final int API_ID_AUTH_FACE = 139;
	/**
	 * Id that auth_sum reports under.
	 */
	public static final int API_ID_AUTH_SUM = 140;
	/**
	 * Id that auth_card reports under.
	 */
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
	/**
	 * pos_step22 reports under this id whatever endpoint path its caller passes as requestUrl.
	 */
	public static final int API_ID_POS_AUTH_STEP22 = 149;
	/**
	 * Id that pos_stepsms22 reports under.
	 */
	public static final int API_ID_POS_AUTH_STEPSMS22 = 150;
	/**获取自定义界面url**/
	public static final int API_ID_LOGIN_URL = 148;

	/**
	 * Id that new_nocard_add1 reports under.
	 */
	public static final int API_ID_NEW_NOCARD_ADD1 = 151;
	/**直营上传身份证**/
	public static final int API_ID_CAMERA_IDCARD_BACK = 121;
	/**
	 * Id that td_type reports under.
	 */
	public static final int API_ID_TD_TYPE = 152;



	/**
	 * Setting for runs and tests: when the system property shoushua.server (e.g.
	 * http://127.0.0.1:7083) is set, the scheme://host:port of a fixed address the app names is
	 * replaced by it; when it is not set the address is returned as given.
	 */
	public static String server(String url) {
		// The property is read on every call. Fields below that call server() while the class
		// initialises keep the value seen at that moment, so setting the property later only
		// affects later calls, such as the ones inside login_url and recomm_share.
		String s = System.getProperty("shoushua.server");
		return s == null || s.isEmpty() ? url : url.replaceFirst("^[A-Za-z]+://[^/]+", s.replaceAll("/+$", ""));
	}

	/**
	 * Base for every relative path below, computed once at class load. The field is non-final and
	 * each task concatenates it inside doInBackground, so assigning a new value affects any
	 * request whose background step starts afterwards.
	 */
	public static String URL_API_SERVER = server("http://203.0.113.10:7083");

	/**
	 * Ends in an open phone= query parameter, so text appended directly becomes that parameter's
	 * value.
	 */
	public static String PATH = "/html/share/index.html?phone=";
	/**
	 * Ends with a question mark, so query parameters can follow without adding a separator.
	 */
	public static String NOCARD_PATH = "/html/freecard/index.html?";
	/**
	 * An absolute address passed through server() at class load, so the property can move its host
	 * but not its path.
	 */
	public static String IMAGE_PATH = server("https://m.brushpay.example:8888/mobile/images/icon_app.png");
	/**
	 * Relative paths. Each request method prefixes URL_API_SERVER as it stands when the background
	 * step runs, so this one becomes URL_API_SERVER followed by /v7/usr/signIn/signIn.
	 */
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
	/**
	 * Used by nocardGetVersionCode, which reports under API_ID_GET_VERSIONCODE.
	 */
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
	/**
	 * Posted to by auth_state_idcard.
	 */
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
	/**
	 * Posted to by choose_pay_list, which reports under ID_CHOOSE_PAY_LIST.
	 */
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
	/**
	 * Posted to by new_nocard_list_xe, which reports under id 120.
	 */
	public static String URL_API_NEW_NOCARD_LIST_XE = "/v7/sys/transChooseListV7/transChooseListXe";
	//保刷推广
	public static String URL_API_FRAGMENT_RECOMM = "/v7/trans/extension/probably";
	//我的客户
	public static String URL_API_MY_CUSTOMER = "/v7/usr/customer/probably";
	//点击商家
	public static String URL_API_MAIN_SHOP = "/v7/sys/shop/bestSellers";
	//点击推广
	public static String URL_API_CUSTOMER_XINZENG = "/v7/trans/extension/customer";
	/**
	 * Posted to by qrcode.
	 */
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
	/**
	 * Posted to by face_province; like face_city's path it lies under /html rather than /v7.
	 */
	public static String URL_API_FACE_PROVINCE = "/html/creditCardPayment/provinceInfo";
	public static String URL_API_FACE_CITY = "/html/creditCardPayment/cityInfo.html";
	public static String URL_API_FACE_SUBMIT = "/v7/trans/face/charge";
	public static String URL_API_FACE_HYTYPE = "/v7/trans/face/queryTmType";
	public static String URL_API_AUTH_CODE = "/html/risk/sendMessageForRisk";
	public static String URL_API_AUTH_FACE = "/html/risk/photoRisk";
	public static String URL_API_AUTH_SUM = "/html/risk/sumSaruTrans";
	public static String URL_API_AUTH_CARD = "/html/risk/riskTransNew";
	/**
	 * Posted to by auth_card_photo. No API_ID_ constant pairs with it; that method reports under
	 * ID_AUTH_CARD_PHOTO, which is 83.
	 */
	public static String URL_API_AUTH_CARD_PHOTO = "/html/risk/autoTransCard";


	public static String URL_API_POS_AUTH_STATUS = "/v7/mpos/judgeCert";
	public static String URL_API_POS_AUTH_INFO = "/v7/mpos/step1";
	public static String URL_API_POS_AUTH_STEP1 = "/v7/mpos/saveStep1";
	public static String URL_API_POS_AUTH_STEP2 = "/v7/mpos/saveStep2";
	public static String URL_API_POS_AUTH_STEP3 = "/v7/mpos/saveStep3";
	public static String URL_API_POS_AUTH_STEP22 = "/v7/mpos/saveStep22";
	public static String URL_API_POS_AUTH_STEPSMS22 = "/v7/mpos/saveStepSms22";
	public static String URL_API_POS_AUTH_STEP4 = "/v7/mpos/step4";

	/**
	 * Already absolute, so it is not joined to URL_API_SERVER. login_url passes it through
	 * server() at request time, which lets the property redirect it as well.
	 */
	public static String URL_API_LOGIN_URL = "http://t.brandhost.example/mobile/sys/brand/transUrl";


	/**
	 * Renders a drawable at its intrinsic size into a new bitmap. Drawables with no intrinsic size
	 * report -1, and Bitmap.createBitmap rejects a width or height below 1 with
	 * IllegalArgumentException, so the drawable must carry real dimensions, as a BitmapDrawable
	 * does.
	 */
	public static Bitmap drawableToBitamp(Drawable drawable) {
		
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		
		
		// Any drawable that is not fully opaque gets ARGB_8888 to keep its alpha. An opaque one
		// gets RGB_565 at half the memory: 100 by 50 pixels take 10,000 bytes instead of 20,000.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		
		Canvas canvas = new Canvas(bitmap);
		// A drawable paints into its bounds, which may be empty or sized for some other view, so
		// they are set first. This changes the bounds on the drawable object itself, which other
		// holders of it will also see.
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
		// No network: the listener gets a null result with status 1 and then the end callback,
		// straight away on the calling thread. No task is created, onRequestStart is never called
		// on this path, and the method returns null.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_LOGIN_URL, null, 1);
			listener.onRequestEnd(API_ID_LOGIN_URL);
			return null;
		}

		// The task's result is the decrypted text itself, not a parsed object.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				// AsyncTask runs this on the UI thread before doInBackground, so onRequestStart
				// always comes before onReceivedData for this id.
				listener.onRequestStart(API_ID_LOGIN_URL);
			}

			@Override
			protected String doInBackground(Void... params) {
				// server() is applied here on every call, unlike the relative paths, so the system
				// property is consulted at request time.
				String url = server(URL_API_LOGIN_URL);
				// The list stays empty; this request sends no form fields.
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
				// A blocking call on the worker thread. The returned Bundle holds the body under
				// response and the HTTP status under code.
				Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);
				String json = bundle.getString("response");

				// Decrypted with the R.string.b resource key rather than a user's secret key, so
				// this request does not depend on userData being filled.
				String result = ThreeDES.decryptThreeDESECB(json, BrushApplication.getInstance().getResources().getString(R.string.b));
				Log.e("hand_brush", "服务器url返回数据1：" + json);
				Log.e("hand_brush", "服务器url返回数据：" + result);

				// Bundle.getInt yields 0 when code is absent, so a call that produced no status
				// falls into the null branch.
				int code = bundle.getInt("code");
				// A non-empty decrypted body and status 200 are both required; any other outcome
				// hands the listener null, still with status -1.
				if (!TextUtils.isEmpty(result) && code == 200) {
					return result;
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {

				// Runs on the UI thread after the background step. Status -1 marks a finished
				// network attempt, as opposed to the 1 of the offline branch.
				listener.onReceivedData(API_ID_LOGIN_URL, result, -1);
				listener.onRequestEnd(API_ID_LOGIN_URL);
			}
		}.execute(new Void[]{});
		// execute returns the same task object, so the caller can cancel it or query its status.
		return task;
	}
	/**
	 * Fetches a list of TdTypeData for one user. The endpoint path is written inline in the
	 * background step instead of coming from a URL_API_ constant.
	 */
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
				// The path is a literal here, so a change to it must be made at this spot; no
				// constant covers it.
				String url = URL_API_SERVER +"/v7/sys/transChooseListV7/channelType";
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
				// Only the encrypted user id is sent; this request has no params field.
				nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid,BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);
				String json = bundle.getString("response");

				// Unlike most tasks here, this one goes through getUserData(), which loads the
				// stored user on demand when the field is still null.
				String result = ThreeDES.decryptThreeDESECB(json, getUserData().getSecretKey());
				Log.e("hand_brush", "通道类型1：" + json);
				Log.e("hand_brush", "通道类型：" + result);

				int code = bundle.getInt("code");
				if (!TextUtils.isEmpty(result) && code == 200) {
					// The anonymous TypeToken subclass preserves the generic type
					// ArrayList<TdTypeData>. Passing ArrayList.class instead would make Gson fill
					// the list with maps rather than TdTypeData objects.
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

	/**
	 * Fourth POS step: posts only the encrypted user id and maps the reply onto PosStatusData.
	 */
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

				// Reads the userData field directly, so getUserData, SignIn or regist must already
				// have filled it.
				String result = ThreeDES.decryptThreeDESECB(json, userData.getSecretKey());
				Log.e("hand_brush", "pos第四步返回数据1：" + json);
				Log.e("hand_brush", "pos第四步返回数据：" + result);

				int code = bundle.getInt("code");
				if (!TextUtils.isEmpty(result) && code == 200) {
					// Gson maps the decrypted JSON object onto PosStatusData; members missing from
					// the reply keep their Java defaults.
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

    /**
     * 第三步
     */
    public AsyncTask pos_step3(HttpEngine.DataListener listener, String saruLruid, String procSn) {
        // Offline: null with status 1, then the end callback, both on the calling thread; the task
        // is never built.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_POS_AUTH_STEP3, null, 1);
            listener.onRequestEnd(API_ID_POS_AUTH_STEP3);
            return null;
        }

        // The variable is a raw AsyncTask, yet the anonymous class still declares PosStatusData as
        // its result type, so onPostExecute receives that type.
        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_POS_AUTH_STEP3);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                // Arguments other than the user id are gathered into one JSON object, which is
                // then encrypted as a whole into the params field.
                JSONObject object = new JSONObject();
                // put declares JSONException, but a String value under a literal key does not
                // raise it. A null procSn removes the key, so the object is sent as {}.
                try {
                    object.put("procSn", procSn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + URL_API_POS_AUTH_STEP3;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Two form fields: saruLruid encrypted with the R.string.b key, and params
                // encrypted with the user's secret key.
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                // String.valueOf yields the compact JSON text; for procSn 123 that is
                // {"procSn":"123"}, which is then encrypted.
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                // The reply is decrypted with the same user secret key that encrypted params.
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos第三步返回数据1："+restult);
                Log.e("hand_brush", "pos第三步返回数据：" + objStr);
                // TextUtils.isEmpty counts null as empty, so a missing or undecryptable body also
                // ends in null.
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                listener.onReceivedData(API_ID_POS_AUTH_STEP3, result, -1);
                listener.onRequestEnd(API_ID_POS_AUTH_STEP3);
            }
        }.execute();

        return task;
    }

    /**
     * 第二步短信验证码
     */
    public AsyncTask pos_stepsms22(HttpEngine.DataListener listener, String saruLruid, String cardNum, String phoneNo, String type) {
        // Offline: reports null with status 1 and ends at once, without contacting the server.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_POS_AUTH_STEPSMS22, null, 1);
            listener.onRequestEnd(API_ID_POS_AUTH_STEPSMS22);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_POS_AUTH_STEPSMS22);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

               // The card number and phone are the only JSON members; a null argument is left out
               // of the object entirely.
               JSONObject object = new JSONObject();
                try {
                    object.put("cardNum", cardNum);
                   object.put("phoneNo", phoneNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + URL_API_POS_AUTH_STEPSMS22;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The user id goes through the R.string.b key, the same as in every step of this
                // POS series.
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
                // type is added as a plain third field next to the two encrypted ones, so it is
                // never part of the encrypted JSON.
                nameValuePairs.add(new BasicNameValuePair("type", type));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                // The decrypted text is what the emptiness check and Gson both work on; the raw
                // body is only logged.
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos第二步验证码返回数据1："+restult);
                Log.e("hand_brush", "pos第二步验证码返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                // UI thread: the parsed PosStatusData, or null, reaches the listener before the
                // end callback.
                listener.onReceivedData(API_ID_POS_AUTH_STEPSMS22, result, -1);
                listener.onRequestEnd(API_ID_POS_AUTH_STEPSMS22);
            }
        }.execute();

        return task;
    }

    /**
     * 第二步
     */
    public AsyncTask pos_step22(HttpEngine.DataListener listener, String saruLruid, String cardNum, String smsVerifyCode, String orderNo, String channelOrderNo, String requestUrl) {
        // Offline: null with status 1 and an immediate end; requestUrl is not looked at on this
        // path.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_POS_AUTH_STEP22, null, 1);
            listener.onRequestEnd(API_ID_POS_AUTH_STEP22);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_POS_AUTH_STEP22);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                // Four members go into the encrypted JSON: cardNum, smsVerifyCode, orderNo and
                // channelOrderNo.
                JSONObject object = new JSONObject();
                try {
                    object.put("cardNum", cardNum);
                    object.put("smsVerifyCode", smsVerifyCode);
                    object.put("orderNo", orderNo);
                    object.put("channelOrderNo", channelOrderNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The caller chooses the endpoint. requestUrl is joined to URL_API_SERVER with no
                // separator, so it must begin with a slash; URL_API_POS_AUTH_STEP22, for example,
                // gives the saveStep22 path.
                String url = URL_API_SERVER + requestUrl;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                // params is encrypted with the user's secret key, so this also needs userData
                // filled beforehand.
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos第二步返回数据1："+restult);
                Log.e("hand_brush", "pos第二步返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                // Whatever path requestUrl named, the listener sees API_ID_POS_AUTH_STEP22.
                listener.onReceivedData(API_ID_POS_AUTH_STEP22, result, -1);
                listener.onRequestEnd(API_ID_POS_AUTH_STEP22);
            }
        }.execute();

        return task;
    }

    /**
     * 第二步
     */
    public AsyncTask pos_step2(HttpEngine.DataListener listener, String saruLruid, String cardNum, String bankCode) {
        // Offline: status 1 with a null result, then the end callback, and null is returned.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_POS_AUTH_STEP2, null, 1);
            listener.onRequestEnd(API_ID_POS_AUTH_STEP2);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_POS_AUTH_STEP2);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                // cardNum and bankCode are the only members of the encrypted JSON for this step.
                JSONObject object = new JSONObject();
                try {
                    object.put("cardNum", cardNum);
                    object.put("bankCode", bankCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The path is fixed here, unlike pos_step22, which takes its path from the caller.
                String url = URL_API_SERVER + URL_API_POS_AUTH_STEP2;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos第二步返回数据1："+restult);
                Log.e("hand_brush", "pos第二步返回数据：" + objStr);
                // Status 200 alone is not enough; a body that decrypts to empty text still gives
                // null.
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                listener.onReceivedData(API_ID_POS_AUTH_STEP2, result, -1);
                listener.onRequestEnd(API_ID_POS_AUTH_STEP2);
            }
        }.execute();

        return task;
    }

    /**
     * 第一步
     */
    public AsyncTask pos_step1(HttpEngine.DataListener listener, String saruLruid, String shenfenz, String certStart, String certEnd) {
        // Offline: status 1, a null result and an immediate end, with nothing sent.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_POS_AUTH_STEP1, null, 1);
            listener.onRequestEnd(API_ID_POS_AUTH_STEP1);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_POS_AUTH_STEP1);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                // Only the two certificate dates go into the encrypted JSON; shenfenz travels
                // outside it.
                JSONObject object = new JSONObject();
                try {
                    object.put("certStart", certStart);
                    object.put("certEnd", certEnd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + URL_API_POS_AUTH_STEP1;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The user id is encrypted with the R.string.b resource key, separately from
                // params.
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
                // The form key is shenfens while the argument is named shenfenz; the key string is
                // what goes on the wire, and this value is sent unencrypted.
                nameValuePairs.add(new BasicNameValuePair("shenfens", shenfenz));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos第一步返回数据1："+restult);
                Log.e("hand_brush", "pos第一步返回数据：" + objStr);
                // A PosStatusData comes back only for a non-empty decrypted body with code 200.
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                listener.onReceivedData(API_ID_POS_AUTH_STEP1, result, -1);
                listener.onRequestEnd(API_ID_POS_AUTH_STEP1);
            }
        }.execute();

        return task;
    }

    /**
     * 获取商户信息，配置pos时使用
     */
    public AsyncTask pos_info(HttpEngine.DataListener listener, String saruLruid) {
        // Offline: status 1 with null, then the end callback, before any task exists.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_POS_AUTH_INFO, null, 1);
            listener.onRequestEnd(API_ID_POS_AUTH_INFO);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_POS_AUTH_INFO);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                // Besides the encrypted user id, no other field is sent.
                String url = URL_API_SERVER + URL_API_POS_AUTH_INFO;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);

                String restult = bundle.getString("response");
                // Decrypts with the field userData directly; a null field here means the user was
                // never loaded.
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos信息返回数据1："+restult);
                Log.e("hand_brush", "pos信息返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                // Runs on the UI thread with the parsed object or null; status is -1 either way.
                listener.onReceivedData(API_ID_POS_AUTH_INFO, result, -1);
                listener.onRequestEnd(API_ID_POS_AUTH_INFO);
            }
        }.execute();

        return task;
    }

    /**
     * 查询是否配置pos参数
     */
    public AsyncTask pos_status(HttpEngine.DataListener listener, String saruLruid) {
        // Offline: null with status 1 and an immediate end on the calling thread.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_POS_AUTH_STATUS, null, 1);
            listener.onRequestEnd(API_ID_POS_AUTH_STATUS);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_POS_AUTH_STATUS);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                // Posts only the encrypted user id and reads back a PosStatusData, the same reply
                // type as the other POS steps.
                String url = URL_API_SERVER + URL_API_POS_AUTH_STATUS;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);

                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos状态返回数据1："+restult);
                Log.e("hand_brush", "pos状态返回数据：" + objStr);
                // Both conditions are required; for example code 500 with a readable body still
                // yields null.
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                listener.onReceivedData(API_ID_POS_AUTH_STATUS, result, -1);
                listener.onRequestEnd(API_ID_POS_AUTH_STATUS);
            }
        }.execute();

        return task;
    }

    /**
     * 单卡交易
     */
    public AsyncTask auth_card(HttpEngine.DataListener listener, String saruLruid, String cardNum, String amount) {
        // Offline: null with status 1 and an immediate end, no task built.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_AUTH_CARD, null, 1);
            listener.onRequestEnd(API_ID_AUTH_CARD);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, FacePayData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_AUTH_CARD);
            }

            @Override
            protected FacePayData doInBackground(Void... params) {

                // cardNum and amount go into the encrypted JSON; amount is sent as the string
                // given, without numeric checks.
                JSONObject object = new JSONObject();
                try {
                    object.put("cardNum", cardNum);
                    object.put("amount", amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + URL_API_AUTH_CARD;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                // params is encrypted with the user secret key, and the reply is decrypted with it
                // below.
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "风控认证单卡7日返回数据1："+restult);
                Log.e("hand_brush", "风控认证单卡7日返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // The reply is read as FacePayData, the same type the face-payment requests
                    // use.
                    FacePayData data = gson.fromJson(objStr, FacePayData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(FacePayData result) {

                listener.onReceivedData(API_ID_AUTH_CARD, result, -1);
                listener.onRequestEnd(API_ID_AUTH_CARD);
            }
        }.execute();

        return task;
    }

    /**
     * 风控认证7日总交易
     */
    public AsyncTask auth_sum(HttpEngine.DataListener listener, String saruLruid) {
        // Offline: status 1, a null result and an immediate end callback.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_AUTH_SUM, null, 1);
            listener.onRequestEnd(API_ID_AUTH_SUM);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, FacePayData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_AUTH_SUM);
            }

            @Override
            protected FacePayData doInBackground(Void... params) {

                // Only the encrypted user id is posted; there is no params field.
                String url = URL_API_SERVER + URL_API_AUTH_SUM;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);

                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "风控认证7日总交易返回数据1："+restult);
                Log.e("hand_brush", "风控认证7日总交易返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // Parsed only when the decrypted body is non-empty and the status is 200.
                    FacePayData data = gson.fromJson(objStr, FacePayData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(FacePayData result) {

                listener.onReceivedData(API_ID_AUTH_SUM, result, -1);
                listener.onRequestEnd(API_ID_AUTH_SUM);
            }
        }.execute();

        return task;
    }

	/**
	 * 风控认证人脸
	 * @param listener
	 * @param saruLruid
	 * @param facePhoto
	 * @return
	 */
    public AsyncTask auth_face(final DataListener listener,final String saruLruid,final String facePhoto){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 139 equals API_ID_AUTH_FACE, so the offline data callback and the end
			// callback carry the same id.
			listener.onReceivedData(
					139,
					null,
					1);
			listener.onRequestEnd(API_ID_AUTH_FACE);
			return null;
		}
		// Built without starting; it is started and returned on the last line.
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_AUTH_FACE);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				String url = URL_API_SERVER + URL_API_AUTH_FACE;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// facePhoto is sent as given, outside any encryption, so whatever encoding the
				// caller produced goes out unchanged.
				requestParams.add(new BasicNameValuePair("facePhoto",facePhoto));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				// The reply is still decrypted with the user's secret key, even though the request
				// carries no params field.
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "风控认证人脸返回数据1："+result1);
				Log.e("hand_brush", "风控认证人脸返回数据："+result);

				// The body is checked first and the status second; both must pass before Gson
				// runs.
				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					if (nResult == 200){
						FacePayData data = new Gson().fromJson(result,FacePayData.class);
						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(FacePayData r){
				listener.onReceivedData(API_ID_AUTH_FACE, r, -1);
				listener.onRequestEnd(API_ID_AUTH_FACE);
			}
		};
		// execute starts the task and returns the same object, so the caller gets the running
		// task.
		return task.execute();
    }
    
    /**
     * 风控认证验证码
     * @param listener
     * @param saruLruid
     * @param phone
     * @return
     */
    public AsyncTask auth_code(final DataListener listener,final String saruLruid,final String phone){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 138 equals API_ID_AUTH_CODE, so both offline callbacks report the same
			// id.
			listener.onReceivedData(
					138,
					null,
					1);
			listener.onRequestEnd(API_ID_AUTH_CODE);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_AUTH_CODE);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				// The phone number is the only member of the encrypted JSON.
				JSONObject ob1 = new JSONObject();
        		try {
        			ob1.put("phone", phone);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_AUTH_CODE;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// Encrypted with the user's secret key, so userData must be filled before this
				// runs.
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "风控认证验证码返回数据1："+result1);
				Log.e("hand_brush", "风控认证验证码返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					// Only status 200 with a non-empty decrypted body produces a FacePayData.
					if (nResult == 200){
						FacePayData data = new Gson().fromJson(result,FacePayData.class);
						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(FacePayData r){
				listener.onReceivedData(API_ID_AUTH_CODE, r, -1);
				listener.onRequestEnd(API_ID_AUTH_CODE);
			}
		};
		// The task is started here and the running instance is returned.
		return task.execute();
    }
	
	/**
	 * 人脸支付选择行业
	 * @param listener
	 * @return
	 */
    public AsyncTask face_hytype(final DataListener listener){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 137 equals API_ID_FACE_HYTYPE, so offline reporting stays under the same
			// id.
			listener.onReceivedData(
					137,
					null,
					1);
			listener.onRequestEnd(API_ID_FACE_HYTYPE);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<HyTypeData>> task = new AsyncTask<Void, Void, ArrayList<HyTypeData>>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_FACE_HYTYPE);
			}
			@Override
			protected ArrayList<HyTypeData> doInBackground(Void... params){

				String url = URL_API_SERVER + URL_API_FACE_HYTYPE;
				// The list stays empty: this endpoint gets neither a user id nor params.
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				// This reply is used as received, with no decryption step, so userData is not
				// needed here.
				String result = bundle.getString("response");
				
				Log.e("hand_brush", "选择行业返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					if (nResult == 200){
						// The TypeToken keeps the element type, so the list holds HyTypeData
						// objects rather than maps.
						ArrayList<HyTypeData> data = new Gson().fromJson(result,new TypeToken<ArrayList<HyTypeData>>(){}.getType());
						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(ArrayList<HyTypeData> r){
				listener.onReceivedData(API_ID_FACE_HYTYPE, r, -1);
				listener.onRequestEnd(API_ID_FACE_HYTYPE);
			}
		};
		return task.execute();
    }
    
	/**
	 * 人脸提交
	 * @param listener
	 * @return
	 */
    public AsyncTask face_submit(final DataListener listener,final String saruLruid,final String cardNum,final String transAmt,final String provinceId,final String cityId,final String tmType){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 136 equals API_ID_FACE_SUBMIT, so both offline callbacks report that id.
			listener.onReceivedData(
					136,
					null,
					1);
			listener.onRequestEnd(API_ID_FACE_SUBMIT);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_FACE_SUBMIT);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				// Five members go into the encrypted JSON; any null argument is dropped from it.
				JSONObject ob1 = new JSONObject();
        		try {
        			ob1.put("cardNum", cardNum);
        			ob1.put("transAmt", transAmt);
        			ob1.put("provinceId", provinceId);
        			ob1.put("cityId", cityId);
        			ob1.put("tmType", tmType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_FACE_SUBMIT;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				// flag is a fixed plain field with value 1, sent next to the two encrypted fields.
				requestParams.add(new BasicNameValuePair("flag","1"));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "刷脸支付提交返回数据1："+result1);
				Log.e("hand_brush", "刷脸支付提交返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					// The reply is parsed as FacePayData only for status 200 and a non-empty
					// decrypted body.
					if (nResult == 200){
						FacePayData data = new Gson().fromJson(result,FacePayData.class);
						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(FacePayData r){
				listener.onReceivedData(API_ID_FACE_SUBMIT, r, -1);
				listener.onRequestEnd(API_ID_FACE_SUBMIT);
			}
		};
		return task.execute();
    }
    
    /**
     * 信用卡支付提现市是信用卡提现
     * @param listener
     * @return
     */
    public AsyncTask face_city(final DataListener listener,final String provinceId){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 135 equals API_ID_FACE_CITY, so offline reporting uses the same id.
			listener.onReceivedData(
					135,
					null,
					1);
			listener.onRequestEnd(API_ID_FACE_CITY);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<CityData>> task = new AsyncTask<Void, Void, ArrayList<CityData>>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_FACE_CITY);
			}
			@Override
			protected ArrayList<CityData> doInBackground(Void... params){
				
				String url = URL_API_SERVER + URL_API_FACE_CITY;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				// provinceId is sent as a plain form field; no user id or encryption is involved.
				requestParams.add(new BasicNameValuePair("provinceId",provinceId));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				// Read as received, without decryption.
				String result = bundle.getString("response");
				
				Log.e("hand_brush", "市返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					if (nResult == 200){
						// A TypeToken for ArrayList<CityData> makes Gson build typed elements
						// rather than maps.
						ArrayList<CityData> data = new Gson().fromJson(result,new TypeToken<ArrayList<CityData>>(){}.getType());

						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(ArrayList<CityData> r){
				listener.onReceivedData(API_ID_FACE_CITY, r, -1);
				listener.onRequestEnd(API_ID_FACE_CITY);
			}
		};
		return task.execute();
    }
    
    /**
     * 信用卡支付提现省是信用卡提现
     * @param listener
     * @return
     */
    public AsyncTask face_province(final DataListener listener){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 134 equals API_ID_FACE_PROVINCE, so both offline callbacks agree on the
			// id.
			listener.onReceivedData(
					134,
					null,
					1);
			listener.onRequestEnd(API_ID_FACE_PROVINCE);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<ProvinceData>> task = new AsyncTask<Void, Void, ArrayList<ProvinceData>>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_FACE_PROVINCE);
			}
			@Override
			protected ArrayList<ProvinceData> doInBackground(Void... params){
				
				String url = URL_API_SERVER + URL_API_FACE_PROVINCE;
				// An empty form list: the province list is requested with no arguments at all.
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result = bundle.getString("response");
				
				Log.e("hand_brush", "省份返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					if (nResult == 200){
						// Parsed straight from the plain body into a typed list; a JSON null body
						// yields null.
						ArrayList<ProvinceData> data = new Gson().fromJson(result,new TypeToken<ArrayList<ProvinceData>>(){}.getType());

						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(ArrayList<ProvinceData> r){
				listener.onReceivedData(API_ID_FACE_PROVINCE, r, -1);
				listener.onRequestEnd(API_ID_FACE_PROVINCE);
			}
		};
		return task.execute();
    }
	
	/**
	 * 人脸支付绑卡提交
	 * @param listener
	 * @param saruLruid
	 * @param cardNum
	 * @param orderNo
	 * @param smsCode
	 * @return
	 */
    public AsyncTask face_sms_submit(final DataListener listener,final String saruLruid,final String cardNum,final String orderNo,final String smsCode){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 133 equals API_ID_FACE_SMS_SUBMIT, so the offline path reports under the
			// same id.
			listener.onReceivedData(
					133,
					null,
					1);
			listener.onRequestEnd(API_ID_FACE_SMS_SUBMIT);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_FACE_SMS_SUBMIT);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				// cardNum, orderNo and smsCode form the encrypted JSON.
				JSONObject ob1 = new JSONObject();
        		try {
        			ob1.put("cardNum", cardNum);
        			ob1.put("orderNo", orderNo);
        			ob1.put("smsCode", smsCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_FACE_SMS_SUBMIT;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// Encrypted with the user's secret key; the reply below is decrypted with the same
				// key.
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "刷脸支付发送验证码提交返回数据1："+result1);
				Log.e("hand_brush", "刷脸支付发送验证码提交返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					// A FacePayData comes back only on status 200 with a non-empty decrypted body.
					if (nResult == 200){
						FacePayData data = new Gson().fromJson(result,FacePayData.class);
						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(FacePayData r){
				listener.onReceivedData(API_ID_FACE_SMS_SUBMIT, r, -1);
				listener.onRequestEnd(API_ID_FACE_SMS_SUBMIT);
			}
		};
		return task.execute();
    }

	/**
	 * 人脸支付发送验证码
	 * @param listener
	 * @param saruLruid
	 * @param cardNum
	 * @return
	 */
    public AsyncTask face_sms(final DataListener listener,final String saruLruid,final String cardNum){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 132 equals API_ID_FACE_SMS, so both offline callbacks report that id.
			listener.onReceivedData(
					132,
					null,
					1);
			listener.onRequestEnd(API_ID_FACE_SMS);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_FACE_SMS);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				// The card number is the only member of the encrypted JSON.
				JSONObject ob1 = new JSONObject();
        		try {
        			ob1.put("cardNum", cardNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_FACE_SMS;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// String.valueOf produces, for example, {"cardNum":"6222"} before it is encrypted
				// with the user key.
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "刷脸支付发送验证码返回数据1："+result1);
				Log.e("hand_brush", "刷脸支付发送验证码返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					// Anything other than status 200 with a readable body ends as null.
					if (nResult == 200){
						FacePayData data = new Gson().fromJson(result,FacePayData.class);
						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(FacePayData r){
				listener.onReceivedData(API_ID_FACE_SMS, r, -1);
				listener.onRequestEnd(API_ID_FACE_SMS);
			}
		};
		return task.execute();
    }
    
    /**
     * 是否需要绑卡
     * @param listener
     * @param saruLruid
     * @param cardNum
     * @return
     */
    public AsyncTask face_bind_status(final DataListener listener,final String saruLruid,final String cardNum){
		if (!Util.isNetworkAvailableEx()) {
			// The literal 131 equals API_ID_FACE_BIND_STATUS, so offline reporting uses the same
			// id.
			listener.onReceivedData(
					131,
					null,
					1);
			listener.onRequestEnd(API_ID_FACE_BIND_STATUS);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(API_ID_FACE_BIND_STATUS);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				// Only cardNum goes into the encrypted JSON for this check.
				JSONObject ob1 = new JSONObject();
        		try {
        			ob1.put("cardNum", cardNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_FACE_BIND_STATUS;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// The user id uses the R.string.b key and params uses the user secret key, the
				// same split as the other face requests.
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "刷脸支付判断是否需要绑卡返回数据1："+result1);
				Log.e("hand_brush", "刷脸支付判断是否需要绑卡返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					// The reply type is FacePayData, shared with the other face requests.
					if (nResult == 200){
						FacePayData data = new Gson().fromJson(result,FacePayData.class);
						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(FacePayData r){
				listener.onReceivedData(API_ID_FACE_BIND_STATUS, r, -1);
				listener.onRequestEnd(API_ID_FACE_BIND_STATUS);
			}
		};
		return task.execute();
    }

    /**
     * Uploads a face photo for real-name authentication, asynchronously to prevent blocking the UI.
     */
    public AsyncTask auth_state_face(final HttpEngine.DataListener listener, final String saruLruid,
                                     final String facePhoto, final String orderId, final String seqId) {
        // Offline: null with status 1 and an immediate end on the calling thread; the photo is not
        // sent.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_AUTH_STATE_FACE, null, 1);
            listener.onRequestEnd(API_ID_AUTH_STATE_FACE);
            return null;
        }

        AsyncTask<Void, Void, AuthData> task = new AsyncTask<Void, Void, AuthData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_AUTH_STATE_FACE);
            }

            @Override
            protected AuthData doInBackground(Void... p) {

                // The form parameter of doInBackground is named p, so the name params is free for
                // the form list below.
                String url = URL_API_SERVER + URL_API_AUTH_STATE_FACE;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                // The photo and the two order identifiers are plain form fields; only the user id
                // is encrypted.
                params.add(new BasicNameValuePair("facePhoto", facePhoto));
                params.add(new BasicNameValuePair("orderId", orderId));
                params.add(new BasicNameValuePair("seqId", seqId));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                // The reply is decrypted with the user's secret key, so userData must already be
                // filled.
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "认证照片返回数据1：" + response1);
                Log.e("hand_brush", "认证照片返回数据：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // Gson maps the decrypted object onto AuthData; status and body must both
                        // pass first.
                        return gson.fromJson(response, AuthData.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(AuthData result) {
                listener.onReceivedData(API_ID_AUTH_STATE_FACE, result, -1);
                listener.onRequestEnd(API_ID_AUTH_STATE_FACE);
            }
        }.execute();

        // The task has already been started by execute in the expression above; this returns the
        // same object.
        return task;

    }

    /**
     * Authenticates an ID card using its number, asynchronously to prevent blocking the UI.
     */
    public AsyncTask auth_state_idcard(final HttpEngine.DataListener listener, final String saruLruid,
                                       final String name, final String id, final String orderId, final String seqId) {
        // Offline: status 1 with a null result, then the end callback; nothing is sent.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_AUTH_STATE_IDCARD, null, 1);
            listener.onRequestEnd(API_ID_AUTH_STATE_IDCARD);
            return null;
        }

        AsyncTask<Void, Void, AuthData> task = new AsyncTask<Void, Void, AuthData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_AUTH_STATE_IDCARD);
            }

            @Override
            protected AuthData doInBackground(Void... p) {
                // name, id, orderId and seqId all go into the encrypted JSON, unlike
                // auth_state_face, which sends its extras in plain fields.
                JSONObject params1 = new JSONObject();
                try {
                    params1.put("name", name);
                    params1.put("id", id);
                    params1.put("orderId", orderId);
                    params1.put("seqId", seqId);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // The path constant is URL_API_AUTH_STATE_IDCODE, while the id reported is
                // API_ID_AUTH_STATE_IDCARD.
                String url = URL_API_SERVER + URL_API_AUTH_STATE_IDCODE;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "实名认证状态身份证1：" + response1);
                Log.e("hand_brush", "实名认证状态身份证：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // The reply is parsed as AuthData, the same type as the face variant.
                        return gson.fromJson(response, AuthData.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(AuthData result) {
                listener.onReceivedData(API_ID_AUTH_STATE_IDCARD, result, -1);
                listener.onRequestEnd(API_ID_AUTH_STATE_IDCARD);
            }
        }.execute();

        return task;
    }

    /**
     * 主页获取认证状态，异步加载避免锁死UI.
     */
    public AsyncTask main_auth_state(final HttpEngine.DataListener listener, final String saruLruid) {
        // Offline: reports null with status 1 and ends at once.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_AUTH_STATE, null, 1);
            listener.onRequestEnd(API_ID_AUTH_STATE);
            return null;
        }

        AsyncTask<Void, Void, AuthStateData> task = new AsyncTask<Void, Void, AuthStateData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_AUTH_STATE);
            }

            @Override
            protected AuthStateData doInBackground(Void... p) {

                // Only the encrypted user id is posted for the home-page state check.
                String url = URL_API_SERVER + URL_API_AUTH_STATE;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "认证状态：" + response1);
                Log.e("hand_brush", "认证状态：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // The reply is read as AuthStateData, unlike the two update requests
                        // above, which read AuthData.
                        return gson.fromJson(response, AuthStateData.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(AuthStateData result) {
                listener.onReceivedData(API_ID_AUTH_STATE, result, -1);
                listener.onRequestEnd(API_ID_AUTH_STATE);
            }
        }.execute();

        return task;
    }

    /**
     * 最新资讯，异步加载避免锁死UI.
     */
    public AsyncTask news(final HttpEngine.DataListener listener, final String saruLruid) {
        // Offline: null with status 1 and an immediate end callback.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_NEWS, null, 1);
            listener.onRequestEnd(API_ID_NEWS);
            return null;
        }

        AsyncTask<Void, Void, ArrayList<MyCustomerDetails>> task = new AsyncTask<Void, Void, ArrayList<MyCustomerDetails>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_NEWS);
            }

            @Override
            protected ArrayList<MyCustomerDetails> doInBackground(Void... p) {

                String url = URL_API_SERVER + URL_API_NEWS;
                ArrayList<NameValuePair> params = new ArrayList<>();
                // Besides the encrypted user id, a fixed plain flag of 1 is sent.
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                params.add(new BasicNameValuePair("flag", "1"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "最新资讯1：" + response1);
                Log.e("hand_brush", "最新资讯：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // The news list is deserialised into MyCustomerDetails elements; the
                        // TypeToken keeps that element type.
                        return gson.fromJson(response, new TypeToken<ArrayList<MyCustomerDetails>>() {
                        }.getType());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<MyCustomerDetails> result) {
                listener.onReceivedData(API_ID_NEWS, result, -1);
                listener.onRequestEnd(API_ID_NEWS);
            }
        }.execute();

        return task;
    }

    /**
     * 本人客户向下级页面，异步加载避免锁死UI.
     */
    public AsyncTask myself_customer_item(final HttpEngine.DataListener listener, final String saruLruid, final String saruLruidChild) {
        // Offline: status 1, a null result and an immediate end.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_MYSELF_CUSTOMER_ITEM, null, 1);
            listener.onRequestEnd(API_ID_MYSELF_CUSTOMER_ITEM);
            return null;
        }

        AsyncTask<Void, Void, Mycustomer> task = new AsyncTask<Void, Void, Mycustomer>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MYSELF_CUSTOMER_ITEM);
            }

            @Override
            protected Mycustomer doInBackground(Void... p) {

                // The child identifier goes in the encrypted JSON, while the caller's own id goes
                // in the separately encrypted saruLruid field.
                JSONObject params1 = new JSONObject();
                try {
                    params1.put("saruLruidChild", saruLruidChild);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_MYSELF_CUSTOMER_ITEM;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                // Encrypted with the user secret key, so the field userData must be filled.
                params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "本人客户下级页面1：" + response1);
                Log.e("hand_brush", "本人客户下级页面：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // The reply is a single Mycustomer object, not a list.
                        return gson.fromJson(response, Mycustomer.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Mycustomer result) {
                listener.onReceivedData(API_ID_MYSELF_CUSTOMER_ITEM, result, -1);
                listener.onRequestEnd(API_ID_MYSELF_CUSTOMER_ITEM);
            }
        }.execute();

        return task;
    }

    /**
     * 本人客户搜索，异步加载避免锁死UI.
     */
    public AsyncTask myself_search(final HttpEngine.DataListener listener, final String saruLruid, final String remarks) {
        // Offline: null with status 1 and an immediate end on the calling thread.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_MYSELF_SEARCH, null, 1);
            listener.onRequestEnd(API_ID_MYSELF_SEARCH);
            return null;
        }

        AsyncTask<Void, Void, ArrayList<MyCustomerDetails>> task = new AsyncTask<Void, Void, ArrayList<MyCustomerDetails>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MYSELF_SEARCH);
            }

            @Override
            protected ArrayList<MyCustomerDetails> doInBackground(Void... p) {

                JSONObject params1 = new JSONObject();
                try {
                    // The search text is the only member of the encrypted JSON; a null remarks
                    // yields {}.
                    params1.put("remarks", remarks);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_MYSELF_SEARCH;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "本人客户搜索1：" + response1);
                Log.e("hand_brush", "本人客户搜索：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // A TypeToken for ArrayList<MyCustomerDetails> gives typed list elements.
                        return gson.fromJson(response, new TypeToken<ArrayList<MyCustomerDetails>>() {
                        }.getType());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<MyCustomerDetails> result) {
                listener.onReceivedData(API_ID_MYSELF_SEARCH, result, -1);
                listener.onRequestEnd(API_ID_MYSELF_SEARCH);
            }
        }.execute();

        return task;
    }

    /**
     * 本人客户交易量，异步加载避免锁死UI.
     */
    public AsyncTask myself_trans(final HttpEngine.DataListener listener, final String saruLruid, final String saruLruidChild) {
        // Offline: reports null with status 1 and ends at once.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_MYSELF_TRANS, null, 1);
            listener.onRequestEnd(API_ID_MYSELF_TRANS);
            return null;
        }

        AsyncTask<Void, Void, Mycustomer> task = new AsyncTask<Void, Void, Mycustomer>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MYSELF_TRANS);
            }

            @Override
            protected Mycustomer doInBackground(Void... p) {

                JSONObject params1 = new JSONObject();
                try {
                    // Same JSON shape as myself_customer_item, {"saruLruidChild":...}, posted to a
                    // different path.
                    params1.put("saruLruidChild", saruLruidChild);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_MYSELF_TRANS;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "本人客户交易量1：" + response1);
                Log.e("hand_brush", "本人客户交易量：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // Parsed as one Mycustomer object when status and body pass.
                        return gson.fromJson(response, Mycustomer.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Mycustomer result) {
                listener.onReceivedData(API_ID_MYSELF_TRANS, result, -1);
                listener.onRequestEnd(API_ID_MYSELF_TRANS);
            }
        }.execute();

        return task;
    }

    /**
     * 本人客户详情列表，异步加载避免锁死UI.
     */
    public AsyncTask myself_customer_details(final HttpEngine.DataListener listener, final String saruLruid, final String type, final String saruLruidChild) {
        // Offline: null with status 1, then the end callback, no task.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_MYSELF_CUSTOMER_DETAILS, null, 1);
            listener.onRequestEnd(API_ID_MYSELF_CUSTOMER_DETAILS);
            return null;
        }

        AsyncTask<Void, Void, Mycustomer> task = new AsyncTask<Void, Void, Mycustomer>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MYSELF_CUSTOMER_DETAILS);
            }

            @Override
            protected Mycustomer doInBackground(Void... p) {

                JSONObject params1 = new JSONObject();
                try {
                    // type and saruLruidChild form the encrypted JSON, for example
                    // {"type":"1","saruLruidChild":"42"}.
                    params1.put("type", type);
                    params1.put("saruLruidChild", saruLruidChild);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_MYSELF_CUSTOMER_DETAILS;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
                // A fixed plain flag of 1 is added next to the encrypted fields.
                params.add(new BasicNameValuePair("flag", "1"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "本人客户详情列表1：" + response1);
                Log.e("hand_brush", "本人客户详情列表：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // Parsed as Mycustomer, the same reply type as myself_trans and
                        // myself_customer_item.
                        return gson.fromJson(response, Mycustomer.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Mycustomer result) {
                listener.onReceivedData(API_ID_MYSELF_CUSTOMER_DETAILS, result, -1);
                listener.onRequestEnd(API_ID_MYSELF_CUSTOMER_DETAILS);
            }
        }.execute();

        return task;
    }

    /**
     * 获取二维码接口.
     */
    public AsyncTask qrcode(final HttpEngine.DataListener listener, final String saruLruid, final String transAmt, final String lng_lat) {
        // Offline: status 1 with null, then an immediate end.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_QRCODE, null, 1);
            listener.onRequestEnd(API_ID_QRCODE);
            return null;
        }

        AsyncTask<Void, Void, QrCodeData> task = new AsyncTask<Void, Void, QrCodeData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_QRCODE);
            }

            @Override
            protected QrCodeData doInBackground(Void... p) {

                // The amount and the location string are placed in the encrypted JSON as given.
                JSONObject params1 = new JSONObject();
                try {
                    params1.put("transAmt", transAmt);
                    params1.put("lng_lat", lng_lat);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_QRCODE;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                // Encrypted with the user's secret key, which also decrypts the reply.
                params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "二维码返回数据1：" + response1);
                Log.e("hand_brush", "二维码返回数据：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // The reply is mapped onto QrCodeData when status and body pass.
                        return gson.fromJson(response, QrCodeData.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(QrCodeData result) {
                listener.onReceivedData(API_ID_QRCODE, result, -1);
                listener.onRequestEnd(API_ID_QRCODE);
            }
        }.execute();

        return task;
    }

	/**
	 * Loads an ArrayList<MainShopData> for the user; the list stays null unless the reply passes
	 * both checks.
	 */
	public AsyncTask mainShop(final DataListener listener,
			final String saruLruid) {
		// Offline: null with status 1 and an immediate end callback.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_MAIN_SHOP, null, 1);
			listener.onRequestEnd(API_ID_MAIN_SHOP);
			return null;
		}
		// Declared first and assigned on the next line; the method returns the result of execute,
		// which is this same task.
		AsyncTask<Void, Void, ArrayList<MainShopData>> task;
		task = new AsyncTask<Void, Void, ArrayList<MainShopData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_MAIN_SHOP);
			}

			@Override
			protected ArrayList<MainShopData> doInBackground(Void... params) {
				// Starts as null, so every failed check falls through to the single return at the
				// end.
				ArrayList<MainShopData> orders = null;

				JSONObject jsonParam1 = new JSONObject();
				try {
					jsonParam1.put("saruLruid", saruLruid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Joined from the base and the constant path each time the background step runs.
				String api = URL_API_SERVER + URL_API_MAIN_SHOP;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				// Only the encrypted user id is put in the form list.
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.encryptThreeDESECB(
								saruLruid,
								BrushApplication.getInstance().getResources()
										.getString(R.string.b))));

				Bundle resulte = NetConnection.sendRequest(api, "POST",
						nameValuePairs, null);
				String response1 = resulte.getString("response");
				// Decrypted with the user's secret key held in userData.
				String response = ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "热门商品返回数据1：" + response1);
				Log.e("hand_brush", "热门商品返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					if (code == 200) {
						// The TypeToken keeps MainShopData as the element type of the list.
						orders = new Gson().fromJson(response,
								new TypeToken<ArrayList<MainShopData>>() {
								}.getType());

					}
				}
				return orders;
			}

			@Override
			protected void onPostExecute(ArrayList<MainShopData> result) {
				listener.onReceivedData(API_ID_MAIN_SHOP, result, -1);
				listener.onRequestEnd(API_ID_MAIN_SHOP);
			}
		};
		return task.execute();
	}

	/**
	 * Loads the user's Mycustomer summary; the result stays null unless status and body pass.
	 */
	public AsyncTask mycustomer(final DataListener listener,
			final String saruLruid) {
		// Offline: reports null with status 1 and ends at once.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_MY_CUSTOMER, null, 1);
			listener.onRequestEnd(API_ID_MY_CUSTOMER);
			return null;
		}
		AsyncTask<Void, Void, Mycustomer> task;
		task = new AsyncTask<Void, Void, Mycustomer>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_MY_CUSTOMER);
			}

			@Override
			protected Mycustomer doInBackground(Void... params) {
				Mycustomer orders = null;
				String api = URL_API_SERVER + URL_API_MY_CUSTOMER;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.encryptThreeDESECB(
								saruLruid,
								BrushApplication.getInstance().getResources()
										.getString(R.string.b))));
				// A fixed plain flag of 1 goes alongside the encrypted user id.
				nameValuePairs.add(new BasicNameValuePair("flag", "1"));

				Bundle resulte = NetConnection.sendRequest(api, "POST",
						nameValuePairs, null);
				String response1 = resulte.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "我的客户返回数据1：" + response1);
				Log.e("hand_brush", "我的客户返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					if (code == 200) {
						// Parsed as one Mycustomer object.
						orders = new Gson().fromJson(response,
								Mycustomer.class);

					}
				}
				return orders;
			}

			@Override
			protected void onPostExecute(Mycustomer result) {
				listener.onReceivedData(API_ID_MY_CUSTOMER, result, -1);
				listener.onRequestEnd(API_ID_MY_CUSTOMER);
			}
		};
		return task.execute();
	}

	
	/**
	 * Loads FragmentRecommData from the customer path and reports under id 120, a value shared
	 * with API_ID_NEW_NOCARD_LIST_XE.
	 */
	public AsyncTask fragment_recomm_customer(final DataListener listener,
			final String saruLruid) {
		// Offline: null with status 1 under id 120, then the end callback.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_CUSTOMER_XINZENG, null, 1);
			listener.onRequestEnd(API_ID_CUSTOMER_XINZENG);
			return null;
		}
		AsyncTask<Void, Void, FragmentRecommData> task;
		task = new AsyncTask<Void, Void, FragmentRecommData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_CUSTOMER_XINZENG);
			}

			@Override
			protected FragmentRecommData doInBackground(Void... params) {
				FragmentRecommData orders = null;
				// Same reply type as fragment_recomm, but a different path and a different id.
				String api = URL_API_SERVER + URL_API_CUSTOMER_XINZENG;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.encryptThreeDESECB(
								
								saruLruid,
								BrushApplication.getInstance().getResources()
										.getString(R.string.b))));

				Bundle resulte = NetConnection.sendRequest(api, "POST",
						nameValuePairs, null);
				String response1 = resulte.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "推广首页返回数据1：" + response1);
				Log.e("hand_brush", "推广首页返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					if (code == 200) {
						// Parsed into FragmentRecommData when the decrypted body is non-empty and
						// the status is 200.
						orders = new Gson().fromJson(response,
								FragmentRecommData.class);

					}
				}
				return orders;
			}

			@Override
			protected void onPostExecute(FragmentRecommData result) {
				listener.onReceivedData(API_ID_CUSTOMER_XINZENG, result, -1);
				listener.onRequestEnd(API_ID_CUSTOMER_XINZENG);
			}
		};
		return task.execute();
	}
	/**
	 * Loads FragmentRecommData from URL_API_FRAGMENT_RECOMM and reports under
	 * API_ID_FRAGMENT_RECOMM.
	 */
	public AsyncTask fragment_recomm(final DataListener listener,
			final String saruLruid) {
		// Offline: status 1 with null and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_FRAGMENT_RECOMM, null, 1);
			listener.onRequestEnd(API_ID_FRAGMENT_RECOMM);
			return null;
		}
		AsyncTask<Void, Void, FragmentRecommData> task;
		task = new AsyncTask<Void, Void, FragmentRecommData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_FRAGMENT_RECOMM);
			}

			@Override
			protected FragmentRecommData doInBackground(Void... params) {
				FragmentRecommData orders = null;
				String api = URL_API_SERVER + URL_API_FRAGMENT_RECOMM;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				// Only the encrypted user id is sent.
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.encryptThreeDESECB(saruLruid,
						BrushApplication.getInstance().getResources()
								.getString(R.string.b))));

				Bundle resulte = NetConnection.sendRequest(api, "POST",
						nameValuePairs, null);
				String response1 = resulte.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "推广首页返回数据1：" + response1);
				Log.e("hand_brush", "推广首页返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					if (code == 200) {
						// Parsed the same way as in fragment_recomm_customer; only the id and the
						// path differ.
						orders = new Gson().fromJson(response,
								FragmentRecommData.class);

					}
				}
				return orders;
			}

			@Override
			protected void onPostExecute(FragmentRecommData result) {
				listener.onReceivedData(API_ID_FRAGMENT_RECOMM, result, -1);
				listener.onRequestEnd(API_ID_FRAGMENT_RECOMM);
			}
		};
		return task.execute();
	}

	/**
	 * Looks up card information for a card number and returns a list of CreditCardList.
	 */
	public AsyncTask query_credit_card(final DataListener listener,
			final String saruLruid, final String cardNum) {
		// Offline: null with status 1, then the end callback.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_QUERY_CREDIT_CARD, null, 1);
			listener.onRequestEnd(API_ID_QUERY_CREDIT_CARD);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<CreditCardList>> task;
		task = new AsyncTask<Void, Void, ArrayList<CreditCardList>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_QUERY_CREDIT_CARD);
			}

			@Override
			protected ArrayList<CreditCardList> doInBackground(Void... params) {
				// Left unassigned on purpose: each branch below either assigns it or returns null,
				// which the compiler's definite-assignment rule enforces.
				ArrayList<CreditCardList> orders;

				JSONObject jsonParam = new JSONObject();
				try {
					// The card number is the only JSON member; a null cardNum leaves the object
					// empty.
					jsonParam.put("cardNum", cardNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String api = URL_API_SERVER + URL_API_QUERY_CREDIT_CARD;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.encryptThreeDESECB(
										saruLruid,
										BrushApplication.getInstance()
												.getResources()
												.getString(R.string.b))));

				// params is encrypted with the user secret key after the user id field has been
				// added.
				nameValuePairs.add(new BasicNameValuePair("params",
						ThreeDES.encryptThreeDESECB(
								String.valueOf(jsonParam),
								userData.getSecretKey())));
				Bundle resulte = NetConnection.sendRequest(api, "POST",
						nameValuePairs, null);
				String response1 = resulte.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "查询卡返回数据1：" + response1);
				Log.e("hand_brush", "查询卡返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					// Only code 200 reaches the parse; the else branches return null right away.
					if (code == 200) {
						orders = new Gson().fromJson(
								response,
								new TypeToken<ArrayList<CreditCardList>>() {
								}.getType());

					} else {
						return null;
					}
				} else {
					return null;
				}
				return orders;
			}

			@Override
			protected void onPostExecute(
					ArrayList<CreditCardList> result) {
				listener.onReceivedData(API_ID_QUERY_CREDIT_CARD, result, -1);
				listener.onRequestEnd(API_ID_QUERY_CREDIT_CARD);
			}
		};
		return task.execute();
	}

	/**
	 * Adds a card with holder name and certificate number; the reply is read as UserData.
	 */
	public AsyncTask new_nocard_add1(final DataListener listener,
			final String saruLruid, final String linked,
			final String cardNum, final String phone, final String acctName,
			final String certNo) {
		// Offline: status 1 with a null result and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_NEW_NOCARD_ADD1, null, 1);
			listener.onRequestEnd(API_ID_NEW_NOCARD_ADD1);
			return null;
		}
		AsyncTask<Void, Void, UserData> task;
		task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_NEW_NOCARD_ADD1);
			}

			@Override
			protected UserData doInBackground(Void... params) {
				UserData orders = null;

				// Five members go into the encrypted JSON: linked, cardNum, phone, acctName and
				// certNo.
				JSONObject jsonParam = new JSONObject();
				try {
					jsonParam.put("linked", linked);
					jsonParam.put("cardNum", cardNum);
					jsonParam.put("phone", phone);
					jsonParam.put("acctName", acctName);
					jsonParam.put("certNo", certNo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String api = URL_API_SERVER + URL_API_NEW_NOCARD_ADD1;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.encryptThreeDESECB(
								saruLruid,
								BrushApplication.getInstance().getResources()
										.getString(R.string.b))));

				// Unlike new_nocard_add, no plain flag field is sent with this request.
				nameValuePairs.add(new BasicNameValuePair("params",
						ThreeDES.encryptThreeDESECB(
								String.valueOf(jsonParam),
								userData.getSecretKey())));
				Bundle resulte = NetConnection.sendRequest(api, "POST",
						nameValuePairs, null);
				String response1 = resulte.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "添加卡返回数据1：" + response1);
				Log.e("hand_brush", "添加卡返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					if (code == 200) {
						// Gson maps the reply onto UserData; this does not replace the engine's
						// userData field.
						orders = new Gson().fromJson(response, UserData.class);
					}
				}

				return orders;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(API_ID_NEW_NOCARD_ADD1, result, -1);
				listener.onRequestEnd(API_ID_NEW_NOCARD_ADD1);
			}
		};
		return task.execute();
	}

	/**
	 * Adds a card using only linked, cardNum and phone; reports under API_ID_NEW_NOCARD_ADD.
	 */
	public AsyncTask new_nocard_add(final DataListener listener,
			final String saruLruid, final String linked  , final String cardNum,
			final String phone) {
		// Offline: null with status 1, then an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_NEW_NOCARD_ADD, null, 1);
			listener.onRequestEnd(API_ID_NEW_NOCARD_ADD);
			return null;
		}
		AsyncTask<Void, Void, UserData> task;
		task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_NEW_NOCARD_ADD);
			}

			@Override
			protected UserData doInBackground(Void... params) {
				UserData orders = null;

				JSONObject jsonParam = new JSONObject();
				try {
					// Three members, a subset of those new_nocard_add1 sends.
					jsonParam.put("linked", linked);
					jsonParam.put("cardNum", cardNum);
					jsonParam.put("phone", phone);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String api = URL_API_SERVER + URL_API_NEW_NOCARD_ADD;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.encryptThreeDESECB(
								saruLruid,
								BrushApplication.getInstance().getResources()
										.getString(R.string.b))));

				nameValuePairs.add(new BasicNameValuePair("params",
						ThreeDES.encryptThreeDESECB(
								String.valueOf(jsonParam),
								userData.getSecretKey())));
				// A fixed plain flag of 1 follows the encrypted params.
				nameValuePairs.add(new BasicNameValuePair("flag", "1"));
				Bundle resulte = NetConnection.sendRequest(api, "POST",
						nameValuePairs, null);
				String response1 = resulte.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "添加卡返回数据1：" + response1);
				Log.e("hand_brush", "添加卡返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					if (code == 200) {
						// The parsed UserData is returned only to the listener; the shared
						// userData stays as it was.
						orders = new Gson().fromJson(response, UserData.class);
					}
				}

				return orders;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(API_ID_NEW_NOCARD_ADD, result, -1);
				listener.onRequestEnd(API_ID_NEW_NOCARD_ADD);
			}
		};
		return task.execute();
	}

	/**
	 * Fetches a NewNocardList for a card and amount, also sending the caller's type.
	 */
	public AsyncTask new_nocard_list_de(final DataListener listener,
			final String saruLruid, final String transAmount,
			final String cardNo, final String type) {
		// Offline: status 1, a null result and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_NEW_NOCARD_LIST_DE, null, 1);
			listener.onRequestEnd(API_ID_NEW_NOCARD_LIST_DE);
			return null;
		}
		AsyncTask<Void, Void, NewNocardList> task;
		task = new AsyncTask<Void, Void, NewNocardList>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_NEW_NOCARD_LIST_DE);
			}

			@Override
			protected NewNocardList doInBackground(Void... params) {
				NewNocardList orders = null;

				JSONObject jsonParam = new JSONObject();
				try {
					jsonParam.put("cardNo", cardNo);
					// bizType is always the string 1 here, whatever the caller passes.
					jsonParam.put("bizType", "1");
					jsonParam.put("transAmount", transAmount);
					// type is the only member that differs from new_nocard_list_xe's JSON.
					jsonParam.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String api = URL_API_SERVER + URL_API_NEW_NOCARD_LIST_DE;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.encryptThreeDESECB(
								saruLruid,
								BrushApplication.getInstance().getResources()
										.getString(R.string.b))));

				nameValuePairs.add(new BasicNameValuePair("params",
						ThreeDES.encryptThreeDESECB(
								String.valueOf(jsonParam),
								userData.getSecretKey())));
				// flag 1, where new_nocard_list_xe sends 2.
				nameValuePairs.add(new BasicNameValuePair("flag", "1"));
				Bundle resulte = NetConnection.sendRequest(api, "POST",
						nameValuePairs, null);
				String response1 = resulte.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "通道列表返回数据1：" + response1);
				Log.e("hand_brush", "通道列表返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					if (code == 200) {
						// The whole reply object is parsed as NewNocardList when status and body
						// pass.
						orders = new Gson().fromJson(response,
								NewNocardList.class);
					}
				}

				return orders;
			}

			@Override
			protected void onPostExecute(NewNocardList result) {
				listener.onReceivedData(API_ID_NEW_NOCARD_LIST_DE, result, -1);
				listener.onRequestEnd(API_ID_NEW_NOCARD_LIST_DE);
			}
		};
		return task.execute();
	}

    /**
     * The same list request as new_nocard_list_de without a type member, sent with flag 2 and
     * reported under id 120.
     */
    public AsyncTask new_nocard_list_xe(final DataListener listener, final String saruLruid, final String transAmount, final String cardNo) {
        // Offline: null with status 1 under id 120 and an immediate end.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_NEW_NOCARD_LIST_XE, null, 1);
            listener.onRequestEnd(API_ID_NEW_NOCARD_LIST_XE);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, NewNocardList>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_NEW_NOCARD_LIST_XE);
            }

            @Override
            protected NewNocardList doInBackground(Void[] params1) {
                JSONObject object = new JSONObject();
                try {
                    object.put("cardNo", cardNo);
                    // bizType is fixed at 1 as in new_nocard_list_de; the JSON has only three
                    // members.
                    object.put("bizType", "1");
                    object.put("transAmount", transAmount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_NEW_NOCARD_LIST_XE;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                names.add(new BasicNameValuePair("params", ThreeDES
                        .encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
                // flag 2 is the plain field that separates this request's form from
                // new_nocard_list_de's.
                names.add(new BasicNameValuePair("flag", "2"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "通道列表返回数据1：" + response1);
                Log.e("hand_brush", "通道列表返回数据：" + response);
                // The if has no braces; only the return directly under it depends on the check.
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, NewNocardList.class);
                return null;
            }

            @Override
            protected void onPostExecute(NewNocardList nocardlist) {
                listener.onReceivedData(API_ID_NEW_NOCARD_LIST_XE, nocardlist, -1);
                listener.onRequestEnd(API_ID_NEW_NOCARD_LIST_XE);
            }
        }.execute();
        return task;
    }

    /**
     * Fetches NoCardInfo and reports under a listener id taken from the type argument rather than
     * from a constant.
     */
    public AsyncTask getcardinfo(final DataListener listener, final String saru, final String type) {
        if (!Util.isNetworkAvailableEx()) {
            // The listener id is the numeric value of type; for example type 48 reports as 48. A
            // type that is not a decimal integer throws NumberFormatException here, on the calling
            // thread, before any callback.
            listener.onReceivedData(Integer.parseInt(type), null, 1);
            listener.onRequestEnd(Integer.parseInt(type));
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, NoCardInfo>() {

            @Override
            protected void onPreExecute() {
                // Parsed again in each callback; a type that parsed once parses to the same number
                // every time.
                listener.onRequestStart(Integer.parseInt(type));
            }

            @Override
            protected NoCardInfo doInBackground(Void[] params1) {
                JSONObject object = new JSONObject();
                try {
                    // type is sent as a JSON string, not a number: 48 goes out as {"type":"48"}.
                    object.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_GETCARDINFO;
                ArrayList<NameValuePair> names = new ArrayList<>();
                // The argument is named saru here but is sent under the saruLruid key, encrypted
                // with R.string.b.
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saru, BrushApplication.getInstance().getResources().getString(R.string.b))));
                names.add(new BasicNameValuePair("params", ThreeDES
                        .encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
                // A fixed plain flag of 1 goes with the encrypted fields.
                names.add(new BasicNameValuePair("flag", "1"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "无卡信息返回数据1：" + response1);
                Log.e("hand_brush", "无卡信息返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, NoCardInfo.class);
                return null;
            }

            @Override
            protected void onPostExecute(NoCardInfo nocardlist) {
                // The same parsed type value is used again, so all three callbacks carry one id.
                listener.onReceivedData(Integer.parseInt(type), nocardlist, -1);
                listener.onRequestEnd(Integer.parseInt(type));
            }
        }.execute();

        return task;
    }

    /**
     * Loads the MoreInfo object for the more page using only the encrypted user id.
     */
    public AsyncTask moreinfo(final DataListener listener, final String saruLruid) {
        // Offline: status 1, a null result and an immediate end.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_MOREINFO, null, 1);
            listener.onRequestEnd(API_ID_MOREINFO);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, MoreInfo>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MOREINFO);
            }

            @Override
            protected MoreInfo doInBackground(Void[] VOIDs) {
                String url = URL_API_SERVER + URL_API_MOREINFO;
                ArrayList<NameValuePair> names = new ArrayList<NameValuePair>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");
                // Decrypted with the user key; an empty decryption result leads to null.
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "More返回数据1：" + response1);
                Log.e("hand_brush", "More返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, MoreInfo.class);
                return null;
            }

            @Override
            protected void onPostExecute(MoreInfo nocardlist) {
                listener.onReceivedData(API_ID_MOREINFO, nocardlist, -1);
                listener.onRequestEnd(API_ID_MOREINFO);
            }
        }.execute();
        return task;
    }

    /**
     * Asks the server about an app update and reads the reply as AppBean.
     */
    public AsyncTask main_update(final DataListener listener, final String saruLruid) {
        // Offline: null with status 1, then the end callback.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_UPDATE, null, 1);
            listener.onRequestEnd(API_ID_UPDATE);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, AppBean>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_UPDATE);
            }

            @Override
            protected AppBean doInBackground(Void[] params1) {
                JSONObject object = new JSONObject();
                try {
                    // The version member is fixed: String.valueOf(5) sends {"version":"5"}
                    // whatever build is installed.
                    object.put("version", String.valueOf(5));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_UPDATE;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                names.add(new BasicNameValuePair("params", ThreeDES
                        .encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
                // A fixed plain flag of 1 goes next to the encrypted params.
                names.add(new BasicNameValuePair("flag", "1"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "强制更新返回数据1：" + response1);
                Log.e("hand_brush", "强制更新返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, AppBean.class);
                return null;
            }

            @Override
            protected void onPostExecute(AppBean nocardlist) {
                listener.onReceivedData(API_ID_UPDATE, nocardlist, -1);
                listener.onRequestEnd(API_ID_UPDATE);
            }
        }.execute();

        return task;
    }

    /**
     * Reads a count reply as UserData; neither the request nor the reply is encrypted.
     */
    public AsyncTask main_redbag_message(final DataListener listener, final String saruLruid) {
        // Offline: reports null with status 1 and ends at once.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_MAIN_REDBAG_MESSAGE, null, 1);
            listener.onRequestEnd(API_ID_MAIN_REDBAG_MESSAGE);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, UserData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MAIN_REDBAG_MESSAGE);
            }

            @Override
            protected UserData doInBackground(Void[] params1) {
                String url = URL_API_SERVER + URL_API_MAIN_REDBAG_MESSAGE;
                ArrayList<NameValuePair> names = new ArrayList<>();
                // The user id is sent as given, without the R.string.b step that most requests
                // apply.
                names.add(new BasicNameValuePair("saruLruid", saruLruid));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response = bundle.getString("response");
                Log.e("hand_brush", "首页红包消息返回数据：" + response);
                // The plain body goes straight to Gson, so userData is not needed for this
                // request.
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, UserData.class);
                return null;
            }

            @Override
            protected void onPostExecute(UserData nocardlist) {
                listener.onReceivedData(API_ID_MAIN_REDBAG_MESSAGE, nocardlist, -1);
                listener.onRequestEnd(API_ID_MAIN_REDBAG_MESSAGE);
            }
        }.execute();

        return task;
    }

    /**
     * Loads a typed list of MainPosData for the given type.
     */
    public AsyncTask main_pos(final DataListener listener, final String saruLruid, final String type) {
        // Offline: null with status 1 and an immediate end.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_MAIN_POS, null, 1);
            listener.onRequestEnd(API_ID_MAIN_POS);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, ArrayList<MainPosData>>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MAIN_POS);
            }

            @Override
            protected ArrayList<MainPosData> doInBackground(Void[] params1) {
                JSONObject object = new JSONObject();
                try {
                    // type is the only member of the encrypted JSON.
                    object.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_MAIN_POS;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                names.add(new BasicNameValuePair("params", ThreeDES
                        .encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
                // The plain flag 1 accompanies the two encrypted fields.
                names.add(new BasicNameValuePair("flag", "1"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "首页POS返回数据1：" + response1);
                Log.e("hand_brush", "首页POS返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, new TypeToken<ArrayList<MainPosData>>() {
                    }.getType());
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<MainPosData> nocardlist) {
                listener.onReceivedData(API_ID_MAIN_POS, nocardlist, -1);
                listener.onRequestEnd(API_ID_MAIN_POS);
            }
        }.execute();

        return task;
    }

    /**
     * Loads the banner list as ArrayList<MainBannerData>.
     */
    public AsyncTask main_banner(final DataListener listener, final String saruLruid) {
        // Offline: status 1 with null, then the end callback.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_MAIN_BANNER, null, 1);
            listener.onRequestEnd(API_ID_MAIN_BANNER);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, ArrayList<MainBannerData>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MAIN_BANNER);
            }

            @Override
            protected ArrayList<MainBannerData> doInBackground(Void[] Voids) {
                String url = URL_API_SERVER + URL_API_MAIN_BANNER;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                // Only the encrypted user id and a plain flag of 1 are sent.
                names.add(new BasicNameValuePair("flag", "1"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "首页轮播图返回数据1：" + response1);
                Log.e("hand_brush", "首页轮播图返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, new TypeToken<ArrayList<MainBannerData>>() {
                    }.getType());
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<MainBannerData> nocardlist) {
                listener.onReceivedData(API_ID_MAIN_BANNER, nocardlist, -1);
                listener.onRequestEnd(API_ID_MAIN_BANNER);
            }
        }.execute();
        return task;
    }

    /**
     * Loads RecommShareData from an absolute address outside URL_API_SERVER.
     */
    public AsyncTask recomm_share(final DataListener listener, final String saruLruid) {
        // Offline: null with status 1 and an immediate end.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_RECOMM_SHARE, null, 1);
            listener.onRequestEnd(API_ID_RECOMM_SHARE);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, RecommShareData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_RECOMM_SHARE);
            }

            @Override
            protected RecommShareData doInBackground(Void[] Voids) {
                // Built from two literals and passed through server(), so URL_API_SERVER has no
                // effect on it and only the property can move its host.
                String url = server("https://share.example/mobile" + "/sys/share/getSharePromotionJyb");
                ArrayList<NameValuePair> names = new ArrayList<>();
                // The user id is encrypted with R.string.b, the same key the reply is decrypted
                // with below.
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                names.add(new BasicNameValuePair("flag", "1"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");

                // this endpoint answers with the app key, not the user's secret key
                String response = ThreeDES.decryptThreeDESECB(response1, BrushApplication.getInstance().getResources().getString(R.string.b));
                Log.e("hand_brush", "分享推广二维码返回数据1：" + response1);
                Log.e("hand_brush", "分享推广二维码返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, RecommShareData.class);
                return null;
            }

            @Override
            protected void onPostExecute(RecommShareData nocardlist) {
                listener.onReceivedData(API_ID_RECOMM_SHARE, nocardlist, -1);
                listener.onRequestEnd(API_ID_RECOMM_SHARE);
            }
        }.execute();
        return task;
    }

    /**
     * Sends the user id and stmId as plain fields and reads the reply as UserData.
     */
    public AsyncTask receive_redbag(final DataListener listener, final String saruLruid, final String stmId) {
        // Offline: status 1, a null result and an immediate end.
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(API_ID_RECEIVE_REDBAG, null, 1);
            listener.onRequestEnd(API_ID_RECEIVE_REDBAG);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, UserData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_RECEIVE_REDBAG);
            }

            @Override
            protected UserData doInBackground(Void[] params1) {
                String url = URL_API_SERVER + URL_API_RECEIVE_REDBAG;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", saruLruid));
                // stmId is the only argument besides the user id, and it is sent unchanged.
                names.add(new BasicNameValuePair("stmId", stmId));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response = bundle.getString("response");
                Log.e("hand_brush", "领取红包返回数据：" + response);
                // The body is parsed as received; there is no decryption step for this endpoint.
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, UserData.class);
                return null;
            }

            @Override
            protected void onPostExecute(UserData nocardlist) {
                listener.onReceivedData(API_ID_RECEIVE_REDBAG, nocardlist, -1);
                listener.onRequestEnd(API_ID_RECEIVE_REDBAG);
            }
        }.execute();

        return task;
    }

	/**
	 * Holds 97, as API_ID_HOME_MESSAGE_COUNT does; home_message_count reports under this name.
	 */
	public static final int ID_HOME_MESSAGE_COUNT = 97;//首页消息列表
	
	/**
	 * Holds 93, as API_ID_CHOOSE_PAY_LIST does.
	 */
	public static final int ID_CHOOSE_PAY_LIST = 93;//交易选择通道列表
	
	/**
	 * 83, the same number as ID_CAMERA_CARD and API_ID_CAMERA_CARD, so a listener cannot separate
	 * auth_card_photo from camera_card by id.
	 */
	public static final int ID_AUTH_CARD_PHOTO = 83;//通道_拍照银行卡认证
	/**
	 * Shares 83 with ID_AUTH_CARD_PHOTO, as noted above.
	 */
	public static final int ID_CAMERA_CARD = 83;//通道_拍照识别银行卡
	public static final int ID_CAMERA_IDCARD = 82;//通道_拍照识别身份证正面
	/**
	 * 121, the same as API_ID_CAMERA_IDCARD_BACK.
	 */
	public static final int ID_CAMERA_IDCARD_BACK = 121;//通道_拍照识别身份证反面
	public static final int ID_NOCARD_STATE = 79;//无卡消费开关查询
	public static final int ID_PUSH_ON_OFF = 77;//消息推送开关
	public static final int ID_PUSH_STATE = 76;//消息推送开关状态
	public static final int ID_MESSAGE_READALL = 74;//标记已读
	/**
	 * 73, the same as API_ID_MESSAGE_COUNT; the other ID_ constants here likewise copy API_ID_
	 * values.
	 */
	public static final int ID_MESSAGE_COUNT = 73;//消息总数和未读数
	
	//选择交易通道列表
	public AsyncTask choose_pay_list(final DataListener listener, final String saruLruid,final  String bizType) {
		// Offline: null with status 1 under id 93 and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_CHOOSE_PAY_LIST, null, 1);
			listener.onRequestEnd(ID_CHOOSE_PAY_LIST);
			return null;
		}

		AsyncTask<Void, Void, ArrayList<ChoosePayListData>> task = new AsyncTask<Void, Void, ArrayList<ChoosePayListData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_CHOOSE_PAY_LIST);
			}

			@Override
			protected ArrayList<ChoosePayListData> doInBackground(
					Void[] arg0) {
				// Stays null unless the plain reply passes both checks.
				ArrayList<ChoosePayListData> list = null;
				String url = URL_API_SERVER + URL_API_CHOOSE_PAY_LIST;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			// Both fields are sent as given; neither is encrypted and no params field exists.
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
    			parameters.add(new BasicNameValuePair("bizType", bizType)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                // The body is read without decryption, so userData does not matter here.
                String response = bundle.getString("response");
                Log.e("hand_brush", "选择通道返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// The TypeToken keeps ChoosePayListData as the element type.
                	list = new Gson().fromJson(response, new TypeToken<ArrayList<ChoosePayListData>>(){}.getType());
                }

				return list;
			}

			// No @Override annotation, but the signature matches AsyncTask's for this result type,
			// so it still overrides and runs on the UI thread after the background step.
			protected void onPostExecute(ArrayList<ChoosePayListData> data) {
				listener.onReceivedData(ID_CHOOSE_PAY_LIST, data, -1);
				listener.onRequestEnd(ID_CHOOSE_PAY_LIST);
			}

		}.execute();

		return task;
	}

	//通道_拍照银行卡认证
	public AsyncTask auth_card_photo(final DataListener listener, final String saruLruid, final String uionCard) {
		// Offline: reports null with status 1 under 83 and ends at once.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_AUTH_CARD_PHOTO, null, 1);
			listener.onRequestEnd(ID_AUTH_CARD_PHOTO);
			return null;
		}

		AsyncTask<Void, Void, CameraCard> task = new AsyncTask<Void, Void, CameraCard>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_AUTH_CARD_PHOTO);
			}

			@Override
			protected CameraCard doInBackground(
					Void[] arg0) {
				CameraCard data = null;
				// The path is URL_API_AUTH_CARD_PHOTO, while camera_card, which reports under the
				// same id, uses URL_API_CAMERA_CARD.
				String url = URL_API_SERVER + URL_API_AUTH_CARD_PHOTO;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b)))); 
    			// uionCard is a plain field next to the encrypted user id.
    			parameters.add(new BasicNameValuePair("uionCard", uionCard)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                // The reply is decrypted with the user's secret key, so userData must be filled
                // first.
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "识别银行卡返回数据1：" + response1);
                Log.e("hand_brush", "识别银行卡返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// The reply is read as CameraCard, the same type the three camera requests
                	// use.
                	data = new Gson().fromJson(response, CameraCard.class);
                }

				return data;
			}

			// Runs without @Override yet still replaces AsyncTask's method, delivering the card or
			// null on the UI thread.
			protected void onPostExecute(CameraCard data) {
				listener.onReceivedData(ID_AUTH_CARD_PHOTO, data, -1);
				listener.onRequestEnd(ID_AUTH_CARD_PHOTO);
			}

		}.execute();

		return task;
	}	
	
	//通道_拍照识别银行卡
	public AsyncTask camera_card(final DataListener listener, final String saruLruid, final String uionCard) {
		// Offline: null with status 1 under 83, then an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_CAMERA_CARD, null, 1);
			listener.onRequestEnd(ID_CAMERA_CARD);
			return null;
		}

		AsyncTask<Void, Void, CameraCard> task = new AsyncTask<Void, Void, CameraCard>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_CAMERA_CARD);
			}

			@Override
			protected CameraCard doInBackground(
					Void[] arg0) {
				CameraCard data = null;
				// Same form and reply shape as auth_card_photo; only the path differs.
				String url = URL_API_SERVER + URL_API_CAMERA_CARD;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b)))); 
    			parameters.add(new BasicNameValuePair("uionCard", uionCard)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                // Decryption uses the user secret key held in userData.
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "识别银行卡返回数据1：" + response1);
                Log.e("hand_brush", "识别银行卡返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// A CameraCard is built only from a non-empty decrypted body with code 200.
                	data = new Gson().fromJson(response, CameraCard.class);
                }

				return data;
			}

			protected void onPostExecute(CameraCard data) {
				listener.onReceivedData(ID_CAMERA_CARD, data, -1);
				listener.onRequestEnd(ID_CAMERA_CARD);
			}

		}.execute();

		return task;
	}	
	
	//通道_拍照识别身份证正面
	public AsyncTask camera_idcard(final DataListener listener, final String saruLruid, final String shenfenz) {
		// Offline: status 1 with null under 82 and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_CAMERA_IDCARD, null, 1);
			listener.onRequestEnd(ID_CAMERA_IDCARD);
			return null;
		}

		AsyncTask<Void, Void, CameraCard> task = new AsyncTask<Void, Void, CameraCard>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_CAMERA_IDCARD);
			}

			@Override
			protected CameraCard doInBackground(
					Void[] arg0) {
				CameraCard data = null;
				String url = URL_API_SERVER + URL_API_CAMERA_IDCARD;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b)))); 
    			// The front-side image argument goes under the form key shenfenz, unencrypted.
    			parameters.add(new BasicNameValuePair("shenfenz", shenfenz)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "识别身份证返回数据1：" + response1);
                Log.e("hand_brush", "识别身份证返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// The reply type is CameraCard, shared with the card-recognition requests.
                	data = new Gson().fromJson(response, CameraCard.class);
                }

				return data;
			}

			protected void onPostExecute(CameraCard data) {
				listener.onReceivedData(ID_CAMERA_IDCARD, data, -1);
				listener.onRequestEnd(ID_CAMERA_IDCARD);
			}

		}.execute();

		return task;
	}
	
	//通道_拍照识别身份证反面
	public AsyncTask camera_idcard_back(final DataListener listener, final String saruLruid, final String shenfenf) {
		// Offline: reports null with status 1 under 121 and ends.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_CAMERA_IDCARD_BACK, null, 1);
			listener.onRequestEnd(ID_CAMERA_IDCARD_BACK);
			return null;
		}

		AsyncTask<Void, Void, CameraCard> task = new AsyncTask<Void, Void, CameraCard>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_CAMERA_IDCARD_BACK);
			}

			@Override
			protected CameraCard doInBackground(
					Void[] arg0) {
				CameraCard data = null;
				String url = URL_API_SERVER + URL_API_CAMERA_IDCARD_BACK;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b)))); 
    			// The back-side image goes under the form key shenfenf, as given.
    			parameters.add(new BasicNameValuePair("shenfenf", shenfenf)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "识别身份证反面返回数据1：" + response1);
                Log.e("hand_brush", "识别身份证反面返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// Parsed as CameraCard when the decrypted body is non-empty and the status is
                	// 200.
                	data = new Gson().fromJson(response, CameraCard.class);
                }

				return data;
			}

			protected void onPostExecute(CameraCard data) {
				listener.onReceivedData(ID_CAMERA_IDCARD_BACK, data, -1);
				listener.onRequestEnd(ID_CAMERA_IDCARD_BACK);
			}

		}.execute();

		return task;
	}
	
	//无卡消费开关查询
	public AsyncTask nocard_state(final DataListener listener, final String saruLruid) {
		// Offline: null with status 1 under 79 and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_NOCARD_STATE, null, 1);
			listener.onRequestEnd(ID_NOCARD_STATE);
			return null;
		}

		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_NOCARD_STATE);
			}

			@Override
			protected UserData doInBackground(
					Void[] arg0) {
				UserData data = null;
				String url = URL_API_SERVER + URL_API_NOCARD_STATE;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			// The user id is sent as given, not encrypted.
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                // The plain body is parsed directly; no key is involved.
                String response = bundle.getString("response");
                Log.e("hand_brush", "无卡状态返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// Read as UserData; the shared userData field is left as it was.
                	data = new Gson().fromJson(response, UserData.class);
                }

				return data;
			}

			protected void onPostExecute(UserData data) {
				listener.onReceivedData(ID_NOCARD_STATE, data, -1);
				listener.onRequestEnd(ID_NOCARD_STATE);
			}

		}.execute();

		return task;
	}
	
	//消息推送开关
	public AsyncTask push_on_off(final DataListener listener, final String saruLruid) {
		// Offline: status 1 with null under 77, then the end callback.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_PUSH_ON_OFF, null, 1);
			listener.onRequestEnd(ID_PUSH_ON_OFF);
			return null;
		}

		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_PUSH_ON_OFF);
			}

			@Override
			protected UserData doInBackground(
					Void[] arg0) {
				UserData data = null;
				String url = URL_API_SERVER + URL_API_PUSH_ON_OFF;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			// Posts only the plain user id; the request carries no on or off value.
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response = bundle.getString("response");
                Log.e("hand_brush", "推送消息开关返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// The reply becomes a UserData object for the listener only.
                	data = new Gson().fromJson(response, UserData.class);
                }

				return data;
			}

			protected void onPostExecute(UserData data) {
				listener.onReceivedData(ID_PUSH_ON_OFF, data, -1);
				listener.onRequestEnd(ID_PUSH_ON_OFF);
			}

		}.execute();

		return task;
	}
	
	//消息推送开关状态
	public AsyncTask push_state(final DataListener listener, final String saruLruid) {
		// Offline: null with status 1 under 76 and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_PUSH_STATE, null, 1);
			listener.onRequestEnd(ID_PUSH_STATE);
			return null;
		}

		// The result type is String: the raw body is handed over without any parsing.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_PUSH_STATE);
			}

			@Override
			protected String doInBackground(
					Void... arg0) {
				String data = null;
				String url = URL_API_SERVER + URL_API_PUSH_STATE;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response = bundle.getString("response");
                Log.e("hand_brush", "推送消息开关状态返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// The body is passed on unchanged when it is non-empty and the status is 200;
                	// otherwise data stays null.
                	data = response;
                }

				return data;
			}

			protected void onPostExecute(String data) {
				listener.onReceivedData(ID_PUSH_STATE, data, -1);
				listener.onRequestEnd(ID_PUSH_STATE);
			}

		}.execute();

		return task;
	}
	
	//标记已读
	public AsyncTask message_readAll(final DataListener listener, final String saruLruid, final String type) {
		// Offline: reports null with status 1 under 74 and ends at once.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_MESSAGE_READALL, null, 1);
			listener.onRequestEnd(ID_MESSAGE_READALL);
			return null;
		}

		AsyncTask<Void, Void, MessageCountData> task = new AsyncTask<Void, Void, MessageCountData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_MESSAGE_READALL);
			}

			@Override
			protected MessageCountData doInBackground(
					Void[] arg0) {
				JSONObject params = new JSONObject();
				try {
					// type is the only member of the encrypted JSON.
					params.put("type", type);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				MessageCountData data = null;
				String url = URL_API_SERVER + URL_API_MESSAGE_READALL;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b)))); 
    			// Encrypted with the user secret key; the reply below uses the same key.
    			parameters.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params), userData.getSecretKey()))); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "已读消息返回数据1：" + response1);
                Log.e("hand_brush", "已读消息返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// The reply is read as MessageCountData, the same type message_count returns.
                	data = new Gson().fromJson(response, MessageCountData.class);
                }

				return data;
			}

			protected void onPostExecute(MessageCountData data) {
				listener.onReceivedData(ID_MESSAGE_READALL, data, -1);
				listener.onRequestEnd(ID_MESSAGE_READALL);
			}

		}.execute();

		return task;
	}
	
	//消息总数和未读数
	public AsyncTask message_count(final DataListener listener, final String saruLruid) {
		// Offline: null with status 1 under 73, then an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_MESSAGE_COUNT, null, 1);
			listener.onRequestEnd(ID_MESSAGE_COUNT);
			return null;
		}

		AsyncTask<Void, Void, MessageCountData> task = new AsyncTask<Void, Void, MessageCountData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_MESSAGE_COUNT);
			}

			@Override
			protected MessageCountData doInBackground(
					Void[] arg0) {
				MessageCountData data = null;
				String url = URL_API_SERVER + URL_API_MESSAGE_COUNT;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			// A plain user id and nothing else; the reply is not decrypted either.
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response = bundle.getString("response");
                Log.e("hand_brush", "消息总数返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// Parsed into MessageCountData when the body is non-empty and the status is
                	// 200.
                	data = new Gson().fromJson(response, MessageCountData.class);
                }

				return data;
			}

			protected void onPostExecute(MessageCountData data) {
				listener.onReceivedData(ID_MESSAGE_COUNT, data, -1);
				listener.onRequestEnd(ID_MESSAGE_COUNT);
			}

		}.execute();

		return task;
	}

	//首页消息列表
	public AsyncTask home_message_count(final DataListener listener, final String saruLruid) {
		// Offline: status 1 with null under 97 and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_HOME_MESSAGE_COUNT, null, 1);
			listener.onRequestEnd(ID_HOME_MESSAGE_COUNT);
			return null;
		}

		AsyncTask<Void, Void, ArrayList<HomeMessageData>> task = new AsyncTask<Void, Void, ArrayList<HomeMessageData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(ID_HOME_MESSAGE_COUNT);
			}

			@Override
			protected ArrayList<HomeMessageData> doInBackground(
					Void[] arg0) {
				ArrayList<HomeMessageData> list = null;
				String url = URL_API_SERVER + URL_API_HOME_MESSAGE_COUNT;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
    			// A fixed plain flag of 1 goes next to the encrypted user id; there is no params
    			// field.
    			parameters.add(new BasicNameValuePair("flag", "1")); 
    			
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                // The reply is decrypted with the user secret key before the checks.
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "首页消息总列表返回数据1：" + response1);
                Log.e("hand_brush", "首页消息总列表返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	// The TypeToken gives HomeMessageData elements, the same type home_message
                	// returns.
                	list = new Gson().fromJson(response, new TypeToken<ArrayList<HomeMessageData>>(){}.getType());
                }

				return list;
			}

			protected void onPostExecute(ArrayList<HomeMessageData> data) {
				listener.onReceivedData(ID_HOME_MESSAGE_COUNT, data, -1);
				listener.onRequestEnd(ID_HOME_MESSAGE_COUNT);
			}

		}.execute();

		return task;
	}

	/**
	 * 首页消息 
	 */
	public AsyncTask home_message(final DataListener listener,final String saruLruid,final int page,final int count,final String type) {
		// Offline: reports null with status 1 and ends at once.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_HOME_MESSAGE, null,
					1);
			listener.onRequestEnd(API_ID_HOME_MESSAGE);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<HomeMessageData>> task = new AsyncTask<Void, Void, ArrayList<HomeMessageData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_HOME_MESSAGE);
			}

			@Override
			protected ArrayList<HomeMessageData> doInBackground(Void... arg) {
				JSONObject params1 = new JSONObject();
				try {
					// page and count are converted to strings; page 2 and count 10 give
					// {"page":"2","count":"10","type":...}.
					params1.put("page", String.valueOf(page));
					params1.put("count", String.valueOf(count));
					params1.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_HOME_MESSAGE ;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// Encrypted with the user key, so userData must already be filled.
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));

				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "首页消息返回数据1：" + response1);
				Log.e("hand_brush", "首页消息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						// A typed list comes back for status 200 and a non-empty decrypted body.
						return new Gson().fromJson(response,
								new TypeToken<ArrayList<HomeMessageData>>() {
								}.getType());
				}
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<HomeMessageData> returnData) {
				listener.onReceivedData(API_ID_HOME_MESSAGE, returnData,
						-1);
				listener.onRequestEnd(API_ID_HOME_MESSAGE);
			}
		}.execute();
		return task;
	}
	/**
	 * 消息已读
	 */
	public AsyncTask message_readed(final DataListener listener,final int notifyId) {
		// Offline: null with status 1, then the end callback.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_MESSAGE_READED, null,
					1);
			listener.onRequestEnd(API_ID_MESSAGE_READED);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_MESSAGE_READED);
			}

			@Override
			protected UserData doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_MESSAGE_READED;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// The int id is turned into text, so 7 is sent as the form value 7; no user id is
				// sent.
				params.add(new BasicNameValuePair("notifyId", String.valueOf(notifyId)));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response = bundle.getString("response");
				Log.e("hand_brush", "已读消息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						// The plain reply is parsed as UserData for the listener only.
						return new Gson().fromJson(response,
								UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData returnData) {
				listener.onReceivedData(API_ID_MESSAGE_READED, returnData,
						-1);
				listener.onRequestEnd(API_ID_MESSAGE_READED);
			}
		}.execute();
		return task;
	}
	/**
	 * 支行信息
	 */
	public AsyncTask zhihangInfo(final DataListener listener,final String bankCardNum,final String saruLruid) {
		// Offline: status 1 with a null result and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_ZHIHANG, null,
					1);
			listener.onRequestEnd(API_ID_ZHIHANG);
			return null;
		}
		AsyncTask<Void, Void, ZhiHnagData> task = new AsyncTask<Void, Void, ZhiHnagData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_ZHIHANG);
			}

			@Override
			protected ZhiHnagData doInBackground(Void... arg) {
				JSONObject params1 = new JSONObject();
				try {
					// The card number is the only member of the encrypted JSON.
					params1.put("bankCardNum", bankCardNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_ZHIHANG;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();	
				// params is added before saruLruid here, the reverse of most requests; both are
				// encrypted as usual.
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
				params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "支行信息返回数据1：" + response1);
				Log.e("hand_brush", "支行信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
					  // The reply is mapped onto ZhiHnagData.
					  return new Gson().fromJson(response, ZhiHnagData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(ZhiHnagData returnData) {
				listener.onReceivedData(API_ID_ZHIHANG, returnData,
						-1);
				listener.onRequestEnd(API_ID_ZHIHANG);
			}
		}.execute();
		return task;
	}
	/**
	 * 多级手续费
	 */
	public AsyncTask cashFeelist(final DataListener listener,final String total,final String type,final String saruLruid) {
		// Offline: null with status 1 and an immediate end on the calling thread.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_CASH_FEELIST, null,
					1);
			listener.onRequestEnd(API_ID_CASH_FEELIST);
			return null;
		}
		AsyncTask<Void, Void, CashFeeData> task = new AsyncTask<Void, Void, CashFeeData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_CASH_FEELIST);
			}

			@Override
			protected CashFeeData doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_CASH_FEELIST;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// total, type and the user id go as plain fields, none encrypted.
				params.add(new BasicNameValuePair("total", total));
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("saruLruid", saruLruid));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response = bundle.getString("response");
				Log.e("hand_brush", "多级手续费返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						// The plain body is parsed as CashFeeData when status and body pass.
						return new Gson().fromJson(response,
								CashFeeData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(CashFeeData returnData) {
				listener.onReceivedData(API_ID_CASH_FEELIST, returnData,
						-1);
				listener.onRequestEnd(API_ID_CASH_FEELIST);
			}
		}.execute();
		return task;
	}
	/**
	 * 照片认证
	 */
	public AsyncTask authImg(final DataListener listener,final String saruLruid,final String  facePhoto) {
		// Offline: reports null with status 1 and ends at once.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_AUTH_IMG, null,
					1);
			listener.onRequestEnd(API_ID_AUTH_IMG);
			return null;
		}
		AsyncTask<Void, Void, AuthData> task = new AsyncTask<Void, Void, AuthData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_AUTH_IMG);
			}

			@Override
			protected AuthData doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_AUTH_IMG;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// The photo is a plain field; only the user id is encrypted.
				params.add(new BasicNameValuePair("facePhoto", facePhoto));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				// The reply is decrypted with the user's secret key.
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "认证照片返回数据1：" + response1);
				Log.e("hand_brush", "认证照片返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						// Parsed as AuthData, the same type authInfo returns.
						return new Gson().fromJson(response,
								AuthData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(AuthData returnData) {
				listener.onReceivedData(API_ID_AUTH_IMG, returnData,
						-1);
				listener.onRequestEnd(API_ID_AUTH_IMG);
			}
		}.execute();
		return task;
	}
	/**
	 * 认证信息
	 */
	public AsyncTask authInfo(final DataListener listener,final String saruLruid,final String phone,final String card,final String name,final String id,final String bankId) {
		// Offline: status 1 with null, then an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_AUTH_INFO, null,
					1);
			listener.onRequestEnd(API_ID_AUTH_INFO);
			return null;
		}
		AsyncTask<Void, Void, AuthData> task = new AsyncTask<Void, Void, AuthData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_AUTH_INFO);
			}

			@Override
			protected AuthData doInBackground(Void... arg) {
				JSONObject params1 = new JSONObject();
				try {
					// card, name, id and bankId make up the encrypted JSON.
					params1.put("card", card);
					params1.put("name", name);
					params1.put("id", id);
					params1.put("bankId", bankId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_AUTH_INFO;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();	
				params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// Encrypted with the user secret key; the user id uses R.string.b above it.
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "认证信息返回数据1：" + response1);
				Log.e("hand_brush", "认证信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						// A readable body with code 200 becomes AuthData.
						return new Gson().fromJson(response,
								AuthData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(AuthData returnData) {
				listener.onReceivedData(API_ID_AUTH_INFO, returnData,
						-1);
				listener.onRequestEnd(API_ID_AUTH_INFO);
			}
		}.execute();
		return task;
	}
	/**
	 * 修改资料
	 */
	public AsyncTask updataInfo(final DataListener listener,final String cityId,final String provinceId,final String card,final String bankId,final String saruLruid) {
		// Offline: null with status 1 and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_UPDATA_INFO, null,
					1);
			listener.onRequestEnd(API_ID_UPDATA_INFO);
			return null;
		}
		AsyncTask<Void, Void, UpdataInfoData> task = new AsyncTask<Void, Void, UpdataInfoData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_UPDATA_INFO);
			}

			@Override
			protected UpdataInfoData doInBackground(Void... arg) {
				JSONObject params1 = new JSONObject();
				try {
					// cityId, provinceId, card and bankId form the encrypted JSON.
					params1.put("cityId", cityId);
					params1.put("provinceId", provinceId);
					params1.put("card", card);
					params1.put("bankId", bankId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_UPDATA_INFO;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();	
				params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// params is encrypted with userData's key, so a sign-in or getUserData call must
				// come first.
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "修改资料返回数据1：" + response1);
				Log.e("hand_brush", "修改资料返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						// The reply is read as UpdataInfoData.
						return new Gson().fromJson(response,
								UpdataInfoData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UpdataInfoData returnData) {
				listener.onReceivedData(API_ID_UPDATA_INFO, returnData,
						-1);
				listener.onRequestEnd(API_ID_UPDATA_INFO);
			}
		}.execute();
		return task;
	}
	/**
	 *主页已读信息
	 */
	public AsyncTask readMainmessage(final DataListener listener,final String saruLruid) {
		// Offline: reports null with status 1 and ends.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_READ_MAINMESSAGE, null,
					1);
			listener.onRequestEnd(API_ID_READ_MAINMESSAGE);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_READ_MAINMESSAGE);
			}

			@Override
			protected UserData doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_READ_MAINMESSAGE;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// The argument named saruLruid is sent under the form key id, unencrypted.
				params.add(new BasicNameValuePair("id", saruLruid));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response = bundle.getString("response");
				Log.e("hand_brush", "已读首页信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						// Parsed as UserData from the plain reply.
						return new Gson().fromJson(response,
								UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData returnData) {
				listener.onReceivedData(API_ID_READ_MAINMESSAGE, returnData,
						-1);
				listener.onRequestEnd(API_ID_READ_MAINMESSAGE);
			}
		}.execute();
		return task;
	}
	/**
	 * 首页信息
	 */
	public AsyncTask mainmessage(final DataListener listener,final String saruLruid) {
		// Offline: status 1 with a null result and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_MAINMESSAGE, null,
					1);
			listener.onRequestEnd(API_ID_MAINMESSAGE);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<MainMessageData>> task = new AsyncTask<Void, Void, ArrayList<MainMessageData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_MAINMESSAGE);
			}

			@Override
			protected ArrayList<MainMessageData> doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_MAINMESSAGE ;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// A fixed plain flag of 1 accompanies the encrypted user id.
				params.add(new BasicNameValuePair("flag", "1"));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				// Decryption with the user key precedes the checks.
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "首页信息返回数据1：" + response1);
				Log.e("hand_brush", "首页信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						// The TypeToken keeps MainMessageData as the element type.
						return new Gson().fromJson(response,
								new TypeToken<ArrayList<MainMessageData>>() {
								}.getType());
				}
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<MainMessageData> returnData) {
				listener.onReceivedData(API_ID_MAINMESSAGE, returnData,
						-1);
				listener.onRequestEnd(API_ID_MAINMESSAGE);
			}
		}.execute();
		return task;
	}

	/**
	 * 账单明细接口
	 * @param order 订单号
	 * @param type 类型
	 */
	public AsyncTask consumerdetail(final DataListener listener,final String order,final String type,final String saruLruid) {
		// Offline: null with status 1 and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_CONSUMERDETAIL, null, 1);
			listener.onRequestEnd(API_ID_CONSUMERDETAIL);
			return null;
		}
		AsyncTask task = new AsyncTask<Void, Void, BillingDetails>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_CONSUMERDETAIL);
			}

			@Override
			protected BillingDetails doInBackground(Void... arg0) {
				// order and type go into the encrypted JSON.
				JSONObject params1=new JSONObject();
				try {
					params1.put("order", order);
					params1.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_CONSUMERDETAIL;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid,
						BrushApplication.getInstance().getResources().getString(R.string.b))));
				// Concatenating with an empty string calls toString on the JSON object, the same
				// compact text String.valueOf gives elsewhere.
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(params1
						+ "", userData.getSecretKey())));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1 = results.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
				Log.e("hand_brush","账单明细信息返回数据1："+response1);
				Log.e("hand_brush","账单明细信息返回数据："+response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					// The reply is read as BillingDetails when status and body pass.
					return new Gson().fromJson(response, BillingDetails.class);
				}
				return null;
			} 

			@Override
			protected void onPostExecute(BillingDetails result) {
				listener.onReceivedData(API_ID_CONSUMERDETAIL, result, -1);
				listener.onRequestEnd(API_ID_CONSUMERDETAIL);
			}
		}.execute();

		return task;
	}
	/**
	 * 删除无卡账户
	 * @param id 传无卡账户主键
	 */
	public AsyncTask deletecardinfo(final DataListener listener, final String id,
			final String saruLruid) {

		// Offline: reports null with status 1 and ends at once.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_DELETECARDINFO, null, 1);
			listener.onRequestEnd(API_ID_DELETECARDINFO);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_DELETECARDINFO);
			}

			@Override
			protected UserData doInBackground(Void... arg0) {
				JSONObject params1 = new JSONObject();
				try {
					// The card record's id is the only JSON member.
					params1.put("id", id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_DELETECARDINFO;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(
						saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				// The JSON text is encrypted with the user secret key, and the reply is decrypted
				// with it.
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(params1
						+ "", userData.getSecretKey())));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1 = results.getString("response");
				String response =  ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "删除无卡信息返回数据1：" + response1);
				Log.e("hand_brush", "删除无卡信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					// Parsed as UserData; the shared field is untouched.
					return new Gson().fromJson(response, UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(API_ID_DELETECARDINFO, result, -1);
				listener.onRequestEnd(API_ID_DELETECARDINFO);
			}
		}.execute();

		return task;
	}
	/**
	 * 添加无卡账户
	 * @param type 卡类别
	 * @param phone 预留手机
	 * @param cvv2 安全码
	 * @param cardNum 卡号
	 * @param expDate 有效期限
	 * @param linked 银行名称
	 * @param name 用户名字
	 * @param certNo 身份证号
	 */
	public AsyncTask insertcardinfo(final DataListener listener, final String saruLruid,
			final String type,final String phone,final String cvv2,final String cardNum,final String expDate,final String linked,final String name,final String certNo) {

		// Offline: status 1 with null and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_INSERTCARDINFO, null, 1);
			listener.onRequestEnd(API_ID_INSERTCARDINFO);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_INSERTCARDINFO);
			}

			@Override
			protected UserData doInBackground(Void... arg0) {
				String url = URL_API_SERVER + URL_API_INSERTCARDINFO;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// Ten plain form fields follow, none encrypted, and no params field is used.
				params.add(new BasicNameValuePair("saruLruid",saruLruid));
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("phone", phone));
				params.add(new BasicNameValuePair("cvv2", cvv2));
				params.add(new BasicNameValuePair("cardNum", cardNum));
				params.add(new BasicNameValuePair("expDate", expDate));
				params.add(new BasicNameValuePair("linked", linked));
				params.add(new BasicNameValuePair("name", name));
				// yesOrNo is a fixed value of 1 that no argument controls.
				params.add(new BasicNameValuePair("yesOrNo", "1"));
				params.add(new BasicNameValuePair("certNo", certNo));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response = results.getString("response");
				Log.e("hand_brush", "添加无卡信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					// The plain reply is parsed as UserData when the status is 200.
					return new Gson().fromJson(response, UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(API_ID_INSERTCARDINFO, result, -1);
				listener.onRequestEnd(API_ID_INSERTCARDINFO);
			}
		}.execute();

		return task;
	}
	/**
	 * 个人中心-我的资料
	 * @param saru 作为saruLruid加密发送
	 */
	public AsyncTask myinfo(final DataListener listener, final String saru) {

		// Offline: null with status 1, then an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_MYINFO, null,1);
			listener.onRequestEnd(API_ID_MYINFO);
			return null;
		}
		AsyncTask<Void, Void, MyInfo>task=new AsyncTask<Void, Void, MyInfo>() {
			
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_MYINFO);
			}

			@Override
			protected MyInfo doInBackground(Void... arg0) {
				String url=URL_API_SERVER+URL_API_MYINFO;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// The saru argument is encrypted with R.string.b and sent under the key saruLruid.
				params.add(new BasicNameValuePair ("saruLruid",ThreeDES.encryptThreeDESECB(saru, BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1=results.getString("response");
				// The reply is decrypted with the user secret key held in userData.
				String response =  ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "我的资料返回数据1：" + response1);
				Log.e("hand_brush", "我的资料返回数据：" + response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					// Parsed into MyInfo when the body is non-empty and the status is 200.
					return new Gson().fromJson(response, MyInfo.class);
				}
				return null;
			}
			@Override
			protected void onPostExecute(MyInfo result) {
				listener.onReceivedData(API_ID_MYINFO, result, -1);
				listener.onRequestEnd(API_ID_MYINFO);
			}
		}.execute();
		return task;
	}
	/**
	 * 身份证验证
	 */
	public AsyncTask verificationIdcard(final DataListener listener,final String idCard) {
		// Offline: reports null with status 1 and ends.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_VERIFICATION_IDCARD, null, 1);
			listener.onRequestEnd(API_ID_VERIFICATION_IDCARD);
			return null;
		}
		AsyncTask<Void, Void, UserData>task=new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_VERIFICATION_IDCARD);
			}

			@Override
			protected UserData doInBackground(Void... params) {
				String url = URL_API_SERVER + URL_API_VERIFICATION_IDCARD;
				ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
				// The card number goes under the form key idcard, with no user id and no
				// encryption.
				params1.add(new BasicNameValuePair("idcard", idCard));
				Bundle results = NetConnection.sendRequest(url, "POST", params1, null);
				String response = results.getString("response");
				Log.e("hand_brush", "身份证信息返回数据：" + response);
				if (!TextUtils.isEmpty(response)
						&& results.getInt("code") == 200) {
					// The plain reply is read as UserData.
					return new Gson().fromJson(response, UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(API_ID_VERIFICATION_IDCARD, result, -1);
				listener.onRequestEnd(API_ID_VERIFICATION_IDCARD);
			}
		}.execute();
		return task;
	}
	/**
	 * 登录
	 * @param phone 登陆号码
	 * @param password 登陆密码
	 */
	public AsyncTask SignIn(final DataListener listener, final String phone,final String password,final String brand,final String deviceInfo) {

		// Offline: status 1 with null and an immediate end; the credentials are not sent.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_SIGN_IN, null, 1);
			listener.onRequestEnd(API_ID_SIGN_IN);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_SIGN_IN);
			}

			@Override
			protected UserData doInBackground(Void... arg0) {
				// All four values travel only inside the encrypted params; no saruLruid field
				// exists at sign-in.
				JSONObject params1 = new JSONObject();
				try {
					params1.put("phone", phone);
					params1.put("password", password);
					// The JSON key is barnd while the argument is brand; the key string is what
					// the server receives.
					params1.put("barnd", brand);
					params1.put("deviceInfo", deviceInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_SIGN_IN;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// Encrypted with the R.string.a resource key, because no user secret key is
				// available before sign-in.
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(params1
						+ "", BrushApplication.getInstance().getResources().getString(R.string.a))));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1 = results.getString("response");
				// The reply is decrypted with the same R.string.a key.
				String response = ThreeDES.decryptThreeDESECB(response1, BrushApplication.getInstance().getResources().getString(R.string.a));
				// Only the status code is logged for this request, not the body.
				Log.e("hand_brush","登陆返回码："+results.getInt("code"));
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					// Replaces the shared field, so tasks whose background step runs afterwards
					// use the new user's secret key. Gson returns null for a JSON null body, which
					// leaves the field null.
					userData = new Gson().fromJson(response, UserData.class);
					if(userData != null){
						// Hands the user to HandBrushUtil.setUserInfoData, the counterpart of the
						// getUserInfoData read in getUserData.
						HandBrushUtil.setUserInfoData(CustomApplication.getInstance(),userData);
					}
					// The same object now held in userData also goes to the listener.
					return userData;
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(API_ID_SIGN_IN, result, -1);
				listener.onRequestEnd(API_ID_SIGN_IN);
			}
		}.execute();

		return task;
	}
	/**
	 * 注册
	 * @param phone 手机号码
	 * @param password 密码
	 * @param recomm 推荐人
	 * @param verifyCode 验证码
	 */
	public AsyncTask regist(final DataListener listener,final String phone,final String password,final String recomm,final String verifyCode,final String barndId) {
		// Offline: null with status 1, then an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_REGIST, null, 1);
			listener.onRequestEnd(API_ID_REGIST);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_REGIST);
			}

			@Override
			protected UserData doInBackground(Void... arg0) {
				// phone, password, recomm and verifyCode form the JSON; the barndId argument does
				// not appear in it.
				JSONObject params1 = new JSONObject();
				try {
					params1.put("phone", phone);
					params1.put("password", password);
					params1.put("recomm", recomm);
					params1.put("verifyCode", verifyCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_REGIST;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// Encrypted with the R.string.a key, the same as sign-in, since no user exists
				// yet.
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(params1
						+ "", BrushApplication.getInstance().getResources().getString(R.string.a))));
				// A fixed plain flag of 1 is sent next to params.
				params.add(new BasicNameValuePair("flag", "1"));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1 = results.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1, BrushApplication.getInstance().getResources().getString(R.string.a));
				Log.e("hand_brush","注册返回码："+results.getInt("code"));
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					// A successful registration replaces the shared user just as SignIn does, and
					// later requests use its secret key.
					userData = new Gson().fromJson(response, UserData.class);
					if(userData != null){
						// Handed to HandBrushUtil for storage only when Gson produced an object.
						HandBrushUtil.setUserInfoData(CustomApplication.getInstance(),userData);
					}
					return userData;
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(API_ID_REGIST, result, -1);
				listener.onRequestEnd(API_ID_REGIST);
			}
		}.execute();

		return task;
	}
	/**
	 * 获取银行
	 * @param saruLruid 用户签名
	 */
	public AsyncTask getBanks(final DataListener listener, final String saruLruid) {
		// Offline: reports null with status 1 and ends at once.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_GET_BANKS, null, 1);
			listener.onRequestEnd(API_ID_GET_BANKS);
			return null;
		}
		AsyncTask task = new AsyncTask<Void, Void, List<BankEntity>>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_GET_BANKS);
			}

			@Override
			protected List<BankEntity> doInBackground(Void... params) {
				String url = URL_API_SERVER + URL_API_GET_BANKS;
				ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
				// saruLruid+"" turns a null id into the text null, so encryption always receives a
				// string.
				params1.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid+"",
						BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle results = NetConnection.sendRequest(url, "POST", params1, null);
				String response1 = results.getString("response");
				// The reply is decrypted with the user's secret key, so userData must be filled.
				String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
				Log.e("hand_brush","银行列表1："+response1);
				Log.e("hand_brush","银行列表："+response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					// A TypeToken for List<BankEntity> keeps the element type; Gson builds an
					// ArrayList for the List type.
					return (new Gson()).fromJson(response, new TypeToken<List<BankEntity>>() {}.getType());
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<BankEntity> result) {
				listener.onReceivedData(API_ID_GET_BANKS, result, -1);
				listener.onRequestEnd(API_ID_GET_BANKS);
			}
		}.execute();

		return task;
	}

	/**
	 * 流水账单查询
	 * 
	 * @param saru
	 *            用户签名
	 * @param page
	 *            第几页
	 * @param count
	 *            每页显示条数
	 */
	public AsyncTask queryWaterBill1(final DataListener listener, final String saru,
			final int page, final int count) {
		// Offline: null with status 1 under API_ID_BANK_CARD_WATER and an immediate end.
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(API_ID_BANK_CARD_WATER, null, 1);
			listener.onRequestEnd(API_ID_BANK_CARD_WATER);
			return null;
		}
		AsyncTask task = new AsyncTask<Void, Void, parsing>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_BANK_CARD_WATER);
			}

			@Override
			protected parsing doInBackground(Void... params) {
				String url = URL_API_SERVER + URL_API_BANK_CARD_WATER;
				ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
				// Three plain fields; the user id goes under the key saru, not saruLruid, and page
				// and count become decimal text.
				params1.add(new BasicNameValuePair("saru", saru));
				params1.add(new BasicNameValuePair("page", String.valueOf(page)));
				params1.add(new BasicNameValuePair("count", String.valueOf(count)));
				Bundle results = NetConnection.sendRequest(url, "POST", params1, null);
				String response = results.getString("response");
				Log.e("hand_brush","流水账单查询返回数据："+response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					// The plain body is parsed into parsing without decryption.
					return (new Gson()).fromJson(response, parsing.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(parsing result) {
				// String.valueOf on a null result logs the text null instead of throwing.
				Log.e("hand_brush",String.valueOf(result));
				listener.onReceivedData(API_ID_BANK_CARD_WATER, result, -1);
				listener.onRequestEnd(API_ID_BANK_CARD_WATER);
			}
		}.execute();

		return task;
	}

    public AsyncTask queryWaterBill(final DataListener listener, final String saru, final int page, final int count) {
		if (!Util.isNetworkAvailableEx()) {

			// Offline: null with status 1 under API_ID_SUCCESS_DINGDAN and an immediate end.
			listener.onReceivedData(API_ID_SUCCESS_DINGDAN, null, 1);
			listener.onRequestEnd(API_ID_SUCCESS_DINGDAN);
			return null;
		}

		AsyncTask<Void, Void, parsing> task = new AsyncTask<Void, Void, parsing>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(API_ID_SUCCESS_DINGDAN);
			}

			@Override
			protected parsing doInBackground(Void ... params) {
                JSONObject myJsonObject =new JSONObject();
                try {
                    // page and count are sent as strings; page 1 and count 20 give
                    // {"page":"1","count":"20"}.
                    myJsonObject.put("page", String.valueOf(page));
                    myJsonObject.put("count", String.valueOf(count));
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String apiUrl = URL_API_SERVER + URL_API_SUCCESS_DINGDAN;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saru, BrushApplication.getInstance().getResources().getString(R.string.b))));
                info.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(myJsonObject),userData.getSecretKey())));
                // A fixed plain flag of 1 goes next to the encrypted fields.
                info.add(new BasicNameValuePair("flag", "1"));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
				String data = response.getString("response");
                // The reply is decrypted with the user key before the checks.
                String data1=ThreeDES.decryptThreeDESECB(data,userData.getSecretKey());
                Log.e("hand_brush", "流水账单查询返回数据1：" + data);
                Log.e("hand_brush", "流水账单查询返回数据：" + data1);

				if (!TextUtils.isEmpty(data1) && response.getInt("code") == 200) {
					Gson gson = new Gson();
					// The reply type parsing is shared with queryWaterBill1, though the endpoint
					// and the encryption differ.
					return gson.fromJson(data1, parsing.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(parsing result) {
                Log.e("hand_brush", String.valueOf(result));
				listener.onReceivedData(API_ID_SUCCESS_DINGDAN, result, -1);
				listener.onRequestEnd(API_ID_SUCCESS_DINGDAN);
			}
		}.execute();

		return task;
	}


    /****
     * 修改密码
     */
    public AsyncTask modifyPassword(final DataListener listener,final String saru ,final String oldPassword ,final String newPassword ,final String barndId) {
        // Offline: reports null with status 1 and ends at once.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_MODIFY_PASSWORD, null, 1);
            listener.onRequestEnd(API_ID_MODIFY_PASSWORD);
            return null;
        }

        AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_MODIFY_PASSWORD);
            }

            @Override
            protected UserData doInBackground(Void ... params) {
                JSONObject myJsonObject =new JSONObject();
                try {
                    // The JSON keys are oldpass, newpass and barndId.
                    myJsonObject.put("oldpass", oldPassword);
                    myJsonObject.put("newpass", newPassword);
                    myJsonObject.put("barndId", barndId);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String apiUrl = URL_API_SERVER + URL_API_MODIFY_PASSWORD;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saru, BrushApplication.getInstance().getResources().getString(R.string.b))));
                // Encrypted with the user secret key, unlike resetPass, which uses the R.string.a
                // key.
                info.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(myJsonObject),userData.getSecretKey())));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                String data1= ThreeDES.decryptThreeDESECB(data,userData.getSecretKey());
                Log.e("hand_brush", "修改密码返回数据1：" + data);
                Log.e("hand_brush", "修改密码返回数据：" + data1);
                if (!TextUtils.isEmpty(data1) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // The reply is read as UserData and does not replace the shared user.
                    return gson.fromJson(data1, UserData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserData result) {
                listener.onReceivedData(API_ID_MODIFY_PASSWORD, result, -1);
                listener.onRequestEnd(API_ID_MODIFY_PASSWORD);
            }
        }.execute();

        return task;
    }

    /**
     * 账户是否鉴权
     */
    public AsyncTask checkAuth(final DataListener listener,final String saru) {
        // Offline: null with status 1, then an immediate end.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_ACCOUNT_IF_AUTH, null, 1);
            listener.onRequestEnd(API_ID_ACCOUNT_IF_AUTH);
            return null;
        }

        AsyncTask<Void, Void, LoginState> task = new AsyncTask<Void, Void, LoginState>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_ACCOUNT_IF_AUTH);
            }

            @Override
            protected LoginState doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_ACCOUNT_IF_AUTH;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                // The id is sent as given, but the reply below is still decrypted with the user
                // key.
                info.add(new BasicNameValuePair("saruLruid", saru));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                String data1= ThreeDES.decryptThreeDESECB(data,userData.getSecretKey());
                Log.e("hand_brush", "认证返回1：" + data);
                Log.e("hand_brush", "认证返回：" + data1);
                if (!TextUtils.isEmpty(data1) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // Parsed as LoginState when the decrypted body is non-empty and the status is
                    // 200.
                    return gson.fromJson(data1, LoginState.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(LoginState result) {
                listener.onReceivedData(API_ID_ACCOUNT_IF_AUTH, result, -1);
                listener.onRequestEnd(API_ID_ACCOUNT_IF_AUTH);
            }
        }.execute();

        return task;
    }

    /***
     * 搜索银行支行
     */
    public AsyncTask searchBank(final DataListener listener,final String keyWord ,final String bankId) {
        // Offline: status 1 with null and an immediate end.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_SEARCH_BANK, null, 1);
            listener.onRequestEnd(API_ID_SEARCH_BANK);
            return null;
        }

        AsyncTask<Void, Void, List<BranchData>> task = new AsyncTask<Void, Void, List<BranchData>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_SEARCH_BANK);
            }

            @Override
            protected List<BranchData> doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_SEARCH_BANK;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                // The search text goes under the form key bankName, and bankId goes beside it;
                // both are plain.
                info.add(new BasicNameValuePair("bankName", keyWord));
                info.add(new BasicNameValuePair("bankId", bankId));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "搜索支行返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // A TypeToken for List<BranchData> keeps the element type.
                    return gson.fromJson(data, new TypeToken<List<BranchData>>(){}.getType());
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<BranchData> result) {
                listener.onReceivedData(API_ID_SEARCH_BANK, result, -1);
                listener.onRequestEnd(API_ID_SEARCH_BANK);
            }
        }.execute();

        return task;
    }

    /***
     * 获取短信验证码
     */
    public AsyncTask obtainAuthCode(final DataListener listener,final String phone ,final String vCode ,final String barndId) {
        // Offline: reports null with status 1 and ends at once.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_OBTAIN_PHONE_VERIFY, null, 1);
            listener.onRequestEnd(API_ID_OBTAIN_PHONE_VERIFY);
            return null;
        }

        AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_OBTAIN_PHONE_VERIFY);
            }

            @Override
            protected UserData doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_OBTAIN_PHONE_VERIFY;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("phone", phone));
                // The vCode argument goes under the key vcode; all four fields are plain.
                info.add(new BasicNameValuePair("vcode", vCode));
                info.add(new BasicNameValuePair("barndId", barndId));
                info.add(new BasicNameValuePair("flag", "1"));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "获取验证码返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // The plain reply is read as UserData.
                    return gson.fromJson(data, UserData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserData result) {
                listener.onReceivedData(API_ID_OBTAIN_PHONE_VERIFY, result, -1);
                listener.onRequestEnd(API_ID_OBTAIN_PHONE_VERIFY);
            }
        }.execute();

        return task;
    }

    /**
     * 重置密码
     */
    public AsyncTask resetPass(final DataListener listener,final String phone ,final String pass ,final String confirmPass ,final String code) {
        // Offline: null with status 1, then the end callback.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_RESET_PASS, null, 1);
            listener.onRequestEnd(API_ID_RESET_PASS);
            return null;
        }

        AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_RESET_PASS);
            }

            @Override
            protected UserData doInBackground(Void ... params) {
                JSONObject myJsonObject =new JSONObject();
                try {
                    myJsonObject.put("phone", phone);
                    // The new password and its confirmation go under newpassf and newpasss.
                    myJsonObject.put("newpassf", pass);
                    myJsonObject.put("newpasss", confirmPass);
                    myJsonObject.put("verifyCode", code);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String apiUrl = URL_API_SERVER + URL_API_RESET_PASS;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                // Encrypted with the R.string.a key, as at sign-in and registration, so no
                // signed-in user is needed.
                info.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(myJsonObject),BrushApplication.getInstance().getResources().getString(R.string.a))));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                // The reply is decrypted with the same R.string.a key.
                String data1= ThreeDES.decryptThreeDESECB(data,BrushApplication.getInstance().getResources().getString(R.string.a));
                Log.e("hand_brush", "重置密码返回数据1：" + data);
                Log.e("hand_brush", "重置密码返回数据：" + data1);
                if (!TextUtils.isEmpty(data1) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // Parsed as UserData; the shared field stays as it was.
                    return gson.fromJson(data1, UserData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserData result) {
                listener.onReceivedData(API_ID_RESET_PASS, result, -1);
                listener.onRequestEnd(API_ID_RESET_PASS);
            }
        }.execute();

        return task;
    }

    /**
     * 无卡检验，获取验证码
     */
    public AsyncTask nocardGetVersionCode(final DataListener listener,final String saruLruid ,final String transAmt ,final String type ,final String phoneNo , final String customerName ,
                                          final String acctNo ,final String cvn2 ,final String expDate ,final String orderNum ,final String veriCode ,final String certNo) {
        // Offline: status 1 with a null result and an immediate end.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_GET_VERSIONCODE, null, 1);
            listener.onRequestEnd(API_ID_GET_VERSIONCODE);
            return null;
        }

        AsyncTask<Void, Void, NoCardCheckData> task = new AsyncTask<Void, Void, NoCardCheckData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_GET_VERSIONCODE);
            }

            @Override
            protected NoCardCheckData doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_NO_CARD_GET_VERSIONCODE;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                // Eleven plain form fields, none encrypted and no params field.
                info.add(new BasicNameValuePair("saruLruid", saruLruid));
                info.add(new BasicNameValuePair("transAmt", transAmt));
                info.add(new BasicNameValuePair("type", type));
                info.add(new BasicNameValuePair("phoneNo", phoneNo));
                info.add(new BasicNameValuePair("customerName", customerName));
                info.add(new BasicNameValuePair("acctNo", acctNo));
                info.add(new BasicNameValuePair("cvn2", cvn2));
                info.add(new BasicNameValuePair("expDate", expDate));
                info.add(new BasicNameValuePair("orderNum", orderNum));
                info.add(new BasicNameValuePair("veriCode", veriCode));
                info.add(new BasicNameValuePair("certNo", certNo));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "修改资料返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // The plain reply is parsed as NoCardCheckData.
                    return gson.fromJson(data, NoCardCheckData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(NoCardCheckData result) {
                listener.onReceivedData(API_ID_GET_VERSIONCODE, result, -1);
                listener.onRequestEnd(API_ID_GET_VERSIONCODE);
            }
        }.execute();

        return task;
    }

    /**
     * 无卡支付--提交支付
     */
    public AsyncTask noCardCommitPay(final DataListener listener,final String saruLruid, final String amount ,final String cardno ,final String phone ,final String cvv2 ,
                                     final String validthru, final String month, final String type, final String lng_lat, final String place_name , final String certNo ,  final String soId ) {
        // Offline: reports null with status 1 and ends at once.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_NO_CARD_COMMIT_PAY, null, 1);
            listener.onRequestEnd(API_ID_NO_CARD_COMMIT_PAY);
            return null;
        }

        AsyncTask<Void, Void, NoCardCheckData> task = new AsyncTask<Void, Void, NoCardCheckData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_NO_CARD_COMMIT_PAY);
            }

            @Override
            protected NoCardCheckData doInBackground(Void ... params) {
                // Twelve plain form fields are sent and the reply is parsed directly; no key is
                // involved.
                String apiUrl = URL_API_SERVER + URL_API_NO_CARD_COMMIT_PAY;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("saruLruid", saruLruid));
                info.add(new BasicNameValuePair("transAmt", amount));
                info.add(new BasicNameValuePair("phoneNo", phone));
                info.add(new BasicNameValuePair("acctNo", cardno));
                info.add(new BasicNameValuePair("cvn2", cvv2));
                info.add(new BasicNameValuePair("customerName", validthru));
                info.add(new BasicNameValuePair("expDate", month));
                info.add(new BasicNameValuePair("type", type));
                info.add(new BasicNameValuePair("lng_lat", lng_lat));
                info.add(new BasicNameValuePair("place_name", place_name));
                info.add(new BasicNameValuePair("certNo", certNo));
                info.add(new BasicNameValuePair("soId", soId));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "无卡支付--提交支付接口返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // Read as NoCardCheckData, the same type nocardGetVersionCode returns.
                    return gson.fromJson(data, NoCardCheckData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(NoCardCheckData result) {
                listener.onReceivedData(API_ID_NO_CARD_COMMIT_PAY, result, -1);
                listener.onRequestEnd(API_ID_NO_CARD_COMMIT_PAY);
            }
        }.execute();

        return task;
    }

    /**
     * 查询省
     */
    public AsyncTask queryProvince(final DataListener listener) {
        // Offline: null with status 1, then an immediate end.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_QUERY_PROVINCE, null, 1);
            listener.onRequestEnd(API_ID_QUERY_PROVINCE);
            return null;
        }

        AsyncTask<Void, Void, ArrayList<ProvinceData>> task = new AsyncTask<Void, Void, ArrayList<ProvinceData>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_QUERY_PROVINCE);
            }

            @Override
            protected ArrayList<ProvinceData> doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_QUERY_PROVINCE;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                // An empty form list: the province list needs no arguments.
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "查询省返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // A TypeToken for ArrayList<ProvinceData> gives typed elements from the plain
                    // body.
                    return gson.fromJson(data,  new TypeToken<ArrayList<ProvinceData>>(){}.getType());
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<ProvinceData> result) {
                listener.onReceivedData(API_ID_QUERY_PROVINCE, result, -1);
                listener.onRequestEnd(API_ID_QUERY_PROVINCE);
            }
        }.execute();

        return task;
    }

    /**
     * 查询城市
     */
    public AsyncTask queryCity(final DataListener listener,final String provinceId) {
        // Offline: status 1 with null and an immediate end.
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(API_ID_QUERY_CITY, null, 1);
            listener.onRequestEnd(API_ID_QUERY_CITY);
            return null;
        }

        AsyncTask<Void, Void, ArrayList<CityData>> task = new AsyncTask<Void, Void, ArrayList<CityData>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(API_ID_QUERY_CITY);
            }

            @Override
            protected ArrayList<CityData> doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_QUERY_CITY;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                // provinceId is the only field, sent as given.
                info.add(new BasicNameValuePair("provinceId", provinceId));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "查询市返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    // Typed CityData elements are built from the plain reply.
                    return gson.fromJson(data,  new TypeToken<ArrayList<CityData>>(){}.getType());
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<CityData> result) {
                listener.onReceivedData(API_ID_QUERY_CITY, result, -1);
                listener.onRequestEnd(API_ID_QUERY_CITY);
            }
        }.execute();

        return task;
    }
}
