/*
 * Plays a video bundled with the app full screen, then shows an end card with close and detail
 * buttons, and reports close and completion to a static listener. launch starts the activity and
 * stores the listener; onCreate binds the views and sets up the VideoView, whose prepared callback
 * starts playback and a one-second countdown loop on a Handler. The loop shows the remaining
 * seconds, offers skip after five seconds of playback and shows close when time runs out, while
 * the completion callback shows the finish card and reports completion. Clicks route the close,
 * skip and detail actions, and onDestroy stops playback, the loop and the listener.
 */
package com.yd.base.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.base.base.R;
import com.yd.sdk.core.web.WebActivity;
import com.yd.config.utils.DeviceUtil;

/**
 * 激励视频页面
 */

public class YdRewardVideoActivity extends Activity implements View.OnClickListener {

    private VideoView mVideoView;
    private ImageView mCloseImageView;
    private TextView mSkipTextView;
    private RelativeLayout mADImgContainerRelativeLayout;
    private RelativeLayout mFinishContainerRelativeLayout;
    private TextView mDurationCountdownTextView;
    /**
     * Created along with the activity on the main thread, so it posts to the main looper; the tick
     * loop and its cancellation both go through this one instance.
     */
    private Handler mDurationCountdownHandler = new Handler();
    /**
     * Set in onCompletion and on skip. A later onPrepared then will not restart the video or rehide
     * the close button, and ticks stop offering skip.
     */
    private boolean mIsVideoCompleted = false;

    /**
     * 激励广告回调
     */
    public interface OnVideoListener {
        void onAdClose();
        void onAdCompleted();
    }

    /**
     * Static, so one listener serves every instance and each launch replaces it. It is cleared
     * when the activity is destroyed.
     */
    private static OnVideoListener onVideoListener;

    /**
     * startActivity only queues the launch, and onCreate and the video callbacks run later on the
     * main thread, so the listener stored right after is already set when they fire. A null
     * listener is allowed; the send methods then do nothing.
     */
    public static void launch(Context context, OnVideoListener videoListener) {
        Intent intent = new Intent(context, YdRewardVideoActivity.class);
        context.startActivity(intent);
        setOnVideoListener(videoListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2s_activity_reward_video);
        // Must follow initViews, because initVideoView uses the view fields that initViews
        // assigns.
        initViews();
        initDatas();
    }

    private void initViews() {
        mVideoView = findViewById(R.id.s2s_activity_reward_video_videoview);
        mCloseImageView = findViewById(R.id.s2s_activity_reward_video_close_imageview);
        mSkipTextView = findViewById(R.id.s2s_activity_reward_video_skip_textview);
        mDurationCountdownTextView = findViewById(R.id.s2s_activity_reward_video_duration_countdown_textview);
        mADImgContainerRelativeLayout = findViewById(R.id.s2s_activity_reward_video_adinfo_container_relativelayout);
        mFinishContainerRelativeLayout = findViewById(R.id.s2s_activity_reward_video_finish_container_relativelayout);
        // The ad-info strip is clickable and leads to the detail page; the finish card's button
        // and close control are wired later in initVideoView.
        mSkipTextView.setOnClickListener(this);
        mCloseImageView.setOnClickListener(this);
        mADImgContainerRelativeLayout.setOnClickListener(this);
    }

    private void initDatas() {
        initVideoView();
    }

