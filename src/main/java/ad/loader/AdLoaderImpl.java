/*
 * Sends ad requests over HTTP and turns the replies into ad objects or error callbacks. Each load
 * resolves the URL for the placement, builds the body from the slot, takes the timeout from the
 * SDK config and gives the request a listener before starting it. Native loads use an inline
 * listener; express loads use ExpressLoadCallback. The outcomes go to EventReporter, tagged with
 * the slot id and the numeric slot id from PlacementStore, and replies and network failures also
 * report elapsed time. A shared instance is exposed through SingletonHolder.
 */
package ad.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import ad.base.api.NativeAd;
import ad.base.api.NativeAdCallback;
import ad.config.ConfigManager;
import ad.config.SettingsStore;
import ad.express.ExpressSlot;
import ad.feed.DoubleImageNativeAd;
import ad.feed.FeedNativeAd;
import ad.feed.ImageNativeAd;
import ad.feed.ThreeImageNativeAd;
import ad.log.LogBuilder;
import ad.model.AdResponse;
import ad.model.SdkConfig;
import ad.nativead.NativeSlot;
import ad.nativead.error.AdErrorFactory;
import ad.net.ByteBody;
import ad.net.Headers;
import ad.net.HttpClient;
import ad.net.NetResponse;
import ad.net.RequestFactory;
import ad.placement.PlacementStore;
import ad.report.EventReporter;
import ad.util.AppContext;
import ad.util.HeaderFactory;
import ad.util.ThreadUtils;

import com.jd.ad.sdk.jad_fo.jad_ly;
import com.jd.ad.sdk.jad_jt.jad_an;
import com.jd.ad.sdk.jad_mv.jad_cp;

public class AdLoaderImpl implements AdLoader {

