/*
 * Builds the calls to a task-and-reward backend: each public method picks a relative endpoint
 * path, fills a parameter map and passes it, with the caller's listener, to doPost or doGet from
 * the base helper. The only shared state is the lazily created singleton and the static salt KEY.
 * Many reward and report calls add a token, an MD5 digest from HDBase64Utils.md5 of channel, vuid
 * and a caller-supplied timestamp combined with the salt. Many calls also attach device info JSON
 * from getDeviceInfoJsonObject. A taskType or type of 0 selects the plain withdraw paths, and any
 * other value selects the "/two/" paths.
 */
package com.yd.base.helper;

import android.text.TextUtils;

import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.pojo.other.AliPayPoJo;
import com.yd.base.util.AESUtils;
import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.HDConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HDHttpHelper extends HDBaseHttpHelper {

    // 签名用的盐值
    private static final String KEY = "SIGN_SALT_PLACEHOLDER";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to an
     * object that is only partly built.
     */
    private static volatile HDHttpHelper instance;

    /**
     * The first null check skips locking once the instance exists. The second check, made inside
     * the lock, stops two racing threads from each creating an instance.
     */
    public static HDHttpHelper getInstance() {
        if (instance == null) {
            synchronized (HDHttpHelper.class) {
                if (instance == null) {
                    instance = new HDHttpHelper();
                }
            }
        }
        return instance;
    }
    /**
     * 添加version头
     *
     * @return
     */
    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so the header carries the domain version stored in
        // HDDataStorage at that moment.
        Map<String, String> map = new HashMap<>();
        map.put("task-version", HDDataStorage.getInstance().getDomainVersion());
        return map;
    }
    /**
     * 获取首页滚动区域数据
     *
     * @param l
     */
    public void requestCarouse(HDHttpCallbackStringListener l) {
        String url = "/task/getCarouselData";
        doPost(url, null, l);
    }
    /**
     * 检测是否符合提现条件
     *
     * @param wxId
     * @param l
     */
    public void requestCheckData(String wxId, HDHttpCallbackStringListener l) {
        String url = "/withdraw/withdrawCondition";
        Map<String, Object> map = new HashMap<>();
        // The wxId argument goes out under the key withdraw_id.
        map.put("withdraw_id", wxId);
        doPost(url, map, l);
    }

    /**
     * 奖励领取
     *
     * @param l
     */
    public void requestCrowdReward(HDHttpCallbackStringListener l) {
        String url = "/task/crowdReward";
        JSONObject deviceInfoJson = getDeviceInfoJsonObject();
        Map<String, Object> map = new HashMap<>();
        // device_info is added only when present, so the key is left out rather than sent as null.
        if (deviceInfoJson != null) {
            map.put("device_info", deviceInfoJson);
        }
        doPost(url, map, l);
    }

    /**
     * 交易历史接口
     */
    public void requestDealHistory(int type, int page, HDHttpCallbackStringListener l) {
        String url = "";
        Map<String, Object> map = new HashMap<>();
        map.put("task_type", type);
        map.put("page", page);
        // Type 0 posts to /withdraw/userCashDetail and any other value to the /two/ variant. For
        // example, type 1 with page 2 posts task_type 1 and page 2 to
        // /withdraw/two/userCashDetail.
        if (type == 0) {
            url = "/withdraw/userCashDetail";
        } else {
            url = "/withdraw/two/userCashDetail";
        }
        doPost(url, map, l);
    }

    /**
     * 获取深链任务列表
     */
    public void requestDeepLink(HDHttpCallbackStringListener l) {
        String url = "/task/getDeepApps";
        doPost(url, null, l);
    }

    /**
     * 优惠券明细
     */
    public void requestDiscountDetail(int page_index, HDHttpCallbackStringListener l) {
        // Channel, vuid and page index are joined straight into the query string, and the request
        // goes out as a GET with no body.
        String url = "/user/getDiscountDetail" + "?channel=" + getChannel() + "&vuid=" + getVuid() + "&page_index=" + page_index;
        doGet(url, l);
    }

    /**
     * 兑换提现金额
     */
    public void requestDrawMoney(int type, HDHttpCallbackStringListener l) {
        String url = "";
        Map<String, Object> map = new HashMap<>();
        map.put("task_type", type);
        // The same 0-versus-other rule as requestDealHistory chooses between the two getType
        // paths.
        if (type == 0) {
            url = "/withdraw/getType";
        } else {
            url = "/withdraw/two/getType";
        }
        doPost(url, map, l);
    }

    /**
     * Hits the same endpoint as requestNewDrawRedPackage but sends no token and no open_id.
     */
    public void requestDrawRedPackage(HDHttpCallbackStringListener l) {
        String url = "/task/timeReward";
        doPost(url, null, l);
    }

    /**
     * 喝水活动
     */
    public void requestDrink(HDHttpCallbackStringListener l) {
        String url = "/task/getDrinkActivity";
        Map<String, Object> map = new HashMap<>();
        doPost(url, map, l);
    }

    /**
     * 优惠券兑换
     */
    public void requestExchangeVoucher(HDHttpCallbackStringListener l) {
        String url = "";
        // A single device-clock timestamp in milliseconds feeds both the sign and the ts query
        // parameter, so the server can recompute md5(channel + vuid + ts, KEY).
        String ts = String.valueOf(System.currentTimeMillis());
        String token = HDBase64Utils.md5(getChannel() + getVuid() + ts, KEY);
        String deviceinfo = "";
        // If getDeviceInfoJsonObject throws or returns null (so toString throws), the exception is
        // swallowed and deviceInfo is sent as an empty string.
        try {
            deviceinfo = getDeviceInfoJsonObject().toString();
        } catch (Exception e) {
        }
        // Unlike most calls, the sign and its inputs travel in the query string, while the device
        // info goes in the body as a string rather than a JSONObject.
        url = "/user/exchangeVoucher" + "?channel=" + getChannel() + "&vuid=" + getVuid() + "&ts=" + ts + "&sign=" + token;
        Map<String, Object> map = new HashMap<>();
        map.put("deviceInfo", deviceinfo);
        doPost(url, map, l);
    }

    /**
     * 查询用户当天行走步数
     */
    public void requestGetUserStep(HDHttpCallbackStringListener l) {
        String url = "/task/getUserStep";
        doPost(url, null, l);
    }

    /**
     * 首页聚合数据
     *
     * @param l
     */
    public void requestHomePageData(HDHttpCallbackStringListener l) {
        String url = "/task/getHomePageData";
        Map<String, Object> map = new HashMap<>();
        JSONObject json = getDeviceInfoJsonObject();
        map.put("device_info", json);
        doPost(url, map, l);
    }

    /**
     * 成语信息
     */
    public void requestIdiomInfo(HDHttpCallbackStringListener l) {
        String url = "/task/getIdiomInfo";
        doPost(url, null, l);
    }

    /**
     * 提交成语信息
     */
    public void requestIdiomSubmitIdiom(long t, int position, String idiomId, String value, HDHttpCallbackStringListener l) {
        String url = "/task/reportIdiom";
        // The token is md5 of channel, vuid, the caller's t and the salt. For example, channel
        // "c", vuid "u" and t 1000 give a digest of "cu1000" followed by the salt. t itself is not
        // sent, so the server has to know the same value.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + t + KEY, "");
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("idiom_id", idiomId);
        // The caller's value argument is sent under the key "key".
        map.put("key", value);
        map.put("token", token);
        doPost(url, map, l);
    }

    /**
     * 激励视频和分享请求抽奖次数
     *
     * @param l
     */
    public void requestLuckDraw(HDHttpCallbackStringListener l) {
        String url = "/task/getTurntable";
        doPost(url, null, l);
    }

    /**
     * 激励视频turntable
     *
     * @param l
     */
    public void requestLuckDrawAD(long t, int position, HDHttpCallbackStringListener l) {
        String url = "/task/rotateTurntable";
        // Same token scheme as requestIdiomSubmitIdiom; only position and the digest are posted.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + t + KEY, "");
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("token", token);
        doPost(url, map, l);
    }

    /**
     * 转盘抽奖
     *
     * @param l
     */
    public void requestLuckDrawTurntable(long t, int position, int stage, HDHttpCallbackStringListener l) {
        String url = "/task/turntable";
        String token = HDBase64Utils.md5(getChannel() + getVuid() + t + KEY, "");
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("stage", stage);
        map.put("token", token);
        doPost(url, map, l);
    }

    public void requestNewDrawRedPackage(long t, String openId, HDHttpCallbackStringListener l) {
        String url = "/task/timeReward";
        String token = HDBase64Utils.md5(getChannel() + getVuid() + t + KEY, "");
        Map<String, Object> map = new HashMap<>();
        // open_id is included only when it is non-empty, so the server can tell this call apart
        // from a plain time reward.
        if (!TextUtils.isEmpty(openId)) {
            map.put("open_id", openId);
        }
        map.put("token", token);
        doPost(url, map, l);
    }

    /**
     * 最近领取的奖励
     */
    public void requestRecentReward(HDHttpCallbackStringListener l) {
        // The channel is appended as a path segment of a GET request, and no vuid is sent.
        String url = "/task/getRecentReward/" + getChannel();
        doGet(url, l);
    }

    /**
     * 上报CPA
     *
     * @param id 广告位id
     * @param l
     */
    public void requestReportCpa(String id, String type, HDHttpCallbackStringListener l) {
        String url = "/task/reportCpa";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        JSONObject deviceInfoJson = getDeviceInfoJsonObject();
        if (deviceInfoJson != null) {
            map.put("device_info", deviceInfoJson);
        }
        doPost(url, map, l);
    }

    public void requestReportDownload(String orderId, String packageName, HDHttpCallbackStringListener l) {
        String url = "/report/download";
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("package_name", packageName);
        doPost(url, map, l);
    }

    /**
     * 上报喝水
     */
    public void requestReportDrink(Long t, int position, HDHttpCallbackStringListener l) {
        String url = "/task/stagedDrink";
        Map<String, Object> map = new HashMap<>();
        // t is a boxed Long; if it is null, string concatenation inserts the text "null" into the
        // digested string.
        String tokenStr = getChannel() + getVuid() + t + KEY;
        map.put("token", HDBase64Utils.md5(tokenStr, ""));
        map.put("position", position);
        doPost(url, map, l);
    }

    /**
     * 上报任务列表曝光
     *
     * @param marks
     * @param l
     */
    public void requestReportExpose(String marks, HDHttpCallbackStringListener l) {
        // Empty or null marks return early without any request, so the listener is never called.
        if (TextUtils.isEmpty(marks)) {
            return;
        }
        String url = "/task/reportExpose";
        JSONObject deviceInfoJson = getDeviceInfoJsonObject();
        Map<String, Object> map = new HashMap<>();
        // The marks string is sent under the singular key marker.
        map.put("marker", marks);
        if (deviceInfoJson != null) {
            map.put("device_info", deviceInfoJson);
        }

        doPost(url, map, l);
    }

    public void requestReportInstall(String orderId, String packageName, HDHttpCallbackStringListener l) {
        String url = "/report/install";
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("package_name", packageName);
        doPost(url, map, l);
    }

    /**
     * 上报首页提醒
     */
    public void requestReportRemind(HDHttpCallbackStringListener l) {
        String url = "/task/reportCheckInRemind";
        doPost(url, null, l);
    }

    /**
     * 搜索活动
     */
    public void requestReportStagedTopN(Long t, int position, String openid, HDHttpCallbackStringListener l) {
        // Same token scheme as the other staged reports; open_id is added only when non-empty.
        String url = "/task/stagedTopn";
        Map<String, Object> map = new HashMap<>();
        String tokenStr = getChannel() + getVuid() + t + KEY;
        map.put("token", HDBase64Utils.md5(tokenStr, ""));
        map.put("position", position);
        if (!TextUtils.isEmpty(openid)) {
            map.put("open_id", openid);
        }
        doPost(url, map, l);
    }

    /**
     * 上报行走距离
     *
     * @param step
     * @param second
     * @param l
     */
    public void requestReportStep(long step, long second, HDHttpCallbackStringListener l) {
        String url = "/task/reportStep";
        Map<String, Object> map = new HashMap<>();
        map.put("step", step);
        map.put("seconds", second);
        JSONObject json = getDeviceInfoJsonObject();
        if (json != null) {
            map.put("device_info", json);
        }

        doPost(url, map, l);
    }

    /**
     * 上报行走提现
     */
    public void requestReportWalkExchange(int position, Long t, String step, HDHttpCallbackStringListener l) {
        // step is sent as the caller's string, and the token covers channel, vuid and t but not
        // step or position.
        String url = "/task/exchangeWalkReward";
        Map<String, Object> map = new HashMap<>();
        String tokenStr = getChannel() + getVuid() + t + KEY;
        String token = HDBase64Utils.md5(tokenStr, "");
        map.put("position", position);
        map.put("step", step);
        map.put("token", token);
        doPost(url, map, l);
    }

    /**
     * 上报行走激励
     */
    public void requestReportWalkReward(Long t, int position, String openId, HDHttpCallbackStringListener l) {
        String url = "/task/stagedWalk";
        Map<String, Object> map = new HashMap<>();
        String tokenStr = getChannel() + getVuid() + t + KEY;
        String token = HDBase64Utils.md5(tokenStr, "");
        map.put("position", position);
        // open_id is put even when empty or null, unlike in requestReportStagedTopN.
        map.put("open_id", openId);
        map.put("token", token);
        doPost(url, map, l);
    }

    /**
     * adomain视频分享失败请求回调
     *
     * @param l
     */
    public void requestSignVideoReport(long t, String url, String extra, HDHttpCallbackStringListener l) {
        // An empty url is reported through onError at once and no request is made.
        if (TextUtils.isEmpty(url)) {
            l.onError(new Exception("url is null"));
            return;
        }
        // The digest covers vuid, extra, the literal "1" and t plus the salt. That "1" is the same
        // literal that replaces __ISMULTI__ in the URL below. Channel is not part of this token.
        String tokenStr = getVuid() + extra + "1" + t + KEY;
        String token = HDBase64Utils.md5(tokenStr, "");
        // Appending with "&" expects the caller's url to already carry a query string.
        String urlSign = url.replace("__ISMULTI__", "1");
        url = urlSign + "&token=" + token;
        doGet(url, l);
    }

    /**
     * 申请提现
     *
     * @param type  : wechat = 1, alipay = 2 ,冲话费 = 3
     * @param stage ：兑换金额
     * @param id    : wechat = openId , alipay= alipayName , 冲话费 = phoneNumber
     */
    public void requestSubmitPay(final int taskType, int type, String stage, String id, AliPayPoJo alipayBean, long time, HDHttpCallbackStringListener l) {
        String url = "";
        String token = HDBase64Utils.md5(getChannel() + getVuid() + type + id + time, KEY);
        JSONObject deviceInfoJson = getDeviceInfoJsonObject();
        Map<String, Object> map = new HashMap<>();
        // Only for Alipay with a bean: the stored profile JSON is AES-encrypted and sent as
        // alipay_param. If encryption throws, alipay_param is left out and the request still goes
        // out.
        if (type == HDConstant.ALI_PAY && alipayBean != null) {
            JSONObject alipayJson = HDDataStorage.getInstance().getAliPayProfileByAliPayPoJo(alipayBean);
            String alipayStr = alipayJson.toString();
            try {
                AESUtils aesUtils = new AESUtils("AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                alipayStr = aesUtils.encryptData(alipayStr);
                map.put("alipay_param", alipayStr);
            } catch (Exception e) {
            }

        }
        map.put("task_type", taskType);
        map.put("type", type);
        map.put("stage", stage);
        map.put("withdraw_id", id);
        map.put("timestamp", time);
        // The token is added only when md5 returned something non-empty.
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        if (deviceInfoJson != null) {
            map.put("device_info", deviceInfoJson);
        }
        // taskType 0 chooses /withdraw/usercash and any other value chooses
        // /withdraw/two/usercash.
        if (taskType == 0) {
            url = "/withdraw/usercash";
        } else {
            url = "/withdraw/two/usercash";
        }
        doPost(url, map, l);
    }

    /**
     * 上报成语激励
     */
    public void requestSubmitRewardIdiom(Long t, int position, String stageTime, HDHttpCallbackStringListener l) {
        String url = "/task/stagedIdiom";
        String tokenStr = getChannel() + getVuid() + t + KEY;
        // The stageTime string goes out as stage, and the token covers only channel, vuid and t.
        String token = HDBase64Utils.md5(tokenStr, "");
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("stage", stageTime);
        map.put("token", token);
        doPost(url, map, l);
    }

    /**
     * 签到
     */
    public void requestSubmitSignIn(long t, HDHttpCallbackStringListener l) {
        String url = "/task/checkIn";
        String tokenStr = getChannel() + getVuid() + t + KEY;
        // The check-in body holds just the token, and the server has to know t to verify it.
        String token = HDBase64Utils.md5(tokenStr, "");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        doPost(url, map, l);
    }

    /**
     * 提交签到
     *
     * @param taskId
     * @param l
     */
    public void requestSubmitTaskSignIn(String taskId, HDHttpCallbackStringListener l) {
        String url = "/task/signInReward";
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        // An exception from getDeviceInfoJsonObject is swallowed, so the task sign-in is still
        // posted without device_info.
        try {
            map.put("device_info", getDeviceInfoJsonObject());
        } catch (Exception e) {
        }
        doPost(url, map, l);
    }

    /**
     * 获取任务详情
     */
    public void requestTaskById(String taskId, HDHttpCallbackStringListener l) {
        String url = "/task/taskDetail";
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("device_info", getDeviceInfoJsonObject());
        doPost(url, map, l);
    }

    /**
     * 上报任务点击
     *
     * @param l
     */
    public void requestTaskClick(int position, String taskId, String sdkCode, HDHttpCallbackStringListener l) {
        String url = "/task/click";
        JSONObject deviceInfoJson = getDeviceInfoJsonObject();
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("sdk_code", sdkCode);
        map.put("position", position);
        if (deviceInfoJson != null) {
            // This call uses the key deviceInfo, not device_info as most other calls here do.
            map.put("deviceInfo", deviceInfoJson);
        }
        doPost(url, map, l);
    }

    /**
     * 获取任务类型的当前状态
     */
    public void requestTimeRewardStatus(HDHttpCallbackStringListener l) {
        String url = "/task/timeRewardStatus";
        JSONObject deviceInfoJson = getDeviceInfoJsonObject();
        Map<String, Object> map = new HashMap<>();
        if (deviceInfoJson != null) {
            map.put("device_info", deviceInfoJson);
        }
        doPost(url, map, l);
    }

    /**
     * 返回搜索活动
     *
     * @param t
     * @param position
     * @param page
     * @param l
     */
    public void requestTopN(long t, int position, int page, HDHttpCallbackStringListener l) {
        String url = "/task/getTopnActivity";
        // position and page are posted with a token built from channel, vuid and t, as in the
        // turntable calls.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + t + KEY, "");
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("page", page);
        map.put("token", token);
        doPost(url, map, l);
    }

    /**
     * Posts only the page number and no token.
     */
    public void requestTopNPage(int page, HDHttpCallbackStringListener l) {
        String url = "/task/getTopnPage";
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        doPost(url, map, l);
    }

    /**
     * 获取当前时间戳
     *
     * @param l
     */
    public void requestTs(HDHttpCallbackStringListener l) {
        String url = "/task/getTs";
        doPost(url, null, l);
    }

    /**
     * 上传用户openId
     *
     * @param openId
     */
    public void requestUploadOpenId(String openId, HDHttpCallbackStringListener l) {
        String url = "/withdraw/uploadOpenId";
        Map<String, Object> map = new HashMap<>();
        map.put("open_id", openId);
        doPost(url, map, l);
    }

    /**
     * 用户余额
     */
    public void requestUserBalance(HDHttpCallbackStringListener l) {
        String url = "/user/getUserBalance";
        doPost(url, null, l);
    }

    /**
     * 用户余额明细
     */
    public void requestUserBalanceDetail(int page_index, HDHttpCallbackStringListener l) {
        String url = "/user/getUserBalanceDetail" + "?channel=" + getChannel() + "&vuid=" + getVuid() + "&page_index=" + page_index;
        doGet(url, l);
    }

    /**
     * 优惠券列表
     */
    public void requestUserVoucherDetail(int page_index, HDHttpCallbackStringListener l) {
        String url = "/user/getUserVoucherDetail" + "?channel=" + getChannel() + "&vuid=" + getVuid() + "&page_index=" + page_index;
        doGet(url, l);
    }

    /**
     * 上报(结果报)
     *
     * @param position
     * @param l
     */
    public void requestVideoReport(Long tss, int position, String taskId, String type, HDHttpCallbackStringListener l) {
        // Returns silently without calling the listener when taskId, channel or vuid is empty.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(getChannel()) || TextUtils.isEmpty(getVuid())) {
            return;
        }
        // The info payload comes from HDDataStorage.getBase64Info, built from the report type,
        // task id, channel and vuid.
        String struct = HDDataStorage.getInstance().getBase64Info(type, taskId, getChannel(), getVuid());
        String url = "/task/new/completed";
        String sign = HDBase64Utils.md5(getChannel() + getVuid() + tss + KEY, "");
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("info", struct);
        // Only characters 16 to 31 of the digest are sent. For a 32-character digest these are its
        // last 16 characters, and a shorter or empty result leaves sign out.
        if (!TextUtils.isEmpty(sign) && sign.length() >= 32) {
            map.put("sign", sign.substring(16, 32));
        }
        doPost(url, map, l);
    }
    /**
     * 上报计步器数据
     * @param stepNum
     * @param l
     */
    public void requestWalk(String stepNum, HDHttpCallbackStringListener l) {
        String url = "/task/getWalkActivity";
        Map<String, Object> map = new HashMap<>();
        // The step count is passed through as a string under step.
        map.put("step", stepNum);
        doPost(url, map, l);
    }
}
