/*
 * Singleton that uploads image files as multipart form data to the file service via Retrofit.
 * Callers build the part with createFormPart and pass it with an app key to uploadImage, which
 * sends the key as a query parameter.
 */
package app.liveness.network;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class FileApiClient {
    private static class FileApiClientHolder {
        private static final FileApiClient instance = new FileApiClient();
        private FileApiClientHolder() {}
        public static FileApiClient getInstance() { return instance; }
    }
    public static FileApiClient getInstance() { return FileApiClientHolder.getInstance(); }

    /**
     * Wraps the file's contents in a multipart/form-data body and names the part param; the file
     * name header carries the full absolute path, not just the base name.
     */
    public static MultipartBody.Part createFormPart(String param, File file) {
        RequestBody requestFile =
                RequestBody.create(
                        MultipartBody.FORM,
                        file
                );
        return MultipartBody.Part.createFormData(param, file.getAbsolutePath(), requestFile);
    }

    private UploadApi uploadApi;

    private FileApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://file.verify-service.example")
                .build();
        uploadApi = retrofit.create(UploadApi.class);
    }

    public Call<ResponseBody> uploadImage(String appkey, MultipartBody.Part image) {
        return uploadApi.uploadImage(appkey, image);
    }
}
