/*
 * Serves a list of instruction views as ViewPager pages, with each view acting as its own page
 * key. instantiateItem adds the view and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the same view for that position.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewUserInstrucAdapter extends PagerAdapter {

    public ArrayList<View> instrucViews;

	public NewUserInstrucAdapter(ArrayList<View> views) {
		this.instrucViews = views;
		
	}

	@Override
	public int getCount() {

		return instrucViews.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(instrucViews.get(position));
		return instrucViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(instrucViews.get(position));
	}
}
