/*
 * Turns an OkHttp response into a typed bean and delivers the outcome through a Handler, so the
 * subclass's callbacks run on the Looper thread that constructed the callback, which must
 * therefore have a Looper. transferObjType finds the subclass's type argument and parses the body
 * with fastjson. It then posts one of three messages: success for HTTP 200, a failure carrying the
 * bean for other codes, or a failure carrying text for empty or unparseable bodies. onNetWorkError
 * posts that same text failure for network errors. The Handler holds the callback only weakly.
 */
package com.selrelia.android.realmefaceauthsdk.network;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.selrelia.android.realmefaceauthsdk.bean.responsebean.BaseRespBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * description： 网络访问响应回调
 **/

public abstract class RealMeNetWorkCallback<T extends BaseRespBean> implements NetworkCallback<T> {

  private Handler responseHandler = new ResposeHandler<>(this);

  protected RealMeNetWorkCallback() {
  }

  /**
   * 转换返回参数类型
   * 将responseBody内的返回内容转换为目标对象
   *
   * @param responseBody 网络返回结果，目标对象
   */
  void transferObjType(Response responseBody) {
    // Reads T from the concrete subclass's declared superclass, so callers must subclass with a
    // fixed type such as new RealMeNetWorkCallback<CheckResultRespBean>() {...}; a raw subclass
    // makes this cast throw before the try below.
    ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
    @SuppressWarnings("unchecked") Class<T> clazzT = (Class<T>) parameterizedType
        .getActualTypeArguments()[0];                         // 获取解析后返回对象的.class
    T obj;
    try {
      if (responseBody.body() == null) {
        onNetWorkError("返回数据为空");
        return;
      }
      // string() consumes the body, so the text is read once here and the body is not used again.
      String resultStr = responseBody.body().string();
      obj = JSON.parseObject(resultStr, clazzT);                         //将返回内容转换为指定的Java对象--使用FastJson
      if (obj == null) {
        onNetWorkError("返回内容为空");
        return;
      }
    } catch (Exception e) {                                   //捕获数据解析中可能出现的异常
      e.printStackTrace();
      onNetWorkError("数据解析错误");
      return;
    }

    //根据接口响应结果调用相应方法
    if (responseBody.code() != 200) {      //返回码非200，判断为返回失败
      sendResponseMessage(ResposeHandler.RESPONSE_FAILED_OBJ_TAG, obj);
    } else {                             //返回码为200，判断为返回成功
      sendResponseMessage(ResposeHandler.RESPONSE_SUCCESS_TAG, obj);
    }
  }

  /**
   * 用于在执行网络请求过程中出现错误（如连接超时、数据解析错误等）后的处理
   *
   * @param errorMsg 错误信息
   */
  void onNetWorkError(final String errorMsg) {
    sendResponseMessage(ResposeHandler.RESPONSE_FAILED_STR_TAG, errorMsg);
  }

  private void sendResponseMessage(int resultTag, Object msgObj) {
    Message message = new Message();
    message.what = resultTag;
    message.obj = msgObj;
    responseHandler.sendMessage(message);
  }

  /**
   * description： 业务处理Handler
   **/

  private static class ResposeHandler<T extends BaseRespBean> extends Handler {

    private static final int RESPONSE_SUCCESS_TAG = 0;
    private static final int RESPONSE_FAILED_STR_TAG = 1;
    private static final int RESPONSE_FAILED_OBJ_TAG = 2;

    /**
     * Weak so that a queued message does not keep the callback and whatever it captures alive;
     * once it is collected, results are dropped silently.
     */
    private WeakReference<RealMeNetWorkCallback<T>> mOuter;

    private ResposeHandler(RealMeNetWorkCallback<T> outer) {
      mOuter = new WeakReference<>(outer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      RealMeNetWorkCallback outer = mOuter.get();
      if (outer != null) {
        switch (msg.what) {
          case RESPONSE_SUCCESS_TAG:                        //响应成功调用
            T succObj = (T) msg.obj;
            outer.onSuccess(succObj);
            break;
          case RESPONSE_FAILED_STR_TAG:                        //处理网络请求过程出现错误后调用（如连接超时、数据解析错误）
            String failedStr = (String) msg.obj;
            outer.onFail(failedStr);
            break;
          case RESPONSE_FAILED_OBJ_TAG:                        //响应返回码非200时调用
            T failedObj = (T) msg.obj;
            outer.onFail(failedObj);
            break;
          default:
            outer.onFail("网络错误，请稍后再试");
            break;
        }
      }
    }
  }
}
