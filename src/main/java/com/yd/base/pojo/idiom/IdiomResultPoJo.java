/*
 * A result type whose parseData reads nothing and always returns null rather than this instance.
 */
package com.yd.base.pojo.idiom;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

public class IdiomResultPoJo extends BasePoJo<IdiomResultPoJo> implements Serializable {

    @Override
    public IdiomResultPoJo parseData(String data) {
        return null;
    }


}
