/*
 * Kills its own process when the main thread stops handling messages. A background thread
 * repeatedly sets a blocked flag, posts a main-thread task due in 15 seconds that clears it,
 * sleeps 20 seconds, and kills the process if the flag is still set. start launches this loop only
 * once per instance.
 */
package com.oz.watchdog;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class UiBlockWatchdog {

    private boolean started = false;
    /**
     * Atomic because the main thread writes it while the watch thread reads it.
     */
    private AtomicBoolean blocked = new AtomicBoolean(true);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public UiBlockWatchdog() {
    }

    public void start() {
        if (!started) {
            started = true;
            startWatchLoop();
        }
    }

    // The main thread must clear the flag within the sleep period, otherwise the process is killed.
    private void startWatchLoop() {
        Log.d("AppWatchDog", "startWatch() called");
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    blocked.set(true);
                    // Drops anything this handler still has queued, so at most one clear task is
                    // pending per round.
                    mainHandler.removeCallbacksAndMessages(null);
                    // The clear is due at 15 s and the check comes at 20 s, so the main thread has
                    // a 5 second margin to run it.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            blocked.set(false);
                        }
                    }, 15 * 1000);
                    try {
                        Thread.sleep(20 * 1000);
                        Log.d("AppWatchDog", "startWatch() called. block: " + blocked.get());
                        if (blocked.get()) {
                            Process.killProcess(Process.myPid());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

}
