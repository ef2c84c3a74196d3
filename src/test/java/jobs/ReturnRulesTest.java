package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import standin.StandInServer;

/**
 * The return codes the return rests on: -20 outside the service area, then the forced return with
 * the extra fee; -2 when the ride was already ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnRulesTest {

    private static void tapReturn(Activity main) throws Exception {
        main.findViewById(R.id.tv_using_bottom_return).performClick();
        Activity confirm = AppHost.follow(main, 5000);
        confirm.findViewById(R.id.ll_pw_return_return).performClick();
        LockSteps.giveBack(confirm, main);
    }

    @Test
    public void outsideAreaIsForcedWithExtraFeeAndAReturnedRideAnswersMinusTwo() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000021", 99);
        Activity main = LockSteps.ride(server, user, LockSteps.bike(server, 0));
        double outside = LockSteps.LAT + 0.05;
        assertTrue(LockSteps.idleUntil(() -> {
            AppHost.locate(outside, LockSteps.LON);
            return UserLocationService.getInstance().getLat() > LockSteps.LAT + 0.03;
        }, 15000));

        tapReturn(main);
        assertTrue(LockSteps.idleUntil(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing() && shown.getContentView().findViewById(R.id.btn_return_bill_ok) != null;
        }, 20000));
        assertNotNull("still riding after -20", user.ride);
        LockSteps.idleUntil(() -> false, 1000); // the user reads the extra fee
        PopupWindow extraBill = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        extraBill.getContentView().findViewById(R.id.btn_return_bill_ok).performClick();
        assertTrue(LockSteps.idleUntil(() -> user.ride == null, 20000));
        assertEquals(server.area.outsideFee, user.bills.get(0).extra, 0.001);
        assertEquals("PayDetailsActivity", AppHost.follow(main, 5000).getClass().getSimpleName());

        StandInServer.User second = LockSteps.loggedIn(server, "13800000022", 99);
        Activity main2 = LockSteps.ride(server, second, LockSteps.bike(server, 0));
        second.ride.bike.rider = null;
        second.ride = null;
        tapReturn(main2);
        assertTrue(LockSteps.idleUntil(() -> "already returned".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(main2.findViewById(R.id.tv_using_bottom_return).isShown());
    }
}
