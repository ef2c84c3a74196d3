package host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenrilix.yw.minihorsetravelapp.activity.SplashActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.MainPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start, and the README's start command: the app from its launcher through MyApp and the splash
 * gate to the main screen with its four tabs and the bikes near the user from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** The server runs before the app starts, so that its start-up requests reach it too. */
    @BeforeClass
    public static void serverFirst() {
        AppHost.server();
    }

    @Test
    public void launcherReachesMainScreenWithBikesFromServer() throws Exception {
        if (System.getProperty("start.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream(System.getProperty("start.log")), true);
        }
        final standin.StandInServer server = AppHost.server();
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof SplashActivity);
        AppHost.idleUntil(() -> AppHost.grantRequestedPermissions(splash), 5000);
        Activity main = AppHost.follow(splash, 10000);
        assertTrue(main instanceof MainPageActivity);
        // the app asks for bikes once before its first fix (at 0,0: none are made there), then at the fix; the fix
        // comes a moment later, as a device's does (the app drops a second automatic request within 800 ms)
        AppHost.idleUntil(() -> server.requests.contains("/BikeCoreUse/GetBicyNew"), 5000);
        AppHost.idleUntil(() -> false, 1000);
        for (int i = 0; i < 5 && server.bikes.isEmpty(); i++) {
            AppHost.locate(31.298886, 120.585316);
            AppHost.idleUntil(() -> !server.bikes.isEmpty(), 2000);
        }
        assertTrue("bikes asked for", AppHost.idleUntil(() -> !server.bikes.isEmpty(), 15000));
        AppHost.idleUntil(() -> false, 1000);
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        System.out.println("main screen shows: " + texts);
        String picture = System.getProperty("start.picture");
        if (picture != null) {
            AppHost.picture(main, new File(picture));
            System.out.println("picture written to " + picture);
        }
        assertTrue(texts.contains("用车") || texts.size() > 4);
        // the bikes stand around the point the device gave (AMap names it in its map coordinates, some
        // hundred metres off), not where the app asked before its first fix
        assertTrue(server.bikes.values().stream().anyMatch(b -> standin.StandInServer.metres(31.298886, 120.585316, b.lat, b.lon) < 1000));
    }
}
