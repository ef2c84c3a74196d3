/*
 * Bundles one batch of news items with a has-more flag and an integer preload marker.
 */
package com.yd.em.pojo;

import java.util.List;

public class FeedPojo {

    public List<NewsPojo> feeds;

    public boolean hasNext;

    public int isPreload;

    public FeedPojo(List<NewsPojo> newsPojos, boolean hasNext, int isPreload) {
        this.feeds = newsPojos;
        this.hasNext = hasNext;
        this.isPreload = isPreload;
    }
}
