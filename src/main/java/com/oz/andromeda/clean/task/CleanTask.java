/*
 * Base for clean tasks. Subclasses override execute(), call super.execute() first to record
 * startTime, do their work on the calling thread and then call publishResult. publishResult stores
 * the result, may pad the elapsed time, runs the onResultReady hook on that same thread and posts
 * listener.onComplete to the main looper.
 */
package com.oz.andromeda.clean.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Task that runs on a background thread and posts its result to the listener on the main thread.
 */
public abstract class CleanTask<R extends CleanTask.Result> {
    /**
     * Defaults to 1; only state 2 changes publishing behaviour here, and subclasses may give other
     * values their own meaning.
     */
    private int state = 1;
    protected Context appContext;
    protected volatile R result;
    protected long startTime;
    private Listener listener;
    private long delayMillis = 1500;
    private int type;
    private String name;
    /**
     * Bound to the main looper at construction, so posting works from whichever thread publishes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String tag;

    public CleanTask(Context context, int type, String name) {
        appContext = context.getApplicationContext();
        this.type = type;
        this.name = name;
    }

    public boolean execute() {
        startTime = System.currentTimeMillis();
        return true;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    protected void publishResult(final R result) {
        CleanTask.this.result = result;
        // in state 2 the result is held back until delayMillis have passed since execute()
        if (state == 2) {
            long cost = System.currentTimeMillis() - startTime;
            // Example: publishing 400 ms after execute() gives remain = 1100, so the thread sleeps
            // 1.1 s; after 2000 ms remain is negative and nothing waits.
            long remain = delayMillis - cost;
            if (remain > 0) {
                try {
                    Thread.sleep(remain);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        onResultReady(result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // listener is read when the runnable runs, not when it is posted, so a listener
                // set or cleared in between is the one that counts.
                if (null != listener) {
                    listener.onComplete(result);
                }
            }
        });
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Called on the publishing thread before the listener is notified.
     */
    protected void onResultReady(R result) {
    }

    public interface Listener {
        void onComplete(Result result);
    }

    public static class Result {

    }
}
