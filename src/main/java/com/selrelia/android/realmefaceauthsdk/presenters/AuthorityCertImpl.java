/*
 * Runs one face verification. It submits the face image with the user's identity to the authority
 * endpoint, then polls the result endpoint every five seconds until a verdict arrives or a time
 * limit runs out. startAuthorityCert sets the settings and order id that polling and reporting
 * read, so it must run before startCountDownTask or queryCertResult. countFlag is the state shared
 * by the timer and the query callbacks. It is 3 while polling with no answer, 2 after a non-200
 * reply, 4 after a network or parse error, 1 once passed and 0 once a failure was reported; 1 and
 * 0 stop further handling. A pass, a failure or the time limit each end with a FaceAuthResult to
 * the SDK callback, if set, and onVerifyFinish on the view.
 */
package com.selrelia.android.realmefaceauthsdk.presenters;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Base64;

import com.selrelia.android.realmefaceauthsdk.R;
import com.selrelia.android.realmefaceauthsdk.bean.requestbean.AuthorityReqBean;
import com.selrelia.android.realmefaceauthsdk.bean.requestbean.CheckResultReqBean;
import com.selrelia.android.realmefaceauthsdk.bean.responsebean.BaseRespBean;
import com.selrelia.android.realmefaceauthsdk.bean.responsebean.CheckResultRespBean;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;
import com.selrelia.android.realmefaceauthsdk.network.RealMeNetWorkCallback;
import com.selrelia.android.realmefaceauthsdk.network.RealMeRequest;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IAuthorityCertContract;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IQueryResultContract;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.callback.FaceAuthCallback;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceAuthSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.Timeout;
import com.selrelia.android.realmefaceauthsdk.utils.Constants;
import com.selrelia.android.realmefaceauthsdk.utils.FileTools;
import com.selrelia.android.realmefaceauthsdk.utils.PostbeUtils;
import com.selrelia.android.realmefaceauthsdk.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * description： 认证请求实现类
 **/

