/*
 * Sets up a screen's shared title bar by writing the title and making the back view finish the
 * activity.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;

public class TitleNewUtils {


    public static void initTile(final Activity activity, String title) {
        try {
            // Both ids must exist in the current layout as TextViews; a missing view or a
            // different type throws, and the exception is caught and logged.
            TextView backView = (TextView) activity.findViewById(R.id.back);
            TextView titleView = (TextView) activity.findViewById(R.id.tv_title);
            titleView.setText(title);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }
}
