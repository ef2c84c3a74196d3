/*
 * Covers the whole log-in by SMS code and both ways of recording a real name: by ID card number
 * and by face liveness. Each test checks both sides, the server's user record and sessions and the
 * app's static UserManager state and LivenessConfig values. The key is registered once before the
 * class, so the app's start-up membership check succeeds. faceAuth is switched off after each
 * test, so only the face test sees the face variant.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.WalletActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.liveness.util.LivenessConfig;
import host.AppHost;
import standin.LivenessRoutes;
import standin.StandInServer;

/** Log in by SMS code on the register screen, then the real-name check by ID card or by face liveness. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        // before the application starts: MyApp checks the liveness service's membership at its creation,
        // with the app's key, which the service's back office registers here
        AppHost.server().liveness.register("YOUR_CDP_APP_KEY");
    }

    /**
     * Runs after every test, including a failed one, so the face check never carries over into the
     * next test.
     */
    @After
    public void idCardOnly() {
        AppHost.server().faceAuth = false;
    }

    @Test
    public void loginBySmsCode() throws Exception {
        StandInServer server = AppHost.server();
        Activity register = AccountSteps.registerScreen();
        String code = AccountSteps.askCode(register, "13800001111");
        AccountSteps.logIn(register, code);
        assertTrue(AppHost.idleUntil(() -> server.user("13800001111") != null
                && server.user("13800001111").sessionKey != null, 10000));
        StandInServer.User user = server.user("13800001111");
        // Waits until the session key the app holds is the one the server issued.
        assertTrue(AppHost.idleUntil(() -> user.sessionKey.equals(UserManager.Info.getUserSessionKey()), 5000));
        assertTrue(UserManager.AccountStatus.getIsAccountLogin());
        assertEquals("13800001111", UserManager.Info.getUserPhone());
        // The server's session table maps the key back to this same user.
        assertEquals(user, server.sessions.get(user.sessionKey));
        // the code and the session came over TLS, not as plain http
        assertFalse(server.plainRequests.contains("/account/Login"));
    }

    @Test
    public void realNameByIdCard() throws Exception {
        StandInServer server = AppHost.server();
        Activity register = AccountSteps.login("13800001112");
        // A fresh user has no real name on record, so the authentication form follows the log-in.
        assertTrue("asks for the real name", AppHost.idleUntil(
                () -> register.findViewById(R.id.layout_include_authentication).isShown(), 5000));
        assertTrue(!UserManager.AccountStatus.getIsAccountAuthentication());
        AccountSteps.type(register, R.id.et_realname, "Zhang San");
        AccountSteps.type(register, R.id.et_idcardnum, "11010519900307123X");
        AccountSteps.tap(register, R.id.tv_authentication);
        // The next activity the register screen started: a verified user is sent on to the wallet.
        Activity wallet = AppHost.follow(register, 10000);
        assertTrue(wallet instanceof WalletActivity);
        StandInServer.User user = server.user("13800001112");
        assertEquals("Zhang San", user.realName);
        assertEquals("11010519900307123X", user.idCard);
        assertTrue(UserManager.AccountStatus.getIsAccountAuthentication());
        assertEquals("Zhang San", UserManager.Info.getUserName());
        // the next log-in does not ask for the recorded real name (the deposit is asked for at the take)
        Activity again = AccountSteps.registerScreen();
        AccountSteps.logIn(again, AccountSteps.askCode(again, "13800001112"));
        // With a real name recorded, the register screen closes instead of asking again.
        assertTrue(AppHost.idleUntil(again::isFinishing, 10000));
        assertTrue(!again.findViewById(R.id.layout_include_authentication).isShown());
    }

    @Test
    public void realNameByFaceLiveness() throws Exception {
        StandInServer server = AppHost.server();
        server.faceAuth = true;
        Activity register = AccountSteps.login("13800001113");
        // Both answers arrive during log-in. The membership answer fills productTwoCode, and a log
        // line ending in the face-switch message with the value 1 shows the server asked for the
        // face check.
        assertTrue("face switch and liveness membership answered", AppHost.idleUntil(() -> LivenessConfig.productTwoCode != null
                && ShadowLog.getLogs().stream().anyMatch(log -> log.msg.endsWith("是否需要人脸识别：1")), 10000));
        AccountSteps.type(register, R.id.et_realname, "Li Si");
        AccountSteps.type(register, R.id.et_idcardnum, "110105199003071234");
        AccountSteps.tap(register, R.id.tv_authentication);
        View face = register.findViewById(R.id.layout_include_authentication_face_recognition);
        assertTrue("face variant shown", AppHost.idleUntil(face::isShown, 10000));
        ArrayList<View> start = new ArrayList<>();
        face.findViewsWithText(start, "开始认证", View.FIND_VIEWS_WITH_TEXT);
        AccountSteps.tap(register, R.id.cb_check_face_recognition_agreement);
        // The first tap only asks for the camera permission; the second, after the grant, opens
        // the liveness screen.
        start.get(0).performClick();
        assertTrue("camera asked", AppHost.grantRequestedPermissions(register));
        start.get(0).performClick();
        Activity camera = AppHost.follow(register, 5000);
        assertTrue(camera instanceof MotionLivenessActivity);
        assertTrue("face taken", AppHost.idleUntil(camera::isFinishing, 5000));
        // Robolectric does not deliver results on its own, so the camera screen's result code and
        // data are handed back here.
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivityForResult().intent,
                shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // A longer wait, because the face goes to the liveness service before the server records
        // the name.
        Activity wallet = AppHost.follow(register, 20000);
        assertTrue(wallet instanceof WalletActivity);
        assertEquals(1, server.liveness.images.size());
        // The service records the verified pair as the name and ID number joined by a bar.
        assertTrue(server.liveness.verified.contains("Li Si|110105199003071234"));
        // the key, secret and product codes the service handed out at start-up are what the app used
        LivenessRoutes.Member member = server.liveness.members.get("YOUR_CDP_APP_KEY");
        assertEquals(member.apiKey, LivenessConfig.apiKey);
        assertEquals(member.apiSecret, LivenessConfig.apiSecret);
        assertEquals(member.productTwo.get(2061), LivenessConfig.productTwoCode);
        assertEquals(member.productOne.get(1985), LivenessConfig.product1985Code);
        StandInServer.User user = server.user("13800001113");
        assertEquals("Li Si", user.realName);
        assertEquals("110105199003071234", user.idCard);
        assertTrue(UserManager.AccountStatus.getIsAccountAuthentication());
    }
}
