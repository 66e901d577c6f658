/*
 * Runs a silent liveness check, then verifies the captured result through two chained network
 * requests. processDetectResult uploads the detection content to get an id, the first response
 * handler requests an anti-spoof score for that id, and onAntiHack turns the score into success or
 * STID_E_HACK. After init stores the credentials and listener, outcomes reach the caller through
 * the notify methods, which drop events once releaseReferences has cleared the listener.
 * mHttpUtils holds the current request helper so that stopDetection and releaseReferences can
 * cancel it.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.silent.common.network.AbstractLivenessUtils;
import com.sensetime.senseid.sdk.liveness.silent.common.network.HttpListener;
import com.sensetime.senseid.sdk.liveness.silent.common.network.HttpResult;
import com.sensetime.senseid.sdk.liveness.silent.common.type.AbstractContentType;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.util.JsonparseUtil;

import java.util.List;

/**
 * 在线静默活体检测算法库，检测结果通过网络接口进行反作弊校验
 */
final class OnlineSilentLivenessLibrary extends AbstractSilentLivenessLibrary {
    /**
     * Request helper for the current upload; it is replaced on each processDetectResult call and
     * cancelled and cleared by stopDetection or releaseReferences.
     */
    private AbstractLivenessUtils mHttpUtils = null;
    /**
     * Application context taken from the caller's context; it is later passed to
     * generateContentJson when building the upload parameters.
     */
    private Context mApplicationContext;
    private OnLivenessListener mLivenessListener = null;

    /**
     * Returns false with no callback when listener is null. The credential check runs before the
     * context check, so missing credentials together with a null context report
     * STID_E_API_KEY_INVALID. Otherwise the base init result is sent straight to the listener
     * parameter, as onInitialized or as onFailure with http status -1.
     */
    final boolean init(Context context, String apiKey, String apiSecret,
                       String appCode, String modelFilePath, String modelFilePath2, String modelFilePath3, String modelFilePath4, OnLivenessListener listener) {
        if (listener == null) {
            return false;
        }
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            listener.onFailure(ResultCode.STID_E_API_KEY_INVALID, null, null, null, null, -1);
            return false;
        }
        if (context == null) {
            listener.onFailure(ResultCode.STID_E_INVALID_ARGUMENTS, null, null, null, null, -1);
            return false;
        }
        mApplicationContext = (context == null) ? null : context.getApplicationContext();
        this.mApiKey = apiKey;
        this.mApiSecret = apiSecret;


