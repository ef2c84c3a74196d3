// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): native splash ad interaction events, with the countdown.
package f.g.a.a.f.a;

public interface f_2 extends d {
    void nativeAdForSplashCountdown(b_2 ad, int seconds);
}
