/*
 * Holds the banner page's image view and its surrounding layout, found once from the inflated page
 * view so that binding code can reach them without searching the view tree again.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.activity.R;
import com.yd.activity.adapter.task.BasePagerAdapter;

public class BannerHolder extends BasePagerAdapter.Holder {
    public ImageView imageView;
    public RelativeLayout bannerRelativeLayout;


    public BannerHolder(View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView.findViewById(R.id.image);
        this.bannerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.banner_rl);
    }


}
