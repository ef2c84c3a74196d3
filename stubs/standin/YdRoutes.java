/*
 * Stand-in for the bundled YD SDK's servers: the event server (material config of a promo slot
 * and its reports), the ad server's media config and logs (the rewarded-video mediation), and the
 * task-centre server (home page, sign-in, tasks, gold, withdraw). Routes are keyed by path like
 * the others; state is kept per vuid in memory, so each answer follows from the requests before it.
 * Shapes follow the pojos the SDK parses (com.yd.base.pojo.**, com.yd.event.bean.**,
 * com.yd.sdk.core.model.**); task-centre answers are {"code":200,"msg","data"}.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.list;
import static standin.StandInServer.obj;

public final class YdRoutes {

    /** One task-centre user (a vuid of a channel). */
    public static class TaskUser {
        public int checkInDays;
        public boolean checkedInToday;
        public int gold = 5000;
        /** Red packets of the time reward opened so far, by open_id. */
        public final List<String> openedPackets = new ArrayList<>();
        public final List<String> clicked = new ArrayList<>();
        public final List<JSONObject> withdraws = new ArrayList<>();
        public final List<JSONObject> goldRecords = new ArrayList<>();
        /** Cups of water reported today, and when the last one was. */
        public int drinks;
        public long lastDrink;
        /** Luck-draw spins left today. */
        public int spins = 5;
        /** Idiom answers left today, and the right ones so far. */
        public int idioms = 10;
        public int idiomsRight;
        /** Top-N slots paid, by open_id; task ids whose completion was paid. */
        public final List<String> topnPaid = new ArrayList<>();
        public final List<String> completed = new ArrayList<>();
        /** Steps today from the step-counter readings reported, the last reading (-1: none), steps exchanged. */
        public long steps;
        public long lastReading = -1;
        public long stepsExchanged;
    }

    /** Task-centre users by vuid. */
    public static final Map<String, TaskUser> taskUsers = new ConcurrentHashMap<>();
    /** Event reports (logs_type 1 click, 0 close) in arrival order. */
    public static final List<String> eventReports = new ArrayList<>();
    /** Media ids the ad server was asked a mediation config for. */
    public static final List<String> mediaConfigs = new ArrayList<>();
    /** Ad log paths the SDK reported to (request, error, impression, click). */
    public static final List<String> adLogs = new ArrayList<>();
    /** Withdraw options: id, money, gold needed, sign-in days needed (condition type 1). */
    static final String[][] WITHDRAW = {{"w03", "0.3", "3000", "0"}, {"w1", "1", "10000", "7"}};
    static final int[] DAY_REWARD = {10, 20, 30, 40, 50, 60, 100};
    /** The wait between two cups of the drink task. */
    static final long DRINK_WAIT = 30 * 60 * 1000L;
    static final String[] TOPN_SLOTS = {"n1", "n2"};
    /** The task list: name, execute_way, sdk_code, url. */
    static final String[][] TASKS = {
            {"看网页", "1", "", "http://h5.adserver.example/task/web.html"},
            {"幸运大转盘", "5", "", ""},
            {"打开应用", "6", "", ""},
            {"成语闯关", "7", "", ""},
            {"搜索赢红包", "15", "", ""},
            {"喝水打卡", "16", "", ""},
            {"走路赚钱", "17", "", ""},
            {"下载应用", "2", "shanhu", ""},
            {"看资讯", "3", "", ""},
            {"看视频", "9", "", ""},
    };

    private YdRoutes() {
    }

    static TaskUser user(StandInServer.Call call) {
        String vuid = call.get("vuid");
        TaskUser user = taskUsers.get(vuid);
        if (user == null) {
            user = new TaskUser();
            taskUsers.put(vuid, user);
        }
        return user;
    }

    static JSONObject ok(Object data) {
        return obj("code", 200, "msg", "ok", "data", data);
    }

    static JSONObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject task(int i) {
        String[] t = TASKS[i];
        return obj("id", "t" + (i + 1), "name", t[0], "description", t[0] + "得金币", "reward", String.valueOf(100 + i * 10),
                "execute_way", Integer.parseInt(t[1]), "sdk_code", t[2], "url", t[3], "button_value", "去完成",
                "max_completion_num", 1, "is_icon", 0, "media_id", "task_video_" + (i + 1),
                "location_id", "news_" + (i + 1));
    }

    static JSONObject asset(TaskUser u) {
        return obj("balance", String.valueOf(u.gold), "voucher_num", "0", "total", String.valueOf(u.gold),
                "use_count", "0", "withdraw_num", String.valueOf(u.withdraws.size()));
    }

    static JSONObject checkIn(TaskUser u) {
        JSONArray days = new JSONArray();
        for (int i = 0; i < DAY_REWARD.length; i++) {
            days.add(obj("num", i + 1, "reward", DAY_REWARD[i]));
        }
        return obj("type", 1, "check_in_days", u.checkInDays, "check_in_today", u.checkedInToday,
                "check_in_auto", false, "check_in_multi", false, "tip", "连续签到领更多", "days_reward", days);
    }

    static JSONObject timeReward(TaskUser u) {
        JSONArray packets = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            String id = "rp" + i;
            packets.add(obj("type", 0, "open_id", id, "is_open", u.openedPackets.contains(id),
                    "icon", "http://img.adserver.example/task/packet.png", "icon_open", "http://img.adserver.example/task/packet_open.png"));
        }
        return obj("receive", false, "time", 0, "reward", 50, "tip", "点红包领金币", "new_user", false,
                "open_all", u.openedPackets.size() >= 4, "red_packet", packets);
    }

    static long drinkWaitLeft(TaskUser u) {
        return u.drinks == 0 ? 0 : Math.max(0, u.lastDrink + DRINK_WAIT - System.currentTimeMillis());
    }

    static void gold(TaskUser u, int amount, String what) {
        u.gold += amount;
        u.goldRecords.add(0, obj("description", what, "icon", "", "num", (amount > 0 ? "+" : "") + amount,
                "time", String.format(Locale.US, "%tF %<tT", System.currentTimeMillis())));
    }

    static String[] option(String id) {
        for (String[] w : WITHDRAW) {
            if (w[0].equals(id)) {
                return w;
            }
        }
        return null;
    }

    /** Why the user may not take the withdraw option, or null. */
    static JSONObject refusal(TaskUser u, String[] w) {
        if (u.checkInDays < Integer.parseInt(w[3])) {
            return fail(203, "签到天数不足");
        }
        return u.gold < Integer.parseInt(w[2]) ? fail(201, "金币不足") : null;
    }

    static void register(final StandInServer s) {
        // ---- event server (https://h5track.adserver.example) ----
        s.route("/material/getinfo", call -> {
            String place = call.get("place_id");
            JSONObject config = obj("material_id", "m-" + place, "title", "抽奖活动",
                    "material_path", "http://h5.adserver.example/material/" + place + ".png",
                    "page_url", "http://h5.adserver.example/event/" + place + "/index.html",
                    "report_url", "https://h5track.adserver.example/material/report");
            return obj("code", 200, "msg", "ok", "data", config.toJSONString());
        });
        s.route("/material/report", call -> {
            synchronized (eventReports) {
                eventReports.add(call.get("logs_type") + ":" + call.get("material_id"));
            }
            return obj("code", 200, "msg", "ok");
        });
        s.route("/task/thirdConfigure", call -> ok(obj("crash_switch", 0, "upload_switch", 0, "task_type", 1)));

        // ---- ad server (http://www.adserver.example:8081): rewarded-video mediation ----
        s.route("/yd3/mediaconfig/v/3", call -> {
            // The SDK's JsonMapper reads the envelope through JsonPayload.getData, which decodes,
            // so the request's data arrives as plain JSON; a Base64 one is read too.
            String data = call.get("data").trim();
            JSONObject request = JSON.parseObject(data.startsWith("{") ? data
                    : new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            String mediaId = String.valueOf(request.get("mid"));
            synchronized (mediaConfigs) {
                mediaConfigs.add(mediaId);
            }
            JSONArray advertisers = new JSONArray();
            int[][] platforms = {{46, 5}, {71, 3}, {104, 2}};
            for (int[] p : platforms) {
                advertisers.add(obj("advertiserId", p[0], "name", "platform" + p[0], "weight", p[1], "isNative", "0",
                        "adplaces", list(obj("adPlaceId", String.valueOf(7000000L + p[0] * 100 + mediaConfigs.size()), "advertiserId", p[0], "appId", "app" + p[0], "type", 5))));
            }
            JSONObject answer = obj("uuid", UUID.randomUUID().toString(), "ret", "0", "adCount", 0,
                    "adInfos", new JSONArray(), "advertiser", advertisers);
            return obj("data", b64(answer.toJSONString()));
        });

        for (String path : new String[]{"/yd3/log/v/3", "/log/newErrorLog/v3", "/log/newMimpr/v3", "/log/newImprEffect/v/3", "/log/newMclick/v3"}) {
            s.route(path, call -> {
                synchronized (adLogs) {
                    adLogs.add(call.path);
                }
                return obj("ret", "0");
            });
        }

        // ---- task centre (HDBaseDataStorage's domain) ----
        s.route("/task/getTs", call -> ok(System.currentTimeMillis()));
        s.route("/task/getHomePageData", call -> {
            TaskUser u = user(call);
            final String channel = call.get("channel");
            s.route("/task/getRecentReward/" + channel, c -> ok(list(obj("message", "用户" + c.get("vuid") + "签到", "reward", "10"))));
            JSONArray tasks = new JSONArray();
            for (int i = 0; i < TASKS.length; i++) {
                tasks.add(task(i));
            }
            JSONObject data = new JSONObject(true);
            data.put("currency", "金币");
            data.put("rate", 10000);
            data.put("exchange_rate", 10000);
            data.put("type", 2);
            data.put("give_reward", false);
            data.put("dialog_time", 3);
            data.put("asset", asset(u));
            data.put("check_in", checkIn(u));
            data.put("data", list(obj("name", "日常任务", "data", tasks)));
            data.put("time_reward", timeReward(u));
            JSONObject icon1 = task(1);
            icon1.put("is_icon", 1);
            JSONObject icon2 = task(3);
            icon2.put("is_icon", 1);
            data.put("icon", list(icon1, icon2));
            data.put("exit", list(task(1), task(3)));
            data.put("ad", obj("exit_native_media", "exit_native", "exit_native_template_media", "exit_template",
                    "exit_insert_media", "exit_insert", "icon_media", "task_icon"));
            return ok(data);
        });
        s.route("/task/getCarouselData", call -> ok(obj("display_content", "做任务 赚现金", "carousel_time", 3, "carousel_data", new JSONArray())));
        s.route("/task/reportExpose", call -> ok(""));
        s.route("/task/reportCheckInRemind", call -> ok(""));
        s.route("/task/timeRewardStatus", call -> ok(obj("receive", false, "time", 0, "reward", 0)));
        s.route("/task/click", call -> {
            user(call).clicked.add(call.get("task_id"));
            return ok("");
        });
        s.route("/task/taskDetail", call -> {
            String id = call.get("task_id");
            for (int i = 0; i < TASKS.length; i++) {
                if (("t" + (i + 1)).equals(id)) {
                    JSONObject t = task(i);
                    t.put("completion_num", user(call).clicked.contains(id) ? 1 : 0);
                    return ok(t);
                }
            }
            return fail(404, "no such task");
        });
        s.route("/task/checkIn", call -> {
            TaskUser u = user(call);
            if (u.checkedInToday) {
                return fail(201, "今日已签到");
            }
            int reward = DAY_REWARD[u.checkInDays % DAY_REWARD.length];
            u.checkInDays++;
            u.checkedInToday = true;
            gold(u, reward, "签到");
            return ok(obj("check_in_days", u.checkInDays, "reward", reward, "multiple", "2",
                    "uuid", UUID.randomUUID().toString(), "callback", ""));
        });
        s.route("/task/timeReward", call -> {
            TaskUser u = user(call);
            String id = call.get("open_id");
            if (u.openedPackets.contains(id)) {
                return fail(201, "红包已领取");
            }
            u.openedPackets.add(id);
            gold(u, 50, "领红包");
            return ok(obj("reward", 50, "multiple", "2", "uuid", UUID.randomUUID().toString(), "callback", "",
                    "receive", true, "time", 0, "red_packet", timeReward(u).get("red_packet")));
        });
        s.route("/user/getUserBalance", call -> ok(asset(user(call))));
        s.route("/user/getUserBalanceDetail", call -> {
            TaskUser u = user(call);
            return ok(obj("income_all", String.valueOf(u.gold), "income_today", "0", "has_more", 0,
                    "tips", "金币每日凌晨自动兑换", "records", new JSONArray(new ArrayList<Object>(u.goldRecords))));
        });

        // withdraw: options, condition, request (answered with its progress), history
        StandInServer.Route types = call -> {
            TaskUser u = user(call);
            JSONArray options = new JSONArray();
            for (String[] w : WITHDRAW) {
                options.add(obj("id", w[0], "num", w[1], "gold_num", Integer.parseInt(w[2]), "condition_type", 1,
                        "condition_days", Integer.parseInt(w[3]), "condition", "连续签到" + w[3] + "天可提现",
                        "button_value", "去签到", "is_selected", 0, "desc", w[1] + "元"));
            }
            return ok(obj("rule", "每日可提现一次", "checkin_days", u.checkInDays,
                    "type", list(obj("id", 1, "name", "微信", "icon", ""), obj("id", 2, "name", "支付宝", "icon", "")),
                    "withdraw_type", list(obj("name", "现金提现", "withdraw", options))));
        };
        s.route("/withdraw/getType", types);
        s.route("/withdraw/two/getType", types);
        // the condition check (the Alipay way asks it first) refuses as the request would; a refusal's msg is what the app shows
        s.route("/withdraw/withdrawCondition", call -> {
            String[] w = option(call.get("withdraw_id"));
            JSONObject refused = w == null ? fail(202, "no such option") : refusal(user(call), w);
            return refused != null ? refused : ok("");
        });
        StandInServer.Route cash = call -> {
            TaskUser u = user(call);
            String[] w = option(call.get("withdraw_id"));
            JSONObject refused = w == null ? fail(202, "no such option") : refusal(u, w);
            if (refused != null) {
                return refused;
            }
            int need = Integer.parseInt(w[2]);
            gold(u, -need, "提现" + w[1] + "元");
            JSONObject request = obj("id", "d" + (u.withdraws.size() + 1), "num", w[1], "way", Integer.parseInt(call.get("type")),
                    "gold_num", need, "sts", "审核中", "reason", "",
                    "time", String.format(Locale.US, "%tF %<tT", System.currentTimeMillis()));
            u.withdraws.add(0, request);
            return ok(obj("num", w[1], "way", request.get("way"), "balance", u.gold, "desc", "提现申请已提交，审核中",
                    "offer_time", "1-3个工作日", "reward", ""));
        };
        s.route("/withdraw/usercash", cash);
        s.route("/withdraw/two/usercash", cash);
        StandInServer.Route history = call -> ok(obj("has_next", false, "withdraws", new JSONArray(new ArrayList<Object>(user(call).withdraws))));
        s.route("/withdraw/userCashDetail", history);
        s.route("/withdraw/two/userCashDetail", history);

        // the task screens' first fetches; the quiz screen shows idiom_total_number as today's answers left and idiom_remain_number as the right ones
        s.route("/task/getIdiomInfo", call -> ok(obj("gold_num", user(call).gold, "idiom_remain_number", user(call).idiomsRight,
                "idiom_total_number", user(call).idioms, "reward_total_number", 0, "activity_help", "选出成语中缺的字",
                "idiom", obj("id", "i1", "idiom", "一心一意", "key", "心", "idiom_index_of", 1, "keys", list("心", "意", "力", "情")))));
        s.route("/task/reportIdiom", call -> {
            TaskUser u = user(call);
            if (u.idioms <= 0) {
                return fail(201, "今日答题次数已用完");
            }
            u.idioms--;
            boolean right = "心".equals(call.get("key"));
            if (right) {
                u.idiomsRight++;
                gold(u, 20, "成语闯关");
            }
            return ok(obj("right", right, "reward", right ? 20 : 0, "multiple", "2", "uuid", UUID.randomUUID().toString(), "callback", ""));
        });
        s.route("/task/getTurntable", call -> ok(obj("gold_num", user(call).gold, "remain_num", user(call).spins, "total_num", 5, "rule", "每日5次")));
        s.route("/task/getDrinkActivity", call -> {
            TaskUser u = user(call);
            JSONArray cups = new JSONArray();
            for (int i = 0; i < 8; i++) {
                cups.add(obj("reward", 20, "is_open", i < u.drinks, "type", 0));
            }
            // time: the wait in ms before the next cup may be drunk
            return ok(obj("completion_num", u.drinks, "max_completion_num", 8, "time", drinkWaitLeft(u),
                    "drink_reward", cups, "barrage_data", list("用户" + call.get("vuid") + "喝水领了20金币")));
        });
        s.route("/task/stagedDrink", call -> {
            TaskUser u = user(call);
            // a cup pays once: the next one is due after the wait, and there are 8 a day
            if (u.drinks >= 8 || drinkWaitLeft(u) > 0) {
                return fail(201, u.drinks >= 8 ? "今日喝水已完成" : "还没到喝水时间");
            }
            u.drinks++;
            u.lastDrink = System.currentTimeMillis();
            gold(u, 20, "喝水打卡");
            return ok(obj("reward", 20, "multiple", "2", "uuid", UUID.randomUUID().toString(), "callback", ""));
        });
        s.route("/task/rotateTurntable", call -> {
            TaskUser u = user(call);
            if (u.spins <= 0) {
                return fail(201, "今日抽奖次数已用完");
            }
            u.spins--;
            gold(u, 30, "幸运大转盘");
            return ok(obj("type", "gold", "reward", 30, "multiple", "2", "uuid", UUID.randomUUID().toString(), "callback", ""));
        });
        // 10 gold per full 1000 steps, of the steps reported and not exchanged yet; fewer steps earn nothing
        s.route("/task/exchangeWalkReward", call -> {
            TaskUser u = user(call);
            long steps = Math.min(Long.parseLong(call.get("step")), u.steps) - u.stepsExchanged;
            int reward = (int) Math.max(0, steps / 1000 * 10);
            u.stepsExchanged += reward / 10 * 1000;
            gold(u, reward, "走路赚钱");
            return ok(obj("reward", reward, "multiple", "2", "uuid", UUID.randomUUID().toString(), "callback", "", "tip", "满1000步可兑换"));
        });
        // a task's completion report: info is the task (taskId, type, channel, vuid) in url-safe Base64
        s.route("/task/new/completed", call -> {
            JSONObject info = JSON.parseObject(new String(Base64.getUrlDecoder().decode(call.get("info").trim()), StandardCharsets.UTF_8));
            TaskUser u = user(call);
            String task = info.getString("taskId");
            if (u.completed.contains(task)) {
                return fail(201, "任务已完成");
            }
            u.completed.add(task);
            gold(u, 50, "完成任务" + task);
            return ok("获得50金币");
        });
        s.route("/task/getWalkActivity", call -> ok(obj("balance", user(call).gold, "min_step", 1000, "max_step", 10000,
                "rule", "每1000步可兑换金币", "exchange", false, "time", 0)));
        // today's steps: what the step-counter readings reported add up to (a reading below the last one follows a reboot)
        s.route("/task/getUserStep", call -> ok(obj("step", user(call).steps)));
        s.route("/task/reportStep", call -> {
            TaskUser u = user(call);
            long reading = Long.parseLong(call.get("step"));
            u.steps += u.lastReading < 0 || reading < u.lastReading ? reading : reading - u.lastReading;
            u.lastReading = reading;
            return ok("");
        });
        // top-N: gold slots to tap (type 0 shows its reward), the rank list; a tapped slot's report pays it
        s.route("/task/getTopnActivity", call -> {
            JSONArray slots = new JSONArray();
            for (String id : TOPN_SLOTS) {
                if (!user(call).topnPaid.contains(id)) {
                    slots.add(obj("open_id", id, "reward", "15", "type", 0));
                }
            }
            return ok(obj("desc", "搜索赢红包", "tip", "今日排名第1", "receive", false, "min_reward", 10, "max_reward", 100,
                    "suspension_reward", slots,
                    "user_data", obj("has_more", 0, "users", list(obj("user_id", call.get("vuid"), "reward", "15", "time", "08:00", "icon", "")))));
        });
        s.route("/task/getTopnPage", call -> ok(new JSONArray()));
        s.route("/task/stagedTopn", call -> {
            TaskUser u = user(call);
            String slot = call.get("open_id");
            if (!Arrays.asList(TOPN_SLOTS).contains(slot) || u.topnPaid.contains(slot)) {
                return fail(201, "奖励已领取");
            }
            u.topnPaid.add(slot);
            gold(u, 15, "搜索赢红包");
            return ok(obj("reward", 15, "multiple", "2", "uuid", UUID.randomUUID().toString(), "callback", ""));
        });
        s.route("/task/getDeepApps", call -> ok(list(obj("task_id", "a1", "pkg_name", "com.example.partner", "tag", "打开得金币",
                "deep_url", "partner://open", "reward", 50, "is_open", user(call).completed.contains("a1")))));
        s.route("/report/download", call -> ok(""));
        s.route("/report/install", call -> ok(""));
    }
}
