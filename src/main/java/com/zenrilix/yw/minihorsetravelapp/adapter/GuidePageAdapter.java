/*
 * Pages a fixed list of guide views in a ViewPager. Each view is attached to the container when
 * its page is created and is returned as that page's key. Keys are matched by identity, and the
 * view is detached when the pager drops the page.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {

    public ArrayList<View> guideViews;

	public GuidePageAdapter(ArrayList<View> views) {
		this.guideViews = views;
		
	}

	@Override
	public int getCount() {

		return guideViews.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(guideViews.get(position));
		return guideViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(guideViews.get(position));
	}
}
