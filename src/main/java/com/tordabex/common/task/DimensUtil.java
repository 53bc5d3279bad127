package com.tordabex.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task off the main thread and then a callback on it:
 * {@code DimensUtil.get().when(task).done(result -> ...)}. The callback runs only when the task
 * ends without an exception.
 */
public class DimensUtil {

    public interface DoneCallback {
        /**
         * The task gives no value, so result is always null.
         */
        void onDone(Object result);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "DimensUtil");
        // Background tasks never keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    private boolean finished;
    private DoneCallback callback;

    /**
     * A new task each call.
     */
    public static DimensUtil get() {
        return new DimensUtil();
    }

    /**
     * Another name for get.
     */
    public static DimensUtil defer() {
        return get();
    }

    /**
     * Starts the task on a background thread.
     */
    public DimensUtil when(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            finish();
        });
        return this;
    }

    /**
     * Posts the callback to the main thread once the task has finished, also when it already has.
     */
    public synchronized DimensUtil done(DoneCallback callback) {
        this.callback = callback;
        if (finished) {
            postDone(callback);
        }
        return this;
    }

    private synchronized void finish() {
        finished = true;
        if (callback != null) {
            postDone(callback);
        }
    }

    private static void postDone(DoneCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onDone(null));
    }

    /**
     * Sleeps the calling thread; an interrupt ends the sleep early.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
