/*
 * A TextView that, on every draw, lowers its text size one pixel at a time until the current text
 * fits within its width minus horizontal padding.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public float textSize;
    public Paint paint;
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // shrinks the text size until the text fits the available width
    public final void fitTextSize(String str, int width) {
        int wid = width;
        // getWidth is zero before layout, so early draws skip fitting.
        if (wid <= 0) {
            return;
        }
        paint = new Paint();
        paint.set(super.getPaint());
        int availableWidth=wid-getPaddingLeft()-getPaddingRight();
        Rect rect=new Rect();
        // Starts from the current size. For example, width 200 with 10 px padding on each side
        // leaves 180; text measuring 195 px at size 40 drops to 39, 38 and so on until it measures
        // at most 180. Empty text measures zero and keeps its size.
        paint.getTextBounds(str,0,str.length(),rect);
        int txtw=rect.width();
        textSize = super.getTextSize();
        while (txtw > availableWidth) {
            textSize-=1;
            paint.setTextSize(textSize);
            txtw=(int) paint.measureText(str);
        }
        // Uses pixel units because getTextSize also returns pixels.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitTextSize(this.getText().toString(), this.getWidth());
    }



}
