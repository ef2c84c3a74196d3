/*
 * A new instance is made for each request. Its constructor wraps the listener in a Handler on the
 * main looper. The worker thread then calls doSuccess or doFail, which posts the value as a
 * Message with what set to 0 or 1. The handler reads what to choose the cast and the listener
 * method.
 */
package com.yd.em.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a request's result from the worker thread to a listener on the main thread. The
 * application context is set once by EmConfig.init; before that no result is delivered.
 */
public class EmResponseCall<T> {

    /**
     * This stays null when no context or no listener was given, and send then drops the result.
     */
    private Handler mHandler;
    private static Context sContext;

    /**
     * Only the first non-null context is kept; later calls change nothing.
     */
    public static void setContext(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    public EmResponseCall(final EmHttpCallbackStringListener listener) {
        if (sContext == null || listener == null) {
            return;
        }
        mHandler = new Handler(sContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A what of 0 means success; any other value is read as an exception.
                if (msg.what == 0) {
                    listener.onSuccess((String) msg.obj);
                } else {
                    listener.onError((Exception) msg.obj);
                }
            }
        };
    }

    public EmResponseCall(final EmHttpCallbackBytesListener listener) {
        if (sContext == null || listener == null) {
            return;
        }
        Looper mainLooper = sContext.getMainLooper();
        mHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    listener.onSuccess((byte[]) msg.obj);
                } else {
                    listener.onError((Exception) msg.obj);
                }
            }
        };
    }

    public void doSuccess(T response) {
        send(0, response);
    }

    public void doFail(Exception e) {
        send(1, e);
    }

    /**
     * Message.obtain reuses a pooled message; the listener runs later, on the main thread, once
     * the looper handles it.
     */
    private void send(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, what, obj));
        }
    }
}
