package com.yd.base.rest;

import com.yd.common.pojo.Ration;
import com.yd.sdk.core.model.ad.request.log.BaseLogRequest;
import com.yd.sdk.core.model.ad.request.log.LogType;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

/**
 * Reports a network adapter's request, display, valid exposure, click and error for a media key to
 * the ad log server, through the SDK's ApiClient.
 */
public class ReportHelper {

    private static ReportHelper instance;

    public static synchronized ReportHelper getInstance() {
        if (instance == null) {
            instance = new ReportHelper();
        }
        return instance;
    }

    public void reportRequest(String key, String uuid, Ration ration, int count) {
        RationLogRequest request = new RationLogRequest(key, uuid, ration);
        request.count = count;
        ApiClient.reportEvent(LogType.REQUEST, request);
    }

    public void reportDisplay(String key, String uuid, Ration ration) {
        ApiClient.reportEvent(LogType.EXPOSED, new RationLogRequest(key, uuid, ration));
    }

    public void reportValidExposure(String key, String uuid, Ration ration) {
        ApiClient.reportEvent(LogType.EFFECTIVE, new RationLogRequest(key, uuid, ration));
    }

    public void reportClick(String key, String uuid, Ration ration) {
        ApiClient.reportEvent(LogType.CLICK, new RationLogRequest(key, uuid, ration));
    }

    /**
     * code is the network's prefix ("201" GDT, "202" CSJ, "211" KS, "213" JD) and its own code.
     */
    public void reportError(String key, String uuid, Ration ration, String code, String msg) {
        RationLogRequest request = new RationLogRequest(key, uuid, ration);
        request.code = code;
        request.message = msg;
        ApiClient.reportEvent(LogType.ERROR, request);
    }

    @YsonReqKeep
    static final class RationLogRequest extends BaseLogRequest {

        private String advertiser;
        private String adPlaceId;
        private int count;
        private String code;
        private String message;

        RationLogRequest(String key, String uuid, Ration ration) {
            super(key, uuid, null, AdType.ERROR);
            if (ration != null) {
                advertiser = ration.name;
                if (ration.adplaces != null && !ration.adplaces.isEmpty()) {
                    adPlaceId = ration.adplaces.get(0).adPlaceId;
                }
            }
        }
    }
}
