// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): the OAID supplier the app registers.
package f.g.a.a.e0;

public interface a {
    String getOaid();
}
