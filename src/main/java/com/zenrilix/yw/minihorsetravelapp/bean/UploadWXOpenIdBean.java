package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * Reply that carries only returnCode and returnMsg.
 */
public class UploadWXOpenIdBean extends BaseBean {
}
