/*
 * Hosts a category-tabbed news pager inside a caller's layout that sits within an
 * EmNestedScrollView, and drives that scroll view's pull-to-refresh, snap-to-tab and back-to-top
 * behavior. An init overload records the host activity or fragment and locks portrait orientation.
 * doInit then finds the enclosing scroll view and inflates the news and empty layouts into
 * rootView, and initView wires the scroll callbacks and requests categories. When categories
 * arrive, initViewPager builds one EmNestedNewsFragment per category, or only the first when tabs
 * are hidden, then styles the tabs and binds the pager, reading the style and height setters at
 * that moment. The flags forbidScrollUp and lockRefresh, shared by the scroll callbacks, gate
 * snapping and refreshing.
 */
package com.yd.em.single;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.em.BaseDelegate;
import com.yd.em.EmConfig;
import com.yd.em.EmH5BarStyle;
import com.yd.em.EmImageLoader;
import com.yd.em.EmTabStyle;
import com.yd.em.EmTextStyle;
import com.yd.em.R;
import com.yd.em.nested.EmNestedNewsFragment;
import com.yd.em.nested.EmNestedRefreshListener;
import com.yd.em.pojo.CatManagerPojo;
import com.yd.em.pojo.CatPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestCatListener;
import com.yd.em.util.AlienUtil;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.widget.EmNestedScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 嵌套布局代理器
 */
public class NestedUpDelegate extends BaseDelegate {

    /**
     * Each init path sets one of this or fragment; initViewPager uses the fragment's child manager
     * when fragment is non-null, else the activity's support manager.
     */
    private FragmentActivity fragmentActivity;
    private Fragment fragment;
    private TextView tvCatalog;
    private EmNestedScrollView nestedScrollView;
    private TabLayout tabLayout;
    private LinearLayout llRefreshLoading;
    private RelativeLayout rlMore;
    /**
     * Categories from the server, appended on each successful request; with tabs shown, they line
     * up index for index with fragments.
     */
    private List<CatPojo> catList;
    /**
     * Page the server marks as initially selected, applied with setCurrentItem after binding.
     */
    private int pageIndex;
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;
    private String locationId;
    private ViewPager viewPager;
    /**
     * Pixel heights covered by host UI above and below; both are subtracted from the pager height,
     * and the top one also from the tab bar's screen Y.
     */
    private int externalTopHeight;
    private int externalBottomHeight;
    private EmNestedScrollListener scrollListener;
    /**
     * Scroll offset at which the tab bar reaches the top of the visible area; computed in
     * initViewPager and used as the snap target.
     */
    private int headerPosY;
    private boolean hideTabLayout;
    /**
     * Delay in milliseconds before the posted snap or scroll-to-top runs; 0 still posts it to run
     * on a later pass of the message loop.
     */
    private long delayTimestamp;
    private EmTabStyle emTabStyle;
    private EmH5BarStyle emH5BarStyle;
    private EmTextStyle emTextStyle;
    /**
     * Set while a pull refresh is in flight, so repeated pull callbacks start no second refresh.
     */
    private boolean lockRefresh;
    private View newsView;
    private View emptyView;
    /**
     * Set by turn() and cleared by scrollToTop; while set, upward scrolls are pulled back to
     * headerPosY.
     */
    private boolean forbidScrollUp;

    public void init(FragmentActivity fragmentActivity,
                     ViewGroup rootView,
                     String userId,
                     String locationId,
                     EmImageLoader imageLoader) {
        // Same as the six-argument form, with an empty channelId.
        init(fragmentActivity, rootView, userId, locationId, "", imageLoader);
    }

    /**
     * 页面初始化
     *
     * @param fragmentActivity activity指针
     * @param rootView         Fragment视图对象
     * @param userId           用户标识
     * @param imageLoader      EmImageLoader，用于加载图片
     */
    public void init(FragmentActivity fragmentActivity,
                     ViewGroup rootView,
                     String userId,
                     String locationId,
                     String channelId,
                     EmImageLoader imageLoader) {
        this.fragmentActivity = fragmentActivity;
        // Locks the host activity to portrait before any view is built.
        this.fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        doInit(rootView, userId, locationId, channelId);
    }

    /**
     * 页面初始化
     *
     * @param fragment    Fragment指针
     * @param rootView    Fragment视图对象
     * @param userId      用户标识
     * @param imageLoader EmImageLoader，用于加载图片
     */
    public void init(Fragment fragment, ViewGroup rootView, String userId, String locationId,
                     EmImageLoader imageLoader) {
        init(fragment, rootView, userId, locationId, "", imageLoader);
    }

