/*
 * Holds one process-wide OnHttpListener and relays task-report outcomes to it. onSendSuccess and
 * onSendError do nothing until setOnHttpListener has been called, and a later call replaces the
 * earlier listener.
 */
package com.yd.em;

import android.content.Context;

public class  EmTaskManager{
    private static volatile EmTaskManager sInstance;
    public static EmTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (EmTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new EmTaskManager();
                }
            }
        }
        return sInstance;
    }

    public void setOnHttpListener(OnHttpListener onHttpListener) {
        this.onHttpListener = onHttpListener;
    }

   /**
    * The context is passed to the listener exactly as received.
    */
   public void onSendSuccess(Context context) {
        if (onHttpListener != null) {
            onHttpListener.onSuccess(context);
        }
    }

    public void onSendError() {
        if (onHttpListener != null) {
            onHttpListener.onError();
        }
    }


    private OnHttpListener onHttpListener;

    public interface OnHttpListener {
        void onSuccess(Context context);

        void onError();
    }

}
