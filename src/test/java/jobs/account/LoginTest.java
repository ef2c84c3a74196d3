package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.WalletActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import standin.StandInServer;

/** Job 9: log in by SMS code on the register screen, then the real-name check by ID card. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginBySmsCode() throws Exception {
        StandInServer server = AppHost.server();
        Activity register = AccountSteps.registerScreen();
        String code = AccountSteps.askCode(register, "13800001111");
        AccountSteps.logIn(register, code);
        assertTrue(AppHost.idleUntil(() -> server.user("13800001111") != null
                && server.user("13800001111").sessionKey != null, 10000));
        StandInServer.User user = server.user("13800001111");
        assertTrue(AppHost.idleUntil(() -> user.sessionKey.equals(UserManager.Info.getUserSessionKey()), 5000));
        assertTrue(UserManager.AccountStatus.getIsAccountLogin());
        assertEquals("13800001111", UserManager.Info.getUserPhone());
        assertEquals(user, server.sessions.get(user.sessionKey));
    }

    @Test
    public void realNameByIdCard() throws Exception {
        StandInServer server = AppHost.server();
        Activity register = AccountSteps.login("13800001112");
        assertTrue("asks for the real name", AppHost.idleUntil(
                () -> register.findViewById(R.id.layout_include_authentication).isShown(), 5000));
        assertTrue(!UserManager.AccountStatus.getIsAccountAuthentication());
        AccountSteps.type(register, R.id.et_realname, "Zhang San");
        AccountSteps.type(register, R.id.et_idcardnum, "11010519900307123X");
        AccountSteps.tap(register, R.id.tv_authentication);
        Activity wallet = AppHost.follow(register, 10000);
        assertTrue(wallet instanceof WalletActivity);
        StandInServer.User user = server.user("13800001112");
        assertEquals("Zhang San", user.realName);
        assertEquals("11010519900307123X", user.idCard);
        assertTrue(UserManager.AccountStatus.getIsAccountAuthentication());
    }
}
