/*
 * Turns raw string responses from HDHttpHelper requests into parsed model objects and delivers
 * them to the caller's OnHttpDataListener, with resort for success and error for failure. Each
 * public method hands an anonymous HDHttpCallbackStringListener to the matching HDHttpHelper call.
 * Its onSuccess parses the body in one of three ways: inline, through a private parse helper, or
 * through the generic OnHttpDataResult. Its onError forwards the exception. Many requests first
 * call requestTs for a timestamp and send the real request only from inside that callback, so they
 * need two round trips. A null listener is tolerated, and several paths end with no callback at
 * all when the body is empty.
 */
package com.yd.base.helper;

import android.text.TextUtils;

import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.app.AppPoJo;
import com.yd.base.pojo.deal.DealHistoryPoJo;
import com.yd.base.pojo.deal.DealPoJo;
import com.yd.base.pojo.deal.PayResultPoJo;
import com.yd.base.pojo.draw.LuckDrawPoJo;
import com.yd.base.pojo.drink.DrinkPoJo;
import com.yd.base.pojo.idiom.IdiomResponsePoJo;
import com.yd.base.pojo.other.AliPayPoJo;
import com.yd.base.pojo.other.AssetPoJo;
import com.yd.base.pojo.other.BalanceDetailPoJo;
import com.yd.base.pojo.other.DiscountCountPoJo;
import com.yd.base.pojo.other.DiscountInfoPoJo;
import com.yd.base.pojo.other.ExchangeVoucherPoJo;
import com.yd.base.pojo.other.HDPoJo;
import com.yd.base.pojo.other.HomeBannerPoJo;
import com.yd.base.pojo.other.NoticePoJo;
import com.yd.base.pojo.other.StepPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TaskResponsePoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.pojo.other.TopNPoJo;
import com.yd.base.pojo.other.TopNUserRankPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.pojo.walk.WalkPoJo;
import com.yd.base.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：HDHttpHelper存储、对返回数据进行一次解析、回调
 */
public class HDHttpDataStorage {
    /**
     * Shared instance, created lazily by getInstance. It is volatile so that a thread which reads
     * it without the lock never sees a partly built object under double-checked locking.
     */
    private static volatile HDHttpDataStorage instance;

