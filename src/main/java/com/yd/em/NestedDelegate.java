/*
 * Embeds a category-tabbed news feed into a host ViewGroup that must sit somewhere under an
 * EmNestedScrollView. Each init overload records the host activity or fragment, locks it to
 * portrait and calls doInit, which finds the enclosing scroll view and inflates the news and empty
 * views. initView then wires the scroll and click listeners and starts requestCat; a successful
 * response fills catList and calls initViewPager, which builds one page per category, styles the
 * tabs and binds an adapter through bindViewPager. The scroll listener, eventPass and showCeil all
 * drive the scroll view's needScroll flag, which decides whether the outer view or the inner pages
 * take the scroll. setOnlyShowTabLayout is read once in initView, so it must be called before
 * init.
 */
package com.yd.em;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.em.callback.EmCustomScrollCallbackManager;
import com.yd.em.callback.OnEmTableLayoutCeilListener;
import com.yd.em.full.EmFullNewsActivity;
import com.yd.em.nested.EmNestedNewsFragment;
import com.yd.em.nested.EmNestedRefreshListener;
import com.yd.em.pojo.CatManagerPojo;
import com.yd.em.pojo.CatPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.EmEventPassListener;
import com.yd.em.rest.OnRequestCatListener;
import com.yd.em.util.AlienUtil;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.widget.EmNestedScrollView;
import com.yilan.sdk.ui.littlevideo.KSLittleVideoFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NestedDelegate extends BaseDelegate {

    /**
     * Resource entry name that isNavigationBarExist compares against the ids of the decor view's
     * direct children.
     */
    private static final String NAVIGATION = "navigationBarBackground";
    private View newsView;
    private View emptyView;
    private EmNestedScrollView nestedScrollView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout rlMore;
    private TextView tvCatalog;
    /**
     * Screen y of the scroll view, captured in initViewPager; in the code shown it is only logged.
     */
    private int headerHeight;
    private FragmentPagerAdapter adapter;
    private List<Fragment> fragments;
    private Fragment fragment;
    private FragmentActivity fragmentActivity;
    private EmH5BarStyle emH5BarStyle;
    private EmTextStyle emTextStyle;
    private EmTabStyle emTabStyle;
    private List<CatPojo> catList;
    private String locationId;
    /**
     * When true, reaching the bottom hides all but the last child of the scroll content and
     * notifies onEmTableLayoutCeilListener.
     */
    private boolean isCeil;
    /**
     * Height in pixels subtracted from the pager's height so that the pager and the 40dp tab strip
     * fit the screen beside the host's other views.
     */
    private int externalViewHeight;
    private OnEmTableLayoutCeilListener onEmTableLayoutCeilListener;
    private boolean isImmersion;
    /**
     * Makes initViewPager build and bind pages only once per doInit; doInit resets it, and
     * bindViewPager sets it.
     */
    private boolean isInitViewPager;
    private int scrollY;
    /**
     * Page to select after binding, taken from the category response's index.
     */
    private int pageIndex;
    /**
     * When true, only the first category gets a page and the scroll listener never shows the tab
     * strip.
     */
    private boolean hideTabLayout;
    private boolean onlyShowTabLayout = false;

    /**
     * Sizes the pager to fill the screen under a 40dp tab strip, so that once the outer view is
     * scrolled to the bottom the pager takes the rest of the screen.
     */
    private void bindViewPager() {
        // The adapter and tab wiring are set up only on the first call; on later calls the
        // existing adapter is only told that its data changed.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(adapter);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            if (isImmersion) {
                // Immersive layout draws under the status bar, so that height is not subtracted.
                // For example, screen 1920, dip2px(40) = 120 at density 3, external 200: 1920 -
                // 120 - 200 + 1 = 1601.
                params.height = EmDeviceUtil.getMobileHeight() - EmDeviceUtil.dip2px(40)
                        - externalViewHeight + 1;
            } else {
                // Non-immersive example with a 60px status bar: 1920 - 60 - 120 - 200 + 1 = 1541.
                params.height = EmDeviceUtil.getMobileHeight() - getStatusBarHeight()
                        - EmDeviceUtil.dip2px(40) - externalViewHeight + 1;
            }
            Log.d("Nested_Delegate", "isImmersion:" + isImmersion + ", screenHeight:" + EmDeviceUtil.getMobileHeight() + "，externalViewHeight： " + externalViewHeight + "，getStatusBarHeight： " + getStatusBarHeight() + "，" +
                    "params.height： " + params.height + "，scrollView.height： " + nestedScrollView.getHeight() + "，scrollView.measureHeight： " + nestedScrollView.getMeasuredHeight());
            viewPager.setLayoutParams(params);
        } else {
            viewPager.getAdapter().notifyDataSetChanged();
        }

        // Posted so that it runs after the window is laid out, when the decor view's navigation
        // bar child can be found; the height is then recomputed without the nav bar.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (isNavigationBarExist(fragmentActivity)) {
                    ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                    if (isImmersion) {
                        params.height = EmDeviceUtil.getMobileHeight() - EmDeviceUtil.dip2px(40) - externalViewHeight + 1;
                    } else {
                        params.height = EmDeviceUtil.getMobileHeight() - getStatusBarHeight()
                                - EmDeviceUtil.dip2px(40) - externalViewHeight + 1;
                    }
                    // With a 126px navigation bar, 1541 becomes 1415.
                    params.height = params.height - getNavigationBarHeight(fragmentActivity);
                    viewPager.setLayoutParams(params);
                }
            }
        });

        isInitViewPager = true;
    }

    /**
     * Shared setup for every init overload. It depends on initConfig and on the caller having set
     * fragment or fragmentActivity first.
     */
    private void doInit(ViewGroup viewGroup, String userId, String locationId, String channelId) {
        // Registers a listener on the manager's singleton so that other components can switch the
        // outer scroll view's needScroll through eventPass.
        EmCustomScrollCallbackManager.getInstance().setOnEventPassListener(new EmEventPassListener() {
            @Override
            public void eventPass(boolean needScroll) {
                NestedDelegate.this.eventPass(needScroll);
            }
        });

        initConfig(viewGroup.getContext());

        // The host must have an EmNestedScrollView ancestor; otherwise the walk reaches a null
        // parent and throws.
        ViewParent parent = viewGroup.getParent();
        while (!(parent instanceof EmNestedScrollView)) {
            parent = parent.getParent();
        }
        nestedScrollView = (EmNestedScrollView) parent;

        EmConfig.setUserId(userId);
        EmConfig.channelId = channelId;
        this.locationId = locationId;

        isInitViewPager = false;

        newsView = View.inflate(viewGroup.getContext(), R.layout.em_view_nested, null);
        emptyView = View.inflate(viewGroup.getContext(), R.layout.em_view_no_data, null);
        viewPager = newsView.findViewById(R.id.viewPager);
        tabLayout = newsView.findViewById(R.id.tabLayout);
        rlMore = newsView.findViewById(R.id.rl_more);
        tvCatalog = newsView.findViewById(R.id.tv_catalog);

        // Replaces whatever the host held. Both views are added, and hideEmptyView shows only the
        // news view until a request fails.
        viewGroup.removeAllViews();
        viewGroup.addView(newsView);
        viewGroup.addView(emptyView);

        hideEmptyView();

        initView();
    }

    /**
     * Reads a system property through reflection. On older API levels, or if any step throws, it
     * returns null and hasNavBar keeps the resource value.
     */
    private static String getNavBarOverride() {
        String navBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return navBarOverride;
    }

    /**
     * Starts from the framework's config_showNavigationBar flag. A property value of "1" forces
     * false and "0" forces true. If the resource is missing, it assumes a nav bar whenever there
     * is no permanent menu key.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);

            String navBarOverride = getNavBarOverride();
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Returns 0 when hasNavBar says there is no bar or when the dimension resource is not found.
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Returns 0 if the framework dimension is missing. It uses the scroll view's context, so it
     * can only run after doInit has set nestedScrollView.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = nestedScrollView.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = nestedScrollView.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        newsView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts with either the tab strip or the "more" row visible, depending on onlyShowTabLayout.
     * It then attaches the listeners and shows the loading dialog, which both requestCat callbacks
     * dismiss.
     */
    private void initView() {
        if (onlyShowTabLayout) {
            tabLayout.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            rlMore.setVisibility(View.VISIBLE);
        }
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                tabLayout.getLocationOnScreen(location);
                int yPosition = location[1];

                // In hidden-tab mode the "more" row is always shown, and the only effect is to
                // stop outer scrolling at the bottom and restore it elsewhere.
                if (hideTabLayout) {
                    tabLayout.setVisibility(View.GONE);
                    rlMore.setVisibility(View.VISIBLE);
                    // The maximum scroll offset is the content height minus the viewport height.
                    // With content 3000 and viewport 1800 it is 1200, so the bottom counts as
                    // reached once scrollY is 1199 or more.
                    int measuredHeight = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
                    if (scrollY >= (measuredHeight - 1)) {
                        // 滑到底部
                        nestedScrollView.setNeedScroll(false);
                    } else {
                        nestedScrollView.setNeedScroll(true);
                    }
                } else {
                    Log.d("Nested_Delegate", "yPosition:" + yPosition + ", headerHeight:" + headerHeight + ", externalViewHeight:" + externalViewHeight);
                    int measuredHeight = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
                    if (scrollY >= (measuredHeight - 1)) {
                        // 滑到底部
                        tabLayout.setVisibility(View.VISIBLE);
                        rlMore.setVisibility(View.GONE);
                        // Only the first arrival at the bottom hands scrolling to the inner pages;
                        // the needScroll check keeps later scroll events from repeating this.
                        if (nestedScrollView.isNeedScroll()) {
                            NestedDelegate.this.scrollY = nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight() - 1;
                            nestedScrollView.setNeedScroll(false);
                        }
                        // Pinned mode hides every child of the scroll content except the last and
                        // tells the listener. showCeil makes those children visible again.
                        if (isCeil) {
                            //悬浮状态
                            int count = ((ViewGroup) nestedScrollView.getChildAt(0)).getChildCount();
                            for (int i = 0; i < count - 1; i++) {
                                ((ViewGroup) nestedScrollView.getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
                            }
                            //ceil true
                            if (null != onEmTableLayoutCeilListener) {
                                onEmTableLayoutCeilListener.ceil();
                            }
                        }
                    } else {
                        // Above the bottom, the "more" row comes back unless the tabs are always
                        // shown, and the outer view takes the scroll again.
                        if (!onlyShowTabLayout) {
                            tabLayout.setVisibility(View.GONE);
                            rlMore.setVisibility(View.VISIBLE);
                        }

                        if (!nestedScrollView.isNeedScroll()) {
                            nestedScrollView.setNeedScroll(true);
                        }
                    }
                }
            }
        });

        // The "more" row opens the full-screen news activity with the same location and styles.
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmFullNewsActivity.launch(nestedScrollView.getContext(), locationId, emH5BarStyle, emTabStyle);
            }
        });

        // Tapping the empty view retries with a no-op listener. Before the first successful load,
        // fragments is still null, so refreshData falls through to requestCat.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(EmConfig.getUserId(), new EmNestedRefreshListener() {
                    @Override
                    public void refreshSuccess() {

                    }

                    @Override
                    public void refreshFailure() {

                    }
                });
            }
        });

        showLoadingDialog();

        requestCat();
    }

    /**
     * Runs on each successful category response. The guard means pages and tabs are built only
     * once until doInit runs again.
     */
    private void initViewPager() {
        if (isInitViewPager) {
            return;
        }

        int[] location = new int[2];
        nestedScrollView.getLocationOnScreen(location);
        headerHeight = location[1];

        // Reuses the list object that the adapter's getItem and getCount read, so the adapter
        // keeps seeing the current pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // In hidden-tab mode only catList's first entry gets a page, and an empty list gives no
        // pages. Tabs are still added below for every category.
        if (hideTabLayout) {
            if (catList.size() > 0) {
                CatPojo cat = catList.get(0);
                Fragment fragment;
                // Chooses the page by channel: "yilanhaotu" uses KSLittleVideoFragment if that
                // class is on the classpath, "v380" uses EmConfig.fragment, and anything else uses
                // a news fragment. A null channel throws here.
                if (cat.channel.equals("yilanhaotu")) {
                    try {
                        Class.forName("com.yilan.sdk.ui.littlevideo.KSLittleVideoFragment");
                        fragment = KSLittleVideoFragment.newInstance();
                    } catch (ClassNotFoundException e) {
                        fragment = new Fragment();
                    }
                } else if (cat.channel.equals("v380")) {
                    fragment = EmConfig.fragment;
                    if (fragment == null) {
                        fragment = new Fragment();
                    }
                } else {
                    fragment = EmNestedNewsFragment.newInstance(locationId, cat.catId, emH5BarStyle, emTextStyle);
                }
                fragments.add(fragment);
            }
        } else {
            // Same channel choice as above, one page per category in catList order, so page index
            // matches category index.
            for (int i = 0; i < catList.size(); i++) {
                CatPojo cat = catList.get(i);
                Fragment fragment;
                if (cat.channel.equals("yilanhaotu")) {
                    try {
                        Class.forName("com.yilan.sdk.ui.littlevideo.KSLittleVideoFragment");
                        fragment = KSLittleVideoFragment.newInstance();
                    } catch (ClassNotFoundException e) {
                        fragment = new Fragment();
                    }
                } else if (cat.channel.equals("v380")) {
                    fragment = EmConfig.fragment;
                    if (fragment == null) {
                        fragment = new Fragment();
                    }
                } else {
                    fragment = EmNestedNewsFragment.newInstance(locationId, cat.catId, emH5BarStyle, emTextStyle);
                }
                fragments.add(fragment);
            }
        }

        // Style colours go through Color.parseColor, which throws on malformed strings. Empty
        // values fall back to the built-in grey, blue and white.
        if (emTabStyle != null) {
            if (!TextUtils.isEmpty(emTabStyle.normalTextColor) && !TextUtils.isEmpty(emTabStyle.selectedTextColor)) {
                tabLayout.setTabTextColors(Color.parseColor(emTabStyle.normalTextColor), Color.parseColor(emTabStyle.selectedTextColor));
            } else {
                tabLayout.setTabTextColors(Color.parseColor("#828A94"), Color.parseColor("#3877D0"));
            }

            if (!TextUtils.isEmpty(emTabStyle.indicatorColor)) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(emTabStyle.indicatorColor));
            } else {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            }

            tabLayout.setSelectedTabIndicatorHeight(emTabStyle.indicatorHeight);

            if (!TextUtils.isEmpty(emTabStyle.backgroundColor)) {
                tabLayout.setBackgroundColor(Color.parseColor(emTabStyle.backgroundColor));
            } else {
                tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#828A94"), Color.parseColor("#3877D0"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            // Without a style, the indicator height is 0, so no selection indicator is drawn.
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Maps tab text to category id for the selection listener. A null id or name becomes an
        // empty string, and for duplicate names the last id wins.
        final Map<String, String> stringStringMap = new HashMap();
        for (int i = 0; i < catList.size(); i++) {
            CatPojo cat = catList.get(i);
            String catId = cat.catId;
            String catName = cat.catName;
            if (TextUtils.isEmpty(catId)) {
                catId = "";
            }

            if (TextUtils.isEmpty(catName)) {
                catName = "";
            }

            stringStringMap.put(catName, catId);

            // Each tab carries its category id as its tag. When bindViewPager later calls
            // setupWithViewPager, the tab strip is rebuilt from the adapter's page titles.
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(catId);
            tab.setText(catName);
            tabLayout.addTab(tab);
        }
        // Uses BaseOnTabSelectedListener when the design library on the classpath has it, and
        // otherwise the older OnTabSelectedListener; both listeners do the same work.
        try {
            Class<?> aClass = null;
            try {
                aClass = Class.forName("android.support.design.widget.TabLayout$BaseOnTabSelectedListener");
            } catch (ClassNotFoundException e) {
                aClass = null;
            }

            if (aClass != null) {
                tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Tabs with empty text are ignored. Otherwise the catalog label shows the
                        // name plus a suffix, and a click statistic is reported when the name maps
                        // to a non-empty id.
                        final String name = (String) tab.getText();
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }

                        tvCatalog.setText(name + "资讯");

                        String catId = stringStringMap.get(name);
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
                        final String name = (String) tab.getText();
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }

                        tvCatalog.setText(name + "资讯");

                        String catId = stringStringMap.get(name);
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

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A host fragment's pages go through its child fragment manager, and only while that
        // fragment is attached. If it is not attached, nothing is bound and isInitViewPager stays
        // false, so a later response can try again.
        if (fragment != null) {
            if (fragment.getActivity() != null && fragment.isAdded()) {
                adapter = new FragmentPagerAdapter(fragment.getChildFragmentManager()) {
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
                        // Titles come from catList. Positions past its end get an empty title, so
                        // fewer pages than categories, as in hidden-tab mode, stays consistent.
                        if (position < catList.size()) {
                            return catList.get(position).catName;
                        } else {
                            return "";
                        }
                    }
                };
                bindViewPager();
            }
        } else if (fragmentActivity != null) {
            adapter = new FragmentPagerAdapter(fragmentActivity.getSupportFragmentManager()) {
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
                    if (position < catList.size()) {
                        return catList.get(position).catName;
                    } else {
                        return "";
                    }
                }
            };
            bindViewPager();
        }

        // Selects the page index from the server response.
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Looks for a direct decor view child whose id has the navigation bar background entry name.
     * Children without ids are skipped before the name lookup.
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != View.NO_ID && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On failure the empty view replaces the news view. On success the empty view is hidden even
     * when the payload has no categories, and in that case catList is left unchanged.
     */
    private void requestCat() {
        EmApiHelper.getInstance().getCat(locationId, new OnRequestCatListener() {
            @Override
            public void failed() {
                dismissLoadingDialog();

                showEmptyView();
            }

            @Override
            public void success(CatManagerPojo catManagerPojo) {
                dismissLoadingDialog();

                hideEmptyView();

                if (catManagerPojo == null || catManagerPojo.catPojos == null) {
                    return;
                }

                // Clears and refills the same list, so an adapter that is already bound reads the
                // new titles.
                if (catList == null) {
                    catList = new ArrayList<>();
                } else {
                    catList.clear();
                }

                catList.addAll(catManagerPojo.catPojos);

                pageIndex = catManagerPojo.index;

                // After the first bind this returns at once, so a later response only updates
                // catList and pageIndex.
                initViewPager();
            }
        });
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        newsView.setVisibility(View.GONE);
    }

    /**
     * 事件分发
     */
    public void eventPass(boolean isPass) {
        // Ignored before doInit has found the scroll view. True lets the outer view scroll, and
        // false leaves scrolling to the inner pages.
        if (nestedScrollView != null) {
            nestedScrollView.setNeedScroll(isPass);
        }
    }

    public void init(FragmentActivity fragmentActivity, ViewGroup viewGroup, String userId, String locationId, EmImageLoader emImageLoader) {
        init(fragmentActivity, viewGroup, userId, locationId, "", emImageLoader);
    }

    /**
     * 判断外星人
     */
    public boolean isAlien(Activity context) {
        // Returns false for a null activity; otherwise the notch check is delegated to AlienUtil.
        if (context == null) return false;
        return AlienUtil.hasNotchScreen(context);
    }

    public void refreshData(String userId, EmNestedRefreshListener emNestedRefreshListener) {
        // With a null listener nothing happens at all, not even the user-id update.
        if (emNestedRefreshListener == null) {
            return;
        }

        EmConfig.setUserId(userId);

        // viewPager is read before anything else, so this must not be called before init.
        int currentItem = viewPager.getCurrentItem();
        // Before the first category load, the categories are requested again and the listener is
        // not called.
        if (fragments == null) {
            requestCat();
            return;
        }

        // A negative index reports failure straight away.
        if (currentItem < 0) {
            emNestedRefreshListener.refreshFailure();
            return;
        }

        if (fragments.size() > 0) {
            // An index past the page list reports failure instead of reading outside the list.
            if (currentItem >= fragments.size()) {
                emNestedRefreshListener.refreshFailure();
                return;
            }

            Fragment fragment = fragments.get(currentItem);
            // Only news pages are refreshed, and they are handed the listener. For video or custom
            // pages the listener is never called.
            if (fragment instanceof EmNestedNewsFragment) {
                EmNestedNewsFragment newsFragment = (EmNestedNewsFragment) fragment;
                newsFragment.refreshData(emNestedRefreshListener);
            }
        } else {
            // An empty page list, for example in hidden-tab mode with no categories, triggers a
            // new category request, and the listener is not called.
            requestCat();
        }
    }

    /**
     * 设置悬停
     */
    public void setCeil(boolean ceil) {
        // Read by the scroll listener each time the bottom is reached, so changes apply on the
        // next scroll.
        isCeil = ceil;
    }

    /**
     * 页面顶部 自定义样式
     */
    public void setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
        this.emH5BarStyle = emH5BarStyle;
    }

    /**
     * TabLayout 样式
     */
    public void setEmTabStyle(EmTabStyle emTabStyle) {
        this.emTabStyle = emTabStyle;
    }

    /**
     * 文章文字文字 样式
     */
    public void setEmTextStyle(EmTextStyle emTextStyle) {
        this.emTextStyle = emTextStyle;
    }

    /**
     * 设置外部View的高度
     */
    public void setExternalViewHeight(int externalViewHeight) {
        // Only read when bindViewPager sizes the pager, so it must be set before the first
        // successful category load.
        this.externalViewHeight = externalViewHeight;
    }

    public void setHideTabLayout(boolean hideTabLayout) {
        // Read both when the pages are built and on every scroll event.
        this.hideTabLayout = hideTabLayout;
    }

    /**
     * 设置是否沉浸式
     */
    public void setImmersion(boolean immersion) {
        // Chooses which height formula bindViewPager uses.
        isImmersion = immersion;
    }

    /**
     * 监听悬停状态
     */
    public void setOnEmTableLayoutCeilListener(OnEmTableLayoutCeilListener onEmTableLayoutCeilListener) {
        this.onEmTableLayoutCeilListener = onEmTableLayoutCeilListener;
    }

    public void setOnlyShowTabLayout(boolean onlyShowTabLayout) {
        // Read once in initView, and also by the scroll listener and showCeil.
        this.onlyShowTabLayout = onlyShowTabLayout;
    }

    /**
     * Undoes the pinned state: it re-enables the outer view and its scrolling, shows every child
     * of the scroll content except the last again, and restores the "more" row unless the tabs are
     * always shown.
     */
    public void showCeil() {
        nestedScrollView.setEnabled(true);
        nestedScrollView.setNeedScroll(true);
        int count = ((ViewGroup) nestedScrollView.getChildAt(0)).getChildCount();
        for (int i = 0; i < count - 1; i++) {
            ((ViewGroup) nestedScrollView.getChildAt(0)).getChildAt(i).setVisibility(View.VISIBLE);
        }

        if (!onlyShowTabLayout) {
            tabLayout.setVisibility(View.GONE);
            rlMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the outer view to its top. Once the scroll listener sees a position above the
     * bottom, it hands scrolling back to the outer view.
     */
    public void startScrollTop() {
        nestedScrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void init(FragmentActivity fragmentActivity, ViewGroup viewGroup, String userId, String locationId) {
        init(fragmentActivity, viewGroup, userId, locationId, "", null);
    }

    /**
     * fragmentActivity must be non-null, since the orientation lock dereferences it before doInit.
     */
    @Override
    public void init(FragmentActivity fragmentActivity, ViewGroup viewGroup, String userId, String locationId, String channelId, EmImageLoader imageLoader) {
        this.fragmentActivity = fragmentActivity;
        fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        doInit(viewGroup, userId, locationId, channelId);
    }

    @Override
    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId) {
        init(fragment, viewGroup, userId, locationId, "", null);
    }

    @Override
    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId, EmImageLoader emImageLoader) {
        init(fragment, viewGroup, userId, locationId, "", emImageLoader);
    }

    @Override
    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId, String channelId, EmImageLoader emImageLoader) {
        this.fragment = fragment;
        // An unattached fragment leaves fragmentActivity null and skips the orientation lock.
        // Pages are then bound only if the fragment is attached when categories arrive.
        fragmentActivity = fragment.getActivity();

        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        doInit(viewGroup, userId, locationId, channelId);
    }
}
