package com.bun.miitmdid.content;
public class SystemParamters{public static SystemParamters getIns(){return null;}public String getSdkVname(){return "";}}
