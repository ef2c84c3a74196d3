/*
 * Runs two card scenarios against the shared StandInServer. The first gives the user a deposit,
 * opens the card shop from the wallet tab, picks the second card shown and pays by Alipay. The
 * order request is sent, but no card is added and the card history stays empty. The second puts
 * two coupons and one bought card directly on the server's user record. It then checks that the
 * coupons screen, its card tab and the card history show them.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.card.card_buy.CardBuyActivity;
import com.zenrilix.yw.minihorsetravelapp.function.card.card_history.CardHistoryActivity;
import com.zenrilix.yw.minihorsetravelapp.function.card_coupons.CardCouponsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import standin.StandInServer;

/** The riding cards on sale are listed; a buy order by Alipay is made and stays unpaid; coupons, the current card and the card history are shown. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Test
    public void cardListAndBuyOrderAnsweredUnpaid() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800007777");
        StandInServer.User user = server.user("13800007777");
        // The deposit is set before the wallet loads, and the wait below needs the card shop entry
        // to be shown.
        user.deposit = 99;
        Activity main = AccountSteps.mainScreen();
        int before = AccountSteps.requestCount();
        AccountSteps.tap(main, R.id.rb_main_bottom_use_wallet);
        assertTrue(AppHost.idleUntil(() -> {
            // The view may not exist until the wallet page has been built, hence the null check.
            android.view.View buy = main.findViewById(R.id.ll_wallet_card_buy);
            return buy != null && buy.isShown() && AccountSteps.askedSince(before, "/Wallet/Index");
        }, 10000));
        AccountSteps.tap(main, R.id.ll_wallet_card_buy);
        Activity cards = AppHost.follow(main, 5000);
        assertTrue(cards instanceof CardBuyActivity);
        RecyclerView list = cards.findViewById(R.id.rv_card_buy);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).containsAll(Arrays.asList("7-day card", "30-day card")), 10000));
        // Selects the second row shown; the price check below shows which card that is.
        list.getChildAt(1).findViewById(R.id.ll_item_card_buy_content).performClick();
        AccountSteps.tap(cards, R.id.tv_card_buy_submit);
        AccountSteps.tap(cards, R.id.ll_card_buy_pay_type_ali);
        assertEquals("29.9", WalletTest.text(cards, R.id.tv_card_buy_current_select_price));
        AccountSteps.tap(cards, R.id.btn_card_buy_actual_pay);
        assertTrue(AppHost.idleUntil(() -> AccountSteps.askedSince(before, "/userRideCard/uniformOrders/alipayCard"), 10000));
        // Gives any payment answer time to arrive before checking that no card was added.
        AppHost.idleUntil(() -> false, 3000);
        assertTrue(user.cards.isEmpty());
        // A fresh count, so only the list request made after opening the history counts.
        int historyFrom = AccountSteps.requestCount();
        AccountSteps.tap(cards, R.id.tv_titlebar_two_right);
        Activity history = AppHost.follow(cards, 5000);
        assertTrue(history instanceof CardHistoryActivity);
        assertTrue(AppHost.idleUntil(() -> AccountSteps.askedSince(historyFrom, "/userRideCard/userCard/list"), 10000));
        AppHost.idleUntil(() -> false, 500);
        // The user owns no card, so the list shows no text.
        assertTrue(AppHost.texts(history.findViewById(R.id.rv_card_history)).isEmpty());
    }

    @Test
    public void couponsAndCurrentCardShown() throws Exception {
        StandInServer server = AppHost.server();
        AccountSteps.login("13800007778");
        StandInServer.User user = server.user("13800007778");
        // Each record is written as alternating field names and values. The c0 coupon's
        // EffectiveTime is earlier than the c1 coupon's, and c0 is the one expected in the
        // out-of-date row.
        user.coupons.add(StandInServer.obj("UserRideTicketGuid", "c1", "UserRideTicketTitle", "2 yuan off",
                "UserRideTicketAmount", "2.00", "EffectiveTime", "2099-01-31", "OperationTime", "2026-12-01"));
        user.coupons.add(StandInServer.obj("UserRideTicketGuid", "c0", "UserRideTicketTitle", "1 yuan off",
                "UserRideTicketAmount", "1.00", "EffectiveTime", "2020-01-31", "OperationTime", "2019-12-01"));
        // One bought card, which both the card tab and the card history show.
        user.cards.add(StandInServer.obj("rideCardGuid", "uc1", "rideCardName", "7-day card", "rideCardPrice", 9.9,
                "rideCardEachPrice", 0.71, "rideCardNum", 14, "rideCardLeftNum", 12, "rideCardStartTime", "2026-12-24 08:00:00", "rideCardEndTime", "2026-12-31",
                "canUse", 0, "areaName", "service area"));
        Activity main = AccountSteps.mainScreen();
        AccountSteps.tap(main, R.id.rb_main_bottom_my_info);
        // The result is not checked, because the tap below fails anyway if the entry is not shown.
        AppHost.idleUntil(() -> main.findViewById(R.id.ll_main_menu_card_coupons) != null
                && main.findViewById(R.id.ll_main_menu_card_coupons).isShown(), 5000);
        AccountSteps.tap(main, R.id.ll_main_menu_card_coupons);
        Activity cardCoupons = AppHost.follow(main, 5000);
        assertTrue(cardCoupons instanceof CardCouponsActivity);
        android.view.View coupons = cardCoupons.findViewById(R.id.rv_coupons);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(coupons).containsAll(java.util.Arrays.asList("2 yuan off", "1 yuan off")), 10000));
        // the expired one in the out-of-date row
        assertEquals("1 yuan off", WalletTest.text(cardCoupons, R.id.tv_coupons_out_date_item_name));
        ((android.widget.RadioButton) cardCoupons.findViewById(R.id.rb_card)).setChecked(true);
        assertTrue(AppHost.idleUntil(() -> "7-day card".equals(WalletTest.text(cardCoupons, R.id.tv_purchased_card_name))
                && cardCoupons.findViewById(R.id.ll_card_view).isShown(), 10000));
        // more cards, and from there the card history, which lists the card bought
        AccountSteps.tap(cardCoupons, R.id.btn_view_more_card);
        Activity cards = AppHost.follow(cardCoupons, 5000);
        AccountSteps.tap(cards, R.id.tv_titlebar_two_right);
        Activity history = AppHost.follow(cards, 5000);
        // The history row shows the card's rideCardStartTime after its label.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(history.findViewById(R.id.rv_card_history)).contains("生效日期：2026-12-24"), 10000));
    }
}
