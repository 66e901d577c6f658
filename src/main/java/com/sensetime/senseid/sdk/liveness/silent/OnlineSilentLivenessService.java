/*
 * Wraps an OnlineSilentLivenessLibrary so that each library call runs as a SyncTaskService task
 * keyed by a task id. start creates the library and must come before the other calls. init wraps
 * the listener in OnLivenessListenerWarp so that release can detach the caller at once. Frames are
 * copied into a reused buffer, and a new input task is queued only when none is pending, so frames
 * arriving meanwhile just overwrite the buffer. release clears references synchronously and queues
 * the library cancel, and onPostExecute shuts the service down after that task.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.SyncTaskService;

import java.nio.ByteBuffer;

/**
 * 在线静默活体检测服务，算法库的调用按任务Id在单独线程中执行
 */
class OnlineSilentLivenessService extends SyncTaskService {
    //线程池任务Id
    private static final int TASK_ID_INIT = 1;
    private static final int TASK_ID_INPUT = 2;
    private static final int TASK_ID_SET_PASS_DURATION_AND_FRAMES = 3;
    private static final int TASK_ID_SET_TIMEOUT = 4;
    private static final int TASK_ID_SET_FACE_DISTANCE_RATE = 5;
    private static final int TASK_ID_SET_BROW_OCCLUSILON = 6;
    /**
     * onPostExecute watches for this id to shut the service down.
     */
    private static final int TASK_ID_RELEASE = 7;
    private static final int TASK_ID_STOP_DETECTION = 8;
    private static final int TASK_ID_START_DETECTION = 9;

    //活体检测算法库
    private OnlineSilentLivenessLibrary mLibrary;

    //用于保存一份帧数据的引用指针
    private ByteBuffer mFrameBuffer;
    /**
     * Wrapper handed to the library as its listener; release detaches the caller through
     * setListener(null).
     */
    private OnLivenessListenerWarp mOnLivenessListenerWarp;

    boolean getBrowOcclusionEnable() {
        return mLibrary == null ? false : mLibrary.mNeedBrowOcclusion;
    }

    int getDetectTimeout() {
        // The library stores milliseconds; integer division truncates, so 10500 reads back as 10.
        return mLibrary == null ? -1 : (int) (mLibrary.mDetectTimeout / 1000);
    }

    float getFaceCloseRate() {
        return mLibrary == null ? -1.0f : mLibrary.getFaceCloseRate();
    }

    float getFaceFarRate() {
        return mLibrary == null ? -1.0f : mLibrary.getFaceFarRate();
    }

    String getLibraryVersion() {
        return mLibrary == null ? null : mLibrary.getLibraryVersion();
    }

    int getPassMinDuration() {
        return mLibrary == null ? -1 : mLibrary.mPassDuration / 1000;
    }

    int getPassMinFrames() {
        return mLibrary == null ? -1 : mLibrary.mPassFrames;
    }

