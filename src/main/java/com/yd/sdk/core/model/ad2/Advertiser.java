/*
 * Describes one advertiser entry and its ad places as an AdItem. Its platform comes from the
 * numeric advertiserId, and its ad type from the first ad place, so both values choose the adapter
 * that AdRegistry returns for it.
 */
package com.yd.sdk.core.model.ad2;

import com.yd.sdk.core.model.ad.type.AdItem;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad.type.PlatformType;
import com.yd.sdk.utils.json.annotations.YsonRespKeep;

import java.util.List;

/**
 * 广告商
 *
 */

@YsonRespKeep
public final class Advertiser implements AdItem {

    /**
     * 广告商id
     */
    private int advertiserId;

    /**
     * 广告商名称
     */
    private String name;

    /**
     * 权重
     */
    private double weight;

    /**
     * 是否使用原生
     */
    private String isNative;

    /**
     * 广告位
     */
    private List<AdPlace2> adplaces;

    public final int getAdvertiserId() {
        return advertiserId;
    }

    public final List<AdPlace2> getAdPlaces() {
        return adplaces;
    }



    @Override
    public final double getWeight() {
        return weight;
    }

    @Override
    public final AdType getAdType() {
        // Only the first ad place decides the type; a null or empty list gives AdType.ERROR
        // instead of throwing.
        if (adplaces != null && adplaces.size() > 0) {
            return AdType.fromValue(adplaces.get(0).getType());
        }
        return AdType.ERROR;
    }

    @Override
    public final PlatformType getPlatform() {
        // The advertiser id doubles as the platform code, so an id that maps to CUSTOM makes
        // AdRegistry build a CustomRewardVideoAd instead of consulting its map.
        return PlatformType.fromValue(advertiserId);
    }

    /**
     * One placement of an advertiser; CsjRewardVideoAd reads the id and ext1 of the first
     * placement only.
     */
    @YsonRespKeep
    public static final class AdPlace2 {

        /**
         * 广告位id
         */
        private String adPlaceId;

        /**
         * 广告商id
         */
        private int advertiserId;

        private String appId;

        /**
         * 广告类型
         */
        private int type;

        private String ext1;

        public final String getAdPlaceId() {
            return adPlaceId;
        }

        public final String getAppId() {
            return appId;
        }

        public final String getExt1() {
            return ext1;
        }

        public final int getType() {
            return type;
        }
    }
}
