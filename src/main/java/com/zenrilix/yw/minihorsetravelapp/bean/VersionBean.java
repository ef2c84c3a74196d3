/*
 * Holds a return code, a return message and one nested DataBean with a version string, a download
 * URL, an alert message and an int forthSwitch; the class only stores and returns these values.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class VersionBean {

    private DataBean Data;
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public static class DataBean {
        /**
         * forthSwitch is lowercase and declared first, while the other fields are capitalised. Its
         * accessors are getForthSwitch and setForthSwitch regardless of its position.
         */
        private int forthSwitch;
        private String AlertMessage;
        private String DownloadUrl;
        /**
         * Version is a String, so comparing versions needs splitting into numbers. As text, 1.10
         * sorts before 1.9 because the character 1 is less than 9.
         */
        private String Version;

        public String getAlertMessage() {
            return AlertMessage;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public int getForthSwitch() {
            return forthSwitch;
        }

        public String getVersion() {
            return Version;
        }

        public void setAlertMessage(String AlertMessage) {
            this.AlertMessage = AlertMessage;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public void setForthSwitch(int forthSwitch) {
            this.forthSwitch = forthSwitch;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }
    }
}
