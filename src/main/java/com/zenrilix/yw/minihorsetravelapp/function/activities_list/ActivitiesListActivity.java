/*
 * Lists activities from the server in a RecyclerView and loads an ad into a separate container.
 * onCreate shows a progress dialog and asks the presenter for the list. The presenter calls back
 * showActivitiesList, which hides the dialog and feeds the adapter. Item taps come back through
 * sendPos to open a page. Two flags record that the ad load and the list reply have happened, and
 * only then is an empty result reported.
 */
package com.zenrilix.yw.minihorsetravelapp.function.activities_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityUseCarTop;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.ActivitiesListBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.download_hzb.DownloadHZBActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ad.AdManager;
import app.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_activities_list)
public class ActivitiesListActivity extends BaseActivity implements ActivitiesListActivityConstract.ActivitiesListView {
    @ViewInject(R.id.rv_activities_list)
    private RecyclerView rv_activities_list;
    @ViewInject(R.id.fl_activity_list_container)
    private FrameLayout fl_activity_list_container;
    private List<ActivitiesListBean.DataBean> beans = new ArrayList<>();
    private ActivitiesListAdapter activitiesListAdapter;
    private ActivitiesListPresenterImp activitiesListPresenterImp;
    private List<ActivitiesListBean.DataBean> dataBeanList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initTitleBarOne(this, Constant.TITLE_ACTIVITIES_LIST);
        rv_activities_list.setLayoutManager(new LinearLayoutManager(this));
        activitiesListPresenterImp = new ActivitiesListPresenterImp(this);
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING);
        // Parameters go as alternating name/value strings for phoneNumber, Latitude and Longitude,
        // six strings in all; the coordinates become text through string concatenation.
        activitiesListPresenterImp.getActivitiesList(URLUtils.URL_ACTIVITYLISTFORAPP, ActivitiesListBean.class, "phoneNumber",
                UserManager.Info.getUserPhone(), "Latitude", "" + UserLocationService.getInstance().getLat(), "Longitude", "" + UserLocationService.getInstance().getLon());
        activitiesListAdapter = new ActivitiesListAdapter(this);
        rv_activities_list.setAdapter(activitiesListAdapter);
        AnalyticsHelper.countActivity(this);
        AdManager.getInstance().loadAd(this, fl_activity_list_container, null);
        // Set right after the ad load is started, not when it finishes, so only the list reply
        // gates the empty check.
        isAdDataInit = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activitiesListAdapter.destroyAdView();
    }

    public void sendPos(int position, String broadcastOwner, String url) {
        // Owner "slh" opens DownloadHZBActivity with the URL; any other owner, including null,
        // opens ActivityUseCarTop. The constant comes first so a null owner does not throw.
        if (TYPE_SHLH.equals(broadcastOwner)) {
            Intent intent = new Intent(this, DownloadHZBActivity.class);
            intent.putExtra("intent_key_hzb_page_url", url);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ActivityUseCarTop.class);
            intent.putExtra(Constant.INTENT_ACTIVITY_URL, url);
            startActivity(intent);
        }
    }

    private boolean isAdDataInit = false;
    private boolean isActivityDataInit = false;
    private void checkIsActivitiesEmpty(){
        // Shows the no-activity toast only when both flags are set, beans is empty, and
        // dataBeanList is null or empty.
        if(isAdDataInit && isActivityDataInit) if(beans.size() <= 0) if(dataBeanList ==null || dataBeanList.size() <= 0)Utils.ToastUtils(Constant.NOTICE_NO_ACTIVITY);
    }

    @Override
    public void showActivitiesList(Object obj) {
        Utils.hideProgressDialog();
        // Marked before parsing so checkIsActivitiesEmpty sees that the reply has arrived.
        isActivityDataInit = true;
        ActivitiesListBean activitiesListBean = (ActivitiesListBean) obj;
        // Only return code zero counts as success; any other code shows the server's message and
        // leaves the adapter untouched.
        if (Constant.RETURN_CODE_ZERO.equals(activitiesListBean.getReturnCode())) {
            dataBeanList = activitiesListBean.getData();
            if (dataBeanList != null && dataBeanList.size() > 0) {
                activitiesListAdapter.addList(dataBeanList);
            }else {
                checkIsActivitiesEmpty();
            }
        } else {
            Utils.ToastUtils(activitiesListBean.getReturnMsg());
        }
    }

    private final String TYPE_SHLH = "slh";
    private final String TYPE_MMCX = "mimacx";

}
