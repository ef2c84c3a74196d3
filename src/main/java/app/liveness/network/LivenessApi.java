/*
 * Retrofit declarations for the verification service: both endpoints post form-encoded fields and
 * return the raw body. verifyPersonal sends its productCode argument under the field name key.
 */
package app.liveness.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LivenessApi {

    @FormUrlEncoded
    @POST("communication/personal/2061")
    Call<ResponseBody> verifyPersonal(
            @Field("key") String productCode,
            @Field("name") String name,
            @Field("idcard") String idcard,
            @Field("imageId") String imageId,
            @Field("membershipkey") String membershipkey
    );

    @FormUrlEncoded
    @POST("checkMembership")
    Call<ResponseBody> checkMembership(@Field("membershipKey") String membershipKey);
}
