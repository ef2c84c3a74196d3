/*
 * Adapts the ad library's unified interstitial ad to the SDK's interstitial adapter. handle checks
 * the config, reports one request, creates the ad with a listener and loads it; onADReceive marks
 * it ready and signals success, after which showInterstitialAd displays it. Exposure, click and
 * close callbacks are reported or forwarded to the listener, and no-ad results go through
 * disposeError.
 */
package com.yd.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewInterstitialAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

public class GdtInterstitialAdapter extends AdViewInterstitialAdapter {

  private UnifiedInterstitialAD iad;

  /**
   * A missing library class prints a stack trace and skips registration; networkType() gives 2 for
   * the key.
   */
  public static void load(AdViewAdRegistry registry) {
    try {
      if (Class.forName("com.qq.e.ads.interstitial2.UnifiedInterstitialAD") != null) {
        registry.registerClass("广点通_" + networkType(),
            GdtInterstitialAdapter.class);
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    // Clearing iad makes any later showInterstitialAd skip the show and leave the ready flag as it
    // is.
    if (iad != null) {
      iad.destroy();
      iad = null;
    }
  }

  @Override
  public void disposeError(YdError error) {
    LogcatUtil.e("interstitial-error-gdt ==== " + error.toString());
    // Each failure is reported with the "201" prefix and passed to onFailed, with no timeout
    // check.
    ReportHelper.getInstance()
        .reportError(key, uuid, ration, "201" + error.getCode(), error.getMsg());
    onFailed();
  }

  @Override
  public void handle() {
    if (!isConfigDataReady()) {
      return;
    }
    ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);

    iad = new UnifiedInterstitialAD(activityRef.get(), adPlace.appId, adPlace.adPlaceId,
        new UnifiedInterstitialADListener() {
          @Override
          public void onADReceive() {
            // isIntersReady stays true until showInterstitialAd runs with a live iad.
            isIntersReady = true;
            ReportHelper.getInstance().reportDisplay(key, uuid, ration);
            onYdAdSuccess();
          }

          @Override
          public void onVideoCached() {

          }

          @Override
          public void onNoAD(AdError adError) {
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
          }

          @Override
          public void onADOpened() {

          }

          @Override
          public void onADExposure() {
            // Exposure is reported even when no listener is set; only the display notice depends
            // on it.
            ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
            if (listener == null) {
              return;
            }
            listener.onAdDisplay();
          }

          @Override
          public void onADClicked() {
            ReportHelper.getInstance().reportClick(key, uuid, ration);
            onYdAdClick("");
          }

          @Override
          public void onADLeftApplication() {

          }

          @Override
          public void onADClosed() {
            if (listener == null) {
              return;
            }
            listener.onAdClosed();
          }
        });
    iad.loadAD();
  }

  @Override
  public void showInterstitialAd() {
    super.showInterstitialAd();
    // The ready flag is cleared only when the ad was actually shown.
    if (iad != null) {
      iad.show();
      isIntersReady = false;
    }
  }

  private static int networkType() {
    return 2;
  }
}
