/*
 * Integer constants for control visibility, where 0 marks visible and 1 marks gone.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

public class VisibilityControlType {
    /**
     * 当前控件是可见的
     */
    public static final int TYPE_VISIBLE = 0;
    /**
     * 当前控件是不可见的
     */
    public static final int TYPE_GONE = 1;
}
