/*
 * Receives the first task parsed by getTask, or failed() on error.
 */
package com.yd.em.rest;

import com.yd.em.pojo.TaskPojo;

public interface OnRequestTaskListener {
    public void success(TaskPojo taskPojo);
    public void failed();
}
