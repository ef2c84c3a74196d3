/*
 * Stand-in for the news server of the news module com.yd.em (api.example, and feed.example's top
 * item), reached over https through TlsFront: categories, a feed per category paged by rowKey, the
 * reading task of each feed, and its completion, which credits gold to the reader (vuid) once per
 * task. Part of the stand-in server; the shapes are those com.yd.em.rest.EmApiHelper parses.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer.Call;

import static standin.StandInServer.list;
import static standin.StandInServer.obj;

public final class NewsRoutes {

    static final String HOST = "api.example";
    /** The signing salt the module sends its tokens with (EmApiHelper's SIGN_SALT). */
    static final String SALT = "YOUR_SIGN_SALT";
    static final int FEED_LENGTH = 40;
    static final int PAGE = 10;

    /** The reading task of one feed: its gold, and the readers already paid for it. */
    public static class Task {
        public final String id;
        public final String feedId;
        public final int gold;
        public final Set<String> paid = new HashSet<>();

        Task(String id, String feedId, int gold) {
            this.id = id;
            this.feedId = feedId;
            this.gold = gold;
        }
    }

    /** Category id to name; the first is where the module starts. */
    public final Map<String, String> categories = new LinkedHashMap<>();
    public final Map<String, String> videoCategories = new LinkedHashMap<>();
    /** Task id to task. */
    public final Map<String, Task> tasks = new LinkedHashMap<>();
    /** Reader (vuid) to the gold credited. */
    public final Map<String, Integer> gold = new LinkedHashMap<>();
    /** Reader to the last ts handed out for signing, and to the last task handed out. */
    public final Map<String, String> stamps = new LinkedHashMap<>();
    public final Map<String, Task> lastTask = new LinkedHashMap<>();
    /** "eventType catId newsId" of each statistic event and report URL hit. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** Back office: the news list's template ad slot (native_template_media); empty, no ad, by default. */
    public volatile String templateAd = "";

    private NewsRoutes() {
        categories.put("1001", "推荐");
        categories.put("1002", "科技");
        categories.put("1003", "体育");
        categories.put("1004", "财经");
        videoCategories.put("1098", "视频");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject code(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private static JSONArray catList(Map<String, String> cats) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> cat : cats.entrySet()) {
            array.add(obj("ydCatId", cat.getKey(), "ydCatName", cat.getValue(), "channel", "",
                    "isFirst", array.isEmpty() ? 1 : 0));
        }
        return array;
    }

    /** Item i of a category's feed; news rows cycle through the four display styles. */
    private static JSONObject feed(String catId, int i, boolean video) {
        String id = catId + String.format(Locale.US, "%04d", i);
        String base = "https://" + HOST;
        JSONObject item = obj("type", video ? "videoStream" : "news", "id", id, "isTop", i == 0 ? 1 : 0, "topType", 1,
                "topImage", "", "displayStyle", video ? 2 : i % 4,
                "showReportUrl", list(base + "/social/report?event=show&newsId=" + id),
                "detailUrl", video ? base + "/video/" + id + ".mp4" : base + "/news/" + id + ".html",
                "title", (video ? "视频 " : "新闻 ") + catId + " 第" + (i + 1) + "条",
                "clickReportUrl", base + "/social/report?event=click&newsId=" + id,
                "source", "stand-in news", "rowKey", catId + "-" + i,
                "feedTime", String.format(Locale.US, "2026-12-%02d 08:00", 1 + i % 28), "tags", "stand-in," + catId,
                "sourceAvatar", "", "app_code", "", "ifAdId", "", "mediaType", 3, "duration", video ? 60 : 0);
        List<Object> small = new ArrayList<>();
        for (int k = 0; k < (i % 4 == 1 ? 3 : i % 4 == 3 ? 2 : 1); k++) {
            small.add(base + "/img/" + id + "_" + k + ".png");
        }
        item.put("sImages", list(small.toArray()));
        item.put("bigImageUrl", list(base + "/img/" + id + "_big.png"));
        return item;
    }

    /** One page of a category's feed, after the row whose rowKey is given ("" or "0": from the top). */
    private JSONObject page(Call call, boolean video) {
        String catId = call.get("catId");
        if (!(video ? videoCategories : categories).containsKey(catId)) {
            return obj("baseResponse", obj("code", 404, "msg", "no such category"), "hasNext", false, "isPreload", 0,
                    "feeds", list());
        }
        String startKey = call.get("startKey");
        int from = 0;
        if (startKey.startsWith(catId + "-")) {
            from = Integer.parseInt(startKey.substring(catId.length() + 1)) + 1;
        }
        JSONArray feeds = new JSONArray();
        for (int i = from; i < Math.min(from + PAGE, FEED_LENGTH); i++) {
            feeds.add(feed(catId, i, video));
        }
        return obj("baseResponse", obj("code", 200, "msg", "ok"), "hasNext", from + PAGE < FEED_LENGTH,
                "isPreload", 0, "feeds", feeds);
    }

    /** The feed's task, made at its first asking. */
    private Task task(String feedId) {
        String id = "task-" + feedId;
        Task task = tasks.get(id);
        if (task == null) {
            task = new Task(id, feedId, 10 + tasks.size() * 5);
            tasks.put(id, task);
        }
        return task;
    }

    /** Credits the task's gold to the reader once: the reward text, or an error answer. */
    private JSONObject complete(Task task, String vuid) {
        if (task == null) {
            return code(404, "no such task", null);
        }
        if (!task.paid.add(vuid)) {
            return code(409, "task already completed", null);
        }
        gold.put(vuid, gold.getOrDefault(vuid, 0) + task.gold);
        return code(200, "ok", "恭喜获得" + task.gold + "金币");
    }

    private boolean signed(Call call) {
        String ts = stamps.get(call.get("vuid"));
        return ts != null && md5(call.get("channel") + call.get("vuid") + ts + SALT).equals(call.get("token"));
    }

    static NewsRoutes register(final StandInServer s) {
        final NewsRoutes state = new NewsRoutes();
        s.route(HOST + "/social/getYdFeedCatIds", call -> catList(state.categories));
        s.route(HOST + "/social/getVideoCat", call -> catList(state.videoCategories));
        s.route(HOST + "/social/getYdFeed4", call -> state.page(call, false));
        s.route(HOST + "/social/getYdVideoFeed", call -> state.page(call, true));
        s.route(HOST + "/social/eventStatistic", call -> {
            state.events.add(call.get("eventType") + " " + call.get("catId") + " " + call.get("newsId"));
            return code(200, "ok", null);
        });
        s.route(HOST + "/social/report", call -> {
            state.events.add(call.get("event") + " - " + call.get("newsId"));
            return code(200, "ok", null);
        });
        s.route(HOST + "/single/task/getFeedAd", call -> code(200, "ok", obj("ad", obj("native_media", "",
                "video_media", "", "splash_media", "", "insert_media", "", "native_template_media", state.templateAd))));
        StandInServer.Route feedTask = call -> {
            Task task = state.task(call.get("feed_id"));
            state.lastTask.put(call.get("vuid"), task);
            String completeUrl = "https://" + HOST + "/single/task/reportComplete?task_id=" + task.id
                    + "&channel=" + call.get("channel") + "&vuid=" + call.get("vuid");
            return code(200, "ok", list(obj("description", "阅读满30秒可得" + task.gold + "金币", "icon", "",
                    "cost_time", 30, "scroll_time", 3, "complete_url", completeUrl, "completed_media", "",
                    "tips", "", "tip_type", 0, "ad", null, "ad_banner", null)));
        };
        s.route(HOST + "/task/getFeedTask", feedTask);
        s.route(HOST + "/single/task/getFeedTask", feedTask);
        s.route(HOST + "/task/importTraffics", call -> code(200, "ok", obj("app_code", "", "icon_type", 0, "icon_url", "")));
        s.route(HOST + "/flow/click", call -> code(200, "ok", null));
        s.route(HOST + "/task/getTs", call -> {
            String ts = String.valueOf(System.currentTimeMillis());
            state.stamps.put(call.get("vuid"), ts);
            return code(200, "ok", ts);
        });
        StandInServer.Route completed = call -> {
            if (!state.signed(call)) {
                return code(403, "bad token", null);
            }
            // a task id of the task centre (not one of the news tasks) is done by the last article read
            Task task = state.tasks.get(call.get("task_id"));
            return state.complete(task != null ? task : state.lastTask.get(call.get("vuid")), call.get("vuid"));
        };
        for (String path : new String[] {"single/task/feedCompleted", "checkin/task/completed", "prize/task/completed",
                "smokeprize/task/completed", "single/task/completed", "channel/task/completed"}) {
            s.route(HOST + "/" + path, completed);
        }
        s.route(HOST + "/single/task/reportComplete", call -> {
            String ts = state.stamps.get(call.get("vuid"));
            String sign = ts == null ? "" : md5(call.get("channel") + call.get("vuid") + ts + SALT).substring(16, 32);
            if (!sign.equals(call.get("sign"))) {
                return code(403, "bad sign", null);
            }
            return state.complete(state.tasks.get(call.get("task_id")), call.get("vuid"));
        });
        s.route("feed.example/social/getTopFeed", call -> code(200, "ok", obj("contentCate", "1001",
                "id", "10010000", "title", feed("1001", 0, false).getString("title"),
                "detailUrl", "https://" + HOST + "/news/10010000.html")));
        return state;
    }
}
