/*
 * Sends and receives in-app task and mall launch broadcasts. Each send method builds an Intent
 * with a fixed action, scopes it to the app's own package, attaches its arguments as extras under
 * fixed keys and broadcasts it. onReceive maps each recognised action to a launch hook. Every hook
 * is empty here, so a subclass registered for these actions overrides the hooks to act on the
 * extras. Sender and receiver must agree on the action strings and extra keys.
 */
package com.yd.base.callback.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yd.base.util.log.LogUtil;
import com.yd.config.utils.DeviceUtil;

/**
 * Describe:任务管理
 */
public class TaskIntentBroadcastReceiver extends BroadcastReceiver {
    /**
     * 进入商城
     */
    public static final String BROADCAST_MALL = "yd.intent.action.task.mall";

    /**
     * 进入商城详情
     */
    public static final String BROADCAST_MALL_DETAIL = "yd.intent.action.task.mall.coupon";

    /**
     * Final, so subclasses cannot change the dispatch; they customise behaviour only through the
     * launch hooks.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Without an action there is nothing to dispatch on, and switching on a null string would
        // throw, so such intents are logged and ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            LogUtil.printE(getClass().getName() + ": intent is null!");
            return;
        }

        // Each case pairs an action with its hook. The strings must match those used by the send
        // methods, and unrecognised actions fall to the empty default.
        switch (intent.getAction()) {
            case "yd.intent.action.task_sign_in_main":
                launchSignInTask(context, intent);
                break;
            case "yd.intent.action.task_luck_main":
                launchLuckTask(context, intent);
                break;
            case "yd.intent.action.task_lucky_main":
                launchLuckyTask(context, intent);
                break;
            case "yd.intent.action.task_lucky_new_year_main":
                launchLuckyNewYearTask(context, intent);
                break;
            case "yd.intent.action.task.deal":
                launchTaskDeal(context, intent);
                break;
            case "yd.intent.action.task_main":
                launchTask(context, intent);
                break;
            case BROADCAST_MALL:
                launchMallActivity(context, intent);
                break;
            case BROADCAST_MALL_DETAIL:
                launchProductDetailActivity(context, intent);
                break;
            case "yd.intent.action.task.back_flow":
                launchTaskBackFlow(context, intent);
                break;
            case "yd.intent.action.task.alipay":
                launchTaskAliPay(context, intent);
                break;
            default:
                break;
        }
    }

    /**
     * Base intent for every send method. The action selects the hook on the receiving side, and
     * setPackage limits delivery to receivers in this app's package.
     */
    private Intent getIntentByAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(DeviceUtil.getMyPackageName());
        return intent;
    }

    /**
     * Writes the five shared arguments under fixed extra keys, and null arguments are stored as
     * null extras. It returns the same intent so the call can feed sendBroadcast directly.
     */
    private Intent putIntentByAction(Intent intent, String slotId, String duId, String ticket, String idFa, String media) {
        intent.putExtra("y@3b^Dfs9kyv", slotId);
        intent.putExtra("z]82wmaJsGd=", duId);
        intent.putExtra("Fb}o7bQKr8+Z", ticket);
        intent.putExtra("mvMtLvN.{4J6", idFa);
        intent.putExtra("U3>9;dqWaQDf", media);
        return intent;
    }

    /**
     * Broadcast to launch Lucky task
     */
    public final void sendLaunchLuckyTaskByAction(Context context, String slotId, String duId, String ticket, String idFa, String media) {
        LogUtil.printD("launch sign in task");
        Intent intent = getIntentByAction("yd.intent.action.task_lucky_main");
        context.sendBroadcast(putIntentByAction(intent,slotId,duId,ticket,idFa, media));
    }

    /**
     * Broadcast to launch Luck task
     */
    public final void sendLaunchLuckTaskByAction(Context context, String slotId, String duId, String ticket, String idFa, String media) {
        LogUtil.printD("launch sign in task");
        Intent intent = getIntentByAction("yd.intent.action.task_luck_main");
        context.sendBroadcast(putIntentByAction(intent,slotId,duId,ticket,idFa, media));
    }

    /**
     * Broadcast to launch SignIn task
     */
    public final void sendLaunchSignInTaskByAction(Context context, String slotId, String duId, String idFa, String media) {
        // Sign-in takes no ticket, so null is stored under the ticket key.
        LogUtil.printD("launch sign in task");
        Intent intent = getIntentByAction("yd.intent.action.task_sign_in_main");
        context.sendBroadcast(putIntentByAction(intent,slotId,duId,null,idFa, media));
    }

    /**
     * Broadcast to launch LuckyNewYear task
     */
    public final void sendLaunchLuckyNewYearTaskByAction(Context context, String slotId, String duId, String ticket, String idFa, String media) {
        LogUtil.printD("launch sign in task");
        Intent intent = getIntentByAction("yd.intent.action.task_lucky_new_year_main");
        context.sendBroadcast(putIntentByAction(intent, slotId,duId,ticket,idFa, media));
    }

    /**
     * Broadcast to launch Task deal
     */
    public final void sendLaunchTaskDealByAction(Context context, int jumpTabType, String taskId, String taskType, int jumpType, int... headType) {
        LogUtil.printD("launch deal");
        Intent intent = getIntentByAction("yd.intent.action.task.deal");
        // Deal intents skip the shared extra set; the tab type, task id and task type each get
        // their own key.
        intent.putExtra("u3QY$4LLf$qH", jumpTabType);
        intent.putExtra("EhCp[ja]cCF78t", taskId);
        intent.putExtra("ARRmK6%B^Ae4Ho", taskType);
        // headType is optional. Only its first value is sent, and the extra is left out when the
        // call passes none.
        if (headType.length != 0) {
            intent.putExtra(">oX4gYLosV,3", headType[0]);
        }
        // jumpType travels as text, so 3 is stored as "3" and the receiver must read it as a
        // String.
        intent.putExtra("XiuZ$Ryp4e.4", String.valueOf(jumpType));
        context.sendBroadcast(intent);
    }

    /**
     * Broadcast to launch Task
     */
    public final void sendLaunchTaskByAction(Context context, String slotId, String duId, String idFa, String media) {
        // Carries the same extras as sign-in, with the ticket left null.
        LogUtil.printD("launch task");
        Intent intent = getIntentByAction("yd.intent.action.task_main");
        context.sendBroadcast(putIntentByAction(intent,slotId,duId,null,idFa, media));
    }

    /**
     * Hook for task_main; empty unless a subclass overrides it to read the extras from
     * sendLaunchTaskByAction.
     */
    public void launchTask(Context context, Intent intent) {

    }

    /**
     * Hook for task_sign_in_main; empty unless overridden.
     */
    public void launchSignInTask(Context context, Intent intent) {

    }

    /**
     * Hook for task_lucky_main; empty unless overridden.
     */
    public void launchLuckyTask(Context context, Intent intent) {

    }

    /**
     * Hook for task_luck_main; empty unless overridden.
     */
    public void launchLuckTask(Context context, Intent intent) {

    }

    /**
     * Hook for task_lucky_new_year_main; empty unless overridden.
     */
    public void launchLuckyNewYearTask(Context context, Intent intent) {

    }

    /**
     * Hook for task.deal; an override reads the keys written by sendLaunchTaskDealByAction.
     */
    public void launchTaskDeal(Context context, Intent intent) {

    }

    /**
     * Broadcast to launch Mall
     */
    public final void sendLaunchMallByAction(Context context, String slotId, String duId, String ticket) {
        LogUtil.printD("launch mall");
        Intent intent = getIntentByAction(BROADCAST_MALL);
        // Mall launches send only slotId, duId and ticket; the idFa and media keys are written as
        // null.
        context.sendBroadcast(putIntentByAction(intent,slotId,duId,ticket,null, null));
    }

    /**
     * Broadcast to launch Mall detail
     */
    public final void sendLaunchMallDetailByAction(Context context, String slotId, String duId, String ticket, String idFa, String media, String pid) {
        LogUtil.printD("launch mall coupon");
        Intent intent = getIntentByAction(BROADCAST_MALL_DETAIL);
        // The return value is ignored because the intent is filled in place. The product id is
        // then added as one more extra.
        putIntentByAction(intent,slotId,duId,ticket,idFa, media);
        intent.putExtra("M$DU2eJu9[XV", pid);
        context.sendBroadcast(intent);
    }

    /**
     * Hook for BROADCAST_MALL; empty unless overridden.
     */
    public void launchMallActivity(Context context, Intent intent) {

    }

    /**
     * Hook for BROADCAST_MALL_DETAIL, whose intent also carries the product id.
     */
    public void launchProductDetailActivity(Context context, Intent intent) {

    }

    public final void sendLaunchTaskBackFlowByAction(Context context, String slotId, String duId, String ticket, String idFa, String media,
                                                     boolean isFullScreen, int bottomBarColor, String bgColor, String bgTopColor, int statusBarTextColor, String title) {
        LogUtil.printD("launch Back flow");
        Intent intent = getIntentByAction("yd.intent.action.task.back_flow");
        // Adds the shared extras, then the six display settings, each under its own key.
        putIntentByAction(intent,slotId,duId,ticket,idFa,media);
        intent.putExtra("Y4kn]T9yauy+", isFullScreen);
        intent.putExtra("ViL4%rEk?Z2e", bottomBarColor);
        intent.putExtra("%E2zMa4{yceJ", bgColor);
        intent.putExtra("]hgB7McA8YH*", bgTopColor);
        intent.putExtra("a6crug=8z*UU", statusBarTextColor);
        intent.putExtra("G4Q}QM.CiX6Z", title);
        context.sendBroadcast(intent);
    }

    /**
     * Hook for task.back_flow; empty unless overridden.
     */
    public void launchTaskBackFlow(Context context, Intent intent) {

    }

    public final void sendLaunchTaskAliPayByAction(Context context, String slotId, String duId, String idFa) {
        LogUtil.printD("launch aliPay");
        Intent intent = getIntentByAction("yd.intent.action.task.alipay");
        // Alipay intents use their own keys for slotId, duId and idFa rather than the shared set.
        // They also send the fixed value 2 under two keys, the first of which is the key the deal
        // launch uses for jumpTabType.
        intent.putExtra("u3QY$4LLf$qH", 2);
        intent.putExtra("3TzKwfw*k;j9", slotId);
        intent.putExtra("nNn;Dc>AwD24", duId);
        intent.putExtra("{v(gQ4Rg6Jtu", 2);
        intent.putExtra("3REnKrK@oT2?", idFa);
        context.sendBroadcast(intent);
    }

    /**
     * Hook for task.alipay; empty unless overridden.
     */
    public void launchTaskAliPay(Context context, Intent intent) {

    }

}
