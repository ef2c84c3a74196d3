/*
 * Callback that receives a TaskPoJo request result.
 */
package com.yd.base.callback;

import com.yd.base.pojo.TaskPoJo;

public interface OnResultListener {
    /**
     * 请求结果
     */
    void result(TaskPoJo taskPoJo);
}
