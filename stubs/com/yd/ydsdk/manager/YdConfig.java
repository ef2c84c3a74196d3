// Stand-in for the YD aggregated ad SDK's set-up (com.yd.ydsdk.manager.YdConfig), which the tree
// does not bundle. Written from the callers only: it keeps the app key and the debug flag.
package com.yd.ydsdk.manager;

import android.content.Context;

public class YdConfig {

    private static YdConfig instance;

    private Context context;
    private String appKey;
    private boolean debug;

    public static synchronized YdConfig getInstance() {
        if (instance == null) {
            instance = new YdConfig();
        }
        return instance;
    }

    public void init(Context context, String appKey) {
        init(context, appKey, debug);
    }

    public void init(Context context, String appKey, boolean debug) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appKey = appKey;
        this.debug = debug;
    }
}
