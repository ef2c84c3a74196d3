/*
 * Single-method callback invoked when something is to be reported.
 */
package com.yd.base.callback;

public interface ReportListener {
    /**
     * 上报
     */
    void report();
}
