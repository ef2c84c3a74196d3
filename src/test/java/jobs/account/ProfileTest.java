/*
 * Logs in and opens the profile from the my-info tab. It changes the nickname on its own screen
 * and the sex from a popup menu, and waits for each change to reach the server's user record.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.EditMyselfActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.ResetNickNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import standin.StandInServer;

/** From the my-info tab to the profile page, a new nickname and sex reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void nicknameAndSexChangeReachServer() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800008888");
        Activity main = AccountSteps.mainScreen();
        AccountSteps.tap(main, R.id.rb_main_bottom_my_info);
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.ll_main_menu_pic) != null
                && main.findViewById(R.id.ll_main_menu_pic).isShown(), 5000));
        // The name shown before any change ends with the last four digits of the phone number.
        assertTrue(AppHost.idleUntil(() -> "user8888".equals(WalletTest.text(main, R.id.main_menu_tv_user_name)), 10000));
        AccountSteps.tap(main, R.id.ll_main_menu_pic);
        Activity profile = AppHost.follow(main, 5000);
        assertTrue(profile instanceof EditMyselfActivity);
        AccountSteps.tap(profile, R.id.ll_nickname_AEM);
        Activity nick = AppHost.follow(profile, 5000);
        assertTrue(nick instanceof ResetNickNameActivity);
        AccountSteps.type(nick, R.id.nick_name_edit, "Rider");
        AccountSteps.tap(nick, R.id.nick_name_confirm);
        assertTrue(AppHost.idleUntil(() -> "Rider".equals(server.user("13800008888").nickName), 10000));
        // The nickname screen closes once the change is saved.
        assertTrue(AppHost.idleUntil(nick::isFinishing, 5000));

        // The sex starts at 0, so the move to 1 below is a real change.
        assertEquals(0, server.user("13800008888").sex);
        AccountSteps.tap(profile, R.id.ll_sex_AEM);
        // The sex choice opens as a popup window, read from the application's shadow as the latest
        // one shown.
        android.view.View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // These three clicks must run in this order: the row, then the option, then the setting
        // button that sends the change.
        menu.findViewById(R.id.ll_edit_sex_demo).performClick();
        menu.findViewById(R.id.tv_edit_sex_option).performClick();
        menu.findViewById(R.id.btn_edit_sex_setting).performClick();
        assertTrue(AppHost.idleUntil(() -> server.user("13800008888").sex == 1, 10000));
    }
}
