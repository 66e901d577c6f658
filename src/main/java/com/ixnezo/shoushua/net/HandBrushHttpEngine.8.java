package com.ixnezo.shoushua.net;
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
import com.ixnezo.shoushua.data.AuthData;
import com.ixnezo.shoushua.data.CashFeeData;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.MainMessageData;
import com.ixnezo.shoushua.data.UpdataInfoData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.ZhiHnagData;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HandBrushHttpEngine extends HttpEngine {
	/**
	 * 接口服务器地址
	 */
	public static String URL_API_SERVER = "http://203.0.113.10:7083";
	/**
	 * 主页信息
	 */	
	public static String URL_API_MAINMESSAGE = "/msg/notify/list.html";
	/**
	 * 主页信息已读
	 */	
	public static String URL_API_READ_MAINMESSAGE = "/pay-PhoneInterface/changeRBNotify.do";
	/**
	 * 修改资料
	 */
	public static String URL_API_UPDATA_INFO = "/usr/debitCard/updateDebitCard.html";
	/**
	 * 初审认证
	 */
	public static String URL_API_AUTH_INFO = "/usr/v7/verify/baseInfoNew";
	/**
	 * 照片认证
	 */
	public static String URL_API_AUTH_IMG = "/usr/v7/verify/takePhoto";
	/**
	 * 多级手续费
	 */
	public static String URL_API_CASH_FEELIST = "/usr/cashFeeList/myCashFeeList.html";
	/**
	 * 支行
	 */
	public static String URL_API_ZHIHANG = "/sys/bank/getBankByCard.html";
	/**
	 * 首页消息
	 */
	public static String URL_API_HOME_MESSAGE = "/msg/notify/messageList.html";
	/**
	 * 消息已读
	 */
	public static String URL_API_MESSAGE_READED = "/msg/notify/readed.html";
	private UserData userData;
	
	/**
	 * 首页消息 
	 */
	public AsyncTask home_message(final DataListener listener,final String saruLruid,final int page,final int count,final String type) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(71, null,
					1);
			listener.onRequestEnd(71);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<HomeMessageData>> task = new AsyncTask<Void, Void, ArrayList<HomeMessageData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(71);
			}

			@Override
			protected ArrayList<HomeMessageData> doInBackground(Void... arg) {
				JSONObject params1 = new JSONObject();
				try {
					params1.put("page", String.valueOf(page));
					params1.put("count", String.valueOf(count));
					params1.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_HOME_MESSAGE ;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));

				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "首页消息返回数据1：" + response1);
				Log.e("hand_brush", "首页消息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						return new Gson().fromJson(response,
								new TypeToken<ArrayList<HomeMessageData>>() {
								}.getType());
				}
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<HomeMessageData> returnData) {
				listener.onReceivedData(71, returnData,
						-1);
				listener.onRequestEnd(71);
			}
		}.execute();
		return task;
	}
	/**
	 * 消息已读
	 */
	public AsyncTask message_readed(final DataListener listener,final int notifyId) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(72, null,
					1);
			listener.onRequestEnd(72);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(72);
			}

			@Override
			protected UserData doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_MESSAGE_READED;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("notifyId", String.valueOf(notifyId)));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response = bundle.getString("response");
				Log.e("hand_brush", "已读消息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						return new Gson().fromJson(response,
								UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData returnData) {
				listener.onReceivedData(72, returnData,
						-1);
				listener.onRequestEnd(72);
			}
		}.execute();
		return task;
	}
	/**
	 * 支行信息
	 */
	public AsyncTask zhihangInfo(final DataListener listener,final String bankCardNum,final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(69, null,
					1);
			listener.onRequestEnd(69);
			return null;
		}
		AsyncTask<Void, Void, ZhiHnagData> task = new AsyncTask<Void, Void, ZhiHnagData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(69);
			}

			@Override
			protected ZhiHnagData doInBackground(Void... arg) {
				JSONObject params1 = new JSONObject();
				try {
					params1.put("bankCardNum", bankCardNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_ZHIHANG;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();	
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
				params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "支行信息返回数据1：" + response1);
				Log.e("hand_brush", "支行信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
					  return new Gson().fromJson(response, ZhiHnagData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(ZhiHnagData returnData) {
				listener.onReceivedData(69, returnData,
						-1);
				listener.onRequestEnd(69);
			}
		}.execute();
		return task;
	}
	/**
	 * 多级手续费
	 */
	public AsyncTask cashFeelist(final DataListener listener,final String total,final String type,final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(67, null,
					1);
			listener.onRequestEnd(67);
			return null;
		}
		AsyncTask<Void, Void, CashFeeData> task = new AsyncTask<Void, Void, CashFeeData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(67);
			}

			@Override
			protected CashFeeData doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_CASH_FEELIST;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("total", total));
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("saruLruid", saruLruid));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response = bundle.getString("response");
				Log.e("hand_brush", "多级手续费返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						return new Gson().fromJson(response,
								CashFeeData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(CashFeeData returnData) {
				listener.onReceivedData(67, returnData,
						-1);
				listener.onRequestEnd(67);
			}
		}.execute();
		return task;
	}
	/**
	 * 照片认证
	 */
	public AsyncTask authImg(final DataListener listener,final String saruLruid,final String  facePhoto) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(64, null,
					1);
			listener.onRequestEnd(64);
			return null;
		}
		AsyncTask<Void, Void, AuthData> task = new AsyncTask<Void, Void, AuthData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(64);
			}

			@Override
			protected AuthData doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_AUTH_IMG;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				params.add(new BasicNameValuePair("facePhoto", facePhoto));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "认证照片返回数据1：" + response1);
				Log.e("hand_brush", "认证照片返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						return new Gson().fromJson(response,
								AuthData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(AuthData returnData) {
				listener.onReceivedData(64, returnData,
						-1);
				listener.onRequestEnd(64);
			}
		}.execute();
		return task;
	}
	/**
	 * 认证信息
	 */
	public AsyncTask authInfo(final DataListener listener,final String saruLruid,final String phone,final String card,final String name,final String id,final String bankId) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(63, null,
					1);
			listener.onRequestEnd(63);
			return null;
		}
		AsyncTask<Void, Void, AuthData> task = new AsyncTask<Void, Void, AuthData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(63);
			}

			@Override
			protected AuthData doInBackground(Void... arg) {
				JSONObject params1 = new JSONObject();
				try {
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
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "认证信息返回数据1：" + response1);
				Log.e("hand_brush", "认证信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						return new Gson().fromJson(response,
								AuthData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(AuthData returnData) {
				listener.onReceivedData(63, returnData,
						-1);
				listener.onRequestEnd(63);
			}
		}.execute();
		return task;
	}
	/**
	 * 修改资料
	 */
	public AsyncTask updataInfo(final DataListener listener,final String cityId,final String provinceId,final String card,final String bankId,final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(60, null,
					1);
			listener.onRequestEnd(60);
			return null;
		}
		AsyncTask<Void, Void, UpdataInfoData> task = new AsyncTask<Void, Void, UpdataInfoData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(60);
			}

			@Override
			protected UpdataInfoData doInBackground(Void... arg) {
				JSONObject params1 = new JSONObject();
				try {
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
				params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "修改资料返回数据1：" + response1);
				Log.e("hand_brush", "修改资料返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						return new Gson().fromJson(response,
								UpdataInfoData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UpdataInfoData returnData) {
				listener.onReceivedData(60, returnData,
						-1);
				listener.onRequestEnd(60);
			}
		}.execute();
		return task;
	}
	/**
	 *主页已读信息
	 */
	public AsyncTask readMainmessage(final DataListener listener,final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(57, null,
					1);
			listener.onRequestEnd(57);
			return null;
		}
		AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(57);
			}

			@Override
			protected UserData doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_READ_MAINMESSAGE;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("id", saruLruid));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response = bundle.getString("response");
				Log.e("hand_brush", "已读首页信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						return new Gson().fromJson(response,
								UserData.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(UserData returnData) {
				listener.onReceivedData(57, returnData,
						-1);
				listener.onRequestEnd(57);
			}
		}.execute();
		return task;
	}
	/**
	 * 首页信息
	 */
	public AsyncTask mainmessage(final DataListener listener,final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(56, null,
					1);
			listener.onRequestEnd(56);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<MainMessageData>> task = new AsyncTask<Void, Void, ArrayList<MainMessageData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(56);
			}

			@Override
			protected ArrayList<MainMessageData> doInBackground(Void... arg) {
				String url = URL_API_SERVER + URL_API_MAINMESSAGE ;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				params.add(new BasicNameValuePair("flag", "1"));
				Bundle bundle = NetConnection.sendRequest(url, "POST", params,null);
				String response1 = bundle.getString("response");
				String response = ThreeDES.decryptThreeDESECB(response1,userData.getSecretKey());
				Log.e("hand_brush", "首页信息返回数据1：" + response1);
				Log.e("hand_brush", "首页信息返回数据：" + response);
				if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200) {
						return new Gson().fromJson(response,
								new TypeToken<ArrayList<MainMessageData>>() {
								}.getType());
				}
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<MainMessageData> returnData) {
				listener.onReceivedData(56, returnData,
						-1);
				listener.onRequestEnd(56);
			}
		}.execute();
		return task;
	}

}
