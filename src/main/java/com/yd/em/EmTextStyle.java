package com.yd.em;

import java.io.Serializable;

/**
 * Text style of the news rows. Sizes are in dp, 0 keeps the built-in size; colours are strings
 * Color.parseColor accepts.
 */
public class EmTextStyle implements Serializable {
    public float titleSize;
    public String titleColor;
    public float sourceSize;
    public String sourceColor;
}
