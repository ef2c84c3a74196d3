/*
 * Empty abstract BaseAd subtype that KsRewardVideoWrapper extends; it adds no members.
 */
package com.yd.sdk.core.reward.ks;

import com.yd.sdk.core.base.BaseAd;

public abstract class KsRewardVideoBase extends BaseAd {
}
