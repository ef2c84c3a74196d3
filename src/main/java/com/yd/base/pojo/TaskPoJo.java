/*
 * Models one task from a task list: display texts and colors, button styling, completion counts,
 * SDK settings, an ad block and a numeric type. parseData fills the fields from a JSON object,
 * either unwrapped from a 200 envelope or read directly. It then derives type from executeWay and,
 * for execute way 2, also from sdkCode. Objects filled another way, such as by Gson reflection
 * through the @SerializedName keys, get no type until the public setType() is called. On a
 * successful parse, the ad block's videoMedia is replaced by the task's media id.
 */
package com.yd.base.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class TaskPoJo extends BasePoJo<TaskPoJo> implements Serializable {


    //类型，由 executeWay 和 sdkCode 决定
    public int type;
    // 任务悬浮字体颜色
    @SerializedName("color")
    public String textColor;
    //title背景图
    @SerializedName("banner_url")
    public String bannerUrl;
    //icon图标
    @SerializedName("icon")
    public String iconUrl;
    //title图标
    @SerializedName("title_icon")
    public String listIconUrl;
    //任务类型
    @SerializedName("is_icon")
    public int taskType;
    //任务悬浮标题
    @SerializedName("task_tip")
    public String tip;
    // 描述
    public String description;
    //完成按钮内容
    @SerializedName("button_value")
    public String buttonValue;
    // 完成按钮图标
    @SerializedName("button_icon")
    public String buttonUrl;
    //下载按钮色值
    @SerializedName("button_color")
    public String buttonColor;
    //完成按钮按钮色值
    @SerializedName("finish_button_color")
    public String finishButtonColor;
    //完成按钮字体色值
    @SerializedName("finish_button_text_color")
    public String finishButtonTextColor;
    //下载按钮字体色值
    @SerializedName("button_text_color")
    public String buttonTextColor;
    //已完成按钮内容
    @SerializedName("finish_button_value")
    public String finishButtonValue;
    //提示
    @SerializedName("tip")
    public String remind;
    //兑换比例
    @SerializedName("exchange_rate")
    public int exchangeRate;
    //名称
    public String name;
    //任务开始时间
    public long time;
    // 完成任务数 completionNum
    @SerializedName("completion_num")
    public int completionNum;
    //是否签到任务
    @SerializedName("is_sign_in")
    public boolean isSignIn;
    //inner_time
    @SerializedName("inner_time")
    public String innerTime;
    //开启浏览时间
    @SerializedName("cost_time")
    public int costTime;
    //position
    public int position;
    //sdkType
    public int sdkType;
    //key
    public String key;
    //secret
    public String secret;
    //appId
    @SerializedName("app_id")
    public String appId;
    //scheme
    public String scheme;
    //taskId
    @SerializedName("id")
    public String taskId;
    //mediaId
    @SerializedName("media_id")
    public String mediaId;
    //locationId
    @SerializedName("location_id")
    public String locationId;
    //url
    public String url;
    //reward
    public String reward;
    //interval
    public long interval;
    //isDone
    public boolean isDone;
    //maxCompletionNum
    @SerializedName("max_completion_num")
    public int maxCompletionNum;
    //sdkCode
    @SerializedName("sdk_code")
    public String sdkCode;
    //packageName
    @SerializedName("package_name")
    public String packageName;
    //任务提示
    @SerializedName("task_hint")
    public String hint;
    //是否无限任务，1表示无限，0、不是无限
    @SerializedName("infinite")
    public boolean isInfinite;

    //任务是否显示完成数量
    @SerializedName("is_show_completions")
    public boolean isShowCompletions;

    //广告
    @SerializedName("ad")
    public AdPoJo adPoJo;



    public int getExecuteWay() {
        if (executeWay == null) {
            return 0;
        }
        return executeWay;
    }

    /**
     * Boxed so that an absent value can stay null: getExecuteWay then reports 0 and setType leaves
     * type alone. parseData's optInt never leaves it null.
     */
    @SerializedName("execute_way")
    private Integer executeWay;


    private int showCompletions;

    private transient int infinite;


    /**
     * Recomputes type from the current executeWay and sdkCode. Instances populated without
     * parseData need this call, because only parseData sets type, and it does so at its end.
     */
    public void setType() {
        setType(executeWay, sdkCode);
    }

    /**
     * Leaves type unchanged for a null executeWay and for any way or sdk code not listed, so the
     * previous value stays, which is 0 on a new object. For example, executeWay 20 or 21 gives 5,
     * the same as 1, and 9 gives 13.
     */
    private void setType(Integer executeWay, String sdkCode) {
        if (executeWay == null) {
            return;
        }
        switch (executeWay) {
            case 0:
                // 文章、h5 帖子
                this.type = 19;
                break;
            case 1:
                this.type = 5;
                break;
            case 2:
                // 下载 sdkType查看
                switch (sdkCode) {
                    case "toutiao":
                        this.type = 2;
                        break;
                    case "juzhang":
                        this.type = 11;
                        break;
                    case "xianwan":
                        this.type = 3;
                        break;
                    case "midong":
                        this.type = 4;
                        break;
                    case "taoqu":
                    case "taoqu-cpa":
                        this.type = 6;
                        break;
                    case "midong-cpa":
                        this.type = 7;
                        break;
                    case "shanhu":
                        this.type = 20;
                        break;
                    case "kuaishou":
                        this.type = 22;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                this.type = 1;
                break;
            case 4:
                //小说
                this.type = 8;
                break;
            case 5:
                this.type = 9;
                break;
            case 6:
                this.type = 10;
                break;

            case 7:
                this.type = 12;
                break;

            case 9:
                //评论
                this.type = 13;
                break;
            case 15:
                this.type = 14;
                break;

            case 16:
                this.type = 15;
                break;

            case 17:
                this.type = 16;
                break;
            case 18:
                this.type = 17;
                break;
            case 19:
                this.type = 18;
                break;
            case 20:
            case 21:
                this.type = 5;
                break;
            case 22:
                this.type = 21;
                break;
            default:
                break;
        }
    }



    @Override
    public TaskPoJo parseData(String data) {
        try {

            // Falls back to treating the input as the task object itself when it is not a 200
            // envelope with object data.
            JSONObject j = parseDataJsonObject(data);
            if (j == null) {
                j = new JSONObject(data);
            }
            this.costTime = j.optInt("cost_time");
            this.innerTime = j.optString("inner_time");
            this.taskId = j.optString("id");
            this.name = j.optString("name");
            this.description = j.optString("description");
            this.reward = j.optString("reward");
            this.completionNum = j.optInt("completion_num");
            this.maxCompletionNum = j.optInt("max_completion_num");
            // These flags arrive as integers. Only 1 counts as true, so 0, 2 or a missing key
            // gives false; the same rule holds for infinite and is_sign_in below.
            this.isShowCompletions = j.optInt("is_show_completions") == 1;
            // optInt turns a missing or non-numeric execute_way into 0, which setType maps to type
            // 19.
            this.executeWay = j.optInt("execute_way");
            this.locationId = j.optString("location_id");
            this.mediaId = j.optString("media_id");
            this.appId = j.optString("app_id");
            this.secret = j.optString("secret");
            this.url = j.optString("url");
            this.interval = j.optLong("interval");
            this.packageName = j.optString("package_name");
            this.scheme = j.optString("scheme");
            this.bannerUrl = j.optString("banner_url");
            this.time = j.optLong("time");
            this.iconUrl = j.optString("icon");
            this.listIconUrl = j.optString("title_icon");
            this.taskType = j.optInt("is_icon");
            this.sdkCode = j.optString("sdk_code");
            this.isInfinite = j.optInt("infinite") == 1;
            this.hint = j.optString("task_hint");
            this.buttonValue = j.optString("button_value");
            this.buttonUrl = j.optString("button_icon");
            this.finishButtonValue = j.optString("finish_button_value");
            this.isSignIn = j.optInt("is_sign_in")  == 1;
            this.tip = j.optString("tip");
            this.exchangeRate = j.optInt("exchange_rate");
            // Both tip and remind are filled from the tip key.
            this.remind = j.optString("tip");
            //color
            this.textColor = j.optString("color");
            //button_color
            this.buttonColor = j.optString("button_color");
            //finish_button_color
            this.finishButtonColor = j.optString("finish_button_color");
            //button_text_color
            this.buttonTextColor = j.optString("button_text_color");
            //finish_button_text_color
            this.finishButtonTextColor = j.optString("finish_button_text_color");
            // 广告数据
            if (!j.isNull("ad")) {
                // isNull is true for a missing key or JSON null. An ad value that is not an object
                // gives null here, and the resulting exception ends parsing before adPoJo and type
                // are set.
                JSONObject ad = j.optJSONObject("ad");
                this.adPoJo = new AdPoJo().parseData(ad.toString());
            }
            // Ensures adPoJo is non-null so the next line can write to it even when the response
            // had no ad.
            if (null == adPoJo) {
                adPoJo = new AdPoJo();
            }
            // Overrides any video_media taken from the ad object. For example, an ad video_media
            // of a1 with a media_id of m7 leaves videoMedia as m7.
            this.adPoJo.videoMedia = mediaId;

            // Runs last because it reads executeWay and sdkCode assigned above. Any earlier
            // exception skips it and leaves type as it was.
            setType(executeWay, sdkCode);
        } catch (Exception e) {
        }
        return this;
    }
}
