package ads.sdk.api.core.promo;

/**
 * A view with an ads-on/off switch, told through PromoManager when an ad entry has loaded.
 */
public interface PromoStatusManager {
    void isShowAd(boolean isShow);
}
