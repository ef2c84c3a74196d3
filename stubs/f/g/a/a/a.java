// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): native ad loader (a = instance, b = load); a load answers nativeAdDidFail with "no ad" on the main thread.
package f.g.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jd.ad.sdk.model.error.JadError;

import f.g.a.a.f.a.c_2;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void b(Activity activity, f.g.a.a.g1.a params, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.nativeAdDidFail(null, new JadError(JadError.NO_AD, "no ad"));
            }
        });
    }
}
