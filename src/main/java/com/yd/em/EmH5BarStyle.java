package com.yd.em;

import java.io.Serializable;

/**
 * Style of the article page's top bar, passed to EmH5Activity in its intent. Colours are strings
 * Color.parseColor accepts; barHeight is in pixels, 0 keeps the layout's height.
 */
public class EmH5BarStyle implements Serializable {
    public String backgroundColor;
    public String iconColor;
    public int barHeight;
}
