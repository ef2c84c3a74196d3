package com.yd.base.third;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.yd.activity.R;
import com.yd.activity.activity.BaseCustomActivity;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdSpread;

public class SplashActivity extends BaseCustomActivity {

    /**
     * The extra key shared by getCallingIntent and initData.
     */
    private final static String KEY_EXTRA_DATA = "x4*7dKwN$hgiGu";

    public static Intent getCallingIntent(Context context, String jsonData) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, jsonData);
        return intent;
    }

    private YdSpread ydSpread;
    private RelativeLayout containerFrameLayout;

    /**
     * A two-step gate: the first of onAdClose or onResume only arms it, and the second leaves. The
     * screen is therefore only left while it is in the foreground.
     */
    private boolean canJump = false;

    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_splash;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initData() {
        String key = getIntent().getStringExtra(KEY_EXTRA_DATA);
        // Without a key there is no ad to request, so the screen closes at once.
        if (TextUtils.isEmpty(key)) {
            onBackPressed();
            return;
        }
        containerFrameLayout = findViewById(R.id.hd_fl_container);
        requestSplash(key);
    }

    private void requestSplash(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ydSpread = new YdSpread.Builder(this)
                .setKey(key)
                .setSkipOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doJump();
                    }
                })
                .setContainer(containerFrameLayout)
                .setSpreadListener(new AdViewSpreadListener() {
                    @Override
                    public void onAdDisplay() {

                    }

                    @Override
                    public void onAdClick(String landingUrl) {

                    }

                    @Override
                    public void onAdFailed(YdError nativeErrorCode) {

                    }

                    @Override
                    public void onAdClose() {
                        jumpToClose();
                    }
                })
                .build();
        ydSpread.requestSpread();
    }

    private void jumpToClose() {
        if (canJump) {
            doJump();
        } else {
            canJump = true;
        }
    }

    private void doJump() {
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset on pause, so an ad close in the background only arms the gate and the jump waits
        // for the next resume.
        canJump = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (canJump) {
            doJump();
        }
        // Armed after resume, so a later onAdClose leaves immediately.
        canJump = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ydSpread is still null if initData returned early.
        if (ydSpread != null) {
            ydSpread.destroy();
        }
    }
}
