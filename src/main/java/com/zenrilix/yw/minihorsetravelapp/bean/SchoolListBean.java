/*
 * Holds a code and msg reply whose data lists schools, each as an id and a name.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

/**
 * The schools a student can pick.
 */
public class SchoolListBean extends JavaBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One school: a schoolGuid paired with its schoolName.
     */
    public static class DataBean {
        private String schoolGuid;
        private String schoolName;

        public String getSchoolGuid() {
            return schoolGuid;
        }

        public void setSchoolGuid(String schoolGuid) {
            this.schoolGuid = schoolGuid;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }
}
