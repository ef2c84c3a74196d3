/*
 * Custom view that paints one black rounded rectangle with a gray drop shadow, at a fixed 200 by
 * 200 pixel size from its top-left corner whatever its layout size.
 */
package com.zenrilix.yw.minihorsetravelapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 阴影效果
 */

public class CustomShadowView extends View {

    public Paint shadowPaint;

    public CustomShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK); // 画笔颜色

        // Shadow layers on shapes other than text are drawn reliably only with software rendering,
        // so this view uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null); // 开启软件阴影支持
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置阴影参数
        shadowPaint.setShadowLayer(10.0f, 15.0f, 15.0f, Color.GRAY);

        // 绘制圆角矩形
        canvas.drawRoundRect(new RectF(0, 0, 200, 200), 75, 75, shadowPaint);
    }
}
