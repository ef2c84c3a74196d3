/*
 * Empty abstract BaseAd subtype that GdtRewardVideoAd extends; it adds no members.
 */
package com.yd.sdk.core.reward.gdt;

import com.yd.sdk.core.base.BaseAd;

public abstract class GdtRewardVideoBase extends BaseAd {
}
