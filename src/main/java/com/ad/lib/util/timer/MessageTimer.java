package com.ad.lib.util.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A main-looper Handler that hands its messages to the listener. */
public class MessageTimer extends Handler {
    private final MessageTimerListener listener;

    public interface MessageTimerListener {
        void handleTimerMessage(Message message);
    }

    public MessageTimer(MessageTimerListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.handleTimerMessage(msg);
    }
}
