/*
 * Holds the server endpoint addresses and the string and integer codes shared between screens,
 * storage and reports. Every URL is one base address followed by a relative path. The nested
 * classes group related codes so callers use names instead of literals.
 */
package com.yd.em.util;

public class EmConstant {

    /**
     * Ends with a slash, so each path appended below starts without one. All these fields are
     * compile-time constants, so their values are copied into every class that reads them. A
     * change takes effect there only after those classes are recompiled.
     */
    private static final String HOST = "https://api.newsfeed.example/";

    /**
     * Same value as HOST. Changing it would move only the endpoints built from TASK_HOST.
     * IMPORT_FLOW_URL, REPORT_IMPORT_FLOW_URL and GET_TS stay on HOST, even though some of their
     * paths start with task/.
     */
    public static final String TASK_HOST = HOST;

    /**
     * 上报连接地址
     */
    public static final String STATISTIC_URL = HOST + "social/eventStatistic";

    /**
     * 频道连接地址
     */
    public static final String CAT_URL = HOST + "social/getYdFeedCatIds";

    /**
     * 新闻内容连接地址
     */
    public static final String CONTENT_URL = HOST + "social/getYdFeed4";


    /**
     * 视频频道连接地址
     */
    public static final String VIDEO_CAT_URL = HOST + "social/getVideoCat";

    /***
     * 视频内容连接地址
     */

    public static final String VIDEO_URL = HOST + "social/getYdVideoFeed";

    public static final String FEED_TASK_URL = TASK_HOST + "task/getFeedTask";

    public static final String LIAN_TAO_FEED_TASK_URL = TASK_HOST + "task/getLtFeedTask";

    public static final String IMPORT_FLOW_URL = HOST + "task/importTraffics";

    public static final String REPORT_IMPORT_FLOW_URL = HOST + "flow/click";

    public static final String GET_TS = HOST + "task/getTs";

    public static final String TASK_COMPLETED = TASK_HOST + "single/task/feedCompleted";

    public static final String SINGLE_TASK_COMPLETED = TASK_HOST + "smokeprize/task/completed";

    public static final String SINGLE_FEED_TASK_URL = TASK_HOST + "single/task/getFeedTask";

    /**
     * 第三方广告配置
     */
    public static final String THIRD_CONFIGURE = TASK_HOST + "single/task/getFeedAd";


    /**
     * 展示类型
     * 点击类型
     * 上报类型
     * 曝光类型
     */
    public static class EventType {

        /**
         * Plain int codes rather than an enum, so nothing stops a caller from passing another
         * number. The five values are distinct.
         */
        public static final int CAT_CLICK = 1;

        public static final int NEWS_SHOW = 2;

        public static final int NEWS_CLICK = 3;

        public static final int NEWS_EXIT = 4;

        public static final int NEWS_SHARE = 5;
    }

    // 主频道location_ID获取连接地址
    public static final String MEDIA_ID_URL = HOST + "social/getFeedLocationConf";

    /**
     * 页面传值key
     */
    public static class BundleKey {

        /**
         * Keys for values passed between screens in a Bundle. The writer and the reader must use
         * the same constant, or the value is not found.
         */
        public static final String LOCATION_ID = "location_id";
        // 频道ID
        public static final String CAT_ID = "cat_id";

        public static final String NEWS_ID = "news_id";

        public static final String TAB_STYLE = "tab_style";

        public static final String TEXT_STYLE = "text_style";

        public static final String H5_BAR_STYLE = "h5_bar_style";
    }

    public static class SpKey {

        public static final String MEDIA_ID = "media_id";
    }

    public static class NewsType {

        /**
         * Compared as exact strings, so case matters: videoStream uses camel case while videoads
         * is all lower case.
         */
        public static final String TYPE_VIDEO = "video";

        public static final String TYPE_NEWS = "news";

        public static final String TYPE_ADS = "ads";

        public static final String TYPE_TASKS = "tasks";

        public static final String TYPE_VIDEO_AD = "videoads";

        public static final String TYPE_SDK_ADS = "sdkads";

        public static final String TYPE_VIDEO_STREAM = "videoStream";

    }

    public static class ImageFactory {

        public static final int TYPE_GLIDE = 1;

        public static final int TYPE_PICASSO = 2;
    }

    /**
     * 展示类型
     */
    public static class DisplayStyle {

        /**
         * The numbers do not follow the names: STYLE_ONE is 2 and STYLE_TWO is 3. Compare against
         * the constants, not the digit in the name.
         */
        public static final int STYLE_LEFT_RIGHT = 0;

        public static final int STYLE_THREE = 1;

        public static final int STYLE_ONE = 2;

        public static final int STYLE_TWO = 3;
    }
}
