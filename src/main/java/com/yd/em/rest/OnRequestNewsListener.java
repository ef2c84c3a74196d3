/*
 * Receives a feed page from getADList, which may be an empty page.
 */
package com.yd.em.rest;

import com.yd.em.pojo.FeedPojo;

public interface OnRequestNewsListener {
    public void success(FeedPojo newsPojos);
    public void failed();
}
