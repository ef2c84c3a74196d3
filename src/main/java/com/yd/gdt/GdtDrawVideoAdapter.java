/*
 * Loads native video ads from the ad library and shows them as full-screen draw video views.
 * handle reports the requested count, creates the native ad manager with this class as its
 * listener and asks for adCount ads; onADLoaded or onNoAD answers. Each loaded ad is inflated into
 * a layout, bound to its container and download button, and given event and media listeners that
 * report exposures, clicks and errors back through this adapter. adDataList keeps the loaded ads
 * so resume and destroy reach each of them.
 */
package com.yd.gdt;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewDrawVideoAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.mob.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class GdtDrawVideoAdapter extends AdViewDrawVideoAdapter implements NativeADUnifiedListener {

  private NativeUnifiedAD mAdManager;
  /**
   * Null until handle creates it empty; each loaded batch replaces its contents, and resume and
   * destroy check it for null.
   */
  private List<NativeUnifiedADData> adDataList;
  private static final String TAG = GdtDrawVideoAdapter.class.getSimpleName();

  /**
   * Registers only when the native ad class loads; a missing class is ignored, and networkType()
   * supplies 12 for the key.
   */
  public static void load(AdViewAdRegistry registry) {
    try {
      if (Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD") != null) {
        registry.registerClass("广点通_" + networkType(),
            GdtDrawVideoAdapter.class);
      }
    } catch (ClassNotFoundException ignored) {

    }
  }

  @Override
  public void destroy() {
    super.destroy();
    if (adDataList != null) {
      for (NativeUnifiedADData ad : adDataList) {
        ad.destroy();
      }
    }
  }

  @Override
  public void disposeError(YdError error) {
    // Failures go straight to the listener's onAdFailed rather than a base-class call, and there
    // is no timeout check, so late errors are still delivered.
    LogcatUtil.e("native-error-gdt == " + new YdError(error.getCode(), error.getMsg()));
    ReportHelper.getInstance()
        .reportError(key, uuid, ration, "201" + error.getCode(), error.getMsg());
    if (this.listener != null) {
      this.listener.onAdFailed(error);
    }
  }

  @Override
  public void handle() {
    if (!isConfigDataReady()) {
      return;
    }
    // The request report uses adCount, the same number later passed to loadData.
    ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);
    adDataList = new ArrayList<>();

    // Without adPlace no manager is created and no ads are requested.
    if (adPlace != null) {
      mAdManager =
          new NativeUnifiedAD(activityRef.get(), adPlace.appId, adPlace.adPlaceId, this);
      mAdManager.setMaxVideoDuration(15);
      mAdManager.setVideoADContainerRender(1);
      mAdManager.setVideoPlayPolicy(2);
      mAdManager.loadData(adCount);
      mAdManager.setBrowserType(BrowserType.Inner);
    }
  }

  public void reportClick() {
    // With no listener set the click is neither forwarded nor reported, because the report follows
    // the listener check.
    if (listener == null) {
      return;
    }
    listener.onAdClick("");
    ReportHelper.getInstance().reportClick(key, uuid, ration);
  }

  public void reportExposure() {
    ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
  }

  @Override
  public void onADLoaded(List<NativeUnifiedADData> list) {
    // Results after a timeout are dropped without any report.
    if (isTimeout) {
      return;
    }
    // A null or empty batch becomes error 110 via disposeError, so it is reported as "201110".
    if (list == null || list.size() == 0) {
      disposeError(new YdError(110, "ad is null!"));
      return;
    }
    ReportHelper.getInstance().reportDisplay(key, uuid, ration);
    // The stored list is replaced by this batch so resume and destroy act on the current ads.
    if (adDataList != null) {
      adDataList.clear();
      adDataList.addAll(list);
    }
    List<View> successList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      // Views are built in list order; ads for which no view could be built are skipped.
      View adView = buildView(null, list.get(i));
      if (adView != null) {
        successList.add(adView);
      }
    }
    // Example: three ads where one view fails to build give the listener two views, and the
    // container shows the first of those. If none builds, only the listener hears of it; nothing
    // is reported.
    if (successList.size() != 0) {
      if (listener != null) {
        listener.onAdViewLoaded(successList);
      }
      if (container != null) {
        container.removeAllViews();
        // The first view fills the container in both directions.
        container.addView(successList.get(0), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
      onYdAdSuccess();
    } else {
      if (listener != null) {
        listener.onAdFailed(new YdError("视图渲染失败"));
      }
    }
  }

  @Override
  public void onNoAD(AdError adError) {
    disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
  }

  /**
   * Returns null for a null ad or when no live activity is available to inflate the layout.
   * onADLoaded always passes null for convertView, so each ad gets a fresh layout whose views are
   * cached in a ViewHolder tag.
   */
  private View buildView(View convertView, NativeUnifiedADData ad) {
    if (ad == null) {
      return null;
    }
    View view = convertView;
    ViewHolder holder;
    if (activityRef != null && activityRef.get() != null && view == null) {
      view =
          LayoutInflater.from(activityRef.get()).inflate(R.layout.gdt_draw_video_layout, null,
              false);
      holder = new ViewHolder();
      holder.mediaView = view.findViewById(R.id.gdt_media_view);
      holder.adInfoContainer = view.findViewById(R.id.ad_info_container);
      holder.name = view.findViewById(R.id.text_title);
      holder.desc = view.findViewById(R.id.text_desc);
      holder.download = view.findViewById(R.id.btn_download);
      holder.container = view.findViewById(R.id.native_ad_container);
      view.setTag(holder);
    }

    // Only title and description are filled, and the download button is the sole view registered
    // as clickable with the ad.
    if (view != null && view.getTag() instanceof ViewHolder) {
      holder = (ViewHolder) view.getTag();
      holder.name.setText(ad.getTitle());
      holder.desc.setText(ad.getDesc());
      List<View> clickableViews = new ArrayList<>();
      clickableViews.add(holder.download);
      ad.bindAdToView(activityRef.get(), holder.container, null, clickableViews);
      setAdListener(holder, ad);
    }
    return view;
  }

  /**
   * Attaches per-ad listeners: exposure and click go to reportExposure and reportClick, ad and
   * video errors to disposeError.
   */
  private void setAdListener(ViewHolder holder, NativeUnifiedADData ad) {
    if (holder == null || ad == null) {
      return;
    }
    ad.setNativeAdEventListener(new NativeADEventListener() {
      @Override
      public void onADExposed() {
        Log.d(TAG, "onADExposed: " + ad.getTitle());
        reportExposure();
      }

      @Override
      public void onADClicked() {
        Log.d(TAG, "onADClicked: " + ad.getTitle());
        reportClick();
      }

      @Override
      public void onADError(AdError adError) {
        Log.d(TAG,
            "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError
                .getErrorMsg());
        disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
      }

      @Override
      public void onADStatusChanged() {

      }
    });

    // Video plays automatically with sound and a cover image, without progress bar or user
    // controls, with the detail page enabled.
    VideoOption.Builder builder = new VideoOption.Builder();
    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
    builder.setAutoPlayMuted(false);
    builder.setDetailPageMuted(false);
    builder.setNeedCoverImage(true);
    builder.setNeedProgressBar(false);
    builder.setEnableDetailPage(true);
    builder.setEnableUserControl(false);
    VideoOption option = builder.build();
    ad.bindMediaView(holder.mediaView, option, new NativeADMediaListener() {
      @Override
      public void onVideoInit() {
        Log.d(TAG, "onVideoInit: ");
      }

      @Override
      public void onVideoLoading() {
        Log.d(TAG, "onVideoLoading: ");
      }

      @Override
      public void onVideoReady() {
        Log.d(TAG, "onVideoReady ");
      }

      @Override
      public void onVideoLoaded(int i) {
        Log.d(TAG, "onVideoLoaded: ");
      }

      // Video start is when the listener is told the ad is showing.
      @Override
      public void onVideoStart() {
        Log.d(TAG, "onVideoStart ");
        if (listener == null) {
          return;
        }
        listener.onAdShow();
      }

      @Override
      public void onVideoPause() {
        Log.d(TAG, "onVideoPause: ");
      }

      @Override
      public void onVideoResume() {
        Log.d(TAG, "onVideoResume: ");
      }

      @Override
      public void onVideoCompleted() {
        Log.d(TAG, "onVideoCompleted: ");
      }

      @Override
      public void onVideoError(AdError adError) {
        Log.d(TAG, "onVideoError: ");
        disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
      }

      @Override
      public void onVideoStop() {
        Log.d(TAG, "onVideoStop");
      }

      @Override
      public void onVideoClicked() {
        // Video clicks go to the base class, separately from the ad-level click handled by
        // reportClick.
        Log.d(TAG, "onVideoClicked");
        onYdAdClick("");
      }
    });

  }

  @Override
  public void resume() {
    // Forwards resume to every loaded ad; nothing happens before handle has created the list.
    if (adDataList != null) {
      for (NativeUnifiedADData ad : adDataList) {
        ad.resume();
      }
    }
  }

  @Override
  public void requestTimeout() {
    // The timeout is recorded only when ration is set, using the same "201" prefix as
    // disposeError.
    if (ration != null) {
      ReportHelper.getInstance()
          .reportError(key, uuid, ration, "2017423", "拉取广告时间超时");
    }
  }

  /**
   * Caches the views found in one inflated layout; stored as the layout's tag so buildView can
   * bind an ad to it.
   */
  public static class ViewHolder {

    public MediaView mediaView;
    public RelativeLayout adInfoContainer;
    public TextView name;
    public TextView desc;
    public Button download;
    public ImageView logo;
    public NativeAdContainer container;

    private ViewHolder() {
    }
  }

  private static int networkType() {
    return 12;
  }
}
