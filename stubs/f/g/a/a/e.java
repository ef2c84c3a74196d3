// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): init config (builder e.a: b = app id, c = debug, a = build).
package f.g.a.a;

public class e {
    public final String appId;
    public final boolean debug;

    e(a builder) {
        appId = builder.appId;
        debug = builder.debug;
    }

    public static class a {
        String appId;
        boolean debug;

        public a b(String appId) {
            this.appId = appId;
            return this;
        }

        public a c(boolean debug) {
            this.debug = debug;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
