package com.yd.common.pojo;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

import java.util.List;

/**
 * One S2S ad item as the ad server sends it. The r_pos/a_pos fields hold the last click's position
 * in the view and on screen.
 */
@YsonRespKeep
public class AdInfoPoJo {

    public String click_url;
    public String title;
    public String description;
    public String logo_icon;
    public String img_url;
    public String video_url;
    public String ac_type;
    public List<String> impress_notice_urls;
    public List<String> click_notice_urls;

    public float r_pos_x;
    public float r_pos_y;
    public int a_pos_x;
    public int a_pos_y;
}
