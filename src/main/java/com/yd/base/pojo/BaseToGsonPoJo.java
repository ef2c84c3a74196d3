package com.yd.base.pojo;

import com.yd.base.base.BaseUtilsPoJo;

/**
 * The server's answer envelope as Gson reads it: {"code": .., "msg": .., "data": ..}.
 */
public class BaseToGsonPoJo<T> extends BaseUtilsPoJo {
    public int code;
    public String msg;
    public T data;
}
