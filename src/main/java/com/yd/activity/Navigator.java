/*
 * Receives task broadcasts through the TaskIntentBroadcastReceiver callbacks and turns them into
 * screen launches; it also offers direct navigation methods. One lazily created instance holds the
 * single HDTaskFragment. Broadcast handlers read their parameters from intent extras. They then
 * either rebuild the config through HdLaunchManager or YdTaskConfig, or reuse session values
 * already kept in HDBaseDataStorage, and finally start an activity.
 * navigateToMainActivity(Context, NavigatorPoJo) is the central dispatcher: it rebuilds the shared
 * YdTaskConfig and picks a screen, a web page or an inherited action method by a numeric type.
 */
package com.yd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.yd.activity.activity.AliPayDealActivity;
import com.yd.activity.activity.BaseCustomMainActivity;
import com.yd.activity.activity.DealActivity;
import com.yd.activity.activity.DrinkActivity;
import com.yd.activity.activity.HDWebActivity;
import com.yd.activity.activity.IdiomActivity;
import com.yd.activity.activity.LuckDrawActivity;
import com.yd.activity.activity.TopNActivity;
import com.yd.activity.activity.WalkActivity;
import com.yd.activity.activity.home.HDTaskActivity;
import com.yd.activity.fragment.HDTaskFragment;
import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.base.dialog.HDNativeDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.deal.DealResultPoJo;
import com.yd.base.pojo.other.WebBarStylePoJo;
import com.yd.base.third.HDThirdManager;
import com.yd.base.third.SplashActivity;
import com.yd.base.third.pojo.NavigatorPoJo;
import com.yd.base.third.tz.TzDownloadActivity;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;

/**
 * @描述: 负责界面跳转及广播回调
 */
public class Navigator extends TaskIntentBroadcastReceiver {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Navigator instance;

    /**
     * Filled by getTaskFragment; nothing in this class resets it, so it lives as long as the
     * singleton.
     */
    private HDTaskFragment hdTaskFragment;

    public static Navigator getInstance() {
        // The outer check skips the lock once the instance exists. The inner check under the lock
        // stops two threads that both passed the first check from creating two instances.
        if (instance == null) { //第一次检查
            synchronized (Navigator.class) { //加锁
                if (instance == null) { // 二次检查
                    instance = new Navigator();
                }
            }
        }
        return instance;
    }

    /**
     * 启动成语界面
     *
     **/
    private void navigateToIdiomActivity(Context context, String marker, String channelId, String virtualUserId, String masterColor,
                                         boolean isDebug, int type) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        // The intent for IdiomActivity is built from the session parameters and the type.
        // FLAG_ACTIVITY_NEW_TASK is set because the dispatcher may pass an application context,
        // which can only start activities in a new task.
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, marker, channelId, virtualUserId, masterColor, isDebug, type, IdiomActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * 启动大转盘
     *
     **/
    private void navigateToLuckDrawActivity(Context context, String marker, String channelId, String virtualUserId, String masterColor,
                                            boolean isDebug, int type) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        // Same intent recipe as the idiom screen, aimed at LuckDrawActivity; the dispatcher sends
        // types 3, 6 and 8 here.
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, marker, channelId, virtualUserId, masterColor, isDebug, type, LuckDrawActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * 启动淘趣
     */
    private void navigateToTaoqu(String channelId, String virtualUserId) {
        // Taoqu receives one tag made by joining channel and user id with an underscore. For
        // example, channel "c1" and user "u9" give "c1_u9", and a null part becomes the text
        // "null".
        String tag = channelId + "_" + virtualUserId;
        HDThirdManager.getInstance().startTaoQu(tag);
    }

    /**
     * 启动网页界面
     */
    private void navigateToWebView(Context context, String url, WebBarStylePoJo webBarStylePoJo) {
        HDWebActivity.launch(context, url, webBarStylePoJo);
    }

