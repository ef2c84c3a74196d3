/*
 * Crops a bitmap loaded by Picasso to its centred square and paints that square as a circle on a
 * new bitmap of the same side. The square is used as a clamped shader, and key() gives Picasso the
 * cache key for this transformation's output.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // The shorter side sets the square. A 300×200 source gives size 200, x 50 and y 0, so the
        // middle 200 pixels of the width are kept and r is 100.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        if (squaredBitmap != source) {
            source.recycle();
        }

        //创建一个位图相同大小的位图
        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
        //创建一个新的画布
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        //用位图作为着色器
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        //抗锯齿
        paint.setAntiAlias(true);

        float r = size / 2f;
        //在画布中心画一个半径为 r 的圆，由着色器填充位图内容
        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "circle";
    }
}
