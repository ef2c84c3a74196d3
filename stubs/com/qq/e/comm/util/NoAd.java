// Stand-in for the GDT (Tencent) ad SDK: posts the stand-in's "no ad" answer on the main thread, as the SDK answers a request nothing fills.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoAd {
    private NoAd() {
    }

    public interface Answer {
        void noAd(AdError error);
    }

    public static void post(final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.noAd(AdError.noAd());
            }
        });
    }
}
