package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityMyMessage;
import com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import standin.ScreensRoutes;
import standin.StandInServer;

/** Jobs 2, 3, 8, 14-21: each from the screen where the user begins it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    @Test
    public void job14RideHistoryAndMessages() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandInServer.User user = ScreensSteps.loggedIn("13800000014");
        StandInServer.Bill bill = ScreensRoutes.unpaidBill(AppHost.server(), user, 12);
        bill.paid = true;
        user.messages.add(com.alibaba.fastjson.JSONObject.parseObject("{\"Guid\":\"m1\",\"Title\":\"service notice\",\"Content\":\"welcome\",\"ContentType\":\"2\",\"PushTime\":\"2026-01-01 10:00:00\"}"));
        MainPageActivity main = ScreensSteps.main();
        ScreensSteps.click(main, R.id.rb_main_bottom_my_info);
        Activity journeys = ScreensSteps.tap(main, R.id.ll_main_menu_journey_details);
        assertTrue(journeys instanceof JourneyDetailsActivity);
        assertTrue(ScreensSteps.shows(journeys, bill.bikeNo));
        Activity messages = ScreensSteps.tap(main, R.id.ll_main_menu_my_news);
        assertTrue(messages instanceof ActivityMyMessage);
        assertTrue(ScreensSteps.shows(messages, "service notice"));
    }
}
