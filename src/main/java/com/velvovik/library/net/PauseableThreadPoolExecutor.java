/*
 * Adds a pause flag, guarded by pauseLock, to a ThreadPoolExecutor. beforeExecute runs on the
 * worker thread just before each task and blocks on the unpaused condition while the flag is set.
 * resume clears the flag and wakes the waiting workers. Tasks that have already started are not
 * affected by pause.
 */
package com.velvovik.library.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** A thread pool whose workers wait before starting a new task while the pool is paused. */
public class PauseableThreadPoolExecutor extends ThreadPoolExecutor {
    private boolean isPaused;
    private final ReentrantLock pauseLock = new ReentrantLock();
    private final Condition unpaused = pauseLock.newCondition();

    public PauseableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                       BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        pauseLock.lock();
        try {
            // Waits in a loop rather than with a single await, so a worker woken while the pool is
            // still paused waits again.
            while (isPaused) {
                unpaused.await();
            }
        } catch (InterruptedException ie) {
            // On interrupt, the flag is set again on the worker thread and beforeExecute returns,
            // so the task starts even though the pool is paused.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }

    public void pause() {
        pauseLock.lock();
        try {
            isPaused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    public void resume() {
        pauseLock.lock();
        try {
            isPaused = false;
            unpaused.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    /** True while the pool runs tasks, false while paused. */
    public boolean getStatus() {
        pauseLock.lock();
        try {
            return !isPaused;
        } finally {
            pauseLock.unlock();
        }
    }
}
