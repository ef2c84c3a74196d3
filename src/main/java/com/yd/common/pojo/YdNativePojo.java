package com.yd.common.pojo;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One native ad as every network's adapter hands it out: its texts and pictures, and the calls the
 * page makes to show it (bind the container and the clickable views, render, report the display)
 * and to click it.
 */
public abstract class YdNativePojo {
    public String title;
    public String desc;
    public String source;
    public String iconUrl;
    public String imgUrl;
    public List<String> imgList;
    public String btnText;
    public String uuid;
    public String appPage;
    public String acType;
    public boolean isReportExposure;

    public abstract void bindViewGroup(ViewGroup viewGroup);

    public abstract void bindClickViews(List<View> clickViews);

    public abstract void render();

    public abstract void reportDisplay();

    public abstract void clickAD(View view);

    public abstract void manualReportClick(View view);
}
