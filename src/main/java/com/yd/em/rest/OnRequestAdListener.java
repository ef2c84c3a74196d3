/*
 * Receives the parsed ad from getConfig, or failed() on any error.
 */
package com.yd.em.rest;

import com.yd.em.pojo.TaskAdPojo;

public interface OnRequestAdListener {
    public void success(TaskAdPojo adPojo);

    public void failed();
}
