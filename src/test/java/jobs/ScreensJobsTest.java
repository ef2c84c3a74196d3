/*
 * Drives the app's screens under Robolectric against StandInServer, each test starting from the
 * screen where a user begins a job. A test first seeds the server side, such as a user from
 * ScreensSteps.loggedIn, bills from ScreensRoutes.unpaidBill, coupons, messages or the static
 * ScreensRoutes fields. It then opens MainPageActivity and moves by clicks. Started pages are
 * picked up with AppHost.follow or ScreensSteps.tap, and results are handed back by hand with
 * shadowOf(...).receiveResult. Waits poll through AppHost.idleUntil with a timeout in
 * milliseconds, and the checks read both the views and what the server recorded (uploads, bills,
 * balance, requests). The ScreensRoutes fields are static, so each test that sets one resets it in
 * a finally block, apart from the activity list, which its test clears before filling.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityMyMessage;
import com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import standin.ScreensRoutes;
import standin.StandInServer;

/** The screens' jobs, each from the screen where the user begins it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    /**
     * Ride history from the my-info menu: a paid 12-minute bill opens its paid-bill detail, and
     * the messages page lists a seeded message.
     */
    @Test
    public void rideHistoryAndMessages() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000014");
        // The 12 is carried through to the detail page, which must show "ride 12 min" for this
        // bill.
        StandInServer.Bill bill = ScreensRoutes.unpaidBill(AppHost.server(), user, 12);
        // Marked paid before the main screen starts, so the journey row opens the paid-bill page
        // (PaySuccessActivity) rather than the pay page that an unpaid bill leads to.
        bill.paid = true;
        // The message needs only the JSON keys the messages page reads; its Title is the text
        // looked for on that page.
        user.messages.add(com.alibaba.fastjson.JSONObject.parseObject("{\"Guid\":\"m1\",\"Title\":\"service notice\",\"Content\":\"welcome\",\"ContentType\":\"2\",\"PushTime\":\"2026-01-01 10:00:00\"}"));
        MainPageActivity main = ScreensSteps.main();
        // The journey and message entries are in the my-info tab's menu, so that tab is selected
        // first.
        ScreensSteps.click(main, R.id.rb_main_bottom_my_info);
        // ScreensSteps.tap clicks the view and returns the activity the click started.
        Activity journeys = ScreensSteps.tap(main, R.id.ll_main_menu_journey_details);
        assertTrue(journeys instanceof JourneyDetailsActivity);
        assertTrue(ScreensSteps.shows(journeys, bill.bikeNo));
        // the ride's detail: the paid bill with its order number and items
        ScreensSteps.layout(journeys);
        ((android.support.v7.widget.RecyclerView) journeys.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The detail page is started from the history list, so it is followed from journeys and
        // not from main.
        Activity detail = AppHost.follow(journeys, 5000);
        assertTrue(detail instanceof com.zenrilix.yw.minihorsetravelapp.function.pay_success_page.PaySuccessActivity);
        // The order number on the detail page is the bill's useGuid.
        assertTrue(ScreensSteps.shows(detail, "订单编号: " + bill.useGuid));
        assertTrue(ScreensSteps.shows(detail, "ride 12 min"));
        // The messages entry is tapped on main while the history pages are still open; the menu
        // stays reachable there.
        Activity messages = ScreensSteps.tap(main, R.id.ll_main_menu_my_news);
        assertTrue(messages instanceof ActivityMyMessage);
        assertTrue(ScreensSteps.shows(messages, "service notice"));
    }
    /**
     * The service tab's web page drives feedback, report, price rules and phone calls through JS
     * alert() messages, which are fed straight to the page's WebChromeClient.
     */
    @Test
    public void serviceCentreFeedbackReportPriceRulesCall() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000015");
        MainPageActivity main = ScreensSteps.main();
        ScreensSteps.click(main, R.id.rb_main_bottom_use_user_service);
        // The service centre is a WebView on the main screen; its chrome client is the app's
        // bridge for the page's alerts.
        android.webkit.WebView page = main.findViewById(R.id.wv_user_service_center);
        android.webkit.WebChromeClient bridge = shadowOf(page).getWebChromeClient();
        // the service page's entries call alert() with the entry's number
        bridge.onJsAlert(page, "", "1", new android.webkit.JsResult(r -> { }));
        // Alert "1" opens the feedback page.
        Activity feedback = AppHost.follow(main, 5000);
        assertTrue(feedback instanceof com.zenrilix.yw.minihorsetravelapp.activity.QuestionUpActivity);
        // The scan row starts the scanner for a result. That result is answered by hand with
        // RESULT_OK and the bike number under the "result" extra, as the scanner would send it.
        ScreensSteps.click(feedback, R.id.question_up_scanRow);
        android.content.Intent scan = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(scan, Activity.RESULT_OK,
                new android.content.Intent().putExtra("result", "801001"));
        // The photo tap starts the camera; photoTaken writes a shot to the page's own photoPath so
        // there is a file to upload.
        ScreensSteps.click(feedback, R.id.questioin_up_photoImg);
        ScreensSteps.photoTaken(feedback, ((com.zenrilix.yw.minihorsetravelapp.activity.QuestionUpActivity) feedback).photoPath);
        // A fault type must be ticked along with the typed text before the submit goes through.
        ScreensSteps.click(feedback, R.id.id_checkBoxbreakdown_row);
        ((android.widget.EditText) feedback.findViewById(R.id.question_up_problemContent)).setText("brake is loose");
        ScreensSteps.click(feedback, R.id.question_up_submitTxt);
        // The page closes only after both uploads have been answered.
        assertTrue(AppHost.idleUntil(feedback::isFinishing, 8000));
        // the photo goes up first, then the feedback naming it
        assertTrue(user.uploads.get(0).containsKey("file"));
        // The feedback carries the scanned number and the typed text. The test expects the
        // server's image id to follow the upload's position: the photo at index 0 comes back as
        // img-1, and the report photo at index 2 as img-3.
        assertTrue(user.uploads.get(1).containsValue("801001"));
        assertTrue(user.uploads.get(1).containsValue("brake is loose"));
        assertEquals("img-1", user.uploads.get(1).get("ImgGuid"));

        // Alert "2" opens the report page.
        bridge.onJsAlert(page, "", "2", new android.webkit.JsResult(r -> { }));
        Activity report = AppHost.follow(main, 5000);
        assertTrue(report instanceof com.zenrilix.yw.minihorsetravelapp.activity.ActivityReport);
        // the bike number typed on the scanner's keypad
        Activity scanner = ScreensSteps.tap(report, R.id.ll_question_up_scan);
        // The scanner's number_input opens a keypad page, so the bike number can be typed instead
        // of scanned.
        Activity keypad = ScreensSteps.tap(scanner, R.id.number_input);
        // The keys 8,0,1,0,0,2,0,0 spell the BicycleNo "80100200" that the report must send.
        for (int key : new int[] {R.id.tv_keyboard_8, R.id.tv_keyboard_0, R.id.tv_keyboard_1, R.id.tv_keyboard_0,
                R.id.tv_keyboard_0, R.id.tv_keyboard_2, R.id.tv_keyboard_0, R.id.tv_keyboard_0}) {
            ScreensSteps.click(keypad, key);
        }
        // The keypad's submit hands the number back to the report page.
        ScreensSteps.click(keypad, R.id.btn_inpust_submit);
        ScreensSteps.click(report, R.id.iv_question_up_photo);
        // The camera intent's EXTRA_OUTPUT is the place the report page reads its photo from, so
        // the shot is written to that Uri's path; peek leaves the intent in the queue.
        android.net.Uri photo = shadowOf(report).peekNextStartedActivityForResult().intent
                .getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        ScreensSteps.photoTaken(report, photo.getPath());
        // Type row 2 is sent as the Problem value checked below.
        ScreensSteps.click(report, R.id.ll_report_type_2);
        // This view submits the report, as the wait for the page to finish right after it shows.
        ScreensSteps.click(report, R.id.tv_report_scan);
        assertTrue(AppHost.idleUntil(report::isFinishing, 8000));
        // the photo goes up first, then the report naming it and its fault type
        assertTrue(user.uploads.get(2).containsKey("file"));
        assertEquals("80100200", user.uploads.get(3).get("BicycleNo"));
        assertEquals("img-3", user.uploads.get(3).get("ImgGuid"));
        assertEquals("轮胎", user.uploads.get(3).get("Problem"));
        assertEquals("", user.uploads.get(3).get("ProblemContent")); // nothing typed
        // Alert "4" opens the price-rules page, which must show the server's "start price" text.
        bridge.onJsAlert(page, "", "4", new android.webkit.JsResult(r -> { }));
        Activity rules = AppHost.follow(main, 5000);
        assertTrue(ScreensSteps.shows(rules, "start price"));
        // CALL_PHONE is granted before the number alert, so the dial intent is started from main
        // at once.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        // A longer message is taken as a number to dial, as the tel: intent checked next shows.
        bridge.onJsAlert(page, "", "4008001234", new android.webkit.JsResult(r -> { }));
        android.content.Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:4008001234", dial.getDataString());
    }
    /**
     * The start-up notices come in a fixed order: update offer, new price rules, picture activity,
     * text notice, then the area instructions. Each must be closed before the next appears.
     */
    @Test
    public void startUpNoticesInOrder() throws Exception {
        ScreensSteps.loggedIn("13800000016");
        ScreensSteps.freshProcess();
        // Version 9.9 is newer than the app's, so an update is offered; the defaults restored
        // below make the server report no update.
        ScreensRoutes.version = "9.9";
        ScreensRoutes.notice = "parking rules changed";
        // A non-empty picture URL is what brings up the picture-activity popup.
        ScreensRoutes.pictureActivityUrl = "http://webpages.bikeapp.example/spring.html";
        try {
            MainPageActivity main = ScreensSteps.main();
            // ScreensSteps.popup is given the popup just closed (null for the first), and the next
            // one is taken from what it returns.
            android.widget.PopupWindow update = ScreensSteps.popup(null);
            assertTrue(AppHost.texts(update.getContentView()).contains("new version 9.9"));
            update.getContentView().findViewById(R.id.btn_app_update_new_submit).performClick();
            // peekNextStartedActivity is used while waiting so the install intent stays queued for
            // the read that follows.
            assertTrue(AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 8000));
            android.content.Intent install = shadowOf(main).getNextStartedActivity();
            // The update button ends in an install intent whose type is the APK package type.
            assertEquals("application/vnd.android.package-archive", install.getType());
            android.widget.PopupWindow rules = ScreensSteps.popup(update);
            rules.getContentView().findViewById(R.id.btn_new_price_rule_i_know).performClick();
            android.widget.PopupWindow picture = ScreensSteps.popup(rules);
            picture.getContentView().findViewById(R.id.app_activity_img_close).performClick();
            // The text notice is a Dialog, not a PopupWindow, so it is waited for through
            // ShadowDialog.
            assertTrue(AppHost.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 8000));
            android.app.Dialog text = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(AppHost.texts(text.getWindow().getDecorView()).contains("parking rules changed"));
            // The negative button closes the notice, and the area popup follows it.
            text.findViewById(R.id.btn_dialog_negativeButton).performClick();
            android.widget.PopupWindow area = ScreensSteps.popup(picture);
            area.getContentView().findViewById(R.id.btn_area_instruct_i_know).performClick();
            assertTrue(AppHost.idleUntil(() -> !area.isShowing(), 3000));
        } finally {
            // Reset to the values other tests rely on: version 1.0 answers "up to date" and the
            // empty notice and picture URL show nothing.
            ScreensRoutes.version = "1.0";
            ScreensRoutes.notice = "";
            ScreensRoutes.pictureActivityUrl = "";
        }
    }
    /**
     * Activities list and the map's top banner, both read from ScreensRoutes and each opened in
     * ActivityUseCarTop with its own URL.
     */
    @Test
    public void activitiesListAndTopBanner() throws Exception {
        ScreensSteps.loggedIn("13800000017");
        // Cleared first so the list holds only the one seeded activity.
        ScreensRoutes.activities.clear();
        ScreensRoutes.activities.add(com.alibaba.fastjson.JSONObject.parseObject("{\"GUID\":\"a1\",\"Title\":\"Spring rides half price\","
                + "\"ActivityUrl\":\"http://webpages.bikeapp.example/spring.html\",\"ActivityPictureUrl\":\"\","
                + "\"StartTime\":\"2026-03-01T00:00:00\",\"BroadcastOwner\":\"mimacx\"}"));
        // the map's top banner its back office placed
        ScreensRoutes.topBanner.fluentPut("GUID", "b1").fluentPut("ActivityUrl", "http://webpages.bikeapp.example/summer.html")
                .fluentPut("PictureUrl", "http://api.bikeapp.example/summer.png").fluentPut("Title", "Summer nights")
                .fluentPut("HighlightTitle", "ride free");
        try {
            // the map of a newly started app asks for the banner at its first fix (the location client passes on a point that moved)
            com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager.getMapManager().onDestroyMapManager();
            MainPageActivity main = ScreensSteps.main();
            android.view.View top = main.findViewById(R.id.ll_top_activity);
            // At most five fixes are sent, each moved north by a further 1e-5 degrees (31.298896
            // for the first, 31.298936 for the fourth), since an unchanged point is not passed on.
            // Each fix gets up to 2 s for the banner to show, and the loop stops once it does.
            for (int i = 1; i <= 5 && !top.isShown(); i++) {
                AppHost.locate(31.298886 + i * 1e-5, 120.585316);
                AppHost.idleUntil(top::isShown, 2000);
            }
            // The banner must both show and carry the Title from the top-banner route.
            assertTrue(AppHost.idleUntil(() -> top.isShown() && AppHost.texts(top).contains("Summer nights"), 8000));
            Activity topPage = ScreensSteps.tap(main, R.id.ll_top_activity);
            assertTrue(topPage instanceof com.zenrilix.yw.minihorsetravelapp.activity.ActivityUseCarTop);
            // The banner page's WebView is found by type, and its last loaded URL must be the
            // banner's ActivityUrl.
            assertEquals("http://webpages.bikeapp.example/summer.html",
                    shadowOf((android.webkit.WebView) ScreensSteps.find(topPage, android.webkit.WebView.class)).getLastLoadedUrl());
            Activity list = ScreensSteps.tap(main, R.id.img_main_page_activities);
            assertTrue(ScreensSteps.shows(list, "Spring rides half price"));
            android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.rv_activities_list);
            // A RecyclerView binds its rows only on layout, so it is measured and laid out at
            // 480x800 before the row view can be found and clicked.
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 800);
            rows.findViewById(R.id.ll_item_activities_list_parent).performClick();
            Activity banner = AppHost.follow(list, 5000);
            assertTrue(banner instanceof com.zenrilix.yw.minihorsetravelapp.activity.ActivityUseCarTop);
            android.webkit.WebView page = (android.webkit.WebView) ScreensSteps.find(banner, android.webkit.WebView.class);
            assertEquals("http://webpages.bikeapp.example/spring.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            // Only the banner is reset here; the activity list is cleared at the start of the test
            // that fills it.
            ScreensRoutes.topBanner.clear();
        }
    }

    /**
     * The partner ad's entrance shows once the server names an ad image, and its promo page loads
     * the ad's URL and starts an APK install from an alert.
     */
    @Test
    public void partnerAppPromoAndDownload() throws Exception {
        ScreensSteps.loggedIn("13800000021");
        // the partner's ad its back office placed
        ScreensRoutes.partnerAdImage = "http://app.huizuobiao.cn/ad.png";
        ScreensRoutes.partnerAdUrl = "http://apk.partner.example/app.apk";
        MainPageActivity main;
        // The routes are reset as soon as the entrance shows. The promo page still loads the URL
        // afterwards, so it uses what the main screen already fetched.
        try {
            main = ScreensSteps.main();
            assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.img_hzb_ad_entrance).getVisibility() == android.view.View.VISIBLE, 8000));
        } finally {
            ScreensRoutes.partnerAdImage = "";
            ScreensRoutes.partnerAdUrl = "";
        }
        Activity promo = ScreensSteps.tap(main, R.id.img_hzb_ad_entrance);
        android.webkit.WebView page = promo.findViewById(R.id.wv_download_hzb);
        // The promo WebView loads the partner ad URL that was set before main started.
        assertEquals("http://apk.partner.example/app.apk", shadowOf(page).getLastLoadedUrl());
        // the promo page's download button calls alert("download")
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", "download", new android.webkit.JsResult(r -> { }));
        // The download alert ends in an install intent once the file has been fetched from the
        // server.
        assertTrue(AppHost.idleUntil(() -> shadowOf(promo).peekNextStartedActivity() != null, 8000));
        assertEquals("application/vnd.android.package-archive", shadowOf(promo).getNextStartedActivity().getType());
        assertTrue(AppHost.server().requests.contains("/app.apk"));
        assertFalse(AppHost.server().plainRequests.contains("/app.apk"));
    }
    /**
     * Pay a 12-minute bill with a coupon and balance. The bill is due at 2.x, the 1-off coupon
     * brings the due amount to 1.x, the balance drops from 10 to 9.0, and the paid page links a
     * complaint to the bill.
     */
    @Test
    public void payRideBillWithCouponAndBalanceThenComplain() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000008");
        // With 10 in balance, the 1.00 paid after the coupon leaves 9.0.
        user.balance = 10;
        // an expired coupon first: the bill's pick lists only the usable ones
        user.coupons.add(StandInServer.obj("UserRideTicketGuid", "t0", "UserRideTicketTitle", "5 off", "UserRideTicketAmount", "5",
                "EffectiveTime", "2020-01-31"));
        user.coupons.add(StandInServer.obj("UserRideTicketGuid", "t1", "UserRideTicketTitle", "1 off", "UserRideTicketAmount", "1",
                "EffectiveTime", "2099-12-31"));
        user.coupons.add(StandInServer.obj("UserRideTicketGuid", "t2", "UserRideTicketTitle", "3 off", "UserRideTicketAmount", "3",
                "EffectiveTime", "2099-12-31"));
        StandInServer.Bill bill = ScreensRoutes.unpaidBill(AppHost.server(), user, 12);
        MainPageActivity main = ScreensSteps.main();
        // the main screen tells of the unpaid bill; OK opens the bill
        android.app.Dialog unpaid = ScreensSteps.dialog();
        unpaid.findViewById(R.id.btn_dialog_positiveButton).performClick();
        Activity pay = AppHost.follow(main, 5000);
        assertTrue(pay instanceof com.zenrilix.yw.minihorsetravelapp.function.pay_details_page.PayDetailsActivity);
        android.widget.TextView due = pay.findViewById(R.id.tv_pay_details_need_pay);
        // The due amount is loaded after the page opens, so its text is polled until it reads
        // 2-something.
        assertTrue(AppHost.idleUntil(() -> due.getText().toString().startsWith("2"), 8000));
        // Only the two coupons that are not expired count as usable.
        assertTrue(ScreensSteps.texts(pay).contains("2张可用"));
        Activity coupons = ScreensSteps.tap(pay, R.id.ll_pay_details_coupons);
        assertTrue(ScreensSteps.shows(coupons, "1 off"));
        // Lays the coupon list out so its rows exist before their texts are read.
        ScreensSteps.layout(coupons);
        assertTrue(ScreensSteps.texts(coupons).containsAll(java.util.Arrays.asList("1 off", "3 off")));
        assertTrue(!ScreensSteps.texts(coupons).contains("5 off"));
        // The first row is the 1-off coupon, as the coupons left afterwards (t0 and t2) show.
        coupons.findViewById(R.id.ll_item_coupons_pick).performClick();
        ScreensSteps.click(coupons, R.id.btn_coupons_pick_submit);
        // Robolectric does not pass a finished page's result back, so the coupon pick's result
        // code and intent are handed to the pay page by hand.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent,
                shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertTrue(AppHost.idleUntil(() -> due.getText().toString().startsWith("1"), 8000));
        ScreensSteps.click(pay, R.id.btn_pay_details_submit);
        // The pay button opens a pay-type popup; the balance option is picked and submitted.
        android.widget.PopupWindow payType = ScreensSteps.popup(null);
        payType.getContentView().findViewById(R.id.ll_pay_type_use_balance).performClick();
        payType.getContentView().findViewById(R.id.btn_pay_type_submit).performClick();
        Activity paid = AppHost.follow(pay, 8000);
        assertTrue(paid instanceof com.zenrilix.yw.minihorsetravelapp.function.pay_success_page.PaySuccessActivity);
        assertTrue(bill.paid);
        // 10 less the 1.00 paid gives 9.0.
        assertEquals(9.0, user.balance, 0.001);
        // Only the used coupon t1 is taken off the user's list; the expired t0 and the unused t2
        // remain, in their order.
        assertEquals(java.util.Arrays.asList("t0", "t2"), user.coupons.stream().map(c -> c.getString("UserRideTicketGuid"))
                .collect(java.util.stream.Collectors.toList()));
        // the user reads the paid bill the page fetched: what was paid and what the coupon took off; then complains about it
        assertTrue(AppHost.idleUntil(() -> "1.00".equals(((android.widget.TextView) paid.findViewById(R.id.tv_pay_success_total_money))
                .getText().toString()), 8000));
        assertEquals("1.00元", ((android.widget.TextView) paid.findViewById(R.id.tv_pay_success_coupons_num)).getText().toString());
        Activity complaint = ScreensSteps.tap(paid, R.id.imb_pay_success_complain);
        android.webkit.WebView page = (android.webkit.WebView) ScreensSteps.find(complaint, android.webkit.WebView.class);
        // The complaint page's WebView URL ends with the bill's UseGuid, so the complaint names
        // the bill just paid.
        assertTrue(AppHost.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("UseGuid=" + bill.useGuid), 5000));
    }
    /**
     * Push notifications reach the app as JPush broadcasts to its own package: a bill notification
     * opens the pay page, and an opened service message opens the messages page.
     */
    @Test
    public void pushBillOpensPayPageServiceMessageOpensMessages() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000020");
        // A 5-minute unpaid bill whose useGuid and useDate go into the push payload.
        StandInServer.Bill bill = ScreensRoutes.unpaidBill(AppHost.server(), user, 5);
        user.messages.add(com.alibaba.fastjson.JSONObject.parseObject("{\"Guid\":\"m2\",\"Title\":\"reply to your feedback\",\"Content\":\"fixed\",\"PushTime\":\"2026-01-02 09:00:00\"}"));
        ScreensSteps.main();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // what the push service hands the app's receiver for a delivered bill notification
        app.sendBroadcast(new android.content.Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"schema\":\"mimacx://Bill?UseGuid=" + bill.useGuid + "\","
                        + "\"Data\":{\"UseGuid\":\"" + bill.useGuid + "\",\"UseDate\":\"" + bill.useDate + "\"}}"));
        // Gives the receiver 300 ms to handle the broadcast and start its page.
        AppHost.idleUntil(() -> false, 300);
        // The receiver starts its page from the application, so that queued intent is started with
        // AppHost.start.
        Activity pay = AppHost.start(shadowOf(app).getNextStartedActivity());
        assertTrue(pay instanceof com.zenrilix.yw.minihorsetravelapp.function.pay_details_page.PayDetailsActivity);
        android.widget.TextView due = pay.findViewById(R.id.tv_pay_details_need_pay);
        assertTrue(AppHost.idleUntil(() -> due.getText().toString().startsWith("2"), 8000));
        // and for a service message the user taps
        app.sendBroadcast(new android.content.Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"schema\":\"mimacx://KeFu?id=m2\"}"));
        AppHost.idleUntil(() -> false, 300);
        Activity messages = AppHost.start(shadowOf(app).getNextStartedActivity());
        assertTrue(messages instanceof ActivityMyMessage);
        assertTrue(ScreensSteps.shows(messages, "reply to your feedback"));
    }
    /**
     * Sharing to WeChat fetches its content from the server first, and the WeChat SDK then refuses
     * the send. The login and pay answers are delivered straight to WXEntryActivity and
     * WXPayEntryActivity.
     */
    @Test
    public void shareToWeChatAndWeChatCallbacks() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000019");
        StandInServer.Bill bill = ScreensRoutes.unpaidBill(AppHost.server(), user, 5);
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        // A package under WeChat's name is installed so the SDK finds one, but its signature is
        // not WeChat's.
        weChat.packageName = "com.tencent.mm";
        // a WeChat that is not WeChat's build: the WeChat SDK's signature check refuses to hand it requests
        weChat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0badc0de")};
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainPageActivity main = ScreensSteps.main();
        ScreensSteps.click(main, R.id.rb_main_bottom_my_info);
        Activity share = ScreensSteps.tap(main, R.id.ll_main_menu_share);
        // with no share content set in the back office there is nothing to share
        ScreensSteps.click(share, R.id.activity_share_friend_wechat_button);
        assertTrue(AppHost.idleUntil(() -> com.zenrilix.yw.minihorsetravelapp.utils.Constant.NOTICE_SHARE_GETCONTENT_FAIL
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 8000));
        ScreensRoutes.share.fluentPut("Url", "http://webpages.bikeapp.example/invite.html").fluentPut("Title", "Ride with me")
                .fluentPut("Content", "e-bikes near you").fluentPut("Img", "http://api.bikeapp.example/share.png");
        try {
            AppHost.idleUntil(() -> false, 1000); // a second tap within a second is not taken
            ScreensSteps.click(share, R.id.activity_share_friend_wechat_button);
            // The share page keeps the fetched content in mShareBean; its title must be the one
            // just set.
            assertTrue(AppHost.idleUntil(() -> ((com.zenrilix.yw.minihorsetravelapp.activity.ActivityShareFriend) share).mShareBean != null
                    && "Ride with me".equals(((com.zenrilix.yw.minihorsetravelapp.activity.ActivityShareFriend) share).mShareBean.getData().getTitle()), 5000));
        } finally {
            ScreensRoutes.share.clear();
        }
        // The friend button shares to a chat session, not to moments.
        assertEquals(com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession,
                ((com.zenrilix.yw.minihorsetravelapp.activity.ActivityShareFriend) share).mScene);
        // the message went to the WeChat SDK, which finds no genuine WeChat to take it
        assertTrue(AppHost.idleUntil(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")), 5000));

        // WeChat's answer to a login request reaches the screen that asked for it
        final String[] code = new String[1];
        // The callback writes into a one-element array because a lambda can only capture an
        // effectively final local.
        app.wechat.WxAuthManager.getInstance().register((err, c) -> code[0] = c);
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp auth = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        auth.errCode = 0;
        auth.code = "wx-code-1";
        // The login is requested first, as a real one would be, before WeChat's answer is
        // delivered.
        app.wechat.WxAuthManager.getInstance().requestAuth();
        com.zenrilix.yw.minihorsetravelapp.wxapi.WXEntryActivity login = (com.zenrilix.yw.minihorsetravelapp.wxapi.WXEntryActivity)
                AppHost.start(new android.content.Intent(share, com.zenrilix.yw.minihorsetravelapp.wxapi.WXEntryActivity.class));
        // onResp is called directly with a successful response (errCode 0), standing for WeChat's
        // callback into the entry page.
        login.onResp(auth);
        assertEquals("wx-code-1", code[0]);
        assertTrue(login.isFinishing());

        // a WeChat payment of a bill answered unpaid (cancelled): no paid result, the bill stays unpaid
        com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils.setPayTag("recharge_for_bill");
        com.tencent.mm.opensdk.modelpay.PayResp payResp = new com.tencent.mm.opensdk.modelpay.PayResp();
        payResp.errCode = -2;
        com.zenrilix.yw.minihorsetravelapp.wxapi.WXPayEntryActivity payBack = (com.zenrilix.yw.minihorsetravelapp.wxapi.WXPayEntryActivity)
                AppHost.start(new android.content.Intent(share, com.zenrilix.yw.minihorsetravelapp.wxapi.WXPayEntryActivity.class));
        payBack.onResp(payResp);
        assertTrue(payBack.isFinishing());
        // A cancelled answer must not send any broadcast carrying BC_KEY_WXPAYRESULT, so no page
        // is told of a payment.
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> i.hasExtra("BC_KEY_WXPAYRESULT")));
        assertTrue(!bill.paid);
    }
    /**
     * The settings pages: guide, cache clearing, about and policy pages, update check both ways, a
     * phone number change by SMS code, and logout handed back through the chain of page results.
     */
    @Test
    public void settingsPagesUpdatePhoneChangeAndLogout() throws Exception {
        StandInServer.User user = ScreensSteps.loggedIn("13800000018");
        MainPageActivity main = ScreensSteps.main();
        ScreensSteps.click(main, R.id.rb_main_bottom_my_info);
        assertTrue(ScreensSteps.tap(main, R.id.ll_main_menu_use_instruct) instanceof com.zenrilix.yw.minihorsetravelapp.function.user_instruct.UserGuideActivity);
        Activity settings = ScreensSteps.tap(main, R.id.ll_main_menu_set);
        // A file under the files dir's mimacx folder, which the clear-cache item must delete.
        java.io.File cache = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "mimacx/old.apk");
        cache.getParentFile().mkdirs();
        cache.createNewFile();
        ScreensSteps.click(settings, R.id.clear_cache_item);
        assertTrue(!cache.exists());
        assertTrue(ScreensSteps.tap(settings, R.id.about_us_item) instanceof com.zenrilix.yw.minihorsetravelapp.function.about_us.AboutUsActivity);
        assertTrue(ScreensSteps.tap(settings, R.id.user_agreement_item) instanceof com.zenrilix.yw.minihorsetravelapp.activity.ActivityUserAgreement);
        assertTrue(ScreensSteps.tap(settings, R.id.privacy_policy_item) instanceof com.zenrilix.yw.minihorsetravelapp.activity.ActivityPrivacyPolicy);
        // With the route version at 1.0 the check reports the app is up to date.
        ScreensSteps.click(settings, R.id.check_update_item);
        assertTrue(AppHost.idleUntil(() -> "已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 8000));
        AppHost.idleUntil(() -> false, 500); // the app drops a repeat of a request within 500 ms
        // Raising the route version makes the same check show the update dialog; it is put back to
        // 1.0 afterwards.
        ScreensRoutes.version = "9.9";
        try {
            ScreensSteps.click(settings, R.id.check_update_item);
            assertTrue(AppHost.texts(ScreensSteps.dialog().getWindow().getDecorView()).contains("new version 9.9"));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        } finally {
            ScreensRoutes.version = "1.0";
        }
        // change the phone number by an SMS code to the new number
        Activity menu = ScreensSteps.tap(settings, R.id.change_phone_item);
        // This button opens the page that changes the number by an SMS code sent to the new
        // number.
        Activity byCode = ScreensSteps.tap(menu, R.id.btn_change_phone_by_photo_unused);
        ((android.widget.EditText) byCode.findViewById(R.id.et_change_phone_new_num)).setText("13900000018");
        ScreensSteps.click(byCode, R.id.tv_change_phone_new_get_check_num);
        // The server records the code it sent under the new number; that code is typed back in.
        assertTrue(AppHost.idleUntil(() -> AppHost.server().codes.containsKey("13900000018"), 8000));
        ((android.widget.EditText) byCode.findViewById(R.id.et_change_phone_new_check_num)).setText(AppHost.server().codes.get("13900000018"));
        ScreensSteps.click(byCode, R.id.btn_change_phone_new_num_submit);
        assertTrue(AppHost.idleUntil(byCode::isFinishing, 8000));
        // After the change the server's users map holds the user under the new number.
        assertTrue(AppHost.server().users.containsKey("13900000018"));
        // Each page's result code is passed back to its opener by hand: the code page's to the
        // change-phone menu, the menu's to settings, and settings' to main, closing each page in
        // turn.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, shadowOf(byCode).getResultCode(), null);
        assertTrue(menu.isFinishing());
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, shadowOf(menu).getResultCode(), null);
        assertTrue(settings.isFinishing());
        // the settings page hands "logged out" back to the my-info tab
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(settings).getResultCode(), null);
        // Handling the logged-out result on main clears the push registration on the server and
        // marks the account logged out.
        assertTrue(ScreensSteps.requested("/BatteryCar/CleanRegistID"));
        assertTrue(!com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager.AccountStatus.getIsAccountLogin());
    }
    /**
     * The map tab shows one marker per server bike and the area's fence. A marker tap opens the
     * bike popup with its walking distance, and park points come nearest first with their
     * distances. Refresh asks the server again, and my-location with a fix raises no prompt.
     */
    @Test
    public void mapBikesFenceInfoPopupParkPointsRefreshMyLocation() throws Exception {
        ScreensSteps.loggedIn("13800000002");
        MainPageActivity main = ScreensSteps.main();
        com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager map =
                com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager.getMapManager();
        com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment tab = ScreensSteps.bikesOnMap(main);
        // ScreensSteps.field reads the map manager's private marker list by reflection; it must
        // match the server's bike count.
        java.util.List<com.amap.api.maps.model.Marker> bikes = ScreensSteps.field(map, "eBikeMarkerList");
        assertEquals(AppHost.server().bikes.size(), bikes.size());
        // the area's fence is drawn
        assertTrue(AppHost.idleUntil(() -> ScreensSteps.field(
                com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapDrawUtils.class, "alwaysShowPolygon") != null, 8000));
        // the map settles on the user's point; a tap on a bike's marker, as the map delivers it, shows the bike's info
        map.onCameraChangeFinish(new com.amap.api.maps.model.CameraPosition(new com.amap.api.maps.model.LatLng(
                com.zenrilix.yw.minihorsetravelapp.service.UserLocationService.getInstance().getLat(),
                com.zenrilix.yw.minihorsetravelapp.service.UserLocationService.getInstance().getLon()), 17, 0, 0));
        map.onMarkerClick(bikes.get(0));
        // the tab's own bike popup: a start-up notice may show over it
        assertTrue(AppHost.idleUntil(() -> ScreensSteps.<android.widget.PopupWindow>field(tab, "eBikeInfoPW") != null
                && ScreensSteps.<android.widget.PopupWindow>field(tab, "eBikeInfoPW").isShowing(), 8000));
        // The popup is the tab's private eBikeInfoPW; the start-up notices can cover it, so only
        // isShowing is checked.
        android.widget.PopupWindow info = ScreensSteps.field(tab, "eBikeInfoPW");
        String bikeNo = AppHost.server().bikes.keySet().iterator().next();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(info.getContentView()).toString().contains(bikeNo), 5000));
        // The walking distance is shown as one to three digits with m, so the bike is less than
        // 1000 m away.
        assertTrue(AppHost.texts(info.getContentView()).stream().anyMatch(t -> t.matches("\\d{1,3}m"))); // the walk to it, from here
        // park points: the server's, nearest to the user first, each with its distance from the point asked
        ScreensSteps.click(main, R.id.main_page_tab_park_point);
        assertTrue(AppHost.idleUntil(() -> ScreensSteps.<java.util.List<?>>field(map, "pointMarkerList") != null
                && ScreensSteps.<java.util.List<?>>field(map, "pointMarkerList").size() == AppHost.server().parkPoints.size(), 5000));
        double lat = com.zenrilix.yw.minihorsetravelapp.service.UserLocationService.getInstance().getLat();
        double lon = com.zenrilix.yw.minihorsetravelapp.service.UserLocationService.getInstance().getLon();
        // The server's own nearest-first list; its first point must match the first park-point
        // marker and the distance the tab's data holds for it.
        StandInServer.ParkPoint nearest = AppHost.server().parkPointsNear(lat, lon, 1000).get(0);
        com.amap.api.maps.model.LatLng first = ScreensSteps.<java.util.List<com.amap.api.maps.model.Marker>>field(map, "pointMarkerList").get(0).getPosition();
        assertEquals(nearest.lat, first.latitude, 1e-6);
        assertEquals(nearest.lon, first.longitude, 1e-6);
        // The app's distance must be within 10 m of the server's metres() for the same two points.
        assertEquals(StandInServer.metres(lat, lon, nearest.lat, nearest.lon),
                tab.getGetBicycleBean().getData().getPointList().get(0).getDistance(), 10);
        ScreensSteps.click(main, R.id.main_page_tab_bike);
        // refresh asks the server again (a tap a second after the last automatic request)
        AppHost.idleUntil(() -> false, 1000);
        long asked = AppHost.server().requests.stream().filter("/BikeCoreUse/GetBicyNew"::equals).count();
        ScreensSteps.click(main, R.id.img_flush);
        assertTrue(AppHost.idleUntil(() -> AppHost.server().requests.stream().filter("/BikeCoreUse/GetBicyNew"::equals).count() > asked, 5000));
        // my location: with a fix the map goes back to it, with no prompt to turn location on
        ScreensSteps.click(main, R.id.img_mypoint);
        AppHost.idleUntil(() -> false, 300);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Either no dialog was ever shown or the latest one is closed; with a location fix, no
        // prompt to turn location on may be showing.
        assertTrue(prompt == null || !prompt.isShowing());
    }
    /**
     * Walking route to a tapped bike and a destination search: the route's distance is checked
     * against the straight line, and picking a searched place marks it as the destination and asks
     * for bikes near it.
     */
    @Test
    public void routeToBikeAndDestinationSearch() throws Exception {
        ScreensSteps.loggedIn("13800000003");
        MainPageActivity main = ScreensSteps.main();
        com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager map =
                com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager.getMapManager();
        com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment tab = ScreensSteps.bikesOnMap(main);
        // the map settles on the user's point, then the user taps a bike
        double lat = com.zenrilix.yw.minihorsetravelapp.service.UserLocationService.getInstance().getLat();
        double lon = com.zenrilix.yw.minihorsetravelapp.service.UserLocationService.getInstance().getLon();
        // The camera settles on the user's point first, so the bike tap's route starts from there.
        map.onCameraChangeFinish(new com.amap.api.maps.model.CameraPosition(new com.amap.api.maps.model.LatLng(lat, lon), 17, 0, 0));
        java.util.List<com.amap.api.maps.model.Marker> bikes = ScreensSteps.field(map, "eBikeMarkerList");
        map.onMarkerClick(bikes.get(0));
        // AMap's walking route search (the stand-in's AMap search service) draws the route to the bike
        assertTrue(AppHost.idleUntil(() -> ScreensSteps.field(map, "walkRouteOverlay") != null, 10000));
        com.amap.api.maps.model.LatLng bike = bikes.get(0).getPosition();
        // The route distance must be within 2 m of the straight-line metres to the bike's marker.
        assertEquals(StandInServer.metres(lat, lon, bike.latitude, bike.longitude), ScreensSteps.<Float>field(map, "rideRouteDistance"), 2);
        // destination search from the map's title bar, answered from the places AMap's search holds
        standin.AmapRoutes.places.add(new standin.AmapRoutes.Place("city museum", "museum road 1", lat + 0.005, lon));
        ((android.widget.EditText) main.findViewById(R.id.et_aim_area)).setText("museum");
        Activity search = ScreensSteps.tap(main, R.id.btn_aim_area_search);
        assertTrue(search instanceof com.zenrilix.yw.minihorsetravelapp.activity.TargetAreaSearchActivity);
        // The search page fills poiItems once the search answers.
        assertTrue(AppHost.idleUntil(() -> !((com.zenrilix.yw.minihorsetravelapp.activity.TargetAreaSearchActivity) search).poiItems.isEmpty(), 10000));
        // the user picks the place from the list
        android.support.v7.widget.RecyclerView rows = search.findViewById(R.id.rv_target_positions);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertTrue(ScreensSteps.shows(search, "city museum"));
        rows.findViewById(R.id.ll_target_item).performClick();
        // The search page's result is handed back to main by hand, carrying the chosen place.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // the destination is marked and bikes near it are asked for
        assertTrue(map.getIsDestinationSearch());
        // The destination latitude is lat + 0.005. The ternary turns a missing bike data bean into
        // 0, which fails the check.
        assertEquals(lat + 0.005, tab.getGetBicycleBean() == null ? 0 : ScreensSteps.<Double>field(tab, "endTargetLat"), 1e-6);
        // Choosing a destination asks the server for bikes again.
        assertTrue(ScreensSteps.requested("/BikeCoreUse/GetBicyNew"));
    }
}