    /**
     * The result arrives later through the callback. This method returns once the request has been
     * started, and setup failures before that point are handled by the outer catch.
     */
    @Override
    public void loadNativeAd(Context context, @NonNull NativeSlot adSlot, @NonNull NativeAdCallback callback, String slotId, jad_an.jad_bo adType) {
        try {
            new StringBuilder().append("loadNativeAd jadSlot=").append(adSlot).toString();
            // A null context falls back to the app-wide context from AppContext.
            Context application = context != null ? context.getApplicationContext() : AppContext.get();
            // This is looked up once here so the listener can tag each report with the same
            // numeric slot id.
            int adSlotId = PlacementStore.getAdSlotId(adSlot.getPlacementId());
            String url = RequestFactory.getUrl(adSlot.getPlacementId());
            // If no URL is configured for the placement, the load ends with code 20007 before any
            // request is built. The failure is reported, and the callback gets a null ad.
            if (TextUtils.isEmpty(url)) {
                EventReporter.reportError(slotId, EventReporter.TYPE_REQUEST_ERROR, 20007, "url is null");
                callback.nativeAdDidFail(null, AdErrorFactory.create(20007, "url is null"));
                return;
            }
            SdkConfig sdkProperties = ConfigManager.getConfig();
            byte[] params = RequestFactory.buildNativeBody(application, adSlot, slotId);
            // Both listener methods subtract this send time to report the round-trip duration in
            // milliseconds.
            long start = System.currentTimeMillis();
            jad_ly.b_2 listener = new jad_ly.b_2() {
                @Override
                public void a(NetResponse response) {
                    String msg;
                    long duration = System.currentTimeMillis() - start;
                    try {
                        // A non-200 HTTP status fails the load with that status as the code. The
                        // body, if present, is read only to build the report message.
                        if (response.getCode() != 200) {
                            callback.nativeAdDidFail(null, AdErrorFactory.create(response.getCode(), "error code: " + response.getCode()));
                            if (response.getBody() != null) {
                                msg = response.getBody().string();
                            } else {
                                msg = "";
                            }
                            new StringBuilder().append("loadNativeAd error code::").append(response.getCode()).append(",msg=")
                                    .append(msg).toString();
                            EventReporter.reportEvent(slotId, EventReporter.TYPE_RESPONSE_ERROR, response.getCode(), msg, adSlotId);
                            EventReporter.reportEvent(slotId, EventReporter.TYPE_DURATION, response.getCode(), duration + "", adSlotId);
                            return;
                        }
                        // Status 200 only means the transport worked; AdResponse carries its own
                        // code, and only 0 counts as a filled ad. The duration event here records
                        // the parsed code rather than the HTTP status.
                        AdResponse adResponse = AdResponse.parse(response.getBody().string());
                        EventReporter.reportEvent(slotId, EventReporter.TYPE_DURATION, adResponse.getCode(), duration + "", adSlotId);
                        if (adResponse.getCode() != 0) {
                            EventReporter.reportEvent(slotId, EventReporter.TYPE_RESPONSE_ERROR, adResponse.getCode(), adResponse.getMessage(), adSlotId);
                            callback.nativeAdDidFail(null, AdErrorFactory.create(adResponse.getCode(), adResponse.getMessage()));
                            return;
                        }
                        // 按广告类型的序号创建对应的原生广告对象
                        NativeAd result = null;
                        // Ordinals 1, 2, 4 and 5 select the feed, image, double-image and
                        // three-image classes. Any other ordinal leaves result null, and
                        // nativeAdDidLoad then receives null.
                        switch (adType.ordinal()) {
                            case 1: {
                                result = new FeedNativeAd(adResponse, adSlot, slotId);
                                break;
                            }
                            case 2: {
                                result = new ImageNativeAd(adResponse, adSlot, slotId);
                                break;
                            }
                            case 4: {
                                result = new DoubleImageNativeAd(adResponse, adSlot, slotId);
                                break;
                            }
                            case 5: {
                                result = new ThreeImageNativeAd(adResponse, adSlot, slotId);
                                break;
                            }
                            default:
                                break;
                        }
                        // The value is copied into an effectively final local because result is
                        // reassigned above and the anonymous Runnable cannot capture it.
                        NativeAd finalParseResponse = result;
                        // Success is posted to the UI thread. The failure paths in this listener
                        // call the callback directly on the thread that runs the listener.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.nativeAdDidLoad(finalParseResponse);
                            }
                        });
                        // Load-success tracking runs right after posting, so it may run before the
                        // callback has executed on the UI thread.
                        AdLoaderImpl.this.trackLoadSuccess(slotId, adSlot.getPlacementId(), adType);
                    } catch (Exception e) {
                        LogBuilder.of("loadNativeAd error:").append(Log.getStackTraceString(e)).toString();
                        callback.nativeAdDidFail(null, AdErrorFactory.create(response.getCode(), e.getMessage()));
                        EventReporter.reportEvent(slotId, EventReporter.TYPE_RESPONSE_ERROR, response.getCode(), e.getMessage(), adSlotId);
                        EventReporter.reportEvent(slotId, EventReporter.TYPE_DURATION, -900, duration + "", adSlotId);
                    }
                }

