/*
 * Client for the /task, /report and completion HTTP endpoints, built on BaseHttpHelper's doPost
 * and shared through one lazily created instance. The request methods post a parameter map (or
 * none, for requestTs) and wrap the reply in an HDHttpCallbackStringListener. That listener checks
 * for an empty body, turns the reply into a task object, JSON or timestamp, and hands the result
 * or an Exception to an OnHttpDataListener. Completion reports are chained: requestTs first
 * fetches a server timestamp, which seeds the token in the completion parameters, and the post
 * then goes to a path chosen by sdkType. requestSdkType also writes the ad video error count and
 * timeout into HDBaseDataStorage.
 */
package com.yd.base.http;

import android.text.TextUtils;

import com.yd.base.base.BaseHttpHelper;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.base.pojo.TaskPoJo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.HDConstant;
import com.yd.base.util.log.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpDataStorage extends BaseHttpHelper {

    public interface OnHttpDataListener<T> {
        void resort(T t);

        void error(Exception e);
    }

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BaseHttpDataStorage instance;

    public static BaseHttpDataStorage getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (BaseHttpDataStorage.class) {
                if (instance == null) {
                    instance = new BaseHttpDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the completion report body. position and device_info are always present, while token,
     * type, task_id, answer_id, index and execute_way are added only when non-empty or non-null,
     * so the short requestCompleteReport overload, which passes null answerId and index, sends
     * neither key.
     */
    private Map<String, Object> getReportCompletedParamMap(int position, String packageName,
                                                           String type, String taskId,
                                                           String answerId, String index,
                                                           Integer executeWay, long ts) {
        // The token is an MD5 over channel, vuid, the timestamp ts and a fixed suffix,
        // concatenated in that order; in the chained requestCompleteReport, ts is the value
        // returned by requestTs, not the device clock.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + ts + "TOKEN_SALT_PLACEHOLDER", "");
        Map<String, Object> map = new HashMap<>(9);
        map.put("position", position);
        JSONObject deviceInfoJsonObject = getDeviceInfoJsonObject(packageName);
        map.put("device_info", deviceInfoJsonObject);
        if (!TextUtils.isEmpty(token))
            map.put("token", token);
        if (!TextUtils.isEmpty(type))
            map.put("type", type);
        if (!TextUtils.isEmpty(taskId))
            map.put("task_id", taskId);
        if (!TextUtils.isEmpty(answerId))
            map.put("answer_id", answerId);
        if (!TextUtils.isEmpty(index))
            map.put("index", index);
        if (null != executeWay)
            map.put("execute_way", executeWay);
        return map;
    }

    /**
     * Shared parser for listeners built by httpCallbackStringListener: a null listener drops the
     * reply, an empty body becomes an error, and otherwise Gson deserializes the whole response as
     * BaseToGsonPoJo<T>; a JsonParseException goes to error instead of resort.
     */
    private <T> void result(String response, OnHttpDataListener<BaseToGsonPoJo<T>> onHttpDataListener, Class<T> tClass) {
        if (null == onHttpDataListener)
            return;
        if (TextUtils.isEmpty(response)) {
            onHttpDataListener.error(new Exception("result data is null"));
            return;
        }
        // A Class alone loses the generic argument to erasure, so this ParameterizedType is what
        // lets Gson build T inside the wrapper.
        Type jsonType = type(BaseToGsonPoJo.class, tClass);
        BaseToGsonPoJo<T> gsonPoJo;
        try {
            gsonPoJo = new Gson().fromJson(response, jsonType);
        } catch (JsonParseException e) {
            onHttpDataListener.error(e);
            return;
        }
        onHttpDataListener.resort(gsonPoJo);
    }

    /**
     * Builds a ParameterizedType at runtime, e.g. type(BaseToGsonPoJo.class, TaskPoJo.class)
     * stands for BaseToGsonPoJo<TaskPoJo>; the owner type is null, which suits a top-level raw
     * class.
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * Supplies the task-version header, reading the domain version from HDBaseDataStorage anew
     * each time this is called.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("task-version", HDBaseDataStorage.getInstance().getDomainVersion());
        return map;
    }

    /**
     * Adapts an OnHttpDataListener to the string callback that doPost takes, routing success
     * through result() and passing transport errors straight through; a null listener makes both
     * paths no-ops.
     */
    public <T> HDHttpCallbackStringListener httpCallbackStringListener(OnHttpDataListener<BaseToGsonPoJo<T>> onHttpDataListener, Class<T> tClass) {
        return new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                result(response, onHttpDataListener, tClass);
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener)
                    onHttpDataListener.error(e);
            }
        };
    }


    /**
     * 上报点击
     */
    public void reportClick(int clickType, int sdkType, int productType, OnHttpDataListener<TaskPoJo> onHttpDataListener) {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("click_type", clickType);
        postMap.put("sdk_type", sdkType);
        postMap.put("product_type", productType);
        // The reply is parsed by TaskPoJo.parseData rather than Gson, and a null parse result is
        // reported as an error instead of being passed to resort.
        doPost("/report/click", postMap, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (null == onHttpDataListener)
                    return;
                if (TextUtils.isEmpty(response)) {
                    onHttpDataListener.error(new Exception("result data is null"));
                    return;
                }
                TaskPoJo taskPoJo = new TaskPoJo().parseData(response);
                if (taskPoJo == null) {
                    onHttpDataListener.error(new Exception("luck draw object is null"));
                    return;
                }
                onHttpDataListener.resort(taskPoJo);
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener)
                    onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 上报任务完成
     */
    public void requestCompleteReport(int position, String packageName, int sdkType, String type,
                                      TaskPoJo taskBean,
                                      OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        // taskBean is dereferenced directly, so it must be non-null; answerId and index go in as
        // null and are therefore left out of the request body.
        requestCompleteReport(position, packageName, sdkType, type, taskBean.taskId,
                null, null, taskBean.getExecuteWay(), onHttpDataListener);
    }

    /**
     * 获取第三方配置，并保存广告视频的错误次数和超时时间
     */
    public void requestSdkType(OnHttpDataListener<String> onHttpDataListener) {
        Map<String, Object> map = new HashMap<>();
        // device_info is added only when the device info object could be built, unlike
        // requestTaskById, which puts it even when null.
        JSONObject jsonObject = getDeviceInfoJsonObject();
        if (jsonObject != null)
            map.put("device_info", jsonObject);
        doPost("/task/thirdConfigure", map, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // An empty reply returns here before the listener is reached, so neither resort
                // nor error fires in that case.
                if (TextUtils.isEmpty(response))
                    return;
                // Parse failures are swallowed by the empty catch, and the raw response string is
                // still handed to resort afterwards whether or not the settings were stored.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // optInt yields 0 when a field is missing or not numeric, so a data object
                        // without error_num stores an error count of 0.
                        int errNum = data.optInt("error_num");
                        int timeout = data.optInt("timeout");
                        LogUtil.printE(errNum + " : " + timeout);
                        HDBaseDataStorage.getInstance().putAdVideoErrorNum(errNum);
                        HDBaseDataStorage.getInstance().putAdVideoTimeout(timeout);
                    }
                } catch (JSONException e) {
                }

                if (null == onHttpDataListener)
                    return;
                onHttpDataListener.resort(response);
            }

            @Override
            public void onError(Exception e) {
                if (null == onHttpDataListener)
                    return;
                onHttpDataListener.error(e);
            }
        });
    }


    public void requestTaskById(String taskId, OnHttpDataListener<TaskPoJo> onHttpDataListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        JSONObject jsonObject = getDeviceInfoJsonObject();
        // device_info is put even when getDeviceInfoJsonObject returns null; HashMap accepts a
        // null value.
        map.put("device_info", jsonObject);
        doPost("/task/taskDetail", map, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (null == onHttpDataListener)
                    return;

                if (TextUtils.isEmpty(response)) {
                    onHttpDataListener.error(new Exception("result data is null"));
                    return;
                }
                TaskPoJo luckDrawBean = new TaskPoJo().parseData(response);
                if (luckDrawBean == null) {
                    onHttpDataListener.error(new Exception("luck draw object is null"));
                    return;
                }
                onHttpDataListener.resort(luckDrawBean);
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener)
                    onHttpDataListener.error(e);
            }
        });
    }

    public void requestTaskClick(int position, String taskId, String source, OnHttpDataListener<String> stringOnHttpDataListener) {


        // Device info here comes from HDBaseDataStorage rather than the inherited helper, and any
        // exception while building it just leaves it out of the body.
        JSONObject jsonObject = null;
        try {
            jsonObject = HDBaseDataStorage.getInstance().getDeviceInfoJsonObject();
        } catch (Exception e) {

        }
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("task_id", taskId);
        postMap.put("sdk_code", source);
        postMap.put("position", position);
        // This endpoint receives the device info under the key deviceInfo, not device_info as the
        // other requests send it.
        if (null != jsonObject)
            postMap.put("deviceInfo", jsonObject);
        doPost("/task/click", postMap, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // The raw response string is passed through unparsed; only emptiness is checked.
                if (stringOnHttpDataListener == null)
                    return;
                if (!TextUtils.isEmpty(response)) {
                    stringOnHttpDataListener.resort(response);
                } else {
                    stringOnHttpDataListener.error(new Exception("response is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != stringOnHttpDataListener)
                    stringOnHttpDataListener.error(e);
            }
        });
    }


    /**
     * 获取时间戳
     */
    public void requestTs(OnHttpDataListener<Long> onHttpDataListener) {
        // No body is posted; the reply is read as JSON with an integer code and the timestamp in
        // data.
        doPost("/task/getTs", null, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // A body that is not valid JSON throws inside the try and is reported through
                // error, as is any exception thrown by resort itself.
                try {
                    if (null == onHttpDataListener)
                        return;
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // Any code other than 200 fails the request, including a missing code, which
                    // optInt reads as 0.
                    if (code != 200) {
                        onHttpDataListener.error(new Exception("code not 200"));
                        return;
                    }
                    // optLong gives 0 if data is absent or not a number.
                    long ts = jsonObject.optLong("data");
                    onHttpDataListener.resort(ts);
                } catch (Exception e) {
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != onHttpDataListener)
                    onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 先获取时间戳，再上报任务完成
     */
    public void requestCompleteReport(int position, String packageName, int sdkType,
                                      String type, String taskId,
                                      String answerId, String index,
                                      Integer executeWay,
                                      OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        // Step one fetches the server timestamp, and only its resort starts the completion post,
        // so a failed timestamp request reaches the caller's error and no report is sent.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                doPost(getReportCompleted(sdkType), getReportCompletedParamMap(position,
                        packageName, type,
                        taskId, answerId, index, executeWay, ts), new HDHttpCallbackStringListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (null == onHttpDataListener)
                            return;

                        if (!TextUtils.isEmpty(response)) {
                            // A non-empty body is parsed by ReportTaskPoJo.parseData, and whatever
                            // that returns is handed to resort.
                            onHttpDataListener.resort(new ReportTaskPoJo().parseData(response));
                        } else {
                            onHttpDataListener.error(new Exception("response is null"));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (null != onHttpDataListener)
                            onHttpDataListener.error(e);
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (null != onHttpDataListener)
                    onHttpDataListener.error(e);
            }
        });
    }

    // 按 sdkType 选择上报完成的接口
    private String getReportCompleted(int sdkType) {
        String completed;
        // For example, SDK_TYPE_TASK_BS shares the second branch and posts to
        // /checkin/task/completed; any sdkType matching none of these constants falls through to
        // /single/task/feedCompleted.
        if (sdkType == HDConstant.SDK_TYPE.SDK_TYPE_TASK) {
            completed = "/task/new/completed";
        } else if (sdkType == HDConstant.SDK_TYPE.SDK_TYPE_TASK_SIMPLE
                || sdkType == HDConstant.SDK_TYPE.SDK_TYPE_TASK_BS
                || sdkType == HDConstant.SDK_TYPE.SDK_TYPE_TASK_ZS) {
            completed = "/checkin/task/completed";
        } else if (sdkType == HDConstant.SDK_TYPE.SDK_TYPE_TASK_SINGLE) {
            completed = "/single/task/completed";
        } else if (sdkType == HDConstant.SDK_TYPE.SDK_TYPE_TASK_SINGLE_) {
            completed = "/channel/task/completed";
        } else if (sdkType == HDConstant.SDK_TYPE.SDK_TYPE_TASK_SIGN_IN) {
            completed = "/prize/task/completed";
        } else if (sdkType == HDConstant.SDK_TYPE.SDK_TYPE_TASK_LUCK) {
            completed = "/smokeprize/task/completed";
        } else {
            completed = "/single/task/feedCompleted";
        }
        return completed;
    }
}
