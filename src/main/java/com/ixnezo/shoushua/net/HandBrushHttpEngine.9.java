package com.ixnezo.shoushua.net;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.BillingDetails;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.UserData;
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
 * 
 * 类描述：刷卡接口
 */
public class HandBrushHttpEngine extends HttpEngine {
	public static String URL_API_SERVER = "http://203.0.113.10:7083";
	
	public static String URL_API_SIGN_IN = "/v7/usr/signIn/signIn";//登陆接口
	public static String URL_API_REGIST = "/v7/usr/register/register";//注册接口
	public static String URL_API_GET_BANKS = "/sys/bank/list.html";//返回所有银行列表
	public static String URL_API_BANK_CARD_WATER = "/pay-PhonePospInterface/BankCardConsumerWater";//流水账单查询接口
	public static String URL_API_VERIFICATION_IDCARD = "/pay-PhonePospInterface/IdCardCheckServlet"; //身份证验证接口
	public static String URL_API_MYINFO ="/usr/accountInfo.html";//我的资料
	public static String URL_API_INSERTCARDINFO ="/usr/insertCreditCard.html";//添加无卡账户
	public static String URL_API_DELETECARDINFO ="/usr/deleteCreditCard.html";//删除无卡账户
	public static String URL_API_CONSUMERDETAIL="/bill/myOrder/orderDetail.html";//账单明细接口
	private UserData userData;
	/**
	 * 账单明细接口
	 * @param order 订单号
	 * @param type 类型
	 */
	public AsyncTask consumerdetail(final DataListener listener,final String order,final String type,final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(52, null, 1);
			listener.onRequestEnd(52);
			return null;
		}
		AsyncTask task = new AsyncTask<Void, Void, BillingDetails>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(52);
			}

			@Override
			protected BillingDetails doInBackground(Void... arg0) {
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
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(params1
						+ "", userData.getSecretKey())));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1 = results.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
				Log.e("hand_brush","账单明细信息返回数据1："+response1);
				Log.e("hand_brush","账单明细信息返回数据："+response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					return new Gson().fromJson(response, BillingDetails.class);
				}
				return null;
			} 

			@Override
			protected void onPostExecute(BillingDetails result) {
				listener.onReceivedData(52, result, -1);
				listener.onRequestEnd(52);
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

		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(50, null, 1);
			listener.onRequestEnd(50);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(50);
			}

			@Override
			protected UserData doInBackground(Void... arg0) {
				JSONObject params1 = new JSONObject();
				try {
					params1.put("id", id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_DELETECARDINFO;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(
						saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(params1
						+ "", userData.getSecretKey())));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1 = results.getString("response");
				String response =  ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "删除无卡信息返回数据1：" + response1);
				Log.e("hand_brush", "删除无卡信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					return new Gson().fromJson(response, UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(50, result, -1);
				listener.onRequestEnd(50);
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

		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(49, null, 1);
			listener.onRequestEnd(49);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(49);
			}

			@Override
			protected UserData doInBackground(Void... arg0) {
				String url = URL_API_SERVER + URL_API_INSERTCARDINFO;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid",saruLruid));
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("phone", phone));
				params.add(new BasicNameValuePair("cvv2", cvv2));
				params.add(new BasicNameValuePair("cardNum", cardNum));
				params.add(new BasicNameValuePair("expDate", expDate));
				params.add(new BasicNameValuePair("linked", linked));
				params.add(new BasicNameValuePair("name", name));
				params.add(new BasicNameValuePair("yesOrNo", "1"));
				params.add(new BasicNameValuePair("certNo", certNo));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response = results.getString("response");
				Log.e("hand_brush", "添加无卡信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					return new Gson().fromJson(response, UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(49, result, -1);
				listener.onRequestEnd(49);
			}
		}.execute();

		return task;
	}
	/**
	 * 个人中心-我的资料
	 * @param saru 作为saruLruid加密发送
	 */
	public AsyncTask myinfo(final DataListener listener, final String saru) {

		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(38, null,1);
			listener.onRequestEnd(38);
			return null;
		}
		AsyncTask<Void, Void, MyInfo>task=new AsyncTask<Void, Void, MyInfo>() {
			
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(38);
			}

			@Override
			protected MyInfo doInBackground(Void... arg0) {
				String url=URL_API_SERVER+URL_API_MYINFO;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair ("saruLruid",ThreeDES.encryptThreeDESECB(saru, BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1=results.getString("response");
				String response =  ThreeDES.decryptThreeDESECB(response1,
						userData.getSecretKey());
				Log.e("hand_brush", "我的资料返回数据1：" + response1);
				Log.e("hand_brush", "我的资料返回数据：" + response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					return new Gson().fromJson(response, MyInfo.class);
				}
				return null;
			}
			@Override
			protected void onPostExecute(MyInfo result) {
				listener.onReceivedData(38, result, -1);
				listener.onRequestEnd(38);
			}
		}.execute();
		return task;
	}
	/**
	 * 身份证验证
	 */
	public AsyncTask verificationIdcard(final DataListener listener,final String idCard) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(33, null, 1);
			listener.onRequestEnd(33);
			return null;
		}
		AsyncTask<Void, Void, UserData>task=new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(33);
			}

			@Override
			protected UserData doInBackground(Void... params) {
				String url = URL_API_SERVER + URL_API_VERIFICATION_IDCARD;
				ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("idcard", idCard));
				Bundle results = NetConnection.sendRequest(url, "POST", params1, null);
				String response = results.getString("response");
				Log.e("hand_brush", "身份证信息返回数据：" + response);
				if (!TextUtils.isEmpty(response)
						&& results.getInt("code") == 200) {
					return new Gson().fromJson(response, UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(33, result, -1);
				listener.onRequestEnd(33);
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

		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(3, null, 1);
			listener.onRequestEnd(3);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(3);
			}

			@Override
			protected UserData doInBackground(Void... arg0) {
				JSONObject params1 = new JSONObject();
				try {
					params1.put("phone", phone);
					params1.put("password", password);
					params1.put("barnd", brand);
					params1.put("deviceInfo", deviceInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_SIGN_IN;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(params1
						+ "", BrushApplication.getInstance().getResources().getString(R.string.a))));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1 = results.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1, BrushApplication.getInstance().getResources().getString(R.string.a));
				Log.e("hand_brush","登陆返回数据1："+response1);
				Log.e("hand_brush","登陆返回数据："+response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					userData = new Gson().fromJson(response, UserData.class);
					if(userData != null){
						HandBrushUtil.setUserInfoData(CustomApplication.getInstance(),userData);
					}
					return userData;
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(3, result, -1);
				listener.onRequestEnd(3);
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
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(4, null, 1);
			listener.onRequestEnd(4);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(4);
			}

			@Override
			protected UserData doInBackground(Void... arg0) {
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
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(params1
						+ "", BrushApplication.getInstance().getResources().getString(R.string.a))));
				params.add(new BasicNameValuePair("flag", "1"));
				Bundle results = NetConnection.sendRequest(url, "POST", params, null);
				String response1 = results.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1, BrushApplication.getInstance().getResources().getString(R.string.a));
				Log.e("hand_brush","注册返回数据1："+response1);
				Log.e("hand_brush","注册返回数据："+response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					userData = new Gson().fromJson(response, UserData.class);
					if(userData != null){
						HandBrushUtil.setUserInfoData(CustomApplication.getInstance(),userData);
					}
					return userData;
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(4, result, -1);
				listener.onRequestEnd(4);
			}
		}.execute();

		return task;
	}
	/**
	 * 获取银行
	 * @param saruLruid 用户签名
	 */
	public AsyncTask getBanks(final DataListener listener, final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(5, null, 1);
			listener.onRequestEnd(5);
			return null;
		}
		AsyncTask task = new AsyncTask<Void, Void, List<BankEntity>>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(5);
			}

			@Override
			protected List<BankEntity> doInBackground(Void... params) {
				String url = URL_API_SERVER + URL_API_GET_BANKS;
				ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid+"",
						BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle results = NetConnection.sendRequest(url, "POST", params1, null);
				String response1 = results.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
				Log.e("hand_brush","银行列表1："+response1);
				Log.e("hand_brush","银行列表："+response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					return (new Gson()).fromJson(response, new TypeToken<List<BankEntity>>() {}.getType());
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<BankEntity> result) {
				listener.onReceivedData(5, result, -1);
				listener.onRequestEnd(5);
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
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(8, null, 1);
			listener.onRequestEnd(8);
			return null;
		}
		AsyncTask task = new AsyncTask<Void, Void, parsing>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(8);
			}

			@Override
			protected parsing doInBackground(Void... params) {
				String url = URL_API_SERVER + URL_API_BANK_CARD_WATER;
				ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("saru", saru));
				params1.add(new BasicNameValuePair("page", String.valueOf(page)));
				params1.add(new BasicNameValuePair("count", String.valueOf(count)));
				Bundle results = NetConnection.sendRequest(url, "POST", params1, null);
				String response = results.getString("response");
				Log.e("hand_brush","流水账单查询返回数据："+response);
				if (!TextUtils.isEmpty(response) && results.getInt("code") == 200) {
					return (new Gson()).fromJson(response, parsing.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(parsing result) {
				Log.e("hand_brush",String.valueOf(result));
				listener.onReceivedData(8, result, -1);
				listener.onRequestEnd(8);
			}
		}.execute();

		return task;
	}
}