public class AuthorityCertImpl implements IAuthorityCertContract.IAuthorityPresenter,
    IQueryResultContract.IQueryResultPresenter {

  private IAuthorityCertContract.IAuthorityView iAuthorityView;
  private FaceAuthSettings settings;
  /**
   * Holds only the latest call: each poll replaces the authority call, so cancelRequest cancels
   * just the newest request.
   */
  private Call requestCall;
  private Context context;

  private CountDownTimer timer;

  private String realmePic;
  private String antiHackOrderId;
  private String verifyOrderId;
  private String verifyScore;
  private String realMeSeqId;

  private int countFlag;
  /**
   * Request timeout chosen in startAuthorityCert and reused for every poll.
   */
  private int timeout;

  public AuthorityCertImpl(IAuthorityCertContract.IAuthorityView iAuthorityView) {
    this.iAuthorityView = iAuthorityView;
    this.context = RealMeFaceAuthManager.getAppContext();
  }

  /**
   * 构建请求对象
   */
  private AuthorityReqBean buildRequestBean() {
    AuthorityReqBean authorityReqBean = new AuthorityReqBean();
    authorityReqBean.setApp_token(settings.getAppToken());
    authorityReqBean.setPlace_id("001100");
    authorityReqBean.setFull_name(settings.getUserName());
    authorityReqBean.setId_number(settings.getUserIdNum());
    authorityReqBean.setImei(Tools.getImei(context));
    authorityReqBean.setMer_bg_url(settings.getMerUrl());
    return authorityReqBean;
  }

  /**
   * 开始认证
   */
  @Override
  public void startAuthorityCert(String anti_hack_order_id, String realme_pic,
      FaceAuthSettings faceAuthSettings) {
    //获取控制图片大小的配置
    int picMaxSize = RealMeFaceAuthManager.getDetectConfigs().getFaceCenterConfigBean().getPic_size();
    // realme_pic must be valid Base64; Base64.decode throws IllegalArgumentException on bad input,
    // and nothing here catches it.
    byte[] bitmapArray = Base64.decode(realme_pic, Base64.DEFAULT);
    // pic_size is in kilobytes: with 100, a decoded image over 102400 bytes is compressed, and the
    // compressed string is both sent and later returned as the face image.
    if (bitmapArray != null && bitmapArray.length > picMaxSize * 1024) {
      realme_pic = FileTools
          .compressImageByByteArray(bitmapArray, picMaxSize);
    }

    this.realmePic = realme_pic;
    this.antiHackOrderId = anti_hack_order_id;
    this.settings = faceAuthSettings;
    AuthorityReqBean authorityReqBean = buildRequestBean();
    authorityReqBean.setOrder_id(faceAuthSettings.getOrderId(context));
    authorityReqBean.setAuthorization_info(faceAuthSettings.getAuthorizationInfo());
    authorityReqBean.setVideo_pic(realme_pic);
    // Read back from the bean so that the same order id goes into pings, polls and the final
    // result.
    verifyOrderId = authorityReqBean.getOrder_id();
    // video_pic is signed by its MD5 rather than by the full image text.
    List<String> MD5KeyList = new ArrayList<>();
    MD5KeyList.add("video_pic");

    int[] timeoutList = RealMeFaceAuthManager.getDetectConfigs().getFaceCenterConfigBean()
        .getRequest_timeout();
    timeout = Timeout.getTimeoutNum(timeoutList, faceAuthSettings.getTimeout());
    requestCall = new RealMeRequest.RequestBuilder()
        .setUrl(Constants.AUTHORITY_URL)
        .setReqBean(authorityReqBean)
        .setAppKey(faceAuthSettings.getAppKey())
        .setTimeout(timeout)
        .setNetWorkCallback(new RealMeNetWorkCallback<BaseRespBean>() {

          @Override
          public void onSuccess(BaseRespBean baseRespBean) {
            //认证提交成功
            if ("90000".equals(baseRespBean.getReturn_code())) {
              startCountDownTask(baseRespBean.getSeq_id());
            } else {
              dealFailedTrans("VERIFY_UNPASS_NOT_MATCH", baseRespBean.getReturn_message());
            }
          }

          @Override
          public void onFail(BaseRespBean baseRespBean) {
            dealFailedTrans("VERIFY_UNPASS_NOT_MATCH", baseRespBean.getReturn_message());
          }

          @Override
          public void onFail(String str) {
            // Network or parse errors on submission are reported as a service error, not as a
            // mismatch.
            dealFailedTrans("ERROR_REALME_SERVICE", str);
          }
        })
        .build()
        .post(MD5KeyList);
  }

  /**
   * 定时任务的执行
   * 用于周期性查询认证结果
   */
  @Override
  public void startCountDownTask(final String seqId) {
    int[] queryTimeList = RealMeFaceAuthManager.getDetectConfigs().getFaceCenterConfigBean()
        .getQuery_timeout();
    int queryTimeout = Timeout.getTimeoutNum(queryTimeList, settings.getTimeout());
    // A non-positive configured value falls back to 60 seconds of polling.
    if (queryTimeout <= 0) {
      queryTimeout = 60;
    }
    countFlag = 3;
    // Each tick sends a new query without waiting for earlier ones, giving about one query per
    // five seconds (around twelve for 60 s), so several can be in flight at once.
    timer = new CountDownTimer(queryTimeout * 1000, 5000L) {

      @Override
      public void onTick(long millisUntilFinished) {
        // Polling stops once a pass (1) or a reported failure (0) has been recorded.
        if (countFlag == 3 || countFlag == 2 || countFlag == 4) {
          queryCertResult(seqId);
        }
      }

      @Override
      public void onFinish() {
        // At the time limit the last query outcome picks the ping: a network error (4) and a
        // non-200 reply (2) each send their own code, while no answer yet (3) sends none.
        if (countFlag == 4) {
          sendPostBe("12030003");
        }
        if (countFlag == 2) {
          sendPostBe("12030004");
        }
        if (countFlag == 3 || countFlag == 2 || countFlag == 4) {
          // Running out of time is reported as still processing rather than as a mismatch.
          dealFailedTrans("VERIFY_PROCESSING", context.getString(R.string.result_dealing));
        }
      }
    };
    timer.start();
  }

  /**
   * 发送打点信息
   *
   * @param functionId 事件代码
   */
  private void sendPostBe(String functionId) {
    HashMap<String, String> keyValueMap = new HashMap<>();
    keyValueMap.put("order_id", verifyOrderId);
    PostbeUtils.sendPostbe(functionId, keyValueMap);
  }

  /**
   * 查询认证结果
   */
  @Override
  public void queryCertResult(final String seqId) {
    CheckResultReqBean resultReqBean = new CheckResultReqBean();
    resultReqBean.setApp_token(settings.getAppToken());
    resultReqBean.setSeq_id(seqId);
    resultReqBean.setOrder_id(verifyOrderId);
    requestCall = new RealMeRequest.RequestBuilder()
        .setUrl(Constants.AUTHORITY_RESULT_URL)
        .setReqBean(resultReqBean)
        .setAppKey(settings.getAppKey())
        .setTimeout(timeout)
        .setNetWorkCallback(new RealMeNetWorkCallback<CheckResultRespBean>() {

          @Override
          public void onSuccess(CheckResultRespBean resultRespBean) {
            // Late replies from overlapping queries are ignored once a verdict exists, so they add
            // no second result.
            if (countFlag == 0 || countFlag == 1) {
              return;
            }
            FaceAuthCallback callback = RealMeFaceAuthManager.getFaceAuthCallback();
            verifyScore = resultRespBean.getMp_ssim();
            realMeSeqId = resultRespBean.getSeq_id();
            // Any response code other than "00" counts as a mismatch and ends polling at once.
            if (!"00".equals(resultRespBean.getResp_code())) {                      //认证失败
              HashMap<String, String> paramsMap = new HashMap<>();
              paramsMap.put("order_id", resultRespBean.getOrder_id());
              paramsMap.put("score", resultRespBean.getMp_ssim());
              PostbeUtils.sendPostbe("12030002", paramsMap);
              dealFailedTrans("VERIFY_UNPASS_NOT_MATCH",
                  context.getString(R.string.author_cert_mismatching));
            } else {
              PostbeUtils.sendPostbe("12030001");
              // Cancelled before reporting, so no further tick or onFinish can report again.
              if (timer != null) {
                timer.cancel();
              }
              if (callback != null) {
                FaceAuthResult resultBean = new FaceAuthResult();
                resultBean.setAuthStatus("VERIFY_PASS");
                resultBean.setSuccess(true);
                resultBean.setMessage(resultRespBean.getReturn_message());
                resultBean.setFaceImage(FileTools.stringToBitmap(realmePic));
                resultBean.setAntiHackOrderId(antiHackOrderId);
                resultBean.setVerifyOrderId(verifyOrderId);
                resultBean.setVerifyScore(verifyScore);
                resultBean.setRealmeSeqId(realMeSeqId);
                resultBean.setFileId(resultRespBean);
                callback.onCertFinish(resultBean);
              }
              countFlag = 1;                              //认证通过
              iAuthorityView.onVerifyFinish();
            }
          }

          @Override
          public void onFail(CheckResultRespBean checkResultRespBean) {
            if (countFlag == 0 || countFlag == 1) {
              return;
            }
            verifyScore = checkResultRespBean.getMp_ssim();
            realMeSeqId = checkResultRespBean.getSeq_id();
            // A non-200 reply does not end polling; it is only remembered for the ping at the time
            // limit.
            countFlag = 2;
          }

          @Override
          public void onFail(String str) {
            if (countFlag == 0 || countFlag == 1) {
              return;
            }
            // Keeps the seq id from submission, since no response bean is available here.
            realMeSeqId = seqId;
            countFlag = 4;
          }
        })
        .build()
        .get();
  }

  @Override
  public void cancelRequest() {
    if (timer != null) {
      timer.cancel();
    }
    if (requestCall != null && !requestCall.isCanceled()) {
      requestCall.cancel();
    }
  }

  @Override
  public void dealFailedTrans(String resultMsg, String errorMsg) {
    // Set first so that replies still in flight are ignored by the query callbacks.
    countFlag = 0;
    if (timer != null) {
      timer.cancel();
    }
    if (RealMeFaceAuthManager.getFaceAuthCallback() != null) {
      FaceAuthResult resultBean = new FaceAuthResult();
      resultBean.setAuthStatus(resultMsg);
      resultBean.setSuccess(false);
      resultBean.setMessage(errorMsg);
      resultBean.setFaceImage(FileTools.stringToBitmap(realmePic));
      resultBean.setAntiHackOrderId(antiHackOrderId);
      resultBean.setVerifyOrderId(verifyOrderId);
      resultBean.setVerifyScore(verifyScore);
      resultBean.setRealmeSeqId(realMeSeqId);
      RealMeFaceAuthManager.getFaceAuthCallback().onCertFinish(resultBean);
    }
    iAuthorityView.onVerifyFinish();
  }
}
