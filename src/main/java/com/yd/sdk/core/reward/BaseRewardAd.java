/*
 * Abstract reward-ad base that only inherits BaseAd behaviour.
 */
package com.yd.sdk.core.reward;

import com.yd.sdk.core.base.BaseAd;

public abstract class BaseRewardAd extends BaseAd {

}
