package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import standin.StandInServer;

/**
 * The return codes the return rests on: -20 away from every park point, with the guide to the nearest
 * park point, then the forced return with the extra fee, answered 3 (balance not enough); -2 when
 * the ride was already ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnRulesTest {

    private static void tapReturn(Activity main) throws Exception {
        main.findViewById(R.id.tv_using_bottom_return).performClick();
        Activity confirm = AppHost.follow(main, 5000);
        confirm.findViewById(R.id.ll_pw_return_return).performClick();
        LockSteps.giveBack(confirm, main);
    }

    /** The return is tapped and answered -20: the extra-fee popup, once the user has read it. */
    private static PopupWindow extraBill(Activity main) throws Exception {
        tapReturn(main);
        assertTrue(LockSteps.idleUntil(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing() && shown.getContentView().findViewById(R.id.btn_return_bill_ok) != null;
        }, 20000));
        LockSteps.idleUntil(() -> false, 1000); // the user reads the extra fee
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void awayFromParkPointsIsForcedWithExtraFeeAndAReturnedRideAnswersMinusTwo() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000021", 99);
        Activity main = LockSteps.ride(server, user, LockSteps.bike(server, 0));
        // in the service area (0.02 around the start), some 780 m from the park point the ride began at and 380 m from the other
        double start = UserLocationService.getInstance().getLat();
        assertTrue(LockSteps.idleUntil(() -> {
            AppHost.locate(LockSteps.LAT + 0.007, LockSteps.LON);
            return UserLocationService.getInstance().getLat() > start + 0.006;
        }, 15000));

        // first the user takes the guide to the nearest park point: the bike opens again, the route is drawn
        PopupWindow extraBill = extraBill(main);
        assertNotNull("still riding after -20", user.ride);
        assertTrue(AppHost.texts(extraBill.getContentView()).contains(String.format(java.util.Locale.US, "%.2f", server.area.outsideFee)));
        int opens = LockSteps.calls(server, "/BatteryCar/BicycleOpen");
        MapManager map = MapManager.getMapManager();
        extraBill.getContentView().findViewById(R.id.btn_return_bill_cancel).performClick();
        assertTrue(LockSteps.idleUntil(() -> ScreensSteps.field(map, "walkRouteOverlay") != null
                && LockSteps.calls(server, "/BatteryCar/BicycleOpen") > opens, 10000));
        assertEquals(ScreensSteps.<java.util.List<?>>field(map, "pointMarkerList").get(0), ScreensSteps.field(map, "clickMarker"));
        assertNotNull(user.ride);
        LockSteps.idleUntil(() -> false, 2000); // the return button takes one tap in two seconds
        // then returns it where it is, paying the extra fee; the balance (none) does not cover the bill (3)
        extraBill(main).getContentView().findViewById(R.id.btn_return_bill_ok).performClick();
        assertTrue(LockSteps.idleUntil(() -> user.ride == null, 20000));
        assertEquals(server.area.outsideFee, user.bills.get(0).extra, 0.001);
        Activity bill = AppHost.follow(main, 5000);
        assertEquals("PayDetailsActivity", bill.getClass().getSimpleName());
        assertEquals(Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH, bill.getIntent().getStringExtra(Constant.INTENT_KEY_ISBALANCEENOUGH));

        StandInServer.User second = LockSteps.loggedIn(server, "13800000022", 99);
        Activity main2 = LockSteps.ride(server, second, LockSteps.bike(server, 0));
        second.ride.bike.rider = null;
        second.ride = null;
        tapReturn(main2);
        assertTrue(LockSteps.idleUntil(() -> "already returned".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(main2.findViewById(R.id.tv_using_bottom_return).isShown());
    }
}