    private void initVideoView() {
        // 创建MediaController对象
        MediaController mediaController = new MediaController(this);
        // The controller is attached but kept hidden, so the user gets no seek or pause controls.
        mediaController.setVisibility(View.GONE);
        mVideoView.setMediaController(mediaController);

        // Both cards start hidden; onPrepared shows the ad-info strip and onCompletion swaps it
        // for the finish card.
        mADImgContainerRelativeLayout.setVisibility(View.GONE);
        mFinishContainerRelativeLayout.setVisibility(View.GONE);
        if (mVideoView != null) {
            // 传入本地视频的路径
            mVideoView.setVideoURI(Uri.parse("android.resource://" + DeviceUtil.getMyPackageName() + "/" + R.raw.yd_reward_video));
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!mIsVideoCompleted) {
                        // getDuration is in milliseconds and setDurationCountdown shows whole
                        // seconds, so a 15500 ms video first shows 15.
                        setDurationCountdown(mp.getDuration());
                        startVideo();

                        // This hiding lasts only briefly: startVideo posted the first tick, which
                        // runs after this callback returns and makes the countdown visible again.
                        mDurationCountdownTextView.setVisibility(View.GONE);
                        mCloseImageView.setVisibility(View.GONE);
                        mSkipTextView.setVisibility(View.GONE);

                        mADImgContainerRelativeLayout.setVisibility(View.VISIBLE);
                        mFinishContainerRelativeLayout.setVisibility(View.GONE);
                    }
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override public void onCompletion(MediaPlayer mp) {
                    mCloseImageView.setVisibility(View.VISIBLE);
                    mSkipTextView.setVisibility(View.GONE);

                    mFinishContainerRelativeLayout.setVisibility(View.VISIBLE);
                    mADImgContainerRelativeLayout.setVisibility(View.GONE);

                    mIsVideoCompleted = true;
                    // This is the only place that reports completion; skipping and errors never
                    // call it.
                    sendAdCompleted();
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Revealing close lets the user leave even though the back key is consumed;
                    // returning false leaves the error to VideoView's default handling.
                    mCloseImageView.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            ImageView adInfoLogoImageView = findViewById(R.id.s2s_activity_reward_video_adinfo_logo_imageview);
            TextView adInfoTitleTextView = findViewById(R.id.s2s_activity_reward_video_adinfo_title_textview);
            TextView adInfoDescTextView = findViewById(R.id.s2s_activity_reward_video_adinfo_desc_textview);
            TextView adInfoButtonTextView = findViewById(R.id.s2s_activity_reward_video_adinfo_button);
            ImageView finishLogoImageView = findViewById(R.id.s2s_activity_reward_video_finish_logo_imageview);
            TextView finishTitleTextView = findViewById(R.id.s2s_activity_reward_video_finish_title_textview);
            TextView finishDescTextView = findViewById(R.id.s2s_activity_reward_video_finish_desc_textview);
            TextView finishButtonTextView = findViewById(R.id.s2s_activity_reward_video_finish_button);
            ImageView finishCloseImageView = findViewById(R.id.s2s_activity_reward_video_finish_close_imageview);
            // 设置logo
            try {
                // If setting the drawable throws, both logos are hidden rather than left blank.
                int yd_reward_video_icon = R.drawable.yd_reward_video_icon;
                adInfoLogoImageView.setImageResource(yd_reward_video_icon);
                adInfoLogoImageView.setVisibility(View.VISIBLE);
                finishLogoImageView.setImageResource(yd_reward_video_icon);
                finishLogoImageView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                adInfoLogoImageView.setVisibility(View.GONE);
                finishLogoImageView.setVisibility(View.GONE);
            }
            // 设置标题和描述
            adInfoTitleTextView.setText("示例商城");
            finishTitleTextView.setText("示例商城");
            adInfoDescTextView.setText("99超级秒杀节，超级百亿补贴");
            finishDescTextView.setText("99超级秒杀节，超级百亿补贴");
            // 设置按钮，固定为查看详情
            adInfoButtonTextView.setText("查看详情");
            finishButtonTextView.setText("查看详情");
            finishButtonTextView.setOnClickListener(this);
            finishCloseImageView.setOnClickListener(this);
        }
    }

