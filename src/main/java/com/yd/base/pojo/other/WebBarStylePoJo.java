/*
 * Holds a web bar's height and its background and icon color strings.
 */
package com.yd.base.pojo.other;

import java.io.Serializable;

public class WebBarStylePoJo implements Serializable {
    public int barHeight;
    public String backgroundColor;
    public String iconColor;
}
