package com.yd.base.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    @Deprecated
    public static final String APPLICATION_ID = "com.yd.base.base";
    public static final String LIBRARY_PACKAGE_NAME = "com.yd.base.base";
    public static final String BUILD_TYPE = "debug";
    // Field from default config.
    public static final String VERSION_NAME = "1.0";  // 1.0
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
}
