/*
 * Contract for loading ad responses: native loads report through a NativeAdCallback, and express
 * loads report through the nested LoadCallback. Both LoadCallback methods are marked to run on the
 * main thread, and onLoaded gets the slot back alongside the parsed response.
 */
package ad.loader;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import ad.base.api.NativeAdCallback;
import ad.express.ExpressSlot;
import ad.model.AdResponse;
import ad.nativead.NativeSlot;

import com.jd.ad.sdk.jad_jt.jad_an;

public interface AdLoader {

    void loadNativeAd(Context context, @NonNull NativeSlot adSlot, @NonNull NativeAdCallback callback, String slotId, jad_an.jad_bo adType);

    void loadExpressAd(Context context, @NonNull ExpressSlot slot, @NonNull LoadCallback callback);

    interface LoadCallback {
        @MainThread
        void onLoaded(AdResponse response, ExpressSlot slot);

        @MainThread
        void onError(int code, String msg);
    }
}
