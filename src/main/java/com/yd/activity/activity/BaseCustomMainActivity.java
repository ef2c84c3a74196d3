/*
 * Base for the main screens that counts live instances in HDDataStorage and runs a fixed start-up
 * sequence in initData. The sequence is: count up, start Baidu analytics for the first instance,
 * apply launch parameters from a URI, run the subclass's initMainData, then report a pending
 * exposure marker once. getCallingIntent configures YdTaskConfig and builds the launch intent, and
 * mainActivityType later reads that intent's type extra.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yd.activity.Navigator;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.third.HDThirdManager;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;
import com.yd.ydsdk.manager.YdConfig;

/**
 * 自定义的MainActivity
 */
public abstract class BaseCustomMainActivity extends BaseCustomActivity {

    /**
     * The configuration is built before the intent, so the settings are in place before the target
     * starts; the type extra uses the same key that mainActivityType reads.
     */
    public static Intent getCallingIntent(final Context context, String markerStr, String channelIdStr, String virtualUserIdStr, String masterColorStr, boolean debugb, int type, Class<?> activityClass) {
        YdTaskConfig.getInstance().setMasterColor(masterColorStr).setImmersion().setStatusBarColor(null).setDebug(debugb).build(context, channelIdStr, virtualUserIdStr);

        Intent intent = new Intent(context, activityClass);

        intent.putExtra("APsNHG$.2uMKF9", type);
        intent.putExtra("channel_id", channelIdStr);
        intent.putExtra("virtual_user_id", virtualUserIdStr);
        intent.putExtra("master_color", masterColorStr);
        intent.putExtra("debug", debugb);
        intent.putExtra("marker", markerStr);
        return intent;
    }

    /**
     * Codes 1, 7 and 8 open the bus screen, and codes 4 to 6 open the money screen; with any other
     * code the click does nothing.
     */
    public View.OnClickListener OnClickToMainActivity(final int n) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (n) {
                    case 1:
                        Navigator.getInstance().navigateToBusActivity(BaseCustomMainActivity.this);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        Navigator.getInstance().navigateToMoneyActivity(BaseCustomMainActivity.this);
                        break;
                    case 7:
                    case 8:
                        Navigator.getInstance().navigateToBusActivity(BaseCustomMainActivity.this);
                        break;
                }
            }
        };
    }

    @Override
    public final int getRootCustomLayoutId() {
        return getRootCustomMainLayoutId();
    }

    public abstract int getRootCustomMainLayoutId();

    /**
     * initData increments the counter first, so a count of 1 here means no other counted screen is
     * alive. Analytics therefore starts only for that first instance.
     */
    private void initBaiDuAnalyse() {
        if (HDDataStorage.getInstance().getActivityExistNumber() == 1) {
            HDThirdManager.getInstance().baiDuAnalyseStart(BaseCustomMainActivity.this);
        }
    }

    /**
     * Applies parameters only when the activity was launched with a data URI. A missing channel id
     * or virtual user id closes the activity, and a missing color falls back to the default. The
     * values then initialize YdConfig and YdTaskConfig.
     */
    private void initScheme() {
        Uri uri = getIntent().getData();
        if (uri == null) return;
        String channelId = uri.getQueryParameter("channel_id"); //渠道ID
        String virtualUserId = uri.getQueryParameter("virtual_user_id"); //虚拟用户ID
        String masterColor = uri.getQueryParameter("master_color"); //主题色
        boolean debug = uri.getBooleanQueryParameter("debug", false);

        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(virtualUserId)) {
            LogUtil.printE("master parameter is null");
            finish();
            return;
        }

        if (TextUtils.isEmpty(masterColor)) {
            masterColor = "#2887FF";
        }

        YdConfig.getInstance().init(getApplication(), channelId);
        YdTaskConfig.getInstance().setMasterColor(masterColor).setImmersion().setStatusBarColor(null).setDebug(debug).build(getApplicationContext(), channelId, virtualUserId);
    }

    /**
     * The marker is cleared before the request, so it is reported at most once even if the request
     * fails.
     */
    private void requestReportExpose() {
        String marker = HDDataStorage.getInstance().getMarker();
        if (!TextUtils.isEmpty(marker)) {
            HDDataStorage.getInstance().putMarker(null); //阅后即焚
            new HDHttpDataStorage().requestReportExpose(marker, null);
        }
    }

    @Override
    public final void initData() {
        HDDataStorage.getInstance().addActivityExistNumber();

        // 加入百度分析
        initBaiDuAnalyse();
        initScheme(); //初始化外部调起参数
        initMainData();


        requestReportExpose(); //上报曝光
    }

    /**
     * Returns 0 when there is no intent or no type extra.
     */
    public int mainActivityType() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra("APsNHG$.2uMKF9", 0);
        }
        return 0;
    }

    public abstract void initMainData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        HDDataStorage.getInstance().minusActivityExistNumber();
        HDDataStorage.getInstance().getActivityExistNumber();
    }


}
