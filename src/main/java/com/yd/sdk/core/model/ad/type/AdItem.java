/*
 * Common view of an ad candidate: weight, ad type and platform.
 */
package com.yd.sdk.core.model.ad.type;

public interface AdItem {

    double getWeight();

    AdType getAdType();

    PlatformType getPlatform();

}
