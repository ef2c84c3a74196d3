/*
 * Shows a paged news feed for one category in a RecyclerView and fills its ad rows. initData reads
 * the arguments that newInstance packed, and lazyInitView builds the list and asks for the first
 * page. Each time the loading footer comes into view, the next page is fetched and upGlideCount is
 * bumped. refreshData fetches page 1 again and inserts it at the top. getDataSuccess merges each
 * response and keeps startKey for the next request. Rows of type "sdkads" get a native or template
 * ad, either as soon as they arrive or once they scroll into view, depending on the response's
 * isPreload flag.
 */
package com.yd.em.nested;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.em.EmConfig;
import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTextStyle;
import com.yd.em.R;
import com.yd.em.adapter.EmEasyNewsAdapter;
import com.yd.em.full.base.LazyFragment;
import com.yd.em.h5.EmH5Activity;
import com.yd.em.pojo.CatManagerPojo;
import com.yd.em.pojo.FeedPojo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestCatListener;
import com.yd.em.rest.OnRequestNewsListener;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.widget.EmLoadingDialog;
import com.yd.em.widget.easy.adapter.MyEasyRecyclerArrayAdapter;
import com.yd.ydsdk.YdNative;
import com.yd.ydsdk.YdTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments must come through newInstance, because initData reads every setting from
 * getArguments() and would throw if no Bundle had been set.
 */
@SuppressLint("ValidFragment")
public class EmNestedNewsFragment extends LazyFragment {
	private EmEasyNewsAdapter adapter;
	private EmLoadingDialog emLoadingDialog;
	private EmH5BarStyle emH5BarStyle;
	private EmTextStyle emTextStyle;
	private LinearLayoutManager linearLayoutManager;
	private RecyclerView recyclerView;

	/**
	 * Copied from the latest response; while false, showing the footer pauses loading instead of
	 * requesting another page.
	 */
	private boolean hasNext;
	private String catId;
	private String vUid;
	/**
	 * Holds the rowKey of the last keyed row in the most recent response and is sent with every
	 * page request; it stays empty until such a row arrives.
	 */
	private String startKey = "";
	/**
	 * With 1, ads are requested as rows arrive; with 0, they are requested when a row is first
	 * scrolled into view.
	 */
	private int isPreload;
	/**
	 * Counts load-more pages in flight or loaded; the page number is 1 plus this count, and a
	 * failed load-more takes one back.
	 */
	private int upGlideCount = 0;
	private String locationId;
	/**
	 * Each ad loader is kept here so onDestroy can destroy all of them.
	 */
	private List<YdNative> ydNativeList = new ArrayList<>();
	private List<YdTemplate> ydTemplateList = new ArrayList<>();

	@Override
	public int getLayoutId() {
		return R.layout.em_fragment_nested;
	}

	@Override
	public void initData() {
		catId = getArguments().getString("cat_id");
		vUid = EmConfig.getUserId();
		locationId = getArguments().getString("location_id");
		emH5BarStyle = (EmH5BarStyle) getArguments().getSerializable("h5_bar_style");
		emTextStyle = (EmTextStyle) getArguments().getSerializable("text_style");
	}

	@Override
	public boolean isDataEmpty() {
		// Reports empty both before the list is built and when it has no rows.
		return adapter == null || adapter.getAllData().size() == 0;
	}

