/*
 * Models a nested response: an outer object with Data, returnCode and returnMsg, whose DataBean
 * carries area text, coordinate strings, a list of ItemListBean entries and further coordinate
 * lists. Each class only stores and returns what its setters receive. Lists are held by reference,
 * so changing a list passed in or read back changes the bean's content too. Unset fields, lists
 * included, read back as null, so callers must check before iterating.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class abc {

    /**
     * The capitalized field name Data differs from the lowercase parameter of setData, which is
     * why setData can assign without this.
     */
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

    public void setData(DataBean data) {
        Data = data;
    }
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public static class DataBean {
        private String AreaName;
        private String CenterCoordinate;
        private String GeofencingCoordinates;
        private String GeofencingGuid;
        private String kefuPhone;
        private String RuleUpdateTime;
        private List<ItemListBean> ItemList;
        /**
         * Both suggestion lists are typed List<?>. Readers only get Object elements and can add
         * nothing but null; the element type is settled wherever the lists are filled.
         */
        private List<?> SuggestionCenterCoordinateList;
        private List<?> SuggestionCoordinates;
        /**
         * No-parking coordinates come as a list of Strings, while the geofence and center
         * coordinates are single Strings, so each shape needs its own parsing.
         */
        private List<String> NoParkingCoordinates;

        public String getAreaName() {
            return AreaName;
        }

        public String getCenterCoordinate() {
            return CenterCoordinate;
        }

        public String getGeofencingCoordinates() {
            return GeofencingCoordinates;
        }

        public String getGeofencingGuid() {
            return GeofencingGuid;
        }

        public List<ItemListBean> getItemList() {
            return ItemList;
        }

        public String getKefuPhone() {
            return kefuPhone;
        }

        public List<String> getNoParkingCoordinates() {
            return NoParkingCoordinates;
        }

        public String getRuleUpdateTime() {
            return RuleUpdateTime;
        }

        public List<?> getSuggestionCenterCoordinateList() {
            return SuggestionCenterCoordinateList;
        }

        public List<?> getSuggestionCoordinates() {
            return SuggestionCoordinates;
        }

        public void setAreaName(String areaName) {
            AreaName = areaName;
        }

        public void setCenterCoordinate(String centerCoordinate) {
            CenterCoordinate = centerCoordinate;
        }

        public void setGeofencingCoordinates(String geofencingCoordinates) {
            GeofencingCoordinates = geofencingCoordinates;
        }

        public void setGeofencingGuid(String geofencingGuid) {
            GeofencingGuid = geofencingGuid;
        }

        public void setItemList(List<ItemListBean> itemList) {
            ItemList = itemList;
        }

        public void setKefuPhone(String kefuPhone) {
            this.kefuPhone = kefuPhone;
        }

        public void setNoParkingCoordinates(List<String> noParkingCoordinates) {
            NoParkingCoordinates = noParkingCoordinates;
        }

        public void setRuleUpdateTime(String ruleUpdateTime) {
            RuleUpdateTime = ruleUpdateTime;
        }

        public void setSuggestionCenterCoordinateList(List<?> suggestionCenterCoordinateList) {
            SuggestionCenterCoordinateList = suggestionCenterCoordinateList;
        }

        public void setSuggestionCoordinates(List<?> suggestionCoordinates) {
            SuggestionCoordinates = suggestionCoordinates;
        }

        /**
         * ItemMoney is a String like ItemName and ItemAlert, so any arithmetic on it needs parsing
         * plus a check for null or malformed text.
         */
        public static class ItemListBean {

            private String ItemAlert;
            private String ItemMoney;
            private String ItemName;
            public String getItemAlert() {
                return ItemAlert;
            }
            public String getItemMoney() {
                return ItemMoney;
            }
            public String getItemName() {
                return ItemName;
            }

            public void setItemAlert(String itemAlert) {
                ItemAlert = itemAlert;
            }
            public void setItemMoney(String itemMoney) {
                ItemMoney = itemMoney;
            }
            public void setItemName(String itemName) {
                ItemName = itemName;
            }
        }
    }
}