    /**
     * 获取HDTaskFragment， 实例唯一
     */
    public HDTaskFragment getTaskFragment() {
        // Created lazily on the first call and reused after that, so every caller gets the same
        // fragment instance.
        if (hdTaskFragment == null) {
            hdTaskFragment = new HDTaskFragment();
        }
        return hdTaskFragment;
    }

    /**
     * 启动任务中心
     */
    @Override
    public final void launchTask(Context context, Intent intent) {
        // The superclass handler runs first; a null intent is then only logged.
        super.launchTask(context, intent);
        if (intent == null) {
            LogUtil.printE("intent 为空");
            return;
        }
        // A fresh manager is built from the marker and colour extras. Debug stays false because
        // the builder's setDebug is never called. launch then rebuilds the config, clears storage
        // and opens HDTaskActivity with the channel and user id extras, which may be null.
        new HdLaunchManager
                .Builder()
                .setMarker(intent.getStringExtra("y@3b^Dfs9kyv"))
                .setMasterColor(intent.getStringExtra("z]82wmaJsGd="))
                .build()
                .launch(
                        context,
                        intent.getStringExtra("mvMtLvN.{4J6"),
                        intent.getStringExtra("U3>9;dqWaQDf"));
    }

    /**
     * 启动支付宝绑定界面
     */
    @Override
    public final void launchTaskAliPay(Context context, Intent intent) {
        super.launchTaskAliPay(context, intent);
        if (intent == null) {
            LogUtil.printE("broadcast intent is null");
            return;
        }
        // Unlike launchTask, the session values are read back from HDBaseDataStorage instead of
        // from the broadcast, and the type is fixed at 0.
        Intent intent1 = BaseCustomMainActivity
                .getCallingIntent(
                        context,
                        HDBaseDataStorage.getInstance().getMarker(),
                        HDBaseDataStorage.getInstance().getChannel(),
                        HDBaseDataStorage.getInstance().getVirtualUserId(),
                        HDBaseDataStorage.getInstance().getMasterColor(),
                        HDBaseDataStorage.getInstance().isDebug(),
                        0,
                        AliPayDealActivity.class
                );

        // Three broadcast extras are combined with a fixed pay way of 2. The same value 2 is also
        // put on the started intent as its style extra.
        DealResultPoJo dealResultPoJo = new DealResultPoJo();
        dealResultPoJo.drawMoneyId = intent.getStringExtra("3TzKwfw*k;j9");
        dealResultPoJo.stage = intent.getStringExtra("3REnKrK@oT2?");
        dealResultPoJo.rewardDesc = intent.getStringExtra("nNn;Dc>AwD24");
        dealResultPoJo.payWay = 2;

        intent1.putExtra("u3QY$4LLf$qH", 2);
        intent1.putExtra("PQdP4n3VWK?@Ys", dealResultPoJo);
        // A failure to start the activity is caught and only its message is logged, so this
        // handler does not throw out of the receiver.
        try {
            context.startActivity(intent1);
        } catch (Exception e) {
            LogUtil.printE(e.getMessage());
        }
    }

