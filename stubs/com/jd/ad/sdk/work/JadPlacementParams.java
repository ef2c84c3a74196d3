// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): a placement request; builder b_2: b = placement id, c = size, e = hide close, f = tolerate ratio, d = timeout
// seconds, a = build; i sets the ad type.
package com.jd.ad.sdk.work;

public class JadPlacementParams {
    public final String placementId;
    public final float width;
    public final float height;
    public final int timeout;
    public int type;

    JadPlacementParams(b_2 builder) {
        placementId = builder.placementId;
        width = builder.width;
        height = builder.height;
        timeout = builder.timeout;
    }

    public void i(int type) {
        this.type = type;
    }

    public static class b_2 {
        String placementId;
        float width;
        float height;
        int timeout = 5;

        public b_2 b(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public b_2 c(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public b_2 e(boolean hideClose) {
            return this;
        }

        public b_2 f(float tolerateRatio) {
            return this;
        }

        public b_2 d(int timeoutSeconds) {
            timeout = timeoutSeconds;
            return this;
        }

        public JadPlacementParams a() {
            return new JadPlacementParams(this);
        }
    }
}
