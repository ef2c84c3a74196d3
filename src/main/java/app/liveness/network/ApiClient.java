/*
 * Lazily created singleton that sends form-encoded POSTs to the verification API through Retrofit.
 * checkMembership records the key it is given, and verifyPersonal later attaches that stored key,
 * so a membership check must be issued first or the key field is sent as null.
 */
package app.liveness.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Holder idiom: the JVM initializes this nested class, and so the single ApiClient, only on
     * the first getInstance call.
     */
    private static class ApiClientHolder {
        private static final ApiClient instance = new ApiClient();
        private ApiClientHolder() {}
        public static ApiClient getInstance() { return instance; }
    }
    public static ApiClient getInstance() { return ApiClientHolder.getInstance(); }

    private LivenessApi api;

    private String membershipKey;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.verify-service.example")
                .build();
        api = retrofit.create(LivenessApi.class);
    }

    public Call<ResponseBody> verifyPersonal(String productCode, String name, String idcard, String imageId) {
        return api.verifyPersonal(productCode, name, idcard, imageId, membershipKey);
    }

    public Call<ResponseBody> checkMembership(String membershipKey) {
        this.membershipKey = membershipKey;
        return api.checkMembership(membershipKey);
    }
}
