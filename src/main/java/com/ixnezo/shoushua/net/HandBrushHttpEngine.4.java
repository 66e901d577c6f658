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
import com.ixnezo.shoushua.data.AuthStateData;
import com.ixnezo.shoushua.data.MyCustomerDetails;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.data.QrCodeData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the HTTP calls for the hand-brush feature: the server URL constants
 * and the methods that run authentication, customer, transaction, news and
 * QR-code requests as background tasks.
 */
public class HandBrushHttpEngine extends HttpEngine {
    private UserData userData;

    /** The base URL of the back-end server. */
    public static String URL_API_SERVER = "http://203.0.113.10:7083";

    /** Authentication state query endpoint. */
    public static String URL_API_AUTH_STATE = "/usr/verify/judgeBaseInfo";

    /** Real-name authentication endpoint using ID card details. */
    public static String URL_API_AUTH_STATE_IDCODE = "/usr/verify/certUpdate";

    /** Real-name authentication endpoint using a face image. */
    public static String URL_API_AUTH_STATE_FACE = "/usr/verify/faceUpdate";

    /** QR-code charge endpoint. */
    public static String URL_API_QRCODE = "/trans/freecardwebhf/vhf/chargeQrcode";

    /** Own customer details endpoint. */
    public static String URL_API_MYSELF_CUSTOMER_DETAILS = "/v7/usr/customer/mySelfCustomer";

    /** Own customer transaction volume endpoint. */
    public static String URL_API_MYSELF_TRANS = "/v7/usr/customer/mySelfTrans";

    /** Own customer search endpoint. */
    public static String URL_API_MYSELF_SEARCH = "/v7/usr/customer/mySelfSearch";

    /** Own customer drill-down endpoint. */
    public static String URL_API_MYSELF_CUSTOMER_ITEM = "/v7/usr/customer/probablySub";

    /** Latest news endpoint. */
    public static String URL_API_NEWS = "/v7/sys/message/news";

