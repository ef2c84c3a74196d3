package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * Reply of the X8 request: returnMsg carries the access key.
 */
public class XEBean extends BaseBean {
}
