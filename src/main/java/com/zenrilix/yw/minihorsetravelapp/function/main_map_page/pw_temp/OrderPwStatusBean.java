/*
 * Holds one ordered popup's state: its key, and whether it is ready, has been shown and has
 * finished. Only readiness is set at construction; finish and shown start false, and the key
 * starts at 0 until setOrderKey.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp;

public class OrderPwStatusBean{
    private int orderKey;
    private boolean isFinish=false;
    private boolean hasShow=false;
    private boolean isReady;

    public OrderPwStatusBean(boolean isReady) {
        this.isReady = isReady;
    }

    public int getOrderKey() {
        return orderKey;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public void setOrderKey(int orderKey) {
        this.orderKey = orderKey;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }
}
