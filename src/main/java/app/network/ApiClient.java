/*
 * Builds POST requests with xUtils and hands each raw response string to an RxJava Observer. Every
 * send path fills a RequestParams with the caller's key/value pairs plus a common set of fields:
 * seconds timestamp, random number, derived signature, app version, device, screen and location.
 * It then wraps doPost in an Observable that runs on the io scheduler and reports on the Android
 * main thread. doPost checks connectivity, posts, and resets login state on the not-logged-in
 * return code. It turns offline and error cases into a fixed JSON body, so observers get a string
 * instead of onError. Static fields are shared by all callers: the last path and time, used to
 * drop quick repeats, and the parameter log buffer.
 */
package app.network;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient  {

    /**
     * Used only as a prefix for the repeat-request log line in postJsonRequest.
     */
    public static String logTag = ""; //log标记

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    public static volatile ApiClient instance;

    /**
     * Starting at -10 keeps the current time minus this far above 500 ms, so the first
     * postJsonRequest always passes the repeat check.
     */
    public static long lastRequestTime = -10;  //避免重复请求
    public static String lastRequestUrl = "";
    /**
     * Created lazily and cleared by setMultipartParams, so appendParamLog needs that method to
     * have run first, otherwise this is still null.
     */
    public static StringBuilder paramLog; //访问参数的log

    /**
     * For example ("a","1") appends "a" in quotes followed by " 1  , ".
     */
    public static void appendParamLog(String k, String v) {
        paramLog.append("\"" + k + "\"");
        paramLog.append(" " + v + "  , ");
    }

    //基于双重校验的单例模式
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {  //同步代码块
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static void setJsonParams(RequestParams params, String... keyvalues) {
        params.setCacheMaxAge(0L);
        params.setConnectTimeout(20000);
        params.setReadTimeout(45000);
        // A null or odd-length list only logs and leaves the body unset. With ("a","1","b","2")
        // the loop puts a→1 at i=0 and b→2 at i=2.
        if (keyvalues == null || keyvalues.length % 2 != 0) {
            Utils.LogUtils("参数数目有误！");
        } else {
            JSONObject jsonObj = new JSONObject();
            try {
                for (int i = 0; i < keyvalues.length; i += 2) {
                    jsonObj.put(keyvalues[i], keyvalues[i + 1]);
                }
                // Added after the caller's pairs, so a caller key named SessionKey is overwritten
                // by the stored session key.
                jsonObj.put("SessionKey", UserManager.Info.getUserSessionKey());
                // Seconds, not milliseconds: 12345678 ms becomes "12345". The same string feeds
                // jdoeSign, timestamp and the secretKey input.
                String md5TimeSpan = System.currentTimeMillis()/1000+"";

                int randomNum = Utils.getRandomNum();

                jsonObj.put("jdoetimeSpan", md5TimeSpan);
                jsonObj.put("jdoeSign", Utils.encodedMD5String(md5TimeSpan));
                jsonObj.put("timestamp", md5TimeSpan);
                jsonObj.put("timestamp", md5TimeSpan);
                jsonObj.put("randomNum", randomNum);
                // String concatenation, e.g. "12345" and 42 give "1234542" before hashing.
                jsonObj.put("secretKey", Utils.encodedMD5StringRandomNum(md5TimeSpan+randomNum));
                jsonObj.put("AppVersion", Utils.getVersionName(MyApp.appContext));
                jsonObj.put("DeviceName", "Android_"+Build.MODEL);
                jsonObj.put("OSSystemVersion", Build.VERSION.SDK_INT);
                jsonObj.put("ScreenResolution", Utils.getSreeenParams());
                jsonObj.put("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon());
                // The body is set only after every field is added; an exception on any earlier
                // line skips both calls and leaves no JSON body.
                params.setAsJsonContent(true);
                params.setBodyContent(jsonObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setMultipartParams(RequestParams params, String... keyvalues) {
        try {
            if (paramLog == null) {
                paramLog = new StringBuilder();
            }else {
                paramLog.setLength(0);
            }
            params.setAsJsonContent(true);
            params.setCacheMaxAge(0L);
            params.setConnectTimeout(20000);
            params.setReadTimeout(45000);
            List formParts = new ArrayList<>();
            // Unlike setJsonParams, a null or odd list still sends a body that holds only the
            // common fields.
            if (keyvalues == null || keyvalues.length % 2 != 0) {
                Utils.LogUtils("参数数目有误！");
            } else {
                for (int i = 0; i < keyvalues.length; i += 2) {
                    formParts.add(new KeyValue(keyvalues[i], keyvalues[i + 1]));
                    appendParamLog(keyvalues[i],keyvalues[i + 1]);
                }
            }

           String md5TimeSpan = System.currentTimeMillis()/1000+"";

                int randomNum = Utils.getRandomNum();


                formParts.add(new KeyValue("timestamp", md5TimeSpan));
                appendParamLog("timestamp", md5TimeSpan);
                formParts.add(new KeyValue("randomNum", randomNum));
                appendParamLog("randomNum", randomNum+"");
                formParts.add(new KeyValue("secretKey", Utils.encodedMD5StringRandomNum(md5TimeSpan+randomNum)));
                appendParamLog("secretKey", Utils.encodedMD5StringRandomNum(md5TimeSpan+randomNum));
                formParts.add(new KeyValue("AppVersion", Utils.getVersionName(MyApp.appContext)));
                appendParamLog("AppVersion", Utils.getVersionName(MyApp.appContext));
                formParts.add(new KeyValue("DeviceName", "Android_"+Build.MODEL));
                appendParamLog("DeviceName", "Android_"+Build.MODEL);
                formParts.add(new KeyValue("OSSystemVersion", Build.VERSION.SDK_INT));
                appendParamLog("OSSystemVersion", Build.VERSION.SDK_INT+"");
                formParts.add(new KeyValue("ScreenResolution", Utils.getSreeenParams()));
                appendParamLog("ScreenResolution", Utils.getSreeenParams());
                formParts.add(new KeyValue("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon()));
                appendParamLog("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon());


            params.setRequestBody(new MultipartBody(formParts, "UTF-8"));
            Utils.LogUtils("JavaParams: " + paramLog.toString());

        } catch (Exception e) {
            // On any exception the request may go out without a body.
            Utils.LogException(e);
        }
    }


    /**
     * Sends the pairs as a JSON POST; doPost starts on an io thread and the callback runs on the
     * main thread.
     */
    public void postJsonRequest(final String requestPath, Observer<String> callback, String... keyvalues) {
        //避免重复请求
        if (TextUtils.equals(requestPath, lastRequestUrl) && System.currentTimeMillis() - lastRequestTime <= 500) {
            // Reached when the same path repeats within 500 ms of the last accepted call. After
            // one at t=1000, a repeat at t=1400 lands here and the callback gets nothing, while
            // one at t=1501 passes. Dropped calls leave lastRequestTime as it was.
            Utils.hideProgressDialog();
            Utils.LogUtils(ApiClient.logTag + " 500ms 内 重复请求 " + lastRequestUrl);
            return;
        }
        // Recorded before the body is built, so a call whose body setup fails still counts for the
        // repeat check.
        lastRequestTime = System.currentTimeMillis();
        lastRequestUrl = requestPath;
        final RequestParams params = new RequestParams(requestPath); //api中定义的th uri
        setJsonParams(params, keyvalues);

        // Nothing is sent until subscribe below; subscribeOn moves the doPost call onto the io
        // scheduler.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                doPost(subscriber, params);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Same flow as postJsonRequest but with a multipart body and no 500 ms repeat check.
     */
    public void postFormRequest(final String requestPath, Observer<String> callback, String... formParams) {
        try {
            final RequestParams params = new RequestParams(requestPath); //api中定义的th uri
            setMultipartParams(params, formParams);

            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    doPost(subscriber, params);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } catch (Exception e) {

            Utils.LogException(e);
        }
    }

    /**
     * Delivers mockResponse's fixed string through the same schedulers without touching the
     * network.
     */
    public void mockRequest(final String url, Observer<String> callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                mockResponse(subscriber, url);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    // network thread ------------------

    public Callback.Cancelable doPost(final Subscriber subscriber, final RequestParams params) {
        // With no network, emits the same body onError uses and completes at once; every caller
        // here ignores the null return.
        if (!Utils.isNetworkAvailable(MyApp.appContext)) {
            subscriber.onNext("{\"returnCode\":\"-500\",\"returnMsg\":\"请求服务器出错\"}");
            subscriber.onCompleted();
            return null;
        }
        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String ret) {
                // The text is parsed only to read returnCode; observers receive the unparsed
                // string either way.
                BaseBean baseBn = JSON.parseObject(ret, BaseBean.class);
                if (baseBn != null && Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(baseBn.getReturnCode())) {
                    //账户未登陆！
                    Utils.initAccountNoLoginStatus();
                }
                subscriber.onNext(ret);
                Utils.LogUtils(" json: " + ret);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Writes the full trace into a string for the log, hides the progress dialog and
                // substitutes the fixed error body; completion is left to onFinished.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw, true);
                ex.printStackTrace(pw);
                Utils.LogUtils("post Error: " + sw.toString());
                Utils.hideProgressDialog();
                subscriber.onNext("{\"returnCode\":\"-500\",\"returnMsg\":\"请求服务器出错\"}");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Completes the stream once the post ends; the offline branch above completes on
                // its own.
                subscriber.onCompleted();
            }
        });
        Utils.LogUtils("post params: " + params.toString());
        return cancelable;
    }

    /**
     * Ignores url, emits the same body every time and never calls onCompleted.
     */
    public void mockResponse(Subscriber subscriber, String url) {
        subscriber.onNext("{\"returnCode\":\"0\",\"returnMsg\":\"jdoe\"}");
    }

    /**
     * Uploads two files, both under the part name "file", plus the pairs and common fields, with a
     * 120 s read timeout. Unlike setMultipartParams it also adds jdoetimeSpan and jdoeSign, and it
     * has no repeat check.
     */
    public void uploadFiles(final String requestPath, String pathUrl1, String pathUrl2, Observer<String> callback, String... keyvalues) {
        try {
            final RequestParams params = new RequestParams(requestPath); //api中定义的th uri
            // 设置json方式提交参数
            params.setAsJsonContent(true);
            params.setCacheMaxAge(0L);
            params.setConnectTimeout(20000);
            params.setReadTimeout(120000);
            List formParts = new ArrayList<>();
            formParts.add(new KeyValue("file", new File(pathUrl1)));
            formParts.add(new KeyValue("file", new File(pathUrl2)));
            Utils.LogUtils("pathUrl1 : " + pathUrl1);
            Utils.LogUtils("pathUrl2 : " + pathUrl2);
            // A null or odd list is logged and skipped, but the files and common fields are still
            // sent.
            if (keyvalues == null || keyvalues.length % 2 != 0) {
                Utils.LogUtils("参数数目有误！");
            } else {
                for (int i = 0; i < keyvalues.length; i += 2) {
                    formParts.add(new KeyValue(keyvalues[i], keyvalues[i + 1]));
                    Utils.LogUtils(keyvalues[i] + " : " + keyvalues[i + 1]);
                }
            }

            String md5TimeSpan = System.currentTimeMillis()/1000+"";

            int randomNum = Utils.getRandomNum();
            formParts.add(new KeyValue("jdoetimeSpan", md5TimeSpan));
            formParts.add(new KeyValue("jdoeSign", Utils.encodedMD5String(md5TimeSpan)));

            formParts.add(new KeyValue("timestamp", md5TimeSpan));
            formParts.add(new KeyValue("randomNum", randomNum));
            formParts.add(new KeyValue("secretKey", Utils.encodedMD5StringRandomNum(md5TimeSpan+randomNum)));

            formParts.add(new KeyValue("AppVersion", Utils.getVersionName(MyApp.appContext)));
            formParts.add(new KeyValue("DeviceName", "Android_"+Build.MODEL));
            formParts.add(new KeyValue("OSSystemVersion", Build.VERSION.SDK_INT));
            formParts.add(new KeyValue("ScreenResolution", Utils.getSreeenParams()));
            formParts.add(new KeyValue("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon()));
            params.setRequestBody(new MultipartBody(formParts, "UTF-8"));
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    doPost(subscriber, params);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } catch (Exception e) {
            // An exception here means the callback is never subscribed, so it receives nothing.
            Utils.LogException(e);
        }
    }
}
