/*
 * Response envelope holding a status code, message and data string; only the code and data have
 * getters.
 */
package com.yd.sdk.core.model;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

/**
 * 统一API返回
 */
@YsonRespKeep
public final class ApiResponse {
    private int code;

    private String msg;// 错误内容

    private String data;// 数据部分

    public final int getCode() {
        return code;
    }

    public final String getData() {
        return data;
    }

}