	@Override
	public void lazyInitView(View view, Bundle savedInstanceState) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		initRecyclerView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(ydNativeList != null) {
			for(YdNative ydNative : ydNativeList) {
				ydNative.destroy();
			}
		}
		if(ydTemplateList != null) {
			for(YdTemplate ydTemplate : ydTemplateList) {
				ydTemplate.destroy();
			}
		}
	}

	private void initRecyclerView() {
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new EmEasyNewsAdapter(getActivity(), emTextStyle);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new MyEasyRecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Rows may hold objects other than NewsPojo, so both the position bounds and the
				// row type are checked before the cast.
				if(adapter != null && position >= 0 && position < adapter.getAllData().size()) {
					if(!(adapter.getAllData().get(position) instanceof NewsPojo)) {
						LogcatUtil.e("Object not instanceof");
						return;
					}
					NewsPojo bean = (NewsPojo) adapter.getAllData().get(position);
					if("tasks".equals(bean.type)) {
						// A task row without an app code does nothing, and no click is reported
						// for it.
						if(TextUtils.isEmpty(bean.appCode)) {
							return;
						}
						try {
							// The broadcast goes out only when this class can be loaded in the
							// app; otherwise the exception is swallowed and only the click reports
							// below still run.
							Class.forName("com.yd.activity.activity.home.HDTaskActivity");
							Intent intent = new Intent();
							intent.setAction("yd.intent.action.task_main");
							// Limiting the broadcast to the app's own package keeps other apps
							// from receiving it.
							intent.setPackage(DeviceUtil.getMyPackageName());
							intent.putExtra("mvMtLvN.{4J6", bean.appCode);
							intent.putExtra("U3>9;dqWaQDf", vUid);
							if(getActivity() != null) {
								getActivity().sendBroadcast(intent);
							}
						} catch (ClassNotFoundException e) {
						}
					} else {
						EmH5Activity.launch(getActivity(), bean.detailUrl, locationId, catId, bean.id, emH5BarStyle);
					}
					// Both reports run for task rows and for rows opened in EmH5Activity alike.
					adapter.reportToServer(bean.clickReportUrl);
					EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_CLICK, bean.id);
				}
			}
		});
		adapter.setMore(R.layout.em_footer_loading, new MyEasyRecyclerArrayAdapter.OnMoreListener() {
			@Override
			public void onMoreShow() {
				if(hasNext) {
					// The count is raised before the request, so the first load-more asks for page
					// 2.
					upGlideCount++;
					requestAD(2);
				} else {
					pauseMore();
				}
			}
			@Override
			public void onMoreClick() { 
			}
		});
		adapter.setNoMore(R.layout.em_view_no_more);
		adapter.setError(R.layout.em_view_no_data, new MyEasyRecyclerArrayAdapter.OnErrorListener() {
			@Override
			public void onErrorShow() {}
			@Override
			public void onErrorClick() {
				// Tapping the error view retries through a full refresh with no listener.
				refreshData(null);
			}
		});
		/*** 上报可见条目的曝光，并按需请求广告 ***/
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Every visible data row is reported as shown once, guarded by isDisplayReport. In
				// non-preload mode its ad is requested once, guarded by isRequestSdkAd.
				int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
				int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				if(firstVisibleItem >= 0 && lastVisibleItem > 0) {
					for(int i = firstVisibleItem; i <= lastVisibleItem; i++) {
						// Positions at or past the data size belong to footer views and are
						// skipped.
						if(i < adapter.getAllData().size() && adapter.getAllData().get(i) instanceof NewsPojo) {
							NewsPojo bean = (NewsPojo) adapter.getAllData().get(i);
							if(!bean.isDisplayReport) {
								bean.isDisplayReport = true;
								EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_SHOW, bean.id);
							}
							if(isPreload == 0 && "sdkads".equals(bean.type) && !bean.isRequestSdkAd) {
								bean.isRequestSdkAd = true;
								// A media type of 10 selects a template ad; any other value
								// selects a native ad.
								if(bean.mediaType == 10) {
									requestTemplateAd(bean.id, i);
								} else {
									requestSdkAd(bean.id, i);
								}
							}
						}
					}
				}
			}
		});
		// The dialog is created and shown only on the first build; a page 1 answer dismisses it.
		if(emLoadingDialog == null) {
			showLoadingDialog();
		}
		// Resetting the count makes this first request page 1, sent with update type 1.
		upGlideCount = 0;
		requestAD(1);
	}

	public static EmNestedNewsFragment newInstance(String locationId, String catId,
			EmH5BarStyle emH5BarStyle, EmTextStyle emTextStyle) {
		EmNestedNewsFragment newsFragment = new EmNestedNewsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cat_id", catId);
		bundle.putString("location_id", locationId);
		bundle.putSerializable("h5_bar_style", emH5BarStyle);
		bundle.putSerializable("text_style", emTextStyle);
		newsFragment.setArguments(bundle);
		return newsFragment;
	}

	/**
	 * 暂停加载更多
	 */
	private void pauseMore() {
		if(adapter == null) {
			return;
		}
		adapter.pauseMore();
	}

	/**
	 * Scans from the end for the last row whose rowKey is neither empty nor "0". For keys
	 * ["a","b","0"], startKey becomes "b". If no row qualifies, startKey keeps its old value.
	 */
	private void recordRowId(List<NewsPojo> data) {
		if(data == null || data.size() <= 0) {
			return;
		}
		for(int i = data.size() - 1; i >= 0; i--) {
			NewsPojo local = data.get(i);
			if(!TextUtils.isEmpty(local.rowKey) && !"0".equals(local.rowKey)) {
				startKey = local.rowKey;
				break;
			}
		}
	}

	/**
	 * Drops every pinned row (isTop == 1) from the current list before a refresh inserts new rows
	 * at position 0. It removes from the back so earlier indices stay valid, then replaces the
	 * adapter's contents with the filtered copy.
	 */
	private void removeTopNews() {
		if(adapter != null && adapter.getAllData() != null && adapter.getAllData().size() > 0) {
			List<Object> localDatas = new ArrayList<Object>(adapter.getAllData());
			for(int i = localDatas.size() - 1; i >= 0; i--) {
				if(localDatas.get(i) instanceof NewsPojo) {
					NewsPojo local = (NewsPojo) localDatas.get(i);
					if(local.isTop == 1) {
						localDatas.remove(i);
					}
				}
			}
			adapter.clear();
			adapter.addAll(localDatas);
		}
	}

	private void dismissLoadingDialog() {
		// Any exception from dismissing is ignored.
		try {
			if(emLoadingDialog != null && emLoadingDialog.isShowing()) {
				emLoadingDialog.dismiss();
			}
		} catch(Exception e) {
		}
	}

	private void requestAD(final int updateType) {
		requestAD(updateType, false, null);
	}

	/**
	 * A refresh always asks for page 1; otherwise the page is 1 + upGlideCount, so two earlier
	 * load-mores give page 3.
	 */
	private void requestAD(final int updateType, final boolean isRefresh, final EmNestedRefreshListener listener) {
		final int pageNumber;
		if(isRefresh) {
			pageNumber = 1;
		} else {
			pageNumber = 1 + upGlideCount;
		}
		EmApiHelper.getInstance().getADList(locationId, catId,
				pageNumber, startKey, updateType, new OnRequestNewsListener() {
			@Override
			public void failed() {
				// A failed load-more is asked for again by the next one.
				if(!isRefresh && pageNumber > 1) {
					upGlideCount--;
				}
				// A failure stops the footer from loading. Page 1, which includes every refresh,
				// also closes the loading dialog.
				pauseMore();
				if(pageNumber == 1) {
					dismissLoadingDialog();
				}
				if(null != listener) {
					listener.refreshFailure();
				}
			}
			@Override
			public void success(FeedPojo obj) {
				if(pageNumber == 1) {
					dismissLoadingDialog();
				}
				// The listener hears of success before the rows are merged.
				if(null != listener) {
					listener.refreshSuccess();
				}
				getDataSuccess(obj, isRefresh);
			}
		});
	}

	private void getDataSuccess(FeedPojo bean, boolean refreshData) {
		// A null response or a missing adapter pauses loading. A response with null feeds leaves
		// hasNext, isPreload and the list unchanged.
		if(bean == null || adapter == null) {
			pauseMore();
			return;
		}
		if(bean.feeds == null) {
			return;
		}
		hasNext = bean.hasNext;
		isPreload = bean.isPreload;
		// Without a user id, task rows are removed, iterating from the back so that removals don't
		// shift the indices still to be visited.
		if(TextUtils.isEmpty(vUid)) {
			for(int i = bean.feeds.size() - 1; i >= 0; i--) {
				NewsPojo local = bean.feeds.get(i);
				if("tasks".equals(local.type)) {
					bean.feeds.remove(i);
				}
			}
		}
		// startKey is taken from the filtered rows before they are merged.
		recordRowId(bean.feeds);
		if(refreshData) {
			removeTopNews();
			// New rows go in at index 0, so the preload loop below can walk indices 0 to
			// feeds.size() - 1 and visit only them.
			adapter.insertAll(bean.feeds, 0);
			recyclerView.scrollToPosition(0);
			if(isPreload == 1) {
				for(int i = 0; i < bean.feeds.size(); i++) {
					if(adapter.getAllData().get(i) instanceof NewsPojo) {
						NewsPojo sdk = (NewsPojo) adapter.getAllData().get(i);
						if("sdkads".equals(sdk.type)) {
							if(sdk.mediaType == 10) {
								requestTemplateAd(sdk.id, i);
							} else {
								requestSdkAd(sdk.id, i);
							}
						}
					}
				}
			}
		} else {
			// The old size marks where appended rows begin. With 20 rows and 10 new ones, the loop
			// visits 20 to 29.
			int index = adapter.getAllData().size();
			adapter.addAll(bean.feeds);
			if(isPreload == 1) {
				for(int i = index; i < adapter.getAllData().size(); i++) {
					if(adapter.getAllData().get(i) instanceof NewsPojo) {
						NewsPojo sdk = (NewsPojo) adapter.getAllData().get(i);
						if("sdkads".equals(sdk.type)) {
							if(sdk.mediaType == 10) {
								requestTemplateAd(sdk.id, i);
							} else {
								requestSdkAd(sdk.id, i);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Requests one native ad with a 10 second limit for the row at position. The row object is
	 * captured now, so the callback finds the row's current index with indexOf even if rows were
	 * inserted above it. If the row has since left the list, indexOf gives -1 and nothing is
	 * updated. An out-of-range position falls back to the raw position.
	 */
	private synchronized void requestSdkAd(String key, final int position) {
		if(TextUtils.isEmpty(key)) {
			return;
		}
		try {
			// The request is made only when the pojo class can be loaded and the fragment is
			// attached to an activity.
			if(Class.forName("com.yd.common.pojo.YdNativePojo") != null && getActivity() != null) {
				final Object row = (adapter != null && position >= 0 && position < adapter.getAllData().size())
						? adapter.getAllData().get(position) : null;
				YdNative ydNative = new YdNative.Builder(getActivity()).setKey(key).setAdCount(1)
				.setMaxTimeoutSeconds(10).setNativeListener(new AdViewNativeListener() {
					@Override
					public void onAdDisplay(List<YdNativePojo> nativeBeanList) {
						if(nativeBeanList != null && nativeBeanList.size() > 0) {
							YdNativePojo nativeBean = nativeBeanList.get(0);
							if(adapter != null) {
								int index = row != null ? adapter.getAllData().indexOf(row) : position;
								if(index >= 0) {
									adapter.update(nativeBean, index);
								}
							}
						}
					}
					@Override
					public void onAdClick(int event, String errString) {
					}
					@Override
					public void onAdFailed(YdError error) {
					}
				}).build();
				if(ydNativeList == null) {
					ydNativeList = new ArrayList<YdNative>();
				}
				ydNativeList.add(ydNative);
				ydNative.requestNative();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private synchronized void requestTemplateAd(String key, final int position) {
		if(TextUtils.isEmpty(key)) {
			return;
		}
		try {
			if(Class.forName("com.yd.ydsdk.YdTemplate") != null && getActivity() != null) {
				// The width passed is the screen width converted to dp; the height passed is 0.
				int adWidth = EmDeviceUtil.px2dip(EmDeviceUtil.getMobileWidth());
				final Object row = (adapter != null && position >= 0 && position < adapter.getAllData().size())
						? adapter.getAllData().get(position) : null;
				YdTemplate ydTemplate = new YdTemplate.Builder(getActivity()).setKey(key).setAdCount(1)
						.setWidth(adWidth).setHeight(0).setTemplateListener(new AdViewTemplateListener() {
					@Override
					public void onReceived(List<View> views) {
						if(views != null && views.size() > 0) {
							View view = views.get(0);
							if(adapter != null) {
								// Finds the row the same way requestSdkAd does, so the view lands
								// on the row that asked for it.
								int index = row != null ? adapter.getAllData().indexOf(row) : position;
								if(index >= 0) {
									adapter.update(view, index);
								}
							}
						}
					}
					@Override
					public void onAdClick(int event, String errString) {
					}
					@Override
					public void onAdFailed(YdError error) {
					}
					@Override
					public void onClosed(View view) {
					}
				}).build();
				if(ydTemplateList == null) {
					ydTemplateList = new ArrayList<YdTemplate>();
				}
				ydTemplateList.add(ydTemplate);
				ydTemplate.requestAD();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void showLoadingDialog() {
		// Reuses one dialog instance and shows it only when it is not already visible.
		if(emLoadingDialog == null) {
			emLoadingDialog = new EmLoadingDialog(getContext());
		}
		if(!emLoadingDialog.isShowing()) {
			emLoadingDialog.show();
		}
	}

	/**
	 * With a known category, this requests page 1 as a refresh with update type 2. Without one, it
	 * first fetches the category list and adopts the first category's id, which then stays in
	 * catId for every later request.
	 */
	public void refreshData(final EmNestedRefreshListener listener) {
		if(!TextUtils.isEmpty(catId)) {
			requestAD(2, true, listener);
		} else {
			EmApiHelper.getInstance().getCat(locationId, new OnRequestCatListener() {
				@Override
				public void failed() {
					// A failed category fetch pauses loading and reports a failed refresh.
					pauseMore();
					if(null != listener) {
						listener.refreshFailure();
					}
				}
				@Override
				public void success(CatManagerPojo catBean) {
					// If the category list is empty, nothing is requested and the listener is
					// told the refresh failed.
					if(catBean != null && catBean.catPojos != null && catBean.catPojos.size() > 0) {
						catId = catBean.catPojos.get(0).catId;
						requestAD(2, true, listener);
					} else {
						pauseMore();
						if(null != listener) {
							listener.refreshFailure();
						}
					}
				}
			});
		}
	}
}
