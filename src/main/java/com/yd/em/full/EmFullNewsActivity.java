/*
 * A portrait-only screen that hosts the full news feed through FullNewsDelegate. launch puts the
 * location id and two style objects into intent extras; onCreate applies the bar style to the
 * toolbar and back icon, then passes the container, user id and location id to the delegate.
 */
package com.yd.em.full;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yd.em.EmConfig;
import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTabStyle;
import com.yd.em.FullNewsDelegate;
import com.yd.em.R;

public class EmFullNewsActivity extends FragmentActivity {

    private FullNewsDelegate delegate;

    public static void launch(Context activity, String locationId, EmH5BarStyle h5BarStyle, EmTabStyle tabStyle) {
        Intent intent = new Intent(activity, EmFullNewsActivity.class);
        intent.putExtra("location_id", locationId);
        // Both styles go in as Serializable extras and are read back with getSerializableExtra.
        intent.putExtra("h5_bar_style", h5BarStyle);
        intent.putExtra("tab_style", tabStyle);
        activity.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.em_activity_full_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        FrameLayout layout = (FrameLayout) findViewById(R.id.fl_container);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        EmH5BarStyle h5BarStyle = (EmH5BarStyle) getIntent().getSerializableExtra("h5_bar_style");
        if (h5BarStyle != null) {
            if (!TextUtils.isEmpty(h5BarStyle.backgroundColor)) {
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // style colours must be valid colour strings.
                toolbar.setBackgroundColor(Color.parseColor(h5BarStyle.backgroundColor));
            }
            if (!TextUtils.isEmpty(h5BarStyle.iconColor)) {
                ivBack.setColorFilter(Color.parseColor(h5BarStyle.iconColor));
            }
            if (h5BarStyle.barHeight > 0) {
                // barHeight is in pixels and is applied only when positive.
                toolbar.getLayoutParams().height = h5BarStyle.barHeight;
            }
        }

        delegate = new FullNewsDelegate();
        String uid = EmConfig.getUserId();
        String locationId = getIntent().getStringExtra("location_id");
        // The bar style is passed even when null; the tab style is set only when present.
        delegate.setEmH5BarStyle(h5BarStyle);
        EmTabStyle tabStyle = (EmTabStyle) getIntent().getSerializableExtra("tab_style");
        if (tabStyle != null) {
            delegate.setEmTabStyle(tabStyle);
        }
        delegate.init(this, layout, uid, locationId, null);
    }
}
