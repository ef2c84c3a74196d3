package com.yd.common.pojo;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

import java.util.List;

/**
 * One network ("advertiser") of an ad config: its name as the adapters register it (e.g. "广点通"),
 * its weight in the draw and its ad places.
 */
@YsonRespKeep
public class Ration {

    public String name;
    public double weight;
    public List<AdPlace> adplaces;
}
