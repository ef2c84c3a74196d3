/*
 * Holds one material entry from an event config response: id, file path, page URL, report URL and
 * title, exposed only through getters, since nothing in the class assigns them.
 */
package com.yd.event.bean.net.resp;

import android.support.annotation.Keep;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

@Keep
@YsonRespKeep
public class EventResCofig {

  private String material_id;
  private String material_path;
  private String page_url;
  private String report_url;
  private String title;

  @Keep
  public String getMaterialId() {
    return material_id;
  }

  @Keep
  public String getMaterialPath() {
    return material_path;
  }

  @Keep
  public String getPageUrl() {
    return page_url;
  }

  @Keep
  public String getReportUrl() {
    return report_url;
  }

  @Keep
  public String getTitle() {
    return title;
  }
}
