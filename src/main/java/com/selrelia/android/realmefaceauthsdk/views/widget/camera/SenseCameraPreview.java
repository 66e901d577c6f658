/*
 * Hosts a full-size SurfaceView for a SenseCamera. Two flags join the call to start and the
 * surface's creation: whichever happens second starts the preview, and the request is then
 * consumed. stop clears a pending request and stops the camera, while release frees it.
 */
package com.selrelia.android.realmefaceauthsdk.views.widget.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows a SenseCamera's preview. start opens the camera at once (so a missing camera is reported
 * to the caller) and starts the preview as soon as the surface exists.
 */
public class SenseCameraPreview extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private SenseCamera camera;
    /**
     * Cleared once the preview starts, so if the surface is destroyed and recreated the preview
     * does not restart unless start is called again.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;

    public SenseCameraPreview(Context context) {
        this(context, null);
    }

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(SenseCamera senseCamera) throws IOException {
        camera = senseCamera;
        // If open throws, startRequested is not set, so no later surface callback tries to start.
        camera.open();
        startRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && camera != null) {
            camera.startPreview(surfaceView.getHolder());
            startRequested = false;
        }
    }

    public void stop() {
        startRequested = false;
        if (camera != null) {
            camera.stop();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Maps a rectangle of this view onto the upright preview picture. */
    public Rect convertViewRectToPicture(Rect viewRect) {
        // With no camera, or before layout, the rectangle is copied unchanged.
        if (camera == null || getWidth() == 0 || getHeight() == 0) {
            return new Rect(viewRect);
        }
        Size size = camera.getPreviewSize();
        // For a preview of 640 x 480 turned 90 degrees, the upright picture is 480 x 640; in a
        // 1080 x 1440 view both scales are about 0.444, so (108, 144, 972, 1296) maps to (48, 64,
        // 432, 576).
        boolean turned = camera.getRotationDegrees() % 180 != 0;
        float pictureWidth = turned ? size.getHeight() : size.getWidth();
        float pictureHeight = turned ? size.getWidth() : size.getHeight();
        float sx = pictureWidth / getWidth();
        float sy = pictureHeight / getHeight();
        return new Rect(Math.round(viewRect.left * sx), Math.round(viewRect.top * sy),
                Math.round(viewRect.right * sx), Math.round(viewRect.bottom * sy));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            // The callback cannot throw a checked exception, so a failed start from here is only
            // printed.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is not stopped here; only the flag is cleared.
        surfaceAvailable = false;
    }
}
