// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. The base of its detector (in the SDK, the wrapper of the native library). The licence check
// stays in force: there is no SenseTime licence in this tree, so init checks the files it is given
// and then always refuses the licence, and no detection session ever starts.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.network.AbstractLivenessUtils;
import com.sensetime.senseid.sdk.liveness.silent.common.network.HttpResult;
import com.sensetime.senseid.sdk.liveness.silent.common.type.AbstractContentType;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;

public abstract class AbstractSilentLivenessLibrary {
    protected String mApiKey;
    protected String mApiSecret;
    /** Detection timeout in ms; 0 turns it off. */
    protected long mDetectTimeout;
    protected boolean mNeedBrowOcclusion;
    /** Minimum detection time in ms and frame count for a pass. */
    protected int mPassDuration;
    protected int mPassFrames;
    private float mFarRate = 0.4f;
    private float mCloseRate = 0.8f;

    protected ResultCode init(Context context, String licensePath, String licenseContent, String detectionModel,
                              String alignmentModel, String frameSelectorModel, String antiSpoofingModel) {
        if (context == null) {
            return ResultCode.STID_E_INVALID_ARGUMENTS;
        }
        if (!isFile(licensePath)) {
            return ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        }
        if (!isFile(detectionModel)) {
            return ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND;
        }
        if (!isFile(alignmentModel)) {
            return ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND;
        }
        if (!isFile(frameSelectorModel)) {
            return ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND;
        }
        if (!isFile(antiSpoofingModel)) {
            return ResultCode.STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND;
        }
        // Licence stand-in: no licence is valid here.
        return ResultCode.STID_E_LICENSE_INVALID;
    }

    private static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    protected boolean setFaceDistanceRate(float farRate, float closeRate) {
        if (farRate <= 0 || closeRate > 1 || farRate >= closeRate) {
            return false;
        }
        mFarRate = farRate;
        mCloseRate = closeRate;
        return true;
    }

    float getFaceFarRate() {
        return mFarRate;
    }

    float getFaceCloseRate() {
        return mCloseRate;
    }

    String getLibraryVersion() {
        return "stand-in";
    }

    /** No session was initialised (see init), so detection can not start. */
    ResultCode prepare(int mode) {
        return ResultCode.STID_E_CALL_API_IN_WRONG_STATE;
    }

    boolean stopDetection() {
        return true;
    }

    void release() {
        releaseReferences();
    }

    void setBrowOcclusion(boolean need) {
        mNeedBrowOcclusion = need;
    }

    void setPassDurationAndFrames(int durationMs, int frames) {
        mPassDuration = durationMs;
        mPassFrames = frames;
    }

    /** Frames are dropped: without an initialised session there is nothing to detect with. */
    void inputData(byte[] data, PixelFormat format, Size size, Rect faceBox, boolean mirror, int orientation,
                   Object extra) {
    }

    Object getHttpUtils() {
        return new AbstractLivenessUtils();
    }

    String getNetworkType() {
        return "";
    }

    protected abstract void cancel();

    protected abstract void setDetectTimeout(int timeout);

    protected abstract void notifyError(ResultCode resultCode);

    protected abstract void releaseReferences();

    protected abstract void processDetectResult(DetectResult detectResult, long duration);

    protected abstract void onStatusUpdate(int code, FaceOcclusion occlusion, int brightType);

    protected abstract void onNetworkFinished(HttpResult httpResult, AbstractContentType contentType);

    protected abstract void notifyNetworkBegin();
}
