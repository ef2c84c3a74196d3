/*
 * Base fragment whose helper recolors tagged views with the stored master color. checkoutView
 * walks the view tree depth-first. Children whose tag equals the hd_master_color string get that
 * color as text color if they are TextViews, and as background otherwise.
 */
package com.yd.base.base;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.helper.HDBaseDataStorage;

public abstract class CustomFragment extends Fragment {

    public void checkoutView(View rootView) {
        HDBaseDataStorage dataStorage = HDBaseDataStorage.getInstance();
        String masterColor = dataStorage.getMasterColor();
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            // Only children are examined, so rootView itself is never recolored; the recursion
            // still continues when the master color is empty.
            for (int count = 0; count < viewGroup.getChildCount(); count++) {
                View childView = viewGroup.getChildAt(count);
                Object tag = childView.getTag();
                String masterColorTag = getResources().getString(R.string.hd_master_color);
                if (masterColorTag.equals(tag)
                        && !TextUtils.isEmpty(masterColor)) {
                    if (childView instanceof TextView) {
                        ((TextView) childView).setTextColor(Color.parseColor(masterColor));
                    } else {
                        childView.setBackgroundColor(Color.parseColor(masterColor));
                    }

                }
                if (childView instanceof ViewGroup)
                    checkoutView(childView);
            }
        }
    }

}
