/*
 * Collects the Chinese titles of the usage guide screens as public static string constants.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class TitleConstant {
    /**
     * title 常量标签
     */
    public static final String TITLE_USER_GUIDE = "用车指南";

    public static final String TITLE_USER_GUIDE_INSTRUCT = "用户指南";

    public static final String TITLE_USER_GUIDE_PUBLISH = "违规处罚";

    public static final String TITLE_USER_GUIDE_SAFE = "安全骑行";
}
