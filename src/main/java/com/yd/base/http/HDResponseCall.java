/*
 * Delivers HTTP results to listeners on the main thread. A caller constructs an HDResponseCall
 * with a bytes or string listener, then calls doSuccess or doFail. Each of these posts a Message
 * to a Handler on the main Looper, with what 0 for success and 1 for failure, and the Handler
 * invokes the listener. setContext must run first, since without a context no Handler is built and
 * results are dropped.
 */
package com.yd.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public class HDResponseCall<T> {

    /**
     * Stays null when a constructor returned early, in which case doSuccess and doFail send
     * nothing.
     */
    public Handler mHandler;
    private static Context sContext;

    /**
     * Only the first non-null context is kept and later calls are ignored; it must be set before
     * any HDResponseCall is constructed.
     */
    public static void setContext(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    public HDResponseCall(final HDHttpCallbackBytesListener listener) {
        if (sContext == null) {
            return;
        }
        Looper mainLooper = sContext.getMainLooper();
        // Bound to the main Looper, so the listener runs on the main thread whichever thread calls
        // doSuccess or doFail.
        mHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                if (what == 0) {
                    if (listener != null) {
                        // The cast requires doSuccess to have been given a byte array when this
                        // constructor was used.
                        listener.onSuccess((byte[]) msg.obj);
                    }
                } else if (what == 1) {
                    if (listener != null) {
                        listener.onError((Exception) msg.obj);
                    }
                }
            }
        };
    }

    /**
     * what 1 marks failure and 0 success; these codes must match the checks in both handlers.
     */
    public void doFail(Exception e) {
        Message message = Message.obtain();
        message.obj = e;
        message.what = 1;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    public void doSuccess(T response) {
        Message message = Message.obtain();
        message.obj = response;
        message.what = 0;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    public HDResponseCall(final HDHttpCallbackStringListener listener) {
        if (sContext == null || listener == null) {
            return;
        }
        Looper mainLooper = sContext.getMainLooper();
        mHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // toString runs before what is checked, so doSuccess and doFail must both pass a
                // non-null object, and on success the listener receives that object's string form.
                String string = msg.obj.toString();
                if (msg.what == 0 && !TextUtils.isEmpty(string)) {
                    listener.onSuccess(string);
                } else if (msg.what == 0) {
                    listener.onError(new Exception("empty response"));
                } else if (msg.what == 1) {
                    listener.onError((Exception) msg.obj);
                }
            }
        };
    }


}
