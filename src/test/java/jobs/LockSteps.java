package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.PopupWindow;
import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.protocol.BleUtils;
import host.AppHost;
import standin.StandInServer;
import standin.xa.XaLockDevice;

/**
 * Steps the lock jobs share: a logged-in user with a deposit (set up as the back office and a
 * finished login leave it), Bluetooth switched on, and the radio between the phone and an XA lock.
 */
final class LockSteps {

    static final double LAT = 31.298886;
    static final double LON = 120.585316;

    private LockSteps() {
    }

    /** A user with a real name and the given deposit, logged in: the session is where the app keeps it after a login. */
    static StandInServer.User loggedIn(StandInServer server, String phone, double deposit) {
        for (StandInServer.User earlier : server.users.values()) {
            // the back office closes the rides earlier runs left open, freeing their bikes
            if (earlier.ride != null) {
                earlier.ride.bike.rider = null;
                earlier.ride.bike.locked = true;
                earlier.ride = null;
            }
        }
        StandInServer.User user = server.login(phone, server.newCode(phone));
        user.realName = "Rider";
        user.idCard = "110101199001011234";
        user.deposit = deposit;
        SharedPreferences.Editor prefs = MyApp.getAppPreferences().edit();
        prefs.putString(Constant.SESSIONKEY_KEY, user.sessionKey);
        prefs.putString(Constant.ACCOUNT_STATUS, "1");
        prefs.putInt("key_account_status", UserManager.AccountStatus.ACCOUNT_STATUS_LOGIN);
        prefs.putInt("key_account_authentication_status", UserManager.AccountStatus.ACCOUNT_STATUS_AUTHENTICATION);
        prefs.putBoolean(Constant.IS_FIRST_SACN, false);
        prefs.commit();
        UserManager.Info.setUserSessionKey(user.sessionKey);
        // the bikes and park points stand around the user's point as the app will name it
        double[] at = appPoint();
        server.areaAt(at[0], at[1]);
        server.bikesNear(at[0], at[1], 1000);
        return user;
    }

    /** The point the app's location (AMap's, in its map coordinates) gives for the device's fix at LAT, LON. */
    static double[] appPoint() {
        try {
            com.amap.api.location.DPoint point = new com.amap.api.location.CoordinateConverter(RuntimeEnvironment.getApplication())
                    .from(com.amap.api.location.CoordinateConverter.CoordType.GPS).coord(new com.amap.api.location.DPoint(LAT, LON)).convert();
            return new double[]{point.getLatitude(), point.getLongitude()};
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app from its launcher to the main screen, with a GPS fix in the service area. */
    static Activity mainScreen() throws Exception {
        Activity splash = AppHost.launch();
        AppHost.idleUntil(() -> AppHost.grantRequestedPermissions(splash), 5000);
        Activity main = AppHost.follow(splash, 10000);
        AppHost.idleUntil(() -> {
            AppHost.locate(LAT, LON);
            return Math.abs(com.zenrilix.yw.minihorsetravelapp.service.UserLocationService.getInstance().getLat() - LAT) < 0.01;
        }, 15000);
        AppHost.idleUntil(() -> false, 300);
        return main;
    }

    /** The XA lock within the phone's reach, if any. */
    static XaRadio radio;

    /** Runs the main looper (and the radio to the XA lock in reach) until done or the time is out. */
    static boolean idleUntil(java.util.function.BooleanSupplier done, long ms) {
        return AppHost.idleUntil(() -> {
            if (radio != null) {
                radio.pump();
            }
            return done.getAsBoolean();
        }, ms);
    }

    /** Clicks the shown view under root whose text is the given one, as a user taps it. */
    static void tap(android.view.View root, String text) {
        android.view.View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + AppHost.texts(root));
        }
        view.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many times the app has called the server's path. */
    static int calls(StandInServer server, String path) {
        synchronized (server) {
            return java.util.Collections.frequency(server.requests, path);
        }
    }

    /** Scan button, then "type the number", the digits, submit, and "ride" in the bike popup: {scanner, number screen}. */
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
        if (popup == null) {
            throw new AssertionError("no ride popup");
        }
        popup.getContentView().findViewById(R.id.ll_pw_open).performClick();
        return new Activity[]{capture, screen};
    }

    /**
     * A logged-in user with a deposit takes the bike from the main screen by its typed number; the
     * main screen, in its riding view, is returned. An XA bike is off the mobile network and in reach.
     */
    static Activity ride(StandInServer server, StandInServer.User user, StandInServer.Bike bike) throws Exception {
        standin.tbit.TbitLock.get().locked = true;
        if (radio != null) {
            radio.outOfReach();
            idleUntil(() -> false, 300);
        }
        radio = null;
        if (bike.snType == 1) {
            bike.online = false;
            radio = new XaRadio(new XaLockDevice(bike.key, LON, LAT));
        }
        bluetoothOn();
        Activity main = mainScreen();
        Activity[] screens = typeNumber(main, bike.no);
        if (!idleUntil(() -> user.ride != null && screens[1].isFinishing(), 30000)) {
            throw new AssertionError("bike not taken");
        }
        int runInfo = calls(server, "/BatteryCar/GetRunInfo");
        giveBack(screens[1], screens[0]);
        giveBack(screens[0], main);
        if (!idleUntil(() -> calls(server, "/BatteryCar/GetRunInfo") > runInfo, 10000)) {
            throw new AssertionError("no riding view");
        }
        idleUntil(() -> false, 500);
        return main;
    }

    /** The finished screen's result goes back to the screen that started it for a result. */
    static void giveBack(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The first free bike of the lock family (0 tbit, 1 XA). */
    static StandInServer.Bike bike(StandInServer server, int snType) {
        for (StandInServer.Bike bike : server.bikes.values()) {
            if (bike.snType == snType && bike.rider == null) {
                return bike;
            }
        }
        throw new AssertionError("no bike of family " + snType);
    }

    /** The phone has Bluetooth LE, and the user switches it on. */
    static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * The air between the phone and one XA lock: while the phone scans, the lock's advertisement
     * reaches it; a GATT client the phone opens to the lock is linked to the lock and connects.
     */
    static final class XaRadio {
        final XaLockDevice lock;
        final BluetoothDevice device;
        private final Set<BluetoothGatt> linked = new HashSet<>();

        XaRadio(XaLockDevice lock) {
            this.lock = lock;
            this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BleUtils.toMacAddress(lock.id));
        }

        /** The lock goes out of the phone's reach: its links drop. */
        void outOfReach() {
            for (BluetoothGatt gatt : linked) {
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                        BluetoothProfile.STATE_DISCONNECTED);
            }
        }

        /** One turn of the radio; call it while the main looper runs. */
        void pump() {
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                List<ScanCallback> callbacks = new ArrayList<>(shadowOf(scanner).getScanCallbacks());
                if (!callbacks.isEmpty()) {
                    ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                            ReflectionHelpers.ClassParameter.from(byte[].class, lock.advertisement()));
                    ScanResult result = new ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos());
                    for (ScanCallback callback : callbacks) {
                        callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
            }
            for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
                ShadowBluetoothGatt shadow = shadowOf(gatt);
                if (linked.add(gatt) && shadow.getGattCallback() != null) {
                    shadow.setGattCallback(lock.link(shadow.getGattCallback()));
                    shadow.addDiscoverableService(lock.service());
                    shadow.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                            BluetoothProfile.STATE_CONNECTED);
                }
            }
        }
    }
}
