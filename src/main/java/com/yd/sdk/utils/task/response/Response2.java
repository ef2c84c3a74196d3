package com.yd.sdk.utils.task.response;

public final class Response2<T>
{
  private StatusCode status;
  private T body;

  public static final class StatusCode
  {
    private int code;

    public StatusCode(int paramInt) {
      code = paramInt;
    }

    public static int getCode(StatusCode paramStatusCode) {
      return paramStatusCode.code;
    }
  }

  public Response2(StatusCode paramStatusCode, T paramT) {
    status = paramStatusCode;
    body = paramT;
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
    return StatusCode.getCode(status);
  }
}
