package liveness;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.liveness.util.LivenessConfig;
import host.AppHost;
import standin.StandInServer;

/**
 * The app's start-up membership check (MyApp -> LivenessManager -> Retrofit/OkHttp over https)
 * reaches the stand-in liveness service through the JVM's proxy and trust-store settings; the
 * service refuses the app's key, which its back office never registered, and the app keeps no
 * key, secret or product code and logs the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipCheckTest {

    @BeforeClass
    public static void server() {
        // before the application starts, as the README's run does: MyApp checks at its creation
        AppHost.server();
    }

    @Test
    public void startUpCheckOfAnUnregisteredKeyIsRefused() {
        final StandInServer server = AppHost.server();
        assertTrue("refusal handled", AppHost.idleUntil(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.equals("CDPDataApi onFailure 未获取产品信息，请联系服务人员！")), 20000));
        assertTrue(server.requests.contains("/checkMembership"));
        assertTrue(server.liveness.members.isEmpty());
        assertNull(LivenessConfig.apiKey);
        assertNull(LivenessConfig.apiSecret);
        assertNull(LivenessConfig.productOneCode);
        assertNull(LivenessConfig.productTwoCode);
    }
}
