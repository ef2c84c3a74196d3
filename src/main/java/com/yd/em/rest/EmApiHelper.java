/*
 * Wraps the backend HTTP endpoints used by the news, video, category, import-flow and task
 * features. Each public method builds a query string or a parameter map, sends it through the
 * shared EmHttpUtils singleton, parses the JSON reply into pojos, and reports to a caller-supplied
 * listener with a success or failed call. Many requests attach the device description built by
 * getADParam. Reward and completion reports run in two steps: requestTs first fetches a server
 * value, and only when that succeeds is a second request sent with an MD5 token built from
 * channel, user, that value and SIGN_SALT. Channel, user, task and type settings that are not
 * passed in are read from static EmConfig fields at call time.
 */
package com.yd.em.rest;

import android.text.TextUtils;

import com.yd.em.EmConfig;
import com.yd.em.h5.OnRewardListener;
import com.yd.em.http.EmHttpCallbackStringListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.CatManagerPojo;
import com.yd.em.pojo.CatPojo;
import com.yd.em.pojo.FeedPojo;
import com.yd.em.pojo.ImportFlowVo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.pojo.TaskAdPojo;
import com.yd.em.pojo.TaskPojo;
import com.yd.em.util.EmBase64Utils;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.util.EmSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields, so the one instance from getInstance only groups the request methods;
 * callbacks reach their results only through listeners.
 */
public class EmApiHelper {
    /**
     * These values are matched against EmConfig.sdkType in requestReportTaskComplete to choose the
     * completion endpoint; SIMPLE, BS and ZS share one endpoint there.
     */
    public static final int SDK_TYPE_TASK = 0;
    public static final int SDK_TYPE_TASK_SIMPLE = 1;
    public static final int SDK_TYPE_TASK_SIGN_IN = 2;
    public static final int SDK_TYPE_TASK_LUCK = 3;
    public static final int SDK_TYPE_TASK_BS = 4;
    public static final int SDK_TYPE_TASK_ZS = 5;
    public static final int SDK_TYPE_TASK_SINGLE = 13;
    public static final int SDK_TYPE_TASK_SINGLE_ = 14;

    /**
     * Appended after channel, user and server value before hashing in the three report methods, so
     * the value the server uses to check the token must match this one.
     */
    private final static String SIGN_SALT = "YOUR_SIGN_SALT";
    /**
     * Declared volatile so the double-checked read in getInstance cannot see a partly constructed
     * instance published by another thread.
     */
    private static volatile EmApiHelper sInstance;

    /**
     * Builds a new map on every call, so callers may add their own keys or nest it without
     * affecting other requests. deviceType and osType are fixed at 1, and the rest is read from
     * EmDeviceUtil each time.
     */
    private Map<String, Object> getADParam() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceType", 1);
        params.put("osType", 1);
        params.put("osVersion", EmDeviceUtil.getDeviceSystemVersion());
        params.put("vendor", EmDeviceUtil.getDeviceMANUFACTURER());
        params.put("model", EmDeviceUtil.getModel());
        params.put("imei", EmDeviceUtil.getImei());
        params.put("androidId", EmDeviceUtil.getAndroidID());
        // Converts EmDeviceUtil's network code into the server's connectionType. For example, "2"
        // becomes 1, "5" becomes 4 and "1" becomes 100, and any other string becomes 0.
        switch (EmDeviceUtil.getNetworkType()) {
            case "1":
                params.put("connectionType", 100);
                break;
            case "2":
                params.put("connectionType", 1);
                break;
            case "3":
                params.put("connectionType", 2);
                break;
            case "4":
                params.put("connectionType", 3);
                break;
            case "5":
                params.put("connectionType", 4);
                break;
            default:
                params.put("connectionType", 0);
        }

