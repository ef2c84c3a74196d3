package ads.sdk.api.core.promo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads-on/off switch: the ad entries (the partner entry, the promo banner) report here that
 * they have loaded, and each registered view is told through isShowAd.
 */
public class PromoManager {

    private static volatile PromoManager instance;

    private final List<PromoStatusManager> listeners = new ArrayList<>();

    public static PromoManager getInstance() {
        if (instance == null) {
            synchronized (PromoManager.class) {
                if (instance == null) {
                    instance = new PromoManager();
                }
            }
        }
        return instance;
    }

    public void addListener(PromoStatusManager listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PromoStatusManager listener) {
        listeners.remove(listener);
    }

    public void setLoaded(boolean loaded) {
        for (PromoStatusManager listener : new ArrayList<>(listeners)) {
            listener.isShowAd(loaded);
        }
    }
}
