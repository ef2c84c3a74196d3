/*
 * Holds channel and vuid; toString writes them as unescaped JSON text, with null printed as
 * "null".
 */
package com.yd.base.pojo;

import java.io.Serializable;

public class HDConfigPoJo implements Serializable {

    //渠道号
    public String channel;
    // vuid
    public String vuid;

    @Override
    public String toString() {
        return "{\"channel\":\"" + channel + "\", \"vuid\":\"" + vuid + "\"" + '}';
    }
}