    /**
     * Double-checked locking. The first null test skips the lock once the instance exists. The
     * second test, inside the synchronized block, stops two threads that both saw null from each
     * creating an object. The class declares no constructor, so this is the shared access path
     * rather than the only way to construct one.
     */
    public static HDHttpDataStorage getInstance() {
        if (instance == null) {
            synchronized (HDHttpDataStorage.class) {
                if (instance == null) {
                    instance = new HDHttpDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Callback contract for every public request in this class. resort receives the parsed result.
     * error receives a failure from the network layer, from parsing, or from a check such as a
     * non-200 code.
     */
    public interface OnHttpDataListener<T> {
        /**
         * On most paths resort is called inside a try block, so an exception thrown by the
         * caller's resort is caught and reported back through error on the same listener. A
         * maintainer must not assume resort and error are exclusive.
         */
        void resort(T t);

        void error(Exception e);
    }

    /**
     * Parses a home-page body into HDPoJo for requestHomePageData. Unlike the other helpers, it
     * checks the listener first and logs when the listener is null, so no parsing happens in that
     * case. An empty body is reported as 'response is null' and a null parse result as 'object is
     * null'.
     */
    private void parseTasks(String response, OnHttpDataListener<HDPoJo> onHttpDataListener) {
        try {
            if (onHttpDataListener == null) {
                LogUtil.printE("onHttpDataListener is null");
                return;
            }
            if (TextUtils.isEmpty(response)) {
                onHttpDataListener.error(new Exception("response is null"));
                return;
            }
            HDPoJo entity = new HDPoJo().parseData(response);
            if (entity == null) {
                onHttpDataListener.error(new Exception("object is null"));
                return;
            }
            onHttpDataListener.resort(entity);
        } catch (Exception e) {
            // Any exception, including one thrown from the listener's resort, is logged here
            // before it is passed to error.
            LogUtil.printE(e.getMessage());
            if (onHttpDataListener == null) {
                LogUtil.printE("onHttpDataListener is null");
                return;
            }
            onHttpDataListener.error(e);
        }
    }

    /**
     * Parsing is delegated to HDDataStorage.parseSignIn with the caller's type value: 0 comes from
     * requestSubmitSignIn, and 2 comes from requestSubmitRewardIdiom and requestLuckDrawTurntable.
     * Parsing runs before the listener null check, so a null listener still costs a full parse
     * whose result is then dropped.
     */
    private void parseEventSignIn(int type, String response, OnHttpDataListener<EventSuccessPoJo> listener) {
        try {
            EventSuccessPoJo entity = HDDataStorage.getInstance().parseSignIn(type, response);
            if (listener == null) {
                return;
            }
            // A null entity is reported as an error with the message 'Object is null'. A thrown
            // exception from parseSignIn or from resort is handled by the catch below.
            if (entity == null) {
                listener.error(new Exception("Object is null"));
                return;
            }
            listener.resort(entity);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Parses directly with ExchangeVoucherPoJo.parseData rather than going through HDDataStorage.
     * A null result is reported with the bare message 'error', and any exception from the parse or
     * from resort goes to the listener's error.
     */
    private void parseExchangeVoucher(String response, OnHttpDataListener<ExchangeVoucherPoJo> listener) {
        try {
            ExchangeVoucherPoJo poJo = new ExchangeVoucherPoJo().parseData(response);
            if (listener == null) {
                return;
            }
            if (poJo == null) {
                listener.error(new Exception("error"));
                return;
            }
            listener.resort(poJo);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Parsing is delegated to HDDataStorage.parseDeepLink. If that returns null, the method
     * returns without calling resort or error, so the listener gets no callback at all. An empty
     * but non-null list is still passed to resort, and only a thrown exception reaches error.
     */
    private void parseDeepLink(String response, OnHttpDataListener<List<AppPoJo>> listener) {
        try {
            List<AppPoJo> poJoList = HDDataStorage.getInstance().parseDeepLink(response);
            if (listener == null) {
                return;
            }
            if (poJoList == null) {
                return;
            }
            listener.resort(poJoList);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Follows the same pattern as parseDeepLink. HDDataStorage.parseUserBalanceDetail does the
     * parsing. A null result ends with no callback, and only exceptions are reported through
     * error.
     */
    private void parseUserBalanceDetail(String response, OnHttpDataListener<BalanceDetailPoJo> listener) {
        try {
            BalanceDetailPoJo poJo = HDDataStorage.getInstance().parseUserBalanceDetail(response);
            if (listener == null) {
                return;
            }
            if (poJo == null) {
                return;
            }
            listener.resort(poJo);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Used by requestVideoReport. HDDataStorage.parseVideoReport builds the TaskResponsePoJo. A
     * null result produces no callback, while a thrown exception goes to error.
     */
    private void parseVideoReport(String response, OnHttpDataListener<TaskResponsePoJo> listener) {
        try {
            TaskResponsePoJo poJo = HDDataStorage.getInstance().parseVideoReport(response);
            if (listener == null) {
                return;
            }
            if (poJo == null) {
                return;
            }
            listener.resort(poJo);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Backs requestDiscount. HDDataStorage.parseDiscountCount does the parsing. A null result is
     * dropped silently, and exceptions reach error.
     */
    private void parseDiscountCount(String response, OnHttpDataListener<DiscountCountPoJo> listener) {
        try {
            DiscountCountPoJo poJo = HDDataStorage.getInstance().parseDiscountCount(response);
            if (listener == null) {
                return;
            }
            if (poJo == null) {
                return;
            }
            listener.resort(poJo);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Backs requestDiscountInfo, with the same null handling as parseDiscountCount: a null
     * DiscountInfoPoJo gives no callback, and an exception gives error.
     */
    private void parseDiscountInfo(String response, OnHttpDataListener<DiscountInfoPoJo> listener) {
        try {
            DiscountInfoPoJo poJo = HDDataStorage.getInstance().parseDiscountInfo(response);
            if (listener == null) {
                return;
            }
            if (poJo == null) {
                return;
            }
            listener.resort(poJo);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Reads the top-level 'data' array and copies its elements as strings, in order. If the body
     * is not a JSON object, or 'data' is missing or not an array, optJSONArray returns null and
     * the length call throws. The listener then gets error rather than an empty list. An empty
     * array still produces an empty list through resort.
     */
    private void parseRecentReward(String response, OnHttpDataListener<List<String>> listener) {
        try {
            List<String> rewardList = new ArrayList<>();
            JSONArray jsonArray = new JSONObject(response).optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns each element into its text form, so a data array of [5, "a"]
                // becomes the list "5", "a".
                rewardList.add(jsonArray.optString(i));
            }
            // The list is built before this check, so with a null listener the work is done and
            // then discarded.
            if (listener == null) {
                return;
            }
            listener.resort(rewardList);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Reads the same 'data' array as parseRecentReward, but each element must be a JSON object,
     * which is parsed into a NoticePoJo. A single element that is not an object makes
     * optJSONObject return null and the toString call throw. The whole list is then dropped in
     * favour of error.
     */
    private void parseRecentNotices(String response, OnHttpDataListener<List<NoticePoJo>> listener) {
        try {
            List<NoticePoJo> noticeList = new ArrayList<>();
            JSONArray jsonArray = new JSONObject(response).optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is serialised back to text because NoticePoJo.parseData takes a
                // String. Elements are added in array order.
                noticeList.add(new NoticePoJo().parseData(jsonArray.optJSONObject(i).toString()));
            }
            if (listener == null) {
                return;
            }
            listener.resort(noticeList);
        } catch (Exception e) {
            if (listener == null) {
                return;
            }
            listener.error(e);
        }
    }

    /**
     * Generic parse-and-deliver step shared by several requests. The caller supplies a fresh,
     * empty model object whose parseData turns the body into the result. It is an inner class with
     * a private constructor, so only code inside HDHttpDataStorage can create it, and a new one is
     * made for each response.
     */
    public class OnHttpDataResult<T> {
        private OnHttpDataResult() {
        }

        /**
         * The listener is checked first, so with a null listener nothing is parsed. An empty body
         * and a null parse result both become errors; otherwise the parsed value goes to resort.
         * There is no try block, so an exception from parseData or from resort leaves this method
         * and the onSuccess that called it without reaching error.
         */
        public void result(String response, OnHttpDataListener<T> listener, Object object) {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(response)) {
                listener.error(new Exception("result data is null"));
                return;
            }
            // The object argument must be a BasePoJo, or this cast throws ClassCastException
            // before any callback runs. Its own parseData decides what the result is.
            Object parsed = ((BasePoJo) object).parseData(response);
            if (parsed == null) {
                listener.error(new Exception("luck draw object is null"));
                return;
            }
            // The cast to T is unchecked. T matches only when the prototype's parseData returns
            // that type: requestDrawMoney, for example, passes new DealPoJo() with T set to
            // DealPoJo.
            listener.resort((T) parsed);
        }
    }

    /**
     * 请求轮播图数据
     *
     * @param onHttpDataListener
     */
    public void requestCarouse(OnHttpDataListener<HomeBannerPoJo> onHttpDataListener) {
        // Fetches banner data and parses it inline into HomeBannerPoJo. An empty body is not
        // screened out here. It goes straight to parseData, and what that returns or throws
        // decides whether the listener sees resort, an 'object null' error, or a caught exception.
        HDHttpHelper.getInstance().requestCarouse(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    HomeBannerPoJo poJo = new HomeBannerPoJo().parseData(response);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (poJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(poJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                // Network-level failures reported by HDHttpHelper are forwarded unchanged, so the
                // listener receives the same exception object.
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求首页数据
     *
     * @param onHttpDataListener
     */
    public void requestHomePageData(OnHttpDataListener<HDPoJo> onHttpDataListener) {
        // Home-page data goes through parseTasks, which produces an HDPoJo.
        HDHttpHelper.getInstance().requestHomePageData(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // An empty body returns here before parseTasks runs, so the listener gets no
                // callback, even though parseTasks itself would have reported an error.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                parseTasks(response, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求签到
     *
     * @param onHttpDataListener
     */
    public void requestSubmitSignIn(OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Two-step request. requestTs runs first, and the sign-in call is made only from its
        // resort with the returned value as the first argument. If the timestamp step fails, no
        // sign-in request is sent.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                HDHttpHelper.getInstance().requestSubmitSignIn(aLong, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Unlike several other requests here, an empty body is reported as an
                        // error instead of being dropped, provided a listener is present.
                        if (TextUtils.isEmpty(response)) {
                            if (onHttpDataListener == null) {
                                return;
                            }
                            onHttpDataListener.error(new Exception("response is null"));
                            return;
                        }
                        // Type 0 is the value this request passes to HDDataStorage.parseSignIn.
                        // The other sign-in style requests pass 2.
                        parseEventSignIn(0, response, onHttpDataListener);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener == null) {
                            return;
                        }
                        onHttpDataListener.error(e);
                    }
                });
            }

            // If the timestamp request fails, the sign-in request is never sent, and the failure
            // is passed to onHttpDataListener through error.
            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求时间、签名数据
     *
     * @param onHttpDataListener
     */
    public void requestTs(OnHttpDataListener<Long> onHttpDataListener) {
        // Produces the value that the two-step requests pass on to HDHttpHelper. The body must be
        // a JSON object whose 'code' is 200. For example, {"code":200,"data":42} gives resort(42).
        // A missing code reads as 0 and is reported as 'code not 200'.
        HDHttpHelper.getInstance().requestTs(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // With a null listener the body is not parsed at all.
                    if (onHttpDataListener == null) {
                        return;
                    }
                    // A body that is not valid JSON, including an empty string, throws here and is
                    // reported through the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        onHttpDataListener.error(new Exception("code not 200"));
                        return;
                    }
                    // optLong falls back to 0 when 'data' is missing or cannot be read as a
                    // number. A body with code 200 and no usable data therefore still calls
                    // resort, with 0.
                    long ts = jsonObject.optLong("data");
                    onHttpDataListener.resort(ts);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求新签到
     *
     * @param signId
     * @param onHttpDataListener
     */
    public void requestSubmitTaskSignIn(String signId, OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // signId is forwarded as given. The reply is parsed with parseRedPackageData rather than
        // parseData, the same parser the red-package draw requests use.
        HDHttpHelper.getInstance().requestSubmitTaskSignIn(signId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Parsing happens before the listener check, so a null listener still triggers
                    // the parse.
                    EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseRedPackageData(response);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (eventSuccessPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(eventSuccessPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求开启勉起红包抽奖
     *
     * @param onHttpDataListener
     */
    public void requestDrawRedPackage(OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Single request without a timestamp step. The reply goes through parseRedPackageData, and
        // a null result is reported as 'object null'.
        HDHttpHelper.getInstance().requestDrawRedPackage(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseRedPackageData(response);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (eventSuccessPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(eventSuccessPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求时间宝箱
     *
     * @param onHttpDataListener
     */
    public void requestTimeRewardStatus(OnHttpDataListener<TimeRewardPoJo> onHttpDataListener) {
        // Fetches the time reward status and parses it inline into TimeRewardPoJo. A null result
        // becomes an 'object null' error, and any exception from the parse or from resort goes to
        // error.
        HDHttpHelper.getInstance().requestTimeRewardStatus(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    TimeRewardPoJo poJo = new TimeRewardPoJo().parseData(response);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (poJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(poJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求提现
     *
     * @param onHttpDataListener
     */
    public void requestDrawMoney(int taskType, OnHttpDataListener<DealPoJo> onHttpDataListener) {
        // taskType is forwarded unchanged. The body is parsed as DealPoJo by OnHttpDataResult,
        // which reports an empty body as an error rather than dropping it.
        HDHttpHelper.getInstance().requestDrawMoney(taskType, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // A new OnHttpDataResult and a new DealPoJo prototype are created for each
                // response, so no parse state is carried between calls.
                new OnHttpDataResult<DealPoJo>().result(response, onHttpDataListener, new DealPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求TOPN开放状态
     *
     * @param onHttpDataListener
     */
    public void requestTopN(int position, int page, OnHttpDataListener<TopNPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // Same two-step flow as requestSubmitSignIn. The fetched timestamp is passed ahead
                // of position and page.
                HDHttpHelper.getInstance().requestTopN(aLong, position, page, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // parseData runs before the null-listener check, so with a null
                            // listener the body is still parsed and then discarded.
                            TopNPoJo poJo = new TopNPoJo().parseData(response);
                            if (onHttpDataListener == null) {
                                return;
                            }
                            if (poJo == null) {
                                onHttpDataListener.error(new Exception("object null"));
                                return;
                            }
                            onHttpDataListener.resort(poJo);
                        } catch (Exception e) {
                            if (onHttpDataListener == null) {
                                return;
                            }
                            onHttpDataListener.error(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener != null) {
                            onHttpDataListener.error(e);
                        }
                    }
                });
            }

            // When requestTs fails, the failure arrives here and the TopN request is never sent.
            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求每日抽奖
     *
     * @param onHttpDataListener
     */
    public void requestLuckDraw(OnHttpDataListener<LuckDrawPoJo> onHttpDataListener) {
        // Single-step daily draw. The body is parsed as LuckDrawPoJo by OnHttpDataResult, so an
        // empty body or a null parse result reaches error.
        HDHttpHelper.getInstance().requestLuckDraw(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                new OnHttpDataResult<LuckDrawPoJo>().result(response, onHttpDataListener, new LuckDrawPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求每日抽奖、重复领取
     *
     * @param onHttpDataListener
     */
    public void requestLuckDrawAD(int scene, OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Two-step request. The timestamp comes first, then scene.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                HDHttpHelper.getInstance().requestLuckDrawAD(aLong, scene, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // No try block surrounds this parse, so an exception from parseData or
                        // from the listener's resort leaves onSuccess instead of reaching error.
                        EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseData(response);
                        if (onHttpDataListener == null) {
                            return;
                        }
                        if (eventSuccessPoJo == null) {
                            onHttpDataListener.error(new Exception("object null"));
                            return;
                        }
                        onHttpDataListener.resort(eventSuccessPoJo);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener == null) {
                            return;
                        }
                        onHttpDataListener.error(e);
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 倒计时领奖
     *
     * @param onHttpDataListener
     */
    public void requestCrowdReward(OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Single-step reward claim. The reply is parsed with parseRedPackageData, and a null
        // result is reported as 'object null'.
        HDHttpHelper.getInstance().requestCrowdReward(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseRedPackageData(response);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (eventSuccessPoJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(eventSuccessPoJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求倒计时金币任务时间、签名
     *
     * @param onHttpDataListener
     */
    public void requestTaskById(String taskId, OnHttpDataListener<TaskPoJo> onHttpDataListener) {
        // taskId is forwarded as given. The body becomes a TaskPoJo through OnHttpDataResult, with
        // the usual empty-body and null-result errors.
        HDHttpHelper.getInstance().requestTaskById(taskId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                new OnHttpDataResult<TaskPoJo>().result(response, onHttpDataListener, new TaskPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 任务点击上报
     *
     * @param position
     * @param taskId
     * @param sdkCode
     * @param stringOnHttpDataListener
     */
    public void requestTaskClick(int position, String taskId, String sdkCode, OnHttpDataListener<String> stringOnHttpDataListener) {
        // Reports a task click with position, taskId and sdkCode. The body is not parsed. Any
        // non-empty text, whatever its code, is handed to resort as is, and only an empty body
        // becomes an error.
        HDHttpHelper.getInstance().requestTaskClick(position, taskId, sdkCode, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (stringOnHttpDataListener == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    stringOnHttpDataListener.resort(response);
                } else {
                    stringOnHttpDataListener.error(new Exception("response is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                if (stringOnHttpDataListener != null) {
                    stringOnHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求倒计时金币任务、领取任务、重复领取任务
     *
     * @param onHttpDataListener
     */
    public void requestSignVideoReport(String callbackUrl, String uuid, OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Two-step report. callbackUrl and uuid follow the timestamp. The reply is read directly
        // with JSONObject rather than through a model parser.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                HDHttpHelper.getInstance().requestSignVideoReport(aLong, callbackUrl, uuid, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty body ends here with no callback.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 200 counts as success, and the reward is taken from the
                            // integer 'data' field. For example, {"code":200,"data":30} yields an
                            // EventSuccessPoJo with reward 30, and a missing 'data' yields 0.
                            if (jsonObject.optInt("code") == 200) {
                                EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                                eventSuccessPoJo.reward = jsonObject.optInt("data");
                                if (onHttpDataListener == null) {
                                    return;
                                }
                                onHttpDataListener.resort(eventSuccessPoJo);
                                return;
                            }
                            // Any other code is reported using the server's 'msg' text as the
                            // exception message. optString gives an empty message when 'msg' is
                            // absent.
                            onHttpDataListener.error(new Exception(jsonObject.optString("msg")));
                        } catch (Exception e) {
                            if (onHttpDataListener == null) {
                                return;
                            }
                            onHttpDataListener.error(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener == null) {
                            return;
                        }
                        onHttpDataListener.error(e);
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 新版抽奖
     *
     * @param onHttpDataListener
     */
    public void requestNewDrawRedPackage(String openId, OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Two-step red-package draw for the given openId. If the timestamp step fails, the failure
        // goes to error and no draw request is sent.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // The timestamp goes first, then openId.
                HDHttpHelper.getInstance().requestNewDrawRedPackage(aLong, openId, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Uses parseRedPackageData, like requestDrawRedPackage and
                            // requestSubmitTaskSignIn, rather than the plain parseData.
                            EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseRedPackageData(response);
                            if (onHttpDataListener == null) {
                                return;
                            }
                            if (eventSuccessPoJo == null) {
                                onHttpDataListener.error(new Exception("object null"));
                                return;
                            }
                            onHttpDataListener.resort(eventSuccessPoJo);
                        } catch (Exception e) {
                            if (onHttpDataListener == null) {
                                return;
                            }
                            onHttpDataListener.error(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener != null) {
                            onHttpDataListener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 激励视频默认请求ts时间、签名
     *
     * @param onHttpDataListener
     */
    public void requestCheckData(String withdrawId, OnHttpDataListener<String> onHttpDataListener) {
        // Forwards withdrawId and returns the raw body as a String without parsing it. Only an
        // empty body becomes an error, and its message reads 'object null'.
        HDHttpHelper.getInstance().requestCheckData(withdrawId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (onHttpDataListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(response)) {
                    onHttpDataListener.error(new Exception("object null"));
                    return;
                }
                onHttpDataListener.resort(response);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 新版激励视频上报
     *
     * @param onHttpDataListener
     */
    public void requestVideoReport(int scene, String taskId, String type, OnHttpDataListener<TaskResponsePoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // The timestamp goes first, followed by scene, taskId and type in that order.
                HDHttpHelper.getInstance().requestVideoReport(aLong, scene, taskId, type, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty body is dropped without a callback. Otherwise parseVideoReport
                        // takes over, and it also stays silent when its parser returns null.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        parseVideoReport(response, onHttpDataListener);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener == null) {
                            return;
                        }
                        onHttpDataListener.error(e);
                    }
                });
            }

            // A failed timestamp step ends here, and the video report is never sent.
            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 勉起视频完成后奖励
     *
     * @param onHttpDataListener
     */
    public void requestExchangeVoucher(OnHttpDataListener<ExchangeVoucherPoJo> onHttpDataListener) {
        HDHttpHelper.getInstance().requestExchangeVoucher(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // Empty bodies are dropped without a callback before parseExchangeVoucher runs.
                // That helper reports a null result with the message 'error'.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                parseExchangeVoucher(response, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求优惠券数量详情
     *
     * @param pageIndex
     * @param onHttpDataListener
     */
    public void requestDiscount(int pageIndex, OnHttpDataListener<DiscountCountPoJo> onHttpDataListener) {
        // Calls the helper's requestDiscountDetail with pageIndex. The helper name differs from
        // this method's. Empty bodies produce no callback.
        HDHttpHelper.getInstance().requestDiscountDetail(pageIndex, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                parseDiscountCount(response, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求用户优惠券详情
     *
     * @param pageIndex
     * @param onHttpDataListener
     */
    public void requestDiscountInfo(int pageIndex, OnHttpDataListener<DiscountInfoPoJo> onHttpDataListener) {
        // Calls the helper's requestUserVoucherDetail with pageIndex. Empty bodies produce no
        // callback, and the parse goes through parseDiscountInfo.
        HDHttpHelper.getInstance().requestUserVoucherDetail(pageIndex, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                parseDiscountInfo(response, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求近期奖励
     *
     * @param onHttpDataListener
     */
    public void requestRecentReward(OnHttpDataListener<List<String>> onHttpDataListener) {
        // Calls the same HDHttpHelper.requestRecentReward as requestRecentNotices. This one yields
        // plain strings, and the other yields NoticePoJo objects.
        HDHttpHelper.getInstance().requestRecentReward(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // An empty body gives no callback. Otherwise parseRecentReward reads the 'data'
                // array into strings.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                parseRecentReward(response, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求近期奖励
     *
     * @param onHttpDataListener
     */
    public void requestRecentNotices(OnHttpDataListener<List<NoticePoJo>> onHttpDataListener) {
        // Makes the same helper call as requestRecentReward. The difference lies entirely in
        // parseRecentNotices, which needs every element of 'data' to be a JSON object.
        HDHttpHelper.getInstance().requestRecentReward(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                parseRecentNotices(response, onHttpDataListener);
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 请求持续领取
     *
     * @param onHttpDataListener
     */
    public void requestDrink(OnHttpDataListener<DrinkPoJo> onHttpDataListener) {
        // Fetches the continuous-claim data and parses it inline into DrinkPoJo. A null result is
        // reported as 'object null'.
        HDHttpHelper.getInstance().requestDrink(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    DrinkPoJo poJo = new DrinkPoJo().parseData(response);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (poJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(poJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * 获取持续领取的奖励
     *
     * @param onHttpDataListener
     */
    public void requestReportDrink(int scene, OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        // Two-step report. scene follows the timestamp, and the reply is parsed with
        // EventSuccessPoJo.parseData.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                HDHttpHelper.getInstance().requestReportDrink(aLong, scene, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseData(response);
                            if (onHttpDataListener == null) {
                                return;
                            }
                            if (eventSuccessPoJo == null) {
                                onHttpDataListener.error(new Exception("object null"));
                                return;
                            }
                            onHttpDataListener.resort(eventSuccessPoJo);
                        } catch (Exception e) {
                            if (onHttpDataListener == null) {
                                return;
                            }
                            onHttpDataListener.error(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener != null) {
                            onHttpDataListener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求阶段性top10的时候的点击数据上报
     *
     * @param onHttpDataListener
     */
    public void requestReportTopNPage(int scene, String openId, OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // Calls requestReportStagedTopN; the helper's name differs from this method's. The
                // timestamp goes first, then scene and openId.
                HDHttpHelper.getInstance().requestReportStagedTopN(aLong, scene, openId, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The parse runs before the listener check, so a null listener still
                            // costs a parse. An exception from the parse or from resort is
                            // reported through error.
                            EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseData(response);
                            if (onHttpDataListener == null) {
                                return;
                            }
                            if (eventSuccessPoJo == null) {
                                onHttpDataListener.error(new Exception("object null"));
                                return;
                            }
                            onHttpDataListener.resort(eventSuccessPoJo);
                        } catch (Exception e) {
                            if (onHttpDataListener == null) {
                                return;
                            }
                            onHttpDataListener.error(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener != null) {
                            onHttpDataListener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 请求阶段性的页面数据
     *
     * @param page
     * @param onHttpDataListener
     */
    public void requestTopNPage(int page, OnHttpDataListener<TopNUserRankPoJo> onHttpDataListener) {
        // page is forwarded unchanged. The reply is parsed inline into TopNUserRankPoJo, and a
        // null result is reported as 'object null'.
        HDHttpHelper.getInstance().requestTopNPage(page, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    TopNUserRankPoJo poJo = new TopNUserRankPoJo().parseData(response);
                    if (onHttpDataListener == null) {
                        return;
                    }
                    if (poJo == null) {
                        onHttpDataListener.error(new Exception("object null"));
                        return;
                    }
                    onHttpDataListener.resort(poJo);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 上传openId
     *
     * @param openId
     * @param onHttpDataListener
     */
    public void requestUploadOpenId(String openId, OnHttpDataListener<PayResultPoJo> onHttpDataListener) {
        // openId is forwarded unchanged. The reply is parsed as PayResultPoJo, the same model
        // requestSubmitPay uses.
        HDHttpHelper.getInstance().requestUploadOpenId(openId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                new OnHttpDataResult<PayResultPoJo>().result(response, onHttpDataListener, new PayResultPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 提现
     */
    public void requestSubmitPay(int taskType, int payChannelType, String stage, String withdrawId, AliPayPoJo aliPayPoJo, long timestamp, OnHttpDataListener<PayResultPoJo> onHttpDataListener) {
        // All arguments, including aliPayPoJo and timestamp, are passed through unchanged. No
        // check on taskType or payChannelType is made here.
        HDHttpHelper.getInstance().requestSubmitPay(taskType, payChannelType, stage, withdrawId, aliPayPoJo, timestamp, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // OnHttpDataResult reports an empty body or a null PayResultPoJo as an error, and
                // delivers the parsed object otherwise.
                new OnHttpDataResult<PayResultPoJo>().result(response, onHttpDataListener, new PayResultPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 获取用户余额
     */
    public void requestUserBalance(OnHttpDataListener<AssetPoJo> listener) {
        // The body is parsed as AssetPoJo through OnHttpDataResult. With a null listener the body
        // is not parsed.
        HDHttpHelper.getInstance().requestUserBalance(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                new OnHttpDataResult<AssetPoJo>().result(response, listener, new AssetPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 收益明细
     */
    public void requestUserBalanceDetail(int pageIndex, OnHttpDataListener<BalanceDetailPoJo> listener) {
        HDHttpHelper.getInstance().requestUserBalanceDetail(pageIndex, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // Empty bodies give no callback. Otherwise parseUserBalanceDetail runs, and it is
                // also silent on a null result.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                parseUserBalanceDetail(response, listener);
            }

            @Override
            public void onError(Exception e) {
                if (listener == null) {
                    return;
                }
                listener.error(e);
            }
        });
    }

    /**
     * 交易记录
     */
    public void requestDealHistory(int taskType, int pageIndex, OnHttpDataListener<DealHistoryPoJo> listener) {
        HDHttpHelper.getInstance().requestDealHistory(taskType, pageIndex, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // taskType and pageIndex go to the helper unchanged. The body is parsed as
                // DealHistoryPoJo through OnHttpDataResult.
                new OnHttpDataResult<DealHistoryPoJo>().result(response, listener, new DealHistoryPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 领奖红包（时间宝箱）
     *
     * @param listener
     */
    public void requestSubmitRewardIdiom(int scene, String stageVal, OnHttpDataListener<EventSuccessPoJo> listener) {
        // Two-step request. scene and stageVal follow the timestamp.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                HDHttpHelper.getInstance().requestSubmitRewardIdiom(aLong, scene, stageVal, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // No empty check is made here, unlike requestLuckDrawTurntable, so even an
                        // empty body reaches HDDataStorage.parseSignIn with type 2.
                        parseEventSignIn(2, response, listener);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 提交答案
     *
     * @param listener
     */
    public void requestSubmitIdiom(int scene, String idiomId, String key, OnHttpDataListener<EventSuccessPoJo> listener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // The helper method is requestIdiomSubmitIdiom. The timestamp goes first, then
                // scene, idiomId and key.
                HDHttpHelper.getInstance().requestIdiomSubmitIdiom(aLong, scene, idiomId, key, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsed into EventSuccessPoJo through OnHttpDataResult. Unlike
                        // requestSubmitRewardIdiom, it does not go through
                        // HDDataStorage.parseSignIn.
                        new OnHttpDataResult<EventSuccessPoJo>().result(response, listener, new EventSuccessPoJo());
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 获取成语数据
     *
     * @param listener
     */
    public void requestIdiomInfo(OnHttpDataListener<IdiomResponsePoJo> listener) {
        // The idiom data is parsed as IdiomResponsePoJo through OnHttpDataResult, so an empty body
        // or a null result becomes an error.
        HDHttpHelper.getInstance().requestIdiomInfo(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                new OnHttpDataResult<IdiomResponsePoJo>().result(response, listener, new IdiomResponsePoJo());
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 获取DeepLink
     *
     * @param listener
     */
    public void requestDeepLink(OnHttpDataListener<List<AppPoJo>> listener) {
        HDHttpHelper.getInstance().requestDeepLink(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // Empty bodies and a null parse result both end without a callback. Only network
                // errors and parse exceptions reach error.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                parseDeepLink(response, listener);
            }

            @Override
            public void onError(Exception e) {
                if (listener == null) {
                    return;
                }
                listener.error(e);
            }
        });
    }

    /**
     * 请求上报导致的数据
     *
     * @param params
     * @param listener
     */
    public void requestReportExpose(String params, OnHttpDataListener<BasePoJo> listener) {
        // params is forwarded unchanged.
        HDHttpHelper.getInstance().requestReportExpose(params, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                // On success the body is only logged as JSON and resort is never called, so the
                // listener hears about network errors only.
                LogUtil.json(response);
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * CPA上报
     *
     * @param id
     * @param pkgName
     * @param listener
     */
    public void requestReportCpa(String id, String pkgName, OnHttpDataListener<EventSuccessPoJo> listener) {
        // id and pkgName are forwarded unchanged.
        HDHttpHelper.getInstance().requestReportCpa(id, pkgName, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // No try block surrounds this parse, so an exception from parseData or from resort
                // leaves onSuccess rather than reaching error.
                EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseData(response);
                if (listener == null) {
                    return;
                }
                if (eventSuccessPoJo == null) {
                    listener.error(new Exception("object null"));
                    return;
                }
                listener.resort(eventSuccessPoJo);
            }

            @Override
            public void onError(Exception e) {
                if (listener == null) {
                    return;
                }
                listener.error(e);
            }
        });
    }

    /**
     * 请求添加超值推荐
     *
     * @param id
     * @param pkgName
     * @param listener
     */
    public void requestReportDownload(String id, String pkgName, OnHttpDataListener<String> listener) {
        // Forwards id and pkgName. The listener is checked before any parsing, so with a null
        // listener the body is never read.
        HDHttpHelper.getInstance().requestReportDownload(id, pkgName, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (listener == null) {
                        return;
                    }
                    // A body that is not JSON throws here and reaches error through the catch.
                    // Otherwise the whole raw body is passed to resort when code is 200.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        listener.error(new Exception("code not 200"));
                        return;
                    }
                    // The original string is passed to resort, not the JSONObject, so the caller
                    // parses any further fields itself.
                    listener.resort(response);
                } catch (Exception e) {
                    if (listener == null) {
                        return;
                    }
                    listener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 请求安装/强行开始上报
     *
     * @param id
     * @param pkgName
     * @param listener
     */
    public void requestReportInstall(String id, String pkgName, OnHttpDataListener<String> listener) {
        // Forwards id and pkgName unchanged. As in requestReportDownload, the listener check comes
        // before the JSON parse.
        HDHttpHelper.getInstance().requestReportInstall(id, pkgName, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (listener == null) {
                        return;
                    }
                    // Same handling as requestReportDownload: non-JSON goes to error, and
                    // otherwise the raw body goes to resort when code is 200.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        listener.error(new Exception("code not 200"));
                        return;
                    }
                    // On code 200 the unparsed body is delivered, so callers get the full server
                    // text, including 'code'.
                    listener.resort(response);
                } catch (Exception e) {
                    if (listener == null) {
                        return;
                    }
                    listener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 请求上报每日提醒
     *
     * @param listener
     */
    public void requestReportRemind(OnHttpDataListener<EventSuccessPoJo> listener) {
        // Daily reminder report. The reply is parsed with EventSuccessPoJo.parseData, and a null
        // result is reported as 'object null'.
        HDHttpHelper.getInstance().requestReportRemind(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseData(response);
                    if (listener == null) {
                        return;
                    }
                    if (eventSuccessPoJo == null) {
                        listener.error(new Exception("object null"));
                        return;
                    }
                    listener.resort(eventSuccessPoJo);
                } catch (Exception e) {
                    if (listener == null) {
                        return;
                    }
                    listener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 请求获取用户步数
     *
     * @param listener
     */
    public void requestGetUserStep(OnHttpDataListener<StepPoJo> listener) {
        HDHttpHelper.getInstance().requestGetUserStep(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // The listener is checked first, so with a null listener nothing is parsed.
                if (listener == null) {
                    return;
                }
                try {
                    StepPoJo poJo = new StepPoJo().parseData(response);
                    // Success also requires the parsed StepPoJo to carry code 200. A null result
                    // gives the message 'object null', and any other code gives the server's msg.
                    // For example, code 500 with msg "busy" becomes an error whose message is
                    // "busy".
                    if (poJo == null || poJo.code != 200) {
                        listener.error(new Exception(poJo == null ? "object null" : poJo.msg));
                        return;
                    }
                    listener.resort(poJo);
                } catch (Exception e) {
                    listener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener == null) {
                    return;
                }
                listener.error(e);
            }
        });
    }

    /**
     * 上报用户步数
     *
     * @param step
     * @param seconds
     * @param listener
     */
    public void requestReportUserStep(long step, long seconds, OnHttpDataListener<BasePoJo> listener) {
        // Forwards step and seconds to the helper's requestReportStep. The helper name differs
        // from this method's.
        HDHttpHelper.getInstance().requestReportStep(step, seconds, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (listener == null) {
                    return;
                }
                try {
                    // only code and msg of the response are needed here
                    BasePoJo poJo = new BasePoJo() {
                        @Override
                        public Object parseData(String data) {
                            return null;
                        }
                    };
                    poJo.parseDataJsonObject(response);
                    // Code 200 passes this same anonymous poJo to resort. Any other code becomes
                    // an error carrying msg, and a parse failure goes to error through the catch.
                    if (poJo.code == 200) {
                        listener.resort(poJo);
                    } else {
                        listener.error(new Exception(poJo.msg));
                    }
                } catch (Exception e) {
                    listener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener == null) {
                    return;
                }
                listener.error(e);
            }
        });
    }

    /**
     * 热度相关的上报
     *
     * @param scene
     * @param listener
     */
    public void requestReportWalkExchange(int scene, String step, OnHttpDataListener<EventSuccessPoJo> listener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // The argument order here is scene, then the timestamp, then step. The other
                // two-step calls pass the timestamp first. step is a String in this request.
                HDHttpHelper.getInstance().requestReportWalkExchange(scene, aLong, step, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseData(response);
                            if (listener == null) {
                                return;
                            }
                            if (eventSuccessPoJo == null) {
                                listener.error(new Exception("object null"));
                                return;
                            }
                            listener.resort(eventSuccessPoJo);
                        } catch (Exception e) {
                            if (listener == null) {
                                return;
                            }
                            listener.error(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 热度相关的上报
     *
     * @param scene
     * @param listener
     */
    public void requestReportWalkReward(int scene, String id, OnHttpDataListener<EventSuccessPoJo> listener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // The timestamp comes first, then scene and id. The reply is parsed with
                // EventSuccessPoJo.parseData.
                HDHttpHelper.getInstance().requestReportWalkReward(aLong, scene, id, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo().parseData(response);
                            if (listener == null) {
                                return;
                            }
                            if (eventSuccessPoJo == null) {
                                listener.error(new Exception("object null"));
                                return;
                            }
                            listener.resort(eventSuccessPoJo);
                        } catch (Exception e) {
                            if (listener == null) {
                                return;
                            }
                            listener.error(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 热度相关的上报
     *
     * @param listener
     */
    public void requestWalk(String fingerID, OnHttpDataListener<WalkPoJo> listener) {
        // fingerID is forwarded unchanged. The reply is parsed inline into WalkPoJo, and a null
        // result is reported as 'object null'.
        HDHttpHelper.getInstance().requestWalk(fingerID, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    WalkPoJo walkPoJo = new WalkPoJo().parseData(response);
                    if (listener == null) {
                        return;
                    }
                    if (walkPoJo == null) {
                        listener.error(new Exception("object null"));
                        return;
                    }
                    listener.resort(walkPoJo);
                } catch (Exception e) {
                    if (listener == null) {
                        return;
                    }
                    listener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    /**
     * 抽奖详情
     *
     * @param listener
     */
    public void requestLuckDrawTurntable(int scene, int stage, OnHttpDataListener<EventSuccessPoJo> listener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // The timestamp, scene and stage go to the helper in that order.
                HDHttpHelper.getInstance().requestLuckDrawTurntable(aLong, scene, stage, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty body is dropped without a callback. Any other body goes to
                        // parseEventSignIn with type 2, the same type requestSubmitRewardIdiom
                        // uses.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        parseEventSignIn(2, response, listener);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

}
