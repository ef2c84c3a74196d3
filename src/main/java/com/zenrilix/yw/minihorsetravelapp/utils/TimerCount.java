/*
 * startTimer only records the given number in a private field.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class TimerCount{

    private int timeNum;

    public void startTimer(int timeNum) {
        this.timeNum = timeNum;
    }

}
