/*
 * Maps each ad type and platform to an adapter class and creates a new adapter for each lookup.
 * initAdapters builds the map once, only for reward video. It probes each third-party SDK by
 * calling its version API, and registers that platform only when the call succeeds, while S2S is
 * always registered. Lookups before initAdapters find nothing and return null. CUSTOM items skip
 * the map and use the class given to setAdapterClass, so that call must come first for them.
 */
package com.yd.sdk.core.registry;

import android.text.TextUtils;

import com.bun.miitmdid.content.SystemParamters;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.status.SDKStatus;
import com.yd.api.channel.YdRewardvideoAdapter;
import com.yd.sdk.core.base.AdAdapter;
import com.yd.sdk.core.model.ad.type.AdItem;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad.type.PlatformType;
import com.yd.sdk.core.registry.csj.CsjRewardVideoAd;
import com.yd.sdk.core.reward.custom.CustomRewardVideoAd;
import com.yd.sdk.core.reward.gdt.GdtRewardVideoAd;
import com.yd.sdk.core.reward.ks.KsRewardVideoWrapper;
import com.yd.sdk.core.reward.RewardVideoAd;
import com.yd.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Advertiser docking on-demand loading
 *
 */
public final class AdRegistry {

    /**
     * Written only by initAdapters; a repeat call replaces the REWARD_VIDEO entry with a freshly
     * built map.
     */
    private static final Map<AdType, Map<PlatformType, Class<? extends AdAdapter>>> adapters = new HashMap<>();

    /**
     * Passed as-is to each CustomRewardVideoAd; stays null if setAdapterClass was never called.
     */
    private static Class<? extends YdRewardvideoAdapter> adapterClass;

    public static void setAdapterClass(Class<? extends YdRewardvideoAdapter> adapterClass) {
        AdRegistry.adapterClass = adapterClass;
    }

    public static void initAdapters() {
        Map<PlatformType, Class<? extends AdAdapter>> adapterMap = new HashMap<>();

        // Catching Throwable rather than Exception also catches errors raised when a library's
        // classes cannot be loaded, so a missing SDK only skips its step.
        try {
            logVersion("OAID","1.0.25",SystemParamters.getIns().getSdkVname());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            String sdkVersion = SDKStatus.getIntegrationSDKVersion();
            logVersion("GDT","4.332.1202",sdkVersion);
            // Registration follows the version call, so a platform whose SDK call throws is left
            // out of the map.
            adapterMap.put(PlatformType.GDT, GdtRewardVideoAd.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
            logVersion("CSJ","3.5.0.0",sdkVersion);
            adapterMap.put(PlatformType.CSJ, CsjRewardVideoAd.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            String sdkVersion = KsAdSDK.getSDKVersion();
            logVersion("KS","3.3.8",sdkVersion);
            adapterMap.put(PlatformType.KS, KsRewardVideoWrapper.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // S2S is outside any try block and is registered on every call.
        adapterMap.put(PlatformType.S2S, RewardVideoAd.class);
        adapters.put(AdType.REWARD_VIDEO, adapterMap);
        Logger.logLong("YdSDK-INIT", adapters.toString());
    }

    /**
     * Logs the version string reported by the SDK.
     */
    private static void  logVersion(String sdk,String expectVersion,String actualVersion){
        Logger.logLong("YdSDK-INIT", sdk + " version:" + actualVersion);
        if (TextUtils.equals(expectVersion,actualVersion)){
        }else {
        }
    }

    /**
     * Always looks up the S2S platform for the given type.
     */
    public static AdAdapter getAdapter(AdType adType) {
        return findAdapter(adType, PlatformType.S2S);
    }

    public static AdAdapter getAdapterFor(AdItem adItem) {
        PlatformType platform = adItem.getPlatform();

        // CUSTOM items bypass the map and get a new adapter built from adapterClass on every call.
        if (platform == PlatformType.CUSTOM) {
            return new CustomRewardVideoAd(adapterClass);
        }

        return findAdapter(adItem.getAdType(), adItem.getPlatform());
    }

    /**
     * Scans both map levels, comparing keys by identity, which works because they are enum
     * constants. It returns a new instance made through the class's no-argument constructor, or
     * null when the type or platform is absent or construction fails. For example, REWARD_VIDEO
     * with KS gives null when KsAdSDK.getSDKVersion threw during init.
     */
    private static AdAdapter findAdapter(AdType adType, PlatformType platformType) {
        if (adapters == null) {
            return null;
        }

        for (Map.Entry<AdType, Map<PlatformType, Class<? extends AdAdapter>>> entry : adapters.entrySet()) {
            if (entry.getKey() == adType) {
                for (Map.Entry<PlatformType, Class<? extends AdAdapter>> pointEntry : entry.getValue().entrySet()) {
                    if (pointEntry.getKey() == platformType) {
                        Class<? extends AdAdapter> target = pointEntry.getValue();
                        try {
                            return target.newInstance();
                        } catch (IllegalAccessException | InstantiationException e) {
                            //ignore
                        }
                        // A map key occurs once, so stopping after the first match skips only the
                        // rest of the scan.
                        break;
                    }
                }
                break;
            }
        }

        return null;
    }
}
