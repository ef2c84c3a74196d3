/*
 * Lets the user drag this layout around its parent and snaps it to the nearer side edge on
 * release. The intercept pass lets taps reach children until the finger moves past the touch slop,
 * then hands the gesture to onTouchEvent, which moves the view with the finger, clamped inside the
 * parent size saved by onMeasure. A release less than 18 px from the press point on both axes
 * counts as a click instead.
 */
package com.yd.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yd.base.base.R;

public class YdFloatLayout extends RelativeLayout {
    private int mWidth;
    private int mHeight;
    private float mTouchX;
    private float mTouchY;
    /**
     * Fallback bounds, used until a measure pass with exact width and height reads a non-zero
     * parent size.
     */
    private int mParentWidth = 1080;
    private int mParentHeight = 1920;
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Minimum travel in pixels before onInterceptTouchEvent treats a gesture as a drag.
     */
    private int mTouchSlop;
    /**
     * Set by setTopBar; the raw screen y is then reduced by getStatusBarHeight before clamping.
     */
    private boolean isTopBar;
    // view和手指边缘响应的宽带
    private static final float TOLERANCE_RANGE = 18f;

    /**
     * Returns pixels: the system status_bar_height dimension plus this library's
     * hd_base_topic_height, looked up again on every move while isTopBar is set.
     */
    public float getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight + getContext().getResources().getDimension(R.dimen.hd_base_topic_height);
    }

    public YdFloatLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public YdFloatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearAnimation();// 去掉动画带来的过度效果
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mTouchStartX = ev.getRawX();
                mTouchStartY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                int deltaY = (int) Math.abs(ev.getY() - mTouchY);
                int deltaX = (int) Math.abs(x - mTouchX);
                if (deltaY > mTouchSlop || deltaX > mTouchSlop) {
                    // Returning onTouchEvent's result, which is true for MOVE, intercepts the
                    // gesture: children receive CANCEL and later events go straight to
                    // onTouchEvent.
                    return onTouchEvent(ev);
                }
                break;
        }
        // Below the slop, and for DOWN and UP, children keep the events, so taps on child views
        // still work.
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec); // 宽子view的模式
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec); // 高子view的模式
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec); // 宽子view的大小
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec); // 高子view的大小
        // mWidth and mHeight take the measured size; the parent's size is read only when both
        // specs are exact.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
            mHeight = heightSpecSize;
            // Requires the parent to be a ViewGroup. Before the parent has been laid out its size
            // is 0, so the fallback values stay until a later measure.
            int parentWidth = ((ViewGroup) getParent()).getWidth();
            int parentHeight = ((ViewGroup) getParent()).getHeight();
            if (parentWidth > 0 && parentHeight > 0) {
                mParentWidth = parentWidth;
                mParentHeight = parentHeight;
            }
            Log.d("FloatLayout", "ParentWidth: " + mParentWidth + "，ParentHeight: " + mParentHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearAnimation();// 去掉动画带来的过度效果
                mTouchX = event.getX();
                mTouchY = event.getY();
                mTouchStartX = event.getRawX();
                mTouchStartY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // mTouchX and mTouchY are the finger's offset inside the view at DOWN, so
                // subtracting them keeps that point under the finger; raw screen coordinates are
                // used directly as positions in the parent.
                float x = event.getRawX() - mTouchX;
                float y = event.getRawY() - mTouchY;
                if (isTopBar) {
                    y = y - getStatusBarHeight();
                }
                if (x < 0) {
                    x = 0;
                }
                // Example: parent 1080 wide, view 200 wide, raw x 1050, offset 50: x is 1000,
                // clamped to 880 so the right edge stays at 1080.
                if (x > mParentWidth - mWidth) {
                    x = mParentWidth - mWidth;
                }
                if (y < 0) {
                    y = 0;
                }
                if (y > mParentHeight - mHeight) {
                    y = mParentHeight - mHeight;
                }
                setY(y);
                setX(x);
                invalidate();// 绘制onDraw()
                return true;
            case MotionEvent.ACTION_UP:
                float endX = event.getRawX();
                float endY = event.getRawY();
                // 如果手指离开屏幕时，手指屏幕坐标与手指点击限制屏幕坐标间隔很小，且移动距离在一定范围内，则视为点击事件
                if (Math.abs(endX - mTouchStartX) < TOLERANCE_RANGE && Math.abs(endY - mTouchStartY) < TOLERANCE_RANGE) {
                    performClick();
                    return true;
                }
                // Snaps to the side holding the view's centre: at x 300 with width 200 the centre
                // 400 is not past 540, so it animates to 0 over 250 ms.
                if (getX() + (mWidth >> 1) > mParentWidth >> 1) {
                    ObjectAnimator.ofFloat(this, "x", getX(), mParentWidth - mWidth).setDuration(250).start();
                } else {
                    ObjectAnimator.ofFloat(this, "x", getX(), 0).setDuration(250).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setTopBar() {
        isTopBar = true;
    }
}
