// Stand-in for the SenseTime motion-liveness sample screen (com.sensetime.liveness.motion.MotionLivenessActivity) that
// app/liveness2/LivenessManager starts for a result. It behaves like a camera-and-face check that passes: with an API
// key and secret it shows the motions asked for, then puts the captured face image where the caller reads it
// (app.liveness.util.FaceBitmapHolder) and returns RESULT_OK. Without a key or secret it returns RESULT_NO_LICENSE
// and no image; back cancels.
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import app.liveness.util.FaceBitmapHolder;

public class MotionLivenessActivity extends Activity {
    public static final String EXTRA_API_KEY = "extra_api_key";
    public static final String EXTRA_API_SECRET = "extra_api_secret";
    public static final String EXTRA_DIFFICULTY = "extra_difficulty";
    public static final String EXTRA_VOICE = "extra_voice";
    public static final String EXTRA_SEQUENCES = "extra_sequences";
    public static final int RESULT_NO_LICENSE = 2;

    private static final String[] MOTIONS = {"眨眼", "张嘴", "摇头", "点头"};
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_API_KEY))
                || TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_API_SECRET))) {
            setResult(RESULT_NO_LICENSE);
            finish();
            return;
        }
        int[] sequences = getIntent().getIntArrayExtra(EXTRA_SEQUENCES);
        StringBuilder prompt = new StringBuilder();
        if (sequences != null) {
            for (int motion : sequences) {
                if (motion >= 0 && motion < MOTIONS.length) {
                    prompt.append(MOTIONS[motion]).append(' ');
                }
            }
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(prompt.toString().trim());
        setContentView(text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                FaceBitmapHolder.setBitmap(captureFace());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The camera stand-in's picture: a plain face outline on a light background. */
    private static Bitmap captureFace() {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 230, 230));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(240, 200, 170));
        canvas.drawOval(new RectF(120, 140, 360, 460), paint);
        return bitmap;
    }
}
