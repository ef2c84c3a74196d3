package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import standin.ScreensRoutes;
import standin.StandInServer;

/** The rules and error paths the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScreensRulesTest {

    /** The pay page of the bill, as a ride's end or a push opens it. */
    static Activity payPage(StandInServer.Bill bill) throws Exception {
        // The bill's use guid and use date go in as extras under the Constant keys, the same pair
        // a ride's end or a push hands to the pay page.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.zenrilix.yw.minihorsetravelapp.function.pay_details_page.PayDetailsActivity.class)
                .putExtra(Constant.INTENT_RETURN_USER_ID, bill.useGuid).putExtra(Constant.INTENT_RETURN_USER_DATA, bill.useDate));
    }

    /** Paying a bill: too little balance (3) offers a recharge; WeChat without WeChat leaves it unpaid. */
    @Test
    public void billPaymentNotEnoughBalanceAndUnpaidThirdParty() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000101");
        // 0.5 is below any amount starting with 3, so the balance payment later in the test must
        // be refused.
        user.balance = 0.5;
        StandInServer.Bill bill = ScreensRoutes.unpaidBill(AppHost.server(), user, 40);
        ScreensSteps.main();
        Activity pay = payPage(bill);
        android.widget.TextView due = pay.findViewById(R.id.tv_pay_details_need_pay);
        // The pay page fills the amount due from the server, so the test waits for it before
        // tapping submit.
        assertTrue(AppHost.idleUntil(() -> due.getText().toString().startsWith("3"), 8000));
        ScreensSteps.click(pay, R.id.btn_pay_details_submit);
        // Passing null accepts any showing popup, here the pay-type chooser.
        android.widget.PopupWindow payType = ScreensSteps.popup(null);
        payType.getContentView().findViewById(R.id.ll_pay_type_use_wx).performClick();
        payType.getContentView().findViewById(R.id.btn_pay_type_submit).performClick();
        // No WeChat is installed in the test environment, so choosing it gives only a toast; the
        // wait gives that toast time to appear.
        AppHost.idleUntil(() -> false, 500);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(bill.paid);
        ScreensSteps.click(pay, R.id.btn_pay_details_submit);
        // The chooser that was shown before may still be the latest popup, so the test waits for a
        // different one.
        android.widget.PopupWindow again = ScreensSteps.popup(payType);
        again.getContentView().findViewById(R.id.ll_pay_type_use_balance).performClick();
        again.getContentView().findViewById(R.id.btn_pay_type_submit).performClick();
        // The not-enough-balance text is found by reading every text under the dialog's decor
        // view.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(ScreensSteps.dialog().getWindow().getDecorView())
                .contains("亲，您的钱包余额不足，请先充值再支付"), 8000));
        android.app.Dialog notEnough = ScreensSteps.dialog();
        notEnough.findViewById(R.id.btn_dialog_negativeButton).performClick();
        // After the negative button is tapped, the next screen must be the recharge page.
        assertTrue(AppHost.follow(pay, 3000) instanceof com.zenrilix.yw.minihorsetravelapp.function.recharge.RechargeActivity);
        assertFalse(bill.paid);
        // The balance is still 0.5, so nothing was taken by the failed attempt.
        assertEquals(0.5, user.balance, 0.001);
    }

    /** Paying a bill with a riding card: it takes one ride's price (1.50) off, unticking it brings the full fee back, paying uses a ride; the paid bill keeps the card's part. */
    @Test
    public void billPaidWithRideCard() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000105");
        user.balance = 10;
        // This is one riding card priced at 1.50 a ride with 12 rides left.
        user.cards.add(StandInServer.obj("rideCardGuid", "uc1", "rideCardName", "7-day card", "rideCardEachPrice", 1.5, "rideCardLeftNum", 12));
        StandInServer.Bill bill = ScreensRoutes.unpaidBill(AppHost.server(), user, 12);
        ScreensSteps.main();
        Activity pay = payPage(bill);
        android.widget.TextView due = pay.findViewById(R.id.tv_pay_details_need_pay);
        // The full fee of 2.00 less the card's 1.50 leaves 0.50 due, which is also the check that
        // the card is ticked by default.
        assertTrue(AppHost.idleUntil(() -> "0.50".equals(due.getText().toString()), 8000));
        assertTrue(ScreensSteps.texts(pay).contains("套餐减免1.50元"));
        View card = pay.findViewById(R.id.cb_pay_details_is_use_ride_card);
        // Unticking the card asks the server again, and the full 2.00 comes back.
        card.performClick();
        assertTrue(AppHost.idleUntil(() -> "2.00".equals(due.getText().toString()), 8000));
        AppHost.idleUntil(() -> false, 600); // the app drops the same request repeated within 500 ms
        card.performClick();
        assertTrue(AppHost.idleUntil(() -> "0.50".equals(due.getText().toString()), 8000));
        ScreensSteps.click(pay, R.id.btn_pay_details_submit);
        android.widget.PopupWindow payType = ScreensSteps.popup(null);
        payType.getContentView().findViewById(R.id.ll_pay_type_use_balance).performClick();
        payType.getContentView().findViewById(R.id.btn_pay_type_submit).performClick();
        // The activity that paying starts is the success page, which is read below.
        Activity paid = AppHost.follow(pay, 8000);
        assertTrue(bill.paid);
        // Only the 0.50 share is paid from the balance: 10 - 0.5 = 9.5.
        assertEquals(9.5, user.balance, 0.001);
        // Paying uses one ride of the card: 12 becomes 11.
        assertEquals(11, user.cards.get(0).getIntValue("rideCardLeftNum"));
        android.widget.TextView total = paid.findViewById(R.id.tv_pay_success_total_money);
        assertTrue(AppHost.idleUntil(() -> "0.50".equals(total.getText().toString()), 8000));
        assertEquals("1.50元", ((android.widget.TextView) paid.findViewById(R.id.tv_pay_success_card_reduce_num)).getText().toString());
    }

    /** A -100 answer (the session ended on the server) puts the app in the logged-out state. */
    @Test
    public void sessionEndedOnServerLogsTheAppOut() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000102");
        ScreensSteps.main();
        // The server drops the session while the app still holds its key, so the journey page's
        // next request gets the -100 answer.
        AppHost.server().logout(user);
        Activity journeys = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity.class));
        assertTrue(AppHost.idleUntil(() -> !UserManager.AccountStatus.getIsAccountLogin(), 8000));
        // Once the app is logged out, the journey page shows its placeholder instead of a list.
        assertEquals(View.VISIBLE, journeys.findViewById(R.id.placeholder_layout).getVisibility());
    }

    /** An update the server marks forced (forthSwitch 1) can't be closed; an optional one can, and the next notice follows. */
    @Test
    public void updateForcedVersusOptional() throws Exception {
        ScreensSteps.loggedIn("13800000103");
        // The server now reports version 9.9, so starting the app shows an update notice; the
        // finally block restores version 1.0 and not-forced for the tests that follow.
        ScreensRoutes.version = "9.9";
        try {
            ScreensRoutes.forced = 1;
            // freshProcess clears the singletons that remember a notice was already shown, so the
            // next main screen shows it again.
            ScreensSteps.freshProcess();
            ScreensSteps.main();
            android.widget.PopupWindow forced = ScreensSteps.popup(null);
            // A forced update hides its close button.
            assertEquals(View.GONE, forced.getContentView().findViewById(R.id.ipb_app_update_new_close).getVisibility());
            // The test dismisses the popup itself because the user cannot close a forced one.
            forced.dismiss();
            ScreensRoutes.forced = 0;
            ScreensSteps.freshProcess();
            ScreensSteps.main();
            // Passing the forced popup makes the wait skip it and return only the new optional
            // notice.
            android.widget.PopupWindow optional = ScreensSteps.popup(forced);
            View close = optional.getContentView().findViewById(R.id.ipb_app_update_new_close);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            assertFalse(optional.isShowing());
        } finally {
            ScreensRoutes.version = "1.0";
            ScreensRoutes.forced = 0;
        }
    }

    /** Fields checked before sending: feedback needs a bike number, account closing needs every box ticked, a new phone 11 digits. */
    @Test
    public void fieldsCheckedBeforeSendingAndAccountClosing() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000104");
        StandInServer server = AppHost.server();
        ScreensSteps.main();
        Activity feedback = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.zenrilix.yw.minihorsetravelapp.activity.QuestionUpActivity.class));
        ScreensSteps.click(feedback, R.id.question_up_submitTxt);
        // Submitting feedback with no bike number stops at the scan-first toast.
        assertEquals(Constant.PLEASE_SCAN, ShadowToast.getTextOfLatestToast());
        Activity newPhone = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_by_photo.ChangeUserPhoneNewAccountActivity.class));
        ((android.widget.EditText) newPhone.findViewById(R.id.et_change_phone_new_num)).setText("1390000001");
        ScreensSteps.click(newPhone, R.id.tv_change_phone_new_get_check_num);
        assertEquals(Constant.NOTICE_PHONE_ERROR, ShadowToast.getTextOfLatestToast());
        Activity close = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.zenrilix.yw.minihorsetravelapp.function.delete_account.DeleteAccountActivity.class));
        ((android.widget.CheckBox) close.findViewById(R.id.cb_canceled_account_1)).setChecked(true);
        ScreensSteps.click(close, R.id.btn_canceled_account_submit);
        // The wait lets any request that had been sent reach the server before the checks below.
        AppHost.idleUntil(() -> false, 500);
        // None of the three screens sent its request, so each check happened in the app before
        // sending.
        assertFalse(server.requests.contains("/BatteryCar/SaveDataForApp"));
        assertFalse(server.requests.contains("/account/ChangePhoneGetCheckNum"));
        assertFalse(server.requests.contains("/account/userLogOut"));
        // Ticking the other three boxes completes the set, and the next submit goes through.
        for (int id : new int[] {R.id.cb_canceled_account_2, R.id.cb_canceled_account_3, R.id.cb_canceled_account_4}) {
            ((android.widget.CheckBox) close.findViewById(id)).setChecked(true);
        }
        ScreensSteps.click(close, R.id.btn_canceled_account_submit);
        assertTrue(AppHost.idleUntil(close::isFinishing, 8000));
        // The screen finishes with result code 601, and the server no longer holds the user.
        assertEquals(601, shadowOf(close).getResultCode());
        assertFalse(server.users.containsKey(user.phone));
    }

    /** Ride history and messages: an unpaid ride opens its bill, a day without rides shows the placeholder, messages come ten a page. */
    @Test
    public void rideHistoryUnpaidRideDayQueryAndMessagePages() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000105");
        // An unpaid bill makes the journey list show the unpaid entry checked below.
        ScreensRoutes.unpaidBill(AppHost.server(), user, 40);
        // Twelve messages fill one page of ten plus two more on the second page.
        for (int i = 0; i < 12; i++) {
            user.messages.add(com.alibaba.fastjson.JSONObject.parseObject("{\"Guid\":\"m" + i + "\",\"Title\":\"notice " + i
                    + "\",\"Content\":\"c\",\"PushTime\":\"2026-01-01 10:00:00\"}"));
        }
        ScreensSteps.main();
        Activity journeys = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity.class));
        assertTrue(ScreensSteps.shows(journeys, Constant.JOURNEY_DETAILS_UNPAY));
        // The RecyclerView creates its item views only when laid out, so without this
        // getChildAt(0) has no row to tap.
        ScreensSteps.layout(journeys);
        ((android.support.v7.widget.RecyclerView) journeys.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertTrue(AppHost.follow(journeys, 5000) instanceof com.zenrilix.yw.minihorsetravelapp.function.pay_details_page.PayDetailsActivity);
        // the rides of a day in 2018, asked on the page opened again: none
        Activity byDay = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity.class));
        ScreensSteps.click(byDay, R.id.date_layout);
        android.app.Dialog picker = ScreensSteps.dialog();
        ((android.widget.NumberPicker) ScreensSteps.find(picker.getWindow().getDecorView(), android.widget.NumberPicker.class)).setValue(2018);
        ((android.app.AlertDialog) picker).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> !picker.isShowing(), 3000);
        ScreensSteps.click(byDay, R.id.query_button);
        // No rides exist on the chosen day, so the query ends with the placeholder shown.
        assertTrue(AppHost.idleUntil(() -> byDay.findViewById(R.id.placeholder_layout).getVisibility() == View.VISIBLE, 8000));
        com.zenrilix.yw.minihorsetravelapp.activity.ActivityMyMessage messages = (com.zenrilix.yw.minihorsetravelapp.activity.ActivityMyMessage)
                AppHost.start(new Intent(RuntimeEnvironment.getApplication(), com.zenrilix.yw.minihorsetravelapp.activity.ActivityMyMessage.class));
        // The first page holds 10 of the 12 messages.
        assertTrue(AppHost.idleUntil(() -> messages.adapter.getItemCount() == 10, 8000));
        AppHost.idleUntil(() -> false, 500); // the app drops a repeat of a request within 300 ms
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) messages.findViewById(R.id.refresh_my_message)).autoLoadMore();
        assertTrue(AppHost.idleUntil(() -> messages.adapter.getItemCount() == 12, 8000));
    }

    /** Changing the phone by ID photo: a wrong ID card number is refused; with the user's own the change waits for review (1001). */
    @Test
    public void phoneChangeByIdPhotoWrongAndRightIdCard() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000106");
        ScreensSteps.main();
        Activity byPhoto = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_by_photo.ChangeUserPhoneByPhotoActivity.class));
        ((android.widget.EditText) byPhoto.findViewById(R.id.et_change_phone_by_photo_new_num)).setText("13900000106");
        ((android.widget.EditText) byPhoto.findViewById(R.id.et_change_phone_by_photo_id_card_num)).setText("110101199001019999");
        // Tapping the front upload starts the camera; photoTaken writes a small JPEG to the
        // screen's imgPathFront path and answers OK.
        ScreensSteps.click(byPhoto, R.id.ll_upload_hand_id_card_front);
        ScreensSteps.photoTaken(byPhoto, ScreensSteps.field(byPhoto, "imgPathFront"));
        ScreensSteps.click(byPhoto, R.id.btn_change_by_photo_submit);
        assertTrue(AppHost.idleUntil(() -> "id card does not match".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // After the refusal the screen stays open so the user can correct the number.
        assertFalse(byPhoto.isFinishing());
        ((android.widget.EditText) byPhoto.findViewById(R.id.et_change_phone_by_photo_id_card_num)).setText(user.idCard);
        AppHost.idleUntil(() -> false, 800); // a second tap within 700 ms is not taken
        ScreensSteps.click(byPhoto, R.id.btn_change_by_photo_submit);
        assertTrue(AppHost.idleUntil(byPhoto::isFinishing, 8000));
        // Result code 1001 is returned when the change is sent for review.
        assertEquals(1001, shadowOf(byPhoto).getResultCode());
        // The server records the new phone as asked for, but no user exists under it yet.
        assertEquals("13900000106", user.phoneChangeAsked);
        assertFalse(AppHost.server().users.containsKey("13900000106"));
        // The app's stored session key still maps to the same user, so the session survives the
        // request.
        assertEquals(user, AppHost.server().sessions.get(UserManager.Info.getUserSessionKey()));
    }
}
