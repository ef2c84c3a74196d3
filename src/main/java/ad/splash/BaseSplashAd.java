/*
 * Wraps a splash ad: it marks the placement params with the SPLASH type value and hands them, with
 * the activity and listener, to a SplashAdImpl. Showing and destroying are forwarded to that
 * delegate.
 */
package ad.splash;

import android.app.Activity;
import android.support.annotation.NonNull;

import ad.impl.SplashAdImpl;
import ad.listener.AdListener;
import ad.util.AdLog;

import com.jd.ad.sdk.jad_jt.jad_an;
import com.jd.ad.sdk.work.JadPlacementParams;

@Deprecated
public class BaseSplashAd {

    public SplashAdImpl adDelegate;

    public BaseSplashAd(Activity activity, @NonNull JadPlacementParams jadPlacementParams, AdListener adSplashListener) {
        // Null params only log an error, and SplashAdImpl is still built with null params.
        if (jadPlacementParams != null) {
            jadPlacementParams.i(jad_an.jad_bo.SPLASH.a());
        } else {
            AdLog.error("参数不合法 JadPlacementParams 为空了");
        }
        adDelegate = new SplashAdImpl(activity, jadPlacementParams, adSplashListener);
    }

    public void showAd() {
        if (adDelegate != null) {
            adDelegate.show();
        }
    }

    /**
     * 销毁广告对象
     */
    public void destroyAd() {
        if (adDelegate != null) {
            adDelegate.destroy();
        }
    }
}
