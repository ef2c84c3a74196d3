package com.yd.sdk.core.model.ad.type;

/**
 * 广告平台类型
 * advertiserType == 0 S2S
 * advertiserType == 46 腾讯优量汇
 * advertiserType == 71 穿山甲
 * advertiserType == 104 快手联盟
 * advertiserType == 111 客户投放
 */
public enum PlatformType {

    /**
     * value is the advertiserType number listed above.
     */
    S2S(0),
    GDT(46),
    CSJ(71),
    KS(104),
    JZT(106),
    CUSTOM(111),// 客户投放
    ERROR(-1);

    public final int value;

    PlatformType(int i) {
        this.value = i;
    }

    /**
     * Unknown values map to ERROR, not null, so callers need no null check.
     */
    public static PlatformType fromValue(int value) {
        for (PlatformType type : PlatformType.values()) {
            if (type.value == value){
                return type;
            }
        }
        return ERROR;
    }
}
