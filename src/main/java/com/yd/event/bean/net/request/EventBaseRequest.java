/*
 * Carries the channel, vuid and place id shared by event requests; request_type starts as "0" and
 * nothing in the class changes it.
 */
package com.yd.event.bean.net.request;

import com.yd.sdk.utils.json.annotations.YsonReqKeep;

@YsonReqKeep
public class EventBaseRequest {

  private String channel;
  private String vuid;
  private String place_id;
  private String request_type = "0";

  public EventBaseRequest(String channel, String place_id, String vuid) {
    this.channel = channel;
    this.vuid = vuid;
    this.place_id = place_id;
  }
}
