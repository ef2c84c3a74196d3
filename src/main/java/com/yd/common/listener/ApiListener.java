/*
 * Result of an ad config request: the parsed AdRation, or a failure message.
 */
package com.yd.common.listener;

import com.yd.common.pojo.AdRation;

public interface ApiListener {

    void onSuccess(AdRation adRation);

    void onFailed(String content);
}
