/*
 * Runs an auto-advancing ViewPager whose timer lives in one static CountDownHandler shared by
 * every instance. init sets the interval and installs a listener that forwards each tick to this
 * pager's OnResult, and the handler queues the next tick after each one. The handler keeps one
 * listener, so the pager that attached last owns the ticks: attaching reclaims the listener and
 * restarts, and detaching releases it only if this pager still owns it. Touching pauses the timer.
 */
package com.yd.base.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yd.base.util.log.LogUtil;

/**
 * @ Describle 无缝的电带ViewPager
 */

public class TouchBannerVewPager extends ViewPager {
    private OnResult onResult;
    private CountDownHandler.OnMessageWhat pagerListener;

    public TouchBannerVewPager(@NonNull Context context) {
        super(context);
    }

    public TouchBannerVewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化无缝时间，毫秒为单位
     */
    public void init(long time) {
        // The INIT message is passed straight to handleMessage rather than queued, so the interval
        // is set before the listener below is installed.
        Message message = new Message();
        message.what = INIT;
        Bundle bundle = new Bundle();
        bundle.putLong(TIME, time);
        message.setData(bundle);
        if (null == countDownHandler) return;
        countDownHandler.handleMessage(message);
        // Kept in a field so attach and detach can compare it by identity with the handler's
        // current listener; each init makes a new one.
        pagerListener = new CountDownHandler.OnMessageWhat() {
            @Override
            public void next() {
                if (null == onResult) return;
                onResult.next();
            }
        };
        countDownHandler.setOnMessageWhat(pagerListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == countDownHandler || null == pagerListener) return;
        // Another pager may have taken the shared handler while this one was detached;
        // reinstalling the listener restarts the countdown from a full interval.
        if (countDownHandler.messageWhat != pagerListener) {
            countDownHandler.setOnMessageWhat(pagerListener);
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops and clears only while this pager owns the handler, so detaching one pager never
        // halts another pager's timer.
        if (null != countDownHandler && null != pagerListener
                && countDownHandler.messageWhat == pagerListener) {
            stop();
            countDownHandler.setOnMessageWhat(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // DOWN and MOVE remove the pending tick, and UP or CANCEL queue a fresh full interval,
            // so the page never advances mid-drag.
            case MotionEvent.ACTION_DOWN:
                LogUtil.printD("dm");
                stop();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.printD("dm");
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtil.printD("up");
                start();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnResult(OnResult onResult) {
        this.onResult = onResult;
    }

    public interface OnResult {
        void next();
    }

    public void start() {
        if (null == countDownHandler) return;
        countDownHandler.sendEmptyMessage(START);
    }

    public void stop() {
        if (null == countDownHandler) return;
        countDownHandler.sendEmptyMessage(STOP);
    }

    /**
     * Static, so all instances share one interval, one pending tick and one listener.
     */
    private static CountDownHandler countDownHandler = new CountDownHandler();

    public static class CountDownHandler extends Handler {
        private final static int NEXT = 903458;
        public OnMessageWhat messageWhat;
        /**
         * -1 means unset; the first message of any kind sets it to 3000 ms, and INIT then
         * overwrites that with the requested value.
         */
        public long time = -1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == msg) return;
            int what = msg.what;
            if (time < 0) {
                time = 3000;
            }
            // INIT leaves an already queued NEXT in place; the first NEXT to run removes any other
            // before rescheduling, so ticks collapse back to one.
            if (what == INIT) {
                time = msg.getData().getLong(TIME);
                removeMessages(INIT);
                sendEmptyMessageDelayed(NEXT, time);
            } else if (what == NEXT) {
                sendResult();
                removeMessages(NEXT);
                sendEmptyMessageDelayed(NEXT, time);
            } else if (what == START) {
                removeMessages(NEXT);
                sendEmptyMessageDelayed(NEXT, time);
            } else if (what == STOP) {
                removeMessages(NEXT);
            }
        }

        public void sendResult() {
            if (null == messageWhat) return;
            messageWhat.next();
        }

        public void setOnMessageWhat(OnMessageWhat messageWhat) {
            this.messageWhat = messageWhat;
        }


        public interface OnMessageWhat {
            void next();
        }
    }

    private static final int INIT = 3217982;
    private static final int START = 3487219;
    private static final int STOP = 4178293;
    private static final String TIME = "138927dhjsak";
}
