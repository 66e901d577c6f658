// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. Runs its calls one at a time on a worker thread, keyed by task id.
package com.sensetime.senseid.sdk.liveness.silent.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class SyncTaskService {
    private HandlerThread thread;
    private Handler handler;

    public void start() {
        thread = new HandlerThread("silent-liveness");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ((Runnable) msg.obj).run();
                onPostExecute(msg.what);
            }
        };
    }

    public void execute(int taskId, Runnable task) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, taskId, task));
        }
    }

    public boolean hasTasks(int taskId) {
        return handler != null && handler.hasMessages(taskId);
    }

    protected void onPostExecute(int taskId) {
    }

    public void shutdown() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