    /**
     * 页面初始化
     *
     * @param fragment    Fragment指针
     * @param rootView    Fragment视图对象
     * @param userId      用户标识
     * @param imageLoader EmImageLoader，用于加载图片
     */
    public void init(Fragment fragment, ViewGroup rootView, String userId, String locationId,
                     String channelId, EmImageLoader imageLoader) {
        this.fragment = fragment;
        // A null fragment, or one not yet attached to an activity, skips the orientation lock but
        // still initializes.
        if (this.fragment != null) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        doInit(rootView, userId, locationId, channelId);
    }

    /**
     * Precondition: rootView must have an EmNestedScrollView among its ancestors, because the loop
     * climbs parents until one matches. userId and channelId are written into shared EmConfig
     * state, so a later init overwrites them.
     */
    private void doInit(ViewGroup rootView,
                        String userId,
                        String locationId,
                        String channelId) {
        initConfig(rootView.getContext());
        ViewGroup view = (ViewGroup) rootView.getParent();
        while (!(view instanceof EmNestedScrollView)) {
            view = (ViewGroup) view.getParent();
        }
        this.nestedScrollView = (EmNestedScrollView) view;
        EmConfig.setUserId(userId);
        this.locationId = locationId;
        EmConfig.channelId = channelId;
        this.newsView = View.inflate(rootView.getContext(), R.layout.em_view_nested, null);
        this.emptyView = View.inflate(rootView.getContext(), R.layout.em_view_no_data, null);
        this.viewPager = newsView.findViewById(R.id.viewPager);
        this.tabLayout = newsView.findViewById(R.id.tabLayout);
        this.llRefreshLoading = newsView.findViewById(R.id.ll_refresh_loading);
        this.rlMore = newsView.findViewById(R.id.rl_more);
        this.tvCatalog = newsView.findViewById(R.id.tv_catalog);
        // Existing children of rootView are replaced by the news layout and the empty layout, kept
        // as siblings and switched by visibility.
        rootView.removeAllViews();
        rootView.addView(newsView);
        rootView.addView(emptyView);
        hideEmptyView();
        // initView runs last because its callbacks and the category request use the views found
        // above.
        initView();
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when no such
     * resource id exists.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = nestedScrollView.getContext().getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = nestedScrollView.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private void initView() {
        nestedScrollView.setNeedTurn(true);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY below oldScrollY means the content moved back toward the top; while
                // forbidScrollUp holds, setNeedPull is set and the view is forced back to
                // headerPosY, keeping the tabs pinned.
                if (scrollY < oldScrollY) {
                    if (forbidScrollUp) {
                        nestedScrollView.setNeedPull(true);
                        nestedScrollView.scrollTo(0, headerPosY);
                    }
                }
            }
        });
        nestedScrollView.setNestedTurnListener(new EmNestedScrollView.NestedTurnListener() {
            @Override
            public void pull() {
                // The loading row stays visible until either refresh callback hides it and clears
                // lockRefresh.
                if (lockRefresh) {
                    return;
                }
                lockRefresh = true;
                llRefreshLoading.setVisibility(View.VISIBLE);
                refreshData(new EmNestedRefreshListener() {

                    @Override
                    public void refreshFailure() {
                        lockRefresh = false;
                        llRefreshLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void refreshSuccess() {
                        lockRefresh = false;
                        llRefreshLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void turn() {
                // Set before the delayed snap so that upward scrolls arriving during the delay are
                // already pinned.
                forbidScrollUp = true;
                nestedScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the delay the view flings and smooth-scrolls to headerPosY, turn
                        // and scroll handling are switched off on the scroll view, and
                        // scrollListener, if set, is told the tabs were reached.
                        nestedScrollView.fling(headerPosY);
                        nestedScrollView.smoothScrollTo(0, headerPosY);
                        nestedScrollView.setNeedTurn(false);
                        nestedScrollView.setNeedScroll(false);
                        if (scrollListener != null) {
                            scrollListener.scrollToTab();
                        }
                    }
                }, delayTimestamp);
            }

            @Override
            public void up() {
                scrollToTop();
            }
        });
        // The more row starts hidden and the tab bar visible; initViewPager may hide the tabs
        // later.
        rlMore.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        // Fresh lists before the first category request; refreshData depends on fragments being
        // non-null.
        catList = new ArrayList<>();
        fragments = new ArrayList<>();
        requestCat();
    }

    /**
     * Must run after adapter is assigned. The pager height is the screen height minus the tab bar
     * and the external areas, plus 1; for example 1920 - 120 - 100 - 150 + 1 = 1551.
     */
    private void bindViewPager() {
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = EmDeviceUtil.getMobileHeight() - tabLayout.getHeight() - externalTopHeight - externalBottomHeight + 1;
        viewPager.setLayoutParams(layoutParams);
    }

    private void initViewPager() {
        int[] pos = new int[2];
        tabLayout.getLocationOnScreen(pos);
        // Example: tabs at screen Y 600 with externalTopHeight 100 give headerPosY 500.
        headerPosY = pos[1] - externalTopHeight;
        tabLayout.setVisibility(hideTabLayout ? View.GONE : View.VISIBLE);

        // With tabs hidden, only the first category gets a fragment, so the pager holds one page,
        // though the loop below still adds a tab for every category.
        if (hideTabLayout) {
            if (catList.size() > 0) {
                CatPojo catPojo = catList.get(0);
                EmNestedNewsFragment emNestedNewsFragment = EmNestedNewsFragment.newInstance(locationId,
                        catPojo.catId, emH5BarStyle, emTextStyle);
                fragments.add(emNestedNewsFragment);
            }
        } else {
            for (int i = 0; i < catList.size(); i++) {
                CatPojo catPojo = catList.get(i);
                EmNestedNewsFragment emNestedNewsFragment = EmNestedNewsFragment.newInstance(locationId,
                        catPojo.catId, emH5BarStyle, emTextStyle);
                fragments.add(emNestedNewsFragment);
            }
        }
        // Without a style, the defaults match the style branch's fallbacks except the indicator
        // height, which is 0 and so hides the indicator.
        if (this.emTabStyle != null) {
            // Both text colors must be non-empty to be used; if either is empty, both fall back to
            // the defaults.
            if (!TextUtils.isEmpty(this.emTabStyle.normalTextColor) && !TextUtils.isEmpty(this.emTabStyle.selectedTextColor)) {
                tabLayout.setTabTextColors(Color.parseColor(this.emTabStyle.normalTextColor),
                        Color.parseColor(this.emTabStyle.selectedTextColor));
            } else {
                tabLayout.setTabTextColors(Color.parseColor("#828A94"), Color.parseColor("#3877D0"));
            }
            if (!TextUtils.isEmpty(this.emTabStyle.indicatorColor)) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(this.emTabStyle.indicatorColor));
            } else {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            }
            tabLayout.setSelectedTabIndicatorHeight(this.emTabStyle.indicatorHeight);
            if (!TextUtils.isEmpty(this.emTabStyle.backgroundColor)) {
                tabLayout.setBackgroundColor(Color.parseColor(this.emTabStyle.backgroundColor));
            } else {
                tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#828A94"), Color.parseColor("#3877D0"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Maps tab title to category id for the selection listener; null or empty ids and names
        // become "", and a duplicate name keeps the id of the later category.
        final Map<String, String> catIdByName = new HashMap<>();
        for (int i = 0; i < catList.size(); i++) {
            CatPojo catPojo = catList.get(i);
            String catId = catPojo.catId;
            String catName = catPojo.catName;
            if (TextUtils.isEmpty(catId)) {
                catId = "";
            }
            if (TextUtils.isEmpty(catName)) {
                catName = "";
            }
            catIdByName.put(catName, catId);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(catId);
            tab.setText(catName);
            tabLayout.addTab(tab);
        }
        try {
            // The listener is registered only when this class lookup succeeds; a
            // ClassNotFoundException leaves the tabs without a selection listener.
            Class<?> aClass = Class.forName("android.support.design.widget.TabLayout$BaseOnTabSelectedListener");
            if (aClass != null) {
                tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // An empty title does nothing. Otherwise the catalog label shows the title
                        // plus a fixed suffix, and a click statistic is reported only when the
                        // title maps to a non-empty category id.
                        String tabTitle = (String) tab.getText();
                        if (TextUtils.isEmpty(tabTitle)) {
                            return;
                        }
                        tvCatalog.setText(tabTitle + "资讯");
                        String catId = catIdByName.get(tabTitle);
                        if (!TextUtils.isEmpty(catId)) {
                            EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.CAT_CLICK);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        String tabTitle = (String) tab.getText();
                        if (TextUtils.isEmpty(tabTitle)) {
                            return;
                        }
                        tvCatalog.setText(tabTitle + "资讯");
                        String catId = catIdByName.get(tabTitle);
                        if (!TextUtils.isEmpty(catId)) {
                            EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.CAT_CLICK);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // With neither a fragment nor an activity host, no adapter is created or bound.
        if (this.fragment != null) {
            adapter = new FragmentPagerAdapter(this.fragment.getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    String title = "";
                    // Positions beyond the category list get an empty title.
                    if (position < catList.size()) {
                        CatPojo catPojo = catList.get(position);
                        title = catPojo.catName;
                    }
                    return title;
                }
            };
            bindViewPager();
        } else if (this.fragmentActivity != null) {
            adapter = new FragmentPagerAdapter(this.fragmentActivity.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    String title = "";
                    if (position < catList.size()) {
                        CatPojo catPojo = catList.get(position);
                        title = catPojo.catName;
                    }
                    return title;
                }
            };
            bindViewPager();
        }
        // Selects the server's initial page; ViewPager clamps an index outside the adapter's
        // range.
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * 设置外部顶部遮挡高度
     *
     * @param externalTopHeight 外部顶部遮挡高度
     */
    public void setExternalTopHeight(int externalTopHeight) {
        this.externalTopHeight = externalTopHeight;
    }

    /**
     * 设置外部底部遮挡高度
     *
     * @param externalBottomHeight 外部底部遮挡高度
     */
    public void setExternalBottomHeight(int externalBottomHeight) {
        this.externalBottomHeight = externalBottomHeight;
    }

    /**
     * 设置滚动延迟时间
     *
     * @param delayTimestamp 延迟时间
     */
    public void setDelayTimestamp(long delayTimestamp) {
        this.delayTimestamp = delayTimestamp;
    }

    /**
     * 设置嵌套滚动监听器
     *
     * @param scrollListener 嵌套滚动监听器
     */
    public void setScrollListener(EmNestedScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 是否隐藏tab
     *
     * @param hideTabLayout 是否隐藏
     */
    public void setHideTabLayout(boolean hideTabLayout) {
        this.hideTabLayout = hideTabLayout;
    }

    /**
     * 设置Tab样式
     *
     * @param tabStyle Tab样式
     */
    public void setEmTabStyle(EmTabStyle tabStyle) {
        this.emTabStyle = tabStyle;
    }

    public void setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
        this.emH5BarStyle = emH5BarStyle;
    }

    public void setEmTextStyle(EmTextStyle textStyle){
        this.emTextStyle = textStyle;
    }

    /**
     * Calls back only in some branches. A null listener or null page list returns silently. An
     * empty page list re-requests the categories and reports failure. An out-of-range index reports
     * failure. Otherwise the current page handles the refresh if it is an EmNestedNewsFragment.
     */
    public void refreshData(final EmNestedRefreshListener refreshListener) {
        if (refreshListener == null) {
            return;
        }
        final int currentItem = viewPager.getCurrentItem();
        if (fragments == null) {
            return;
        }
        if (currentItem >= 0) {
            if (fragments.size() > 0) {
                if (currentItem < fragments.size()) {
                    Fragment fragment = fragments.get(currentItem);
                    if (fragment instanceof EmNestedNewsFragment) {
                        ((EmNestedNewsFragment) fragment).refreshData(refreshListener);
                    }
                } else {
                    refreshListener.refreshFailure();
                }
            } else {
                requestCat();
                refreshListener.refreshFailure();
            }
        } else {
            refreshListener.refreshFailure();
        }
    }

    /**
     * Clears forbidScrollUp at once so pinning stops, then after delayTimestamp re-enables turn
     * and scroll handling and scrolls to offset 0. Does nothing until doInit has found the scroll
     * view.
     */
    public void scrollToTop() {
        if (nestedScrollView == null) {
            return;
        }
        forbidScrollUp = false;
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.setNeedTurn(true);
                nestedScrollView.setNeedScroll(true);
                nestedScrollView.fling(0);
                nestedScrollView.smoothScrollTo(0, 0);
            }
        }, delayTimestamp);
    }

    /**
     * Success appends to catList rather than replacing it, and failure shows the empty layout. A
     * null result still hides the empty layout but builds no pages.
     */
    private void requestCat() {
        EmApiHelper.getInstance().getCat(this.locationId, new OnRequestCatListener() {
            @Override
            public void failed() {
                showEmptyView();
            }

            @Override
            public void success(CatManagerPojo catManagerPojo) {
                hideEmptyView();
                if (catManagerPojo == null || catManagerPojo.catPojos == null) {
                    return;
                }
                catList.addAll(catManagerPojo.catPojos);
                pageIndex = catManagerPojo.index;
                initViewPager();
            }
        });
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        newsView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        newsView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false for a null activity; otherwise delegates to AlienUtil.hasNotchScreen.
     */
    public boolean isAlien(Activity activity) {
        if (activity == null) {
            return false;
        }
        return AlienUtil.hasNotchScreen(activity);
    }
}
