/*
 * Holds shared string key constants. Other code matches on the string values, so changing a value
 * breaks the match with data or callers that use the old text.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

/**
 * 共享参数键
 */
public class SharedPreferencesKey {
    public static final String SHERF_KEY_WX_OPERATE_TYPE = "sherf_key_wx_operate_type";
    public static final String SHERF_KEY_USING_EBIKE_NO = "sherf_key_using_ebike_no";
    public static final String SHERF_KEY_IS_REFRESH_SYSTEM_SWITCH = "sherf_key_is_refresh_system_switch";
    public static final String SHERF_KEY_CURRENT_SYSTEM_MAIN_URL = "sherf_key_current_system_main_url";
    public static final String SHERF_KEY_API_NEW_OR_OLD = "sherf_key_api_new_or_old";
}
