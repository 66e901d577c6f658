// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. Hands each event to the app's listener on the main thread; setListener(null) detaches it.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

class OnLivenessListenerWarp implements OnLivenessListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnLivenessListener listener;

    OnLivenessListenerWarp(OnLivenessListener listener) {
        this.listener = listener;
    }

    void setListener(OnLivenessListener listener) {
        this.listener = listener;
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnLivenessListener target = listener;
                if (target != null) {
                    event.deliver(target);
                }
            }
        });
    }

    private interface Event {
        void deliver(OnLivenessListener target);
    }

    @Override
    public void onInitialized() {
        post(new Event() {
            public void deliver(OnLivenessListener target) {
                target.onInitialized();
            }
        });
    }

    @Override
    public void onFaceStatusChanged(final int faceState, final FaceOcclusion occlusion, final int faceDistance) {
        post(new Event() {
            public void deliver(OnLivenessListener target) {
                target.onFaceStatusChanged(faceState, occlusion, faceDistance);
            }
        });
    }

    @Override
    public void onFailure(final ResultCode resultCode, final byte[] protobuf, final List images,
                          final List<Rect> faceRects, final String requestId, final int httpStatusCode) {
        post(new Event() {
            public void deliver(OnLivenessListener target) {
                target.onFailure(resultCode, protobuf, images, faceRects, requestId, httpStatusCode);
            }
        });
    }

    @Override
    public void onSuccess(final byte[] protobuf, final List<byte[]> images, final List<Rect> faceRects,
                          final String requestId, final int httpStatusCode) {
        post(new Event() {
            public void deliver(OnLivenessListener target) {
                target.onSuccess(protobuf, images, faceRects, requestId, httpStatusCode);
            }
        });
    }

    @Override
    public void onOnlineCheckBegin() {
        post(new Event() {
            public void deliver(OnLivenessListener target) {
                target.onOnlineCheckBegin();
            }
        });
    }
}
