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
import com.ixnezo.shoushua.data.CityData;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.HyTypeData;
import com.ixnezo.shoushua.data.ProvinceData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HandBrushHttpEngine extends HttpEngine {
	public static String URL_API_SERVER = "http://203.0.113.10:7083";// 服务端地址

	// 人脸支付
	public static String URL_API_FACE_BIND_STATUS = "/v7/trans/face/queryBind";// 判断是否需要绑卡
	public static String URL_API_FACE_SMS = "/v7/trans/face/chargeBindSms";// 发送绑卡验证码
	public static String URL_API_FACE_SMS_SUBMIT = "/v7/trans/face/chargeBindConfirm";// 绑卡验证码提交
	public static String URL_API_FACE_PROVINCE = "/html/creditCardPayment/provinceInfo";// 信用卡支付提现省
	public static String URL_API_FACE_CITY = "/html/creditCardPayment/cityInfo.html";// 信用卡支付提现市
	public static String URL_API_FACE_SUBMIT = "/v7/trans/face/charge";// 人脸提交
	public static String URL_API_FACE_HYTYPE = "/v7/trans/face/queryTmType";// 人脸选择行业
	public static String URL_API_AUTH_CODE = "/html/risk/sendMessageForRisk";// 风控认证发送验证码
	public static String URL_API_AUTH_FACE = "/html/risk/photoRisk";// 风控认证人脸
	
	
	private UserData userData;
	/**
	 * 风控认证人脸
	 * @param listener
	 * @param saruLruid
	 * @param facePhoto
	 * @return
	 */
    public AsyncTask auth_face(final DataListener listener,final String saruLruid,final String facePhoto){
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(
					139,
					null,
					1);
			listener.onRequestEnd(139);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(139);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				String url = URL_API_SERVER + URL_API_AUTH_FACE;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				requestParams.add(new BasicNameValuePair("facePhoto",facePhoto));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "风控认证人脸返回数据1："+result1);
				Log.e("hand_brush", "风控认证人脸返回数据："+result);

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
				listener.onReceivedData(139, r, -1);
				listener.onRequestEnd(139);
			}
		};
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
			listener.onReceivedData(
					138,
					null,
					1);
			listener.onRequestEnd(138);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(138);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				JSONObject ob1 = new JSONObject();
        		try {
        			ob1.put("phone", phone);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_AUTH_CODE;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "风控认证验证码返回数据1："+result1);
				Log.e("hand_brush", "风控认证验证码返回数据："+result);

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
				listener.onReceivedData(138, r, -1);
				listener.onRequestEnd(138);
			}
		};
		return task.execute();
    }
	
	/**
	 * 人脸支付选择行业
	 * @param listener
	 * @return
	 */
    public AsyncTask face_hytype(final DataListener listener){
		if (!Util.isNetworkAvailableEx()) {
			listener.onReceivedData(
					137,
					null,
					1);
			listener.onRequestEnd(137);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<HyTypeData>> task = new AsyncTask<Void, Void, ArrayList<HyTypeData>>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(137);
			}
			@Override
			protected ArrayList<HyTypeData> doInBackground(Void... params){

				String url = URL_API_SERVER + URL_API_FACE_HYTYPE;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result = bundle.getString("response");
				
				Log.e("hand_brush", "选择行业返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					if (nResult == 200){
						ArrayList<HyTypeData> data = new Gson().fromJson(result,new TypeToken<ArrayList<HyTypeData>>(){}.getType());
						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(ArrayList<HyTypeData> r){
				listener.onReceivedData(137, r, -1);
				listener.onRequestEnd(137);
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
			listener.onReceivedData(
					136,
					null,
					1);
			listener.onRequestEnd(136);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(136);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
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
				requestParams.add(new BasicNameValuePair("flag","1"));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "刷脸支付提交返回数据1："+result1);
				Log.e("hand_brush", "刷脸支付提交返回数据："+result);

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
				listener.onReceivedData(136, r, -1);
				listener.onRequestEnd(136);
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
			listener.onReceivedData(
					135,
					null,
					1);
			listener.onRequestEnd(135);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<CityData>> task = new AsyncTask<Void, Void, ArrayList<CityData>>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(135);
			}
			@Override
			protected ArrayList<CityData> doInBackground(Void... params){
				
				String url = URL_API_SERVER + URL_API_FACE_CITY;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("provinceId",provinceId));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result = bundle.getString("response");
				
				Log.e("hand_brush", "市返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					if (nResult == 200){
						ArrayList<CityData> data = new Gson().fromJson(result,new TypeToken<ArrayList<CityData>>(){}.getType());

						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(ArrayList<CityData> r){
				listener.onReceivedData(135, r, -1);
				listener.onRequestEnd(135);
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
			listener.onReceivedData(
					134,
					null,
					1);
			listener.onRequestEnd(134);
			return null;
		}
		AsyncTask<Void, Void, ArrayList<ProvinceData>> task = new AsyncTask<Void, Void, ArrayList<ProvinceData>>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(134);
			}
			@Override
			protected ArrayList<ProvinceData> doInBackground(Void... params){
				
				String url = URL_API_SERVER + URL_API_FACE_PROVINCE;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result = bundle.getString("response");
				
				Log.e("hand_brush", "省份返回数据："+result);

				if (!TextUtils.isEmpty(result)){
					int nResult = bundle.getInt("code");
					if (nResult == 200){
						ArrayList<ProvinceData> data = new Gson().fromJson(result,new TypeToken<ArrayList<ProvinceData>>(){}.getType());

						return data;
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(ArrayList<ProvinceData> r){
				listener.onReceivedData(134, r, -1);
				listener.onRequestEnd(134);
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
			listener.onReceivedData(
					133,
					null,
					1);
			listener.onRequestEnd(133);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(133);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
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
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "刷脸支付发送验证码提交返回数据1："+result1);
				Log.e("hand_brush", "刷脸支付发送验证码提交返回数据："+result);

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
				listener.onReceivedData(133, r, -1);
				listener.onRequestEnd(133);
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
			listener.onReceivedData(
					132,
					null,
					1);
			listener.onRequestEnd(132);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(132);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				JSONObject ob1 = new JSONObject();
        		try {
        			ob1.put("cardNum", cardNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_FACE_SMS;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "刷脸支付发送验证码返回数据1："+result1);
				Log.e("hand_brush", "刷脸支付发送验证码返回数据："+result);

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
				listener.onReceivedData(132, r, -1);
				listener.onRequestEnd(132);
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
			listener.onReceivedData(
					131,
					null,
					1);
			listener.onRequestEnd(131);
			return null;
		}
		AsyncTask<Void, Void, FacePayData> task = new AsyncTask<Void, Void, FacePayData>(){
			@Override
			protected void onPreExecute(){
				listener.onRequestStart(131);
			}
			@Override
			protected FacePayData doInBackground(Void... params){
				
				JSONObject ob1 = new JSONObject();
        		try {
        			ob1.put("cardNum", cardNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = URL_API_SERVER + URL_API_FACE_BIND_STATUS;
				ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("saruLruid",ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
				requestParams.add(new BasicNameValuePair("params",ThreeDES.encryptThreeDESECB(String.valueOf(ob1), userData.getSecretKey())));
				
				Bundle bundle = NetConnection.sendRequest(url, "POST", requestParams, null);
				
				String result1 = bundle.getString("response");
				String result = ThreeDES.decryptThreeDESECB(result1, userData.getSecretKey());
				
				Log.e("hand_brush", "刷脸支付判断是否需要绑卡返回数据1："+result1);
				Log.e("hand_brush", "刷脸支付判断是否需要绑卡返回数据："+result);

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
				listener.onReceivedData(131, r, -1);
				listener.onRequestEnd(131);
			}
		};
		return task.execute();
    }
}
