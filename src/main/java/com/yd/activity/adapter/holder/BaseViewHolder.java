/*
 * Base for every holder in this package: on construction it walks the row's view tree and paints
 * each descendant tagged with the hd_master_color string in the color stored by HDDataStorage. It
 * also offers two helpers that give a nested RecyclerView a grid or linear layout with vertical
 * scrolling turned off. Subclasses call super before their own lookups, so tinting always comes
 * first.
 */
package com.yd.activity.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.util.GridSpacingItemDecoration;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Any exception while tinting is swallowed, so the holder is still built, perhaps only
        // partly tinted. Examples are a non-String tag, a bad color string, or a tagged Button
        // without a GradientDrawable background.
        try {
            checkoutView(itemView);
        } catch (Exception e) {

        }
    }

    /**
     * Tests only the children of view, recursing into nested groups; the root view passed in is
     * never checked for the tag itself.
     */
    private void checkoutView(View view) {
        // Read again on every recursive call, once per nested ViewGroup.
        String masterColor= HDDataStorage.getInstance().getMasterColor();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View childView = viewGroup.getChildAt(index);
                // A null tag never matches because equals(null) is false; a tag that is not a
                // String throws on the cast.
                if (view.getContext().getApplicationContext().getResources().getString(R.string.hd_master_color).equals((String) childView.getTag())) {
                    // A null or empty stored color skips tinting, but the recursion below still
                    // runs.
                    if (!TextUtils.isEmpty(masterColor)) {
                        // Button extends TextView, so this test must come first; swapped, buttons
                        // would get a text color instead of a filled background.
                        if (childView instanceof Button) {
                            // The cast throws if the background is another drawable type, and a
                            // null background fails on setColor; either way the constructor's
                            // catch ends the whole pass.
                            GradientDrawable gradientDrawable = (GradientDrawable) childView.getBackground();
                            // parseColor accepts forms like "#FF5722" or "#80FF5722" and throws
                            // IllegalArgumentException for anything else.
                            gradientDrawable.setColor(Color.parseColor(masterColor));
                        } else if (childView instanceof TextView) {
                            ((TextView) childView).setTextColor(Color.parseColor(masterColor));
                        } else {
                            childView.setBackgroundColor(Color.parseColor(masterColor));
                        }
                    }
                }
                // Recursion comes after the tag check, so a tagged ViewGroup gets its background
                // set and its own tagged children are still visited.
                if (childView instanceof ViewGroup) {
                    checkoutView(childView);
                }
            }
        }
    }

    /**
     * Uses two columns; canScrollVertically returning false stops this RecyclerView from scrolling
     * vertically by itself.
     */
    public void setGridLayoutManager(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The decoration's first argument, 2, matches the grid's span count. Each call adds
        // another decoration, so repeat calls on one RecyclerView pile them up.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置Linear布局
     *
     * @param recyclerView
     * @param adapter
     */
    public void setLinearLayoutManager(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Same non-scrolling override as the grid helper, but no item decoration or animator is
        // added.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
