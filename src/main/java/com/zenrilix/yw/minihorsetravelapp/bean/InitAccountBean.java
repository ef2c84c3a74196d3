package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * InitAccount 实体类
 * */

public class InitAccountBean {
}
