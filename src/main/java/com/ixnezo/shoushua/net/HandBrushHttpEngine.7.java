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
import com.ixnezo.shoushua.data.CameraCard;
import com.ixnezo.shoushua.data.ChoosePayListData;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.MessageCountData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HandBrushHttpEngine extends HttpEngine {

	public static final int ID_HOME_MESSAGE_COUNT = 97;//首页消息列表
	
	public static final int ID_CHOOSE_PAY_LIST = 93;//交易选择通道列表
	
	public static final int ID_AUTH_CARD_PHOTO = 83;//通道_拍照银行卡认证
	public static final int ID_CAMERA_CARD = 83;//通道_拍照识别银行卡
	public static final int ID_CAMERA_IDCARD = 82;//通道_拍照识别身份证正面
	public static final int ID_CAMERA_IDCARD_BACK = 121;//通道_拍照识别身份证反面
	public static final int ID_NOCARD_STATE = 79;//无卡消费开关查询
	public static final int ID_PUSH_ON_OFF = 77;//消息推送开关
	public static final int ID_PUSH_STATE = 76;//消息推送开关状态
	public static final int ID_MESSAGE_READALL = 74;//标记已读
	public static final int ID_MESSAGE_COUNT = 73;//消息总数和未读数
	
	
	public static String URL_API_SERVER = "http://203.0.113.10:7083";
	//首页消息列表
	public static String URL_API_HOME_MESSAGE_COUNT = "/msg/notify/index.html";
	//消息总数和未读数
	public static String URL_API_MESSAGE_COUNT = "/msg/notify/notReadCount.html";
	//消息标记已读
	public static String URL_API_MESSAGE_READALL = "/msg/notify/readAll.html";
	//消息推送开关状态
	public static String URL_API_PUSH_STATE = "/sys/bombScreenStatus";
	//消息推送开关
	public static String URL_API_PUSH_ON_OFF = "/sys/bombScreen";
	//无卡消费开关
	public static String URL_API_NOCARD_STATE = "/sys/istradebefore.html";
	//拍照识别身份证正面
	public static String URL_API_CAMERA_IDCARD = "/usr/idCard/autoIdCard";
	//拍照识别身份证反面
	public static String URL_API_CAMERA_IDCARD_BACK = "/usr/idCard/autoIdCardBack";
	//拍照识别银行卡
	public static String URL_API_CAMERA_CARD = "/usr/idCard/autoUionCard";
	//选择交易通道列表
	public static String URL_API_CHOOSE_PAY_LIST = "/v5/sys/transChoose1";
	//拍照_银行卡认证
	public static String URL_API_AUTH_CARD_PHOTO = "/html/risk/autoTransCard";
	
	private UserData userData;
	
	//选择交易通道列表
	public AsyncTask choose_pay_list(final DataListener listener, final String saruLruid,final  String bizType) {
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
				ArrayList<ChoosePayListData> list = null;
				String url = URL_API_SERVER + URL_API_CHOOSE_PAY_LIST;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
    			parameters.add(new BasicNameValuePair("bizType", bizType)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response = bundle.getString("response");
                Log.e("hand_brush", "选择通道返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	list = new Gson().fromJson(response, new TypeToken<ArrayList<ChoosePayListData>>(){}.getType());
                }

				return list;
			}

			protected void onPostExecute(ArrayList<ChoosePayListData> data) {
				listener.onReceivedData(ID_CHOOSE_PAY_LIST, data, -1);
				listener.onRequestEnd(ID_CHOOSE_PAY_LIST);
			}

		}.execute();

		return task;
	}

	//通道_拍照银行卡认证
	public AsyncTask auth_card_photo(final DataListener listener, final String saruLruid, final String uionCard) {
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
				String url = URL_API_SERVER + URL_API_AUTH_CARD_PHOTO;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b)))); 
    			parameters.add(new BasicNameValuePair("uionCard", uionCard)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "识别银行卡返回数据1：" + response1);
                Log.e("hand_brush", "识别银行卡返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
                	data = new Gson().fromJson(response, CameraCard.class);
                }

				return data;
			}

			protected void onPostExecute(CameraCard data) {
				listener.onReceivedData(ID_AUTH_CARD_PHOTO, data, -1);
				listener.onRequestEnd(ID_AUTH_CARD_PHOTO);
			}

		}.execute();

		return task;
	}	
	
	//通道_拍照识别银行卡
	public AsyncTask camera_card(final DataListener listener, final String saruLruid, final String uionCard) {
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
				String url = URL_API_SERVER + URL_API_CAMERA_CARD;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b)))); 
    			parameters.add(new BasicNameValuePair("uionCard", uionCard)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "识别银行卡返回数据1：" + response1);
                Log.e("hand_brush", "识别银行卡返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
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
    			parameters.add(new BasicNameValuePair("shenfenz", shenfenz)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "识别身份证返回数据1：" + response1);
                Log.e("hand_brush", "识别身份证返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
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
    			parameters.add(new BasicNameValuePair("shenfenf", shenfenf)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "识别身份证反面返回数据1：" + response1);
                Log.e("hand_brush", "识别身份证反面返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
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
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response = bundle.getString("response");
                Log.e("hand_brush", "无卡状态返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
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
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response = bundle.getString("response");
                Log.e("hand_brush", "推送消息开关返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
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
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(ID_PUSH_STATE, null, 1);
			listener.onRequestEnd(ID_PUSH_STATE);
			return null;
		}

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
					params.put("type", type);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				MessageCountData data = null;
				String url = URL_API_SERVER + URL_API_MESSAGE_READALL;
                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b)))); 
    			parameters.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params), userData.getSecretKey()))); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "已读消息返回数据1：" + response1);
                Log.e("hand_brush", "已读消息返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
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
    			parameters.add(new BasicNameValuePair("saruLruid", saruLruid)); 
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response = bundle.getString("response");
                Log.e("hand_brush", "消息总数返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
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
    			parameters.add(new BasicNameValuePair("flag", "1")); 
    			
                Bundle bundle = NetConnection.sendRequest(url, "POST", parameters, null);
                
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "首页消息总列表返回数据1：" + response1);
                Log.e("hand_brush", "首页消息总列表返回数据：" + response);
                if(!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                {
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
}
