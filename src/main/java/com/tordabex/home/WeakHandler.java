/*
 * Handler that holds its MessageListener only through a weak reference, so pending messages do not
 * keep the listener alive. Once the listener has been collected, handleMessage silently drops
 * messages.
 */
package com.tordabex.home;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener messageListener) {
        listenerRef = new WeakReference<>(messageListener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message message);
    }
}
