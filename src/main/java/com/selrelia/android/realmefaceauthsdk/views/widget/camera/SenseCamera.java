/*
 * Wraps the legacy Camera API for the detection screen. The Builder fixes the facing and the
 * requested preview size, defaulting to front and 640 x 480. open picks the first camera with that
 * facing, applies the closest supported preview size and NV21 format, then derives the frame
 * rotation from the sensor and display orientation. startPreview, stop and release are expected in
 * that order after open, and release allows open to run again. All camera access is synchronized
 * on the instance.
 */
package com.selrelia.android.realmefaceauthsdk.views.widget.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The device camera of the detection screen (android.hardware.Camera): opens the camera facing the
 * requested way with the supported preview size closest to the requested one, and hands NV21
 * preview frames to a callback.
 */
public class SenseCamera {
    private final Activity activity;
    private final int facing;
    private final int requestedWidth;
    private final int requestedHeight;
    private Camera camera;
    /**
     * Null until the first open.
     */
    private Size previewSize;
    /**
     * Stays 0 until open computes it, and keeps the last value after release.
     */
    private int rotationDegrees;
    /**
     * Kept here so a callback set before open is attached when the camera opens.
     */
    private Camera.PreviewCallback previewCallback;

    private SenseCamera(Builder builder) {
        activity = builder.activity;
        facing = builder.facing;
        requestedWidth = builder.width;
        requestedHeight = builder.height;
    }

    public static class Builder {
        private final Activity activity;
        private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        private int width = 640;
        private int height = 480;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SenseCamera build() {
            return new SenseCamera(this);
        }
    }

    /** Opens the camera; throws when the device has none facing that way or it can't be opened. */
    synchronized void open() throws IOException {
        // A second open while the camera is held does nothing and keeps the current settings.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        // The first match wins; because of the break, info still holds the chosen camera's data,
        // which the orientation step below relies on.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            throw new IOException("No camera facing " + (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back"));
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Camera " + cameraId + " can't be opened: " + e.getMessage());
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = closest(parameters.getSupportedPreviewSizes());
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            previewSize = new Size(best.width, best.height);
        } else {
            previewSize = new Size(requestedWidth, requestedHeight);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);

        int displayDegrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                displayDegrees = 90;
                break;
            case Surface.ROTATION_180:
                displayDegrees = 180;
                break;
            case Surface.ROTATION_270:
                displayDegrees = 270;
                break;
        }
        // Front frames are mirrored, so the display turn is the inverse: sensor 270 with display 0
        // gives rotationDegrees 270 and a display orientation of 90. A back sensor at 90 with
        // display 90 gives (90 - 90 + 360) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotationDegrees = (info.orientation + displayDegrees) % 360;
            camera.setDisplayOrientation((360 - rotationDegrees) % 360);
        } else {
            rotationDegrees = (info.orientation - displayDegrees + 360) % 360;
            camera.setDisplayOrientation(rotationDegrees);
        }
        // Attaches the stored callback, which may be null.
        camera.setPreviewCallback(previewCallback);
    }

    private Camera.Size closest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Distance is the sum of the width and height gaps. For a 640 x 480 request, 640 x
                // 360 scores 120, 720 x 480 scores 80 and 800 x 600 scores 280, so 720 x 480 wins;
                // on a tie the earlier size stays because the comparison is strict.
                long diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /**
     * Before open this silently does nothing; an IOException from setPreviewDisplay reaches the
     * caller.
     */
    synchronized void startPreview(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
    }

    synchronized void stop() {
        if (camera != null) {
            // Detaching the callback first means no frames arrive after stop.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    synchronized void release() {
        if (camera != null) {
            // Nulling camera lets a later open start fresh.
            stop();
            camera.release();
            camera = null;
        }
    }

    public synchronized void setOnPreviewFrameCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /** The preview frame size as the camera delivers it; the requested size before open. */
    public Size getPreviewSize() {
        return previewSize != null ? previewSize : new Size(requestedWidth, requestedHeight);
    }

    /** How far the frames are turned against the screen, in degrees. */
    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
