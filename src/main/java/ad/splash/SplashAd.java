/*
 * Splash ad entry point whose only constructor passes its arguments unchanged to BaseSplashAd, so
 * all its behaviour comes from that class.
 */
package ad.splash;

import android.app.Activity;
import android.support.annotation.NonNull;

import ad.listener.AdListener;

import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * 开屏广告
 */
public class SplashAd extends BaseSplashAd {

    public SplashAd(Activity activity, @NonNull JadPlacementParams jadPlacementParams, AdListener adSplashListener) {
        super(activity, jadPlacementParams, adSplashListener);
    }
}
