/*
 * Draws the drawable clipped to a rounded rectangle that fills the view. Each onDraw turns the
 * drawable into a bitmap, scales it through a BitmapShader until it covers the whole view, and
 * fills a round rect of radius mBorderRadius with that shader; the base ImageView drawing is
 * skipped, so its scale type has no effect.
 */
package com.yd.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class YdRoundImageView extends AppCompatImageView {
    // 圆角的大小
    private int mBorderRadius = 10;
    // 绘图的Paint
    private Paint mPaint;
    // 3x3 矩阵，主要用于缩小放大
    private Matrix mMatrix;
    // 渲染图像，使用图像为绘制图形着色
    private BitmapShader mBitmapShader;

    public YdRoundImageView(Context context) {
        this(context, null);
    }

    public YdRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YdRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mMatrix = new Matrix();
        mPaint.setAntiAlias(true);
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size, falling
        // back to the view size when that is 0 or negative; the result must be positive for
        // createBitmap.
        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        Bitmap bitmap = drawableToBitamp(getDrawable());
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //计算缩放比例 图片图片的宽高并不是填充view的
        float scale = 1.0f;
        // Example: a 200x100 view with a 100x100 bitmap gives scale max(2, 1) = 2, a 200x200 image
        // anchored at the top left, so the lower half is cut off.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            //如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于view的宽高；所以这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }

        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mBitmapShader);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, mPaint);

    }

    /**
     * Takes effect at the next draw; this setter does not request one.
     */
    public void setBorderRadius(int borderRadius) {
        mBorderRadius = borderRadius;
    }
}
