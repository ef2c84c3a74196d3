/*
 * Callback with one method that receives a single boolean isFinish flag.
 */
package com.yd.em.rest;

public interface EmEventPassListener {
    public void eventPass(boolean isFinish);
}
