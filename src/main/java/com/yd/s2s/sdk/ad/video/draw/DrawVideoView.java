/*
 * Puts a full-size VideoView for one S2S draw item inside a frame and turns its player events into
 * S2SDrawVideoADListener calls. Prepared calls onLoad and starts playback, completion calls
 * onComplete, and errors become S2SADError. The first attach to a window counts as the display,
 * reported once per instance. Taps pass CommonUtil.isValidClick, then notify, report and jump in
 * that order.
 */
package com.yd.s2s.sdk.ad.video.draw;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.yd.common.helper.CommJumpHelper;
import com.yd.common.helper.CommReportHelper;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.util.CommonUtil;
import com.yd.s2s.sdk.comm.S2SADError;

/**
 * Plays an S2S draw video (the item's video_url) full size; shown once attached, a tap reports
 * the click and opens the item's page.
 */
public class DrawVideoView extends FrameLayout {

    private final AdInfoPoJo adInfo;
    private final S2SDrawVideoADListener listener;
    /**
     * Keeps a detach and reattach of the same view from reporting a second display.
     */
    private boolean shown;

    public DrawVideoView(final Activity activity, final String key, final AdInfoPoJo adInfo, final S2SDrawVideoADListener listener) {
        super(activity);
        this.adInfo = adInfo;
        this.listener = listener;
        VideoView videoView = new VideoView(activity);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // onLoad comes before playback starts, so the listener learns of the ad before its
                // first frame.
                listener.onLoad();
                mp.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // what becomes the code and extra the message text. Returning true marks the error
                // as handled, so VideoView shows no dialog of its own and does not call
                // onCompletion.
                listener.onError(new S2SADError(what, String.valueOf(extra)));
                return true;
            }
        });
        // Without a video_url no path is set, so neither onLoad nor onError fires, though the
        // display is still reported on attach.
        if (adInfo.video_url != null) {
            videoView.setVideoPath(adInfo.video_url);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isValidClick()) {
                    return;
                }
                // The listener hears of the click before the report and the jump to the item's
                // page.
                listener.onClick(adInfo.click_url);
                CommReportHelper.getInstance().reportClick(adInfo);
                CommJumpHelper.getInstance().jump(activity, adInfo, key);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            listener.onAdShow();
            CommReportHelper.getInstance().reportDisplay(adInfo);
        }
    }
}
