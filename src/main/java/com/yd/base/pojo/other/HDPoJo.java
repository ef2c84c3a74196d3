/*
 * Parses the main activity payload: currency settings, sign-in, timed reward, grouped tasks, exit
 * and icon tasks, ad slots, third-party analytics config and assets, with each child built by its
 * own class's parseData. After filling the fields it pushes several display settings into
 * HDDataStorage, then saves an edited copy of the raw payload through HDSPUtil with reward and
 * timer fields reset. getTaskDetailPoJos later flattens the parsed groups into one row list.
 * Everything runs in one try block, so a failure at any step skips all later steps.
 */
package com.yd.base.pojo.other;

import android.text.TextUtils;

import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.sign.SignInPoJo;
import com.yd.base.util.HDSPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HDPoJo extends BasePoJo<HDPoJo> implements Serializable {
    /**
     * 货币
     */
    public String currency;
    /**
     * 货币地址
     */
    public String currencyUrl;
    /**
     * 货币兑换比例
     */
    public int exchangeRate;
    /**
     * 货币默认兑换比例
     */
    public int rate;
    /**
     * 公告
     */
    public String announcement;
    /**
     * 帮助地址
     */
    public String helpUrl;

    /**
     * 签到
     */
    public SignInPoJo signInPoJo;
    /**
     * 时间奖励
     */
    public TimeRewardPoJo timeRewardPoJo;
    /**
     * 任务的数据
     */
    public List<TaskTeamPoJo> taskTeamPoJos = new ArrayList<>();
    /**
     * 退出的任务数据
     */
    public List<TaskPoJo> exitTaskPoJos;
    /**
     * 图标的数据
     */
    public List<TaskPoJo> iconTaskPoJos;
    /**
     * 发放奖励
     */
    public boolean giveReward;
    /**
     * 百度
     */
    public ThirdPoJo thirdBaiDuPoJo;
    /**
     * 类型
     */
    public int type;
    /**
     * 资产
     */
    public AssetPoJo assetPoJo;
    /**
     * 广告
     */
    public AdPoJo adPoJo;
    /**
     * 插屏版位
     */
    public String interstitialMedia;
    /**
     * 显示关闭视频
     */
    public boolean showVideoClose;
    /**
     * 视频关闭时间
     */
    public int videoCloseTime;
    /**
     * 弹窗时间
     */
    public int dialogTime;
    /**
     * 是否关闭红包弹窗
     */
    public boolean isCloseRedPackageDialog;
    /**
     * 跳转类型
     */
    public int jumpType;
    /**
     * 登陆key
     */
    public String loginKey;
    /**
     * 解释
     */
    public String explain;
    /**
     * 任务标题
     */
    public String title;

    /**
     * Builds display rows: for each group, a header row holding the group, then one row for each
     * appTaskPoJo entry and one for each tasks entry, in that order. Two groups, the first with 1
     * app task and 2 tasks and the second with only 1 task, give 1+1+2 plus 1+1, so six rows. It
     * returns null only if taskTeamPoJos was set to null.
     */
    public List<TaskDetailPoJo> getTaskDetailPoJos() {
        if (taskTeamPoJos == null) {
            return null;
        }
        List<TaskDetailPoJo> detailPoJos = new ArrayList<>();
        for (int i = 0; i < taskTeamPoJos.size(); i++) {
            TaskDetailPoJo taskDetailPoJo = new TaskDetailPoJo();
            TaskTeamPoJo taskTeamPoJo = taskTeamPoJos.get(i);
            taskDetailPoJo.taskTitle = taskTeamPoJo;
            detailPoJos.add(taskDetailPoJo);

            List<TaskPoJo> appTaskPoJo = taskTeamPoJo.appTaskPoJo;
            List<TaskPoJo> task = taskTeamPoJo.tasks;
            if (appTaskPoJo != null) {
                for (int m = 0; m < appTaskPoJo.size(); m++) {
                    TaskDetailPoJo taskDetailPoJo1 = new TaskDetailPoJo();
                    taskDetailPoJo1.iconTask = appTaskPoJo.get(m);
                    detailPoJos.add(taskDetailPoJo1);
                }
            }
            if (task != null) {
                for (int m = 0; m < task.size(); m++) {
                    TaskDetailPoJo taskDetailPoJo1 = new TaskDetailPoJo();
                    taskDetailPoJo1.task = task.get(m);
                    detailPoJos.add(taskDetailPoJo1);
                }
            }
        }
        return detailPoJos;
    }

    @Override
    public HDPoJo parseData(String data) {
        try {
            // Both null and empty text return null before any field is touched.
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            JSONObject jsonObject = parseDataJsonObject(data);
            currency = jsonObject.optString("currency");
            currencyUrl = jsonObject.optString("currency_url");
            exchangeRate = jsonObject.optInt("exchange_rate");
            rate = jsonObject.optInt("rate");
            announcement = jsonObject.optString("announcement");
            helpUrl = jsonObject.optString("help_h5");
            interstitialMedia = jsonObject.optString("task_media");
            type = jsonObject.optInt("type");
            giveReward = jsonObject.optBoolean("give_reward");
            dialogTime = jsonObject.optInt("dialog_time");
            // Only the value 1 turns these flags on; 0, 2 or a missing key leave them false.
            showVideoClose = jsonObject.optInt("show_video_close") == 1;
            // The raw value is multiplied by 1000, so 5 becomes 5000.
            videoCloseTime = jsonObject.optInt("video_close_time") * 1000;
            jumpType = jsonObject.optInt("jump_type");
            loginKey = jsonObject.optString("login_key");
            isCloseRedPackageDialog = jsonObject.optInt("close_dialog") == 1;
            explain = jsonObject.optString("explain");

            //资产
            if (!jsonObject.isNull("asset")) {
                JSONObject assetObject = jsonObject.optJSONObject("asset");
                // AssetPoJo.parseData can return null, leaving assetPoJo null even when the key is
                // present.
                assetPoJo = new AssetPoJo().parseData(assetObject.toString());
            }

            //任务数据
            if (!jsonObject.isNull("data")) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws on a non-object element, which ends parsing here and
                    // skips every later section and the storage writes.
                    JSONObject object = jsonArray.getJSONObject(i);
                    TaskTeamPoJo taskTeamPoJo = new TaskTeamPoJo();
                    // position records the group's index in the array and is set before the group
                    // parses its own data.
                    taskTeamPoJo.position = i;
                    taskTeamPoJo.parseData(object.toString());
                    // Groups are appended, not replaced, so parsing twice into one instance lists
                    // every group twice.
                    taskTeamPoJos.add(taskTeamPoJo);
                }
            }
            //签到
            if (!jsonObject.isNull("check_in")) {
                JSONObject checkInObject = jsonObject.optJSONObject("check_in");
                signInPoJo = new SignInPoJo().parseData(checkInObject.toString());
                // When give_reward is true, the sign-in object's checkInAuto is forced to false
                // after it parses, overriding any value its parseData set.
                if (giveReward) {
                    signInPoJo.checkInAuto = false;
                }
            }

            //时间奖励
            if (!jsonObject.isNull("time_reward")) {
                JSONObject timeRewardObject = jsonObject.optJSONObject("time_reward");
                timeRewardPoJo = new TimeRewardPoJo().parseData(timeRewardObject.toString());
            }
            //广告
            if (!jsonObject.isNull("ad")) {
                JSONObject adObject = jsonObject.optJSONObject("ad");
                // The ad object is read key by key rather than through AdPoJo.parseData.
                // exit_native_media maps to nativeMedia, exit_native_template_media to
                // nativeTemplateMedia1, exchange_native_media to nativeMedia1, and
                // exchange_native_template_media to nativeTemplateMedia.
                adPoJo = new AdPoJo();
                adPoJo.nativeMedia = adObject.optString("exit_native_media");
                adPoJo.nativeTemplateMedia1 = adObject.optString("exit_native_template_media");
                adPoJo.insertMedia = adObject.optString("exit_insert_media");
                adPoJo.nativeMedia1 = adObject.optString("exchange_native_media");
                adPoJo.nativeTemplateMedia = adObject.optString("exchange_native_template_media");
                adPoJo.iconMedia = adObject.optString("icon_media");
            }
            //退出任务
            if (!jsonObject.isNull("exit")) {
                exitTaskPoJos = new ArrayList<>();
                JSONArray detailArray = jsonObject.optJSONArray("exit");
                for (int index = 0; index < detailArray.length(); index++) {
                    JSONObject itemObject = detailArray.optJSONObject(index);
                    exitTaskPoJos.add(new TaskPoJo().parseData(itemObject.toString()));
                }
            }
            //第三方
            if (!jsonObject.isNull("third")) {
                JSONObject itemObject = jsonObject.optJSONObject("third");
                // Only the analyse_bai_du entry inside third is read; any other entries are
                // ignored.
                if (!itemObject.isNull("analyse_bai_du")) {
                    JSONObject baiduObject = itemObject.optJSONObject("analyse_bai_du");
                    thirdBaiDuPoJo = new ThirdPoJo().parseData(baiduObject.toString());
                }
            }
            //icon数据
            if (!jsonObject.isNull("icon")) {
                iconTaskPoJos = new ArrayList<>();
                JSONArray detailArray = jsonObject.optJSONArray("icon");
                int length = detailArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject itemObject = detailArray.optJSONObject(index);
                    iconTaskPoJos.add(new TaskPoJo().parseData(itemObject.toString()));
                }
            }


            // These writes run only when every section above parsed without throwing. They happen
            // before the snapshot below, so a failure there still leaves them written.
            HDDataStorage.getInstance().putCloseRedPackageDialog(isCloseRedPackageDialog);
            HDDataStorage.getInstance().putEnabledClose(showVideoClose);
            HDDataStorage.getInstance().putVideoCloseTime(videoCloseTime);
            HDDataStorage.getInstance().putCurrency(currency);
            HDDataStorage.getInstance().putCurrencyUrl(currencyUrl);
            HDDataStorage.getInstance().putExchangeRate(exchangeRate);


            // The snapshot restarts from the raw text, and its data object, which holds the keys
            // read above, is edited in place before saving.
            JSONObject sharedJsonObject = new JSONObject(data);
            // putOpt returns the object it changed, so the chain sets give_reward to false on data
            // and then check_in_auto to false on its check_in object. A missing data or check_in
            // object throws here and skips the save.
            sharedJsonObject.optJSONObject("data").putOpt("give_reward", false)
                    .optJSONObject("check_in").putOpt("check_in_auto", false);

            JSONObject sharedJson1 = sharedJsonObject.optJSONObject("data");
            if (!sharedJson1.isNull("icon")) {
                JSONArray iconArray = sharedJson1.optJSONArray("icon");
                for (int index = 0; index < iconArray.length(); index++) {
                    // Each icon entry's time is set to 0 in the saved copy only; the parsed
                    // iconTaskPoJos are untouched.
                    sharedJsonObject.optJSONObject("data").optJSONArray("icon").optJSONObject(index).putOpt("time", 0);
                }
            }

            // time_reward is dropped from the saved copy only.
            sharedJsonObject.optJSONObject("data").remove("time_reward");

            // The nested loops zero time on each task of each group: index picks data[index] and i
            // picks its data[i]. A group without a data array is skipped.
            if (!sharedJson1.isNull("data")) {
                JSONArray taskArray = sharedJson1.optJSONArray("data");
                for (int index = 0; index < taskArray.length(); index++) {
                    if (!taskArray.optJSONObject(index).isNull("data")) {
                        JSONArray itemArray = taskArray.optJSONObject(index).optJSONArray("data");
                        for (int i = 0; i < itemArray.length(); i++) {
                            sharedJsonObject.optJSONObject("data").optJSONArray("data").optJSONObject(index).optJSONArray("data").optJSONObject(i).putOpt("time", 0);
                        }
                    }
                }
            }

            // The edited copy is saved through HDSPUtil under a fixed key.
            HDSPUtil.getInstance().putString("dB3npZcxVQ+2/a", sharedJsonObject.toString());
        } catch (Exception e) {
            // Failures are swallowed and the partly filled object is still returned; inside
            // parseData, only empty input returns null.
            e.getMessage();
        }
        return this;
    }
}
