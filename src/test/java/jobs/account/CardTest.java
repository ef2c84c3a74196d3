package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.card.card_buy.CardBuyActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import standin.StandInServer;

/** Job 12: the riding cards on sale are listed; a buy order by Alipay is made and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Test
    public void cardListAndBuyOrderAnsweredUnpaid() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800007777");
        StandInServer.User user = server.user("13800007777");
        user.deposit = 99;
        Activity main = AccountSteps.mainScreen();
        int before = AccountSteps.requestCount();
        AccountSteps.tap(main, R.id.rb_main_bottom_use_wallet);
        assertTrue(AppHost.idleUntil(() -> {
            android.view.View buy = main.findViewById(R.id.ll_wallet_card_buy);
            return buy != null && buy.isShown() && AccountSteps.askedSince(before, "/Wallet/Index");
        }, 10000));
        AccountSteps.tap(main, R.id.ll_wallet_card_buy);
        Activity cards = AppHost.follow(main, 5000);
        assertTrue(cards instanceof CardBuyActivity);
        RecyclerView list = cards.findViewById(R.id.rv_card_buy);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).containsAll(Arrays.asList("7-day card", "30-day card")), 10000));
        list.getChildAt(1).findViewById(R.id.ll_item_card_buy_content).performClick();
        AccountSteps.tap(cards, R.id.tv_card_buy_submit);
        AccountSteps.tap(cards, R.id.ll_card_buy_pay_type_ali);
        assertEquals("29.9", WalletTest.text(cards, R.id.tv_card_buy_current_select_price));
        AccountSteps.tap(cards, R.id.btn_card_buy_actual_pay);
        assertTrue(AppHost.idleUntil(() -> AccountSteps.askedSince(before, "/userRideCard/uniformOrders/alipayCard"), 10000));
        AppHost.idleUntil(() -> false, 3000);
        assertTrue(user.cards.isEmpty());
    }
}
