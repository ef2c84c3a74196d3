/*
 * Shows the main map page's startup popups one after another, in key order. A TreeMap holds one
 * status bean per PwOrderKey. Refresh methods fed with server data mark each entry ready or
 * finished. startShowOrderPw then starts a Timer that polls every 100 ms, beginning at entry 0.
 * Each tick shows the current entry once, on the UI thread, if it is ready, and moves on only
 * after the entry is marked finished. That happens in a popup's dismiss or confirm handler, or at
 * once when there is nothing to show. Past the last entry it calls getAd on the activity and stops
 * the timer. initShowOrderPw must supply the activity and the anchor view before the sequence
 * starts.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.zenrilix.yw.minihorsetravelapp.bean.AppChangeNoticeBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetNearPolygon;
import com.zenrilix.yw.minihorsetravelapp.bean.MainPagePwActiviyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.VersionBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwAreaInstructNotice;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwNewPriceRule;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp.AppActivityPwNew;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp.AppUpDatePwNew;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp.OrderPwStatusBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp.PwUserTeachNew;
import com.zenrilix.yw.minihorsetravelapp.utils.InitPopupWindowManager;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class PwOrderManager {
    /**
     * Single shared instance; volatile so that the double-checked locking in getPwOrderManager
     * sees a fully built object from any thread.
     */
    private static volatile PwOrderManager pwOrderManager = null;
    private GetNearPolygon getNearPolygon;
    private AppActivityPwNew appActivityPwNew;
    private MainPageActivity mainPageActivity;
    private PwUserTeachNew pwUserTeachNew;
    private View showLayout;
    /**
     * Key of the entry the timer is waiting on; it doubles as a PwOrderKey because the keys run 0
     * to 5 with no gaps.
     */
    private int currentOrderIndex = 0;
    /**
     * Polling timer created by startShowOrderPw and cleared by stopShowOrderPw; null while no
     * sequence runs.
     */
    private Timer orderTimer = null;
    private TimerTask orderTimerTask = null;

    /**
     * Lazily creates the instance; the second null check inside the lock stops two threads that
     * both saw null from building two managers.
     */
    public static PwOrderManager getPwOrderManager() {
        if (pwOrderManager == null) {
            synchronized (PwOrderManager.class) {
                if (pwOrderManager == null) {
                    pwOrderManager = new PwOrderManager();
                }
            }
        }
        return pwOrderManager;
    }

    public PwOrderManager() {
        // pwStatusMap is declared further down, but field initializers run before the constructor
        // body, so the map already exists here.
        initOrderPw();
    }

    /**
     * Rebuilds the six status entries. The user guide and the area introduction start ready; the
     * other four wait for a refresh method to mark them ready or finished.
     */
    private void initOrderPw() {
        //give a value when server give value
        pwStatusMap.clear();
        //新手引导 一定在最上面显示 无需通过服务器数据控制
        pwStatusMap.put(PwOrderKey.PW_ORDER_USER_GUIDE,new OrderPwStatusBean(true));
        //app升级
        pwStatusMap.put(PwOrderKey.PW_ORDER_APP_UPDATE,new OrderPwStatusBean(false));
        //骑费规则
        pwStatusMap.put(PwOrderKey.PW_ORDER_PRICE_RULE,new OrderPwStatusBean(false));
        //图片活动
        pwStatusMap.put(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY,new OrderPwStatusBean(false));
        //文本提示
        pwStatusMap.put(PwOrderKey.PW_ORDER_TEXT_NOTICE,new OrderPwStatusBean(false));
        //区域介绍
        pwStatusMap.put(PwOrderKey.PW_ORDER_PLOGYON_INSTRUCR,new OrderPwStatusBean(true));
    }

    /**
     * 初始化弹窗显示时需要的变量
     */
    public void initShowOrderPw(MainPageActivity mainPageActivity, View showLayout) {
        // Both must be set before startShowOrderPw, because the show methods use the activity as
        // context and UI thread and the view as the popup anchor.
        this.mainPageActivity = mainPageActivity;
        this.showLayout = showLayout;
    }

    /**
     * 循环显示
     */
    private void showOrderPw() {
        Utils.LogUtils(" currentOrderIndex " + currentOrderIndex);
        // Runs on the timer thread. The index is compared with the map size, so the keys must stay
        // contiguous from 0. Example: at index 2, with the price rule ready and not yet shown, the
        // tick marks it shown and posts showPriceRule. Later ticks do nothing until its dismissal
        // sets finish, and then the index moves to 3.
        if (currentOrderIndex < pwStatusMap.size()) {//在范围内
            OrderPwStatusBean orderPwStatusBean = pwStatusMap.get(currentOrderIndex);
            if (orderPwStatusBean.isFinish()) {//如果flag标志为完成
                currentOrderIndex++;//偏移量移动
            } else if (orderPwStatusBean.isReady() && !orderPwStatusBean.isHasShow()) {//如果准备就绪
                // Marked before posting, so ticks that arrive before the UI thread shows the popup
                // do not post it again.
                pwStatusMap.get(currentOrderIndex).setHasShow(true);
                mainPageActivity.runOnUiThread(new Runnable() {//ui线程内执行显示操作
                    @Override
                    public void run() {
                        // The runnable reads currentOrderIndex when it runs on the UI thread, not
                        // when it was posted.
                        showOrderPwByKey(currentOrderIndex);
                    }
                });
            }
        } else {//超出范围
            // All entries are done: call getAd on the activity and stop polling; the null check
            // covers a sequence started without initShowOrderPw.
            if (mainPageActivity != null) {
                mainPageActivity.getAd();
            }
            stopShowOrderPw();
        }
    }

    /**
     * Showing the user guide here only marks its entry finished, so the next tick passes over it.
     */
    public void showFirstUserGuidePw() {//新手引导
        setPwOrderFinish(PwOrderKey.PW_ORDER_USER_GUIDE, true);
    }

    //app更新信息的界面的缓存信息
    private String appUpdateNoticeContent = null;
    /**
     * Taken from the server data and passed along with the notice text to the update popup.
     */
    private int forthSwitch = 0;
    private String appUpdateDownloadUrl = null;

    /**
     * When Utils.isStringNull accepts the download URL there is nothing to show, so the entry is
     * finished and skipped; otherwise it becomes ready and update() will show it.
     */
    public void refreshAPPUpdateInfo(VersionBean versionBean) {
        appUpdateNoticeContent = versionBean.getData().getAlertMessage();
        forthSwitch = versionBean.getData().getForthSwitch();
        appUpdateDownloadUrl = versionBean.getData().getDownloadUrl();
        if (Utils.isStringNull(appUpdateDownloadUrl)) {
            setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE, true);
        } else {
            setPwOrderReady(PwOrderKey.PW_ORDER_APP_UPDATE, true);
        }
    }

    private void update() {
        // A new popup is built on each call from the cached fields, so refreshAPPUpdateInfo must
        // run first.
        AppUpDatePwNew appUpDatePwNew = new AppUpDatePwNew(appUpdateDownloadUrl,mainPageActivity);
        appUpDatePwNew.setUpdateNoticeMessage(appUpdateNoticeContent,forthSwitch);
        if (!appUpDatePwNew.isShowing()) {//显示app更新界面
            appUpDatePwNew.showAtLocation(showLayout, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    //价格界面的缓存信息
    public void refreshNearPolygon(GetNearPolygon getNearPolygon) {
        // Cached so showPriceRule can read the area name; the entry becomes ready whatever the
        // data holds.
        this.getNearPolygon = getNearPolygon;
        setPwOrderReady(PwOrderKey.PW_ORDER_PRICE_RULE, true);
    }

    public void showPriceRule() {
        //价格规则
        if (getNearPolygon == null) {
            // With no cached area there is nothing to show, so the entry is finished and the
            // sequence moves on.
            setPwOrderFinish(PwOrderKey.PW_ORDER_PRICE_RULE, true);
        } else {
            PwNewPriceRule pwNewPriceRule = new PwNewPriceRule(getNearPolygon.getData().getAreaName(),mainPageActivity);
            pwNewPriceRule.showAtLocation(showLayout, Gravity.NO_GRAVITY, 0, 0);
            // Finishing on dismiss is what lets the timer advance past this entry.
            pwNewPriceRule.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPwOrderFinish(PwOrderKey.PW_ORDER_PRICE_RULE, true);
                }
            });
            InitPopupWindowManager.getInstance().addPopupWindow(pwNewPriceRule);
        }
    }

    //图片活动的缓存界面
    private String activityurl = null;
    private String popupPictureUrl = null;
    private void showPictureActivityPw() {
        // appActivityPwNew is built only by refreshPictureActivity with a non-empty activity URL;
        // without it the entry is finished at once.
        if (appActivityPwNew == null) {
            setPwOrderFinish(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY, true);
        } else {
            appActivityPwNew.showAtLocation(showLayout, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void refreshPictureActivity(MainPagePwActiviyBean pwActiviyBean) {
        popupPictureUrl = pwActiviyBean.getData().getPopupPictureUrl();
        activityurl = pwActiviyBean.getData().getActivityUrl();

        // An empty activity URL skips the entry. Otherwise the popup is prepared now with its
        // picture, so showing it later needs only the anchor view.
        if (Utils.isStringNull(activityurl)) {
            setPwOrderFinish(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY, true);
        } else {
            // Uses the activity given to initShowOrderPw, so that call should come before this
            // refresh.
            appActivityPwNew = new AppActivityPwNew(mainPageActivity,activityurl);
            appActivityPwNew.setImageContent(popupPictureUrl);
            setPwOrderReady(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY, true);
            Utils.LogUtils("ACTIVITY.isFinish" + pwStatusMap.get(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY).isFinish());
        }
    }

    //文字内容提示的缓存信息
    private String appChangeNotice = null;
    public void refreshTextActivity(AppChangeNoticeBean appChangeNoticeBean) {
        appChangeNotice = appChangeNoticeBean.getData().getNotice();
        // Each "|" in the server text becomes a line break; the emptiness check runs after this
        // replacement.
        appChangeNotice = appChangeNotice.replace("|", "\n");
        if (Utils.isStringNull(appChangeNotice)) {
            setPwOrderFinish(PwOrderKey.PW_ORDER_TEXT_NOTICE, true);
        } else {
            setPwOrderReady(PwOrderKey.PW_ORDER_TEXT_NOTICE, true);
        }
    }

    /**
     * Kept in a field so the button listener, which is created before the dialog exists, can
     * dismiss it.
     */
    private UsingCarDialog textActivityDialog;
    public void showTextActivity() {
        UsingCarDialog.Builder builder = new UsingCarDialog.Builder(mainPageActivity);
        builder.setTitle("提示")
                .setContentViewAppChangeNotice(appChangeNotice)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after a click, by which time create() has assigned
                        // textActivityDialog.
                        textActivityDialog.dismiss();
                        setPwOrderFinish(PwOrderKey.PW_ORDER_TEXT_NOTICE, true);
                    }
                })
                .setPositiveButton(null, null);
        textActivityDialog = builder.create();
        textActivityDialog.show();
    }

    public void showPlogyonStyle() {
        // Milliseconds since the area introduction was last shown, using the time stored under
        // this key.
        long diffTime = System.currentTimeMillis() - SherfUtils.getLongData("sherf_key_area_instruct_notice_time");
        // 6 * 60 * 60 * 1000 = 21,600,000 ms, so the introduction appears at most once every six
        // hours. For example, two hours after the last showing the entry is finished without a
        // popup.
        if (diffTime > 6 * 60 * 60 * 1000) {
            PopupWindow pwAreaInstructNotice = new PwAreaInstructNotice();
            pwAreaInstructNotice.showAtLocation(showLayout, Gravity.NO_GRAVITY, 0, 0);
            pwAreaInstructNotice.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPwOrderFinish(PwOrderKey.PW_ORDER_PLOGYON_INSTRUCR, true);
                }
            });
            // Records this showing as the start of the next six-hour window.
            SherfUtils.setLongData("sherf_key_area_instruct_notice_time",System.currentTimeMillis());
        } else {
            setPwOrderFinish(PwOrderKey.PW_ORDER_PLOGYON_INSTRUCR, true);
            Utils.LogUtils("区域介绍提示 时间差 "
                    + (System.currentTimeMillis() - SherfUtils.getLongData("sherf_key_area_instruct_notice_time"))
                    + " 毫秒");
        }
    }

    /**
     * Maps a PwOrderKey to its show method; any other key does nothing. showOrderPw calls this on
     * the UI thread.
     */
    public void showOrderPwByKey(int key) {
        Utils.LogUtils("PwOrderManager show orderKey " + key);
        switch (key) {
            case PwOrderKey.PW_ORDER_USER_GUIDE:
                showFirstUserGuidePw();
                break;
            case PwOrderKey.PW_ORDER_APP_UPDATE:
                update();
                break;
            case PwOrderKey.PW_ORDER_PRICE_RULE:
                showPriceRule();
                break;
            case PwOrderKey.PW_ORDER_PICTURE_ACTIVITY:
                showPictureActivityPw();
                break;
            case PwOrderKey.PW_ORDER_TEXT_NOTICE:
                showTextActivity();
                break;
            case PwOrderKey.PW_ORDER_PLOGYON_INSTRUCR:
                showPlogyonStyle();
                break;
            default:
                break;
        }
    }

    //准备完成
    public void setPwOrderReady(int pwOrder, boolean isReady) {
        // pwOrder must be a key placed by initOrderPw. TreeMap.get returns null for any other key,
        // and this call then throws NullPointerException; the same holds for the two setters
        // below.
        pwStatusMap.get(pwOrder).setReady(isReady);
    }

    public void setPwOrderFinish(int pwOrder, boolean isFinish) {
        pwStatusMap.get(pwOrder).setFinish(isFinish);
    }

    public void setPwOrderHasShow(int pwOrder, boolean hasShow) {
        pwStatusMap.get(pwOrder).setHasShow(hasShow);
    }

    /**
     * Status per popup key, sorted by key, which lets showOrderPw walk the entries by index in key
     * order.
     */
    private TreeMap<Integer, OrderPwStatusBean> pwStatusMap = new TreeMap<>();

    public void startShowOrderPw() {
        // Cancels any earlier timer so only one poller runs. The flags are not reset, so entries
        // already finished are passed over straight away.
        stopShowOrderPw();
        currentOrderIndex = 0;
        orderTimer = new Timer();
        orderTimerTask = new TimerTask() {
            @Override
            public void run() {
                showOrderPw();
            }
        };
        // First run is immediate, then every 100 ms on the Timer's own background thread.
        orderTimer.schedule(orderTimerTask, 0, 100);
    }

    /**
     * 暂停显示
     */
    public void stopShowOrderPw() {
        Utils.LogUtils("Finish currentOrderIndex " + currentOrderIndex + " pwStatusMap.size() " + pwStatusMap.size());
        // A cancelled Timer cannot schedule again, which is why startShowOrderPw always creates a
        // new one.
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }

        if (orderTimerTask != null) {
            orderTimerTask.cancel();
            orderTimerTask = null;
        }
    }
}
