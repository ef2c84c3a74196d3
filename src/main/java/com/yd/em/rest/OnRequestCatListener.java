/*
 * Receives the category list and its chosen index from getCat or getVideoCat.
 */
package com.yd.em.rest;

import com.yd.em.pojo.CatManagerPojo;

public interface OnRequestCatListener {
    public void success(CatManagerPojo catPojoList);

    public void failed();
}
