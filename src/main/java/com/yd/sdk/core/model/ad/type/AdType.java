/*
 * Ad slot types with their numeric codes; fromValue scans every constant and returns ERROR for
 * unknown codes.
 */
package com.yd.sdk.core.model.ad.type;

/**
 * 广告位类型
 */
public enum AdType {

    BANNER(1),
    INTERSTITIAL(2),
    FLOW(3),// 信息流接口
    REWARD_VIDEO(5),    // 视频
    SPREAD(7),          // 开屏
    ICON(8),            // ICON
    TEMPLATE(10),       // 模板
    DRAW_VIDEO(12),     // 短视频
    FULL_VIDEO(13),     // 全屏视频
    VIDEO_CONTENT(14),  // 视频内容
    ERROR(-1);

    public final int value;

    AdType(int i) {
        this.value = i;
    }

    /**
     * Linear search, e.g. 5 gives REWARD_VIDEO and 4 gives ERROR.
     */
    public static AdType fromValue(int value) {
        for (AdType type : AdType.values()) {
            if (type.value == value)
                return type;
        }
        return ERROR;
    }
}
