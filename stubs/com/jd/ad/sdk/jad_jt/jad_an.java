// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): ad type constants (jad_bo, a() = its code).
package com.jd.ad.sdk.jad_jt;

public final class jad_an {
    private jad_an() {
    }

    public enum jad_bo {
        SPLASH(1), INTERSTITIAL(2), BANNER(3), FEED(4);

        private final int code;

        jad_bo(int code) {
            this.code = code;
        }

        public int a() {
            return code;
        }
    }
}