    /**
     * 启动其他类型
     *
     * @param context 上下文
     * @param intent  Intent
     */
    @Override
    public void launchTaskBackFlow(Context context, Intent intent) {
        super.launchTaskBackFlow(context, intent);
        if (intent == null) {
            LogUtil.printE("broadcast intent is null");
            return;
        }

        // Every field the dispatcher needs is copied from the broadcast. Missing strings become
        // null, bar height becomes 0 and debug becomes false. A missing type becomes 0, which
        // matches no case: the config is rebuilt but nothing opens.
        NavigatorPoJo navigatorPoJo = new NavigatorPoJo();
        navigatorPoJo.setMarker(intent.getStringExtra("y@3b^Dfs9kyv"));
        navigatorPoJo.setMasterColor(intent.getStringExtra("z]82wmaJsGd="));
        navigatorPoJo.setNickname(intent.getStringExtra("Fb}o7bQKr8+Z"));
        navigatorPoJo.setChannel(intent.getStringExtra("mvMtLvN.{4J6"));
        navigatorPoJo.setUserId(intent.getStringExtra("U3>9;dqWaQDf"));
        navigatorPoJo.setType(intent.getIntExtra("ViL4%rEk?Z2e", 0));
        navigatorPoJo.setUrl(intent.getStringExtra("%E2zMa4{yceJ"));
        navigatorPoJo.setDebug(intent.getBooleanExtra("Y4kn]T9yauy+", false));
        WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
        webBarStylePoJo.backgroundColor = intent.getStringExtra("]hgB7McA8YH*");
        webBarStylePoJo.barHeight = intent.getIntExtra("a6crug=8z*UU", 0);
        webBarStylePoJo.iconColor = intent.getStringExtra("G4Q}QM.CiX6Z");
        navigatorPoJo.setWebBarStylePoJo(webBarStylePoJo);

        // The Context overload does the null checks, the config rebuild and the dispatch.
        navigateToMainActivity(context, navigatorPoJo);
    }

