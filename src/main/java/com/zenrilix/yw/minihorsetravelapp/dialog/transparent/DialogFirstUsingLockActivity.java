/*
 * Shows the first-use lock notice from dialog_transparent_first_using_lock. Tapping the close icon
 * finishes the activity, with no enter animation for the screen beneath and a
 * slide-out-to-the-right exit for this one.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog.transparent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenrilix.yw.minihorsetravelapp.R;

/**
 * 第一次使用车辆锁弹窗
 */
public class DialogFirstUsingLockActivity extends Activity {
    private ImageView img_first_lock_close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transparent_first_using_lock);
        img_first_lock_close = (ImageView) findViewById(R.id.img_first_lock_close);
        img_first_lock_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        });
    }
}