                @Override
                public void b(int i, String msg) {
                    String errorInfo = "loadNativeAd error code:" + i + ",error:" + msg;
                    long duration = System.currentTimeMillis() - start;
                    EventReporter.reportEvent(slotId, EventReporter.TYPE_DURATION, i, duration + "", adSlotId);
                    EventReporter.reportEvent(slotId, EventReporter.TYPE_REQUEST_ERROR, i, msg, adSlotId);
                    callback.nativeAdDidFail(null, AdErrorFactory.create(i, msg));
                }
            };
            jad_ly.c_2 request = HttpClient.newRequest();
            request.a(url);
            request.f(new ByteBody(params));
            request.i(HeaderFactory.create());
            // The config timeout is cast to int, and the same value goes to both h and j.
            request.h((int) sdkProperties.getTimeout());
            request.j((int) sdkProperties.getTimeout());
            request.e(listener);
            request.c();
            // Request tracking runs only if c() returns without throwing. The slot's width and
            // height are truncated to int.
            trackRequest(slotId, adSlot.getPlacementId(), jad_an.a(adSlot.getAdType()), (int) adSlot.getWidth(), (int) adSlot.getHeight());
        } catch (Exception e) {
            LogBuilder.of("loadNativeAd 1 error").append(Log.getStackTraceString(e)).toString();
            callback.nativeAdDidFail(null, AdErrorFactory.create(20001, e.getMessage()));
            EventReporter.reportError(EventReporter.DEFAULT_SLOT_ID, EventReporter.TYPE_REQUEST_ERROR, 20001, e.getMessage());
        }
    }

    @Override
    public void loadExpressAd(Context context, @NonNull ExpressSlot slot, @NonNull LoadCallback callback) {
        try {
            new StringBuilder().append("loadExpressAd jadSlot=").append(slot).toString();
            String slotId = slot.getSlotId();
            int adSlotId = PlacementStore.getAdSlotId(slot.getPlacementId());
            String url = RequestFactory.getUrl(slot.getPlacementId());
            new StringBuilder().append("loadExpressAd==URL=").append(url).toString();
            if (TextUtils.isEmpty(url)) {
                EventReporter.reportError(slotId, EventReporter.TYPE_REQUEST_ERROR, 20007, "url is null");
                callback.onError(20007, "url is null");
                return;
            }
            SdkConfig sdkProperties = ConfigManager.getConfig();
            // There is no context fallback here: a null context throws, and the outer catch turns
            // that into error 20001.
            byte[] params = RequestFactory.buildExpressBody(context.getApplicationContext(), slot, slotId);
            ByteBody body = new ByteBody(params);
            Headers headers = HeaderFactory.create();
            long start = System.currentTimeMillis();
            jad_ly.c_2 request = HttpClient.newRequest();
            request.a(url);
            request.f(body);
            request.i(headers);
            request.h((int) sdkProperties.getTimeout());
            request.j((int) sdkProperties.getTimeout());
            // The callback object carries the start time, both slot ids and the slot, so it can
            // compute the duration and return the slot with the response.
            request.e(new ExpressLoadCallback(this, start, callback, slotId, adSlotId, slot));
            request.c();
        } catch (Exception e) {
            LogBuilder.of("loadExpressAd 1 error").append(Log.getStackTraceString(e)).toString();
            callback.onError(20001, e.getMessage());
            EventReporter.reportError(EventReporter.DEFAULT_SLOT_ID, EventReporter.TYPE_REQUEST_ERROR, 20001, e.getMessage());
        }
    }

    /**
     * PlacementStore maps the placement id to the numeric slot id.
     */
    public void trackLoadSuccess(String slotId, String placementId, jad_an.jad_bo adType) {
        // The loaded event is keyed by the AppId read from SettingsStore, with jad_an.jad_fs.AN
        // and 2 as fixed arguments.
        EventReporter.reportLoaded(SettingsStore.Holder.INSTANCE.get("AppId", String.class),
                slotId,
                placementId,
                jad_an.jad_fs.AN,
                adType,
                PlacementStore.getAdSlotId(placementId),
                2);
    }

    /**
     * Note that jad_cp.jad_an receives height before width.
     */
    public void trackRequest(String slotId, String placementId, jad_an.jad_bo adType, int width, int height) {
        String appId = SettingsStore.Holder.INSTANCE.get("AppId", String.class);
        int placementSlotId = PlacementStore.getAdSlotId(placementId);
        jad_cp.jad_an(adType, placementId, height, width);
        // The report gets width and height in their natural order, unlike the jad_cp.jad_an call
        // above. The values -1 and 2 are fixed.
        EventReporter.reportRequest(appId,
                slotId,
                placementId,
                jad_an.jad_fs.AN,
                adType,
                placementSlotId,
                width,
                height,
                -1,
                2);
    }

    /**
     * A load failure is recorded twice: once through jad_cp.jad_an, which gets adSlotStatus before
     * errorcode, and once through EventReporter.reportFailure with TYPE_LOAD_ERROR and a fixed
     * -700.
     */
    public void trackLoadError(String slotId, String placementId, jad_an.jad_bo adType, int errorcode, int adSlotStatus) {
        int type = EventReporter.TYPE_LOAD_ERROR;
        int placementSlotId = PlacementStore.getAdSlotId(placementId);
        String appId = SettingsStore.Holder.INSTANCE.get("AppId", String.class);
        jad_cp.jad_an(adType, placementId, adSlotStatus, errorcode);
        EventReporter.reportFailure(slotId,
                type,
                -700,
                placementSlotId,
                appId,
                placementId,
                jad_an.jad_fs.AN,
                adType,
                errorcode,
                adSlotStatus,
                -1);
    }

    /**
     * INSTANCE is created when SingletonHolder is first initialized, which happens on the first
     * access to INSTANCE, for example through AdLoaderProvider.
     */
    public static class SingletonHolder {

        public static AdLoaderImpl INSTANCE = new AdLoaderImpl();
    }
}
