/*
 * One shared registry, filled once by loadAdapters when getInstance first builds it. Adapters add
 * their key-to-class pairs through registerClass, and lookups read them back with getAdapterClass.
 * Loading uses reflection over a fixed list of class names, so a class that fails is logged and
 * skipped without stopping the rest.
 */
package com.yd.base.adapter;

import android.content.Context;

import com.yd.config.utils.LogcatUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps "<network>_<ad type>" (e.g. "广点通_3", "s2s_2") to an adapter class. On first use it calls
 * the static load(AdViewAdRegistry[, Context...]) of every adapter in the SDK; an adapter whose
 * network SDK is absent does not register itself.
 */
public class AdViewAdRegistry {

    private static final String[] ADAPTERS = {
            "com.yd.tt.TtBannerAdapter", "com.yd.tt.TtInterstitialAdapter", "com.yd.tt.TtNativeAdapter",
            "com.yd.tt.TtVideoAdapter", "com.yd.tt.TtSpreadAdapter", "com.yd.tt.TtTemplateAdapter",
            "com.yd.tt.TtDrawVideoAdapter", "com.yd.tt.TtFullVideoAdapter",
            "com.yd.gdt.GdtBannerAdapter", "com.yd.gdt.GdtInterstitialAdapter", "com.yd.gdt.GdtNativeAdapter",
            "com.yd.gdt.GdtVideoAdapter", "com.yd.gdt.GdtSpreadAdapter", "com.yd.gdt.GdtTemplateAdapter",
            "com.yd.gdt.GdtDrawVideoAdapter", "com.yd.gdt.GdtScreenAdapter",
            "com.yd.ks.KSNativeAdapter", "com.yd.ks.KSVideoAdapter", "com.yd.ks.KSSpreadAdapter",
            "com.yd.ks.KSDrawVideoAdapter", "com.yd.ks.KSVideoContentAdpter",
            "com.yd.jd.JDNativeAdapter", "com.yd.jd.JDSpreadAdapter",
            "com.yd.s2s.S2SNativeAdapter", "com.yd.s2s.S2SInterstitialAdapter", "com.yd.s2s.S2SDrawVideoAdpter"};

    private static AdViewAdRegistry instance;

    private final Map<String, Class<? extends AdViewAdapter>> adapters = new HashMap<>();

    /**
     * The map is filled inside this synchronized method, so no caller gets the instance before
     * loading ends.
     */
    public static synchronized AdViewAdRegistry getInstance() {
        if (instance == null) {
            instance = new AdViewAdRegistry();
            instance.loadAdapters();
        }
        return instance;
    }

    public void registerClass(String key, Class<? extends AdViewAdapter> adapterClass) {
        adapters.put(key, adapterClass);
    }

    public Class<? extends AdViewAdapter> getAdapterClass(String key) {
        return adapters.get(key);
    }

    private void loadAdapters() {
        for (String name : ADAPTERS) {
            try {
                for (Method method : Class.forName(name).getMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    // getMethods lists only public methods, inherited ones included. The first one
                    // named load whose first parameter is this registry is taken.
                    if ("load".equals(method.getName()) && types.length > 0 && types[0] == AdViewAdRegistry.class) {
                        if (types.length == 1) {
                            method.invoke(null, this);
                        } else {
                            // Any longer load form is treated as load(registry, Context...) and
                            // handed an empty Context array.
                            method.invoke(null, this, new Context[0]);
                        }
                        // Only one load runs per adapter class.
                        break;
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable covers ClassNotFoundException, linkage errors such as
                // NoClassDefFoundError from an absent network SDK, and exceptions thrown inside
                // load.
                LogcatUtil.e("YdSDK-Registry", name + " not loaded: " + e);
            }
        }
    }
}
