/*
 * Parses one task from JSON into many public fields: ids, texts, counts, ad SDK settings, and an
 * optional nested AdPoJo and RemindPoJo. It then derives type from execute_way and sdk_code.
 * TaskTeamPoJo and HomeBannerPoJo create these from array elements, and parseResultData first
 * unwraps a full response. position and taskTeamPosition are not read from JSON; TaskTeamPoJo
 * fills them after parsing. Any exception stops parsing and returns this with only the fields
 * assigned so far.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.sign.SignInPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class TaskPoJo extends BasePoJo<TaskPoJo> implements Serializable {

    public String taskId;
    public String name;
    public String description;
    public String reward;
    public int completionNum;
    public int maxCompletionNum;
    //    阅读时长
    public int costTime;
    public boolean isShowCompletions;
    private int showCompletions;

    private int executeWay;
    public String locationId;
    public String mediaId;
    public String appId;
    public String secret;
    public String url;


    //    时间间隔
    public long interval;
    public String packageName;
    public String scheme;
    public String bannerUrl;
    public long time;
    //    列表位置
    public int position;
    //    任务栏目  位置
    public int taskTeamPosition;
    //    列表图标
    public String listIconUrl;

    public String iconUrl;

    /**
     * Filled from the is_icon key, not from a type key.
     */
    public int taskType;
    //渠道
    public String sdkCode;
    //持续任务
    public boolean isInfinite;
    public String hint;
    public String buttonValue;
    //签到
    public boolean isSignIn;
    //任务提示
    public String tip;
    public String remind;
    public boolean isDone;
    public String key;
    /**
     * Derived by setType rather than read from JSON. When execute_way has no matching case it
     * keeps its previous value, which is 0 on a new object.
     */
    public int type;
    public int exchangeRate;
    public SignInPoJo signInPoJo;
    public RemindPoJo remindPoJo;
    private int infinite;

    //    广告
    public AdPoJo adPoJo;

    /**
     * Unwraps the response with parseDataJsonObject, then turns it back into text for parseData,
     * which runs the unwrap again and falls back to plain JSON. Exceptions thrown here, before
     * parseData's own catch, are not caught.
     */
    public TaskPoJo parseResultData(String data) {
        JSONObject jsonObject = parseDataJsonObject(data);
        parseData(jsonObject.toString());
        return this;
    }

    @Override
    public TaskPoJo parseData(String data) {
        try {
            TaskPoJo taskPoJo = this;
            JSONObject jsonObject = parseDataJsonObject(data);
            // When the helper yields null, the text is parsed directly as a JSON object, so the
            // same method accepts a wrapped response or a bare task element.
            if (jsonObject == null) {
                jsonObject = new JSONObject(data);
            }
            taskPoJo.taskId = jsonObject.optString("id");
            taskPoJo.name = jsonObject.optString("name");
            taskPoJo.description = jsonObject.optString("description");
            taskPoJo.reward = jsonObject.optString("reward");
            taskPoJo.completionNum = jsonObject.optInt("completion_num");
            taskPoJo.maxCompletionNum = jsonObject.optInt("max_completion_num");
            taskPoJo.costTime = jsonObject.optInt("cost_time");
            // This flag, like infinite and is_sign_in below, is true only for the integer 1; a
            // value of 0 or 2, or a missing key, gives false.
            taskPoJo.isShowCompletions = jsonObject.optInt("is_show_completions") == 1;
            taskPoJo.executeWay = jsonObject.optInt("execute_way");
            taskPoJo.locationId = jsonObject.optString("location_id");
            taskPoJo.mediaId = jsonObject.optString("media_id");
            taskPoJo.appId = jsonObject.optString("app_id");
            taskPoJo.secret = jsonObject.optString("secret");
            taskPoJo.url = jsonObject.optString("url");
            taskPoJo.interval = jsonObject.optLong("interval");
            taskPoJo.packageName = jsonObject.optString("package_name");
            taskPoJo.scheme = jsonObject.optString("scheme");
            taskPoJo.bannerUrl = jsonObject.optString("banner_url");
            taskPoJo.time = jsonObject.optLong("time");
            // The icon key fills iconUrl, while title_icon fills listIconUrl.
            taskPoJo.iconUrl = jsonObject.optString("icon");
            taskPoJo.listIconUrl = jsonObject.optString("title_icon");
            taskPoJo.taskType = jsonObject.optInt("is_icon");
            taskPoJo.sdkCode = jsonObject.optString("sdk_code");
            taskPoJo.isInfinite = jsonObject.optInt("infinite") == 1;
            taskPoJo.hint = jsonObject.optString("task_hint");
            taskPoJo.buttonValue = jsonObject.optString("button_value");
            taskPoJo.isSignIn = jsonObject.optInt("is_sign_in") == 1;
            // remind and tip both receive the same tip string.
            taskPoJo.remind = taskPoJo.tip = jsonObject.optString("tip");
            taskPoJo.exchangeRate = jsonObject.optInt("exchange_rate");

            // isNull is true for a missing key or a JSON null, so the nested AdPoJo is built only
            // when an ad value exists.
            if (!jsonObject.isNull("ad")) {
                JSONObject adObject = jsonObject.optJSONObject("ad");
                taskPoJo.adPoJo = new AdPoJo().parseData(adObject.toString());
            }

            // The same rule applies to the nested remind object, which RemindPoJo parses from its
            // own JSON text.
            if (!jsonObject.isNull("remind")) {
                JSONObject remindObject = jsonObject.optJSONObject("remind");
                taskPoJo.remindPoJo = new RemindPoJo().parseData(remindObject.toString());
            }

            //设置type
            setType(executeWay, sdkCode);

            return taskPoJo;
        } catch (Exception e) {
            return this;
        }
    }

    /**
     * Maps execute_way to a type code, and for execute_way 2 the sdk_code string decides. For
     * example, 2 with "taoqu-cpa" gives 6, and 20 or 21 both give 5, the same as 1. Values with no
     * case, such as 8, and unknown SDK codes leave type as it was.
     */
    private void setType(int executeWay, String sdkCode) {
        switch (executeWay) {
            case 0:
                type = 19;
                break;
            case 1:
                type = 5;
                break;
            case 2:
                // sdk_code comes from optString, which yields an empty string rather than null for
                // a missing key, so this string switch receives a non-null value.
                switch (sdkCode) {
                    case "toutiao":
                        type = 2;
                        break;
                    case "xianwan":
                        type = 3;
                        break;
                    case "midong":
                        type = 4;
                        break;
                    case "juzhang":
                        type = 11;
                        break;
                    case "taoqu":
                    case "taoqu-cpa":
                        type = 6;
                        break;
                    case "midong-cpa":
                        type = 7;
                        break;
                    case "shanhu":
                        type = 20;
                        break;
                }
                break;
            case 3:
                type = 1;
                break;
            case 4:
                type = 8;
                break;
            case 5:
                type = 9;
                break;
            case 6:
                type = 10;
                break;
            case 7:
                type = 12;
                break;
            case 9:
                type = 13;
                break;
            case 15:
                type = 14;
                break;
            case 16:
                type = 15;
                break;
            case 17:
                type = 16;
                break;
            case 18:
                type = 17;
                break;
            case 19:
                type = 18;
                break;
            case 20:
            case 21:
                type = 5;
                break;
        }
    }
}
