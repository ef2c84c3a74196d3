/*
 * Retrofit endpoint that POSTs a prebuilt body to a per-call URL and emits the raw response as an
 * Observable.
 */
package app.network.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface JsonService {

    @POST
    Observable<ResponseBody> postJson(@Url String path, @Body RequestBody requestBody);

}
