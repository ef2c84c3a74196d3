package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import standin.StandInServer;
import standin.tbit.TbitLock;

/**
 * Job 4: from the main screen's scan button the user types a bike's number and unlocks it, through
 * the tbit lock (family 0) and the XA lock (family 1), and the main screen turns to the ride; an XA
 * bike the mobile network reaches is taken over it; and the take refused without a deposit (-18).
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
    public void noDepositIsAskedToPayIt() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000003", 0);
        LockSteps.bluetoothOn();
        Activity main = LockSteps.mainScreen();
        int takes = LockSteps.calls(server, "/BikeCoreUse/TakeBy2G_New");
        LockSteps.typeNumber(main, LockSteps.bike(server, 0).no);
        assertTrue(LockSteps.idleUntil(() -> LockSteps.calls(server, "/BikeCoreUse/TakeBy2G_New") > takes, 20000));
        LockSteps.idleUntil(() -> false, 1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("您需要交纳押金才能用车"));
        assertNull(user.ride);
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
