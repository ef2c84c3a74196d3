package com.yd.common.listener;

public interface VisibilityListener {

    /**
     * The watched view became visible on screen.
     */
    void exposure();
}