    /**
     * 启动交易结果界面
     */
    @Override
    public final void launchTaskDeal(Context context, Intent intent) {
        super.launchTaskDeal(context, intent);
        // The session values come from HDBaseDataStorage, as in launchTaskAliPay, with the type
        // fixed at 0.
        Intent intent1 = BaseCustomMainActivity
                .getCallingIntent(
                        context,
                        HDBaseDataStorage.getInstance().getMarker(),
                        HDBaseDataStorage.getInstance().getChannel(),
                        HDBaseDataStorage.getInstance().getVirtualUserId(),
                        HDBaseDataStorage.getInstance().getMasterColor(),
                        HDBaseDataStorage.getInstance().isDebug(),
                        0,
                        DealActivity.class
                );

        // Style, money, coins and draw id are copied onto the new intent under the same keys, so
        // DealActivity reads them exactly as the broadcast sent them. A missing style becomes 0.
        int styleType = intent.getIntExtra("u3QY$4LLf$qH", 0);
        String money = intent.getStringExtra("EhCp[ja]cCF78t");
        String coins = intent.getStringExtra("ARRmK6%B^Ae4Ho");
        String drawMoneyId = intent.getStringExtra("XiuZ$Ryp4e.4");
        LogUtil.printE(styleType + " : " + money + " : " + coins + " : " + drawMoneyId);
        intent1.putExtra("u3QY$4LLf$qH", styleType);
        intent1.putExtra("EhCp[ja]cCF78t", money);
        intent1.putExtra("ARRmK6%B^Ae4Ho", coins);
        intent1.putExtra("XiuZ$Ryp4e.4", drawMoneyId);
        // This extra is forwarded as -1 when the broadcast lacks it.
        intent1.putExtra(">oX4gYLosV,3", intent.getIntExtra(">oX4gYLosV,3", -1));
        // NEW_TASK lets the result screen start from a non-activity context, such as the one a
        // receiver is given.
        intent1.setAction(Intent.ACTION_VIEW);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            context.startActivity(intent1);
        } catch (Exception e) {
            LogUtil.printE(e.getMessage());
        }
    }


    /**
     * 启动公交车界面
     */
    public void navigateToBusActivity(Activity activity) {
        if (activity == null) {
            LogUtil.printE("context is null");
            return;
        }
        // No extras are attached; HdLaunchManager.launchBus builds YdTaskConfig right before
        // calling this.
        activity.startActivity(new Intent(activity, HDTaskActivity.class));
    }

    /**
     * 启动 Drink 界面
     */
    public void navigateToDrink(Activity activity, String marker, String channelId, String virtualUserId, String masterColor,
                                boolean isDebug, int type) {
        if (activity == null) {
            LogUtil.printE("context is null");
            return;
        }
        // Started from the activity itself, so no NEW_TASK flag is set.
        activity.startActivity(BaseCustomMainActivity.getCallingIntent(activity, marker, channelId, virtualUserId, masterColor,
                isDebug, type, DrinkActivity.class));
    }

    /**
     * 按 NavigatorPoJo 的类型跳转界面
     *
     * @param activity      当前界面
     * @param navigatorPoJo 跳转参数
     */
    public void navigateToMainActivity(Activity activity, NavigatorPoJo navigatorPoJo) {
        // The cast selects the Context overload, which does all the work. Without it, overload
        // resolution would pick this Activity method again and recurse until the stack overflows.
        navigateToMainActivity((Context) activity, navigatorPoJo);
    }

    /**
     * Native广告
     */
    public void navigateToNativeDialog(FragmentManager fragmentManager, String mediaId) {
        // A null manager or an empty media id only logs; the media id shows in the message, for
        // example "null".
        if (fragmentManager == null || TextUtils.isEmpty(mediaId)) {
            LogUtil.printE("context is null or mediaId is " + mediaId);
            return;
        }
        // This method and navigateToNativeTemplateDialog use the same dialog class and differ only
        // in the bundle key under which the media id is stored.
        HDNativeDialogFragment fragment = new HDNativeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("aBc3pUa]z8#cqQ", mediaId);
        fragment.showDialog(fragmentManager, bundle);
    }

    /**
     * 启动全屏广告
     */
    public void navigateToSplash(Context context, String mediaId) {
        // A null context or an empty media id is rejected before SplashActivity builds its intent.
        if (context == null || TextUtils.isEmpty(mediaId)) {
            LogUtil.printE("context is null or mediaId is " + mediaId);
            return;
        }
        context.startActivity(SplashActivity.getCallingIntent(context, mediaId));
    }

    /**
     * 启动下载界面，仅在 TzAppManage 存在时生效
     */
    public void navigateToTzDownload(Context context) {
        // Class.forName checks that the optional download library is on the classpath. If it is
        // absent, or if starting the activity fails, the exception is swallowed and the caller
        // gets no signal.
        try {
            Class.forName("com.btmsdk.sdk.tzsdklite.ad.TzAppManage");
            context.startActivity(new Intent(context, TzDownloadActivity.class));
        } catch (Exception e) {

        }
    }


    /**
     * 启动模板广告
     */
    public void navigateToNativeTemplateDialog(FragmentManager fragmentManager, String mediaId) {
        if (fragmentManager == null || TextUtils.isEmpty(mediaId)) {
            LogUtil.printE("context is null or mediaId is " + mediaId);
            return;
        }
        HDNativeDialogFragment fragment = new HDNativeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kK/=8mTcLQFBj8", mediaId);
        fragment.showDialog(fragmentManager, bundle);
    }

    /**
     * 启动任务中心
     */
    public void navigateToTaskActivity(Context context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        // A plain intent with no session extras, unlike the private overload below. NEW_TASK
        // allows a non-activity context.
        Intent intent = new Intent(context, HDTaskActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }


    /**
     * 启动任务中心
     */
    private void navigateToTaskActivity(Context context, String tag, String channel, String virtualUserId,
                                        String color, boolean isDebug, int type) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        // Used by the dispatcher for types 1 and 4; the session parameters and the type travel
        // into HDTaskActivity through getCallingIntent.
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, tag, channel, virtualUserId, color, isDebug, type, HDTaskActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }


    /**
     * 启动 TopN 界面
     *
     * @param context 上下文
     */
    public void navigateToTopN(Context context) {
        context.startActivity(new Intent(context, TopNActivity.class));
    }


    /**
     * 启动 TopN 界面
     *
     * @param context 上下文
     */
    public void navigateToTopN(Activity context, String marker, String channelId, String virtualUserId,
                               String color, boolean isDebug, int type) {
        context.startActivity(BaseCustomMainActivity.getCallingIntent(context, marker, channelId, virtualUserId, color, isDebug, type, TopNActivity.class));
    }

    /**
     * 启动 Drink 界面
     *
     * @param context 上下文
     */
    public void navigateToDrink(Context context) {
        context.startActivity(new Intent(context, DrinkActivity.class));
    }

    /**
     * 启动走路界面
     *
     * @param context 上下文
     */
    public void navigateToWalk(Context context) {
        context.startActivity(new Intent(context, WalkActivity.class));
    }


    /**
     * 启动走路界面
     *
     * @param context 上下文
     */
    public void navigateToWalk(Activity context, String marker, String channelId, String virtualUserId,
                               String color, boolean isDebug, int type) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        context.startActivity(BaseCustomMainActivity.getCallingIntent(context, marker, channelId, virtualUserId, color, isDebug, type, WalkActivity.class));
    }

    /**
     * 启动任务中心
     */
    public void navigateToMoneyActivity(Activity activity) {
        if (activity == null) {
            LogUtil.printE("context is null");
            return;
        }
        // Opens HDTaskActivity with no extras, the same screen that navigateToBusActivity opens.
        activity.startActivity(new Intent(activity, HDTaskActivity.class));
    }

    /**
     * 按 NavigatorPoJo 的类型跳转界面
     */
    public void navigateToMainActivity(Context context, NavigatorPoJo navigatorPoJo) {
        // Both arguments are required. The log records whether the pojo was the null one, for
        // example "true" when navigatorPoJo is null.
        if (context == null || navigatorPoJo == null) {
            LogUtil.printE(String.format("context is null or NavigatorPoJo is null %s", navigatorPoJo == null));
            return;
        }
        WebBarStylePoJo webBarStylePoJo = navigatorPoJo.getWebBarStylePoJo();
        String channel = navigatorPoJo.getChannel();
        String virtualUserId = navigatorPoJo.getUserId();
        String masterColor = navigatorPoJo.getMasterColor();
        boolean isDebug = navigatorPoJo.isDebug();
        String url = navigatorPoJo.getUrl();
        int type = navigatorPoJo.getType();
        String marker = navigatorPoJo.getMarker();
        String nickname = navigatorPoJo.getNickname();
        // The config is rebuilt from the pojo on every call, before the switch, even when the type
        // then matches no case.
        YdTaskConfig
                .getInstance()
                .setMasterColor(masterColor)
                .setMarker(marker)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .build(context.getApplicationContext(), channel, virtualUserId);

        // Types 1 and 4 open the task centre; 2, 5 and 7 open the idiom screen; 3, 6 and 8 open
        // the lucky draw; 10 opens Taoqu; 9 opens a web page. Types 14, 15 and 12 call inherited
        // ...ByAction methods. Any other value, such as 0, 11 or 13, does nothing more. Example:
        // type 5 calls navigateToIdiomActivity with 5 passed on as the type.
        switch (type) {
            case 1:
            case 4:
                navigateToTaskActivity(context, marker, channel, virtualUserId, masterColor, isDebug, type);
                break;
            case 2:
            case 5:
            case 7:
                navigateToIdiomActivity(context, marker, channel, virtualUserId, masterColor, isDebug, type);
                break;
            case 3:
            case 6:
            case 8:
                navigateToLuckDrawActivity(context, marker, channel, virtualUserId, masterColor, isDebug, type);
                break;
            case 10:
                navigateToTaoqu(channel, virtualUserId);
                break;
            case 14:
                // Case 14 is the only action case that does not pass the nickname.
                sendLaunchSignInTaskByAction(context, marker, masterColor, channel, virtualUserId);
                break;
            case 15:
                sendLaunchLuckTaskByAction(context, marker, masterColor, nickname, channel, virtualUserId);
                break;
            case 12:
                sendLaunchLuckyNewYearTaskByAction(context, marker, masterColor, nickname, channel, virtualUserId);
                break;
            case 9:
                // Case 9 is the only one that uses url and the web bar style; neither is checked
                // here, so nulls go straight to HDWebActivity.launch.
                navigateToWebView(context, url, webBarStylePoJo);
                break;
            default:
                break;
        }
    }

}
