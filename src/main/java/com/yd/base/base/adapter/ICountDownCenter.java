/*
 * Contract for a countdown hub that keeps java.util.Observer holders and starts or stops their
 * countdowns together. It can also bind a RecyclerView and notify its adapter.
 */
package com.yd.base.base.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.Observer;

public interface ICountDownCenter {

    /**
     * 添加观察者
     */
    void addObserver(Observer observer);

    /**
     * 是否包含该holder
     */
    boolean containHolder(Observer holder);

    void deleteObservers();

    /**
     * 开启倒计时
     */
    void startCountdown();

    /**
     * 关闭所有的倒计时
     */
    void stopCountdown();

    void bindRecyclerView(RecyclerView mRecyclerView);

    void notifyAdapter();

}
