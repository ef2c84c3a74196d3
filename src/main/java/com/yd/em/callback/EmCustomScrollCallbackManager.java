/*
 * Lazily created, process-wide singleton that relays a boolean pass signal to the single
 * EmEventPassListener registered last. eventPass does nothing until a listener is set, and each
 * new registration replaces the previous listener.
 */
package com.yd.em.callback;

import com.yd.em.rest.EmEventPassListener;

public class EmCustomScrollCallbackManager {

    private static volatile EmCustomScrollCallbackManager sInstance;
    private EmEventPassListener passListener;

    public static EmCustomScrollCallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (EmCustomScrollCallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new EmCustomScrollCallbackManager();
                }
            }
        }
        return sInstance;
    }

    public void eventPass(boolean pass) {
        if (passListener != null) {
            passListener.eventPass(pass);
        }
    }

    public void setOnEventPassListener(EmEventPassListener listener) {
        passListener = listener;
    }


}
