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
import com.ixnezo.shoushua.data.CreditCardList;
import com.ixnezo.shoushua.data.FragmentRecommData;
import com.ixnezo.shoushua.data.MainShopData;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.data.NewNocardList;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HandBrushHttpEngine extends HttpEngine {
	// server
	public static String URL_API_SERVER = "http://203.0.113.1:7083";
	// 新版查询卡类型
	public static String URL_API_QUERY_CREDIT_CARD = "/v7/sys/transChooseListV7/queryBankInfo";
	// 新版添加卡
	public static String URL_API_NEW_NOCARD_ADD = "/v7/sys/transChooseListV7/addTransCard";

	public static String URL_API_NEW_NOCARD_ADD1 = "/v7/sys/transChooseListV7/addTransCardTa";

	public static String URL_API_NEW_NOCARD_LIST_DE = "/v7/sys/transChooseListV7/transChooseListDeNew";
	// 推广返回值
	public static String URL_API_FRAGMENT_RECOMM = "/v7/trans/extension/probably";
	// 我的客户
	public static String URL_API_MY_CUSTOMER = "/v7/usr/customer/probably";
	// 热门商品
	public static String URL_API_MAIN_SHOP = "/v7/sys/shop/bestSellers";
	// 推广点击返回
	public static String URL_API_CUSTOMER_XINZENG = "/v7/trans/extension/customer";

	private UserData userData;

	public AsyncTask mainShop(final DataListener listener,
			final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(119, null, 1);
			listener.onRequestEnd(119);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<MainShopData>> task;
		task = new AsyncTask<Void, Void, ArrayList<MainShopData>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(119);
			}

			@Override
			protected ArrayList<MainShopData> doInBackground(Void... params) {
				ArrayList<MainShopData> orders = null;

				JSONObject jsonParam1 = new JSONObject();
				try {
					jsonParam1.put("saruLruid", saruLruid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String api = URL_API_SERVER + URL_API_MAIN_SHOP;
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
				Log.e("hand_brush", "热门商品返回数据1：" + response1);
				Log.e("hand_brush", "热门商品返回数据：" + response);
				if (!TextUtils.isEmpty(response)) {
					int code = resulte.getInt("code");
					if (code == 200) {
						orders = new Gson().fromJson(response,
								new TypeToken<ArrayList<MainShopData>>() {
								}.getType());

					}
				}
				return orders;
			}

			@Override
			protected void onPostExecute(ArrayList<MainShopData> result) {
				listener.onReceivedData(119, result, -1);
				listener.onRequestEnd(119);
			}
		};
		return task.execute();
	}

	public AsyncTask mycustomer(final DataListener listener,
			final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(114, null, 1);
			listener.onRequestEnd(114);
			return null;
		}
		AsyncTask<Void, Void, Mycustomer> task;
		task = new AsyncTask<Void, Void, Mycustomer>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(114);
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
						orders = new Gson().fromJson(response,
								Mycustomer.class);

					}
				}
				return orders;
			}

			@Override
			protected void onPostExecute(Mycustomer result) {
				listener.onReceivedData(114, result, -1);
				listener.onRequestEnd(114);
			}
		};
		return task.execute();
	}

	
	public AsyncTask fragment_recomm_customer(final DataListener listener,
			final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(120, null, 1);
			listener.onRequestEnd(120);
			return null;
		}
		AsyncTask<Void, Void, FragmentRecommData> task;
		task = new AsyncTask<Void, Void, FragmentRecommData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(120);
			}

			@Override
			protected FragmentRecommData doInBackground(Void... params) {
				FragmentRecommData orders = null;
				String api = URL_API_SERVER + URL_API_CUSTOMER_XINZENG;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("saruLruid",
						ThreeDES.decryptThreeDESECB(
								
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
						orders = new Gson().fromJson(response,
								FragmentRecommData.class);

					}
				}
				return orders;
			}

			@Override
			protected void onPostExecute(FragmentRecommData result) {
				listener.onReceivedData(120, result, -1);
				listener.onRequestEnd(120);
			}
		};
		return task.execute();
	}
	public AsyncTask fragment_recomm(final DataListener listener,
			final String saruLruid) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(113, null, 1);
			listener.onRequestEnd(113);
			return null;
		}
		AsyncTask<Void, Void, FragmentRecommData> task;
		task = new AsyncTask<Void, Void, FragmentRecommData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(113);
			}

			@Override
			protected FragmentRecommData doInBackground(Void... params) {
				FragmentRecommData orders = null;
				String api = URL_API_SERVER + URL_API_FRAGMENT_RECOMM;
				ArrayList<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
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
						orders = new Gson().fromJson(response,
								FragmentRecommData.class);

					}
				}
				return orders;
			}

			@Override
			protected void onPostExecute(FragmentRecommData result) {
				listener.onReceivedData(113, result, -1);
				listener.onRequestEnd(113);
			}
		};
		return task.execute();
	}

	public AsyncTask query_credit_card(final DataListener listener,
			final String saruLruid, final String cardNum) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(109, null, 1);
			listener.onRequestEnd(109);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<CreditCardList>> task;
		task = new AsyncTask<Void, Void, ArrayList<CreditCardList>>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(109);
			}

			@Override
			protected ArrayList<CreditCardList> doInBackground(Void... params) {
				ArrayList<CreditCardList> orders;

				JSONObject jsonParam = new JSONObject();
				try {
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
				listener.onReceivedData(109, result, -1);
				listener.onRequestEnd(109);
			}
		};
		return task.execute();
	}

	public AsyncTask new_nocard_add1(final DataListener listener,
			final String saruLruid, final String linked,
			final String cardNum, final String phone, final String acctName,
			final String certNo) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(151, null, 1);
			listener.onRequestEnd(151);
			return null;
		}
		AsyncTask<Void, Void, UserData> task;
		task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(151);
			}

			@Override
			protected UserData doInBackground(Void... params) {
				UserData orders = null;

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
						orders = new Gson().fromJson(response, UserData.class);
					}
				}

				return orders;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(151, result, -1);
				listener.onRequestEnd(151);
			}
		};
		return task.execute();
	}

	public AsyncTask new_nocard_add(final DataListener listener,
			final String saruLruid, final String linked  , final String cardNum,
			final String phone) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(110, null, 1);
			listener.onRequestEnd(110);
			return null;
		}
		AsyncTask<Void, Void, UserData> task;
		task = new AsyncTask<Void, Void, UserData>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(110);
			}

			@Override
			protected UserData doInBackground(Void... params) {
				UserData orders = null;

				JSONObject jsonParam = new JSONObject();
				try {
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
						orders = new Gson().fromJson(response, UserData.class);
					}
				}

				return orders;
			}

			@Override
			protected void onPostExecute(UserData result) {
				listener.onReceivedData(110, result, -1);
				listener.onRequestEnd(110);
			}
		};
		return task.execute();
	}

	public AsyncTask new_nocard_list_de(final DataListener listener,
			final String saruLruid, final String transAmount,
			final String cardNo, final String type) {
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(111, null, 1);
			listener.onRequestEnd(111);
			return null;
		}
		AsyncTask<Void, Void, NewNocardList> task;
		task = new AsyncTask<Void, Void, NewNocardList>() {

			@Override
			protected void onPreExecute() {
				listener.onRequestStart(111);
			}

			@Override
			protected NewNocardList doInBackground(Void... params) {
				NewNocardList orders = null;

				JSONObject jsonParam = new JSONObject();
				try {
					jsonParam.put("cardNo", cardNo);
					jsonParam.put("bizType", "1");
					jsonParam.put("transAmount", transAmount);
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
						orders = new Gson().fromJson(response,
								NewNocardList.class);
					}
				}

				return orders;
			}

			@Override
			protected void onPostExecute(NewNocardList result) {
				listener.onReceivedData(111, result, -1);
				listener.onRequestEnd(111);
			}
		};
		return task.execute();
	}
}
