// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): native ad interaction events.
package f.g.a.a.f.a;

import android.view.View;

public interface d {
    void nativeAdBecomeVisible(b_2 ad);
    void nativeAdDidClick(b_2 ad, View clickView);
    void nativeAdDidClose(b_2 ad, View closeView);
}
