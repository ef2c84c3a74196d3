package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.activity.ApplicationActivity;
import com.yd.activity.activity.DealActivity;
import com.yd.activity.activity.DrawPlanDealActivity;
import com.yd.activity.activity.DrinkActivity;
import com.yd.activity.activity.HDWebActivity;
import com.yd.activity.activity.IdiomActivity;
import com.yd.activity.activity.LuckDrawActivity;
import com.yd.activity.activity.TopNActivity;
import com.yd.activity.activity.WalkActivity;
import com.yd.activity.activity.home.HDTaskActivity;
import com.yd.base.dialog.HDExitDialog;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.third.tz.TzDownloadActivity;
import com.yd.base.helper.HDBaseDataStorage;
import com.zenrilix.yw.minihorsetravelapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.AppHost;
import standin.StandInServer;
import standin.YdRoutes;

/**
 * The task centre and its tasks: the my-info tab's lottery entry opens the task centre with the task list and
 * sign-in from the task server; a sign-in; a red packet; each task type to its screen; withdraws
 * (too little gold, refused by the server, accepted with its progress), history and gold detail; the exit dialog when the ads answer no ad;
 * the idiom quiz, luck draw, drink, open-app and top-N tasks earning their gold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class TaskCentreTest {

    /** The task centre's stored domain setting, pointed at the plain-http task server. */
    static void taskServer() {
        com.yd.base.util.HDSPUtil.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        HDBaseDataStorage.getInstance().putDomain("http://api-host.example");
    }

    static Activity openTaskCentre(String phone) throws Exception {
        StandInServer server = AppHost.server();
        Activity main = YdSteps.mainScreen();
        YdSteps.login(main, phone);
        taskServer();
        main.findViewById(R.id.rb_main_bottom_my_info).performClick();
        AppHost.idleUntil(() -> false, 500);
        main.findViewById(R.id.tv_user_info_qiandao).performClick();
        Activity task = AppHost.follow(main, 5000);
        AppHost.idleUntil(() -> server.requests.contains("/task/getHomePageData")
                && !YdSteps.withText(task.getWindow().getDecorView(), "成语闯关").isEmpty(), 10000);
        return task;
    }

    /** The task server's record of the user the task centre runs for. */
    static YdRoutes.TaskUser taskUser() {
        return YdRoutes.taskUsers.get(HDBaseDataStorage.getInstance().getVirtualUserId());
    }

    @Test
    public void lotteryEntryOpensTaskCentreWithTasksAndSignIn() throws Exception {
        Activity task = openTaskCentre("13800138021");
        assertTrue(task instanceof HDTaskActivity);
        List<String> texts = AppHost.texts(task.getWindow().getDecorView());
        assertTrue(texts.contains("成语闯关"));
    }

    @Test
    public void signInAddsTodaysGoldAndShowsTheReward() throws Exception {
        // the home data arrives after the list's first layout, as it does on a phone
        StandInServer server = AppHost.server();
        StandInServer.Route home = server.routeFor("/task/getHomePageData");
        server.route("/task/getHomePageData", call -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return home.answer(call);
        });
        Activity task;
        try {
            task = openTaskCentre("13800138022");
        } finally {
            server.route("/task/getHomePageData", home);
        }
        View root = task.getWindow().getDecorView();
        YdSteps.click(root, "签到");
        YdRoutes.TaskUser user = taskUser();
        assertTrue(AppHost.idleUntil(() -> user.checkedInToday, 5000));
        assertEquals(1, user.checkInDays);
        assertEquals(5010, user.gold);
        AppHost.idleUntil(() -> false, 500);
        boolean rewardShown = false;
        for (Fragment f : ((FragmentActivity) task).getSupportFragmentManager().getFragments()) {
            rewardShown |= f instanceof HDRewardDialogFragment;
        }
        assertTrue(rewardShown);
    }

    @Test
    public void eachTaskTypeOpensItsScreen() throws Exception {
        Activity task = openTaskCentre("13800138023");
        View root = task.getWindow().getDecorView();
        Object[][] expected = {
                {"看网页", HDWebActivity.class}, {"幸运大转盘", LuckDrawActivity.class},
                {"打开应用", ApplicationActivity.class}, {"成语闯关", IdiomActivity.class},
                {"搜索赢红包", TopNActivity.class}, {"喝水打卡", DrinkActivity.class},
                {"走路赚钱", WalkActivity.class}, {"下载应用", TzDownloadActivity.class}};
        for (Object[] e : expected) {
            YdSteps.click(root, (String) e[0]);
            assertEquals((String) e[0], ((Class<?>) e[1]).getName(), YdSteps.nextStarted(task, 5000).getComponent().getClassName());
        }
        YdRoutes.TaskUser user = taskUser();
        assertTrue(AppHost.idleUntil(() -> user.clicked.size() == 8, 5000));
    }

    @Test
    public void withdrawRequestShowsProgressThenHistoryAndGoldDetail() throws Exception {
        Activity task = openTaskCentre("13800138024");
        YdSteps.click(task.getWindow().getDecorView(), "提现");
        Activity deal = AppHost.follow(task, 5000);
        assertTrue(deal instanceof DealActivity);
        AppHost.idleUntil(() -> !YdSteps.withText(deal.getWindow().getDecorView(), "0.3元").isEmpty(), 5000);
        YdRoutes.TaskUser user = taskUser();
        // more than the gold buys: the screen says so and asks nothing
        deal.findViewById(com.yd.activity.R.id.a_li_pay_btn).performClick();
        YdSteps.click(deal.getWindow().getDecorView(), "1元");
        deal.findViewById(com.yd.activity.R.id.draw_money_btn).performClick();
        assertEquals("当前可兑换金额不足 1 元, 请重新选择", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the server refuses (its gold spent meanwhile): the screen shows its message, stays and records nothing
        user.gold = 1000;
        YdSteps.click(deal.getWindow().getDecorView(), "0.3元");
        deal.findViewById(com.yd.activity.R.id.draw_money_btn).performClick();
        assertTrue(AppHost.idleUntil(() -> "金币不足".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(user.withdraws.isEmpty() && !deal.isFinishing());
        user.gold = 5000;
        deal.findViewById(com.yd.activity.R.id.we_chat_btn).performClick();
        deal.findViewById(com.yd.activity.R.id.draw_money_btn).performClick();
        Activity plan = AppHost.follow(deal, 5000);
        assertTrue(plan instanceof DrawPlanDealActivity);
        assertEquals(1, user.withdraws.size());
        assertEquals(2000, user.gold);
        // the history and the gold detail, from the task centre's balance and gold panels
        task.findViewById(com.yd.activity.R.id.balance_history_ll).performClick();
        Activity history = AppHost.follow(task, 5000);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(history.getWindow().getDecorView()).contains("审核中"), 5000));
        task.findViewById(com.yd.activity.R.id.gold_history_ll).performClick();
        Activity gold = AppHost.follow(task, 5000);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(gold.getWindow().getDecorView()).contains("提现0.3元"), 5000));
    }

    /** The task centre's ad slots: its interstitial and exit native ad answer no ad, so back shows the exit dialog. */
    @Test
    public void backShowsExitDialogWhenTaskCentreAdsFallThroughToNoAd() throws Exception {
        Activity task = openTaskCentre("13800138025");
        task.onBackPressed();
        AppHost.idleUntil(() -> false, 1000);
        HDExitDialog exit = null;
        for (Fragment f : ((FragmentActivity) task).getSupportFragmentManager().getFragments()) {
            exit = f instanceof HDExitDialog ? (HDExitDialog) f : exit;
        }
        assertTrue(exit != null);
        assertFalse(task.isFinishing());
        View dialog = exit.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, dialog.findViewById(com.yd.activity.R.id.ad_ll).getVisibility());
        assertTrue(AppHost.texts(dialog).contains("成语闯关"));
        dialog.findViewById(com.yd.activity.R.id.btn_ignore).performClick();
        assertTrue(task.isFinishing());
    }

    @Test
    public void redPacketOpensForGold() throws Exception {
        Activity task = openTaskCentre("13800138026");
        ViewGroup packets = task.findViewById(com.yd.activity.R.id.list_ll);
        ((ViewGroup) packets.getChildAt(0)).getChildAt(0).performClick();
        YdRoutes.TaskUser user = taskUser();
        // the screen shows the new gold once the server has answered, so the server's state is read after it
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(task.getWindow().getDecorView()).contains("5050"), 5000));
        assertTrue(user.openedPackets.contains("rp1"));
        assertEquals(5050, user.gold);
    }

    /**
     * Doing a task reaches its reward on the task server and the screen shows it; the counts left
     * count down, and a spin with none left pays nothing.
     */
    @Test
    public void tasksReportTheirRewardsAndShowThem() throws Exception {
        // frames wait for the clock, so the screens' endless animations let the looper idle
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        installPartnerApp();
        // the device's step counter, which the task centre's step counter listens to
        org.robolectric.shadows.ShadowSensorManager sensors = org.robolectric.Shadows.shadowOf((android.hardware.SensorManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE));
        android.hardware.Sensor counter = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        Activity task = openTaskCentre("13800138027");
        YdRoutes.TaskUser user = taskUser();
        // the walk: the counter's reading goes to the server, and the steps the server then answers are the ones shown
        assertTrue(AppHost.idleUntil(() -> !sensors.getListeners().isEmpty(), 5000));
        sensors.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(counter, new float[]{3000}).build());
        assertTrue(AppHost.idleUntil(() -> com.yd.base.third.HDThirdManager.getInstance().getStepCount() == 3000, 5000));
        assertEquals(3000, user.steps);
        // task, what the user taps there (a text or a view id), gold after it, the reward shown
        Object[][] steps = {{"成语闯关", "心", 5020, "+20"}, {"幸运大转盘", com.yd.activity.R.id.btn_luck_draw, 5050, "+30"},
                {"喝水打卡", com.yd.activity.R.id.submit_btn, 5070, "+20"}, {"打开应用", "打开应用", 5120, "+50"},
                {"搜索赢红包", com.yd.activity.R.id.gold_tv_1, 5135, "+15"}, {"走路赚钱", com.yd.activity.R.id.submit_btn, 5165, "+30"}};
        for (Object[] step : steps) {
            YdSteps.click(task.getWindow().getDecorView(), (String) step[0]);
            Activity screen = AppHost.follow(task, 5000);
            View root = screen.getWindow().getDecorView();
            if (screen instanceof ApplicationActivity) {
                android.support.v7.widget.RecyclerView list = screen.findViewById(com.yd.activity.R.id.recyclerView);
                AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
            AppHost.idleUntil(() -> false, 1500); // the screen's first fetch
            if (screen instanceof TopNActivity) { // its timer puts the rewards in their slots
                AppHost.idleUntil(() -> screen.findViewById(com.yd.activity.R.id.gold_tv_1).getTag() != null, 5000);
            }
            if (step[1] instanceof Integer) {
                screen.findViewById((Integer) step[1]).performClick();
            } else {
                YdSteps.click(root, (String) step[1]);
            }
            assertTrue((String) step[0], AppHost.idleUntil(() -> user.gold == (Integer) step[2], 8000));
            assertTrue((String) step[0], AppHost.idleUntil(() -> rewardShown((FragmentActivity) screen, (String) step[3]), 8000));
            if (screen instanceof IdiomActivity) {
                assertTrue(AppHost.idleUntil(() -> AppHost.texts(root).contains("今日剩余答题次数 9 次"), 5000));
            } else if (screen instanceof LuckDrawActivity) {
                assertTrue(AppHost.idleUntil(() -> AppHost.texts(root).contains("剩余次数: 4"), 8000));
                user.spins = 0; // the day's spins used up
                paysNothing(user, "/task/rotateTurntable", () -> screen.findViewById(com.yd.activity.R.id.btn_luck_draw).performClick());
            } else if (screen instanceof DrinkActivity) {
                assertTrue(AppHost.idleUntil(() -> String.valueOf(((android.widget.TextView) screen.findViewById(
                        com.yd.activity.R.id.submit_btn)).getText()).startsWith("等待"), 5000));
            }
            screen.finish();
        }
    }

    /** The drink task done for the day keeps its button off once the wait is over. */
    @Test
    public void drinkTaskDoneForTheDayKeepsItsButtonOff() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Activity task = openTaskCentre("13800138028");
        taskUser().drinks = 8;
        YdSteps.click(task.getWindow().getDecorView(), "喝水打卡");
        Activity screen = AppHost.follow(task, 5000);
        android.widget.TextView submit = screen.findViewById(com.yd.activity.R.id.submit_btn);
        assertTrue(AppHost.idleUntil(() -> String.valueOf(submit.getText()).equals("任务完成"), 5000));
        assertFalse(submit.isEnabled());
    }

    /** A spin with none left reaches the task server and pays nothing. */
    static void paysNothing(YdRoutes.TaskUser user, String path, Runnable repeat) {
        int gold = user.gold;
        StandInServer server = AppHost.server();
        int asked = LockSteps.calls(server, path);
        repeat.run();
        assertTrue(path, AppHost.idleUntil(() -> LockSteps.calls(server, path) > asked, 5000));
        AppHost.idleUntil(() -> false, 500);
        assertEquals(path, gold, user.gold);
    }

    static boolean rewardShown(FragmentActivity screen, String text) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof HDRewardDialogFragment && f.getView() != null && AppHost.texts(f.getView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A partner app on the device that the open-app task can open by its deep link. */
    static void installPartnerApp() {
        org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        android.content.ComponentName main = new android.content.ComponentName("com.example.partner", "com.example.partner.Main");
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = main.getPackageName();
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = main.getPackageName();
        pm.installPackage(info);
        pm.addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        android.content.IntentFilter deep = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        deep.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        deep.addDataScheme("partner");
        pm.addIntentFilterForActivity(main, deep);
    }
}
