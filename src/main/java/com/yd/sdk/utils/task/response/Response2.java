/*
 * Holds a response body together with its numeric code, which is wrapped in StatusCode; neither
 * can change after construction.
 */
package com.yd.sdk.utils.task.response;

public final class Response2<T>
{
  private StatusCode status;
  private T body;

  public static final class StatusCode
  {
    private int code;

    public StatusCode(int code) {
      this.code = code;
    }

    /**
     * A static accessor; a null status throws NullPointerException.
     */
    public static int getCode(StatusCode status) {
      return status.code;
    }
  }

  public Response2(StatusCode status, T body) {
    this.status = status;
    this.body = body;
  }

  public T getBody() {
    return body;
  }

  public int getStatusCode() {
    return StatusCode.getCode(status);
  }

  /**
   * HttpRequest builds the StatusCode from the response's Content-Length.
   */
  public int getContentLength() {
    // Returns the same stored number as getStatusCode, because no separate length is kept.
    return StatusCode.getCode(status);
  }
}
