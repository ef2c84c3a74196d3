/*
 * Runs the splash screen's start gate in Robolectric in two stages on one activity controller.
 * First it denies the location permission request and checks that the notice dialog's positive
 * button opens the app's details settings. Then it removes the active network, grants the
 * permissions across a pause and resume as if the user had come back from settings, and checks
 * that only the no-network notice appears. Finally it restores the network, follows the splash to
 * the main screen and opens the service tab.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.SplashActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

/** The start's gate when the user refuses location (settings dialog, then on in settings) and when there is no network. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    /**
     * Looks only at the most recent dialog, so an older dialog still showing the text does not
     * count; it gives false when there is no dialog or it is hidden.
     */
    private static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AppHost.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void refusedLocationAsksForSettingsAndNoNetworkHoldsTheGate() throws Exception {
        AppHost.server();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertTrue(AppHost.idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 5000));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request's own code and permission names are passed back so the activity matches the
        // denials to the request it made.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(AppHost.idleUntil(() -> dialogSays(Constant.NOTICE_NO_LOCATION), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positiveButton).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(splash).getNextStartedActivity().getAction());
        // Clearing the queue lets the later null check see only activities started after the
        // permissions are granted.
        shadowOf(splash).clearNextStartedActivities();
        // location allowed in settings, but the device has lost its network
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back once the no-network notice has been
        // checked.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Pausing before the grant and resuming after it makes the resume run with the permissions
        // already granted.
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        controller.resume();
        assertTrue(AppHost.idleUntil(() -> dialogSays(Constant.NOTICE_NO_NET_PERMISSION), 5000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Activity main = AppHost.follow(splash, 5000);
        // The condition is never true, so this only runs the looper for the full second.
        AppHost.idleUntil(() -> false, 1000);
        // the service tab's page loads: its failure panel is not shown while there is a network
        main.findViewById(R.id.rb_main_bottom_use_user_service).performClick();
        AppHost.idleUntil(() -> false, 1000);
        // isShown is also false when the panel or any of its ancestors is hidden.
        assertFalse(main.findViewById(R.id.ll_aboutus_wv_fail).isShown());
    }
}
