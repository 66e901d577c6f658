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
import com.ixnezo.shoushua.data.AppBean;
import com.ixnezo.shoushua.data.MainBannerData;
import com.ixnezo.shoushua.data.MainPosData;
import com.ixnezo.shoushua.data.MoreInfo;
import com.ixnezo.shoushua.data.NewNocardList;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.RecommShareData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HandBrushHttpEngine extends HttpEngine {
    public static String URL_API_SERVER = "http://203.0.113.147:7083";
    public static String URL_API_GETCARDINFO = "/v6/usr/creditCardList/getCreditCardNew1";// 信用卡get列表信息
    public static String URL_API_MOREINFO = "/usr/my/myMy2.html";// 我的更多信息
    public static String URL_API_RECEIVE_REDBAG = "/sys/mission/redBag";// 领取红包
    public static String URL_API_MAIN_BANNER = "/v6/sys/homepic/list.html";// 首页轮播图
    public static String URL_API_MAIN_POS = "/v5/sys/homepage/list";// 首页POS切换
    public static String URL_API_MAIN_REDBAG_MESSAGE = "/v5/sys/redbag/count.html";// 首页红包消息状态
    public static String URL_API_UPDATE = "/v5/sys/upgrade/andriod";//检测版本更新
    public static String URL_API_NEW_NOCARD_LIST_XE = "/v7/sys/transChooseListV7/transChooseListXe";	// 通道列表
    private UserData userData;

    public AsyncTask new_nocard_list_xe(final DataListener listener, final String saruLruid, final String transAmount, final String cardNo) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(120, null, 1);
            listener.onRequestEnd(120);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, NewNocardList>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(120);
            }

            @Override
            protected NewNocardList doInBackground(Void[] params1) {
                JSONObject object = new JSONObject();
                try {
                    object.put("cardNo", cardNo);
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
                names.add(new BasicNameValuePair("flag", "2"));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "通道列表返回数据1：" + response1);
                Log.e("hand_brush", "通道列表返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, NewNocardList.class);
                return null;
            }

            @Override
            protected void onPostExecute(NewNocardList nocardlist) {
                listener.onReceivedData(120, nocardlist, -1);
                listener.onRequestEnd(120);
            }
        }.execute();
        return task;
    }

    public AsyncTask getcardinfo(final DataListener listener, final String saru, final String type) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(Integer.parseInt(type), null, 1);
            listener.onRequestEnd(Integer.parseInt(type));
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, NoCardInfo>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(Integer.parseInt(type));
            }

            @Override
            protected NoCardInfo doInBackground(Void[] params1) {
                JSONObject object = new JSONObject();
                try {
                    object.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_GETCARDINFO;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saru, BrushApplication.getInstance().getResources().getString(R.string.b))));
                names.add(new BasicNameValuePair("params", ThreeDES
                        .encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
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
                listener.onReceivedData(Integer.parseInt(type), nocardlist, -1);
                listener.onRequestEnd(Integer.parseInt(type));
            }
        }.execute();

        return task;
    }

    public AsyncTask moreinfo(final DataListener listener, final String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(55, null, 1);
            listener.onRequestEnd(55);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, MoreInfo>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(55);
            }

            @Override
            protected MoreInfo doInBackground(Void[] VOIDs) {
                String url = URL_API_SERVER + URL_API_MOREINFO;
                ArrayList<NameValuePair> names = new ArrayList<NameValuePair>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response1 = bundle.getString("response");
                String response = ThreeDES.decryptThreeDESECB(response1, userData.getSecretKey());
                Log.e("hand_brush", "More返回数据1：" + response1);
                Log.e("hand_brush", "More返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, MoreInfo.class);
                return null;
            }

            @Override
            protected void onPostExecute(MoreInfo nocardlist) {
                listener.onReceivedData(55, nocardlist, -1);
                listener.onRequestEnd(55);
            }
        }.execute();
        return task;
    }

    public AsyncTask main_update(final DataListener listener, final String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(107, null, 1);
            listener.onRequestEnd(107);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, AppBean>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(107);
            }

            @Override
            protected AppBean doInBackground(Void[] params1) {
                JSONObject object = new JSONObject();
                try {
                    object.put("version", String.valueOf(5));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_UPDATE;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                names.add(new BasicNameValuePair("params", ThreeDES
                        .encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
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
                listener.onReceivedData(107, nocardlist, -1);
                listener.onRequestEnd(107);
            }
        }.execute();

        return task;
    }

    public AsyncTask main_redbag_message(final DataListener listener, final String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(106, null, 1);
            listener.onRequestEnd(106);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, UserData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(106);
            }

            @Override
            protected UserData doInBackground(Void[] params1) {
                String url = URL_API_SERVER + URL_API_MAIN_REDBAG_MESSAGE;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", saruLruid));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response = bundle.getString("response");
                Log.e("hand_brush", "首页红包消息返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, UserData.class);
                return null;
            }

            @Override
            protected void onPostExecute(UserData nocardlist) {
                listener.onReceivedData(106, nocardlist, -1);
                listener.onRequestEnd(106);
            }
        }.execute();

        return task;
    }

    public AsyncTask main_pos(final DataListener listener, final String saruLruid, final String type) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(104, null, 1);
            listener.onRequestEnd(104);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, ArrayList<MainPosData>>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(104);
            }

            @Override
            protected ArrayList<MainPosData> doInBackground(Void[] params1) {
                JSONObject object = new JSONObject();
                try {
                    object.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = URL_API_SERVER + URL_API_MAIN_POS;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
                names.add(new BasicNameValuePair("params", ThreeDES
                        .encryptThreeDESECB(String.valueOf(object), userData.getSecretKey())));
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
                listener.onReceivedData(104, nocardlist, -1);
                listener.onRequestEnd(104);
            }
        }.execute();

        return task;
    }

    public AsyncTask main_banner(final DataListener listener, final String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(102, null, 1);
            listener.onRequestEnd(102);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, ArrayList<MainBannerData>>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(102);
            }

            @Override
            protected ArrayList<MainBannerData> doInBackground(Void[] Voids) {
                String url = URL_API_SERVER + URL_API_MAIN_BANNER;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", ThreeDES.encryptThreeDESECB(saruLruid, BrushApplication.getInstance().getResources().getString(R.string.b))));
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
                listener.onReceivedData(102, nocardlist, -1);
                listener.onRequestEnd(102);
            }
        }.execute();
        return task;
    }

    public AsyncTask recomm_share(final DataListener listener, final String saruLruid) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(99, null, 1);
            listener.onRequestEnd(99);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, RecommShareData>() {
            @Override
            protected void onPreExecute() {
                listener.onRequestStart(99);
            }

            @Override
            protected RecommShareData doInBackground(Void[] Voids) {
                String url = "https://share.example/mobile" + "/sys/share/getSharePromotionJyb";
                ArrayList<NameValuePair> names = new ArrayList<>();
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
                listener.onReceivedData(99, nocardlist, -1);
                listener.onRequestEnd(99);
            }
        }.execute();
        return task;
    }

    public AsyncTask receive_redbag(final DataListener listener, final String saruLruid, final String stmId) {
        if (!Util.isNetworkAvailableEx()) {
            listener.onReceivedData(96, null, 1);
            listener.onRequestEnd(96);
            return null;
        }

        AsyncTask task = new AsyncTask<Void, Void, UserData>() {

            @Override
            protected void onPreExecute() {
                listener.onRequestStart(96);
            }

            @Override
            protected UserData doInBackground(Void[] params1) {
                String url = URL_API_SERVER + URL_API_RECEIVE_REDBAG;
                ArrayList<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("saruLruid", saruLruid));
                names.add(new BasicNameValuePair("stmId", stmId));
                Bundle bundle = NetConnection.sendRequest(url, "POST", names, null);
                String response = bundle.getString("response");
                Log.e("hand_brush", "领取红包返回数据：" + response);
                if (!TextUtils.isEmpty(response) && bundle.getInt("code") == 200)
                    return new Gson().fromJson(response, UserData.class);
                return null;
            }

            @Override
            protected void onPostExecute(UserData nocardlist) {
                listener.onReceivedData(96, nocardlist, -1);
                listener.onRequestEnd(96);
            }
        }.execute();

        return task;
    }

}
