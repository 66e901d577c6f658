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
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.CityData;
import com.ixnezo.shoushua.data.LoginState;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.data.ProvinceData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.parsing;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HandBrushHttpEngine extends HttpEngine {
    public static String URL_API_SERVER = "http://203.0.113.1:7083";
    public static String URL_API_MODIFY_PASSWORD = "/usr/updatePass.html";
    public static String URL_API_ACCOUNT_IF_AUTH = "/v7/usr/signIn/certState";
    public static String URL_API_SEARCH_BANK = "/sys/bank/bankBranchNum.html";
    public static String URL_API_OBTAIN_PHONE_VERIFY = "/sms/send/verifyCode.html";
    public static String URL_API_RESET_PASS = "/usr/resetPass.html";
    public static String URL_API_NO_CARD_COMMIT_PAY = "/trans/freecard/v2/sms.html";
    public static String URL_API_NO_CARD_GET_VERSIONCODE = "/trans/freecard/v2/charge.html";
    public static String URL_API_QUERY_PROVINCE = "/sys/provinceAndCity/provinceList.html";
    public static String URL_API_QUERY_CITY = "/sys/provinceAndCity/cityList.html";
    public static String URL_API_SUCCESS_DINGDAN = "/bill/myOrder/list.html";
    private UserData userData;

    public AsyncTask queryWaterBill(final DataListener listener, final String saru, final int page, final int count) {
		if (!Util.isNetworkAvailableEx()) {

			listener.onReceivedData(42, null, 1);
			listener.onRequestEnd(42);
			return null;
		}

		AsyncTask<Void, Void, parsing> task = new AsyncTask<Void, Void, parsing>() {
			@Override
			protected void onPreExecute() {
				listener.onRequestStart(42);
			}

			@Override
			protected parsing doInBackground(Void ... params) {
                JSONObject myJsonObject =new JSONObject();
                try {
                    myJsonObject.put("page", String.valueOf(page));
                    myJsonObject.put("count", String.valueOf(count));
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String apiUrl = URL_API_SERVER + URL_API_SUCCESS_DINGDAN;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saru, BrushApplication.getInstance().getResources().getString(R.string.b))));
                info.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(myJsonObject),userData.getSecretKey())));
                info.add(new BasicNameValuePair("flag", "1"));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
				String data = response.getString("response");
                String data1=ThreeDES.decryptThreeDESECB(data,userData.getSecretKey());
                Log.e("hand_brush", "流水账单查询返回数据1：" + data);
                Log.e("hand_brush", "流水账单查询返回数据：" + data1);

				if (!TextUtils.isEmpty(data1) && response.getInt("code") == 200) {
					Gson gson = new Gson();
					return gson.fromJson(data1, parsing.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(parsing result) {
                Log.e("hand_brush", String.valueOf(result));
				listener.onReceivedData(42, result, -1);
				listener.onRequestEnd(42);
			}
		}.execute();

		return task;
	}


    /****
     * 修改密码
     */
    public AsyncTask modifyPassword(final DataListener listener,final String saru ,final String oldPassword ,final String newPassword ,final String barndId) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(10, null, 1);
            listener.onRequestEnd(10);
            return null;
        }

        AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(10);
            }

            @Override
            protected UserData doInBackground(Void ... params) {
                JSONObject myJsonObject =new JSONObject();
                try {
                    myJsonObject.put("oldpass", oldPassword);
                    myJsonObject.put("newpass", newPassword);
                    myJsonObject.put("barndId", barndId);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String apiUrl = URL_API_SERVER + URL_API_MODIFY_PASSWORD;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saru, BrushApplication.getInstance().getResources().getString(R.string.b))));
                info.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(myJsonObject),userData.getSecretKey())));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                String data1= ThreeDES.decryptThreeDESECB(data,userData.getSecretKey());
                Log.e("hand_brush", "修改密码返回数据1：" + data);
                Log.e("hand_brush", "修改密码返回数据：" + data1);
                if (!TextUtils.isEmpty(data1) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    return gson.fromJson(data1, UserData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserData result) {
                listener.onReceivedData(10, result, -1);
                listener.onRequestEnd(10);
            }
        }.execute();

        return task;
    }

    /**
     * 账户是否鉴权
     */
    public AsyncTask checkAuth(final DataListener listener,final String saru) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(11, null, 1);
            listener.onRequestEnd(11);
            return null;
        }

        AsyncTask<Void, Void, LoginState> task = new AsyncTask<Void, Void, LoginState>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(11);
            }

            @Override
            protected LoginState doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_ACCOUNT_IF_AUTH;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("saruLruid", saru));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                String data1= ThreeDES.decryptThreeDESECB(data,userData.getSecretKey());
                Log.e("hand_brush", "认证返回1：" + data);
                Log.e("hand_brush", "认证返回：" + data1);
                if (!TextUtils.isEmpty(data1) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    return gson.fromJson(data1, LoginState.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(LoginState result) {
                listener.onReceivedData(11, result, -1);
                listener.onRequestEnd(11);
            }
        }.execute();

        return task;
    }

    /***
     * 搜索银行支行
     */
    public AsyncTask searchBank(final DataListener listener,final String keyWord ,final String bankId) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(12, null, 1);
            listener.onRequestEnd(12);
            return null;
        }

        AsyncTask<Void, Void, List<BranchData>> task = new AsyncTask<Void, Void, List<BranchData>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(12);
            }

            @Override
            protected List<BranchData> doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_SEARCH_BANK;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("bankName", keyWord));
                info.add(new BasicNameValuePair("bankId", bankId));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "搜索支行返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    return gson.fromJson(data, new TypeToken<List<BranchData>>(){}.getType());
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<BranchData> result) {
                listener.onReceivedData(12, result, -1);
                listener.onRequestEnd(12);
            }
        }.execute();

        return task;
    }

    /***
     * 获取短信验证码
     */
    public AsyncTask obtainAuthCode(final DataListener listener,final String phone ,final String vCode ,final String barndId) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(14, null, 1);
            listener.onRequestEnd(14);
            return null;
        }

        AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(14);
            }

            @Override
            protected UserData doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_OBTAIN_PHONE_VERIFY;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("phone", phone));
                info.add(new BasicNameValuePair("vcode", vCode));
                info.add(new BasicNameValuePair("barndId", barndId));
                info.add(new BasicNameValuePair("flag", "1"));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "获取验证码返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    return gson.fromJson(data, UserData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserData result) {
                listener.onReceivedData(14, result, -1);
                listener.onRequestEnd(14);
            }
        }.execute();

        return task;
    }

    /**
     * 重置密码
     */
    public AsyncTask resetPass(final DataListener listener,final String phone ,final String pass ,final String confirmPass ,final String code) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(16, null, 1);
            listener.onRequestEnd(16);
            return null;
        }

        AsyncTask<Void, Void, UserData> task = new AsyncTask<Void, Void, UserData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(16);
            }

            @Override
            protected UserData doInBackground(Void ... params) {
                JSONObject myJsonObject =new JSONObject();
                try {
                    myJsonObject.put("phone", phone);
                    myJsonObject.put("newpassf", pass);
                    myJsonObject.put("newpasss", confirmPass);
                    myJsonObject.put("verifyCode", code);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String apiUrl = URL_API_SERVER + URL_API_RESET_PASS;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(myJsonObject),BrushApplication.getInstance().getResources().getString(R.string.a))));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                String data1= ThreeDES.decryptThreeDESECB(data,BrushApplication.getInstance().getResources().getString(R.string.a));
                Log.e("hand_brush", "重置密码返回数据1：" + data);
                Log.e("hand_brush", "重置密码返回数据：" + data1);
                if (!TextUtils.isEmpty(data1) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    return gson.fromJson(data1, UserData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserData result) {
                listener.onReceivedData(16, result, -1);
                listener.onRequestEnd(16);
            }
        }.execute();

        return task;
    }

    /**
     * 无卡检验，获取验证码
     */
    public AsyncTask nocardGetVersionCode(final DataListener listener,final String saruLruid ,final String transAmt ,final String type ,final String phoneNo , final String customerName ,
                                          final String acctNo ,final String cvn2 ,final String expDate ,final String orderNum ,final String veriCode ,final String certNo) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(62, null, 1);
            listener.onRequestEnd(62);
            return null;
        }

        AsyncTask<Void, Void, NoCardCheckData> task = new AsyncTask<Void, Void, NoCardCheckData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(62);
            }

            @Override
            protected NoCardCheckData doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_NO_CARD_GET_VERSIONCODE;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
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
                    return gson.fromJson(data, NoCardCheckData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(NoCardCheckData result) {
                listener.onReceivedData(62, result, -1);
                listener.onRequestEnd(62);
            }
        }.execute();

        return task;
    }

    /**
     * 无卡支付--提交支付
     */
    public AsyncTask noCardCommitPay(final DataListener listener,final String saruLruid, final String amount ,final String cardno ,final String phone ,final String cvv2 ,
                                     final String validthru, final String month, final String type, final String lng_lat, final String place_name , final String certNo ,  final String soId ) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(17, null, 1);
            listener.onRequestEnd(17);
            return null;
        }

        AsyncTask<Void, Void, NoCardCheckData> task = new AsyncTask<Void, Void, NoCardCheckData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(17);
            }

            @Override
            protected NoCardCheckData doInBackground(Void ... params) {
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
                    return gson.fromJson(data, NoCardCheckData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(NoCardCheckData result) {
                listener.onReceivedData(17, result, -1);
                listener.onRequestEnd(17);
            }
        }.execute();

        return task;
    }

    /**
     * 查询省
     */
    public AsyncTask queryProvince(final DataListener listener) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(28, null, 1);
            listener.onRequestEnd(28);
            return null;
        }

        AsyncTask<Void, Void, ArrayList<ProvinceData>> task = new AsyncTask<Void, Void, ArrayList<ProvinceData>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(28);
            }

            @Override
            protected ArrayList<ProvinceData> doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_QUERY_PROVINCE;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "查询省返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    return gson.fromJson(data,  new TypeToken<ArrayList<ProvinceData>>(){}.getType());
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<ProvinceData> result) {
                listener.onReceivedData(28, result, -1);
                listener.onRequestEnd(28);
            }
        }.execute();

        return task;
    }

    /**
     * 查询城市
     */
    public AsyncTask queryCity(final DataListener listener,final String provinceId) {
        if (!Util.isNetworkAvailableEx()) {

            listener.onReceivedData(29, null, 1);
            listener.onRequestEnd(29);
            return null;
        }

        AsyncTask<Void, Void, ArrayList<CityData>> task = new AsyncTask<Void, Void, ArrayList<CityData>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(29);
            }

            @Override
            protected ArrayList<CityData> doInBackground(Void ... params) {
                String apiUrl = URL_API_SERVER + URL_API_QUERY_CITY;
                ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
                info.add(new BasicNameValuePair("provinceId", provinceId));
                Bundle response = NetConnection.sendRequest(apiUrl, "POST", info, null);
                String data = response.getString("response");
                Log.e("hand_brush", "查询市返回数据：" + data);
                if (!TextUtils.isEmpty(data) && response.getInt("code") == 200) {
                    Gson gson = new Gson();
                    return gson.fromJson(data,  new TypeToken<ArrayList<CityData>>(){}.getType());
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<CityData> result) {
                listener.onReceivedData(29, result, -1);
                listener.onRequestEnd(29);
            }
        }.execute();

        return task;
    }

}
