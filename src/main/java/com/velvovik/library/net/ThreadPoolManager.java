/*
 * Runs network tasks on two pausable executors, one for ordinary transfers and one for sync tasks,
 * selected by a non-zero flag. Tasks that an executor rejects are stored in an overflow queue of
 * the same kind. Every 100 ms a scheduled job takes one task from each overflow queue and submits
 * it again. Tasks are also kept in static maps by id, so they can be stopped, paused or resumed
 * one at a time or as a group.
 */
package com.velvovik.library.net;

import android.content.Context;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    static final String LOG_TAG = ThreadPoolManager.class.getSimpleName();
    private static final int CORE_SYNC_POOL_SIZE = 1;
    private static final int MAX_SYNC_POOL_SIZE = 1;
    private static final int CORE_TRANSFORM_POOL_SIZE = 1;
    private static final int MAX_TRANSFORM_POOL_SIZE = 2;
    private static final int WORK_QUEUE_SIZE = 100;
    private static final int KEEP_ALIVE_TIME = 100;
    private static final int TASK_QOS_PERIOD = 100; // ms

    /**
     * Static, so these maps are shared by every ThreadPoolManager instance, while the executors
     * and overflow queues belong to each instance.
     */
    private static final HashMap<Long, NetRunnable> mHashMap = new HashMap<Long, NetRunnable>();//普通传输任务
    private static final HashMap<Long, NetRunnable> mSyncHashMap = new HashMap<Long, NetRunnable>();//同步任务

    private Queue<NetRunnable> taskQueue = new ConcurrentLinkedQueue<NetRunnable>();//由于并发数满了存放的普通任务队列
    private Queue<NetRunnable> taskSyncQueue = new ConcurrentLinkedQueue<NetRunnable>();//由于并发数满了存放的同步任务队列

    final RejectedExecutionHandler handler = new RejectedExecutionHandler() {//普通任务满的handler
        @Override
        public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
            // Reached when the executor's 100-slot queue is full and all its threads are busy, for
            // example by the 103rd concurrent transfer given two threads.
            taskQueue.offer((NetRunnable) task);
        }
    };

    final RejectedExecutionHandler syncHandler = new RejectedExecutionHandler() {//任务满的handler
        @Override
        public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
            taskSyncQueue.offer((NetRunnable) task);
        }

    };


    /**
     * Moves at most one task per kind on each run; if the executor is still full, the handler puts
     * the task back at the end of the overflow queue.
     */
    final Runnable accessBufferThread = new Runnable() {//检查缓存队列的线程
        @Override
        public void run() {
            if (hasMoreAcquire()) {
                threadPool.execute(taskQueue.poll());
            }
            if (!taskSyncQueue.isEmpty()) {
                syncThreadPool.execute(taskSyncQueue.poll());
            }
        }
    };

    /**
     * An {@link ScheduledExecutorService} that schedules commands to run after a given delay, or to execute
     * periodically.
     */
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Starts as soon as the instance is built, with no initial delay, and runs every
     * TASK_QOS_PERIOD ms.
     */
    final ScheduledFuture<?> taskHandler = scheduler.scheduleAtFixedRate(accessBufferThread, 0, TASK_QOS_PERIOD,
            TimeUnit.MILLISECONDS);

    /**
     * The second thread is only created once the 100-slot queue is full, because
     * ThreadPoolExecutor adds threads above the core size only when its queue rejects an offer.
     */
    final PauseableThreadPoolExecutor threadPool = new PauseableThreadPoolExecutor(CORE_TRANSFORM_POOL_SIZE,
            MAX_TRANSFORM_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(WORK_QUEUE_SIZE), handler);

    final PauseableThreadPoolExecutor syncThreadPool = new PauseableThreadPoolExecutor(CORE_SYNC_POOL_SIZE,
            MAX_SYNC_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(WORK_QUEUE_SIZE), syncHandler);

    public ThreadPoolManager() {
    }

    /**
     * @return whether the thread pool has more workers acquire.
     */
    private boolean hasMoreAcquire() {
        return !taskQueue.isEmpty();
    }


    /**
     * A non-zero flag chooses the sync map and executor; a null task is ignored. A reused taskId
     * replaces the earlier map entry, but the earlier task keeps running.
     */
    public void addExecuteTask(long taskId, NetRunnable task, int flag) {
        if (task != null) {
            if (flag != 0) {
                mSyncHashMap.put(taskId, task);
                syncThreadPool.execute(task);

            } else {
                mHashMap.put(taskId, task);
                threadPool.execute(task);
            }
        }
    }


    /**
     * The stop flag is set before removal because ThreadPoolExecutor.remove only takes a task out
     * of the work queue; a task that is already running, or that waits in an overflow queue, stays
     * there and depends on the flag.
     */
    public void removeTask(long taskId, int flag) {
        NetRunnable r;
        DebugFlag.logInfo(LOG_TAG, "removeTask ");
        if (flag != 0) {
            r = mSyncHashMap.remove(taskId);
            if (r == null) {
                DebugFlag.logInfo(LOG_TAG, "removeTask  NetRunnable == null");
            } else {
                r.setStop(true);
                boolean ret = syncThreadPool.remove(r);//判断是否在线程池中
                DebugFlag.logInfo(LOG_TAG, "removeTask  ret is:" + ret);
            }
        } else {
            r = mHashMap.remove(taskId);
            if (r == null) {
                DebugFlag.logInfo(LOG_TAG, "removeTask  NetRunnable == null");
            } else {
                r.setStop(true);
                boolean ret = threadPool.remove(r);
                DebugFlag.logInfo(LOG_TAG, "removeTask  ret is:" + ret);
            }
        }
    }

    /**
     * Only sets each task's stop flag and empties the map; tasks stay in the executor and overflow
     * queues.
     */
    public void removeAllTask(int flag) {
        NetRunnable r;

        if (flag != 0) {

            if (mSyncHashMap.size() > 0) {
                for (Iterator<NetRunnable> iterator = mSyncHashMap.values().iterator(); iterator.hasNext(); ) {
                    r = iterator.next();
                    r.setStop(true);
                    iterator.remove();
                }

            }
        } else {
            if (mHashMap.size() > 0) {
                for (Iterator<NetRunnable> iterator = mHashMap.values().iterator(); iterator.hasNext(); ) {
                    r = iterator.next();
                    r.setStop(true);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 暂停普通的全部传输
     */
    public void pauseAllTask() {
        // The executor is paused first, then each known task, and finally the sync side through
        // pauseSyncTask.
        threadPool.pause();
        if (mHashMap.size() > 0) {
            for (Iterator<NetRunnable> iterator = mHashMap.values().iterator(); iterator.hasNext(); ) {
                NetRunnable r = iterator.next();
                r.pause();
            }
        }
        pauseSyncTask();
    }

    /**
     * 暂停全部的同步
     */
    public void pauseSyncTask() {
        syncThreadPool.pause();

        if (mSyncHashMap.size() > 0) {
            for (Iterator<NetRunnable> iterator = mSyncHashMap.values().iterator(); iterator.hasNext(); ) {
                NetRunnable r = iterator.next();
                r.pause();
            }
        }
    }

    public boolean getStatus() {
        // True only when both executors' getStatus return true.
        return threadPool.getStatus() && syncThreadPool.getStatus();

    }

    public boolean getSyncStatus() {
        return syncThreadPool.getStatus();

    }

    public void resumeAllTask() {
        threadPool.resume();
        if (mHashMap.size() > 0) {
            for (Iterator<NetRunnable> iterator = mHashMap.values().iterator(); iterator.hasNext(); ) {
                NetRunnable r = iterator.next();
                r.resume();
            }
        }
        Context context = CustomApplication.getInstance();
        // Sync resumes on Wi-Fi or when the SyncWifi option is off; otherwise it is paused
        // explicitly, even if it was already running.
        if (Util.isNetworkWifi(context) || !Config.getSyncMountCheck(context, "SyncWifi")) {
            this.resumeSyncTask();
        } else {
            this.pauseSyncTask();
        }
    }

    public void resumeSyncTask() {
        syncThreadPool.resume();
        if (mSyncHashMap.size() > 0) {
            for (Iterator<NetRunnable> iterator = mSyncHashMap.values().iterator(); iterator.hasNext(); ) {
                NetRunnable r = iterator.next();
                r.resume();
            }
        }
    }
}
