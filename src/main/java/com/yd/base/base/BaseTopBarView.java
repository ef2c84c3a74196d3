/*
 * Static factories that build top-bar pieces inside a caller's LinearLayout and pick colors
 * against the stored master color. isLightColor turns that color into a luminance-based darkness
 * value, and every factory except imageView uses it. The back button flips its enabled state while
 * pressed, and title text is black on light colors and white on dark ones. Each factory adds its
 * view to the layout before adjusting it, then returns it.
 */
package com.yd.base.base;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.util.HDDeviceUtil;

import java.lang.ref.WeakReference;

public class BaseTopBarView {

    /**
     * The context must be a BaseActivity, since a tap anywhere on linearLayout casts it and calls
     * onBackPressed.
     */
    public static ImageView backImageView(Context context, LinearLayout linearLayout) {
        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        int mBackDimen = HDDeviceUtil.dip2px(15);
        final ImageView backImageView = new ImageView(contextWeakReference.get());
        backImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backImageView.setImageResource(R.drawable.yd_base_back_enabled);
        linearLayout.addView(backImageView);
        // At rest the enabled state is the inverse of isLightColor; the touch listener below flips
        // it while a finger is down.
        backImageView.setEnabled(!isLightColor());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) contextWeakReference.get();
                activity.onBackPressed();
            }
        });
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        backImageView.setEnabled(isLightColor());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        backImageView.setEnabled(!isLightColor());
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // on release.
                return false;
            }
        });
        // Layout params exist only after addView, which is why the view is added first; height is
        // fixed to 15dp and width keeps the default the layout assigned.
        LinearLayout.LayoutParams backLp = (LinearLayout.LayoutParams) backImageView.getLayoutParams();
        backLp.height = mBackDimen;
        backLp.setMargins(HDDeviceUtil.dip2px(6), 0, 0, 0);
        backImageView.setLayoutParams(backLp);
        return backImageView;
    }

    public static ImageView imageView(Context context, int resource, LinearLayout linearLayout) {

        int imageDimen = HDDeviceUtil.dip2px(18);

        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        ImageView imageView = new ImageView(contextWeakReference.get());
        imageView.setImageResource(resource);
        linearLayout.addView(imageView);
        // The image becomes a fixed 18dp square, resizing the params that addView above supplied.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = imageDimen;
        lp.height = imageDimen;
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * Uses weighted RGB luminance: for #2887FF the sum is 11.96 + 79.245 + 29.07 = 120.275,
     * divided by 255 gives about 0.472, so darkness is about 0.528 and it returns false. A missing
     * or unparseable stored color makes parseColor throw.
     */
    public static boolean isLightColor() {
        HDBaseDataStorage baseDataStorage = HDBaseDataStorage.getInstance();
        String masterColor = baseDataStorage.getMasterColor();
        int color = Color.parseColor(masterColor);
        double darkness = 1
                - ((0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255);
        return darkness < 0.5;
    }

    public static TextView contentTextView(Context context, String centerString, LinearLayout linearLayout) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        int lightTextColor = contextWeakReference.get().getApplicationContext().getResources().getColor(R.color.white);
        int darkTextColor = contextWeakReference.get().getApplicationContext().getResources().getColor(R.color.black);
        // Black text on a light master color, white text on a dark one.
        int titleTextColor = isLightColor() ? darkTextColor : lightTextColor;
        TextView textView = new TextView(contextWeakReference.get());
        textView.setTextSize(18);
        textView.setTextColor(titleTextColor);
        textView.setText(centerString);
        linearLayout.addView(textView);
        return textView;
    }

    /**
     * Same as the String overload, but the text comes from a resource id and the size is 17sp
     * instead of 18sp.
     */
    public static TextView contentTextView(Context context, int centerString, LinearLayout linearLayout) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        String text = contextWeakReference.get().getApplicationContext().getResources().getString(centerString);
        int lightTextColor = contextWeakReference.get().getApplicationContext().getResources().getColor(R.color.white);
        int darkTextColor = contextWeakReference.get().getApplicationContext().getResources().getColor(R.color.black);
        int titleTextColor = isLightColor() ? darkTextColor : lightTextColor;
        TextView textView = new TextView(contextWeakReference.get());
        textView.setTextSize(17);
        textView.setTextColor(titleTextColor);
        textView.setText(text);
        linearLayout.addView(textView);
        return textView;
    }

}