    /**
     * Uploads a face photo for real-name authentication, asynchronously to prevent blocking the UI.
     */
    public AsyncTask auth_state_face(final HttpEngine.DataListener listener, final String saruLruid,
                                     final String facePhoto, final String orderId, final String seqId) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(130, null, 130);
            listener.onRequestEnd(130);
            return null;
        }

        AsyncTask<Void, Void, AuthData> task = new AsyncTask<Void, Void, AuthData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(64);
            }

            @Override
            protected AuthData doInBackground(Void... p) {

                String url = URL_API_SERVER + URL_API_AUTH_STATE_FACE;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                params.add(new BasicNameValuePair("facePhoto", facePhoto));
                params.add(new BasicNameValuePair("orderId", orderId));
                params.add(new BasicNameValuePair("seqId", seqId));
                Bundle bundle = NetConnection.sendRequest(url, "POST", params, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "认证照片返回数据1：" + response1);
                Log.e("hand_brush", "认证照片返回数据：" + response);
                //进行解析
                if (!TextUtils.isEmpty(response)) {
                    int status = bundle.getInt("code");
                    if (status == 200) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, AuthData.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(AuthData result) {
                listener.onReceivedData(130, result, -1);
                listener.onRequestEnd(130);
            }
        }.execute();

        return task;

    }

    /**
     * Authenticates an ID card using its number, asynchronously to prevent blocking the UI.
     */
    public AsyncTask auth_state_idcard(final HttpEngine.DataListener listener, final String saruLruid,
                                       final String name, final String id, final String orderId, final String seqId) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(129, null, 1);
            listener.onRequestEnd(129);
            return null;
        }

        AsyncTask<Void, Void, AuthData> task = new AsyncTask<Void, Void, AuthData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(129);
            }

            @Override
            protected AuthData doInBackground(Void... p) {
                JSONObject params1 = new JSONObject();
                try {
                    params1.put("name", name);
                    params1.put("id", id);
                    params1.put("orderId", orderId);
                    params1.put("seqId", seqId);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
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
                        return gson.fromJson(response, AuthData.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(AuthData result) {
                listener.onReceivedData(129, result, -1);
                listener.onRequestEnd(129);
            }
        }.execute();

        return task;
    }

    /**
     * 主页获取认证状态，异步加载避免锁死UI.
     */
    public AsyncTask main_auth_state(final HttpEngine.DataListener listener, final String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(128, null, 1);
            listener.onRequestEnd(128);
            return null;
        }

        AsyncTask<Void, Void, AuthStateData> task = new AsyncTask<Void, Void, AuthStateData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(128);
            }

            @Override
            protected AuthStateData doInBackground(Void... p) {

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
                        return gson.fromJson(response, AuthStateData.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(AuthStateData result) {
                listener.onReceivedData(128, result, -1);
                listener.onRequestEnd(128);
            }
        }.execute();

        return task;
    }

    /**
     * 最新资讯，异步加载避免锁死UI.
     */
    public AsyncTask news(final HttpEngine.DataListener listener, final String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(127, null, 1);
            listener.onRequestEnd(127);
            return null;
        }

        AsyncTask<Void, Void, ArrayList<MyCustomerDetails>> task = new AsyncTask<Void, Void, ArrayList<MyCustomerDetails>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(127);
            }

            @Override
            protected ArrayList<MyCustomerDetails> doInBackground(Void... p) {

                String url = URL_API_SERVER + URL_API_NEWS;
                ArrayList<NameValuePair> params = new ArrayList<>();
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
                        return gson.fromJson(response, new TypeToken<ArrayList<MyCustomerDetails>>() {
                        }.getType());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<MyCustomerDetails> result) {
                listener.onReceivedData(127, result, -1);
                listener.onRequestEnd(127);
            }
        }.execute();

        return task;
    }

    /**
     * 本人客户向下级页面，异步加载避免锁死UI.
     */
    public AsyncTask myself_customer_item(final HttpEngine.DataListener listener, final String saruLruid, final String saruLruidChild) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(126, null, 1);
            listener.onRequestEnd(126);
            return null;
        }

        AsyncTask<Void, Void, Mycustomer> task = new AsyncTask<Void, Void, Mycustomer>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(126);
            }

            @Override
            protected Mycustomer doInBackground(Void... p) {

                JSONObject params1 = new JSONObject();
                try {
                    params1.put("saruLruidChild", saruLruidChild);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_MYSELF_CUSTOMER_ITEM;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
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
                        return gson.fromJson(response, Mycustomer.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Mycustomer result) {
                listener.onReceivedData(126, result, -1);
                listener.onRequestEnd(126);
            }
        }.execute();

        return task;
    }

    /**
     * 本人客户搜索，异步加载避免锁死UI.
     */
    public AsyncTask myself_search(final HttpEngine.DataListener listener, final String saruLruid, final String remarks) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(125, null, 1);
            listener.onRequestEnd(125);
            return null;
        }

        AsyncTask<Void, Void, ArrayList<MyCustomerDetails>> task = new AsyncTask<Void, Void, ArrayList<MyCustomerDetails>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(125);
            }

            @Override
            protected ArrayList<MyCustomerDetails> doInBackground(Void... p) {

                JSONObject params1 = new JSONObject();
                try {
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
                        return gson.fromJson(response, new TypeToken<ArrayList<MyCustomerDetails>>() {
                        }.getType());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<MyCustomerDetails> result) {
                listener.onReceivedData(125, result, -1);
                listener.onRequestEnd(125);
            }
        }.execute();

        return task;
    }

    /**
     * 本人客户交易量，异步加载避免锁死UI.
     */
    public AsyncTask myself_trans(final HttpEngine.DataListener listener, final String saruLruid, final String saruLruidChild) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(124, null, 1);
            listener.onRequestEnd(124);
            return null;
        }

        AsyncTask<Void, Void, Mycustomer> task = new AsyncTask<Void, Void, Mycustomer>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(124);
            }

            @Override
            protected Mycustomer doInBackground(Void... p) {

                JSONObject params1 = new JSONObject();
                try {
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
                        return gson.fromJson(response, Mycustomer.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Mycustomer result) {
                listener.onReceivedData(124, result, -1);
                listener.onRequestEnd(124);
            }
        }.execute();

        return task;
    }

    /**
     * 本人客户详情列表，异步加载避免锁死UI.
     */
    public AsyncTask myself_customer_details(final HttpEngine.DataListener listener, final String saruLruid, final String type, final String saruLruidChild) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(123, null, 1);
            listener.onRequestEnd(123);
            return null;
        }

        AsyncTask<Void, Void, Mycustomer> task = new AsyncTask<Void, Void, Mycustomer>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(123);
            }

            @Override
            protected Mycustomer doInBackground(Void... p) {

                JSONObject params1 = new JSONObject();
                try {
                    params1.put("type", type);
                    params1.put("saruLruidChild", saruLruidChild);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_MYSELF_CUSTOMER_DETAILS;
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                params.add(new BasicNameValuePair("params", ThreeDES.encryptThreeDESECB(String.valueOf(params1), userData.getSecretKey())));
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
                        return gson.fromJson(response, Mycustomer.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Mycustomer result) {
                listener.onReceivedData(123, result, -1);
                listener.onRequestEnd(123);
            }
        }.execute();

        return task;
    }

    /**
     * 获取二维码接口.
     */
    public AsyncTask qrcode(final HttpEngine.DataListener listener, final String saruLruid, final String transAmt, final String lng_lat) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(122, null, 1);
            listener.onRequestEnd(122);
            return null;
        }

        AsyncTask<Void, Void, QrCodeData> task = new AsyncTask<Void, Void, QrCodeData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(122);
            }

            @Override
            protected QrCodeData doInBackground(Void... p) {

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
                        return gson.fromJson(response, QrCodeData.class);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(QrCodeData result) {
                listener.onReceivedData(122, result, -1);
                listener.onRequestEnd(122);
            }
        }.execute();

        return task;
    }

}
