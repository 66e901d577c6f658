/*
 * Runs a one-to-one face comparison between a locally saved photo and a Base64 photo supplied by
 * the caller, and reports the outcome to the SDK-wide FaceAuthCallback. start1To1Cert first stores
 * the caller's inputs in fields. It then builds the request through buildReqBean and posts it. In
 * the network callback, a pass builds its result directly, while every failure is routed through
 * dealFailedTrans. Both paths end by calling the view's onVerifyFinish. The fields are shared
 * between the call and its asynchronous callbacks, so they always reflect the most recent
 * start1To1Cert call.
 */
package com.selrelia.android.realmefaceauthsdk.presenters;

import android.content.Context;
import android.util.Base64;

import com.selrelia.android.realmefaceauthsdk.bean.requestbean.Face1To1ReqBean;
import com.selrelia.android.realmefaceauthsdk.bean.responsebean.Face1To1RespBean;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;
import com.selrelia.android.realmefaceauthsdk.network.RealMeNetWorkCallback;
import com.selrelia.android.realmefaceauthsdk.network.RealMeRequest;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IFace1To1CertContract;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.callback.FaceAuthCallback;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceDetectionSettings;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.Timeout;
import com.selrelia.android.realmefaceauthsdk.utils.Constants;
import com.selrelia.android.realmefaceauthsdk.utils.FileTools;
import com.selrelia.android.realmefaceauthsdk.utils.PostbeUtils;
import com.selrelia.android.realmefaceauthsdk.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class Face1To1CertImpl implements IFace1To1CertContract.IFaceCertPresenter {

    private IFace1To1CertContract.IFaceCertView iFaceCertView;
    private Context context;
    private Call requestCall;
    /**
     * These four fields are set by start1To1Cert and the response callbacks, then copied into
     * every FaceAuthResult, so a result carries the inputs and score of the latest request.
     */
    private String realmePic;
    private String antiHackOrderId;
    private String verifyOrderId;
    private String verifyScore;

    public Face1To1CertImpl(IFace1To1CertContract.IFaceCertView iFaceCertView) {
        this.context = RealMeFaceAuthManager.getAppContext();
        this.iFaceCertView = iFaceCertView;
    }

    private Face1To1ReqBean buildReqBean(String localPicPath, String realmeFacePic, FaceDetectionSettings settings) {

        Face1To1ReqBean reqBean = new Face1To1ReqBean();
        // pic_size is read in kilobytes and multiplied by 1024 below. For example, pic_size 200
        // allows 204800 bytes.
        int picMaxSize = RealMeFaceAuthManager.getDetectConfigs().getFace1To1ConfigBean().getPic_size();

        reqBean.setApp_token(settings.getAppToken());

        // 压缩本地保存的照片至方案要求的大小
        reqBean.setImage1(FileTools.compressImageByPath(localPicPath, picMaxSize));
        reqBean.setImage1_type("1");

        // The caller's photo is decoded only to measure its raw size. Base64.decode throws
        // IllegalArgumentException on malformed input, so a bad string aborts before any request
        // is built.
        byte[] bitmapArray = Base64.decode(realmeFacePic, Base64.DEFAULT);
        String s = realmeFacePic;
        // Compression runs only when the decoded size is above the limit. With pic_size 200, a
        // 300000-byte image is compressed, while a 150000-byte one is sent as the original string.
        if (bitmapArray != null && bitmapArray.length > (picMaxSize * 1024)) {
            // 该照片大小超过服务器要求的照片大小，对其进行压缩
            s = FileTools.compressImageByByteArray(bitmapArray, picMaxSize);
        }


        reqBean.setAuthorization_info(settings.getAuthorizationInfo()); // 业务参数
        reqBean.setImage2(s); // 从参数获取
        reqBean.setImage2_type("1");
        reqBean.setImei(Tools.getImei(context));
        reqBean.setOrder_id(settings.getOrderId(context)); // 商户订单号

        return reqBean;
    }

    @Override
    public void start1To1Cert(String antiHackOrderId, String localPicPath, String realmeFacePic, FaceDetectionSettings settings) {
        // These are stored before the request starts because the asynchronous callbacks and
        // dealFailedTrans read them to fill the result.
        realmePic = realmeFacePic;
        this.antiHackOrderId = antiHackOrderId;

        // 构建请求bean
        Face1To1ReqBean reqBean = buildReqBean(localPicPath, realmeFacePic, settings);
        // The order id is read back from the built bean, so the reported verifyOrderId is exactly
        // the one sent to the server.
        verifyOrderId = reqBean.getOrder_id();
        // These field names of the request bean are handed to post as md5KeyList.
        List<String> md5KeyList = new ArrayList<>();
        md5KeyList.add("image1");
        md5KeyList.add("image2");

        // 获取人脸1:1认证超时时间
        int[] timeoutList = RealMeFaceAuthManager.getDetectConfigs().getFace1To1ConfigBean().getTimeout();
        // The timeout comes from the configured list combined with the caller's setting.
        int timeout = Timeout.getTimeoutNum(timeoutList, settings.getTimeout());
        // The Call is kept so cancelRequest can abort this request.
        requestCall = new RealMeRequest.RequestBuilder()
                .setTimeout(timeout)
                .setUrl(Constants.FACE_1TO1_CERT_URL)
                .setReqBean(reqBean)
                .setAppKey(settings.getAppKey())
                .setNetWorkCallback(new RealMeNetWorkCallback<Face1To1RespBean>() {
                    @Override
                    public void onSuccess(Face1To1RespBean respObj) {

                        // The score is stored before the branch, so both passing and failing
                        // results report it.
                        verifyScore = respObj.getMp_ssim();

                        // Only resp_code "00" counts as a pass. Any other code in a successful
                        // response is treated as a mismatch.
                        if ("00".equals(respObj.getResp_code())) { //认证成功
                            //认证成功 发送认证成功埋点
                            PostbeUtils.sendPostbe("13030001");
                            FaceAuthCallback result = RealMeFaceAuthManager.getFaceAuthCallback();
                            if (result != null) {
                                FaceAuthResult resultBean = new FaceAuthResult();
                                resultBean.setAuthStatus("VERIFY_PASS");
                                resultBean.setSuccess(true);
                                resultBean.setMessage(respObj.getReturn_message());
                                resultBean.setFaceImage(FileTools.stringToBitmap(realmePic));
                                resultBean.setAntiHackOrderId(antiHackOrderId);
                                resultBean.setVerifyOrderId(verifyOrderId);
                                resultBean.setVerifyScore(verifyScore);
                                result.onCertFinish(resultBean);
                            }
                            // The view is told the check finished even when no callback is
                            // registered.
                            iFaceCertView.onVerifyFinish();
                        } else {
                            //认证失败
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("order_id", respObj.getOrder_id());
                            paramsMap.put("score", respObj.getMp_ssim());
                            PostbeUtils.sendPostbe("13030002", paramsMap);
                            dealFailedTrans("VERIFY_UNPASS_NOT_MATCH", respObj.getReturn_message());
                        }
                    }

                    @Override
                    public void onFail(Face1To1RespBean respObj) {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("order_id", respObj.getOrder_id());
                        paramsMap.put("score", respObj.getMp_ssim());
                        PostbeUtils.sendPostbe("13030002", paramsMap);

                        // Unlike onSuccess, the score is stored after the failure event is sent.
                        // It still precedes dealFailedTrans, which copies it into the result.
                        verifyScore = respObj.getMp_ssim();
                        dealFailedTrans("VERIFY_UNPASS_NOT_MATCH", respObj.getReturn_message());
                    }

                    @Override
                    public void onFail(String respMsg) {
                        // There is no response object here, so no score is reported.
                        verifyScore = null;
                        PostbeUtils.sendPostbe("13030003");
                        dealFailedTrans("ERROR_REALME_SERVICE", respMsg);
                    }
                })
                .build()
                .post(md5KeyList);
    }

    @Override
    public void dealFailedTrans(String respCode, String failedMsg) {
        // The callback is fetched twice, so it is looked up fresh at the point of use.
        if (RealMeFaceAuthManager.getFaceAuthCallback() != null) {
            FaceAuthResult resultBean = new FaceAuthResult();
            resultBean.setAuthStatus(respCode);
            resultBean.setSuccess(false);
            resultBean.setMessage(failedMsg);
            // The caller's Base64 photo is converted back to a bitmap so failure results also
            // carry the face image.
            resultBean.setFaceImage(FileTools.stringToBitmap(realmePic));
            resultBean.setAntiHackOrderId(antiHackOrderId);
            resultBean.setVerifyOrderId(verifyOrderId);
            resultBean.setVerifyScore(verifyScore);

            RealMeFaceAuthManager.getFaceAuthCallback().onCertFinish(resultBean);
        }
        // The view is notified on every failure path, whether or not a callback is registered.
        iFaceCertView.onVerifyFinish();
    }

    @Override
    public void cancelRequest() {
        // The null check covers calls made before start1To1Cert. The isCanceled check avoids
        // cancelling twice.
        if (requestCall != null && !requestCall.isCanceled()) {
            requestCall.cancel();
        }
    }

}
