package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.AppHost;
import standin.StandInServer;

/** Steps the screens' job tests share: a logged-in user, the main screen, a tap and its next screen. */
final class ScreensSteps {

    private ScreensSteps() {
    }

    /** A user logged in on the server, and the session stored as RegisterActivity stores it after login. */
    static StandInServer.User loggedIn(String phone) {
        StandInServer server = AppHost.server();
        server.newCode(phone);
        StandInServer.User user = server.login(phone, server.codes.get(phone));
        user.realName = "Test User";
        user.idCard = "110101199001011234";
        user.deposit = 99;
        SherfUtils.setUserGuid(user.guid);
        UserManager.Info.setUserSessionKey(user.sessionKey);
        UserManager.Info.setUserName(user.realName);
        UserManager.Info.setUserPhone(user.phone);
        UserManager.Info.setUserNickName(user.nickName);
        UserManager.Info.setIdCardNum(user.idCard);
        UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_LOGIN);
        UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_AUTHENTICATION);
        return user;
    }

    /** The main screen's map tab, once its bikes from the server are marked on the map. */
    static com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment bikesOnMap(MainPageActivity main) {
        com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager map =
                com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager.getMapManager();
        com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment tab = field(main, "useEBikeFragment");
        if (!AppHost.idleUntil(() -> ScreensSteps.<java.util.List<?>>field(map, "eBikeMarkerList") != null
                && tab.getGetBicycleBean() != null && tab.getGetBicycleBean().getData() != null, 8000)) {
            throw new AssertionError("no bikes on the map");
        }
        return tab;
    }

    /** The main screen, as the splash gate starts it, with a GPS fix near the bikes. */
    static MainPageActivity main() throws Exception {
        if (Boolean.getBoolean("screens.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // each test's app has its own files folder; FileProvider keeps the roots it found first
        ScreensSteps.<java.util.Map<?, ?>>field(android.support.v4.content.FileProvider.class, "sCache").clear();
        // the app's request guard outlives a test, and the clock it reads starts again with each test
        app.network.ApiClient.lastRequestUrl = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        MainPageActivity main = (MainPageActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // the first fix comes a moment after the screen's first request for bikes, as a device's does
        // (the app drops a second automatic request within 800 ms)
        if (UserLocationService.getInstance().getLat() == 0) {
            AppHost.idleUntil(() -> false, 1000);
        }
        for (int i = 0; i < 5 && UserLocationService.getInstance().getLat() == 0; i++) {
            AppHost.locate(31.298886, 120.585316);
            AppHost.idleUntil(() -> UserLocationService.getInstance().getLat() != 0, 2000);
        }
        return main;
    }

    /** Taps the view with the id and returns the activity that the tap started. */
    static Activity tap(Activity on, int id) throws Exception {
        click(on, id);
        return AppHost.follow(on, 5000);
    }

    static void click(Activity on, int id) {
        View view = on.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + Integer.toHexString(id) + " on " + on.getClass().getSimpleName());
        }
        view.performClick();
        AppHost.idleUntil(() -> false, 200);
    }

    static boolean requested(String path) {
        return AppHost.idleUntil(() -> AppHost.server().requests.contains(path), 8000);
    }

    static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    static boolean shows(Activity activity, String text) {
        return AppHost.idleUntil(() -> {
            for (String t : texts(activity)) {
                if (t.contains(text)) {
                    return true;
                }
            }
            return false;
        }, 8000);
    }
    /** The app as a newly started process holds it: no start-up notice shown yet. */
    static void freshProcess() throws Exception {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zenrilix.yw.minihorsetravelapp.function.main_map_page
                .pwordermanager.PwOrderManager.class, "pwOrderManager", null);
        // nor the map and the location of a run before it: the first fix asks for the area
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager.class, "mapManager", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(UserLocationService.class, "userLocationService", null);
        SherfUtils.setLongData("sherf_key_area_instruct_notice_time", 0);
        // nor the area (and its price rules) a run before it kept in the app's files
        new java.io.File(com.zenrilix.yw.minihorsetravelapp.app.MyApp.appContext.getFilesDir(), ScreensSteps.<String>field(
                com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils.class, "OBJECT_FILE_NAME")).delete();
    }

    /** Waits for a popup window other than the one before to show. */
    static android.widget.PopupWindow popup(android.widget.PopupWindow before) {
        final android.widget.PopupWindow[] shown = new android.widget.PopupWindow[1];
        AppHost.idleUntil(() -> {
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown[0] != null && shown[0] != before && shown[0].isShowing();
        }, 8000);
        if (shown[0] == null || shown[0] == before) {
            throw new AssertionError("no popup shown");
        }
        System.out.println("popup " + shown[0].getClass().getSimpleName());
        return shown[0];
    }
    /** The first view of the type on the activity's screen. */
    static View find(Activity activity, Class<?> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** The first view of the type under the root. */
    static View find(View root, Class<?> type) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (type.isInstance(view)) {
                return view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    queue.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " under " + root);
    }
    /** Waits for a dialog to show. */
    static android.app.Dialog dialog() {
        if (!AppHost.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 8000)) {
            throw new AssertionError("no dialog shown");
        }
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Lays the activity's window out on a phone-sized screen, as drawing it would. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
    /** Reads a private field of the object (or of the class, for a static one), as a debugger shows it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
    /** The camera the activity started writes a small picture to the path and answers OK. */
    static void photoTaken(Activity on, String path) throws Exception {
        android.content.Intent camera = shadowOf(on).getNextStartedActivityForResult().intent;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(on).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
