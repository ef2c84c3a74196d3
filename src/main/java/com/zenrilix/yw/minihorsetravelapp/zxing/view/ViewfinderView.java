/*
 * Draws a scanner overlay over the camera preview: a dimmed mask around the framing rectangle
 * taken from the CameraManager, a border with yellow corner brackets, centered hint text and a
 * scan line that moves down the frame. When no result bitmap is set, each onDraw schedules a
 * partial redraw 80 ms later, and that redraw moves the line one step. One Paint is shared by
 * every drawing step, so each step inherits the color and style the previous one left. When
 * resultBitmap is set, it is drawn over the frame instead and no further redraw is scheduled.
 */
package com.zenrilix.yw.minihorsetravelapp.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.scan.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框
 */
public final class ViewfinderView extends View {

  /**
   * Supplies the framing rectangles; onDraw draws nothing while this is null.
   */
  public CameraManager cameraManager;

  public final Paint paint;//总画笔
  public Bitmap resultBitmap;
  public final int maskColor;
  public final int resultColor;
  /**
   * Top edge of the scan line in view pixels; 0 means not yet placed, and drawScanLine then starts
   * it at frame.top.
   */
  public int scanLineTop;
  public final int labelColor;

  public Bitmap scanLineBitmap;
  /**
   * Capped by addPossibleResultPoint, which locks on the list itself while changing it.
   */
  public List<ResultPoint> possibleResultPoints;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint outerMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint innerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint scanLightPiant = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.scan_mask);
    resultColor = resources.getColor(R.color.scan_result_view);
    int solidColor = resources.getColor(R.color.scan_frame_solid);
    int border_color = resources.getColor(R.color.scan_frame_border);
    labelColor = resources.getColor(R.color.capture_label_text);

    possibleResultPoints = new ArrayList<>(5);
    Bitmap back_bitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_frame_back);
  }

  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  @Override
  @SuppressLint("DrawAllocation")
  public void onDraw(Canvas canvas) {
    if (cameraManager == null) {
      return; // not ready yet, early draw before done configuring
    }
    Rect frame = cameraManager.getFramingRect();
    Rect previewFrame = cameraManager.getFramingRectInPreview();
    if (frame == null || previewFrame == null) {
      return;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // The four rectangles cover the areas above, left of, right of and below the frame; the +1 on
    // the right and bottom leaves the frame.right column and frame.bottom row unmasked.
    canvas.drawRect(0, 0, width, frame.top, paint);//扫描框外
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);

    if (resultBitmap != null) {
      // Draw the result bitmap over the scanning rectangle
      paint.setAlpha(160);
      // Scales the bitmap to fill the frame at alpha 160 of 255 so the preview shows through; the
      // next setColor call restores full opacity.
      canvas.drawBitmap(resultBitmap, null, frame, paint);
    } else {
      // Order matters here: drawFrame leaves the paint yellow and filled, drawLabelText then sets
      // the label color and text size, and drawScanLine draws its bitmap with that same paint.
      drawFrame(canvas, frame);
      drawLabelText(canvas, frame, width);
      drawScanLine(canvas, frame);

      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6,
          frame.bottom + 6);
    }
  }

  /**
   * Strokes a 2-pixel border in whatever color the paint holds, which after onDraw's mask step is
   * the mask color. It then fills two 10-by-45 bars at each corner to form L-shaped brackets; the
   * top-left pair spans left..left+10 by top..top+45 and left..left+45 by top..top+10.
   */
  public final void drawFrame(Canvas canvas, Rect frame) {
    paint.setStrokeWidth(2f);//扫描框边线粗度
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(frame, paint);//扫描框线条
    int dp10 = 10;
    int dp45 = 45;

    paint.setColor(Color.YELLOW);
    paint.setStyle(Paint.Style.FILL);

    canvas.drawRect(frame.left, frame.top, frame.left + dp10, frame.top + dp45, paint);
    canvas.drawRect(frame.left, frame.top, frame.left + dp45, frame.top + dp10, paint);
    canvas.drawRect(frame.right - dp10, frame.top, frame.right, frame.top + dp45, paint);
    canvas.drawRect(frame.right - dp45, frame.top, frame.right, frame.top + dp10, paint);
    canvas.drawRect(frame.left, frame.bottom - dp45, frame.left + dp10, frame.bottom, paint);
    canvas.drawRect(frame.left, frame.bottom - dp10, frame.left + dp45, frame.bottom, paint);
    canvas.drawRect(frame.right - dp10, frame.bottom - dp45, frame.right, frame.bottom, paint);
    canvas.drawRect(frame.right - dp45, frame.bottom - dp10, frame.right, frame.bottom, paint);
  }

  public final void drawScanLine(Canvas canvas, Rect frame) {//注意矩形Rect和Bitmap的高度
    // The line bitmap is decoded on first use and reused on later frames.
    if (scanLineBitmap == null) {
      scanLineBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.scan_line);
    }
    int scanLineMoveSpeed = 10;

    if (scanLineTop == 0) {
      scanLineTop = frame.top;
    }

    // Moves 10 pixels per call and wraps to the top once within 10 pixels of the bottom: with top
    // 100 and bottom 400 the line is drawn at 110, 120, ... 390, then at 100 again.
    if (scanLineTop >= frame.bottom - scanLineMoveSpeed) {
      scanLineTop = frame.top;
    } else {
      scanLineTop += scanLineMoveSpeed;
    }
    // Stretches the bitmap to the frame's full width at a fixed 6-pixel height.
    Rect scanRect = new Rect(frame.left, scanLineTop, frame.right, scanLineTop + 6);
    canvas.drawBitmap(scanLineBitmap, null, scanRect, paint);
  }

  public final void drawLabelText(Canvas canvas, Rect frame, int width) {
    //获得屏幕分辨率大小
    int mScreenWidth = getResources().getDisplayMetrics().widthPixels;

    String noticeText = Constant.NOTICE_AIM_TO_SCAN;
    float textSize = Utils.getScaleDataByDensity(45);
    float margin = Utils.getScaleDataByDensity(75);

    // The text size is set before measureText so that the centering uses the size actually drawn.
    paint.setColor(labelColor);
    paint.setTextSize(textSize);
    // 文字左右内边距 去除中心
    int padding = (width - (int) paint.measureText(noticeText)) / 2;
    // With a width of 1080 and text 400 pixels wide, padding is 340; the baseline sits margin
    // pixels below the frame.
    canvas.drawText(noticeText, padding, frame.bottom + margin, paint);
  }

  /**
   * Appends a point, and once the list exceeds 20 entries, drops the oldest to keep the newest 10:
   * at 21 points, subList(0, 11) is cleared.
   */
  public void addPossibleResultPoint(ResultPoint point) {
    List<ResultPoint> points = possibleResultPoints;
    synchronized (points) {
      points.add(point);
      int size = points.size();
      if (size > 20) {
        // trim it
        points.subList(0, size - 10).clear();
      }
    }

  }

  /**
   * Clears the result bitmap so that the live scanning display is drawn again.
   */
  @SuppressWarnings("unused")
  public void clearResultBitmap() {
    // The field is nulled before recycle so that onDraw never draws a recycled bitmap.
    Bitmap barcode = resultBitmap;
    resultBitmap = null;
    if (barcode != null) {
      barcode.recycle();
    }
    invalidate();
  }


}
