package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * Reply of a coupon exchange.
 */
public class CouponsExchangeBean extends JavaBaseBean {
}
