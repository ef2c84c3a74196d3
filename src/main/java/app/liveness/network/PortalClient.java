/*
 * Singleton that builds a Retrofit client for the portal base URL and creates a PortalApi from it.
 * Since PortalApi declares no methods, the effect of getInstance is constructing this client once,
 * on the first call, through the holder class.
 */
package app.liveness.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class PortalClient {
    private PortalClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://www.verify-service.example")
                .build();
        portalApi = retrofit.create(PortalApi.class);
    }

    private static class PortalClientHolder {
        private static final PortalClient instance = new PortalClient();
        private PortalClientHolder() {}
        public static PortalClient getInstance() { return instance; }
    }
    public static PortalClient getInstance() { return PortalClientHolder.getInstance(); }

    private PortalApi portalApi;

}
