/*
 * Handles the HTTP reply for an express load started by AdLoaderImpl.loadExpressAd. A reply is
 * checked for HTTP status, then for the parsed response code. Success posts an
 * ExpressSuccessRunnable to the UI thread, while each failure calls the caller's
 * LoadCallback.onError directly. Every path also reports to EventReporter under the slot id and
 * numeric slot id captured at construction.
 */
package ad.loader;

import android.util.Log;

import ad.express.ExpressSlot;
import ad.log.LogBuilder;
import ad.model.AdResponse;
import ad.net.NetResponse;
import ad.report.EventReporter;
import ad.util.ThreadUtils;

import com.jd.ad.sdk.jad_fo.jad_ly;

public class ExpressLoadCallback implements jad_ly.b_2 {
    public final long startTime;
    public final AdLoader.LoadCallback callback;
    public final String slotId;
    public final int adSlotId;
    public final ExpressSlot slot;

    /**
     * startTime should be taken just before the request is sent, because both handlers measure
     * duration from it.
     */
    public ExpressLoadCallback(AdLoaderImpl loader, long startTime, AdLoader.LoadCallback callback, String slotId, int adSlotId, ExpressSlot slot) {
        this.startTime = startTime;
        this.callback = callback;
        this.slotId = slotId;
        this.adSlotId = adSlotId;
        this.slot = slot;
    }

    @Override
    public void a(NetResponse response) {
        String msg;
        long duration = System.currentTimeMillis() - this.startTime;
        try {
            // On a non-200 status the caller is told first. The body read for the report is
            // guarded separately, so a failed read only empties the message instead of reaching
            // the outer catch.
            if (response.getCode() != 200) {
                this.callback.onError(response.getCode(), "error code: " + response.getCode());
                try {
                    if (response.getBody() != null) {
                        msg = response.getBody().string();
                    } else {
                        msg = "";
                    }
                } catch (Exception bodyError) {
                    msg = "";
                }
                new StringBuilder().append("loadExpressAd error code::").append(response.getCode()).append(",msg=").append(msg)
                        .toString();
                EventReporter.reportEvent(this.slotId, EventReporter.TYPE_RESPONSE_ERROR, response.getCode(), msg, this.adSlotId);
                EventReporter.reportEvent(this.slotId, EventReporter.TYPE_DURATION, response.getCode(), duration + "", this.adSlotId);
                return;
            }
            // A 200 reply still fails if the parsed code is not 0. The duration event records the
            // parsed code.
            AdResponse adResponse = AdResponse.parse(response.getBody().string());
            EventReporter.reportEvent(this.slotId, EventReporter.TYPE_DURATION, adResponse.getCode(), duration + "", this.adSlotId);
            if (adResponse.getCode() != 0) {
                EventReporter.reportEvent(this.slotId, EventReporter.TYPE_RESPONSE_ERROR, adResponse.getCode(), adResponse.getMessage(), this.adSlotId);
                this.callback.onError(adResponse.getCode(), adResponse.getMessage());
                return;
            }
            ThreadUtils.runOnUiThread(new ExpressSuccessRunnable(this, adResponse));
        } catch (Exception e) {
            LogBuilder.of("loadExpressAd error:").append(Log.getStackTraceString(e)).toString();
            EventReporter.reportEvent(this.slotId, EventReporter.TYPE_DURATION, -900, duration + "", this.adSlotId);
            this.callback.onError(response.getCode(), e.getMessage());
            EventReporter.reportEvent(this.slotId, EventReporter.TYPE_RESPONSE_ERROR, response.getCode(), e.getMessage(), this.adSlotId);
        }
    }

    @Override
    public void b(int i, String s) {
        String errorInfo = "loadExpressAd error code:" + i + ",error:" + s;
        long duration = System.currentTimeMillis() - this.startTime;
        EventReporter.reportEvent(this.slotId, EventReporter.TYPE_DURATION, i, duration + "", this.adSlotId);
        EventReporter.reportEvent(this.slotId, EventReporter.TYPE_REQUEST_ERROR, i, s, this.adSlotId);
        this.callback.onError(i, s);
    }
}
