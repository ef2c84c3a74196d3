/*
 * Sends the app's HTTP requests and hands each reply to an android.os.Handler as a Message, with
 * arg1 set to the request type and obj set to the reply JSON as a string. Most posts go through
 * postRequest on xUtils. It drops a repeat of the same type within 300 ms and turns a transport
 * error into a fixed returnCode -500 reply. The image uploads build multipart bodies and pass them
 * to it. Vehicle queries use postGetBicy, which has its own 800 ms throttle and puts a markTag in
 * the message data, and one upload goes through Retrofit and RxJava instead. The throttles live in
 * static fields shared by all callers, so they act across screens rather than per caller.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;

import app.network.api.RetrofitClient;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetUtils {

    /**
     * Path of the last upLoadImage(String) call; together with lastClickTime it drops a second
     * upload of the same path within 100 ms.
     */
    private static String lastPathUrl = "";
    /**
     * Time in ms of the last upLoadImage(String) attempt that got past its network and path
     * checks, whether or not the post then went out.
     */
    private static long lastClickTime;
    /**
     * Time in ms when postGetBicy last posted; a non-multi call within 800 ms of it is dropped.
     * Multi requests also stamp it, so they hold back a single request that follows.
     */
    private static long lastBicycleRequestTime;
    /**
     * Type of the last request postRequest sent, public and shared by all callers. A repeat of
     * this type within 300 ms of lastRequestTime is dropped, while a different type passes the
     * filter and takes its place.
     */
    public static int lastType = -10000;
    /**
     * Time in ms when postRequest last sent a request; it is set together with lastType, before
     * the post is issued.
     */
    public static long lastRequestTime = -10;


    /**
     * Single vehicle request with isMultiRequest false, so it is subject to the network check and
     * the 800 ms throttle.
     */
    public static Callback.Cancelable postGetBicy(final Handler handler, RequestParams params, final int type, final String markTag) {
        return postGetBicy(handler, params, type, markTag, false);
    }

    /**
     * Posts params through xUtils and delivers the reply to handler with arg1 = type. It returns
     * null and sends no message when offline (after a toast and hiding the progress dialog) or
     * when the same type was sent within 300 ms. For example, type 5 sent at t = 1000 ms and again
     * at 1250 is dropped (250 ≤ 300), but at 1301 it goes out. Callers must allow for the null
     * Cancelable.
     */
    public static Callback.Cancelable postRequest(final Handler handler, RequestParams params, final int type) {


        if (!Utils.isNetworkAvailable(MyApp.appContext)) {

            Utils.ToastUtils(Constant.NOTICE_NO_INTERNET);
            Utils.hideProgressDialog();
            return null;
        }


        //过滤300ms内同一类型的重复请求
        if (lastType == type && System.currentTimeMillis() - lastRequestTime <= 300L) {
            Utils.LogUtils("300ms 内 重复请求");
            return null;
        }

        // Recorded before the post is issued, so a request that later fails still blocks a repeat
        // of its type for 300 ms.
        lastType = type;
        lastRequestTime = System.currentTimeMillis();

        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                // A returnCode equal to RETURN_CODE_NEGATIVE_HUNDRED resets the app to its
                // not-logged-in state, but the reply is still forwarded to the handler below.
                BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                //账号未登录，初始化登陆界面
                if (baseBean != null && Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(baseBean.getReturnCode())) {
                    Utils.initAccountNoLoginStatus();
                }

                // The message is handled on the handler's own thread; obj is the raw JSON string,
                // left for the handler to parse.
                Message message = handler.obtainMessage();
                message.arg1 = type;
                message.obj = json;
                handler.sendMessage(message);


                // Replies of types 0 and 7 are still forwarded but are not logged.
                if (type != 0 && type != 7) {
                    Utils.LogUtils("type  " + type + "  json: " + json);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


                // The full stack trace is captured into a string so it can be written through
                // Utils.LogUtils.
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw, true));
                String str = sw.toString();
                Utils.LogUtils(type + " post Error: " + str);

                //模拟请求数据  请求失败
                Message message = handler.obtainMessage();
                // A failure reaches the handler by the same path as a success: the same arg1, with
                // obj set to a fixed JSON carrying returnCode -500, so one parse path covers both.
                message.arg1 = type;
                message.obj = "{\"returnCode\":\"-500\",\"returnMsg\":\"请求出错了\"}";
                handler.sendMessage(message);
                Utils.LogUtils("type  " + type + "  json: {\"returnCode\":\"-500\",\"returnMsg\":\"请求出错了\"}");

            }

            // A cancelled request sends no message, so the handler never hears of it.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

        // This runs right after the post is queued, not after the reply arrives.
        Utils.LogUtils(" post params: " + params.toString());

        return cancelable;
    }


    /**
     * The X8 access-key step, answered in place as ApiClient.mockRequest does: the handler gets an
     * XEBean reply whose returnMsg is the access key, with arg1 = what and arg2 = the request that
     * waits for it.
     */
    public static void postX8(Handler handler, String accessKey, int what, int tag) {
        JSONObject reply = new JSONObject();
        reply.put("returnCode", Constant.RETURN_CODE_ZERO);
        reply.put("returnMsg", accessKey);
        Message message = handler.obtainMessage();
        message.arg1 = what;
        message.arg2 = tag;
        message.obj = reply.toJSONString();
        handler.sendMessage(message);
    }

    /**
     * Posts the share request with the user's session key and forwards the reply with arg1 = type.
     * It has no repeat filter, and when offline it only toasts and returns without sending a
     * message.
     */
    public static void postShare(final Handler handler, final int type) {

        if (!Utils.isNetworkAvailable(MyApp.appContext)) {
            Utils.ToastUtils(Constant.NOTICE_NO_INTERNET);
            Utils.hideProgressDialog();
            return;
        }


        RequestParams params = new RequestParams(URLUtils.URL_FENXIANG);
        Utils.setUrlParams(params,
                new String[]{"SessionKey", UserManager.Info.getUserSessionKey()});
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Message message = handler.obtainMessage();
                message.arg1 = type;
                message.obj = json;
                handler.sendMessage(message);
                Utils.LogUtils("json: " + json);


            }

            // Errors become the same -500 JSON as in postRequest, but the stack trace is not
            // logged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Utils.LogUtils("postShare: fail");
                //模拟请求数据  请求失败
                Message message = handler.obtainMessage();
                message.arg1 = type;
                message.obj = "{\"returnCode\":\"-500\",\"returnMsg\":\"请求出错了\"}";
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

        Utils.LogUtils(" post params: " + params.toString());


    }


    /**
     * Uploads file to url as multipart form data through Retrofit and RxJava. The reply, or a -500
     * JSON on any failure, reaches handler with arg1 = TYPE_URL_UPLOADIMG. When offline it only
     * hides the dialog and toasts, sending no message. It does not pass through postRequest, so
     * the 300 ms type filter does not apply here.
     */
    public static void upLoadFailReturnPhoto(String url, File file, final Handler handler) {
        try {
            if (!Utils.isNetworkAvailable()) {
                Utils.hideProgressDialog();
                Utils.ToastUtils(Constant.NOTICE_NO_NET);
            } else {


                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("SessionKey", UserManager.Info.getUserSessionKey());
                // Seconds since the epoch as a string, e.g. 12345678 ms gives "12345". This one
                // reading is sent as mimacxtimeSpan and, through Utils.encodedMD5String, as
                // mimacxSign, so the two fields match.
                String time = System.currentTimeMillis() / 1000 + "";
                builder.addFormDataPart("mimacxtimeSpan", time);
                builder.addFormDataPart("mimacxSign", Utils.encodedMD5String(time));

                builder.addFormDataPart("AppVersion", Utils.getVersionName(MyApp.appContext));
                builder.addFormDataPart("DeviceName", "Android_" + Build.MODEL);
                builder.addFormDataPart("OSSystemVersion", Build.VERSION.SDK_INT + "");

                builder.addFormDataPart("ScreenResolution", Utils.getSreeenParams());
                // Latitude and longitude joined by a comma, read from UserLocationService at call
                // time.
                builder.addFormDataPart("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon());


                builder.addFormDataPart("file", file.getName(), requestFile);
                List<MultipartBody.Part> parts = builder.build().parts();

                // Network work runs on the io scheduler and callbacks run on the main thread, so
                // hideProgressDialog and the handler message are issued from the main thread.
                RetrofitClient.getInstance().getMultipartService().uploadParts(url, parts)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    Utils.hideProgressDialog();
                                    // string() reads the whole body; if reading throws, the
                                    // handler gets the -500 JSON instead.
                                    String json = responseBody.string();
                                    Message message = handler.obtainMessage();
                                    message.arg1 = Constant.TYPE_URL_UPLOADIMG;
                                    message.obj = json;
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                    Utils.LogException(e);
                                    //模拟请求数据  请求失败
                                    Message message = handler.obtainMessage();
                                    message.arg1 = Constant.TYPE_URL_UPLOADIMG;
                                    message.obj = "{\"returnCode\":\"-500\",\"returnMsg\":\"请求出错了\"}";
                                    handler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                try {
                                    Utils.hideProgressDialog();
                                    //模拟请求数据  请求失败
                                    Message message = handler.obtainMessage();
                                    message.arg1 = Constant.TYPE_URL_UPLOADIMG;
                                    message.obj = "{\"returnCode\":\"-500\",\"returnMsg\":\"请求出错了\"}";
                                    handler.sendMessage(message);
                                    Utils.LogUtils("{\"returnCode\":\"-500\",\"returnMsg\":\"请求出错了\"}");
                                } catch (Exception ex) {

                                    Utils.LogException(ex);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }

        } catch (Exception e) {
            // Reached when building the parts throws; the -500 message is then sent synchronously,
            // before this method returns.
            Utils.hideProgressDialog();
            //模拟请求数据  请求失败
            Message message = handler.obtainMessage();
            message.arg1 = Constant.TYPE_URL_UPLOADIMG;
            message.obj = "{\"returnCode\":\"-500\",\"returnMsg\":\"请求出错了\"}";
            handler.sendMessage(message);
            Utils.LogException(e);
        }
    }


    /**
     * Sends the ID card photo, the new phone number and the ID number as an xUtils multipart body
     * through postRequest. The reply therefore arrives with arg1 = TYPE_URL_UPLOADIMG and shares
     * that type's 300 ms filter with the other image uploads. An exception while building the body
     * is only logged, and the handler then gets no message.
     */
    public static void upLoadIdCardImage(File file, Handler handler, String newUserPhone, String idCardNumber) {

        if (!Utils.isNetworkAvailable(MyApp.appContext)) {
            Utils.ToastUtils(Constant.NOTICE_NO_INTERNET);
            Utils.hideProgressDialog();
            return;
        }


        try {

            RequestParams params = new RequestParams(URLUtils.URL_CHANGEPHONEBYIDCARD);
            params.setHeader("Content-Type", "multipart/form-data");
            List<KeyValue> list = new ArrayList<>();
            list.add(new KeyValue("file", file));
            list.add(new KeyValue("newUserPhone", newUserPhone));
            list.add(new KeyValue("userIdCard", idCardNumber));
            list.add(new KeyValue("SessionKey", UserManager.Info.getUserSessionKey()));
            String time = System.currentTimeMillis() / 1000 + "";
            list.add(new KeyValue("mimacxtimeSpan", time));
            list.add(new KeyValue("mimacxSign", Utils.encodedMD5String(time)));

            list.add(new KeyValue("AppVersion", Utils.getVersionName(MyApp.appContext)));
            list.add(new KeyValue("DeviceName", "Android_" + Build.MODEL));
            // OSSystemVersion is passed as an int here, while the Retrofit upload sends it as a
            // string.
            list.add(new KeyValue("OSSystemVersion", Build.VERSION.SDK_INT));
            list.add(new KeyValue("ScreenResolution", Utils.getSreeenParams()));
            list.add(new KeyValue("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon()));


            params.setRequestBody(new org.xutils.http.body.MultipartBody(list, "UTF-8"));

            NetUtils.postRequest(handler, params, Constant.TYPE_URL_UPLOADIMG);
        } catch (Exception e) {
            Utils.LogUtils("ecception: " + e.toString());
        }

    }


    /**
     * Uploads the image at pathUrl through postRequest. Besides postRequest's 300 ms type filter,
     * a repeat of the same path within 100 ms of the last call is dropped here. For example, path
     * a at t = 0 and again at t = 60 returns at once, while a different path passes this check.
     */
    public static void upLoadImage(String pathUrl, Handler handler) {

        if (!Utils.isNetworkAvailable(MyApp.appContext)) {
            Utils.ToastUtils(Constant.NOTICE_NO_INTERNET);
            Utils.hideProgressDialog();
            return;
        }


        if (lastPathUrl.equals(pathUrl)) {
            if (System.currentTimeMillis() - lastClickTime < 100L) {
                Utils.LogUtils(" 连续上传图片 无效操作 lastPathUrl " + lastPathUrl + " , pathUrl " + pathUrl);
                return;
            }
        }


        try {

            RequestParams params = new RequestParams(URLUtils.URL_FILEUPLOADAPP);
            params.setAsJsonContent(true);
            List<KeyValue> list = new ArrayList<>();
            list.add(new KeyValue("file", new File(pathUrl)));
            list.add(new KeyValue("SessionKey", UserManager.Info.getUserSessionKey()));
            String time = System.currentTimeMillis() / 1000 + "";
            list.add(new KeyValue("mimacxtimeSpan", time));
            list.add(new KeyValue("mimacxSign", Utils.encodedMD5String(time)));

            list.add(new KeyValue("AppVersion", Utils.getVersionName(MyApp.appContext)));
            list.add(new KeyValue("DeviceName", "Android_" + Build.MODEL));
            list.add(new KeyValue("OSSystemVersion", Build.VERSION.SDK_INT));
            list.add(new KeyValue("ScreenResolution", Utils.getSreeenParams()));
            list.add(new KeyValue("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon()));


            params.setRequestBody(new org.xutils.http.body.MultipartBody(list, "UTF-8"));

            NetUtils.postRequest(handler, params, Constant.TYPE_URL_UPLOADIMG);
        } catch (Exception e) {
            Utils.LogUtils("ecception: " + e.toString());
        }

        // Stamped after every attempt that got past the checks above, including one that
        // postRequest dropped or one whose body failed to build.
        lastClickTime = System.currentTimeMillis();
        lastPathUrl = pathUrl;
    }

    /**
     * Uploads the file at filePath with only the session key, timestamp and sign, leaving out the
     * device fields the other uploads add, and reports through postRequest under
     * TYPE_URL_UPLOADIMG.
     */
    public static void upLoadPointIamge(String filePath, final Handler handler) {

        try {

            if (!Utils.isNetworkAvailable(MyApp.appContext)) {
                Utils.ToastUtils(Constant.NOTICE_NO_INTERNET);
                Utils.hideProgressDialog();
                return;
            }

            RequestParams params = new RequestParams(URLUtils.URL_UPLOADPICTURES);
            //上传文件
            params.setAsJsonContent(true);
            List<KeyValue> list = new ArrayList<>();
            list.add(new KeyValue("SessionKey", UserManager.Info.getUserSessionKey()));
            String time = System.currentTimeMillis() / 1000 + "";
            list.add(new KeyValue("mimacxtimeSpan", time));
            list.add(new KeyValue("mimacxSign", Utils.encodedMD5String(time)));
            list.add(new KeyValue("file", new File(filePath)));
            params.setRequestBody(new org.xutils.http.body.MultipartBody(list, "UTF-8"));
            NetUtils.postRequest(handler, params, Constant.TYPE_URL_UPLOADIMG);
        } catch (Exception e) {
            Utils.LogUtils("ecception: " + e.toString());
        }

    }


    /**
     * Posts a vehicle query and sends the reply with arg1 = type and markTag in the message data
     * under TAG_GETBICY_SINGLE, so the handler can tell which request answered. With
     * isMultiRequest true, the network check and the 800 ms throttle are skipped, so several
     * queries can go out together. When offline it returns null without the toast that postRequest
     * shows.
     */
    public static Callback.Cancelable postGetBicy(final Handler handler, RequestParams params, final int type, final String markTag, boolean isMultiRequest) {


        if (!isMultiRequest) {

            if (!Utils.isNetworkAvailable(MyApp.appContext)) {

                Utils.hideProgressDialog();
                return null;
            }

            //过滤800ms内的重复请求
            if (System.currentTimeMillis() - lastBicycleRequestTime <= 800L) {
                // Example: a single request at t = 2000 ms, after one posted at 1500, is dropped
                // (500 ≤ 800); at 2301 it is posted.
                Utils.LogUtils(" 800ms 内 重复请求获取车辆 ");
                return null;
            }

        }


        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Message message = handler.obtainMessage();
                message.arg1 = type;
                Bundle bundle = new Bundle();
                bundle.putString(Constant.TAG_GETBICY_SINGLE, markTag);
                message.setData(bundle);
                message.obj = json;
                handler.sendMessage(message);
                Utils.LogUtils(markTag + " json: " + json);


            }

            // Errors are only logged; no -500 message is sent, so the handler hears nothing from a
            // failed vehicle query.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Utils.LogUtils(" post Error: " + ex.toString());
            }

            // Reached when the caller cancels the returned Cancelable; it only writes a log line
            // and sends no message.
            @Override
            public void onCancelled(CancelledException cex) {
                Utils.LogUtils(" 取消成功： " + markTag);

            }

            @Override
            public void onFinished() {

            }
        });

        Utils.LogUtils("  postGetbicycle params:  " + params.toString());
        // Stamped for multi requests too, and after the post is queued rather than when its reply
        // arrives.
        lastBicycleRequestTime = System.currentTimeMillis();

        return cancelable;
    }


    /**
     * Same upload as upLoadImage(String), but for a File already in hand and without the 100 ms
     * same-path check; postRequest's 300 ms filter still applies.
     */
    public static void upLoadImage(File file, Handler handler) {

        if (!Utils.isNetworkAvailable(MyApp.appContext)) {
            Utils.ToastUtils(Constant.NOTICE_NO_INTERNET);
            Utils.hideProgressDialog();
            return;
        }


        try {

            RequestParams params = new RequestParams(URLUtils.URL_FILEUPLOADAPP);
            params.setAsJsonContent(true);
            List<KeyValue> list = new ArrayList<>();
            list.add(new KeyValue("file", file));
            list.add(new KeyValue("SessionKey", UserManager.Info.getUserSessionKey()));
            String time = System.currentTimeMillis() / 1000 + "";
            list.add(new KeyValue("mimacxtimeSpan", time));
            list.add(new KeyValue("mimacxSign", Utils.encodedMD5String(time)));

            list.add(new KeyValue("AppVersion", Utils.getVersionName(MyApp.appContext)));
            list.add(new KeyValue("DeviceName", "Android_" + Build.MODEL));
            list.add(new KeyValue("OSSystemVersion", Build.VERSION.SDK_INT));
            list.add(new KeyValue("ScreenResolution", Utils.getSreeenParams()));
            list.add(new KeyValue("UserLocation", UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon()));


            params.setRequestBody(new org.xutils.http.body.MultipartBody(list, "UTF-8"));

            NetUtils.postRequest(handler, params, Constant.TYPE_URL_UPLOADIMG);
        } catch (Exception e) {
            Utils.LogUtils("ecception: " + e.toString());
        }
    }


}
