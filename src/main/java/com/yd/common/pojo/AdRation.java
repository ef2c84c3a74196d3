package com.yd.common.pojo;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

import java.util.List;

/**
 * Ad config of a media id: S2S items to show directly, or the networks to draw from.
 */
@YsonRespKeep
public class AdRation {

    public String uuid;
    public List<AdInfoPoJo> adInfos;
    public List<Ration> advertiser;
    private String tipUrl;

    /**
     * Page of the "free of ads" tip; null when the config has none.
     */
    public String getTipUrl() {
        return tipUrl;
    }
}
