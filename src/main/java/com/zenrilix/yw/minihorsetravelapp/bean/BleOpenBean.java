/*
 * Holds a response with returnCode, returnMsg and a DataBean of BicycleNo, BluetoothNo, GenKey,
 * protocolType and snType. Unlike the sibling beans, it has no Data1 field.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class BleOpenBean {

    /**
     * Data is null until it is set, so callers reading fields through getData() must check it
     * first.
     */
    private DataBean Data;
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public static class DataBean {

        private String BicycleNo;
        private String BluetoothNo;
        private String GenKey;
        private String protocolType;
        /**
         * snType is the only primitive field and reads 0 when absent, while the four String fields
         * read null.
         */
        private int snType;

        public String getBicycleNo() {
            return BicycleNo;
        }

        public void setBicycleNo(String BicycleNo) {
            this.BicycleNo = BicycleNo;
        }

        public String getBluetoothNo() {
            return BluetoothNo;
        }

        public void setBluetoothNo(String BluetoothNo) {
            this.BluetoothNo = BluetoothNo;
        }

        public String getGenKey() {
            return GenKey;
        }

        public void setGenKey(String GenKey) {
            this.GenKey = GenKey;
        }

        public String getProtocolType() {
            return protocolType;
        }

        public void setProtocolType(String protocolType) {
            this.protocolType = protocolType;
        }

        public int getSnType() {
            return snType;
        }

        public void setSnType(int snType) {
            this.snType = snType;
        }
    }
}
