/*
 * Holds one server-to-server ad as read from a response: its type codes, weight, creative URLs and
 * text, and per-event lists of tracking URLs. No field is assigned in this class and there are no
 * setters, so a field missing from the data keeps Java's default of null, 0 or 0.0. Every getter
 * returns its field unchanged, and list getters hand out the stored list itself. Through AdItem,
 * the platform is fixed at S2S and the ad type comes from the raw ad_type code, which is how
 * AdRegistry picks an adapter for these items.
 */
package com.yd.sdk.core.model.ad2;

import com.yd.sdk.core.model.ad.type.AdItem;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad.type.PlatformType;
import com.yd.sdk.utils.json.annotations.YsonRespKeep;

import java.util.List;

/**
 * Advertisement Items
 *
 */

@YsonRespKeep
public class AdInfo implements AdItem {

    private String adid;

    /**
     * Raw activation-type code, returned unchanged by getAcType; no mapping is applied here.
     */
    private int ac_type;

    /**
     * Raw ad-type code, converted by getAdType through AdType.fromValue on every call rather than
     * once.
     */
    private int ad_type;

    private int creative_type;

    /**
     * Weight reported through AdItem.getWeight, so it takes part in whatever weighting the callers
     * of AdItem apply.
     */
    private double weight;

    private String deep_url;

    private String cid;

    private String click_url;

    private String img_url;

    private String video_url;

    private int skip_time;

    private String app_package;

    private int skip;

    private int duration;

    private String ad_logo;

    private String logo_icon;

    private String end_html;

    private String title;

    private String button;

    private String ad_text;

    private String description;

    private int width;

    private int height;

    /**
     * Each notice list holds the tracking URLs for one event; a list absent from the data stays
     * null, so callers must check before iterating.
     */
    private List<String> click_notice_urls;

    private List<String> deeplink_notice_urls;

    private List<String> impress_notice_urls;

    private List<String> playing_start_notice_urls;

    private List<String> playing_end_notice_urls;

    private List<String> playing_skip_notice_urls;

    private List<String> playing_close_notice_urls;

    private List<String> download_notice_urls;

    private List<String> download_start_notice_urls;

    private List<String> install_notice_urls;

    /**
     * 激活类型
     */
    public final int getAcType() {
        return ac_type;
    }

    /**
     *  deeplink url
     */
    public final String getDeepUrl() {
        return deep_url;
    }

    /**
     * description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * end html
     */
    public final String getEndHtml() {
        return end_html;
    }

    /**
     * resource url of image
     */
    public final String getImgUrl() {
        return img_url;
    }

    /**
     * resource url of LOGO
     */
    public final String getLogoIcon() {
        return logo_icon;
    }

    /**
     * title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * resource url of video
     */
    public final String getVideoUrl() {
        return video_url;
    }

    /**
     * Install Monitor Address
     */
    public final List<String> getInstallNoticeUrls() {
        return install_notice_urls;
    }

    /**
     * Start download monitoring address
     */
    public final List<String> getDownloadStartNoticeUrls() {
        return download_start_notice_urls;
    }

    /**
     * Click landing address
     */
    public final String getClickUrl() {
        return click_url;
    }

    public final int getSkip() {
        return skip;
    }

    public final int getSkipTime() {
        return skip_time;
    }

    /**
     * 视频播放结束监控地址
     */
    public final List<String> getPlayingEndNoticeUrls() {
        return playing_end_notice_urls;
    }

    /**
     * 点击监控地址
     */
    public final List<String> getClickNoticeUrls() {
        return click_notice_urls;
    }

    /**
     * 视频开始播放监控地址
     */
    public final List<String> getPlayingStartNoticeUrls() {
        return playing_start_notice_urls;
    }

    /**
     * 视频跳过监控地址
     */
    public final List<String> getPlayingSkipNoticeUrls() {
        return playing_skip_notice_urls;
    }

    /**
     * 视频关闭监控地址
     */
    public final List<String> getPlayingCloseNoticeUrls() {
        return playing_close_notice_urls;
    }

    /**
     * 下载监控地址
     */
    public final List<String> getDownloadNoticeUrls() {
        return download_notice_urls;
    }

    /**
     * Button content
     */
    public final String getButton() {
        return button;
    }

    /**
     * Deeplink Monitoring Address
     */
    public final List<String> getDeeplinkNoticeUrls() {
        return deeplink_notice_urls;
    }

    /**
     * 展示监控地址
     */
    public final List<String> getImpressNoticeUrls() {
        return impress_notice_urls;
    }

    /**
     * Always S2S, whatever the fields hold, so AdRegistry.getAdapterFor maps a reward-video AdInfo
     * to the RewardVideoAd class registered under S2S.
     */
    @Override
    public final PlatformType getPlatform() {
        return PlatformType.S2S;
    }

    @Override
    public final double getWeight() {
        return weight;
    }

    @Override
    public final AdType getAdType() {
        // The result depends only on ad_type; an unset field passes 0 to AdType.fromValue.
        return AdType.fromValue(ad_type);
    }
}
