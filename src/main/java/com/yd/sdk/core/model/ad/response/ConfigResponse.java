package com.yd.sdk.core.model.ad.response;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

/**
 * SDK配置
 */
@YsonRespKeep
public final class ConfigResponse {

    /**
     * Only crash_switch and upload_switch have getters; the other settings are filled but not
     * read through this class.
     */
    @YsonRespKeep
    public static final class ConfigData {
        private String app_code;
        private String awaken_channel_id;
        private int crash_switch;           // 崩溃上报开关
        private int error_num;
        private int find_type;
        private int task_type;
        private int timeout;
        private int jump_type;
        private int upload_switch;

        // 崩溃上报配置
        public final int getCrashSwitch() {
            return crash_switch;
        }

        // 崩溃日志上传开关
        public final int getUploadFlag() {
            return upload_switch;
        }
    }

    /**
     * error and msg are both kept, and neither has a getter.
     */
    private int code;
    private String error;// 错误内容
    private ConfigData data;// 数据部分
    private String msg;

    public final int getCode() {
        return code;
    }

    // 配置
    public final ConfigData getData() {
        return data;
    }

}
