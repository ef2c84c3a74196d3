/*
 * Adapts the ad library's unified banner view to the SDK's banner adapter. load registers the
 * class under a network key only when the library class can be loaded. handle checks the config,
 * reports one requested ad, creates the banner with a listener and starts loading. The listener
 * turns library events into SDK reports and base-class calls: receipt reports a display and hands
 * over the view, exposure and clicks are reported, and a no-ad result goes through disposeError.
 * The banner field is kept so destroy can release it.
 */
package com.yd.gdt;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewBannerAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

public class GdtBannerAdapter extends AdViewBannerAdapter {

  private UnifiedBannerView banner;

  /**
   * Class.forName throws when the library is missing, and the empty catch then leaves the adapter
   * unregistered; the key joins a fixed prefix with networkType(), here 1.
   */
  public static void load(AdViewAdRegistry registry) {
    try {
      if (Class.forName("com.qq.e.ads.banner2.UnifiedBannerView") != null) {
        registry.registerClass("广点通_" + networkType(),
            GdtBannerAdapter.class);
      }
    } catch (ClassNotFoundException ignored) {

    }
  }

  @Override
  public void destroy() {
    super.destroy();
    if (banner != null) {
      banner.destroy();
    }
  }

  @Override
  public void disposeError(YdError error) {
    LogcatUtil.e("YdSDK-GDT-Banner", error.toString());
    // Error codes get a "201" prefix, so library code 5004 is reported as "2015004"; after a
    // timeout only this report is made and onFailed is skipped.
    ReportHelper.getInstance()
        .reportError(key, uuid, ration, "201" + error.getCode(), error.getMsg());
    if (isTimeout) {
      return;
    }
    onFailed();
  }

  @Override
  public void handle() {
    if (!isConfigDataReady()) {
      return;
    }
    ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
    banner = new UnifiedBannerView(activityRef.get(), adPlace.appId, adPlace.adPlaceId,
        new UnifiedBannerADListener() {
          @Override
          public void onADReceive() {
            LogcatUtil.d("YdSDK-GDT-Banner", "onADReceive");
            // Ads arriving after the timeout are neither reported as displayed nor delivered.
            if (isTimeout) {
              return;
            }
            ReportHelper.getInstance().reportDisplay(key, uuid, ration);
            if (banner != null) {
              onYdAdSuccess(banner);
            }
          }

          @Override
          public void onADClosed() {
            LogcatUtil.d("YdSDK-GDT-Banner", "onADClosed");
            if (listener == null) {
              return;
            }
            listener.onClosed();
          }

          @Override
          public void onADExposure() {
            LogcatUtil.d("YdSDK-GDT-Banner", "onADExposure");
            ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
          }

          @Override
          public void onADClicked() {
            LogcatUtil.d("YdSDK-GDT-Banner", "onADClicked");
            // The click is reported first, then forwarded to the base class with an empty
            // argument.
            ReportHelper.getInstance().reportClick(key, uuid, ration);
            onYdAdClick("");
          }

          @Override
          public void onADLeftApplication() {
            LogcatUtil.d("YdSDK-GDT-Banner", "onADLeftApplication");
          }

          @Override
          public void onNoAD(AdError adError) {
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
          }

          @Override
          public void onADOpenOverlay() {
            LogcatUtil.d("YdSDK-GDT-Banner", "onADOpenOverlay");
          }

          @Override
          public void onADCloseOverlay() {
            LogcatUtil.d("YdSDK-GDT-Banner", "onADCloseOverlay");
          }
        });
    banner.setRefresh(0);
    banner.loadAD();
  }


  private static int networkType() {
    return 1;
  }
}
