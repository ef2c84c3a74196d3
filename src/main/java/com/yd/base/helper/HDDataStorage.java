/*
 * Keeps account and configuration values for the app in memory and in key-value preferences
 * through HDSPUtil, and turns server JSON replies into POJOs. Numeric fields start at -1 and
 * string fields start null, which means "not loaded yet". A getter reads the stored value into its
 * field once, and a putter writes both the field and the store so the two stay in step. getMoney
 * combines getBalance and getRate, and the parse methods take a reply string and return null when
 * the reply is rejected. destroy drops the singleton, so the next getInstance call builds a fresh
 * object with empty caches.
 */
package com.yd.base.helper;

import android.text.TextUtils;

import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.app.AppPoJo;
import com.yd.base.pojo.other.AliPayPoJo;
import com.yd.base.pojo.other.BalanceDetailPoJo;
import com.yd.base.pojo.other.DiscountCountPoJo;
import com.yd.base.pojo.other.DiscountInfoPoJo;
import com.yd.base.pojo.other.DiscountPoJo;
import com.yd.base.pojo.other.RecordPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TaskResponsePoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.HDSPUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HDDataStorage extends HDBaseDataStorage {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built object.
     */
    private static volatile HDDataStorage instance;

    /**
     * Analytics key and channel are filled from the store on first read, and again whenever the
     * field is empty.
     */
    private String baiDuAppKey;
    private String baiDuChannel;

    // 账户余额 accountMoney
    private int balance = -1;
    // 当前金额与积分换算比例
    private int rate = -1;
    /**
     * Currency name and URL are cached the same way: an empty or null field makes the getter read
     * the store again.
     */
    private String currency;
    private String currencyUrl;
    /**
     * Held only in memory and never persisted, so it is lost after destroy or a process restart.
     */
    private TaskPoJo taskPoJo;

    // 二级货币兑换比例
    private int exchangeRate = -1;

    // 主页栈中的数量
    private int mainActivityExistNumber = -1;

    // 签到剩余次数
    private int checkInCount = -1;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static HDDataStorage getInstance() {
        if (instance == null) {
            synchronized (HDDataStorage.class) {
                if (instance == null) {
                    instance = new HDDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * getActivityExistNumber runs first so the decrement applies to the stored count when the
     * field is not loaded yet. For example, a stored 2 is loaded, decremented, and 1 is written
     * back.
     */
    public void minusActivityExistNumber() {
        getActivityExistNumber();
        HDSPUtil.getInstance().putInt("2Uz4Wrtgq+G#Tz", --mainActivityExistNumber);
    }

    public void addActivityExistNumber() {
        // A field below zero is treated as zero here, so the persisted count is not read before
        // counting up. If the field was never loaded, the first call writes 1.
        if (mainActivityExistNumber < 0) {
            mainActivityExistNumber = 0;
        }
        HDSPUtil.getInstance().putInt("2Uz4Wrtgq+G#Tz", ++mainActivityExistNumber);
    }

    public int getActivityExistNumber() {
        if (mainActivityExistNumber < 0) {
            mainActivityExistNumber = HDSPUtil.getInstance().getInt("2Uz4Wrtgq+G#Tz", 0);
        }
        return mainActivityExistNumber;
    }

    /**
     * Goes through getBalance so the stored balance is loaded before adding. For example, a stored
     * 50 plus a score of 30 writes 80 to both the field and the store. A negative score lowers the
     * balance.
     */
    public void addBalance(int score) {
        balance = getBalance() + score;
        HDSPUtil.getInstance().putInt("C>oJMJunq9[LZ8", balance);
    }

    /**
     * The raw JSON is stored as given, and getBzzzikAd parses it again on every call.
     */
    public void putBzzzikAd(String json) {
        HDSPUtil.getInstance().putString("Pa8TqimbZ{9)", json);
    }

    // b主动请求
    public AdPoJo getBzzzikAd() {
        // When nothing is stored, the empty-string default is what gets handed to parseData.
        AdPoJo adPoJo = new AdPoJo();
        return adPoJo.parseData(HDSPUtil.getInstance().getString("Pa8TqimbZ{9)", ""));
    }

    public void putCloseRedPackageDialog(boolean isClose) {
        HDSPUtil.getInstance().putBoolean("nbvdkwg]F8W%3t", isClose);
    }

    public boolean getCloseRedPackageDialog() {
        return HDSPUtil.getInstance().getBoolean("nbvdkwg]F8W%3t", false);
    }

    /**
     * The voucher count has no field cache: every read goes to the store, and it defaults to 0.
     */
    public void putVoucherNum(int num) {
        HDSPUtil.getInstance().putInt("z(.sKzr7da3kZa", num);
    }

    public int getVoucherNum() {
        return HDSPUtil.getInstance().getInt("z(.sKzr7da3kZa", 0);
    }

    @Override
    public void destroy() {
        // The static reference is cleared before the parent cleanup. A caller still holding the
        // old object keeps its cached fields, but getInstance then builds a new one.
        instance = null;
        super.destroy();
    }

    /**
     * The task position is read from the store on every call and defaults to 0.
     */
    public void setTaskPosition(int position) {
        HDSPUtil.getInstance().putInt("U2,UWexpoh#DN7", position);
    }

    public int getTaskPosition() {
        return HDSPUtil.getInstance().getInt("U2,UWexpoh#DN7", 0);
    }

    public void setTaskPoJo(TaskPoJo taskPoJo) {
        this.taskPoJo = taskPoJo;
    }

    public TaskPoJo getTaskPoJo() {
        return taskPoJo;
    }

    public void putRate(int value) {
        rate = value;
        HDSPUtil.getInstance().putInt("Jk9sin8qQV)a+W", value);
    }

    public int getRate() {
        // -1 marks the field as unread. A missing stored value loads as 0, which getMoney answers
        // with "0.00".
        if (rate == -1) {
            rate = HDSPUtil.getInstance().getInt("Jk9sin8qQV)a+W", 0);
        }
        return rate;
    }

    /**
     * Converts the balance into a money string by dividing by the rate. For example, balance 1234
     * and rate 100 give "12.34".
     */
    public String getMoney() {
        BigDecimal rateDecimal = new BigDecimal(getRate());
        BigDecimal balanceDecimal = new BigDecimal(getBalance());
        // The zero check comes before the division, because BigDecimal.divide throws
        // ArithmeticException on a zero divisor.
        if (getRate() == 0) {
            return "0.00";
        }
        // Scale 2 with HALF_UP rounds to cents. For example, 1235 / 1000 = 1.235 becomes "1.24".
        // toPlainString avoids exponent notation.
        BigDecimal money = balanceDecimal.divide(rateDecimal, 2, RoundingMode.HALF_UP);
        return money.toPlainString();
    }

    public void putCurrency(String value) {
        currency = value;
        HDSPUtil.getInstance().putString("oiEt3XCTUn,6s/", value);
    }

    public String getCurrency() {
        // TextUtils.isEmpty treats both null and "" as unloaded, so a stored empty value is read
        // again on each call.
        if (TextUtils.isEmpty(currency)) {
            currency = HDSPUtil.getInstance().getString("oiEt3XCTUn,6s/");
        }
        return currency;
    }

    public void putCurrencyUrl(String value) {
        currencyUrl = value;
        HDSPUtil.getInstance().putString("J7a>#JyTo3wgoy", value);
    }

    public String getCurrencyUrl() {
        if (TextUtils.isEmpty(currencyUrl)) {
            currencyUrl = HDSPUtil.getInstance().getString("J7a>#JyTo3wgoy");
        }
        return currencyUrl;
    }

    public void putExchangeRate(int value) {
        exchangeRate = value;
        HDSPUtil.getInstance().putInt(",JvL9PxFhXCw*9", value);
    }

    public int getExchangeRate() {
        // Loaded once while the field still holds -1. Later reads return the cached value until
        // putExchangeRate changes it.
        if (exchangeRate == -1) {
            exchangeRate = HDSPUtil.getInstance().getInt(",JvL9PxFhXCw*9");
        }
        return exchangeRate;
    }

    public void putBalance(int value) {
        balance = value;
        HDSPUtil.getInstance().putInt("C>oJMJunq9[LZ8", value);
    }

    public int getBalance() {
        // The default 0 is used when nothing is stored. Storing -1 through putBalance would make
        // each call read the store again.
        if (balance == -1) {
            balance = HDSPUtil.getInstance().getInt("C>oJMJunq9[LZ8", 0);
        }
        return balance;
    }


    /**
     * A null argument leaves the previously stored value untouched. The value is saved as the
     * object's toString text, and getAliPay parses that text as JSON with username, accountFill
     * and accountFill1 keys.
     */
    public void putAliPay(AliPayPoJo aliPayPoJo) {
        if (aliPayPoJo == null) {
            return;
        }
        HDSPUtil.getInstance().putString("6ud9d/iitCNQT?", aliPayPoJo.toString());
    }

    public AliPayPoJo getAliPay() {
        String data = HDSPUtil.getInstance().getString("6ud9d/iitCNQT?", "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // A malformed stored string gives null, the same result as when nothing is stored.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String userName = jsonObject.optString("username");
            String account = jsonObject.optString("accountFill");
            String account1 = jsonObject.optString("accountFill1");
            return new AliPayPoJo(userName, account, account1);
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Maps the fields onto the request key names account, real_name and mobile_number. org.json
     * putOpt skips null values, so a missing field leaves its key out rather than writing null.
     */
    public JSONObject getAliPayProfileByAliPayPoJo(AliPayPoJo aliPayPoJo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("account", aliPayPoJo.account);
            jsonObject.putOpt("real_name", aliPayPoJo.username);
            jsonObject.putOpt("mobile_number", aliPayPoJo.mobile);
        } catch (Exception ex) {
        }
        return jsonObject;
    }

    /**
     * Builds a JSON task payload and returns it as URL-safe Base64. Each call adds a new random
     * UUID as orderId, so two calls with the same arguments give different strings. Any exception
     * yields "".
     */
    public String getBase64Info(String type, String taskId, String channelId, String vuid) {
        String base64 = "";
        try {
            JSONObject sendPlainTask = new JSONObject();
            sendPlainTask.putOpt("taskId", taskId);
            sendPlainTask.putOpt("type", type);
            sendPlainTask.putOpt("channel", channelId);
            sendPlainTask.putOpt("vuid", vuid);
            sendPlainTask.putOpt("orderId", UUID.randomUUID().toString());
            sendPlainTask.putOpt("deviceInfo", getDeviceInfoJsonObject());
            // getBytes uses the platform default charset to turn the JSON text into bytes before
            // encoding.
            base64 = HDBase64Utils.safeUrlBase64Encode(sendPlainTask.toString().getBytes());
        } catch (Exception e) {
        }
        return base64;
    }

    /**
     * Only code 200 produces a result, and any other code returns null. has_more becomes true only
     * when it equals 1. optString gives "" for missing text fields, so records can hold empty
     * strings.
     */
    public BalanceDetailPoJo parseUserBalanceDetail(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        int code = jsonObject.optInt("code");
        if (code == 200) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            boolean hasMore = dataObject.optInt("has_more") == 1;
            String balance = dataObject.optString("income_all");
            String todayBalance = dataObject.optString("income_today");
            String tips = dataObject.optString("tips");
            // The records array is read in order, so poJoList keeps the server's order.
            JSONArray recordsJsonArray = dataObject.optJSONArray("records");
            int length = recordsJsonArray.length();
            RecordPoJo poJo = null;
            List<RecordPoJo> poJoList = new ArrayList<RecordPoJo>();
            for (int i = 0; i < length; i++) {
                JSONObject recordObject = recordsJsonArray.optJSONObject(i);
                String description = recordObject.optString("description");
                String icon = recordObject.optString("icon");
                String num = recordObject.optString("num");
                String time = recordObject.optString("time");
                poJo = new RecordPoJo(description, icon, num, time);
                poJoList.add(poJo);
            }
            BalanceDetailPoJo detailPoJo = new BalanceDetailPoJo(hasMore, balance, todayBalance, tips, poJoList);
            return detailPoJo;
        }
        return null;
    }

    /**
     * Same shape as parseUserBalanceDetail, but it reads voucher records from "records" and has no
     * totals or tips.
     */
    public DiscountCountPoJo parseDiscountCount(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        int code = jsonObject.optInt("code");
        if (code == 200) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            boolean hasMore = dataObject.optInt("has_more") == 1;
            JSONArray recordsJsonArray = dataObject.optJSONArray("records");
            int length = recordsJsonArray.length();
            DiscountPoJo poJo = null;
            List<DiscountPoJo> poJoList = new ArrayList<DiscountPoJo>();
            for (int i = 0; i < length; i++) {
                JSONObject recordsObject = recordsJsonArray.optJSONObject(i);
                String voucherCode = recordsObject.optString("voucher_code");
                String name = recordsObject.optString("voucherName");
                String desc = recordsObject.optString("voucher_desc");
                String getTime = recordsObject.optString("gettime");
                String useTime = recordsObject.optString("use_time");
                String value = recordsObject.optString("voucher_value");
                String expireTime = recordsObject.optString("expire_time");
                poJo = new DiscountPoJo(voucherCode, name, desc, getTime, useTime, value, expireTime);
                poJoList.add(poJo);
            }
            DiscountCountPoJo discountCountPoJo = new DiscountCountPoJo(hasMore, poJoList);
            return discountCountPoJo;
        }
        return null;
    }

    /**
     * Differs from parseDiscountCount in reading the list from "vouchers" and also keeping "tips".
     */
    public DiscountInfoPoJo parseDiscountInfo(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        int code = jsonObject.optInt("code");
        if (code == 200) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            boolean hasMore = dataObject.optInt("has_more") == 1;
            String tip = dataObject.optString("tips");
            JSONArray recordsJsonArray = dataObject.optJSONArray("vouchers");
            int length = recordsJsonArray.length();
            DiscountPoJo poJo = null;
            List<DiscountPoJo> poJoList = new ArrayList<DiscountPoJo>();
            for (int i = 0; i < length; i++) {
                JSONObject recordsObject = recordsJsonArray.optJSONObject(i);
                String voucherCode = recordsObject.optString("voucher_code");
                String name = recordsObject.optString("voucherName");
                String desc = recordsObject.optString("voucher_desc");
                String getTime = recordsObject.optString("gettime");
                String useTime = recordsObject.optString("use_time");
                String value = recordsObject.optString("voucher_value");
                String expireTime = recordsObject.optString("expire_time");
                poJo = new DiscountPoJo(voucherCode, name, desc, getTime, useTime, value, expireTime);
                poJoList.add(poJo);
            }
            DiscountInfoPoJo discountInfoPoJo = new DiscountInfoPoJo(hasMore, tip, poJoList);
            return discountInfoPoJo;
        }
        return null;
    }

    /**
     * There is no code check. The only test is that "data" is present and not JSON null. The order
     * value keeps just the digits of the data string.
     */
    public TaskResponsePoJo parseVideoReport(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        if (!jsonObject.isNull("data")) {
            String dataString = jsonObject.optString("data");
            // Every character outside 0-9 is removed. For example, "id-12 x3" becomes "123", and a
            // string with no digits becomes "".
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(dataString);
            String order = m.replaceAll("").trim();
            return new TaskResponsePoJo(dataString, order);
        }
        return null;
    }

    public String getAnalyseAppKey() {
        if (TextUtils.isEmpty(baiDuAppKey)) {
            baiDuAppKey = HDSPUtil.getInstance().getString("YLtzXW6V3*fpf/");
        }
        return baiDuAppKey;
    }

    public void putAnalyseAppKey(String value) {
        baiDuAppKey = value;
        HDSPUtil.getInstance().putString("YLtzXW6V3*fpf/", value);
    }

    public String getAnalyseChannel() {
        if (TextUtils.isEmpty(baiDuChannel)) {
            baiDuChannel = HDSPUtil.getInstance().getString("7Lv$j]zvGH8igf");
        }
        return baiDuChannel;
    }

    public void putAnalyseChannel(String value) {
        this.baiDuChannel = value;
        HDSPUtil.getInstance().putString("7Lv$j]zvGH8igf", value);
    }

    /**
     * Returns null for empty input, a non-200 code or a missing "data" array. An empty array gives
     * an empty list.
     */
    public List<AppPoJo> parseDeepLink(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(data);
        final int code = jsonObject.optInt("code");
        if (code != 200) {
            return null;
        }
        final JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray == null) {
            return null;
        }

        List<AppPoJo> appPoJos = new ArrayList<AppPoJo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject itemObject = jsonArray.optJSONObject(i);
            final String pkgName = itemObject.optString("pkg_name");
            final String title = itemObject.optString("tag");
            final String schemeUri = itemObject.optString("deep_url");
            final String taskId = itemObject.optString("task_id");
            final int reward = itemObject.optInt("reward");
            final boolean isOpen = itemObject.optBoolean("is_open");
            // Stays "" when the item has no ad object. Otherwise it takes nativeMedia from the
            // parsed AdPoJo.
            String nativeMedia = "";
            if (!itemObject.isNull("ad")) {
                final JSONObject adJsonObject = itemObject.optJSONObject("ad");
                final String adInfo = adJsonObject.toString();
                AdPoJo adPoJo = new AdPoJo().parseData(adInfo);
                nativeMedia = adPoJo.nativeMedia;
            }

            AppPoJo appPoJo = new AppPoJo(nativeMedia, pkgName, title, schemeUri, reward, taskId, isOpen);
            appPoJos.add(appPoJo);
        }
        return appPoJos;
    }

    /**
     * Parses a sign-in reply. The system argument picks the constructor: 0 builds a result with
     * check-in days, 1 adds type, media and media type, and any other value builds a result with
     * only the common fields.
     */
    public EventSuccessPoJo parseSignIn(int system, String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(data);
        final int code = jsonObject.optInt("code");
        if (code != 200) {
            return null;
        }
        final JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject == null) {
            return null;
        }
        final String type = dataObject.optString("type");
        final String media = dataObject.optString("ad_media");
        final int mediaType = dataObject.optInt("ad_media_type");
        final String bannerMedia = dataObject.optString("banner_media");
        final String callBackUrl = dataObject.optString("callback");
        final int checkInDays = dataObject.optInt("check_in_days");
        // The multiple arrives as text and is parsed with Float.valueOf. For example, "1.5"
        // becomes 1.5f.
        final float multiple = Float.valueOf(dataObject.optString("multiple"));
        final int reward = dataObject.optInt("reward");
        final String uuid = dataObject.optString("uuid");
        final String video = dataObject.optString("video_media");

        AdPoJo adPoJo = null;
        // adPoJo stays null when the reply has no ad object, and that null is passed into every
        // constructor below.
        if (!dataObject.isNull("ad")) {
            final JSONObject adJsonObject = dataObject.optJSONObject("ad");
            final String adInfo = adJsonObject.toString();
            adPoJo = new AdPoJo().parseData(adInfo);
        }
        if (system == 0) {
            return new EventSuccessPoJo(checkInDays, uuid, reward, multiple, bannerMedia, video, callBackUrl, adPoJo);
        } else if (system == 1) {
            return new EventSuccessPoJo(type, media, uuid, reward, multiple, bannerMedia, video, callBackUrl, mediaType, adPoJo);
        }
        return new EventSuccessPoJo(uuid, reward, multiple, bannerMedia, video, callBackUrl, adPoJo);
    }

    /**
     * Defaults to 7 when nothing has been stored yet. The value is cached after the first read
     * until putCheckInRemainCount replaces it.
     */
    public int getCheckInRemainCount() {
        if (checkInCount == -1) {
            checkInCount = HDSPUtil.getInstance().getInt("4}G+s2=hdd)Jr[.Q", 7);
        }
        return checkInCount;
    }

    public void putCheckInRemainCount(int value) {
        checkInCount = value;
        HDSPUtil.getInstance().putInt("4}G+s2=hdd)Jr[.Q", value);
    }

}
