package com.ixnezo.shoushua.net;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velvovik.library.HttpEngine;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;
import com.google.gson.Gson;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HandBrushHttpEngine extends HttpEngine {
    public static String URL_API_SERVER = "http://203.0.113.10:7083";

    private UserData userData;

    public static String URL_API_AUTH_SUM = "/html/risk/sumSaruTrans";//风控认证代7日总交易
    public static String URL_API_AUTH_CARD = "/html/risk/riskTransNew";//风控认证代单卡交易
    public static String URL_API_POS_AUTH_STATUS = "/v7/mpos/judgeCert";//mpos查询配置状态
    public static String URL_API_POS_AUTH_INFO = "/v7/mpos/step1";//mpos接口返回商户信息
    public static String URL_API_POS_AUTH_STEP1 = "/v7/mpos/saveStep1";
    public static String URL_API_POS_AUTH_STEP2 = "/v7/mpos/saveStep2";
    public static String URL_API_POS_AUTH_STEP3 = "/v7/mpos/saveStep3";
    public static String URL_API_POS_AUTH_STEPSMS22 = "/v7/mpos/saveStepSms22";


    /**
     * 第三步
     */
    public AsyncTask pos_step3(HttpEngine.DataListener listener, String saruLruid, String procSn) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(146, null, 1);
            listener.onRequestEnd(146);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(146);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                JSONObject object = new JSONObject();
                try {
                    object.put("procSn", procSn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + URL_API_POS_AUTH_STEP3;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos第三步返回数据1："+restult);
                Log.e("hand_brush", "pos第三步返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                listener.onReceivedData(146, result, -1);
                listener.onRequestEnd(146);
            }
        }.execute();

        return task;
    }

    /**
     * 第二步短信验证码
     */
    public AsyncTask pos_stepsms22(HttpEngine.DataListener listener, String saruLruid, String cardNum, String phoneNo, String type) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(150, null, 1);
            listener.onRequestEnd(150);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(150);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

               JSONObject object = new JSONObject();
                try {
                    object.put("cardNum", cardNum);
                   object.put("phoneNo", phoneNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + URL_API_POS_AUTH_STEPSMS22;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
                nameValuePairs.add(new BasicNameValuePair("type", type));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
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

                listener.onReceivedData(150, result, -1);
                listener.onRequestEnd(150);
            }
        }.execute();

        return task;
    }

    /**
     * 第二步
     */
    public AsyncTask pos_step22(HttpEngine.DataListener listener, String saruLruid, String cardNum, String smsVerifyCode, String orderNo, String channelOrderNo, String requestUrl) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(149, null, 1);
            listener.onRequestEnd(149);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(149);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                JSONObject object = new JSONObject();
                try {
                    object.put("cardNum", cardNum);
                    object.put("smsVerifyCode", smsVerifyCode);
                    object.put("orderNo", orderNo);
                    object.put("channelOrderNo", channelOrderNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + requestUrl;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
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

                listener.onReceivedData(149, result, -1);
                listener.onRequestEnd(149);
            }
        }.execute();

        return task;
    }

    /**
     * 第二步
     */
    public AsyncTask pos_step2(HttpEngine.DataListener listener, String saruLruid, String cardNum, String bankCode) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(145, null, 1);
            listener.onRequestEnd(145);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(145);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                JSONObject object = new JSONObject();
                try {
                    object.put("cardNum", cardNum);
                    object.put("bankCode", bankCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + URL_API_POS_AUTH_STEP2;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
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

                listener.onReceivedData(145, result, -1);
                listener.onRequestEnd(145);
            }
        }.execute();

        return task;
    }

    /**
     * 第一步
     */
    public AsyncTask pos_step1(HttpEngine.DataListener listener, String saruLruid, String shenfenz, String certStart, String certEnd) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(144, null, 1);
            listener.onRequestEnd(144);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(144);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                JSONObject object = new JSONObject();
                try {
                    object.put("certStart", certStart);
                    object.put("certEnd", certEnd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = URL_API_SERVER + URL_API_POS_AUTH_STEP1;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
                nameValuePairs.add(new BasicNameValuePair("shenfens", shenfenz));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos第一步返回数据1："+restult);
                Log.e("hand_brush", "pos第一步返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                listener.onReceivedData(144, result, -1);
                listener.onRequestEnd(144);
            }
        }.execute();

        return task;
    }

    /**
     * 获取商户信息，配置pos时使用
     */
    public AsyncTask pos_info(HttpEngine.DataListener listener, String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(143, null, 1);
            listener.onRequestEnd(143);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(143);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                String url = URL_API_SERVER + URL_API_POS_AUTH_INFO;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);

                String restult = bundle.getString("response");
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

                listener.onReceivedData(143, result, -1);
                listener.onRequestEnd(143);
            }
        }.execute();

        return task;
    }

    /**
     * 查询是否配置pos参数
     */
    public AsyncTask pos_status(HttpEngine.DataListener listener, String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(142, null, 1);
            listener.onRequestEnd(142);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, PosStatusData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(142);
            }

            @Override
            protected PosStatusData doInBackground(Void... params) {

                String url = URL_API_SERVER + URL_API_POS_AUTH_STATUS;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);

                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "pos状态返回数据1："+restult);
                Log.e("hand_brush", "pos状态返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    PosStatusData data = gson.fromJson(objStr, PosStatusData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(PosStatusData result) {

                listener.onReceivedData(142, result, -1);
                listener.onRequestEnd(142);
            }
        }.execute();

        return task;
    }

    /**
     * 单卡交易
     */
    public AsyncTask auth_card(HttpEngine.DataListener listener, String saruLruid, String cardNum, String amount) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(141, null, 1);
            listener.onRequestEnd(141);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, FacePayData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(141);
            }

            @Override
            protected FacePayData doInBackground(Void... params) {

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
                nameValuePairs.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));

                Bundle bundle = NetConnection.sendRequest(url, "POST", nameValuePairs, null);


                String restult = bundle.getString("response");
                String objStr = ThreeDES.decryptThreeDESECB(restult, userData.getSecretKey());
                Log.e("hand_brush", "风控认证单卡7日返回数据1："+restult);
                Log.e("hand_brush", "风控认证单卡7日返回数据：" + objStr);
                if (!TextUtils.isEmpty(objStr) && bundle.getInt("code") == 200) {
                    Gson gson = new Gson();
                    FacePayData data = gson.fromJson(objStr, FacePayData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(FacePayData result) {

                listener.onReceivedData(141, result, -1);
                listener.onRequestEnd(141);
            }
        }.execute();

        return task;
    }

    /**
     * 风控认证7日总交易
     */
    public AsyncTask auth_sum(HttpEngine.DataListener listener, String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(140, null, 1);
            listener.onRequestEnd(140);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, FacePayData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(140);
            }

            @Override
            protected FacePayData doInBackground(Void... params) {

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
                    FacePayData data = gson.fromJson(objStr, FacePayData.class);

                    return data;
                }

                return null;
            }

            @Override
            protected void onPostExecute(FacePayData result) {

                listener.onReceivedData(140, result, -1);
                listener.onRequestEnd(140);
            }
        }.execute();

        return task;
    }

}
