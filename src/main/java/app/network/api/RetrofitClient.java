/*
 * Builds one shared Retrofit instance on an OkHttp client with two interceptors. The first adds
 * timestamp, signature, app, device and location headers to every request; the second logs
 * traffic. getInstance creates the instance lazily on first use. The service getters create
 * Retrofit proxies from it for the JSON and multipart endpoints.
 */
package app.network.api;

import android.os.Build;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    public Retrofit retrofit;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed client
     * to other threads.
     */
    public static volatile RetrofitClient instance;

    public RetrofitClient(){
        initClient();
    }

    public static RetrofitClient getInstance() {
        if(instance==null){
           synchronized (RetrofitClient.class){
               if(instance==null){
                   instance = new RetrofitClient();
               }
           }
        }
        return instance;
    }

    public JsonService getJsonService() {
        // Each call creates a new service proxy from the shared Retrofit. The @Url argument either
        // replaces the base URL or is resolved against it.
        return retrofit.create(JsonService.class);
    }

    public MultipartService getMultipartService() {
        return retrofit.create(MultipartService.class);
    }

    public final void initClient() {

        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();

        // Interceptors run in the order added, so the logging interceptor sees and sends the
        // request that already carries the added headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Seconds since the epoch. The same text is sent as mimacxtimeSpan and
                        // passed to Utils.encodedMD5String for mimacxSign, so both headers come
                        // from one value.
                        long timespan = System.currentTimeMillis() / 1000;
                        String timeSpanText = timespan + "";
                        Request request = chain.request();
                        Request.Builder builder = null;
                        try {
                            builder = request.newBuilder()
                                    .addHeader("mimacxtimeSpan", timeSpanText)
                                    .addHeader("mimacxSign", Utils.encodedMD5String(timeSpanText))
                                    .addHeader("AppVersion", Utils.getVersionName(MyApp.appContext))
                                    .addHeader("DeviceName", "Android_" + Build.MODEL)
                                    .addHeader("OSSystemVersion", Build.VERSION.SDK_INT + "")
                                    .addHeader("ScreenResolution", Utils.getSreeenParams())
                                    .addHeader("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        Request build = builder.build();
                        return chain.proceed(build);
                    }
                })
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        // Scalars is registered before Gson because Retrofit uses the first converter factory that
        // accepts a type. As a result, String and primitive bodies are handled as plain text.
        retrofit = new Retrofit.Builder()
                .baseUrl(URLUtils.RETROFIT_BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

}
