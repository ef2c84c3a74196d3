/*
 * Holds one EventAd per loaded event task and forwards click, display, page-open and URL-override
 * calls to it. loadEventTask must run first: until it assigns the field, every other method checks
 * for null and does nothing.
 */
package com.yd.api.Manager;

import android.support.annotation.Keep;

import com.yd.api.YdEvent;
import com.yd.event.EventAdImpl;
import com.yd.event.ad.EventAd;
import com.yd.sdk.SdkConfig;

@Keep
public class YdEventManager implements YdEvent {


    private EventAd mananger;


    @Override
    public void loadEventTask(String adTaskId, String vuid, EventListener listener) {
        // Exceptions from construction or load are printed and swallowed, so the caller gets no
        // error; if only load throws, the new instance is still kept.
        try {

            mananger = new EventAdImpl(adTaskId,vuid,listener);
            mananger.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportClick() {
        if (mananger != null) {
            mananger.reportClick();
        }
    }

    @Override
    public void reportDisplay() {
        if (mananger != null) {
            mananger.reportClose();
        }

    }

    @Override
    public void show() {
        if (mananger != null) {
            mananger.openPage();
        }

    }

    @Override
    public void setValue(String env) {
        // The override is applied only when SdkConfig.isDebug is true; in any other build the call
        // has no effect.
        if (SdkConfig.isDebug) {
            if (mananger != null) {
                mananger.setOverrideUrl(env);
            }
        }


    }


}
