/*
 * Callback interface with a single no-argument ceil() notification.
 */
package com.yd.em.callback;

public interface OnEmTableLayoutCeilListener {

    void ceil();
}
