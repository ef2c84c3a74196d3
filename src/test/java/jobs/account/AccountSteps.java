package jobs.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.function.register.RegisterActivity;

import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import standin.StandInServer;

/** A user's steps the account and wallet tests share: log in on the register screen, open the main screen. */
final class AccountSteps {

    private AccountSteps() {
    }

    static Activity registerScreen() throws ClassNotFoundException {
        AppHost.server();
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code and waits until the server has sent it. */
    static String askCode(Activity register, String phone) {
        final StandInServer server = AppHost.server();
        type(register, R.id.et_phoneNum, phone);
        register.findViewById(R.id.tv_getCheckNum).performClick();
        assertTrue("code sent", AppHost.idleUntil(() -> server.codes.containsKey(phone), 10000));
        return server.codes.get(phone);
    }

    /** Types the code, taps log in and agrees to the user agreement the app shows first. */
    static void logIn(Activity register, String code) throws ClassNotFoundException {
        type(register, R.id.et_phoneCode, code);
        register.findViewById(R.id.tv_login).performClick();
        Activity agreement = AppHost.follow(register, 5000);
        agreement.findViewById(R.id.btn_user_agreen_agree).performClick();
        Intent asked = shadowOf(register).getNextStartedActivityForResult().intent;
        shadowOf(register).receiveResult(asked, shadowOf(agreement).getResultCode(), null);
    }

    /** The whole log-in by SMS code; returns the register screen once the app holds the session. */
    static Activity login(String phone) throws ClassNotFoundException {
        final StandInServer server = AppHost.server();
        Activity register = registerScreen();
        logIn(register, askCode(register, phone));
        assertTrue("logged in", AppHost.idleUntil(() -> server.user(phone) != null && server.user(phone).sessionKey != null
                && server.user(phone).sessionKey.equals(UserManager.Info.getUserSessionKey()), 10000));
        return register;
    }

    /** The main screen, on a device with location allowed and a GPS fix. */
    static Activity mainScreen() throws ClassNotFoundException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost.locate(31.298886, 120.585316);
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
    }

    /** Logs in with the face check asked for, types a name and ID and waits for the face variant (camera allowed). */
    static Activity faceShown(String phone) throws ClassNotFoundException {
        Activity register = login(phone);
        assertTrue(AppHost.idleUntil(() -> app.liveness.util.LivenessConfig.productTwoCode != null && org.robolectric.shadows.ShadowLog
                .getLogs().stream().anyMatch(log -> log.msg.endsWith("是否需要人脸识别：1")), 10000));
        type(register, R.id.et_realname, "Li Si");
        type(register, R.id.et_idcardnum, "110105199003071234");
        tap(register, R.id.tv_authentication);
        assertTrue(AppHost.idleUntil(register.findViewById(R.id.layout_include_authentication_face_recognition)::isShown, 10000));
        tap(register, R.id.cb_check_face_recognition_agreement);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return register;
    }

    /** Taps Start, lets the liveness screen take the face and hands its result back. */
    static void takeFace(Activity register) throws ClassNotFoundException {
        java.util.ArrayList<View> start = new java.util.ArrayList<>();
        register.findViewById(R.id.layout_include_authentication_face_recognition).findViewsWithText(start, "开始认证", View.FIND_VIEWS_WITH_TEXT);
        start.get(0).performClick();
        Activity camera = AppHost.follow(register, 5000);
        assertTrue(AppHost.idleUntil(camera::isFinishing, 5000));
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivityForResult().intent,
                shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("shown: " + activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
    }

    /** Whether the server was asked for the path after its first `from` requests. */
    static boolean askedSince(int from, String path) {
        StandInServer server = AppHost.server();
        synchronized (server) {
            return server.requests.subList(from, server.requests.size()).contains(path);
        }
    }

    static int requestCount() {
        StandInServer server = AppHost.server();
        synchronized (server) {
            return server.requests.size();
        }
    }
}
