// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): the skip button of its splash view.
package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class JadRectangleSkipView extends TextView {
    public JadRectangleSkipView(Context context) {
        super(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
