// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): its splash implementation; showing answers onAdLoadFailed with "no ad" on the main thread.
package ad.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jd.ad.sdk.model.error.JadError;
import com.jd.ad.sdk.work.JadPlacementParams;

import ad.listener.AdListener;

public class SplashAdImpl {
    private final AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAdImpl(Activity activity, JadPlacementParams params, AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(JadError.NO_AD, "no ad");
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
