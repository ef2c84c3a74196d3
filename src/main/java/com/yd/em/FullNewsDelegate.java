/*
 * Hosts a tabbed news feed inside a caller's container. An init overload records the host (a
 * Fragment or a FragmentActivity), inflates the feed and empty-state layouts into the container,
 * and starts two server requests: one for the category list and one for ad configuration. When
 * categories arrive they are copied into catList, and initViewPager builds one page fragment per
 * category, styles and fills the TabLayout, and attaches a FragmentPagerAdapter through the host's
 * fragment manager. The config response may open a native dialog or load an interstitial. Task
 * entry points first write static EmConfig fields, then run the same init path; when both hosts
 * are set, the Fragment wins.
 */
package com.yd.em;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.config.exception.YdError;
import com.yd.em.full.EmEasyNewsFragment;
import com.yd.em.pojo.CatManagerPojo;
import com.yd.em.pojo.CatPojo;
import com.yd.em.pojo.TaskAdPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestAdListener;
import com.yd.em.rest.OnRequestCatListener;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDensityUtils;
import com.yd.em.util.EmSPUtil;
import com.yd.em.widget.EmCountDownView;
import com.yd.base.widget.YdFloatLayout;
import com.yd.em.widget.EmNativeDialogFragment;
import com.yd.ydsdk.YdInterstitial;
import com.yilan.sdk.ui.littlevideo.KSLittleVideoFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FullNewsDelegate extends BaseDelegate {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View emptyView, newsView;
    /**
     * Page to select once the adapter exists; copied from the category response's index on each
     * successful load.
     */
    private int pageIndex;
    /**
     * Activity host, used only when fragment is null; the adapter, dialogs and interstitial
     * context check fragment first.
     */
    private FragmentActivity fragmentActivity;
    private Fragment fragment;
    /**
     * Built lazily on the first insert-media config and reused afterwards; destroy() releases it.
     */
    private YdInterstitial ydInterstitial;
    private String locationId;
    /**
     * Set true only by setViewPagerAdapter. While it is true, initViewPager returns at once, so
     * later category loads do not rebuild pages or tabs.
     */
    private boolean isInitViewPager;
    /**
     * Same list instance for the life of the delegate after the first load; requestData clears and
     * refills it in place, and the adapters' getPageTitle reads it live.
     */
    private List<CatPojo> catList;
    /**
     * Parallel to catList by index; the adapters hand these instances out directly from getItem.
     */
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;
    private EmCountDownView emCountDownView;
    private YdFloatLayout emFloatLayout;
    private ImageView rewardImageView;
    private EmTabStyle emTabStyle;
    /**
     * Keeps initViewPager from registering a second selection listener when it runs again before
     * an adapter has been attached.
     */
    private boolean isTabListenerAdded;
    /**
     * Category name to category id, read by the tab selection listener to resolve which category
     * to report. It is final and is cleared and refilled in place, so a listener registered on an
     * earlier pass still sees the current categories.
     */
    private final Map<String, String> tabCatIdMap = new HashMap<String, String>();

    /**
     * Must be set before categories load, because the style is passed into each news fragment when
     * initViewPager creates it.
     */
    public void setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
        this.emH5BarStyle = emH5BarStyle;
    }

    private EmH5BarStyle emH5BarStyle;
    private EmTextStyle emTextStyle;


    /**
     * Shared body of every public init: configures global SDK state, replaces the container's
     * children with the feed view plus the empty view, then fires the category request (through
     * initView) and the config request. The final setCurrentItem(0) runs right after the requests
     * are started; the selected page from the server is applied later in initViewPager.
     */
    private void doInit(@NonNull ViewGroup viewGroup, String userId, @NonNull final String locationId, String channelId) {
        setOnFragmentListener();
        initConfig(viewGroup.getContext());
        EmConfig.setUserId(userId);
        EmSPUtil.getInstance().init(viewGroup.getContext());
        EmDensityUtils.setAppContext(viewGroup.getContext());
        EmConfig.channelId = channelId;
        this.locationId = locationId;

        // Resetting both flags lets a fresh init build pages and register a tab listener again on
        // this delegate.
        isInitViewPager = false;
        isTabListenerAdded = false;
        newsView = View.inflate(viewGroup.getContext(), R.layout.em_view_full_flow_ad, null);
        emptyView = View.inflate(viewGroup.getContext(), R.layout.em_view_no_data, null);
        viewPager = (ViewPager) newsView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) newsView.findViewById(R.id.tabLayout);
        emFloatLayout = (YdFloatLayout) newsView.findViewById(R.id.em_activity_h5_floatlayout);
        rewardImageView = (ImageView) newsView.findViewById(R.id.iv_reward);
        emCountDownView = (EmCountDownView) newsView.findViewById(R.id.countDownView);
        // Any previous content of the container, including views from an earlier init, is
        // discarded before the two new views are added.
        viewGroup.removeAllViews();
        viewGroup.addView(newsView);
        viewGroup.addView(emptyView);
        hideEmptyView();

        initView();
        requestGetConfig();
        viewPager.setCurrentItem(0);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        newsView.setVisibility(View.VISIBLE);
    }

    /**
     * Clicking the empty view re-issues the category request, so a failed load can be retried by
     * tapping.
     */
    private void initView() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        requestData();
    }

    /**
     * Builds the pager from catList. It does nothing before the first successful load, when
     * catList is null, or after the adapter has been attached.
     */
    private void initViewPager() {

        // 已经初始化过
        if (isInitViewPager) {
            return;
        }

        if (null == catList) {
            return;
        }

        // 初始化
        int size = catList.size();
        // With exactly one category the tab strip is hidden. An empty list leaves it visible with
        // no pages.
        if (size == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        if (null == fragments) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // Page type is chosen by channel: an empty or unrecognized channel gets an
        // EmEasyNewsFragment, "yilanhaotu" gets a KSLittleVideoFragment, and "v380" gets the
        // fragment that getOtherFragments maps to the category name. Each fallback adds a blank
        // Fragment, so the page count always equals catList.size().
        for (int i = 0; i < catList.size(); i++) {
            CatPojo catPojo = catList.get(i);
            Fragment fragment = null;
            if (TextUtils.isEmpty(catPojo.channel)) {
                fragment = EmEasyNewsFragment.newInstance(locationId, catPojo.catId, emH5BarStyle, emTextStyle);
            } else if (catPojo.channel.equals("yilanhaotu")) {
                try {
                    // Probing the class by name turns an absent library into a
                    // ClassNotFoundException that is caught here, so a blank page is used instead.
                    Class.forName("com.yilan.sdk.ui.littlevideo.KSLittleVideoFragment");
                    fragment = KSLittleVideoFragment.newInstance();
                } catch (ClassNotFoundException e) {
                    fragment = new Fragment();
                }

            } else if (catPojo.channel.equals("v380")) {
                fragment = getOtherFragments().get(catPojo.catName);
                if (null == fragment) {
                    fragment = new Fragment();
                }
            } else {
                fragment = EmEasyNewsFragment.newInstance(locationId, catPojo.catId, emH5BarStyle, emTextStyle);
            }
            fragments.add(fragment);
        }

        // Without a style object the defaults apply, with an indicator height of 0. With one, text
        // colors fall back as a pair when either is empty. Color.parseColor throws
        // IllegalArgumentException for a malformed non-empty value, and nothing here catches it.
        if (null != emTabStyle) {
            if (TextUtils.isEmpty(emTabStyle.normalTextColor) || TextUtils.isEmpty(emTabStyle.selectedTextColor)) {
                tabLayout.setTabTextColors(Color.parseColor("#828A94"), Color.parseColor("#3877D0"));
            } else {
                tabLayout.setTabTextColors(Color.parseColor(emTabStyle.normalTextColor), Color.parseColor(emTabStyle.selectedTextColor));
            }

            if (TextUtils.isEmpty(emTabStyle.indicatorColor)) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            } else {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(emTabStyle.indicatorColor));
            }
            tabLayout.setSelectedTabIndicatorHeight(emTabStyle.indicatorHeight);
            if (TextUtils.isEmpty(emTabStyle.backgroundColor)) {
                tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                tabLayout.setBackgroundColor(Color.parseColor(emTabStyle.backgroundColor));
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

        // Duplicate category names keep only the last id in the map. An empty name or id is stored
        // as "", and the listener ignores both, so no statistic is reported for such tabs.
        final Map<String, String> stringStringMap = tabCatIdMap;
        stringStringMap.clear();
        for (int i = 0; i < catList.size(); i++) {
            CatPojo jsonBean = catList.get(i);
            String id = jsonBean.catId;
            String name = jsonBean.catName;
            if (TextUtils.isEmpty(id)) {
                id = "";
            }

            if (TextUtils.isEmpty(name)) {
                name = "";
            }

            stringStringMap.put(name, id);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(id);
            tab.setText(name);
            tabLayout.addTab(tab);
        }

        // The listener type depends on whether BaseOnTabSelectedListener can be loaded; both
        // branches behave identically. Any exception during registration is swallowed, and
        // isTabListenerAdded then stays false, so the next pass retries.
        try {
            Class<?> TabLayoutBaseOnTabSelectedListener = null;
            try {
                TabLayoutBaseOnTabSelectedListener = Class.forName("android.support.design.widget.TabLayout$BaseOnTabSelectedListener");
            } catch (ClassNotFoundException e) {
            }
            if (isTabListenerAdded) {
                // Already registered. The listener reads the shared map, which is refilled above.
            } else if (null != TabLayoutBaseOnTabSelectedListener) {
                tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The id is resolved from the tab text rather than the tag, so the lookup
                        // still works for tabs recreated from adapter page titles, provided the
                        // titles equal the category names.
                        String catName = (String) tab.getText();
                        if (TextUtils.isEmpty(catName)) {
                            return;
                        }
                        String catId = stringStringMap.get(catName);
                        if (TextUtils.isEmpty(catId)) {
                            return;
                        }
                        EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.CAT_CLICK);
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
                        String catName = (String) tab.getText();
                        if (TextUtils.isEmpty(catName)) {
                            return;
                        }
                        String catId = stringStringMap.get(catName);
                        if (TextUtils.isEmpty(catId)) {
                            return;
                        }
                        EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.CAT_CLICK);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
            isTabListenerAdded = true;
        } catch (Exception e) {
        }


        // For a Fragment host the adapter is built only once the fragment is attached (it has an
        // activity and is added). Otherwise isInitViewPager stays false, and a later call to
        // initViewPager tries again.
        if (null != fragment) {
            if (null != fragment.getActivity() && fragment.isAdded()) {
                // The child fragment manager ties the pages' lifecycle to the host fragment rather
                // than the activity.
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
                        // Guards getPageTitle against fragments and catList differing in size;
                        // returns an empty title past the end of catList.
                        if (position < catList.size()) {
                            return catList.get(position).catName;
                        } else {
                            return "";
                        }
                    }
                };
                setViewPagerAdapter();
            }
        } else if (null != fragmentActivity) {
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
            setViewPagerAdapter();
        }

        // ViewPager clamps an out-of-range index into [0, count − 1]. With count 3 and a server
        // index of 5, the third page is selected.
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Fetches categories for locationId. A loading dialog is shown until the request resolves
     * either way; failure swaps in the empty view.
     */
    private void requestData() {
        showLoadingDialog();
        EmApiHelper.getInstance().getCat(locationId, new OnRequestCatListener() {
            @Override
            public void success(CatManagerPojo bean) {
                dismissLoadingDialog();
                // The feed view is restored on any success, even when the response or its category
                // list is null; in that case catList and the pager keep their previous contents.
                hideEmptyView();
                if (null != bean) {
                    if (null != bean.catPojos) {
                        if (null == catList) {
                            catList = new ArrayList<>();
                        } else {
                            catList.clear();
                        }
                        catList.addAll(bean.catPojos);
                        // After the first build, initViewPager returns early, so a refresh only
                        // updates catList (and thus titles) and pageIndex. Existing fragments and
                        // tabs remain.
                        pageIndex = bean.index;
                        initViewPager();

                        // The countdown is restarted on every successful load whose category list
                        // is non-null, not only the first.
                        CountDownViewManager.getInstance().startBulletincd(emFloatLayout,emCountDownView, rewardImageView);
                    }
                }
            }

            @Override
            public void failed() {
                dismissLoadingDialog();
                showEmptyView();
            }
        });
    }

    /**
     * Asks for ad configuration. A non-empty nativeTemplateMedia takes priority and opens the
     * native dialog; otherwise a non-empty insertMedia triggers an interstitial. A null response
     * or a failure does nothing.
     */
    private void requestGetConfig() {
        EmApiHelper.getInstance().getConfig(EmConfig.getUserId(), EmConfig.channelId, locationId, new OnRequestAdListener() {
            @Override
            public void success(TaskAdPojo bean) {
                if (null == bean) {
                    return;
                }

                // 神奇模板
                if (!TextUtils.isEmpty(bean.nativeTemplateMedia)) {

                    EmNativeDialogFragment emNativeDialogFragment = new EmNativeDialogFragment();
                    WeakReference<EmNativeDialogFragment> emNativeDialogFragmentWeakReference = new WeakReference<EmNativeDialogFragment>(emNativeDialogFragment);
                    if (null != fragment) {
                        // The dialog is attached to the host fragment's child manager, or else the
                        // activity's manager. With neither host set, it is never shown.
                        emNativeDialogFragment.showDialog(fragment.getChildFragmentManager(), bean.nativeTemplateMedia);
                    } else if (null != fragmentActivity) {
                        emNativeDialogFragment.showDialog(fragmentActivity.getSupportFragmentManager(), bean.nativeTemplateMedia);
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.insertMedia)) {
                        requestInsertAd(bean.insertMedia);
                    }
                }
            }

            @Override
            public void failed() {

            }
        });
    }

    /**
     * Lazily builds one interstitial for this delegate and requests an ad each time. Without any
     * host, it returns before building anything.
     */
    private void requestInsertAd(String insertMedia) {
        if (null == ydInterstitial) {
            Context context = null;
            if (null != fragment) {
                context = fragment.getContext();
            } else if (null != fragmentActivity) {
                context = fragmentActivity;
            } else {
                return;
            }

            // The ad is square, with a side of screen width / 1.3 truncated to int; for example,
            // 1080 / 1.3 = 830.77, which becomes 830 px on each side.
            YdInterstitial.Builder builder = new YdInterstitial.Builder(context).setKey(insertMedia)
                    .setWidth((int) (EmDensityUtils.mScreenWidth / 1.3))
                    .setHeight((int) (EmDensityUtils.mScreenWidth / 1.3))
                    .setInterstitialListener(new AdViewInterstitialListener() {
                        @Override
                        public void onAdReady() {
                            // Shows the ad as soon as it finishes loading.
                            ydInterstitial.show();
                        }

                        @Override
                        public void onAdFailed(YdError ydError) {

                        }

                        @Override
                        public void onAdDisplay() {

                        }

                        @Override
                        public void onAdClick(String s) {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });

            // Once assigned, the null check above skips the builder, so later insertMedia values
            // are not applied to this instance; only a new request is made.
            ydInterstitial = builder.build();
        }

        ydInterstitial.requestInterstitial();
    }

    /**
     * On first attachment it sets the adapter and lets the TabLayout rebuild its tabs from the
     * adapter's page titles. Later calls only notify the existing adapter. Either way it marks the
     * pager as initialized.
     */
    private void setViewPagerAdapter() {
        if (null == viewPager.getAdapter()) {
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(adapter);
        } else {
            PagerAdapter pagerAdapter = viewPager.getAdapter();
            pagerAdapter.notifyDataSetChanged();
        }

        isInitViewPager = true;
    }


    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        newsView.setVisibility(View.GONE);
    }

    /**
     * Stops the countdown before destroying it, then releases the interstitial. It does not clear
     * any fields, so calling it more than once repeats the same calls.
     */
    public void destroy() {
        if (null != emCountDownView) {
            emCountDownView.stopCountdown();
            emCountDownView.destroy();
        }
        if (null != ydInterstitial) {
            ydInterstitial.destroy();
        }
    }

    /**
     * Null until an init overload has run doInit.
     */
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 初始化
     *
     * @param fragmentActivity activity
     * @param viewGroup        容器
     * @param userId           用户标识
     * @param locationId       广告位
     */
    public void init(@NonNull final FragmentActivity fragmentActivity, @NonNull ViewGroup viewGroup, String userId, @NonNull final String locationId) {
        init(fragmentActivity, viewGroup, userId, locationId, "", null);
    }

    /**
     * 初始化
     *
     * @param fragmentActivity activity
     * @param viewGroup        容器
     * @param userId           用户标识（全量为""）
     * @param locationId       广告位
     * @param channelId        渠道Id（全量为""）
     */
    public void init(@NonNull final FragmentActivity fragmentActivity, @NonNull ViewGroup viewGroup, String userId, @NonNull final String locationId, String channelId, @Nullable EmImageLoader emImageLoader) {
        this.fragmentActivity = fragmentActivity;
        this.fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        doInit(viewGroup, userId, locationId, channelId);
    }

    public void init(@NonNull final FragmentActivity fragmentActivity, @NonNull ViewGroup viewGroup, String userId, @NonNull final String locationId, @Nullable EmImageLoader emImageLoader) {
        init(fragmentActivity, viewGroup, userId, locationId, "", emImageLoader);
    }

    /**
     * 初始化
     *
     * @param fragment   fragment
     * @param viewGroup  容器
     * @param userId     用户标识
     * @param locationId 广告位
     */
    public void init(@NonNull final Fragment fragment, @NonNull ViewGroup viewGroup, String userId, @NonNull final String locationId) {
        init(fragment, viewGroup, userId, locationId, "", null);
    }

    /**
     * 初始化
     *
     * @param fragment   fragment
     * @param viewGroup  容器
     * @param userId     用户标识（全量为""）
     * @param locationId 广告位
     * @param channelId  渠道Id（全量为""）
     */
    public void init(@NonNull final Fragment fragment, @NonNull ViewGroup viewGroup, String userId, @NonNull final String locationId, String channelId, @Nullable EmImageLoader emImageLoader) {
        // Orientation is locked only if the fragment is already attached to an activity. doInit
        // runs regardless.
        this.fragment = fragment;
        if (null != fragment && null != fragment.getActivity()) {
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        doInit(viewGroup, userId, locationId, channelId);
    }

    public void init(@NonNull final Fragment fragment, @NonNull ViewGroup viewGroup, String userId, @NonNull final String locationId, @Nullable EmImageLoader emImageLoader) {
        init(fragment, viewGroup, userId, locationId, "", emImageLoader);
    }

    /**
     * 重新加载
     */
    public void refreshData(String userId){
        EmConfig.setUserId(userId);
        requestData();
    }

    /**
     * @param visibility 是否显示
     */
    public void setTabLayoutVisibility(int visibility) {
        if (null != tabLayout) {
            tabLayout.setVisibility(visibility);
        }
    }

    /**
     * 强制隐藏下载弹框
     */
    public void setForceHiddenDlg(boolean isForceHiddenDlg){
        this.isForceHiddenDlg = isForceHiddenDlg;
    }

    /**
     * Reports true when there is no countdown view or it is not VISIBLE; both GONE and INVISIBLE
     * count as complete.
     */
    public boolean isComplete() {
        if (null == emCountDownView) {
            return true;
        }
        if (emCountDownView.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stops the countdown without destroying it, so resume() can start it again.
     */
    public void pause() {
        if (null != emCountDownView) {
            emCountDownView.stopCountdown();
        }
    }

    public void resume() {
        // Delegates to the shared CountDownViewManager with the same three views used after a
        // successful load.
        CountDownViewManager.getInstance().startBulletincd(emFloatLayout,emCountDownView, rewardImageView);
    }

    public void setEmTextStyle(EmTextStyle emTextStyle) {
        this.emTextStyle = emTextStyle;
    }

    public void setEmTabStyle(EmTabStyle emTabStyle) {
        this.emTabStyle = emTabStyle;
    }

    /**
     * 观看全量新闻
     *
     * @param fragment             fragment
     * @param viewGroup            容器
     * @param userId               用户标识
     * @param locationId           广告位
     * @param totalNumber          总数
     * @param onEmBroadcastsListener 自定义回调
     */
    public void initCustom(@NonNull final Fragment fragment, @NonNull ViewGroup viewGroup, String channelId, String locationId, String userId, int totalNumber, int costTime, @NonNull OnEmCustomListener onEmBroadcastsListener, @Nullable EmImageLoader emImageLoader) {
        EmConfig.putTotalNumber(locationId, totalNumber);
        EmConfig.sdkType = 13;
        EmConfig.putEmCustomListener(locationId, onEmBroadcastsListener);
        initTask(fragment, 1, true, null, costTime, viewGroup, userId, locationId, channelId, emImageLoader);
    }

    /**
     * 观看全量新闻
     *
     * @param fragmentActivity             activity
     * @param viewGroup            容器
     * @param userId               用户标识
     * @param locationId           广告位
     * @param totalNumber          总数
     * @param onEmBroadcastsListener 自定义回调
     */
    public void initCustom(@NonNull final FragmentActivity fragmentActivity, @NonNull ViewGroup viewGroup, String channelId, String locationId, String userId, int totalNumber, int costTime, @NonNull OnEmCustomListener onEmBroadcastsListener, @Nullable EmImageLoader emImageLoader) {
        EmConfig.putTotalNumber(locationId, totalNumber);
        EmConfig.putEmCustomListener(locationId, onEmBroadcastsListener);
        EmConfig.sdkType = 13;
        initTask(fragmentActivity, 1, true, null, costTime, viewGroup, userId, locationId, channelId, emImageLoader);
    }

    /**
     * 观看离线新闻
     *
     * @param fragment             fragment
     * @param viewGroup            容器
     * @param userId               用户标识
     * @param locationId           广告位
     * @param totalNumber          总数
     * @param onEmBroadcastsListener 自定义回调
     */
    public void initCustomOffline(@NonNull final Fragment fragment, @NonNull ViewGroup viewGroup, String channelId, String locationId, String userId, int totalNumber, int costTime, @NonNull OnEmCustomListener onEmBroadcastsListener, @Nullable EmImageLoader emImageLoader) {
        EmConfig.putTotalNumber(locationId, totalNumber);
        EmConfig.putEmCustomListener(locationId, onEmBroadcastsListener);
        EmConfig.locationId = locationId;
        initTask(fragment, 2, totalNumber <= 0, null, costTime, viewGroup, userId, locationId, channelId, emImageLoader);
    }

    /**
     * 观看离线新闻
     *
     * @param fragmentActivity             fragmentActivity
     * @param viewGroup            容器
     * @param userId               用户标识
     * @param locationId           广告位
     * @param totalNumber          总数
     * @param onEmBroadcastsListener 自定义回调
     */
    public void initCustomOffline(@NonNull final FragmentActivity fragmentActivity, @NonNull ViewGroup viewGroup, String channelId, String locationId, String userId, int totalNumber, int costTime, @NonNull OnEmCustomListener onEmBroadcastsListener, @Nullable EmImageLoader emImageLoader) {
        EmConfig.putTotalNumber(locationId, totalNumber);
        EmConfig.putEmCustomListener(locationId, onEmBroadcastsListener);
        EmConfig.locationId = locationId;
        initTask(fragmentActivity, 2, totalNumber <= 0, null, costTime, viewGroup, userId, locationId, channelId, emImageLoader);
    }

    /**
     * @param newsType  新闻类型
     * @param isComplete 任务是否完成
     * @param taskId    任务Id
     */
    public void initTask(final FragmentActivity fragmentActivity, int newsType, boolean isComplete, String taskId, int costTime, @NonNull ViewGroup viewGroup, String userId, @NonNull String locationId, String channelId, EmImageLoader emImageLoader) {
        EmConfig.isComplete = isComplete;
        EmConfig.newsType = newsType;
        EmConfig.progress = 0;
        EmConfig.taskId = taskId;
        EmConfig.costTime = costTime;
        init(fragmentActivity, viewGroup, userId, locationId, channelId, emImageLoader);
    }

    /**
     * @param newsType  新闻类型
     * @param isComplete 任务是否完成
     * @param taskId    任务Id
     */
    public void initTask(final Fragment fragment, int newsType, boolean isComplete, String taskId, int costTime, @NonNull ViewGroup viewGroup, String userId, @NonNull String locationId, String channelId, EmImageLoader emImageLoader) {
        EmConfig.isComplete = isComplete;
        EmConfig.newsType = newsType;
        EmConfig.progress = 0;
        EmConfig.taskId = taskId;
        EmConfig.costTime = costTime;
        init(fragment, viewGroup, userId, locationId, channelId, emImageLoader);
    }
}
