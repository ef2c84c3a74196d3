/*
 * Error log body with the BaseLogRequest fields plus an error code and message. The int code is
 * stored as its decimal string, so 3 becomes "3".
 */
package com.yd.sdk.core.model.ad.request.log;

import com.yd.sdk.core.model.ad.type.AdItem;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

/**
 * 错误日志Bean
 */
@YsonReqKeep
public final class ErrorLogRequest extends BaseLogRequest {

    private String code;// 错误码
    private String message;// 错误信息

    public ErrorLogRequest(String mid, String pid, AdItem item, AdType adType, int code, String message) {
        super(mid, pid, item, adType);

        this.code = String.valueOf(code);
        this.message = message;
    }

}
