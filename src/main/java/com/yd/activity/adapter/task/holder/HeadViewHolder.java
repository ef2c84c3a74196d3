/*
 * Drives the header row: a swipeable banner pager with a row of indicator dots, plus cached header
 * images and layouts. startLoop builds one dot per banner task, lights the first one, sets up the
 * pager's cycling and hands the tasks to an adapter created on first use. The page-change listener
 * keeps the dots in step through setRoundIndex. When the pager calls OnResult.next, nextPage reads
 * the lit dot to choose the following page, so the dot row is the shared record of the current
 * position.
 */
package com.yd.activity.adapter.task.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.BannerPageAdapter;
import com.yd.base.pojo.other.HomeBannerPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.util.DensityUtils;
import com.yd.base.widget.TouchBannerVewPager;

import java.util.List;

public class HeadViewHolder extends BaseViewHolder {
    public TouchBannerVewPager bannerViewPager;
    public RelativeLayout headRelativeLayout;
    /**
     * Indicator dots, one child per banner task. After startLoop exactly one is enabled, and
     * nextPage reads that enabled state as the current page.
     */
    private LinearLayout roundLinearLayout;
    public LinearLayout busLinearLayout;
    public ImageView backGroundImageView;
    public ImageView titleImageView;
    public ImageView descImageView;
    public LinearLayout outerLinearLayout;
    public ImageView outerTitleImageView;
    public ImageView outerDescImageView;

    private BannerPageAdapter bannerAdapter;

    public HeadViewHolder(View itemView) {
        super(itemView);
        this.bannerViewPager = (TouchBannerVewPager) itemView.findViewById(R.id.banner);
        this.headRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.head_rl);
        this.roundLinearLayout = (LinearLayout) itemView.findViewById(R.id.round_ll);
        this.busLinearLayout = (LinearLayout) itemView.findViewById(R.id.bus_ll);
        this.backGroundImageView = (ImageView) itemView.findViewById(R.id.background_iv);
        this.titleImageView = (ImageView) itemView.findViewById(R.id.title_iv_);
        this.descImageView = (ImageView) itemView.findViewById(R.id.desc_iv);
        this.outerLinearLayout = (LinearLayout) itemView.findViewById(R.id.outer_ll);
        this.outerTitleImageView = (ImageView) itemView.findViewById(R.id.outer_title_iv);
        this.outerDescImageView = (ImageView) itemView.findViewById(R.id.outer_desc_iv);


        // Selecting a page, whether by swipe or by setCurrentItem, lights the matching dot.
        this.bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                setRoundIndex(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    public BannerPageAdapter instanceBanner() {
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPageAdapter();
        }
        return bannerAdapter;
    }


    /**
     * Finds the last enabled dot and advances past it, wrapping to page 0. With 3 dots and dot 2
     * lit, cur becomes 3, which wraps to 0. If no dot is lit, cur stays 0 and the pager moves to
     * page 1. With no dots it does nothing.
     */
    public void nextPage() {
        int childCount = roundLinearLayout.getChildCount();
        if (childCount < 1) return;
        int cur = 0;
        for (int i = 0; i < childCount; i++) {
            if (roundLinearLayout.getChildAt(i).isEnabled()) cur = i;
        }
        cur += 1;
        if (cur >= childCount) cur = 0;
        bannerViewPager.setCurrentItem(cur);
    }

    public void setRoundIndex(int pos) {
        int childCount = roundLinearLayout.getChildCount();
        // Any position with no matching dot leaves the dots unchanged, and with no dots that
        // covers every position.
        if ((pos + 1) > childCount) return;
        for (int i = 0; i < childCount; i++) {
            roundLinearLayout.getChildAt(i).setEnabled(pos == i);
        }
    }



    /**
     * A null or empty task list does nothing. Dots and init are set up only for two or more tasks;
     * a single task gets no new dots and no init call.
     */
    public void startLoop(HomeBannerPoJo homeBannerPoJo) {
        final List<TaskPoJo> taskPoJos = homeBannerPoJo.taskPoJos;
        if (taskPoJos == null || taskPoJos.size() == 0) return;
        if (taskPoJos.size() > 1) {
            roundLinearLayout.removeAllViews();
            int width = DensityUtils.dip2px(6.0F);
            int bg = R.drawable.hd_banner_round_selector;
            for (int i = 0; i < taskPoJos.size(); i++) {
                TextView textView = new TextView(itemView.getContext());
                textView.setBackgroundResource(bg);
                textView.setEnabled(false);
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(width, width);
                // Every dot except the last gets a right margin of one dot width (6 dp), so the
                // dots are spaced evenly with no trailing gap.
                if (i == 0) layoutParam.setMargins(0, 0, width, 0);
                else if (i == (taskPoJos.size() - 1)) layoutParam.setMargins(0, 0, 0, 0);
                else layoutParam.setMargins(0, 0, width, 0);
                textView.setLayoutParams(layoutParam);
                roundLinearLayout.addView(textView);
            }
            setRoundIndex(0);
            int carouselTime = homeBannerPoJo.carouselTime;
            // Non-positive values fall back to 3, and the value is scaled by 1000 before init: 0
            // gives 3000, and 5 gives 5000.
            if (carouselTime <= 0) carouselTime = 3;
            carouselTime = carouselTime * 1000;
            bannerViewPager.init(carouselTime);
        }
        bannerViewPager.setAdapter(instanceBanner());
        bannerViewPager.setVisibility(View.VISIBLE);
        // The limit equals the task count, so the pager keeps every banner page alive while
        // cycling.
        bannerViewPager.setOffscreenPageLimit(taskPoJos.size());
        instanceBanner().upBanner(taskPoJos);
        bannerViewPager.setOnResult(new TouchBannerVewPager.OnResult() {
            @Override
            public void next() {
                nextPage();
            }
        });
    }


}
