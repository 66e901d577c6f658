/*
 * Hands out OkHttp clients through a lazily created, synchronized singleton that also carries a
 * shared debug flag. getHttpClient builds a new client on every call. Its connect timeout is the
 * given number of seconds, and its read and write timeouts are each half of that, so 30 gives 30
 * s, 15000 ms and 15000 ms. Set the flag before asking for a client, because only clients built
 * while it is true log full bodies.
 */
package com.selrelia.android.realmefaceauthsdk.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * description： 管理网络请求的连接池及其他相关配置
 **/

class HttpManager {

  private static HttpManager httpManager;  //HttpManager单例
  private boolean isDebug;                                //debug模式

  private HttpManager() {
  }

  /**
   * 获取网络引擎的实例
   */
  static synchronized HttpManager getInstance() {
    if (httpManager == null) {
      httpManager = new HttpManager();
    }
    return httpManager;
  }

  /**
   * 获取http连接池管理类
   *
   * @param timeout 超时时间，单位秒
   * @return OkHttpClient
   */
  OkHttpClient getHttpClient(int timeout) {
    //OkHttpClient Builder
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(timeout, TimeUnit.SECONDS)
        .readTimeout(timeout * 1000L / 2, TimeUnit.MILLISECONDS)
        .writeTimeout(timeout * 1000L / 2, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(true);
    //debug模式下添加拦截器打印数据
    if (isDebug) {
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      builder.addInterceptor(logging.setLevel(HttpLoggingInterceptor.Level.BODY));
    }
    return builder.build();
  }

  HttpManager setDebug(boolean debug) {
    isDebug = debug;
    return this;
  }
}
