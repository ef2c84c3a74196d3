/*
 * Holds the top-level reply to an ad request: a request id, a result string, direct ads (AdInfo)
 * and advertiser entries (Advertiser).
 */
package com.yd.sdk.core.model.ad2;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

import java.util.List;

/**
 * Advertisement Responses
 *
 */

@YsonRespKeep
public final class AdResponse {

   private String uuid;
   private List<AdInfo> adInfos;
   private List<Advertiser> advertiser;
   private String ret;
   private int adCount;

    public final List<AdInfo> getAdInfos() {
        return adInfos;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getRet() {
        return ret;
    }

    /**
     * Returns -1 rather than 0 when the list is absent, so callers can tell a missing list from an
     * empty one.
     */
    public final int getAdInfoCount() {
        return adInfos == null ? -1 : adInfos.size();
    }


    public final List<Advertiser> getAdvertisers() {
        return advertiser;
    }

    public final int getAdvertiserCount() {
        return advertiser == null ? -1 : advertiser.size();
    }

}
