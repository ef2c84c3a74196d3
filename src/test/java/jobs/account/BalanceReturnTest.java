/*
 * Logs in and gives the server's user a deposit and a balance of 20. From the wallet tab it opens
 * the return screen, applies for the balance to be returned, then cancels the application. The
 * server's transferApplied flag and the label of the wallet's return button show each step, and
 * the balance stays at 20 throughout.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.pledge_return.ReturnPledgeActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import standin.StandInServer;

/** From the wallet tab, return the balance to an Alipay account, then cancel the return. */
@RunWith(RobolectricTestRunner.class)
public class BalanceReturnTest {

    /**
     * Presses one button on the dialog the app showed last, and fails if no dialog is open.
     */
    static void confirm(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
    }

    @Test
    public void balanceReturnAppliedThenCancelled() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800009999");
        StandInServer.User user = server.user("13800009999");
        // These are set directly on the server's record, so the wallet's next answer shows them;
        // 20 appears as "20.00".
        user.deposit = 99;
        user.balance = 20;
        Activity main = AccountSteps.mainScreen();
        AccountSteps.tap(main, R.id.rb_main_bottom_use_wallet);
        assertTrue(AppHost.idleUntil(() -> "20.00".equals(WalletTest.text(main, R.id.tv_wallet_money_num)), 10000));
        AccountSteps.tap(main, R.id.tv_wallet_return_pledge);
        // Robolectric records a started activity without opening it, so the test starts it itself
        // and keeps the intent to hand the result back later.
        Intent asked = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        Activity returning = AppHost.start(asked);
        assertTrue(returning instanceof ReturnPledgeActivity);
        AccountSteps.type(returning, R.id.et_return_pledge_account, "rider@example.com");
        AccountSteps.type(returning, R.id.et_return_pledge_account_name, "Zhang San");
        // with WeChat chosen, the Alipay account typed before is not taken as the order number
        Spinner type = returning.findViewById(R.id.spinner_account_type);
        type.setSelection(1);
        // A short wait so the selection reaches the screen before submit is tapped.
        AppHost.idleUntil(() -> false, 200);
        AccountSteps.tap(returning, R.id.btn_return_pledge_submit);
        assertEquals(Constant.NOTICE_PLEASE_INPUT_BILL_NO, ShadowToast.getTextOfLatestToast());
        type.setSelection(0);
        AppHost.idleUntil(() -> false, 800); // past the submit button's double-tap guard
        AccountSteps.tap(returning, R.id.btn_return_pledge_submit);
        // Both confirmations in this test press the button with the negative id, and the server
        // change that follows shows it is the one that goes ahead.
        confirm(R.id.btn_dialog_negativeButton);
        assertTrue(AppHost.idleUntil(() -> user.transferApplied, 10000));
        assertTrue(AppHost.idleUntil(returning::isFinishing, 5000));
        // the wallet asks its state again on the result; the balance shown again marks its answer handled
        ((android.widget.TextView) main.findViewById(R.id.tv_wallet_money_num)).setText("");
        // Hands the return screen's result code to the wallet, with no data.
        Shadows.shadowOf(main).receiveResult(asked, Shadows.shadowOf(returning).getResultCode(), null);
        assertTrue(AppHost.idleUntil(() -> "20.00".equals(WalletTest.text(main, R.id.tv_wallet_money_num)), 10000));
        // The return button's label changes once the application is recorded, and changes back
        // after the cancel below.
        assertTrue(AppHost.idleUntil(() -> "取消退余额".equals(WalletTest.text(main, R.id.tv_wallet_return_pledge)), 5000));

        AccountSteps.tap(main, R.id.tv_wallet_return_pledge);
        confirm(R.id.btn_dialog_negativeButton);
        assertTrue(AppHost.idleUntil(() -> !user.transferApplied, 10000));
        assertTrue(AppHost.idleUntil(() -> "退余额".equals(WalletTest.text(main, R.id.tv_wallet_return_pledge)), 5000));
        // Neither applying nor cancelling moves money.
        assertEquals(20.0, user.balance, 0.001);
    }
}
