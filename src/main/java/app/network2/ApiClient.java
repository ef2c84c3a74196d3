/*
 * Sends JSON and multipart POST requests through the shared RetrofitClient and reports each
 * outcome to the caller as a JSON string. Each request carries common fields alongside the
 * caller's data: session key, timestamp and its signature, app version, device, OS level, screen
 * and location. A response is first checked for the session-expired return code, which resets the
 * login state. It is then passed to the caller's onNext on the main thread. A failure delivers a
 * fixed error JSON instead, so callers receive results only through onNext.
 */
package app.network2;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.LogUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.api.RetrofitClient;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiClient {

    /**
     * Set once at class load from buildDefaultErrorJson and handed to callers whenever a request
     * fails.
     */
    public static String defaultErrorJson = buildDefaultErrorJson();

    public static void handleResponse(String response) {
        checkSessionExpired(response);
    }

    public static String getDefaultErrorJson() {
        return defaultErrorJson;
    }

    /**
     * Parses the body with fastjson into BaseBean. Only a returnCode equal to
     * Constant.RETURN_CODE_NEGATIVE_HUNDRED triggers Utils.initAccountNoLoginStatus. Unparseable
     * text is logged and otherwise ignored.
     */
    public static void checkSessionExpired(String response){
        try {
            BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
            if (baseBean != null) {
                String returnCode = baseBean.getReturnCode();
                if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(returnCode)) {
                    Utils.initAccountNoLoginStatus();
                }
            }
        } catch (Exception e) {
            LogUtils.LogException(e);
        }
    }

    public static void post(String url, Observer<String> observer, String... params) {
        // Passes showProgress as true, so the progress dialog is also hidden when a response
        // arrives.
        request(true, url, observer, params);
    }

    public static void request(final boolean showProgress, String url, final Observer<String> observer, String... params) {

        // Without a network the dialog is hidden and a toast is shown. The observer receives
        // nothing for this request.
        if (!Utils.isNetworkAvailable()) {
            Utils.hideProgressDialog();
            Utils.ToastUtils(Constant.NOTICE_NO_NET);
            return;
        }

        // The network work runs on the IO scheduler. Every callback, including the caller's
        // observer, runs on the Android main thread.
        RetrofitClient.getInstance().getJsonService()
                .postJson(url, buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Hidden here only when the caller asked for progress; onError hides
                            // it in every case.
                            if (showProgress) {
                                Utils.hideProgressDialog();
                            }
                            // string() reads the whole body. The session check runs before the
                            // caller sees the response, so any login reset has already happened by
                            // then.
                            String response = responseBody.string();
                            handleResponse(response);
                            observer.onNext(response);
                        } catch (Exception e) {
                            Utils.LogException(e);
                            // Routing failures to onError means a parse error, or an exception
                            // from the caller's own onNext, ends with the default error JSON being
                            // passed to the caller.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            Utils.hideProgressDialog();
                            // Failures reach the caller as an ordinary onNext value carrying the
                            // -500 error JSON; the caller's onError is never called.
                            observer.onNext(getDefaultErrorJson());
                            Utils.LogUtils(getDefaultErrorJson());
                        } catch (Exception e1) {
                            Utils.LogException(e1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Params alternate keys and values: ("Phone","123","Code","9") gives
     * {"Phone":"123","Code":"9"} plus the common fields. With an odd count or null, every caller
     * pair is dropped and only the common fields are sent.
     */
    public static RequestBody buildRequestBody(String... params) {
        JSONObject object = new JSONObject();
        try {
            if (params != null && params.length % 2 == 0) {
                for (int i = 0; i < params.length; i+=2) {
                    object.put(params[i],params[i+1]);
                }
            }
            // Common fields are put after the caller's pairs, so a caller key with the same name,
            // such as SessionKey, is overwritten.
            object.put("SessionKey", UserManager.Info.getUserSessionKey());
            String timespan = "" + System.currentTimeMillis() / 1000;
            object.put("mimacxtimeSpan", timespan);
            object.put("mimacxSign", Utils.encodedMD5String(timespan));
            object.put("AppVersion", Utils.getVersionName(MyApp.appContext));
            object.put("DeviceName", "Android_" + Build.MODEL);
            object.put("OSSystemVersion", Build.VERSION.SDK_INT);
            object.put("ScreenResolution", Utils.getSreeenParams());
            String userLocation = UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon();
            object.put("UserLocation", userLocation);
        } catch (Exception ignored) {
        }

        // An exception while filling the object stops any further fields but is ignored, so the
        // body is sent with whatever was added before it. OSSystemVersion is a JSON number here,
        // while the header sends it as a string.
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }


    /**
     * Uploads one file as a multipart form. The form also holds the user phone, the ID card and
     * the same common fields that buildRequestBody puts in JSON, each as a text part.
     */
    public static void uploadFile(String url, final Observer<String> observer, File partFile, String newUserPhone, String userIdCard) {

        if (!Utils.isNetworkAvailable()) {
            Utils.hideProgressDialog();
            Utils.ToastUtils(Constant.NOTICE_NO_NET);
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), partFile);

        builder.addFormDataPart("newUserPhone", newUserPhone);
        builder.addFormDataPart("userIdCard", userIdCard);
        builder.addFormDataPart("SessionKey", UserManager.Info.getUserSessionKey());

        long timespan = System.currentTimeMillis() / 1000;
        String timeSpanText = "" + timespan;
        builder.addFormDataPart("mimacxtimeSpan", timeSpanText);

        try {
            // If MD5 is unavailable, the failure is logged and the form is sent without
            // mimacxSign.
            builder.addFormDataPart("mimacxSign", Utils.encodedMD5String(timeSpanText));
        } catch (NoSuchAlgorithmException e) {
            Utils.LogException(e);
        }

        builder.addFormDataPart("AppVersion", Utils.getVersionName(MyApp.appContext));
        builder.addFormDataPart("DeviceName", "Android_" + Build.MODEL);
        builder.addFormDataPart("OSSystemVersion", "" + Build.VERSION.SDK_INT);
        builder.addFormDataPart("ScreenResolution", Utils.getSreeenParams());
        builder.addFormDataPart("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon());

        builder.addFormDataPart("file", partFile.getName(), requestBody);
        // The form is built only to extract its parts, which MultipartService sends as a @Part
        // list. The file part is the last entry.
        List<MultipartBody.Part> uploadParts = builder.build().parts();
        RetrofitClient.getInstance().getMultipartService()
                .uploadParts(url, uploadParts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Unlike request, the dialog is always hidden here and a null observer
                            // is tolerated.
                            Utils.hideProgressDialog();
                            String response = responseBody.string();
                            handleResponse(response);
                            if (observer != null) {
                                observer.onNext(response);
                            }
                        } catch (Exception e) {
                            Utils.LogException(e);
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            Utils.hideProgressDialog();
                            if (observer != null) {
                                observer.onNext(getDefaultErrorJson());
                            }
                            Utils.LogUtils(getDefaultErrorJson());
                        } catch (Exception e1) {
                            Utils.LogException(e1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    public static String buildDefaultErrorJson() {
        // A fixed body with returnCode "-500" and a network-failure message in returnMsg. It is
        // passed straight to callers and never through checkSessionExpired.
        return "{\"returnCode\":\"-500\",\"returnMsg\":\"网络故障了\"}";
    }
}
