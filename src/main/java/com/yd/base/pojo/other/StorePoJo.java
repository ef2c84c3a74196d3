/*
 * Serializable holder for a login key, a jump type and a vuid, all set by the constructor.
 */
package com.yd.base.pojo.other;

import java.io.Serializable;

public class StorePoJo implements Serializable {

    public String loginKey;
    public int jumpType;
    public String vuid;

    /**
     * The jump type comes first in the parameters although loginKey is declared first, so check
     * the argument order at call sites.
     */
    public StorePoJo(int jumpType, String loginKey, String vuid) {
        this.jumpType = jumpType;
        this.loginKey = loginKey;
        this.vuid = vuid;
    }
}
