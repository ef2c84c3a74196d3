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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import standin.StandInServer;

/** The rules the log-in rests on: fields checked before sending, a wrong code, and -100 (logged out). */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void phoneAndCodeAreCheckedBeforeSending() throws Exception {
        Activity register = AccountSteps.registerScreen();
        int before = AccountSteps.requestCount();
        AccountSteps.tap(register, R.id.tv_getCheckNum);
        AccountSteps.type(register, R.id.et_phoneNum, "12345");
        AccountSteps.tap(register, R.id.tv_getCheckNum);
        AccountSteps.tap(register, R.id.tv_login);
        AppHost.idleUntil(() -> false, 1000);
        assertEquals(Constant.NOTICE_PHONE_ERROR, ShadowToast.getTextOfLatestToast());
        AccountSteps.type(register, R.id.et_phoneNum, "13800003333");
        AccountSteps.tap(register, R.id.tv_login);
        AppHost.idleUntil(() -> false, 1000);
        assertEquals(Constant.NOTICE_CHECK_NUM_CANT_NULL, ShadowToast.getTextOfLatestToast());
        assertFalse(AccountSteps.askedSince(before, "/account/GetCheckNum"));
        assertFalse(AccountSteps.askedSince(before, "/account/Login"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        StandInServer server = AppHost.server();
        Activity register = AccountSteps.registerScreen();
        String code = AccountSteps.askCode(register, "13800004444");
        int before = AccountSteps.requestCount();
        AccountSteps.logIn(register, code.equals("0000") ? "1111" : "0000");
        assertTrue(AppHost.idleUntil(() -> AccountSteps.askedSince(before, "/account/Login"), 10000));
        AppHost.idleUntil(() -> false, 1000);
        assertNull(server.user("13800004444"));
        assertFalse(UserManager.AccountStatus.getIsAccountLogin());
        assertTrue(register.findViewById(R.id.layout_include_register).isShown());
    }

    @Test
    public void loggedOutAnswerResetsTheAccount() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800005555");
        StandInServer.User user = server.user("13800005555");
        assertTrue(UserManager.AccountStatus.getIsAccountLogin());
        server.logout(user);
        Activity main = AccountSteps.mainScreen();
        AccountSteps.tap(main, R.id.rb_main_bottom_use_wallet);
        assertTrue(AppHost.idleUntil(() -> !UserManager.AccountStatus.getIsAccountLogin(), 10000));
    }
}
