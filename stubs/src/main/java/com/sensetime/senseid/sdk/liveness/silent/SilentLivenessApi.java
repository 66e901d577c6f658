// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. Its public API: a static facade over one liveness service at a time.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

public final class SilentLivenessApi {
    private static OnlineSilentLivenessService sService;

    private SilentLivenessApi() {
    }

    public static synchronized void init(Context context, String apiKey, String apiSecret, String licensePath,
                                         String detectionModel, String alignmentModel, String frameSelectorModel,
                                         String antiSpoofingModel, OnLivenessListener listener) {
        release();
        sService = new OnlineSilentLivenessService();
        sService.start();
        sService.init(context, apiKey, apiSecret, licensePath, detectionModel, alignmentModel,
                frameSelectorModel, antiSpoofingModel, listener);
    }

    public static synchronized void setFaceDistanceRate(float farRate, float closeRate) {
        if (sService != null) {
            sService.setFaceDistanceRate(farRate, closeRate);
        }
    }

    public static synchronized void setPassCondition(int seconds, int frames) {
        if (sService != null) {
            sService.setPassCondition(seconds, frames);
        }
    }

    public static synchronized void inputData(byte[] data, PixelFormat format, Size size, Rect faceBox,
                                              boolean mirror, int orientation) {
        if (sService != null) {
            sService.inputData(data, format, size, faceBox, mirror, orientation);
        }
    }

    public static synchronized void start() {
        if (sService != null) {
            sService.startDetection();
        }
    }

    public static synchronized void release() {
        if (sService != null) {
            sService.release();
            sService = null;
        }
    }
}