    /**
     * Negative input is clamped to 0, since VideoView reports -1 as the duration when it is not in
     * a playable state; integer division truncates, so 4999 ms shows 4.
     */
    private void setDurationCountdown(long duration) {
        if (duration < 0) {
            duration = 0;
        }
        if (mDurationCountdownTextView != null) {
            mDurationCountdownTextView.setText(String.valueOf(duration / 1000));
            mDurationCountdownTextView.setVisibility(View.VISIBLE);
        }
    }

    private void startDurationCountdown() {
        if (mDurationCountdownHandler != null) {
            // Clearing pending callbacks first keeps a repeated start from running two tick loops
            // at once.
            mDurationCountdownHandler.removeCallbacksAndMessages(null);
            mDurationCountdownHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoView != null) {
                        // In milliseconds: a 30000 ms video at position 12300 leaves 17700, which
                        // is shown as 17.
                        long remaining = (mVideoView.getDuration() - mVideoView.getCurrentPosition());
                        setDurationCountdown(remaining);
                        // getCurrentPosition is in milliseconds, so skip appears after five
                        // seconds of playback.
                        if (mVideoView.getCurrentPosition() > 5000 && !mIsVideoCompleted) {
                            mSkipTextView.setVisibility(View.VISIBLE);
                        }
                        // The loop reposts itself every second while time remains; once remaining
                        // reaches 0 or below it stops posting and swaps the countdown and skip for
                        // the close button.
                        if (remaining > 0) {
                            mDurationCountdownHandler.postDelayed(this, 1000);
                        } else {
                            mDurationCountdownTextView.setVisibility(View.GONE);
                            mCloseImageView.setVisibility(View.VISIBLE);
                            mSkipTextView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void sendAdClose() {
        // The listener may never have been set and is cleared in onDestroy, so both send methods
        // check it for null.
        if (onVideoListener != null) {
            onVideoListener.onAdClose();
        }
    }

    private void sendAdCompleted() {
        if (onVideoListener != null) {
            onVideoListener.onAdCompleted();
        }
    }

    private void pauseDurationCountdown() {
        if (mDurationCountdownHandler != null) {
            mDurationCountdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View view) {
        // 关闭视频
        if (view.getId() == R.id.s2s_activity_reward_video_close_imageview || view.getId() == R.id.s2s_activity_reward_video_finish_close_imageview) {
            // Both close controls report close before finishing, whether or not the video
            // completed.
            sendAdClose();
            finish();
        }
        // 跳过视频
        else if (view.getId() == R.id.s2s_activity_reward_video_skip_textview) {
            // Skipping shows the close button and sets mIsVideoCompleted but sends no
            // completion.
            mIsVideoCompleted = true;
            // Playback is stopped here rather than paused, so the video cannot be resumed from the
            // skip point.
            mVideoView.stopPlayback();

            mDurationCountdownTextView.setVisibility(View.GONE);
            mCloseImageView.setVisibility(View.VISIBLE);
            mSkipTextView.setVisibility(View.GONE);
        }
        // 点击广告、查看详情，跳转h5页面
        else if (view.getId() == R.id.s2s_activity_reward_video_adinfo_container_relativelayout || view.getId() == R.id.s2s_activity_reward_video_finish_button) {
            String clickUrls="https://shop.example/promo";
            //跳转h5页
            WebActivity.start(this, clickUrls);
        }
    }

    /**
     * 开始视频
     */
    private void startVideo() {
        if (mVideoView != null) {
            // Playback starts before the loop so that the first tick reads a live position.
            mVideoView.start();
            startDurationCountdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.suspend();
        }
        // Removing pending ticks keeps the loop from touching the views of a destroyed activity.
        pauseDurationCountdown();
        // Clearing the static listener keeps the destroyed activity from holding the caller's
        // callback.
        setOnVideoListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the page can only be left through the close controls.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Replaces the single static listener shared by every instance.
     */
    public static void setOnVideoListener(OnVideoListener onVideoListener) {
        YdRewardVideoActivity.onVideoListener = onVideoListener;
    }
}