    /**
     * A null listener throws here on the caller's thread instead of reaching library init, which
     * would return false silently. The wrapper itself is created on the worker thread.
     */
    void init(final Context context, final String apiKey, final String apiSecret, final String appCode,
              final String modelFilePath, final String modelFilePath2, final String modelFilePath3, final String modelFilePath4, final OnLivenessListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener can not be null, please set valid listener for initialization");
        }
        execute(TASK_ID_INIT, new Runnable() {
            @Override
            public void run() {
                mOnLivenessListenerWarp = new OnLivenessListenerWarp(listener);
                mLibrary.init(context, apiKey, apiSecret, appCode, modelFilePath, modelFilePath2, modelFilePath3, modelFilePath4, mOnLivenessListenerWarp);
            }
        });
    }

    void inputData(byte[] bytes, final PixelFormat pixelFormat, final Size previewSize, final Rect faceBox, final boolean isMirror,
                   final int faceOrientation) {
        if (bytes != null && bytes.length > 0) {
            // A new array is allocated only when the frame length changes, for example on a
            // preview size change; equal lengths reuse the existing array.
            if (mFrameBuffer == null || mFrameBuffer.limit() != bytes.length) {
                if (mFrameBuffer != null) {
                    mFrameBuffer.clear();
                    mFrameBuffer = null;
                }
                mFrameBuffer = ByteBuffer.wrap(new byte[bytes.length]);
                System.arraycopy(bytes, 0, mFrameBuffer.array(), 0, bytes.length);
            } else {
                System.arraycopy(bytes, 0, mFrameBuffer.array(), 0, bytes.length);
            }
            //检测耗时大于帧间时间，跳过中间帧，只对最新的一帧进行检测
            if (!hasTasks(TASK_ID_INPUT)) {
                execute(TASK_ID_INPUT, new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the task runs, so it detects the most recently
                        // copied frame; the buffer is null if stopDetection cleared it in between.
                        final ByteBuffer frameBuffer = mFrameBuffer;
                        if (frameBuffer == null) {
                            return;
                        }
                        mLibrary.inputData(frameBuffer.array(), pixelFormat, previewSize, faceBox, isMirror, faceOrientation, null);
                    }
                });

            }
        }
    }

    @Override
    protected void onPostExecute(int taskId) {
        super.onPostExecute(taskId);
        if (taskId == TASK_ID_RELEASE) {
            this.shutdown();
        }
    }

    /**
     * Requires start to have run, because mLibrary is used without a null check.
     */
    void release() {
        if (mOnLivenessListenerWarp != null) {
            mOnLivenessListenerWarp.setListener(null);
            mOnLivenessListenerWarp = null;
        }
        //先同步释放算法库持有的引用，再交由线程池释放算法库
        mLibrary.releaseReferences();
        execute(TASK_ID_RELEASE, new Runnable() {
            @Override
            public void run() {
                // The library's cancel calls its release on the worker thread.
                mLibrary.cancel();
            }
        });
    }

    void setBrowOcclusionEnable(final boolean isCheck) {
        execute(TASK_ID_SET_BROW_OCCLUSILON, new Runnable() {
            @Override
            public void run() {
                mLibrary.setBrowOcclusion(isCheck);
            }
        });
    }

    void setDetectTimeout(final int seconds) {
        execute(TASK_ID_SET_TIMEOUT, new Runnable() {
            @Override
            public void run() {
                // Seconds are passed through unchanged; the library converts them to milliseconds
                // and reports negative values through the listener.
                mLibrary.setDetectTimeout(seconds);
            }
        });
    }

    void setFaceDistanceRate(final float farRate, final float closeRate) {
        execute(TASK_ID_SET_FACE_DISTANCE_RATE, new Runnable() {
            @Override
            public void run() {
                mLibrary.setFaceDistanceRate(farRate, closeRate);
            }
        });
    }

    void setPassCondition(final int seconds, final int frames) {
        execute(TASK_ID_SET_PASS_DURATION_AND_FRAMES, new Runnable() {
            @Override
            public void run() {
                // Seconds become milliseconds here, so 2 becomes 2000, and getPassMinDuration
                // divides by 1000 again.
                mLibrary.setPassDurationAndFrames(seconds * 1000, frames);
            }
        });
    }

    @Override
    public void start() {
        // Each start creates a fresh library before the worker starts.
        mLibrary = new OnlineSilentLivenessLibrary();
        super.start();
    }

    void startDetection() {
        if (mLibrary != null) {
            execute(TASK_ID_START_DETECTION, new Runnable() {
                @Override
                public void run() {
                    // A failure from prepare is reported through the wrapper only if init has
                    // already created it.
                    ResultCode errCode = mLibrary.prepare(1);
                    if (errCode != ResultCode.OK) {
                        if (mOnLivenessListenerWarp != null) {
                            mOnLivenessListenerWarp.onFailure(errCode, null, null, null, null, -1);
                        }
                    }
                }
            });
        }
    }

    void stopDetection() {
        if (mLibrary != null) {
            // The buffer is dropped synchronously, so an input task still pending finds null and
            // returns without detecting.
            if (mFrameBuffer != null) {
                mFrameBuffer.clear();
                mFrameBuffer = null;
            }
            execute(TASK_ID_STOP_DETECTION, new Runnable() {
                @Override
                public void run() {
                    mLibrary.stopDetection();
                }
            });
        }
    }
}
