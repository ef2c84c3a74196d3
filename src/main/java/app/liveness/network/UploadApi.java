/*
 * Multipart upload endpoint: the app key travels as a URL query parameter, the image as one form
 * part.
 */
package app.liveness.network;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadApi {

    @Multipart
    @POST("img/upload")
    Call<ResponseBody> uploadImage(@Query("appkey") String appkey, @Part MultipartBody.Part image);
}
