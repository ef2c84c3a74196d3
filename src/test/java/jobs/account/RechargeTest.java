/*
 * Runs two wallet payment scenarios that each end at an unpaid Alipay order. The screen the
 * wallet's recharge button opens depends on the deposit. A user given a deposit gets the recharge
 * screen, and a new user with none gets the deposit screen. In both cases the order request is
 * sent, the app shows the same failure toast, and the server's money field is unchanged.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.first_recharge.FirstRechargeActivity;
import com.zenrilix.yw.minihorsetravelapp.function.recharge.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import standin.StandInServer;

/** Recharge and deposit from the wallet tab; the Alipay orders are made and the payments stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void rechargeIsAnsweredUnpaid() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800006666");
        StandInServer.User user = server.user("13800006666");
        // A deposit of 99 sends the recharge button to the recharge screen; the balance of 1 is
        // shown as "1.00".
        user.deposit = 99;
        user.balance = 1;
        Activity main = AccountSteps.mainScreen();
        AccountSteps.tap(main, R.id.rb_main_bottom_use_wallet);
        assertTrue(AppHost.idleUntil(() -> "1.00".equals(WalletTest.text(main, R.id.tv_wallet_money_num)), 10000));
        AccountSteps.tap(main, R.id.tv_recharge);
        Activity recharge = AppHost.follow(main, 5000);
        assertTrue(recharge instanceof RechargeActivity);
        // The wait lets the recharge options load, and checks this option's text before it is
        // tapped.
        assertTrue(AppHost.idleUntil(() -> "30.00元".equals(WalletTest.text(recharge, R.id.tv_recharge_10)), 10000));
        int before = AccountSteps.requestCount();
        AccountSteps.tap(recharge, R.id.tv_recharge_10);
        AccountSteps.tap(recharge, R.id.ll_recharge_wxpay);
        AccountSteps.tap(recharge, R.id.tv_recharge_ok);
        // The app answers the WeChat choice with a toast, and the check below shows no WeChat
        // order was ever requested.
        AppHost.idleUntil(() -> false, 1000);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        AccountSteps.tap(recharge, R.id.ll_recharge_alipay);
        AccountSteps.tap(recharge, R.id.tv_recharge_ok);
        assertTrue(AppHost.idleUntil(() -> AccountSteps.askedSince(before, "/account/readydoBalance/Alipay"), 10000));
        // The payment outcome can take a long time to come back, hence the 30-second limit.
        assertTrue(AppHost.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertFalse(AccountSteps.askedSince(before, "/account/UniformOrders/WCpay_New"));
        // The balance stays at 1, as nothing was paid.
        assertEquals(1.0, user.balance, 0.001);
    }

    @Test
    public void depositPaymentIsAnsweredUnpaid() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800006667");
        StandInServer.User user = server.user("13800006667");
        Activity main = AccountSteps.mainScreen();
        int before = AccountSteps.requestCount();
        AccountSteps.tap(main, R.id.rb_main_bottom_use_wallet);
        assertTrue(AppHost.idleUntil(() -> AccountSteps.askedSince(before, "/Wallet/Index"), 10000));
        // Lets the wallet's answer be applied first, since it decides which screen the recharge
        // button opens.
        AppHost.idleUntil(() -> false, 500);
        AccountSteps.tap(main, R.id.tv_recharge);
        Activity deposit = AppHost.follow(main, 5000);
        assertTrue(deposit instanceof FirstRechargeActivity);
        // The deposit screen shows 99.0 as the amount to pay.
        assertTrue(AppHost.idleUntil(() -> "99.0".equals(WalletTest.text(deposit, R.id.tv_first_recharge_num)), 10000));
        AccountSteps.tap(deposit, R.id.ll_first_recharge_aliPay);
        AccountSteps.tap(deposit, R.id.tv_first_recharge);
        assertTrue(AppHost.idleUntil(() -> AccountSteps.askedSince(before, "/account/readydoDeposit/Alipay_New"), 10000));
        assertTrue(AppHost.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
        // The deposit stays at zero.
        assertEquals(0.0, user.deposit, 0.001);
    }
}
