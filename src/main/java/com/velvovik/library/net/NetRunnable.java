package com.velvovik.library.net;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A transfer task that can be paused between chunks (the task waits on mUnpaused while isPaused)
 * and stopped (the task checks isStop()).
 */
public abstract class NetRunnable implements Runnable {
    protected final ReentrantLock mPauseLock = new ReentrantLock();
    protected final Condition mUnpaused = mPauseLock.newCondition();
    protected volatile boolean isPaused;
    private volatile boolean isStop;

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
        if (stop) {
            resume();
        }
    }

    public void pause() {
        mPauseLock.lock();
        try {
            isPaused = true;
        } finally {
            mPauseLock.unlock();
        }
    }

    public void resume() {
        mPauseLock.lock();
        try {
            isPaused = false;
            mUnpaused.signalAll();
        } finally {
            mPauseLock.unlock();
        }
    }

    abstract long getRunnableId();
}
