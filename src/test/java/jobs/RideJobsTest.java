package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.FailReturnActivity;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.AppHost;
import standin.StandInServer;
import standin.tbit.TbitLock;

/**
 * Ride, temporary lock and return on the main screen's riding view: the live ride figures (the lock's battery and
 * mileage since the take) and the lock-status upload (tbit lock), a temporary lock and unlock (both
 * lock families), the return at a park point with its bill and distance (XA lock; the return rules
 * test returns a tbit bike), and the photo return of a lock without a position.
 */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {

    @Test
    public void rideShowsMinutesFeeBatteryAndUploadsLockStatus() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000011", 99);
        server.clockMinutes = 45;
        TbitLock.get().battery = 77;
        StandInServer.Bike bike = LockSteps.bike(server, 0);
        Activity main = LockSteps.ride(server, user, bike);
        server.clockMinutes = 0;
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        System.out.println("riding view shows: " + texts);
        assertTrue(texts.contains("骑行费用：3.0元"));
        // the lock's battery as the take reported it, and no distance yet
        assertTrue(texts.contains("当前电量:77%"));
        assertTrue(texts.contains("骑行里程：0.0公里"));
        // the lock rides on; its status goes up every few minutes, the first time 20 s into the ride
        int uploads = LockSteps.calls(server, "/BatteryCar/BluetoothRunInfo");
        TbitLock.get().totalMileage += 2500;
        TbitLock.get().battery = 70;
        assertTrue(LockSteps.idleUntil(() -> LockSteps.calls(server, "/BatteryCar/BluetoothRunInfo") > uploads, 30000));
        // the user refreshes the riding view: the distance since the take and the lock's battery
        LockSteps.idleUntil(() -> false, 500);
        main.findViewById(R.id.img_flush).performClick();
        assertTrue(LockSteps.idleUntil(() -> AppHost.texts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("骑行里程：2.5公里", "当前电量:70%")), 10000));
    }

    @Test
    public void temporaryLockThenUnlockOnBothLockFamilies() throws Exception {
        StandInServer server = AppHost.server();
        for (int family = 1; family >= 0; family--) {
            StandInServer.User user = LockSteps.loggedIn(server, "1380000001" + (2 + 5 * family), 99);
            Activity main = LockSteps.ride(server, user, LockSteps.bike(server, family));

            main.findViewById(R.id.tv_using_bottom_lock).performClick();
            LockSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            assertTrue(LockSteps.idleUntil(() -> user.ride.tempLocked, 20000));
            assertTrue(family == 1 ? LockSteps.radio.lock.locked : TbitLock.get().locked);
            assertTrue("lock progress closed", LockSteps.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));

            LockSteps.idleUntil(() -> false, 1200);
            main.findViewById(R.id.fl_using_bottom_open).performClick();
            assertTrue(LockSteps.idleUntil(() -> !user.ride.tempLocked, 20000));
            assertFalse(family == 1 ? LockSteps.radio.lock.locked : TbitLock.get().locked);
            assertTrue("unlock progress closed", LockSteps.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        }
    }

    @Test
    public void returnEndsTheRideWithItsBill() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000013", 99);
        user.balance = 20; // enough for the bill: the return answers 0
        Activity main = LockSteps.ride(server, user, LockSteps.bike(server, 1));
        LockSteps.radio.lock.totalMiles += 1500; // the lock rides 1.5 km


        main.findViewById(R.id.tv_using_bottom_return).performClick();
        Activity confirm = AppHost.follow(main, 5000);
        confirm.findViewById(R.id.ll_pw_return_return).performClick();
        LockSteps.giveBack(confirm, main);
        assertTrue(LockSteps.idleUntil(() -> user.ride == null, 20000));
        assertTrue(LockSteps.radio.lock.locked);
        assertTrue("return progress closed", LockSteps.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals(0, user.bills.get(0).extra, 0.001); // returned at the park point the ride began at
        Activity bill = AppHost.follow(main, 5000);
        assertEquals("PayDetailsActivity", bill.getClass().getSimpleName());
        assertTrue(ScreensSteps.shows(bill, "1.50公里"));
        assertNull(bill.getIntent().getStringExtra(com.zenrilix.yw.minihorsetravelapp.utils.Constant.INTENT_KEY_ISBALANCEENOUGH));
        assertFalse(main.findViewById(R.id.tv_using_bottom_return).isShown());
    }

    @Test
    public void lockWithoutPositionIsReturnedByPhoto() throws Exception {
        StandInServer server = AppHost.server();
        StandInServer.User user = LockSteps.loggedIn(server, "13800000017", 99);
        Activity main = LockSteps.ride(server, user, LockSteps.bike(server, 0));
        int fix = TbitLock.get().satellites;
        TbitLock.get().satellites = 0;
        try {
            main.findViewById(R.id.tv_using_bottom_return).performClick();
            Activity confirm = AppHost.follow(main, 5000);
            confirm.findViewById(R.id.ll_pw_return_return).performClick();
            LockSteps.giveBack(confirm, main);
            assertTrue(LockSteps.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UsingCarDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 20000));
        } finally {
            TbitLock.get().satellites = fix;
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positiveButton).performClick();
        Activity photo = AppHost.follow(main, 5000);
        AppHost.grantRequestedPermissions(photo);
        photo.findViewById(R.id.failReturn_btn_parkSuc).performClick();
        photo.findViewById(R.id.failReturn_img_photo).performClick();
        // the camera app saves its shot where the page's file-provider address points
        ScreensSteps.photoTaken(photo, ((FailReturnActivity) photo).photoPath);
        photo.findViewById(R.id.failReturn_text_submit).performClick();
        assertTrue(LockSteps.idleUntil(photo::isFinishing, 20000));
        assertNull(user.ride);
        assertTrue(user.uploads.stream().anyMatch(u -> u.containsKey("file")));
        assertEquals(20001, shadowOf(photo).getResultCode());
        LockSteps.giveBack(photo, main);
        assertFalse(main.findViewById(R.id.tv_using_bottom_return).isShown());
    }
}
