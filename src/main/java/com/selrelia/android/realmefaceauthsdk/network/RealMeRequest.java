/*
 * Builds and sends one signed form request through OkHttp and routes the result to a
 * RealMeNetWorkCallback. RequestBuilder gathers the URL, request bean, app key, callback and
 * timeout, and build() clamps the timeout and fetches a client from HttpManager. post or get then
 * takes the bean's parameter map and adds an env header chosen from the SDK debug flag. It signs
 * the parameters sorted by key, enqueues the call and returns the Call so it can be cancelled.
 * Failures and bodies go to the callback's package methods, which pass them on to its Handler.
 */
package com.selrelia.android.realmefaceauthsdk.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.realmefaceauthsdk.bean.requestbean.BaseRequestBean;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.droidbase_sdk.encrypt.EncryptUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description： 网络请求类
 **/

public class RealMeRequest {

  private static final String POST = "POST";
  private static final String GET = "GET";

  private String url;
  private OkHttpClient httpClient;
  private RealMeNetWorkCallback networkCallback;
  private BaseRequestBean baseReqBean;
  private String appKey;

  private RealMeRequest(RequestBuilder builder) {
    this.url = builder.url;
    this.networkCallback = builder.networkCallback;
    this.httpClient = builder.httpClient;
    this.baseReqBean = builder.baseReqBean;
    this.appKey = builder.appKey;
  }

  public Call post() {
    return doRequest(POST);
  }

  /**
   * Parameters named in the list are signed over the uppercased EncryptUtil.md5Byte32 of their
   * values, while the form itself still sends the raw values.
   */
  public Call post(List<String> md5ValueKsyList) {
    return doRequest(POST, md5ValueKsyList);
  }

  public Call get() {
    return doRequest(GET);
  }

  private Call doRequest(String requestMethod) {
    return doRequest(requestMethod, null);
  }

  private Call doRequest(String requestMethod, List<String> md5ValueKsyList) {
    // A missing callback or URL returns null instead of a Call, so callers that keep the Call for
    // cancellation must allow null.
    if (networkCallback == null) {
      Log.w("realme_auth_sdk", "networkCallback can't be null!");
      return null;
    }
    if (TextUtils.isEmpty(url)) {
      Log.w("realme_auth_sdk", "url can not be empty!");
      return null;
    }

    if (baseReqBean == null) {
      baseReqBean = new BaseRequestBean();
    }
    /*
       1、获取网络请求参数的键值对
    */
    Map<String, String> paramsMap = baseReqBean.buildParamsMap();
    String runEnv;
    // The env header is "test" while the SDK runs in debug mode and "prod" otherwise.
    if (!RealMeFaceAuthManager.isDebug()) {
      runEnv = "prod";
    } else {
      runEnv = "test";
    }

    Request request;
    switch (requestMethod) {
      case POST:
        request = buildPostRequest(paramsMap, runEnv, md5ValueKsyList);
        break;
      case GET:
        request = buildGetRequest(paramsMap, runEnv);
        break;
      default:
        request = buildPostRequest(paramsMap, runEnv, md5ValueKsyList);
        break;
    }
    final Call call = httpClient.newCall(request);
    // enqueue returns at once; the result arrives on an OkHttp thread and is handed to the
    // callback, whose Handler moves it to its own thread.
    call.enqueue(new Callback() {

      @Override
      public void onResponse(@NonNull Call call, @NonNull Response response) {
        if (response.body() != null) {
          networkCallback.transferObjType(response);
        } else {
          networkCallback.onNetWorkError("返回信息为空");
        }

      }

      @Override
      public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // The exception message, which may be null, becomes the text passed to onFail(String).
        networkCallback.onNetWorkError(e.getMessage());
      }
    });
    return call;
  }

  /**
   * Values are URL-encoded as UTF-8 but keys are not, and the sign pair comes last, e.g. {a: "x
   * y"} gives url?a=x+y&sign=...; a value that fails to encode is sent empty.
   */
  private Request buildGetRequest(Map<String, String> paramsMap, String runEnv) {
    StringBuilder stringBuilder = new StringBuilder(url).append("?");
    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
      String value = "";
      try {
        value = URLEncoder.encode(entry.getValue(), "utf-8");
      } catch (Exception e) {
        e.printStackTrace();
      }
      String paramsPairStr = entry.getKey() + "=" + value + "&";
      stringBuilder.append(paramsPairStr);
    }
    // The signature covers the raw, unencoded values in key order, not the encoded query string.
    TreeMap<String, String> treeMap = new TreeMap<>(paramsMap);
    String signStr = baseReqBean.buildSign(treeMap, GET, url, appKey);  //生成签名
    String signParamStr = "sign=" + signStr;
    stringBuilder.append(signParamStr);

    return new Request.Builder()
        .url(stringBuilder.toString())
        .addHeader("env", runEnv)
        .get()
        .build();
  }

  private Request buildPostRequest(Map<String, String> paramsMap, String runEnv,
      List<String> md5ValueKsyList) {
    FormBody.Builder formBuilder = new FormBody.Builder();
    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
      formBuilder.add(entry.getKey(), entry.getValue());
    }
    TreeMap<String, String> treeMap = new TreeMap<>(paramsMap);
    //需要计算MD5值的参数
    if (md5ValueKsyList != null && md5ValueKsyList.size() != 0) {
      for (String key : md5ValueKsyList) {
        String value = paramsMap.get(key);
        // A listed key absent from the parameters is still added to the signed map, with a null
        // value.
        if (value != null) {
          value = EncryptUtil.md5Byte32(value);
          // An empty hash leaves in place the raw value that treeMap copied from paramsMap.
          if (TextUtils.isEmpty(value)) {                                      //MD5结果为空时保留原值
            continue;
          }
          value = value.toUpperCase();                                      //MD5加密大写处理
        }
        treeMap.put(key, value);
      }
    }
    //生成签名
    String signStr = baseReqBean.buildSign(treeMap, POST, url, appKey);
    formBuilder.add("sign", signStr);

    FormBody requestBody = formBuilder.build();
    return new Request.Builder()
        .url(url)
        .addHeader("env", runEnv)
        .post(requestBody)
        .build();
  }

  /* 内部构建类 */
  public static class RequestBuilder {

    private String url;                             //请求的url
    private OkHttpClient httpClient;          // http连接管理池
    private RealMeNetWorkCallback networkCallback;      //请求的回调
    private BaseRequestBean baseReqBean;
    private String appKey;                          //生成签名所需的appKey
    private int timeout;

    public RequestBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    public RequestBuilder setReqBean(BaseRequestBean baseReqBean) {
      this.baseReqBean = baseReqBean;
      return this;
    }

    public RequestBuilder setNetWorkCallback(RealMeNetWorkCallback networkCallback) {
      this.networkCallback = networkCallback;
      return this;
    }

    public RequestBuilder setAppKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public RequestBuilder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public RealMeRequest build() {
      // Zero, negative or above 60 seconds falls back to 30, so an unset timeout also becomes 30.
      if (timeout <= 0 || timeout > 60) {
        timeout = 30;
      }
      // Refreshes the shared debug flag from the SDK on every build, and each build gets a new
      // OkHttpClient.
      httpClient = HttpManager.getInstance().setDebug(RealMeFaceAuthManager.isDebug())
          .getHttpClient(timeout);
      return new RealMeRequest(this);
    }
  }
}
