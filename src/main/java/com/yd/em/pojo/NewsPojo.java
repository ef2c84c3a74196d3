/*
 * Carries one feed item: its content, images, display style, pin state and the URLs used to report
 * clicks and displays. Two flags, isDisplayReport and isRequestSdkAd, always start false in the
 * constructor and are left for other code to set. Being Serializable, an item serializes only if
 * the lists handed to it are serializable too. compareTo orders items by pin state alone.
 */
package com.yd.em.pojo;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

//新闻实体类
public class NewsPojo implements Comparable<NewsPojo>, Serializable {

    //类型
    public String type;

    //展示样式
    public int displayStyle;

    //内容id
    public String id;

    //是否置顶
    public int isTop;

    //置顶类型
    public int topType;

    //置顶图片
    public String topImage;

    //跳转链接
    public String detailUrl;

    //大图集合
    public List<String> bigImageUrl;

    //小图集合
    public List<String> sImages;

    //新闻标题
    public String title;

    //来源
    public String source;

    //点击上报地址
    public String clickReportUrl;

    //展示上报地址
    public List<String> showReportUrl;

    public String rowKey;

    //是否已展示上报
    public boolean isDisplayReport;

    //是否已请求SDK广告
    public boolean isRequestSdkAd;

    //发布时间
    public String feedTime;

    //标签
    public String tags;

    //时长
    public int duration;

    //头像
    public String sourceAvatar;

    //流入来源
    public String appCode;

    public String ifAdId;

    //素材类型
    public int mediaType;

    /**
     * Every field comes in one call, but the argument order differs from the field order (id
     * before type, displayStyle after topImage), so positional arguments need care.
     */
    public NewsPojo(String id, String type, int isTop, int topType, String topImage, int displayStyle, List<String> bigImageUrl, List<String> showReportUrl, String detailUrl, String title, String clickReportUrl, String source, String rowKey, List<String> sImages, String feedTime, String tags, int duration, String sourceAvatar, String appCode, String ifAdId, int mediaType) {
        this.id = id;
        this.type = type;
        this.isTop = isTop;
        this.topType = topType;
        this.topImage = topImage;
        this.displayStyle = displayStyle;
        this.bigImageUrl = bigImageUrl;
        this.showReportUrl = showReportUrl;
        this.detailUrl = detailUrl;
        this.title = title;
        this.clickReportUrl = clickReportUrl;
        this.source = source;
        this.rowKey = rowKey;
        this.sImages = sImages;
        // Both tracking flags start false whatever the arguments, so a new item counts as neither
        // shown nor ad-requested.
        this.isDisplayReport = false;
        this.isRequestSdkAd = false;
        this.feedTime = feedTime;
        this.tags = tags;
        this.duration = duration;
        this.sourceAvatar = sourceAvatar;
        this.appCode = appCode;
        this.ifAdId = ifAdId;
        this.mediaType = mediaType;
    }

    //置顶的排在前面
    @Override
    public int compareTo(@NonNull NewsPojo o) {
        // Sorts by isTop descending: an item with isTop 0 compared with one holding 1 returns 1
        // and goes after it. Equal isTop returns 0, so a stable sort keeps the feed order within
        // each group.
        if (this.isTop < o.isTop) {
            return 1;
        } else if (this.isTop == o.isTop) {
            return 0;
        } else {
            return -1;
        }
    }
}
