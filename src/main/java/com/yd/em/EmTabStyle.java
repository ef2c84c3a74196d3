package com.yd.em;

import java.io.Serializable;

/**
 * Style of the category tabs. Colours are strings Color.parseColor accepts; indicatorHeight is in
 * pixels.
 */
public class EmTabStyle implements Serializable {
    public String normalTextColor;
    public String selectedTextColor;
    public String indicatorColor;
    public String backgroundColor;
    public int indicatorHeight;
}
