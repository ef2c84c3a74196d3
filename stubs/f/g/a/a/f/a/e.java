// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): a skip view's countdown.
package f.g.a.a.f.a;

public interface e {
    void onTimeChange(b_2 ad, int time);
}
