/*
 * Starts a reward video load by wrapping the caller's parameters and listener in a
 * RewardVideoLoader, keeping it as the current AdLifecycle and starting it; destroy stops the
 * loader stored there.
 */
package com.yd.api.Manager;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.yd.api.YdAd;
import com.yd.api.parm.RewardVideoParm;
import com.yd.sdk.core.spi.AdLifecycle;
import com.yd.sdk.core.spi.reward.loader.RewardVideoLoader;

@Keep
public class YdAdManager implements YdAd {

    public AdLifecycle mananger;

    /**
     * 加载广告
     */

    @Override
    public void loadRewardVideoAd(@NonNull RewardVideoParm parm, @NonNull RewardVideoAdListener listener) {
        mananger = new RewardVideoLoader(parm, listener);
        mananger.start();
    }



    /**
     * 摧毁sdk释放对象
     */
    @Override
    public void destroy() {
        // Each load replaces the held loader, so destroy stops only the most recently started one,
        // and it does nothing if no load has happened.
        if (mananger!= null) {
            mananger.stop();
        }
    }


}
