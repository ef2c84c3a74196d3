package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.zenrilix.yw.minihorsetravelapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import standin.StandInServer;
import standin.tbit.TbitLock;

/**
 * Unlock: from the main screen's scan button the user types a bike's number and unlocks it, through
 * the tbit lock (family 0) and the XA lock (family 1), and the main screen turns to the ride; an XA
 * bike the mobile network reaches is taken over it; and the take refused without a deposit (-18), while the
 * deposit is refunded (-2) and for a bike another user rides (-99).
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockJobTest {

    @Test
    public void typedNumberUnlocksTbitAndXaBikes() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User first = LockSteps.loggedIn(server, "13800000001", 99);
        StandInServer.Bike tbit = LockSteps.bike(server, 0);
        int orders = LockSteps.calls(server, "/BikeCoreUse/CreateOrderByBT");
        LockSteps.ride(server, first, tbit);
        assertFalse(TbitLock.get().locked);
        assertEquals(tbit, first.ride.bike);
        assertEquals(orders + 1, LockSteps.calls(server, "/BikeCoreUse/CreateOrderByBT"));

        StandInServer.User second = LockSteps.loggedIn(server, "13800000002", 99);
        StandInServer.Bike xa = LockSteps.bike(server, 1);
        LockSteps.ride(server, second, xa);
        assertFalse(LockSteps.radio.lock.locked);
        assertEquals(xa, second.ride.bike);
    }

    @Test
    public void takeRefusedWithoutDepositWhileItIsRefundedAndForABikeAnotherRides() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000003", 0);
        LockSteps.bluetoothOn();
        Activity main = LockSteps.mainScreen();
        int takes = LockSteps.calls(server, "/BikeCoreUse/TakeBy2G_New");
        StandInServer.Bike bike = LockSteps.bike(server, 0);
        Activity screen = LockSteps.typeNumber(main, bike.no)[1];
        assertTrue(LockSteps.idleUntil(() -> LockSteps.calls(server, "/BikeCoreUse/TakeBy2G_New") > takes, 20000));
        assertTrue(refusal().contains("您需要交纳押金才能用车"));
        assertNull(user.ride);

        // -2: the deposit is being refunded
        user.deposit = 99;
        user.depositRefunding = true;
        assertTrue(retake(screen).contains("您的押金退款正在处理中，暂时无法用车，取消退款即可恢复用车哦！"));
        user.depositRefunding = false;
        // -99: another user rides the bike; its lock stays shut
        boolean locked = TbitLock.get().locked;
        TbitLock.get().locked = true;
        bike.rider = "13800000099";
        try {
            assertTrue(retake(screen).contains("bike not available"));
            assertTrue(TbitLock.get().locked);
        } finally {
            bike.rider = null;
            TbitLock.get().locked = locked;
        }
        assertNull(user.ride);
        // the bike popup closed without riding leaves the screen to Back
        LockSteps.idleUntil(() -> false, 1500);
        screen.findViewById(R.id.btn_inpust_submit).performClick();
        LockSteps.idleUntil(() -> false, 1500);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pw_ble_net_close).performClick();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** The texts of the refusal dialog the take ends in; the user closes it. */
    private static java.util.List<String> refusal() {
        LockSteps.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        LockSteps.idleUntil(() -> false, 1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return texts;
    }

    /** The user submits the typed number again and rides in the bike popup. */
    private static java.util.List<String> retake(Activity screen) {
        LockSteps.idleUntil(() -> false, 1500);
        screen.findViewById(R.id.btn_inpust_submit).performClick();
        LockSteps.idleUntil(() -> false, 1500);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pw_open).performClick();
        return refusal();
    }

    @Test
    public void xaBikeOnTheMobileNetworkIsTakenOverIt() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000004", 99);
        StandInServer.Bike xa = LockSteps.bike(server, 1);
        LockSteps.bluetoothOn();
        Activity main = LockSteps.mainScreen();
        int takes = LockSteps.calls(server, "/BikeCoreUse/TakeBy2G_New");
        int orders = LockSteps.calls(server, "/BikeCoreUse/CreateOrderByBT");
        LockSteps.typeNumber(main, xa.no);
        assertTrue(LockSteps.idleUntil(() -> user.ride != null, 20000));
        assertEquals(xa, user.ride.bike);
        assertEquals(takes + 1, LockSteps.calls(server, "/BikeCoreUse/TakeBy2G_New"));
        assertEquals(orders, LockSteps.calls(server, "/BikeCoreUse/CreateOrderByBT"));
    }
}
