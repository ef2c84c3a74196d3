// Stand-in for the GDT (Tencent) ad SDK: an express ad's view (the stand-in never delivers one).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

import java.util.HashMap;
import java.util.Map;

public abstract class NativeExpressADView extends FrameLayout {
    /** Extra fields of the ad (such as its click address). */
    public final Map<String, String> ext = new HashMap<>();

    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract AdData getBoundData();

    public abstract void setMediaListener(NativeExpressMediaListener listener);

    public abstract void render();

    public abstract void destroy();
}
