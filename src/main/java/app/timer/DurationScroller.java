package app.timer;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller whose scrolls always last duration milliseconds, whatever duration the caller passes.
 */
public class DurationScroller extends Scroller {

    /**
     * 时长
     */
    public int duration = 1000;

    /**
     * 构造函数
     * @param context 上下文
     */
    public DurationScroller(Context context) {
        super(context);
    }

    /**
     * 开始滚动
     * @param startX 开始 x 坐标
     * @param startY 开始 y 坐标
     * @param dx 横向偏移量
     * @param dy 纵向偏移量
     * @param duration 时长
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored; set the field before a scroll starts to change it.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * 开始滚动
     * @param startX 开始 x 坐标
     * @param startY 开始 y 坐标
     * @param dx 横向偏移量
     * @param dy 纵向偏移量
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
