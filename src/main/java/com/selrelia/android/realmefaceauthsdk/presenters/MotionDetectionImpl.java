/*
 * Presenter for the face-capture step: it turns captured image bytes into an upload string and
 * reports failures to the host. compressMotionPicture reads its size limit from the configuration
 * object held by RealMeFaceAuthManager, which HmasSettings installs before loading starts and
 * fills as each config arrives. Failures reach the host through RealMeFaceAuthManager's
 * FaceAuthCallback as a FaceAuthResult built from the order id and picture held in this
 * presenter's fields. cancelRequest stops whatever network Call is stored in requestCall.
 */
package com.selrelia.android.realmefaceauthsdk.presenters;

import android.text.TextUtils;
import android.util.Base64;

import com.selrelia.android.realmefaceauthsdk.bean.configbean.AntiHackConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.requestbean.AntiHackReqBean;
import com.selrelia.android.realmefaceauthsdk.bean.responsebean.AntiHackRespBean;
import com.selrelia.android.realmefaceauthsdk.bean.resultbean.FaceAuthResult;
import com.selrelia.android.realmefaceauthsdk.presenters.interfaces.IMotionDetectionContract;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.settings.FaceDetectionSettings;
import com.selrelia.android.realmefaceauthsdk.utils.FileTools;
import com.selrelia.android.realmefaceauthsdk.utils.PostbeUtils;
import com.selrelia.android.realmefaceauthsdk.utils.Tools;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 本类用于处理活体检测的业务逻辑
 */
public class MotionDetectionImpl implements IMotionDetectionContract.IMotionDetectPresenter {
    private IMotionDetectionContract.IMotionDetectView motionDetectView;

    //用来保存请求的call，便于取消
    private Call requestCall;

    //反欺诈订单号
    private String antiHackOrderId;

    //保存活体图像
    private String facePic;

    public MotionDetectionImpl(IMotionDetectionContract.IMotionDetectView motionDetectView) {
        this.motionDetectView = motionDetectView;
    }

    /**
     * 压缩活体检测的照片
     * @param motionPicture 活体检测的图片字节
     * @return String 上送图片
     */
    @Override
    public String compressMotionPicture(byte[] motionPicture) {
        // getAntiHackConfigBean returns a fresh default bean when the anti-hack config has not
        // been loaded, so this line does not fail on a missing config.
        AntiHackConfigBean bean = RealMeFaceAuthManager.getDetectConfigs().getAntiHackConfigBean();
        int picMaxSize = bean.getPic_size();

        // pic_size is compared in kilobytes: with pic_size 100 the limit is 102400 bytes, so a
        // 90000-byte picture is Base64-encoded unchanged and a 150000-byte one is passed with 100
        // to FileTools.compressImageByByteArray. A null array fails here on length.
        if (motionPicture.length <= picMaxSize * 1024) {
            // NO_WRAP keeps the Base64 string on a single line with no line breaks.
            return Base64.encodeToString(motionPicture, Base64.NO_WRAP);
        } else {
            return FileTools.compressImageByByteArray(motionPicture, picMaxSize);
        }
    }

    /**
     * 组装请求bean
     * @param facePic 人脸图片
     * @param settings 检测设置
     */
    private AntiHackReqBean buildRequestBean(String facePic, FaceDetectionSettings settings) {
        AntiHackReqBean antiHackReqBean = new AntiHackReqBean();
        antiHackReqBean.setApp_token(settings.getAppToken());
        antiHackReqBean.setOrder_id(Tools.getRandomOrderId(RealMeFaceAuthManager.getAppContext()));
        antiHackReqBean.setAuthorization_info(settings.getAuthorizationInfo());
        if (!TextUtils.isEmpty(facePic)) {
            antiHackReqBean.setVideo_pic(facePic);
        }
        return antiHackReqBean;
    }

    /**
     * 发送交易失败的埋点
     * @param certMode 检测模式
     * @param respObj 反欺诈相应数据
     */
    private void sendFailedPostBe(int certMode, AntiHackRespBean respObj) {
        HashMap<String, String> paramsMap = null;
        if (respObj != null) {
            paramsMap = new HashMap<>();
            paramsMap.put("order_id", respObj.getOrder_id());
            paramsMap.put("resp_code", respObj.getResp_code());
            paramsMap.put("score", respObj.getScore());
        }

        //发送交易失败的事件ID
        String functionId = PostbeUtils.getFunctionIdbyMode(certMode, "11020002", "12020002", "13020002");
        PostbeUtils.sendPostbe(functionId, paramsMap);

        //交易结束事件ID
        String finishFunctionId = PostbeUtils.getFunctionIdbyMode(certMode, "11000003", "12000003", "13000003");
        String eventTag = PostbeUtils.getEventTypeByMode(certMode);

        PostbeUtils.setPostbeEndEvent(eventTag, finishFunctionId);
    }

    /**
     * 处理交易失败
     * @param respCode 返回码
     * @param failedMsg 交易失败的信息
     */
    @Override
    public void dealFailedTrans(String respCode, String failedMsg) {
        // Nothing is reported when the host has registered no callback; the callback is read
        // twice, so it must not be cleared between the check and the call.
        if (RealMeFaceAuthManager.getFaceAuthCallback() != null) {
            FaceAuthResult resultBean = new FaceAuthResult();
            resultBean.setSuccess(false);
            resultBean.setAuthStatus(respCode);
            resultBean.setMessage(failedMsg);
            resultBean.setFaceImage(FileTools.stringToBitmap(facePic));
            resultBean.setAntiHackOrderId(antiHackOrderId);
            RealMeFaceAuthManager.getFaceAuthCallback().onCertFinish(resultBean);
        }
    }

    /**
     * 取消这次网络请求
     */
    @Override
    public void cancelRequest() {
        // The null check covers a presenter with no request started, and the isCanceled check
        // makes repeated calls harmless.
        if (requestCall != null && !requestCall.isCanceled()) {
            requestCall.cancel();
        }
    }
}
