// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): the SDK entry: b = init (succeeds), d = set the OAID supplier.
package f.g.a.a;

import android.app.Application;

public final class d {
    private static e config;
    private static f.g.a.a.e0.a oaidSupplier;

    private d() {
    }

    public static void b(Application application, e sdkConfig) {
        config = sdkConfig;
    }

    public static void d(f.g.a.a.e0.a supplier) {
        oaidSupplier = supplier;
    }
}
