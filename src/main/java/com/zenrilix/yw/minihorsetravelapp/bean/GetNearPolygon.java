/*
 * Holds a response envelope made of two strings (returnCode, returnMsg), a typed DataBean payload
 * and an untyped Data1. The DataBean nests one ActivityBean and a list of ItemListBean rows. Every
 * type here is a plain mutable holder: setters store the reference they are given and getters hand
 * the same reference back, with no checks, copying or derived values. The outer class and all
 * three nested classes implement Serializable, so the whole tree can go through Java object
 * serialization, but only if every object reachable through Data1 and the lists is itself
 * serializable. No call order is required.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and previously serialized instances then fail to read
 * back with InvalidClassException.
 */
public class GetNearPolygon implements Serializable {

    /**
     * The field name is capitalized while the accessors follow JavaBeans naming. Reflection over
     * fields sees "Data", but introspection through getData/setData sees the property "data", so
     * renaming only one side splits the two.
     */
    private DataBean Data;
    /**
     * Declared as Object, so it accepts any value and callers must check its runtime type before
     * casting. When the outer object is serialized, a non-serializable value here makes
     * writeObject throw NotSerializableException.
     */
    private Object Data1;
    /**
     * Kept as a String, so any check against a code is a text comparison: "0" and "00" are
     * different values, and an unset code is null.
     */
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
    }

    public Object getData1() {
        return Data1;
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

    public void setData1(Object Data1) {
        this.Data1 = Data1;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Static nested, so an instance can be created without an enclosing GetNearPolygon and carries
     * no hidden reference to one. Its serialized form therefore does not drag in the outer object.
     */
    public static class DataBean implements Serializable{

        private ActivityBean Activity;
        private String AreaName;
        /**
         * Coordinates are held as opaque Strings. Nothing in this class parses or validates them,
         * so a malformed value passes through unchanged.
         */
        private String CenterCoordinate;
        private String GeofencingCoordinates;
        private String GeofencingGuid;
        /**
         * Lists are stored as given, so a null list stays null rather than becoming empty, and
         * readers iterating it need a null check.
         */
        private List<String> NoParkingCoordinates;
        private String RuleUpdateTime;
        private List<String> SuggestionCoordinates;
        /**
         * Held as a String rather than a boolean, so the holder applies no true/false
         * interpretation and returns null when it was never set.
         */
        private String adShow;
        private List<ItemListBean> ItemList;
        /**
         * Nothing links this list to NoParkingCoordinates, and their sizes and order are never
         * checked against each other. Code that pairs entries by index must therefore guard
         * against unequal lengths.
         */
        private List<String> NoParkCenterCoordinateList;
        /**
         * Like NoParkCenterCoordinateList, this list has no enforced relation to
         * SuggestionCoordinates, either in length or in order.
         */
        private List<String> SuggestionCenterCoordinateList;

        public ActivityBean getActivity() {
            return Activity;
        }

        public String getAdShow() {
            return adShow;
        }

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

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through the
         * result changes this bean.
         */
        public List<ItemListBean> getItemList() {
            return ItemList;
        }

        public List<String> getNoParkCenterCoordinateList() {
            return NoParkCenterCoordinateList;
        }

        public List<String> getNoParkingCoordinates() {
            return NoParkingCoordinates;
        }

        public String getRuleUpdateTime() {
            return RuleUpdateTime;
        }

        public List<String> getSuggestionCenterCoordinateList() {
            return SuggestionCenterCoordinateList;
        }

        public List<String> getSuggestionCoordinates() {
            return SuggestionCoordinates;
        }

        public void setActivity(ActivityBean Activity) {
            this.Activity = Activity;
        }

        public void setAdShow(String adShow) {
            this.adShow = adShow;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }

        public void setCenterCoordinate(String CenterCoordinate) {
            this.CenterCoordinate = CenterCoordinate;
        }

        public void setGeofencingCoordinates(String GeofencingCoordinates) {
            this.GeofencingCoordinates = GeofencingCoordinates;
        }

        public void setGeofencingGuid(String GeofencingGuid) {
            this.GeofencingGuid = GeofencingGuid;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * through getItemList.
         */
        public void setItemList(List<ItemListBean> ItemList) {
            this.ItemList = ItemList;
        }

        public void setNoParkCenterCoordinateList(List<String> NoParkCenterCoordinateList) {
            this.NoParkCenterCoordinateList = NoParkCenterCoordinateList;
        }

        public void setNoParkingCoordinates(List<String> NoParkingCoordinates) {
            this.NoParkingCoordinates = NoParkingCoordinates;
        }

        public void setRuleUpdateTime(String RuleUpdateTime) {
            this.RuleUpdateTime = RuleUpdateTime;
        }

        public void setSuggestionCenterCoordinateList(List<String> SuggestionCenterCoordinateList) {
            this.SuggestionCenterCoordinateList = SuggestionCenterCoordinateList;
        }

        public void setSuggestionCoordinates(List<String> SuggestionCoordinates) {
            this.SuggestionCoordinates = SuggestionCoordinates;
        }

        /**
         * Static nested holder for a single activity record. It sits under DataBean through
         * setActivity and is serialized along with it.
         */
        public static class ActivityBean implements Serializable{

            private String ActivityUrl;
            private String AreaGuid;
            /**
             * A primitive int, so an activity that never had its discount set reads as 0 and
             * cannot be told apart from an explicit zero.
             */
            private int Discount;
            /**
             * Times are kept as Strings. No parsing is done, and StartTime is never checked to
             * come before EndTime.
             */
            private String EndTime;
            private String GUID;
            private String HighlightTitle;
            /**
             * A primitive int that defaults to 0, unlike the String GUID field, which defaults to
             * null.
             */
            private int ID;
            private String LastOperationTime;
            private String LastOperator;
            private String OperationTime;
            private String Operator;
            private String PictureUrl;
            private String Remark;
            private String StartTime;
            private String Title;

            public String getActivityUrl() {
                return ActivityUrl;
            }

            public String getAreaGuid() {
                return AreaGuid;
            }

            public int getDiscount() {
                return Discount;
            }

            public String getEndTime() {
                return EndTime;
            }

            public String getGUID() {
                return GUID;
            }

            public String getHighlightTitle() {
                return HighlightTitle;
            }

            public int getID() {
                return ID;
            }

            public String getLastOperationTime() {
                return LastOperationTime;
            }

            public String getLastOperator() {
                return LastOperator;
            }

            public String getOperationTime() {
                return OperationTime;
            }

            public String getOperator() {
                return Operator;
            }

            public String getPictureUrl() {
                return PictureUrl;
            }

            public String getRemark() {
                return Remark;
            }

            public String getStartTime() {
                return StartTime;
            }

            public String getTitle() {
                return Title;
            }

            public void setActivityUrl(String ActivityUrl) {
                this.ActivityUrl = ActivityUrl;
            }

            public void setAreaGuid(String AreaGuid) {
                this.AreaGuid = AreaGuid;
            }

            public void setDiscount(int Discount) {
                this.Discount = Discount;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public void setGUID(String GUID) {
                this.GUID = GUID;
            }

            public void setHighlightTitle(String HighlightTitle) {
                this.HighlightTitle = HighlightTitle;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setLastOperationTime(String LastOperationTime) {
                this.LastOperationTime = LastOperationTime;
            }

            public void setLastOperator(String LastOperator) {
                this.LastOperator = LastOperator;
            }

            public void setOperationTime(String OperationTime) {
                this.OperationTime = OperationTime;
            }

            public void setOperator(String Operator) {
                this.Operator = Operator;
            }

            public void setPictureUrl(String PictureUrl) {
                this.PictureUrl = PictureUrl;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }
        }

        /**
         * Static nested row type for the ItemList. Each element must be an ItemListBean for the
         * list to serialize with the rest of DataBean.
         */
        public static class ItemListBean implements Serializable{

            private String ItemAlert;
            /**
             * Held as a String, so no numeric check is made here. Summing item amounts needs
             * parsing first; for example, Double.parseDouble("2.5") gives 2.5, while a non-numeric
             * value throws NumberFormatException.
             */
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

            public void setItemAlert(String ItemAlert) {
                this.ItemAlert = ItemAlert;
            }

            public void setItemMoney(String ItemMoney) {
                this.ItemMoney = ItemMoney;
            }

            public void setItemName(String ItemName) {
                this.ItemName = ItemName;
            }
        }
    }
}
