/*
 * Models a response with Data, returnCode and returnMsg, whose DataBean carries only a
 * GeofencingCoordinates string. Each setter stores its argument unchanged, and any field never set
 * reads back as null.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class test {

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

    /**
     * The parameter shares the field's capitalized name, so this.Data is needed to reach the
     * field.
     */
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
        private String GeofencingCoordinates;

        public String getGeofencingCoordinates() {
            return GeofencingCoordinates;
        }

        public void setGeofencingCoordinates(String GeofencingCoordinates) {
            this.GeofencingCoordinates = GeofencingCoordinates;
        }
    }
}
