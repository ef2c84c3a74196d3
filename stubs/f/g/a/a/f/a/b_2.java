// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): a native ad response (a = its ads, h = bind to views); the stand-in never delivers one.
package f.g.a.a.f.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface b_2 {
    List<a> a();
    void h(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews, d listener);
}
