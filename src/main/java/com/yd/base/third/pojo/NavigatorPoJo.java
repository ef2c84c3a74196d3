/*
 * Serializable bean that carries channel, user, colour, marker, debug flag, type, URL and web bar
 * style settings through plain getters and setters with no validation; each field stays null,
 * false or 0 until it is set.
 */
package com.yd.base.third.pojo;

import com.yd.base.pojo.other.WebBarStylePoJo;

import java.io.Serializable;

/**
 * Serializing an instance also serializes webBarStylePoJo, so WebBarStylePoJo must itself be
 * serializable whenever that field is non-null.
 */
public class NavigatorPoJo implements Serializable {
    private String channel;
    private String userId;
    private String nickname;
    private String masterColor;
    private String marker;
    private boolean isDebug;
    private int type;
    private String url;
    private WebBarStylePoJo webBarStylePoJo;

    public String getChannel() {
        return channel;
    }

    public String getMarker() {
        return marker;
    }

    public String getMasterColor() {
        return masterColor;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public WebBarStylePoJo getWebBarStylePoJo() {
        return webBarStylePoJo;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * By JavaBean naming the property is exposed as debug: isDebug is the getter, and this setter
     * writes the isDebug field.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setMasterColor(String masterColor) {
        this.masterColor = masterColor;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWebBarStylePoJo(WebBarStylePoJo webBarStylePoJo) {
        this.webBarStylePoJo = webBarStylePoJo;
    }

    /**
     * Covers every field except marker; webBarStylePoJo is printed through its own toString, or as
     * null.
     */
    @Override public String toString() {
        return "NavigatorPoJo{" +
                "channel='" + channel + '\'' +
                ", userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", masterColor='" + masterColor + '\'' +
                ", isDebug=" + isDebug +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", webBarStylePoJo=" + webBarStylePoJo +
                '}';
    }
}
