/*
 * Holds a reply whose only payload is the String faceAuth inside a nested DataBean, next to
 * returnCode and returnMsg; members only store and return, so faceAuth is unreachable when Data is
 * null and reads null when unset.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class IsUseFaceRecognitionBean {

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

        private String faceAuth;

        public String getFaceAuth() {
            return faceAuth;
        }

        public void setFaceAuth(String faceAuth) {
            this.faceAuth = faceAuth;
        }
    }
}
