/*
 * Checks, under Robolectric, that log-in and real-name verification refuse bad input and bad
 * answers without leaving the user logged in or verified. Each test drives the screens through
 * AccountSteps. It reads two kinds of state: the one StandInServer that AppHost.server() returns,
 * and the app's static UserManager state. A request check first takes a count, then looks only at
 * requests made after it, so traffic from earlier tests does not count. A test that changes server
 * settings puts them back in a finally block.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import standin.StandInServer;

/**
 * The rules the log-in rests on: fields checked before sending, a wrong code, -100 (logged out), and a real
 * name the server refuses or a face the liveness service scores too low or refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @BeforeClass
    public static void server() {
        // before the application starts: MyApp checks the liveness service's membership at its creation,
        // with the app's key, which the service's back office registers here
        AppHost.server().liveness.register("YOUR_CDP_APP_KEY");
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeSending() throws Exception {
        Activity register = AccountSteps.registerScreen();
        // askedSince ignores requests before this index, so only the taps below are checked.
        int before = AccountSteps.requestCount();
        // The phone field is still empty here. Only the latest toast is read below, so this tap's
        // own toast is not checked.
        AccountSteps.tap(register, R.id.tv_getCheckNum);
        AccountSteps.type(register, R.id.et_phoneNum, "12345");
        AccountSteps.tap(register, R.id.tv_getCheckNum);
        AccountSteps.tap(register, R.id.tv_login);
        // The condition never holds, so the call just waits out its limit while queued work runs.
        AppHost.idleUntil(() -> false, 1000);
        assertEquals(Constant.NOTICE_PHONE_ERROR, ShadowToast.getTextOfLatestToast());
        AccountSteps.type(register, R.id.et_phoneNum, "13800003333");
        AccountSteps.tap(register, R.id.tv_login);
        AppHost.idleUntil(() -> false, 1000);
        assertEquals(Constant.NOTICE_CHECK_NUM_CANT_NULL, ShadowToast.getTextOfLatestToast());
        // Neither the code request nor the log-in request was sent, so these checks happen in the
        // app before any network call.
        assertFalse(AccountSteps.askedSince(before, "/account/GetCheckNum"));
        assertFalse(AccountSteps.askedSince(before, "/account/Login"));
        // No screen was opened, not even the user agreement.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        StandInServer server = AppHost.server();
        Activity register = AccountSteps.registerScreen();
        String code = AccountSteps.askCode(register, "13800004444");
        int before = AccountSteps.requestCount();
        // Picks a code certain to differ from the one sent: if the server sent "0000" the test
        // types "1111", otherwise "0000".
        AccountSteps.logIn(register, code.equals("0000") ? "1111" : "0000");
        assertTrue(AppHost.idleUntil(() -> AccountSteps.askedSince(before, "/account/Login"), 10000));
        AppHost.idleUntil(() -> false, 1000);
        // A refused code creates no user on the server.
        assertNull(server.user("13800004444"));
        assertFalse(UserManager.AccountStatus.getIsAccountLogin());
        assertTrue(register.findViewById(R.id.layout_include_register).isShown());
        // the agreement accepted once on this screen is not asked again: the right code logs in at once
        AccountSteps.type(register, R.id.et_phoneCode, code);
        // A plain tap rather than AccountSteps.logIn, which would wait for an agreement screen
        // that is not shown again.
        AccountSteps.tap(register, R.id.tv_login);
        assertTrue(AppHost.idleUntil(() -> server.user("13800004444") != null, 10000));
        // logIn already took the agreement's start, so any activity here would be a new one, and
        // there is none.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void refusedRealNameLeavesTheUserUnverified() throws Exception {
        StandInServer server = AppHost.server();
        Activity register = AccountSteps.login("13800006666");
        assertTrue(AppHost.idleUntil(() -> register.findViewById(R.id.layout_include_authentication).isShown(), 5000));
        AccountSteps.type(register, R.id.et_realname, "Zhang San");
        // This number differs from the one LoginTest gets accepted only in its last character.
        AccountSteps.type(register, R.id.et_idcardnum, "11010519900307123Y");
        AccountSteps.tap(register, R.id.tv_authentication);
        AppHost.idleUntil(() -> false, 2000);
        assertEquals("name or id card number not valid", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.layout_include_authentication).isShown());
        // The refusal records no name on the server.
        assertEquals("", server.user("13800006666").realName);
        assertFalse(UserManager.AccountStatus.getIsAccountAuthentication());
    }

    @Test
    public void faceBelowThresholdOrRefusedByServiceIsNotVerified() throws Exception {
        StandInServer server = AppHost.server();
        // Makes the server ask for the face check; the finally block resets this setting and the
        // score.
        server.faceAuth = true;
        // A score of 0.5 draws the first refusal toast below.
        server.liveness.score = 0.5;
        // Holds the memberships taken out below so the finally block can put them back. If a check
        // fails before they are taken, the map stays empty and nothing is added back.
        java.util.Map<String, standin.LivenessRoutes.Member> members = new java.util.HashMap<>();
        try {
            Activity register = AccountSteps.faceShown("13800006667");
            AccountSteps.takeFace(register);
            assertTrue(AppHost.idleUntil(() -> "匹配失败,匹配相似度过低".equals(ShadowToast.getTextOfLatestToast()), 10000));
            members.putAll(server.liveness.members);
            // With no members left, the service refuses the second face as coming from a
            // non-member.
            server.liveness.members.clear();
            AccountSteps.takeFace(register);
            assertTrue(AppHost.idleUntil(() -> "not a member of this product".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals("", server.user("13800006667").realName);
            assertNull(shadowOf(register).getNextStartedActivity());
        } finally {
            server.faceAuth = false;
            server.liveness.score = 0.92;
            server.liveness.members.putAll(members);
        }
    }

    @Test
    public void loggedOutAnswerResetsTheAccount() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800005555");
        StandInServer.User user = server.user("13800005555");
        assertTrue(UserManager.AccountStatus.getIsAccountLogin());
        // From here the server treats this user's session as logged out.
        server.logout(user);
        Activity main = AccountSteps.mainScreen();
        // Opening the wallet tab sends a request with the old session, and the answer makes the
        // app clear its log-in flag.
        AccountSteps.tap(main, R.id.rb_main_bottom_use_wallet);
        assertTrue(AppHost.idleUntil(() -> !UserManager.AccountStatus.getIsAccountLogin(), 10000));
    }
}
