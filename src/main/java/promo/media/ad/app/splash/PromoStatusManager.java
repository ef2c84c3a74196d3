package promo.media.ad.app.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * The splash ad of SplashActivity, fetched and shown in its container through GDT directly.
 * GDT answers through the activity's SplashADListener (onNoAD when there is no ad), which opens
 * the launch gate.
 */
public class PromoStatusManager {

    private static volatile PromoStatusManager instance;

    public static PromoStatusManager getInstance() {
        if (instance == null) {
            synchronized (PromoStatusManager.class) {
                if (instance == null) {
                    instance = new PromoStatusManager();
                }
            }
        }
        return instance;
    }

    public void showSplashAd(Activity activity, FrameLayout container, SplashADListener listener) {
        new SplashAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", listener, 0).fetchAndShowIn(container);
    }
}
