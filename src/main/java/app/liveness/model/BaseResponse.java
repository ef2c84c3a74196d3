/*
 * Gson-mapped response envelope: success flag, code, seqNo, message (JSON key "message") and a
 * payload of type T.
 */
package app.liveness.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @SerializedName("success")
    public boolean success;

    @SerializedName("code")
    public String code;

    @SerializedName("seqNo")
    public String seqNo;

    @SerializedName("message")
    public String msg;

    @SerializedName("data")
    public T data;
}
