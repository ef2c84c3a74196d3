package com.yd.sdk.core.ad.data.config.model;

/**
 * Source of an ad, named as in PlatformType.
 */
public enum AdSourceType {
    S2S, GDT, CSJ, KS, JZT, CUSTOM
}
