// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): native ad load result.
package f.g.a.a.f.a;

import com.jd.ad.sdk.model.error.JadError;

public interface c_2 {
    void nativeAdDidLoad(b_2 response);
    void nativeAdDidFail(b_2 response, JadError error);
}
