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
import android.app.Activity;

import host.AppHost;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.protocol.BleUtils;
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
        StandInServer.User user = server.login(phone, server.newCode(phone));
        user.realName = "Rider";
        user.idCard = "110101199001011234";
        user.deposit = deposit;
        SharedPreferences.Editor prefs = MyApp.getAppPreferences().edit();
        prefs.putString(Constant.SESSIONKEY_KEY, user.sessionKey);
        prefs.putString(Constant.ACCOUNT_STATUS, "1");
        prefs.putInt("key_account_status", 6000);
        prefs.putInt("key_account_authentication_status", 6010);
        prefs.putBoolean(Constant.IS_FIRST_SACN, false);
        prefs.commit();
        com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager.Info.setUserSessionKey(user.sessionKey);
        server.areaAt(LAT, LON);
        server.bikesNear(LAT, LON, 1000);
        return user;
    }

    /** Runs the app from its launcher to the main screen, with a GPS fix in the service area. */
    static Activity mainScreen() throws Exception {
        Activity splash = AppHost.launch();
        AppHost.idleUntil(() -> AppHost.grantRequestedPermissions(splash), 5000);
        Activity main = AppHost.follow(splash, 10000);
        for (int i = 0; i < 3; i++) {
            AppHost.locate(LAT, LON);
            AppHost.idleUntil(() -> false, 300);
        }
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

    /** The user switches Bluetooth on. */
    static void bluetoothOn() {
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

        /** One turn of the radio; call it while the main looper runs. */
        boolean pump() {
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                List<ScanCallback> callbacks = new ArrayList<>(shadowOf(scanner).getScanCallbacks());
                if (!callbacks.isEmpty()) {
                    ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                            ReflectionHelpers.ClassParameter.from(byte[].class, lock.advertisement()));
                    ScanResult result = new ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos());
                    for (ScanCallback callback : callbacks) {
                        callback.onScanResult(ScanSettingsAll.CALLBACK, result);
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
            return false;
        }
    }

    private static final class ScanSettingsAll {
        static final int CALLBACK = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }
}
