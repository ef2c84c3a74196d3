/*
 * Re-exports the SDK's banner layout resource ID into this package.
 */
package com.ms.banner;

public final class R$layout {
    public static final int ms_banner = com.yd.mob.sdk.R.layout.ms_banner;
}
