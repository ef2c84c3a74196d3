/*
 * Holds a reply that lists access keys, each tagged with a type.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

/**
 * Reply of the X7 request: the list of access keys.
 */
public class XSBean extends BaseBean {

    /**
     * Entries keep their received order; two may share a type, as nothing here checks for
     * duplicates.
     */
    private List<AccesskeyListBean> accesskeyList;

    public List<AccesskeyListBean> getAccesskeyList() {
        return accesskeyList;
    }

    public void setAccesskeyList(List<AccesskeyListBean> accesskeyList) {
        this.accesskeyList = accesskeyList;
    }

    /**
     * One key: type tells keys apart and accesskey is the key text.
     */
    public static class AccesskeyListBean {
        private String type;
        private String accesskey;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAccesskey() {
            return accesskey;
        }

        public void setAccesskey(String accesskey) {
            this.accesskey = accesskey;
        }
    }
}