        params.put("ipv4", EmDeviceUtil.getIpAddress());
        params.put("operateType", EmDeviceUtil.getOperators());
        return params;
    }

    /**
     * Uses double-checked locking: the unsynchronized check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static EmApiHelper getInstance() {
        if (sInstance == null) {
            synchronized (EmApiHelper.class) {
                if (sInstance == null) {
                    sInstance = new EmApiHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetches the server value that the report methods fold into their signature. A caller's
     * second request must wait for listener.success, because the token cannot be computed before
     * this reply arrives.
     */
    private void requestTs(String channelId, String userId, OnRewardListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel", channelId);
        params.put("vuid", userId);
        EmHttpUtils.getInstance().doPost("https://api.example/task/getTs", params, new EmHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // With no listener the reply is dropped and nothing is parsed.
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(response)) {
                    listener.failed();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 200 counts as success, and its "data" string is passed on as the
                    // value. Any other code, an empty body or unparsable JSON all end in failed().
                    if (object.optInt("code") == 200) {
                        String ts = object.optString("data");
                        listener.success(ts);
                    } else {
                        listener.failed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.failed();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.failed();
                }
            }
        });
    }

    /**
     * 获取新闻列表数据
     */
    public void getADList(String mLocationId, String ydCatId, int pageIndex, String startKey, int isFristAd, OnRequestNewsListener listener) {
        // Calls the full overload with isVideo false, so this always hits the news feed endpoint.
        getADList(false, mLocationId, ydCatId, pageIndex, startKey, isFristAd, listener);
    }

    /**
     * 获取新闻或视频列表数据
     */
    public void getADList(boolean isVideo, String mLocationId, String ydCatId, int pageIndex, String startKey, int isFristAd, OnRequestNewsListener listener) {
        // The device map is sent as the POST body, while category, paging and location go in the
        // query string.
        Map<String, Object> params = getADParam();
        String baseUrl;
        if (isVideo) {
            baseUrl = "https://api.example/social/getYdVideoFeed";
        } else {
            baseUrl = "https://api.example/social/getYdFeed4";
        }
        // The user id comes from EmConfig.getUserId at call time and is not a parameter.
        EmHttpUtils.getInstance().doPost(baseUrl + "?catId=" + ydCatId + "&pageIndex=" + pageIndex + "&startKey=" +
                startKey + "&isFirst=" + isFristAd + "&mLocationId=" + mLocationId + "&vuid=" + EmConfig.getUserId(), params, new EmHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    listener.failed();
                    return;
                }
                try {
                    List<NewsPojo> newsPojos = new ArrayList<>();
                    JSONObject object = new JSONObject(response);
                    JSONObject baseResponse = object.optJSONObject("baseResponse");
                    // hasNext and isPreload are read from the top level before the status check.
                    // isPreload falls back to 0 when it is absent.
                    boolean hasNext = object.optBoolean("hasNext");
                    int isPreload = object.optInt("isPreload", 0);
                    // When baseResponse is missing or its code is not 200, no feeds are parsed,
                    // but control still reaches listener.success below with an empty list. Callers
                    // must therefore treat an empty FeedPojo as a possible server error.
                    if (baseResponse != null && baseResponse.optInt("code") == 200) {
                        JSONArray jsonArray = object.optJSONArray("feeds");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject feedObject = jsonArray.optJSONObject(i);

                                String type = feedObject.optString("type");//类型
                                String id = feedObject.optString("id");//新闻id
                                int isTop = feedObject.optInt("isTop", 0);
                                int topType = feedObject.optInt("topType", 0);
                                String topImage = feedObject.optString("topImage");
                                int displayStyle = feedObject.optInt("displayStyle");//样式类型
                                //曝光链接
                                List<String> imgShowReportUrlList = new ArrayList<>();
                                JSONArray imgShowReportUrlArray = feedObject.optJSONArray("showReportUrl");
                                if (imgShowReportUrlArray != null) {
                                    // Each exposure entry is turned into text with toString, so
                                    // the list keeps the server's order and length.
                                    for (int index = 0; index < imgShowReportUrlArray.length(); index++)
                                        imgShowReportUrlList.add(imgShowReportUrlArray.get(index).toString());
                                }
                                String detailUrl = feedObject.optString("detailUrl");//新闻详情链接
                                String title = feedObject.optString("title");//新闻 标题
                                String clickReportUrl = feedObject.optString("clickReportUrl");//点击链接
                                String source = feedObject.optString("source");//新闻来源
                                // rowKey falls back to "0" and mediaType to 3 when the field is
                                // missing. Fields read with a plain optInt become 0, and those
                                // read with optString become "".
                                String rowKey = feedObject.optString("rowKey", "0");
                                String feedTime = feedObject.optString("feedTime");//时间
                                String tags = feedObject.optString("tags");//tag标签
                                String sourceAvatar = feedObject.optString("sourceAvatar");//媒体头像
                                String appCode = feedObject.optString("app_code");
                                String ifAdId = feedObject.optString("ifAdId");//广告id
                                int mediaType = feedObject.optInt("mediaType", 3);
                                int duration = feedObject.optInt("duration");

                                // sImages and bigImageUrl keep the server's order. A missing array
                                // leaves an empty list rather than null.
                                List<String> sImage = new ArrayList<>();
                                JSONArray sImageList = feedObject.optJSONArray("sImages");
                                if (sImageList != null) {
                                    for (int j = 0; j < sImageList.length(); j++)
                                        sImage.add((String) sImageList.get(j));
                                }
                                //大图链接
                                List<String> bigImageUrlList = new ArrayList<>();
                                JSONArray bigImageUrlArray = feedObject.optJSONArray("bigImageUrl");
                                if (bigImageUrlArray != null) {
                                    for (int index = 0; index < bigImageUrlArray.length(); index++)
                                        bigImageUrlList.add((String) bigImageUrlArray.get(index));
                                }
                                NewsPojo newsPojo = new NewsPojo(id, type, isTop, topType, topImage, displayStyle, bigImageUrlList, imgShowReportUrlList,
                                        detailUrl, title, clickReportUrl, source, rowKey,
                                        sImage, feedTime, tags, duration, sourceAvatar, appCode, ifAdId, mediaType);
                                newsPojos.add(newsPojo);
                            }
                        }
                    }

                    // Reached both on success and on a rejected baseResponse, so only a JSON parse
                    // error or a transport error leads to failed().
                    FeedPojo feedPojo = new FeedPojo(newsPojos, hasNext, isPreload);
                    listener.success(feedPojo);

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.failed();
                }
            }

            @Override
            public void onError(Exception e) {
                listener.failed();
            }
        });
    }

    /**
     * Reports with an empty newsId and a stayTime of 0.
     */
    public void reportStatistic(String mLocationId, String ydCatId, int eventType) {
        reportStatistic(mLocationId, ydCatId, eventType, "");
    }

    /**
     * Reports with a stayTime of 0.
     */
    public void reportStatistic(String mLocationId, String ydCatId, int eventType, String newsId) {
        reportStatistic(mLocationId, ydCatId, eventType, newsId, 0);
    }

    /**
     * 上报统计事件
     */
    public void reportStatistic(String mLocationId, String ydCatId, int eventType, String newsId, int stayTime) {
        // Sends the event without waiting for a result: both callbacks are empty, so a failed
        // report is neither retried nor surfaced.
        Map<String, Object> params = getADParam();
        // With the short overload the query ends in "&newsId=&stayTime=0", so the server receives
        // an empty news id rather than a missing one.
        EmHttpUtils.getInstance().doPost("https://api.example/social/eventStatistic?catId=" + ydCatId + "&mLocationId=" + mLocationId + "&eventType=" + eventType + "&newsId=" + newsId + "&stayTime=" + stayTime, params, new EmHttpCallbackStringListener() {

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 获取头条分类
     */
    public void getCat(String mLocationId, OnRequestCatListener listener) {
        // Unlike getVideoCat, this sends vuid with the request.
        String url = "https://api.example/social/getYdFeedCatIds?mLocationId=" + mLocationId + "&vuid=" + EmConfig.getUserId();
        EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // Expects a bare JSON array, not an object with a code field, so there is no
                // status check. Any array that parses is delivered as success, even an empty one.
                List<CatPojo> catPojoList = new ArrayList<>();
                if (TextUtils.isEmpty(response)) {
                    listener.failed();
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Keeps the position of the last entry whose isFirst is 1, and 0 if there is
                    // none. For flags [0, 1, 1], index ends at 2.
                    int index = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String ydCatId = jsonObject.optString("ydCatId");
                        String ydCatName = jsonObject.optString("ydCatName");
                        String platform = jsonObject.optString("channel");
                        int isFirst = jsonObject.optInt("isFirst");
                        if (1 == isFirst) {
                            index = i;
                        }
                        catPojoList.add(new CatPojo(ydCatId, ydCatName, platform));
                    }
                    CatManagerPojo catManagerPojo = new CatManagerPojo();
                    catManagerPojo.catPojos = catPojoList;
                    catManagerPojo.index = index;
                    listener.success(catManagerPojo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.failed();
                }
            }

            @Override
            public void onError(Exception e) {
                listener.failed();
            }
        });
    }

    /**
     * Parses the reply the same way as getCat, including the last-isFirst rule for index, but the
     * URL carries only mLocationId.
     */
    public void getVideoCat(String mLocationId, OnRequestCatListener listener) {
        String url = "https://api.example/social/getVideoCat?mLocationId=" + mLocationId;
        EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                List<CatPojo> catPojoList = new ArrayList<>();
                if (TextUtils.isEmpty(response)) {
                    listener.failed();
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int index = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String ydCatId = jsonObject.optString("ydCatId");
                        String ydCatName = jsonObject.optString("ydCatName");
                        String platform = jsonObject.optString("channel");
                        int isFirst = jsonObject.optInt("isFirst");
                        if (1 == isFirst) {
                            index = i;
                        }
                        catPojoList.add(new CatPojo(ydCatId, ydCatName, platform));
                    }
                    CatManagerPojo catManagerPojo = new CatManagerPojo();
                    catManagerPojo.catPojos = catPojoList;
                    catManagerPojo.index = index;
                    listener.success(catManagerPojo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.failed();
                }
            }

            @Override
            public void onError(Exception e) {
                listener.failed();
            }
        });
    }

    /**
     * 获取广告信息
     */
    public void getConfig(String userId, String channelId, String mLocationId, OnRequestAdListener listener) {
        // Sends a JSON body in which the device map is nested under "device_info" instead of being
        // merged with the other keys.
        Map<String, Object> params = new HashMap<>();
        params.put("channel", channelId);
        params.put("vuid",userId);
        params.put("place_id", mLocationId);
        Map<String, Object> mapParam = getADParam();
        params.put("device_info", mapParam);
        EmHttpUtils.getInstance().doPost("https://api.example/single/task/getFeedAd", params, new EmHttpCallbackStringListener() {

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    listener.failed();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("code");
                    if (statusCode == 200) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // If "data" or "ad" is absent, optJSONObject returns null and the call
                        // throws NullPointerException. The catch below handles any Exception, so
                        // that case also ends in failed().
                        String adObject = dataObject.optJSONObject("ad").toString();
                        TaskAdPojo adPojo = new TaskAdPojo().parseData(adObject);
                        listener.success(adPojo);
                    } else {
                        listener.failed();
                    }

                } catch (Exception e) {
                    listener.failed();
                }
            }

            @Override
            public void onError(Exception e) {
                listener.failed();
            }
        });
    }

    /**
     * 请求任务数据
     */
    public void getTask(String userId, String channelId, String mLocationId, String ydCatId, OnRequestTaskListener listener) {
        // The device map is the body, and the task selection goes in the query string.
        Map<String, Object> params = getADParam();
        String url = "https://api.example/task/getFeedTask";
        // newsType 0 uses task/getFeedTask and any other value uses single/task/getFeedTask. Only
        // newsType 1 also appends cost_time and total_num.
        if (EmConfig.newsType != 0) {
            url = "https://api.example/single/task/getFeedTask";
        }

        url += "?channel=" + channelId + "&vuid=" + userId + "&feed_id=" + ydCatId + "&place_id=" + mLocationId;
        if (EmConfig.newsType == 1) {
            url += "&cost_time=" + EmConfig.costTime + "&total_num=" + EmConfig.getTotalNumber(mLocationId);
        }
        EmHttpUtils.getInstance().doPost(url, params, new EmHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    listener.failed();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("code");
                    if (statusCode == 200) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // A 200 reply with no array or an empty one still fails. Only the first
                        // element is read and any others are ignored.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            listener.failed();
                            return;
                        }
                        JSONObject dataObject = jsonArray.getJSONObject(0);
                        String description = dataObject.optString("description");
                        String icon = dataObject.optString("icon");
                        int costTime = dataObject.optInt("cost_time", 0);
                        // A missing or zero cost_time falls back to EmConfig.costTime. For
                        // example, a server value of 15 is kept, while 0 is replaced by the
                        // configured value.
                        if (costTime == 0) {
                            costTime = EmConfig.costTime;
                        }
                        int scrollTime = dataObject.optInt("scroll_time");
                        String completeUrl = dataObject.optString("complete_url");
                        String completedMedia = dataObject.optString("completed_media");
                        String tips = dataObject.optString("tips");
                        int tipType = dataObject.optInt("tip_type");

                        TaskAdPojo taskAdPojo = new TaskAdPojo();
                        // isNull is true for a missing key and for JSON null. In both cases the
                        // task keeps an empty TaskAdPojo rather than null, and the same rule
                        // applies to ad_banner below.
                        if (!dataObject.isNull("ad")) {
                            taskAdPojo.parseData(dataObject.optJSONObject("ad").toString());
                        }

                        TaskAdPojo taskAdAdBanner = new TaskAdPojo();
                        if (!dataObject.isNull("ad_banner")) {
                            taskAdAdBanner.parseData(dataObject.optJSONObject("ad_banner").toString());
                        }

                        TaskPojo taskPojo = new TaskPojo(icon, description, costTime, scrollTime, completeUrl, completedMedia, taskAdPojo, taskAdAdBanner, tips, tipType);
                        listener.success(taskPojo);
                    } else {
                        listener.failed();
                    }

                } catch (JSONException e) {
                    listener.failed();
                }
            }

            @Override
            public void onError(Exception e) {
                listener.failed();
            }
        });
    }

    /**
     * 导流广告上报
     */
    public void reportImportFlow(String channelId, String userId, String mLocationId) {

        // Sends the report without waiting for a result: both callbacks are empty. place_type is
        // always 0, and here the device map goes under "deviceInfo".
        Map<String, Object> params = new HashMap<>();
        params.put("channel", channelId);
        params.put("vuid", userId);
        params.put("place_id", mLocationId);
        params.put("place_type", 0);
        Map<String, Object> mapParam = getADParam();
        params.put("deviceInfo", mapParam);

        EmHttpUtils.getInstance().doPost("https://api.example/flow/click", params, new EmHttpCallbackStringListener() {

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 获取导流广告数据
     */
    public void getImportFlow(String userId, String mLocationId, OnRequestImportFlowListener listener) {
        // The user and location ids go in the query string of a GET request. No device data is
        // sent.
        String url = "https://api.example/task/importTraffics";
        url += "?vuid=" + userId + "&place_id=" + mLocationId;
        EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    listener.failed();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("code");
                    if (statusCode == 200) {
                        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                        // A 200 reply without a "data" object is treated as a failure instead of
                        // producing an empty value.
                        if (jsonObjectData == null) {
                            listener.failed();
                            return;
                        }
                        String appCode = jsonObjectData.optString("app_code");
                        int iconType = jsonObjectData.optInt("icon_type");
                        String iconUrl = jsonObjectData.optString("icon_url");
                        ImportFlowVo vo = new ImportFlowVo(appCode, iconType, iconUrl);
                        listener.success(vo);
                    } else {
                        listener.failed();
                    }

                } catch (JSONException e) {
                    listener.failed();
                }
            }

            @Override
            public void onError(Exception e) {
                listener.failed();
            }
        });
    }

    /**
     * 上报任务奖励
     */
    public void reportReward(String channelId, String userId, TaskPojo taskPojo, OnRewardListener listener) {
        // Sends nothing until requestTs succeeds. If it fails, the outer listener gets failed()
        // and the completion request is never sent.
        requestTs(channelId, userId, new OnRewardListener() {

            @Override
            public void success(String ts) {
                // position is read from shared preferences under this key and defaults to 0 when
                // it is unset.
                int recordLength = EmSPUtil.getInstance().getInt("U2,UWexpoh#DN7", 0);
                // The token is the MD5 of channelId, userId, the server value and SIGN_SALT joined
                // in that order. For channel "c1", user "u9" and value "1700", the hashed text
                // starts with "c1u91700" followed by the salt.
                String sign = EmBase64Utils.md5(channelId + userId + ts + SIGN_SALT, "");
                Map params = new HashMap();
                params.put("position", recordLength);
                params.put("info", getADParam());
                // The task id is taken from EmConfig.taskId, not from the taskPojo argument.
                params.put("task_id", EmConfig.taskId);
                params.put("channel", channelId);
                params.put("vuid", userId);
                params.put("token", sign);

                EmHttpUtils.getInstance().doPost("https://api.example/single/task/feedCompleted", params, new EmHttpCallbackStringListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            listener.failed();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("code");
                            if (statusCode == 200) {
                                // Only the "data" field is passed to the listener, whereas
                                // requestReportTaskComplete passes the whole reply.
                                String data = jsonObject.optString("data");
                                listener.success(data);
                            } else {
                                listener.failed();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.failed();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.failed();
                    }
                });
            }

            @Override
            public void failed() {
                // Carries a failure of the server-value request through to the caller.
                listener.failed();
            }
        });
    }

    /**
     * 上报任务完成事件
     */
    public void requestReportTaskComplete(String taskId, OnRewardListener listener) {
        // Channel and user are read from EmConfig once, so the token and the body use the same
        // values even if EmConfig changes during the first request.
        String channelId = EmConfig.channelId;
        String userId = EmConfig.getUserId();
        requestTs(channelId, userId, new OnRewardListener() {

            @Override
            public void success(String ts) {
                int recordLength = EmSPUtil.getInstance().getInt("U2,UWexpoh#DN7", 0);
                String sign = EmBase64Utils.md5(channelId + userId + ts + SIGN_SALT, "");
                Map params = new HashMap();
                params.put("position", recordLength);
                params.put("info", getADParam());
                params.put("task_id", taskId);
                params.put("channel", channelId);
                params.put("vuid", userId);
                params.put("token", sign);

                String url = "";
                // Chooses the endpoint from EmConfig.sdkType at the moment the server value
                // arrives. For example, 4 maps to checkin/task/completed, and an unlisted value
                // such as 7 falls to the same feedCompleted path as 0.
                switch (EmConfig.sdkType) {
                    case EmApiHelper.SDK_TYPE_TASK:
                        url = "https://api.example/" + "single/task/feedCompleted";
                        break;
                    case EmApiHelper.SDK_TYPE_TASK_SIMPLE:
                    case SDK_TYPE_TASK_BS:
                    case SDK_TYPE_TASK_ZS:
                        url = "https://api.example/" + "checkin/task/completed";
                        break;
                    case EmApiHelper.SDK_TYPE_TASK_SIGN_IN:
                        url = "https://api.example/" + "prize/task/completed";
                        break;
                    case EmApiHelper.SDK_TYPE_TASK_LUCK:
                        url = "https://api.example/" + "smokeprize/task/completed";
                        break;
                    case EmApiHelper.SDK_TYPE_TASK_SINGLE:
                        url = "https://api.example/" + "single/task/completed";
                        break;
                    case EmApiHelper.SDK_TYPE_TASK_SINGLE_:
                        url = "https://api.example/" + "channel/task/completed";
                        break;
                    default:
                        url = "https://api.example/" + "single/task/feedCompleted";
                        break;
                }
                EmHttpUtils.getInstance().doPost(url, params, new EmHttpCallbackStringListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            listener.failed();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("code");
                            if (statusCode == 200) {
                                // Passes the whole response text, not just its data field, so the
                                // caller has to parse it again.
                                listener.success(response);
                            } else {
                                listener.failed();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.failed();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.failed();
                    }
                });
            }

            @Override
            public void failed() {
                listener.failed();
            }
        });
    }

    /**
     * The url must already contain a query string, because the signature is appended with "&" and
     * no "?" is added.
     */
    public void requestReportSingleComplete(String url, OnRewardListener listener) {
        String channelId = EmConfig.channelId;
        String userId = EmConfig.getUserId();
        requestTs(channelId, userId, new OnRewardListener() {

            @Override
            public void success(String ts) {

                String sign = EmBase64Utils.md5(channelId + userId + ts + SIGN_SALT, "");
                // Only characters 16 to 31 of the signature are sent. This relies on md5 returning
                // at least 32 characters, since a shorter string makes substring throw.
                EmHttpUtils.getInstance().doGet(url + "&sign=" + sign.substring(16, 32), new EmHttpCallbackStringListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            listener.failed();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("code");
                            if (statusCode == 200) {
                                listener.success(response);
                            } else {
                                listener.failed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.failed();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.failed();
                    }
                });
            }

            // Forwards a failure of the server-value request, so the GET request is never sent.
            @Override
            public void failed() {
                listener.failed();
            }
        });
    }
}
