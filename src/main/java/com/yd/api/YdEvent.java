/*
 * Declares the event task contract that YdEventManager implements: load a task for a user id,
 * report clicks and displays, open its page and set an environment value, with title and content
 * delivered through EventListener.
 */
package com.yd.api;

import android.support.annotation.Keep;

import com.yd.sdk.core.listener.BaseListener;

@Keep
public interface YdEvent {


    @Keep
    void loadEventTask(String adTaskId, String vuid, EventListener listener);

    @Keep
    void reportClick();

    @Keep
    void reportDisplay();

    @Keep
    void show();

    @Keep
    void setValue(String env);


    @Keep
    interface EventListener extends BaseListener {

        @Keep
        void onEventLoad(String title, String content);

    }
}
