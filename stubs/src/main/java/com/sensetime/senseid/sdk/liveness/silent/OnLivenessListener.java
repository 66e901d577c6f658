// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. The listener of a liveness session.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

public interface OnLivenessListener {
    void onInitialized();

    void onFaceStatusChanged(int faceState, FaceOcclusion occlusion, int faceDistance);

    void onFailure(ResultCode resultCode, byte[] protobuf, List images, List<Rect> faceRects,
                   String requestId, int httpStatusCode);

    void onSuccess(byte[] protobuf, List<byte[]> images, List<Rect> faceRects, String requestId,
                   int httpStatusCode);

    void onOnlineCheckBegin();
}
