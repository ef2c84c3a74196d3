package liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.liveness.util.LivenessConfig;
import host.AppHost;
import standin.LivenessRoutes;
import standin.StandInServer;

/**
 * The app's start-up membership check (MyApp -> LivenessManager -> Retrofit/OkHttp over https)
 * reaches the stand-in liveness service through the JVM's proxy and trust-store settings, and the
 * key, secret and product codes the service handed out are what the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipCheckTest {

    @BeforeClass
    public static void server() {
        // before the application starts, as the README's run does: MyApp checks at its creation
        AppHost.server();
    }

    @Test
    public void startUpCheckTakesKeyAndProductsFromService() {
        final StandInServer server = AppHost.server();
        assertTrue("membership checked", AppHost.idleUntil(() -> LivenessConfig.productTwoCode != null, 20000));
        LivenessRoutes.Member member = server.liveness.members.get("YOUR_CDP_APP_KEY");
        assertEquals(member.apiKey, LivenessConfig.apiKey);
        assertEquals(member.apiSecret, LivenessConfig.apiSecret);
        assertEquals(member.productOne.get(2061), LivenessConfig.productOneCode);
        assertEquals(member.productTwo.get(2061), LivenessConfig.productTwoCode);
        assertEquals(member.productOne.get(1985), LivenessConfig.product1985Code);
    }
}
