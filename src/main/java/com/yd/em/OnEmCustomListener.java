/*
 * Declares one callback that receives the task id of a reward.
 */
package com.yd.em;

public interface OnEmCustomListener {
    void reward(String taskId);
}
