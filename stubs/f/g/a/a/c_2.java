// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): native ad loader as JDSpreadNative names it (a = instance, b = load); same as f.g.a.a.a.
package f.g.a.a;

import android.app.Activity;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void b(Activity activity, f.g.a.a.g1.a params, f.g.a.a.f.a.c_2 listener) {
        f.g.a.a.a.a().b(activity, params, listener);
    }
}
