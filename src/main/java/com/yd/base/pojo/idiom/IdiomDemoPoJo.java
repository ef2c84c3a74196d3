/*
 * One grid cell from IdiomPoJo.allotDemoData: the character shown and its answer-cell flag.
 */
package com.yd.base.pojo.idiom;

import java.io.Serializable;

public class IdiomDemoPoJo implements Serializable {

    public IdiomDemoPoJo(String key, boolean isSuccess) {
        this.key = key;
        this.isSuccess = isSuccess;
    }

    public String key;
    public boolean isSuccess;
}
