package com.yd.common.pojo;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

/**
 * One ad place of a network: the network's app id and place id, ext1 its extra setting.
 */
@YsonRespKeep
public class AdPlace {

    public String appId;
    public String adPlaceId;
    public String ext1;
}
