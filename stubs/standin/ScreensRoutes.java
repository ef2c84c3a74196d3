/*
 * Stand-in for the bike service's endpoints behind the app's screens (notices, activities, settings,
 * service centre, messages) that Routes.java does not answer. Part of the stand-in server; the
 * shapes are those the app's beans parse. What a back-office would set (a newer app version, a
 * notice, an activity) is kept in the public fields.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.StandInServer.Bike;
import standin.StandInServer.Bill;
import standin.StandInServer.Ride;
import standin.StandInServer.User;

import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

public final class ScreensRoutes {

    /** The newest app version and whether updating is forced (forthSwitch 1). */
    public static String version = "1.0";
    public static int forced;
    /** The text notice shown at start ("" for none) and the picture activity's page ("" for none). */
    public static String notice = "";
    public static String pictureActivityUrl = "";
    /** The activities of the activities list. */
    public static final JSONArray activities = new JSONArray();
    /** The map's top banner (GUID, ActivityUrl, PictureUrl, Title, HighlightTitle; no GUID: none). */
    public static final JSONObject topBanner = new JSONObject();
    /** Whether the area shows the splash ad (adShow). */
    public static boolean adShow;
    /** The partner app's ad on the map (getAd; both "" for none). */
    public static String partnerAdImage = "";
    public static String partnerAdUrl = "";
    /** What the share page sends to WeChat (Url, Title, Content, Img; empty: no share content). */
    public static final JSONObject share = new JSONObject();

    private ScreensRoutes() {
    }

    /** A finished, unpaid ride of the user on a bike near the area, as a return leaves it. */
    public static Bill unpaidBill(StandInServer s, User u, int minutes) {
        Bike bike = s.bikes.isEmpty() ? new Bike("800999", 0, 31.3, 120.58) : s.bikes.values().iterator().next();
        Bill bill = new Bill(new Ride(bike, System.currentTimeMillis() - minutes * 60000L), minutes,
                2.0 + Math.max(0, (minutes - 1) / 30), 0);
        u.bills.add(0, bill);
        return bill;
    }

    static void register(final StandInServer s) {
        s.route("/BatteryCar/GetVersion", call -> ok(obj("Version", version, "AlertMessage", "new version " + version,
                "forthSwitch", forced, "DownloadUrl", "http://api.bikeapp.example/app.apk")));
        // an APK file's download: a few bytes stand in for the package
        s.route("/app.apk", call -> "APK " + call.host);
        s.route("/Wallet/Notice", call -> ok(obj("Notice", notice)));
        s.route("/Wallet/PopupActivityWindowForApp", call -> ok(obj("GUID", "pic-1", "ActivityUrl", pictureActivityUrl,
                "PopupPictureUrl", pictureActivityUrl.isEmpty() ? "" : "http://api.bikeapp.example/pic.png")));
        s.route("/BatteryCar/FenXiang", call -> share.isEmpty() ? reply("-1", "no share content")
                : reply("1", "ok").fluentPut("Data", share));
        s.route("/Wallet/AdvertisingActivityWindowForApp", call -> ok(topBanner));
        // the partner app's ad host: status 1 with an ad, 0 without
        s.route("/wap/api/getAd", call -> partnerAdImage.isEmpty() || partnerAdUrl.isEmpty()
                ? obj("status", 0, "error_code", "0", "message", "no ad")
                : obj("status", 1, "ad_img", partnerAdImage, "ad_url", partnerAdUrl, "error_code", "0", "message", "ok"));
        s.route("/BatteryCar/CleanRegistID", call -> reply("0", "push registration cleared"));
        s.route("/Wallet/PopupActivityListForApp", call -> reply("0", "ok").fluentPut("Data", activities));
    }
}
