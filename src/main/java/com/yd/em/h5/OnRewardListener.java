/*
 * Reward result callback: success passes a token, failed passes nothing.
 */
package com.yd.em.h5;

public interface OnRewardListener {
    void success(String token);

    void failed();
}
