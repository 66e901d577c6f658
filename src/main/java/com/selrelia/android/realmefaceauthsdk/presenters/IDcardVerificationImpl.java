/*
 * Verifies an ID card by uploading front and back images with the holder's name and number, then
 * polls a result endpoint until a verdict arrives or a time window runs out. verifyIDcard stores
 * the settings and builds the request. Large images are first compressed on a worker thread and
 * handed back through CompressPictureHandler before the upload. A successful upload starts a
 * CountDownTimer whose ticks call queryCertResult, and countFlag, shared between the timer and the
 * query callbacks, decides whether polling continues. Results reach the SDK-wide
 * IDcardAuthCallback either directly on a pass or through dealFailedTrans, which also stops the
 * timer.
 */
package com.selrelia.android.realmefaceauthsdk.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.selrelia.android.realmefaceauthsdk.R;
import com.selrelia.android.realmefaceauthsdk.bean.requestbean.CheckResultReqBean;
import com.selrelia.android.realmefaceauthsdk.bean.requestbean.IDcardVerifyReqBean;
import com.selrelia.android.realmefaceauthsdk.bean.responsebean.BaseRespBean;
import com.selrelia.android.realmefaceauthsdk.bean.responsebean.CheckResultRespBean;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.IDcardAuthResult;
import com.selrelia.android.realmefaceauthsdk.network.RealMeNetWorkCallback;
import com.selrelia.android.realmefaceauthsdk.network.RealMeRequest;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IIDcardVerificationContract;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IQueryResultContract;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.callback.IDcardAuthCallback;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.IDcardVerifySettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.Timeout;
import com.selrelia.android.realmefaceauthsdk.utils.BitmapUtil;
import com.selrelia.android.realmefaceauthsdk.utils.Constants;
import com.selrelia.android.realmefaceauthsdk.utils.FileTools;
import com.selrelia.android.realmefaceauthsdk.utils.PostbeUtils;
import com.selrelia.android.realmefaceauthsdk.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class IDcardVerificationImpl implements IIDcardVerificationContract.VerifyPresenter, IQueryResultContract.IQueryResultPresenter {

    private Context context;
    private static final String POSTBE_TAG_REQUEST = "idcard_auth_request";
    private IDcardVerifySettings settings;

    private IDcardVerifyReqBean verifyReqBean;
    private IDcardAuthResult resultBean;
    private int timeout;
    /**
     * This is the polling state read by the timer. It is 3 on start, 2 after a query returned a
     * failure body, 4 after a query failed without a body, 1 after a pass and 0 after the window
     * expired. Only 2, 3 and 4 let a tick poll or let onFinish report a timeout.
     */
    private int countFlag;
    private CountDownTimer timer;
    private Call requestCall; // 请求网络的call
    /**
     * This is created only when an image needs compressing, and it carries the compressed strings
     * back from the worker thread.
     */
    private Handler pressBitmapHandler;

    private static final String FRONT_BUNDLE_KEY = "bitmap_front";
    private static final String BACK_BUNDLE_KEY = "bitmap_back";
    /**
     * These three are filled by the query callbacks and copied into the result, so a failure
     * reports whatever the last query returned.
     */
    private String realMeSeqId;
    private String verifyScore;
    private String queryRespCode;

    private static class CompressPictureHandler extends Handler {
        /**
         * A weak reference lets the presenter be collected while compression runs. If it has been
         * collected, the message is dropped and no upload is sent.
         */
        private WeakReference<IDcardVerificationImpl> mOuter;

        private CompressPictureHandler(IDcardVerificationImpl presenter) {
            mOuter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            IDcardVerificationImpl outer = mOuter.get();
            if (outer != null) {
                Bundle bitmapData = msg.getData();
                // This runs on the handler's thread. The upload starts only after both compressed
                // images are set on the request bean.
                outer.verifyReqBean.setId_front_pic(bitmapData.getString(FRONT_BUNDLE_KEY));
                outer.verifyReqBean.setId_negative_pic(bitmapData.getString(BACK_BUNDLE_KEY));
                outer.requestVerifyIdcard();
            }
        }
    }

    private void buildRequestBean(IDcardVerifySettings settings) {
        verifyReqBean = new IDcardVerifyReqBean();
        verifyReqBean.setOrder_id(settings.getOrderId(RealMeFaceAuthManager.getAppContext()));
        verifyReqBean.setApp_token(settings.getAppToken());
        verifyReqBean.setFull_name(settings.getFullName());
        verifyReqBean.setId_number(settings.getIdcardNumber());
        verifyReqBean.setSource_channel("1");
        verifyReqBean.setImei(Tools.getImei(RealMeFaceAuthManager.getAppContext()));
        verifyReqBean.setMer_bg_url(settings.getMerUrl());
        verifyReqBean.setAuthorization_info(settings.getAuthorizationInfo()); //业务参数

        String frontBitmapString;
        String backBitmapString;
        Bitmap frontBitmap = settings.getIdcardFront();
        Bitmap backBitmap = settings.getIdcardBack();
        // If either bitmap is over 102400 bytes, both images go through compression. For example,
        // a 100000-byte front with a 200000-byte back still compresses both.
        if ((frontBitmap != null && frontBitmap.getByteCount() > 102400) ||
                (backBitmap != null && backBitmap.getByteCount() > 102400)) {
            // The handler is created here, before the worker starts, so it exists when the worker
            // posts. The no-argument Handler constructor binds it to the calling thread's Looper.
            pressBitmapHandler = new CompressPictureHandler(this);
            compressBitmap();
        } else {
            // For small images, the upload starts synchronously within verifyIDcard.
            frontBitmapString = FileTools.bitmapToString(settings.getIdcardFront());
            backBitmapString = FileTools.bitmapToString(settings.getIdcardBack());
            verifyReqBean.setId_front_pic(frontBitmapString);
            verifyReqBean.setId_negative_pic(backBitmapString);
            requestVerifyIdcard();
        }
    }

    private void compressBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int picMaxSize = RealMeFaceAuthManager.getDetectConfigs().getIdcardConfigBean().getPic_size();
                // The limit is passed in bytes. For example, pic_size 100 gives 102400.
                String frontBitmapString = BitmapUtil.bitmapToSR(settings.getIdcardFront(), 480, 303, (picMaxSize * 1024));

                String backBitmapString = BitmapUtil.bitmapToSR(settings.getIdcardBack(), 480, 303, (picMaxSize * 1024));

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString(FRONT_BUNDLE_KEY, frontBitmapString);
                bundle.putString(BACK_BUNDLE_KEY, backBitmapString);
                message.setData(bundle);
                // The worker does not upload itself. It passes both strings back to the handler's
                // thread.
                pressBitmapHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void verifyIDcard(IDcardVerifySettings settings) {
        this.settings = settings;
        this.context = RealMeFaceAuthManager.getAppContext();
        resultBean = new IDcardAuthResult();

        //构建请求bean
        buildRequestBean(settings);
    }


    private void requestVerifyIdcard() {

        List<String> md5KeyList = new ArrayList<>();
        md5KeyList.add("id_front_pic");
        md5KeyList.add("id_negative_pic");
        int[] timeoutList = RealMeFaceAuthManager.getDetectConfigs().getIdcardConfigBean().getRequest_timeout();
        // The timeout is kept in a field because queryCertResult reuses it for every poll.
        timeout = Timeout.getTimeoutNum(timeoutList, settings.getTimeout());

        // 发送商户认证请求埋点
        PostbeUtils.setPostbeBeginEvent(POSTBE_TAG_REQUEST, "14000002");

        new RealMeRequest.RequestBuilder()
                .setUrl(Constants.IDCARD_VERIVY_URL)
                .setReqBean(verifyReqBean)
                .setAppKey(settings.getAppKey())
                .setTimeout(timeout)
                .setNetWorkCallback(new RealMeNetWorkCallback<BaseRespBean>() {
                    @Override
                    public void onSuccess(BaseRespBean respObj) {
                        // Only return_code "90000" starts polling, using the seq_id the server
                        // returned. Any other code ends the flow as a mismatch.
                        if ("90000".equals(respObj.getReturn_code())) {
                            // 发送商户认证埋点成功
                            PostbeUtils.setPostbeEndEvent(POSTBE_TAG_REQUEST, "14010001");
                            // 开启倒计时任务
                            startCountDownTask(respObj.getSeq_id());
                        } else {
                            //   返回失败
                            sendAuthFailedPostBe(respObj.getReturn_code());
                            dealFailedTrans("VERIFY_UNPASS_NOT_MATCH", "");
                        }
                    }

                    @Override
                    public void onFail(BaseRespBean respObj) {
                        sendAuthFailedPostBe(respObj.getReturn_code());
                        dealFailedTrans("VERIFY_UNPASS_NOT_MATCH", respObj.getReturn_message());
                    }

                    @Override
                    public void onFail(String respMsg) {
                        // With no response body, the error message is recorded as the resp_code.
                        sendAuthFailedPostBe(respMsg);
                        dealFailedTrans("ERROR_REALME_SERVICE", respMsg);
                    }
                })
                .build()
                .post(md5KeyList);
    }

    private void sendAuthFailedPostBe(String respCode) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // This reads verifyReqBean, so it is valid only after buildRequestBean has run.
        paramsMap.put("order_id", verifyReqBean.getOrder_id());
        paramsMap.put("resp_code", respCode);
        PostbeUtils.setPostbeEndEvent(
                POSTBE_TAG_REQUEST,
                "14010002",
                paramsMap
        );
    }


    @Override
    public void startCountDownTask(final String seqId) {

        int queryTimeout;
        int[] queryTimeList = RealMeFaceAuthManager.getDetectConfigs().getIdcardConfigBean().getQuery_timeout();
        queryTimeout = Timeout.getTimeoutNum(queryTimeList, settings.getTimeout());
        // Out-of-range values fall back to 60 seconds. For example, 0 or 90 both become 60, and 45
        // stays 45.
        if (queryTimeout <= 0 || queryTimeout > 60) {
            queryTimeout = 60;
        }
        countFlag = 3;
        // The window is given in milliseconds and ticks every 5000 ms. A 60-second window
        // therefore gives about a dozen polls.
        timer = new CountDownTimer(queryTimeout * 1000, 5000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countFlag == 3 || countFlag == 2 || countFlag == 4) {
                    // Any query still pending is cancelled first, so this presenter keeps at most
                    // one query in flight.
                    if (requestCall != null && !requestCall.isCanceled()) {
                        requestCall.cancel();
                    }
                    queryCertResult(seqId);
                }
            }

            @Override
            public void onFinish() {
                // The query-failed event is sent whenever the window expires, before the state
                // check.
                sendQueryFailedPostBe();
                if (countFlag == 3 || countFlag == 2 || countFlag == 4) {
                    // Leaving the polling states means no later tick queries again.
                    countFlag = 0;
                    if (requestCall != null && !requestCall.isCanceled()) {
                        requestCall.cancel();
                    }
                    // A timeout is reported as VERIFY_PROCESSING with a localized message, not as
                    // a mismatch.
                    dealFailedTrans("VERIFY_PROCESSING", context.getString(R.string.result_dealing));
                }
            }
        };
        timer.start();
    }

    @Override
    public void queryCertResult(String seqId) {
        CheckResultReqBean checkResultReqBean = new CheckResultReqBean();
        checkResultReqBean.setApp_token(settings.getAppToken());
        checkResultReqBean.setSeq_id(seqId);
        // The upload's order id ties this query to that upload.
        checkResultReqBean.setOrder_id(verifyReqBean.getOrder_id());

        requestCall = new RealMeRequest.RequestBuilder()
                .setUrl(Constants.AUTHORITY_RESULT_URL)
                .setReqBean(checkResultReqBean)
                .setAppKey(settings.getAppKey())
                .setTimeout(timeout)
                .setNetWorkCallback(new RealMeNetWorkCallback<CheckResultRespBean>() {
                    @Override
                    public void onSuccess(CheckResultRespBean respObj) {
                        // Score and seq id are recorded before branching, so a failure reported
                        // later still carries them.
                        verifyScore = respObj.getMp_ssim();
                        realMeSeqId = respObj.getSeq_id();
                        if ("00".equals(respObj.getResp_code())) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("resp_code", "VERIFY_PASS");
                            PostbeUtils.setPostbeEndEvent("id_card_auth", "14020001", params);
                            PostbeUtils.flush();
                            // Cancelling the timer and setting countFlag to 1 stop further polls
                            // and keep onFinish from reporting a timeout.
                            if (timer != null) {
                                timer.cancel();
                            }
                            countFlag = 1;

                            IDcardAuthCallback callback = RealMeFaceAuthManager.getIDcardAuthCallback();
                            if (callback != null) {
                                resultBean.setAuthStatus("VERIFY_PASS");
                                resultBean.setSuccess(true);
                                resultBean.setMessage(respObj.getReturn_message());
                                resultBean.setFileList(respObj.getFile_list());
                                resultBean.setVerifyOrderId(verifyReqBean.getOrder_id());
                                resultBean.setVerifyScore(verifyScore);
                                resultBean.setRealmeSeqId(realMeSeqId);
                                callback.onVerified(resultBean);
                            }
                        } else {
                            // A body with a resp_code other than "00" ends polling.
                            // dealFailedTrans cancels the timer.
                            queryRespCode = respObj.getReturn_code();
                            sendQueryFailedPostBe();
                            dealFailedTrans("VERIFY_UNPASS_NOT_MATCH", respObj.getReturn_message());
                        }
                    }

                    @Override
                    public void onFail(CheckResultRespBean respObj) {
                        verifyScore = respObj.getMp_ssim();
                        realMeSeqId = respObj.getSeq_id();
                        queryRespCode = respObj.getReturn_code();
                        // Only the state changes here, so the next tick retries while the window
                        // lasts.
                        countFlag = 2;
                    }

                    @Override
                    public void onFail(String respMsg) {
                        // No body is returned, so the seq id from the upload is kept for the
                        // result.
                        realMeSeqId = seqId;
                        countFlag = 4;
                    }
                })
                .build()
                .get();
    }

    private void sendQueryFailedPostBe() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", verifyReqBean.getOrder_id());
        params.put("resp_code", queryRespCode);
        PostbeUtils.setPostbeEndEvent("id_card_auth", "14020002", params);
    }

    @Override
    public void dealFailedTrans(String respCode, String failedMsg) {
        // Pending events are flushed before the result is delivered.
        PostbeUtils.flush();
        // The timer is stopped so no poll or timeout fires after a result has been reported.
        if (timer != null) {
            timer.cancel();
        }
        IDcardAuthCallback callback = RealMeFaceAuthManager.getIDcardAuthCallback();

        if (callback != null) {
            resultBean.setAuthStatus(respCode);
            resultBean.setSuccess(false);
            resultBean.setMessage(failedMsg);
            resultBean.setVerifyOrderId(verifyReqBean.getOrder_id());
            resultBean.setVerifyScore(verifyScore);
            resultBean.setRealmeSeqId(realMeSeqId);
            callback.onVerified(resultBean);
        }
    }

    @Override
    public void cancelRequest() {

    }
}
