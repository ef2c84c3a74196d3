package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.TradeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import standin.StandInServer;

/** The wallet tab shows the balances the server holds; a deposit refund is applied for and cancelled; the transactions page lists today's records, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Gives null rather than throwing when the view is absent, so a polled condition stays false
     * and keeps waiting.
     */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void walletTabShowsBalancesAndRefundsDeposit() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800002222");
        StandInServer.User user = server.user("13800002222");
        user.balance = 12.5;
        user.virtualBalance = 3;
        user.deposit = 99;
        Activity main = AccountSteps.mainScreen();
        AccountSteps.tap(main, R.id.rb_main_bottom_use_wallet);
        // 12.5 must show as "12.50", so the wallet formats balances to two decimals.
        assertTrue(AppHost.idleUntil(() -> "12.50".equals(text(main, R.id.tv_wallet_money_num)), 10000));
        // Read without a wait of its own, right after the balance wait has passed.
        assertEquals("3.00", text(main, R.id.tv_wallet_free_num));

        AccountSteps.tap(main, R.id.ll_wallet_quit_pledge);
        // Waits on the server's record rather than the screen, proving the refund request reached
        // the server.
        assertTrue(AppHost.idleUntil(() -> user.depositRefunding, 10000));
        AppHost.idleUntil(() -> main.findViewById(R.id.ll_wallet_cancel_quit_pledge).isShown(), 5000);
        AccountSteps.tap(main, R.id.ll_wallet_cancel_quit_pledge);
        assertTrue(AppHost.idleUntil(() -> !user.depositRefunding, 10000));

        // eleven records today, and one of another day listed before them
        String today = String.format(java.util.Locale.US, "%tF", System.currentTimeMillis());
        // Each add(0, …) goes to the front, so the list ends newest first: 10:20:00 leads and
        // 10:10:00 comes last.
        for (int i = 0; i < 11; i++) {
            user.trades.add(0, trade(today + " 10:" + (10 + i) + ":00"));
        }
        // This older record now heads the list, so the check below shows that the page keeps only
        // today's records.
        user.trades.add(0, trade("2020-01-01 09:00:00"));
        AccountSteps.tap(main, R.id.img_wallet_trade_details);
        Activity trades = AppHost.follow(main, 5000);
        assertTrue(trades instanceof TradeDetailsActivity);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(trades.findViewById(R.id.rv_trade_details))
                .contains(today + " 10:20:00"), 10000));
        assertTrue(!AppHost.texts(trades.findViewById(R.id.rv_trade_details)).contains("2020-01-01 09:00:00"));
        // the first page: ten rows and the list's footer
        assertEquals(11, ((TradeDetailsActivity) trades).adapter.getItemCount());
    }

    /**
     * The time doubles as RecordGuid, so each record gets a distinct id.
     */
    private static com.alibaba.fastjson.JSONObject trade(String time) {
        return StandInServer.obj("RecordGuid", time, "RecordDescription", "recharge at the counter",
                "RecordAmount", 10, "RecordTypeName", "recharge", "RecordType", 1, "OperationTime", time);
    }
}
