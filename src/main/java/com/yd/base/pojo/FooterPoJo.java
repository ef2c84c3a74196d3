package com.yd.base.pojo;

import java.io.Serializable;

/**
 * Look of a list's footer line (FooterViewHolder). visibility is a View constant, other values
 * leave the line as it is; empty text or colour and a size of 0 keep the layout's own.
 */
public class FooterPoJo implements Serializable {
    private int visibility = -1;
    private String text;
    private String color;
    private float textSize;

    public int getVisibility() {
        return visibility;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }
}
