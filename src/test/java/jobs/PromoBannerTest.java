package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yd.sdk.core.web.JsBridge;
import com.yd.sdk.core.web.WebActivity;
import com.zenrilix.yw.minihorsetravelapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import host.AppHost;
import standin.StandInServer;
import standin.YdRoutes;

/**
 * The promo banner and its ad slot: the main screen's promo banner loads its YD event slot and opens the H5 page on
 * the page URL; a rewarded video the page asks for goes through the mediation to the ad stand-ins
 * and comes back to the page as "no ad"; the page's other bridge calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {

    private static final String PAGE = "http://h5.adserver.example/event/YOUR_EVENT_SLOT_ID/index.html";

    /** The server runs before the app starts, so that the SDK's start-up requests reach it too. */
    @BeforeClass
    public static void serverFirst() {
        AppHost.server();
    }

    @Test
    public void bannerLoadsEventSlotAndPageGetsNoAdForItsRewardedVideo() throws Exception {
        StandInServer server = AppHost.server();
        Activity main = YdSteps.mainScreen();
        View banner = main.findViewById(R.id.img_hzb_ad_cj);
        // the slot's answer reaches PromoBanner on the main thread; then the user taps the banner
        assertTrue(AppHost.idleUntil(() -> server.requests.contains("/material/getinfo") && banner.getVisibility() == View.VISIBLE, 10000));
        banner.performClick();
        Activity page = AppHost.follow(main, 5000);
        assertTrue(page.getIntent().getStringExtra("url").startsWith(PAGE + "?channel="));
        assertTrue(page instanceof WebActivity);

        // The page asks the bridge for a rewarded video, as its script does through YDJSApi.call.
        ShadowWebView web = shadowOf(findWebView(page.getWindow().getDecorView()));
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("");
        String request = JSON.toJSONString(JSONObject.parseObject(
                "{\"req\":\"createRewardVideo\",\"tag\":\"rv1\",\"parm\":{\"mediaId\":\"h5_reward\",\"timeout\":5}}"));
        bridge.call(Base64.getEncoder().encodeToString(request.getBytes(StandardCharsets.UTF_8)));
        assertTrue(AppHost.idleUntil(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith("nativeCallback"), 10000));
        assertTrue(YdRoutes.mediaConfigs.contains("h5_reward"));
        String script = web.getLastEvaluatedJavascript();
        String encoded = script.substring(script.indexOf('"') + 1, script.lastIndexOf('"'));
        JSONObject response = JSON.parseObject(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
        System.out.println("page got " + response);
        assertEquals("createRewardVideo", response.getString("req"));
        assertEquals("rv1", response.getString("tag"));
        assertTrue(response.getString("code") != null && !"0".equals(response.getString("code")));

        // the page's other bridge calls: the user info, showing a video none was made for, a new page, finish
        assertEquals("YOUR_YD_APP_KEY", ask(web, bridge, "{\"req\":\"getUesrInfo\",\"tag\":\"u1\"}").getJSONObject("data").getString("channel"));
        assertEquals("-1", ask(web, bridge, "{\"req\":\"showRewardVideo\",\"tag\":\"s1\"}").getString("code"));
        ask(web, bridge, "{\"req\":\"openNewPage\",\"parm\":{\"url\":\"" + PAGE + "#more\"}}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE + "#more", next.getStringExtra("url"));
        // the new page's own header: after the user follows a link, its close icon closes the page
        Activity more = AppHost.start(next);
        WebView moreWeb = findWebView(more.getWindow().getDecorView());
        shadowOf(moreWeb).pushEntryToHistory(PAGE + "#more");
        shadowOf(moreWeb).pushEntryToHistory(PAGE + "#further");
        // the page starts a download that no installed app can open: the page stays and goes on
        shadowOf(more.getApplication()).checkActivities(true);
        shadowOf(moreWeb).getDownloadListener().onDownloadStart(PAGE + "app.apk", "", "", "application/vnd.android.package-archive", 0);
        assertFalse(more.isFinishing());
        ViewGroup header = (ViewGroup) ((ViewGroup) moreWeb.getParent()).getChildAt(0);
        header.getChildAt(1).performClick();
        assertTrue(more.isFinishing());
        ask(web, bridge, "{\"req\":\"finish\"}");
        assertTrue(page.isFinishing());
    }

    /** A call as the page's script makes it; the bridge's last answer to the page, decoded. */
    private static JSONObject ask(ShadowWebView web, JsBridge bridge, String request) {
        bridge.call(Base64.getEncoder().encodeToString(request.getBytes(StandardCharsets.UTF_8)));
        AppHost.idleUntil(() -> false, 300);
        String script = web.getLastEvaluatedJavascript();
        String encoded = script.substring(script.indexOf('"') + 1, script.lastIndexOf('"'));
        return JSON.parseObject(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