        this.mLivenessListener = listener;
        ResultCode result = init(context, appCode, null, modelFilePath, modelFilePath2, modelFilePath3, modelFilePath4);
        if (result != ResultCode.OK) {
            listener.onFailure(result, null, null, null, null, -1);
            return false;
        } else {
            listener.onInitialized();
            return true;
        }
    }

    @Override
    protected final void cancel() {
        release();
    }

    @Override
    protected final void setDetectTimeout(int timeout) {
        // Seconds are stored as milliseconds, so 10 becomes 10000. Zero is accepted and turns off
        // timeout grading in processDetectResult. A negative value reports
        // STID_E_INVALID_ARGUMENTS and keeps the previous timeout.
        if (timeout >= 0) {
            mDetectTimeout = timeout * 1000;
        } else {
            notifyError(ResultCode.STID_E_INVALID_ARGUMENTS);
        }
    }

    @Override
    protected final boolean setFaceDistanceRate(float farRate, float closeRate) {
        // The base class decides validity; a rejection is also reported to the listener as invalid
        // arguments.
        boolean result = super.setFaceDistanceRate(farRate, closeRate);
        if (!result) {
            notifyError(ResultCode.STID_E_INVALID_ARGUMENTS);
        }
        return result;
    }

    @Override
    final boolean stopDetection() {
        // Cancels any in-flight upload and drops the helper, so the next processDetectResult
        // fetches a fresh one through getHttpUtils.
        if (mHttpUtils != null) {
            mHttpUtils.cancel();
            mHttpUtils = null;
        }
        return super.stopDetection();
    }

    @Override
    protected final void notifyError(ResultCode resultCode) {
        // Errors that carry no detection data are reported with null payloads and http status -1.
        notifyFailure(resultCode, null, null, null, null, -1);
    }

    @Override
    protected final void releaseReferences() {
        // With the listener cleared, every notify method below becomes a no-op, so late network
        // callbacks reach nobody.
        mLivenessListener = null;
        if (mHttpUtils != null) {
            mHttpUtils.cancel();
            mHttpUtils = null;
        }
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    @Override
    protected final void processDetectResult(final DetectResult detectResult, long duration) {
        notifyNetworkBegin();
        mHttpUtils = (AbstractLivenessUtils) getHttpUtils();
        final Context context = mApplicationContext;
        boolean timeLevel = duration <= mDetectTimeout || mDetectTimeout <= 0;
        final int quality = timeLevel ? (detectResult.passed ? 1 : 3) : 2;
        // 根据检测结果生成上传参数
        final String parameters = detectResult.generateContentJson(context, duration,
                quality, "2.1.0").toString();
        // 上传检测内容以及参数，获取id
        HttpListener listener = new HttpListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onFinished(HttpResult httpResult) {
                // A failed upload is forwarded with the detection data and status code but no
                // request id.
                ResultCode ret = httpResult.getResultCode();
                int httpStatusCode = httpResult.getHttpStatusCode();
                if (!ResultCode.OK.equals(ret)) {
                    notifyFailure(ret, detectResult.protobuf, detectResult.images, detectResult.faceRects, null, httpStatusCode);
                    return;
                }
                // A successful response without an id is treated as a server access error, and the
                // x-request-id header is passed along for tracing.
                final String id = JsonparseUtil.optString(httpResult.getResultData(), "id");
                if (TextUtils.isEmpty(id)) {
                    notifyFailure(ResultCode.STID_E_SERVER_ACCESS, detectResult.protobuf, detectResult.images, detectResult.faceRects,
                            httpResult.getHeaderField("x-request-id"), httpStatusCode);
                    return;
                }
                // 根据id获取反作弊结果
                String antihackParameters = detectResult.generateAntihackJson(id, true).toString();
                // Handles the second request; its result decides the final outcome.
                HttpListener httpListener = new HttpListener() {
                    @Override
                    public void onFinished(HttpResult httpResult) {
                        String xRequestID = httpResult.getHeaderField("x-request-id");
                        ResultCode antihackRet = httpResult.getResultCode();
                        int antihackStatusCode = httpResult.getHttpStatusCode();
                        // Network or server failure on the score request is forwarded unchanged
                        // with its request id.
                        if (!ResultCode.OK.equals(antihackRet)) {
                            notifyFailure(antihackRet, detectResult.protobuf, detectResult.images, detectResult.faceRects, xRequestID, antihackStatusCode);
                            return;
                        }
                        double hacknessScore = JsonparseUtil.optDouble(httpResult.getResultData(), "hackness_score");
                        // 根据反作弊结果回调相关的方法
                        onAntiHack(detectResult.protobuf, hacknessScore, detectResult, xRequestID, antihackStatusCode);
                    }
                };
                // The score request is issued only from inside the upload callback, so the two
                // requests always run in order. It uses whatever helper mHttpUtils holds at this
                // moment.
                mHttpUtils.checkAntihackSync(httpListener, mApiKey, mApiSecret, getNetworkType(), "2.1.0", antihackParameters, detectResult);
            }
        };
        // The same version string "2.1.0" is sent with both requests and embedded in the content
        // JSON.
        mHttpUtils.checkLivenessIdSync(listener, mApiKey, mApiSecret, getNetworkType(), "2.1.0", parameters, detectResult);
    }

    @Override
    protected final void onStatusUpdate(int code, FaceOcclusion occlusionStatus, int brightType) {
        notifyStatusUpdate(code, occlusionStatus, brightType);
    }

    @Override
    protected final void onNetworkFinished(HttpResult httpResult, AbstractContentType contentType) {}

    @Override
    protected final void notifyNetworkBegin() {
        if (mLivenessListener != null) {
            mLivenessListener.onOnlineCheckBegin();
        }
    }

    protected final void notifyFailure(ResultCode resultCode, byte[] protobuf, List<byte[]> imageList,
                                 List<Rect> faceRectList, String xRequestID, int httpStatusCode) {
        if (mLivenessListener != null) {
            mLivenessListener.onFailure(resultCode, protobuf, imageList, faceRectList,
                    xRequestID, httpStatusCode);
        }

    }

    protected final void notifyStatusUpdate(int code, FaceOcclusion occlusionStatus,
                                            int brightType) {
        if (mLivenessListener != null) {
            mLivenessListener.onFaceStatusChanged(code, occlusionStatus, brightType);
        }
    }

    protected final void notifySuccess(byte[] protobuf, List<byte[]> imageList, List<Rect> faceRectList,
                                       String xRequestID, int httpStatusCode) {
        if (mLivenessListener != null) {
            mLivenessListener.onSuccess(protobuf, imageList, faceRectList, xRequestID, httpStatusCode);
        }
    }

    /**
     * Only a score exactly equal to 1.0 counts as a pass; 0.999 or NaN (Double.compare puts NaN
     * above 1.0) reports STID_E_HACK. contentType is cast to DetectResult, which
     * processDetectResult always passes.
     */
    protected final void onAntiHack(byte[] protobuf, double hacknessScore, AbstractContentType contentType,
                                    String xRequestID, int httpStatusCode) {
        DetectResult detectResult = (DetectResult) contentType;
        if (Double.compare(hacknessScore, 1.0) != 0) {
            notifyFailure(ResultCode.STID_E_HACK, protobuf, detectResult.images, detectResult.faceRects,
                    xRequestID, httpStatusCode);
        } else {
            notifySuccess(protobuf, detectResult.images, detectResult.faceRects,
                    xRequestID, httpStatusCode);
        }
    }
}
