/*
 * A plain View with only the single-Context constructor, so it can be created from code but not
 * inflated from XML.
 */
package com.zenrilix.yw.minihorsetravelapp.base;

import android.content.Context;
import android.view.View;

/**
 * 自定义状态栏
 */

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        super(context);
    }
}
