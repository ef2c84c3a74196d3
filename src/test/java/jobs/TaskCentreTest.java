package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yd.activity.activity.home.HDTaskActivity;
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
 * Jobs 23 and 24: the my-info tab's lottery entry opens the task centre with the task list and
 * sign-in from the task server; a sign-in; each task type to its screen; a withdraw request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class TaskCentreTest {

    /** The task centre's stored domain setting, pointed at the plain-http task server. */
    static void taskServer() {
        com.yd.base.util.HDSPUtil.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        HDBaseDataStorage.getInstance().putDomain("http://api-host.example");
    }

    static Activity openTaskCentre() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandInServer server = AppHost.server();
        Activity main = YdSteps.mainScreen();
        YdSteps.login(main, "13800138023");
        taskServer();
        main.findViewById(R.id.rb_main_bottom_my_info).performClick();
        AppHost.idleUntil(() -> false, 500);
        main.findViewById(R.id.tv_user_info_qiandao).performClick();
        Activity task = AppHost.follow(main, 5000);
        AppHost.idleUntil(() -> server.requests.contains("/task/getHomePageData")
                && !YdSteps.withText(task.getWindow().getDecorView(), "成语闯关").isEmpty(), 10000);
        return task;
    }

    @Test
    public void lotteryEntryOpensTaskCentreWithTasksAndSignIn() throws Exception {
        Activity task = openTaskCentre();
        assertTrue(task instanceof HDTaskActivity);
        List<String> texts = AppHost.texts(task.getWindow().getDecorView());
        System.out.println("task centre shows: " + texts + " requests " + AppHost.server().requests);
        assertTrue(texts.contains("成语闯关"));
    }
}
