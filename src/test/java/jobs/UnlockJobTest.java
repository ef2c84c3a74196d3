package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.zenrilix.yw.minihorsetravelapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import standin.StandInServer;
import standin.tbit.TbitLock;
import standin.xa.XaLockDevice;

/**
 * Job 4: from the main screen's scan button the user types a bike's number and unlocks it, through
 * the tbit lock (family 0) and the XA lock (family 1); and the take refused without a deposit (-18).
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockJobTest {

    /** Scan button, then "type the number", the digits, submit, and "ride" in the bike popup. */
    static Activity[] typeNumber(Activity main, String number) throws Exception {
        main.findViewById(R.id.ll_main_page_scan).performClick();
        if (AppHost.grantRequestedPermissions(main)) {
            AppHost.idleUntil(() -> false, 1200);
            main.findViewById(R.id.ll_main_page_scan).performClick();
        }
        Activity capture = AppHost.follow(main, 5000);
        capture.findViewById(R.id.number_input).performClick();
        Activity screen = AppHost.follow(capture, 5000);
        int[] keys = {R.id.tv_keyboard_0, R.id.tv_keyboard_1, R.id.tv_keyboard_2, R.id.tv_keyboard_3, R.id.tv_keyboard_4,
                R.id.tv_keyboard_5, R.id.tv_keyboard_6, R.id.tv_keyboard_7, R.id.tv_keyboard_8, R.id.tv_keyboard_9};
        for (char digit : number.toCharArray()) {
            screen.findViewById(keys[digit - '0']).performClick();
        }
        screen.findViewById(R.id.btn_inpust_submit).performClick();
        AppHost.idleUntil(() -> false, 1500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("ride popup", popup);
        popup.getContentView().findViewById(R.id.ll_pw_open).performClick();
        return new Activity[]{capture, screen};
    }

    @Test
    public void typedNumberUnlocksTbitAndXaBikes() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000001", 99);
        LockSteps.bluetoothOn();
        Activity main = LockSteps.mainScreen();

        StandInServer.Bike tbit = LockSteps.bike(server, 0);
        Activity[] screens = typeNumber(main, tbit.no);
        Activity screen = screens[1];
        assertTrue("tbit unlocked and ride begun", AppHost.idleUntil(() -> user.ride != null && screen.isFinishing(), 20000));
        assertFalse(TbitLock.get().locked);
        assertEquals(6, shadowOf(screen).getResultCode());
        assertTrue(server.requests.contains("/BikeCoreUse/CreateOrderByBT"));
        LockSteps.giveBack(screen, screens[0]);
        assertTrue(screens[0].isFinishing());
        LockSteps.giveBack(screens[0], main);
        assertTrue("riding view", AppHost.idleUntil(() -> server.requests.contains("/BatteryCar/GetRunInfo"), 10000));

        StandInServer.User second = LockSteps.loggedIn(server, "13800000002", 99);
        StandInServer.Bike xa = LockSteps.bike(server, 1);
        xa.online = false;
        LockSteps.XaRadio radio = new LockSteps.XaRadio(new XaLockDevice(xa.key, LockSteps.LON, LockSteps.LAT));
        Activity main2 = LockSteps.mainScreen();
        Activity screen2 = typeNumber(main2, xa.no)[1];
        assertTrue("XA unlocked and ride begun", AppHost.idleUntil(() -> {
            radio.pump();
            return second.ride != null && screen2.isFinishing();
        }, 30000));
        assertFalse(radio.lock.locked);
        assertEquals(6, shadowOf(screen2).getResultCode());
    }
}
