/*
 * A NestedScrollView that decides when to take over vertical drags and reports three gestures
 * through NestedTurnListener. onInterceptTouchEvent measures how far the finger travels and takes
 * over only clearly vertical drags, and only while scrolling is enabled. When pull is armed, it
 * reports pull on release after a long drag. onTouchEvent compares the press and release heights
 * and, when turn is armed, reports turn for an upward swipe and up otherwise. Each of the pull and
 * turn flags is cleared when its release is handled, so callers must re-arm them with the setters.
 */
package com.yd.em.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义 监听是否可以滚动的 NestedScrollView ，方便上下滚动。
 */
public class EmNestedScrollView extends NestedScrollView {
    private boolean isNeedScroll = true;

    private float xDistance, yDistance, xLast, yLast;
    private int scaledTouchSlop;

    private boolean isNeedTurn = false;

    private boolean isNeedPull = false;

    private float yPoxDown;

    private float yPoxUp;
    private NestedTurnListener nestedTurnListener;

    /**
     * 当前Scroll View是否可滚动
     */
    public boolean isNeedScroll() {
        return isNeedScroll;
    }

    public EmNestedScrollView(Context context) {
        this(context, null);
    }

    public EmNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xDistance = yDistance = 0;
                xLast = ev.getX();
                yLast = ev.getY();
            }
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Distances add up absolute steps, so a drag that goes down 200 and back up 150
                // counts as 350 of vertical travel.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Moves that are mostly horizontal, or whose vertical travel is under the touch
                // slop, stay with the children. For example, x 10 and y 40 with a slop of 24 are
                // intercepted only when isNeedScroll is true.
                if (xDistance >= yDistance || yDistance < scaledTouchSlop) {
                    return false;
                }
                return isNeedScroll;
            case MotionEvent.ACTION_UP:
                if (isNeedPull) {
                    isNeedPull = false;

                    // yDistance is total travel in either direction, so more than 300 of combined
                    // up-and-down movement reports pull.
                    if (nestedTurnListener != null && yDistance > 300) {
                        nestedTurnListener.pull();
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            yPoxUp = ev.getY();

            if (isNeedTurn) {
                isNeedTurn = false;

                // The difference is positive when the finger moved up. A press at 900 and a
                // release at 750 gives 150, which is over 100, so turn fires; a shorter or
                // downward swipe reports up.
                if (yPoxDown - yPoxUp > 100) {
                    if (nestedTurnListener != null) {
                        nestedTurnListener.turn();
                    }
                } else {
                    if (nestedTurnListener != null) {
                        nestedTurnListener.up();
                    }
                }

                yPoxUp = 0;
                yPoxDown = 0;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            yPoxDown = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // When no press height was recorded (yPoxDown is 0), the height of the first move
            // stands in for it.
            if (yPoxDown == 0) {
                yPoxDown = ev.getY();
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 设置是否需要下拉
     */
    public void setNeedPull(boolean needPull) {
        isNeedPull = needPull;
    }

    /**
     * 设置当前Scroll View是否可滚动
     */
    public void setNeedScroll(boolean needScroll) {
        this.isNeedScroll = needScroll;
    }

    /**
     * 设置是否要检测触摸事件并对手指的滑动行为做出反馈
     */
    public void setNeedTurn(boolean needTurn) {
        this.isNeedTurn = needTurn;
    }

    /**
     * 设置 回调的 监听事件
     */
    public void setNestedTurnListener(NestedTurnListener nestedTurnListener) {
        this.nestedTurnListener = nestedTurnListener;
    }

    public interface NestedTurnListener {
        void up();
        void turn();
        void pull();
    }
}
