/*
 * Retrofit multipart POST endpoint that sends a list of prebuilt form parts to a per-call URL and
 * emits the raw response body.
 */
package app.network.api;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface MultipartService {
    @Multipart
    @POST
    Observable<ResponseBody> uploadParts(@Url String baseUrl, @Part List<MultipartBody.Part> parts);

}
