// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): one native ad's data (a = image URLs, b = title); the stand-in never delivers one.
package f.g.a.a.f.a;

import java.util.List;

public interface a {
    List<String> a();
    String b();
    String getAdDescription();
}
