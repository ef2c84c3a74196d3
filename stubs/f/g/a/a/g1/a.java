// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): a native placement request (builder a_2: c = placement id, b = size, e = hide close, d = timeout seconds,
// a = build).
package f.g.a.a.g1;

public class a {
    public final String placementId;
    public final float width;
    public final float height;
    public final int timeout;

    a(a_2 builder) {
        placementId = builder.placementId;
        width = builder.width;
        height = builder.height;
        timeout = builder.timeout;
    }

    public static class a_2 {
        String placementId;
        float width;
        float height;
        int timeout = 5;

        public a_2 c(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public a_2 b(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public a_2 e(boolean hideClose) {
            return this;
        }

        public a_2 d(int timeoutSeconds) {
            timeout = timeoutSeconds;
            return this;
        }

        public a a() {
            return new a(this);
        }
    }
}
