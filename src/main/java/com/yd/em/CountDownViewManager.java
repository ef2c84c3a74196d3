/*
 * Drives a reading-reward countdown shown in a floating layout. startBulletincd decides from
 * EmConfig whether to show the float, the countdown and the reward icon, then sets the length and
 * saved progress and starts it through startCountDown. When EmConfig.newsType is 2, the countdown
 * repeats once per reward count stored for EmConfig.locationId and calls that location's
 * OnEmCustomListener.reward after each round. Otherwise one countdown for EmConfig.taskId runs
 * once, and completion goes out through EmTaskManager, after a server report unless sdkType is the
 * single-task type. Progress is written back to EmConfig.progress so a later start resumes from
 * it.
 */
package com.yd.em;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.yd.em.h5.OnRewardListener;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.widget.EmCountDownView;
import com.yd.base.widget.YdFloatLayout;

public class CountDownViewManager {

    /**
     * The volatile field and the double check in getInstance make sure only one instance is
     * created and that other threads see it fully built.
     */
    private static volatile CountDownViewManager instance;

    public static CountDownViewManager getInstance() {
        if (instance == null) {
            synchronized (CountDownViewManager.class) {
                if (instance == null) {
                    instance =new CountDownViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each view may be null and is checked, except that in newsType 2 mode with a positive
     * costTime the countdown view must be non-null.
     */
    public void startBulletincd(final YdFloatLayout emFloatLayout, final EmCountDownView cd, final ImageView iv_reward) {
        if (EmConfig.newsType == 2) {
            // A count of zero or less for the current location means no rewards remain, so
            // everything is hidden and any running countdown is stopped.
            if (EmConfig.getTotalNumber() <= 0) {
                if (emFloatLayout != null) {
                    emFloatLayout.setVisibility(View.GONE);
                }
                if (cd != null) {
                    cd.setVisibility(View.GONE);
                }
                if (iv_reward != null) {
                    iv_reward.setVisibility(View.GONE);
                }
                if (cd != null) {
                    cd.stopCountdown();
                }
                return;
            } else {
                if (emFloatLayout != null) {
                    emFloatLayout.setVisibility(View.VISIBLE);
                }
                if (cd != null) {
                    cd.setVisibility(View.VISIBLE);
                }
                if (iv_reward != null) {
                    iv_reward.setVisibility(View.VISIBLE);
                }
            }
            // costTime is in seconds: for example, 30 gives a 30000 ms countdown, resumed from the
            // angle saved in EmConfig.progress.
            if (EmConfig.costTime > 0) {
                if (iv_reward != null) {
                    iv_reward.setImageResource(R.mipmap.em_icon_gold);
                }
                cd.setDuration(EmConfig.costTime * 1000);
                cd.setRoundProgress(EmConfig.progress);
                startCountDown(cd, iv_reward);
            } else {
                // With no time set, only the float layout is hidden here; the countdown and icon
                // keep the visibility just set above.
                if (emFloatLayout != null) {
                    emFloatLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Outside newsType 2, nothing is shown when the task is already complete, has no id,
            // or newsType is 0.
            if (EmConfig.isComplete || TextUtils.isEmpty(EmConfig.taskId) || EmConfig.newsType == 0) {
                if (emFloatLayout != null) {
                    emFloatLayout.setVisibility(View.GONE);
                }
                if (cd != null) {
                    cd.stopCountdown();
                }
                return;
            }
            if (cd != null) {
                cd.setVisibility(View.VISIBLE);
                if (iv_reward != null) {
                    iv_reward.setVisibility(View.VISIBLE);
                    iv_reward.setImageResource(R.mipmap.em_icon_gold);
                }
                if (emFloatLayout != null) {
                    emFloatLayout.setVisibility(View.VISIBLE);
                }
                // Here a missing time hides the countdown and icon but leaves the float visible,
                // the reverse of the newsType 2 branch.
                if (EmConfig.costTime > 0) {
                    cd.setDuration(EmConfig.costTime * 1000);
                    cd.setRoundProgress(EmConfig.progress);
                    startCountDown(cd, iv_reward);
                } else {
                    if (cd != null) {
                        cd.setVisibility(View.GONE);
                    }
                    if (iv_reward != null) {
                        iv_reward.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Starts the countdown, then registers the listener that handles each finish and saves
     * progress; a null view makes the call a no-op.
     */
    public void startCountDown(final EmCountDownView emCountDownView, final ImageView rewardImageView) {
        if (emCountDownView == null) {
            return;
        }
        emCountDownView.startCountdown();
        emCountDownView.setOnCountDownListener(new EmCountDownView.OnCountDownListener() {

            @Override
            public void start() {
            }

            @Override
            public void finish() {
                if (EmConfig.newsType == 2) {
                    // Resets progress so the next round starts at zero, then spends one reward for
                    // this location. For example, a count of 3 becomes 2 and the countdown
                    // restarts, while a count of 1 becomes 0 and the views are hidden.
                    EmConfig.progress = 0;
                    EmConfig.downTotalNumber();
                    if (EmConfig.getTotalNumber() <= 0) {
                        if (emCountDownView != null) {
                            emCountDownView.setVisibility(View.GONE);
                            emCountDownView.stopCountdown();
                        }
                        if (rewardImageView != null) {
                            rewardImageView.setVisibility(View.GONE);
                        }
                    } else {
                        emCountDownView.startCountdown();
                    }
                    // The reward callback fires after every finished round, including the last
                    // one, which hides the views.
                    OnEmCustomListener onEmCustomListener = EmConfig.getEmCustomListener(EmConfig.locationId);
                    if (onEmCustomListener != null) {
                        onEmCustomListener.reward(EmConfig.locationId);
                    }
                } else {
                    // In task mode one round finishes the task, so the views are hidden before
                    // anything is reported.
                    if (emCountDownView != null) {
                        emCountDownView.setVisibility(View.GONE);
                    }
                    if (rewardImageView != null) {
                        rewardImageView.setVisibility(View.GONE);
                    }
                    // The single-task SDK type skips the server report and signals success at
                    // once, with no toast.
                    if (EmConfig.sdkType == EmApiHelper.SDK_TYPE_TASK_SINGLE_) {
                        EmTaskManager.getInstance().onSendSuccess(emCountDownView.getContext());
                    } else {
                        // With no taskId nothing is reported, and neither EmTaskManager callback
                        // fires.
                        if (!TextUtils.isEmpty(EmConfig.taskId)) {
                            EmApiHelper.getInstance().requestReportTaskComplete(EmConfig.taskId, new OnRewardListener() {
                                @Override
                                public void success(String message) {
                                    // On success the EmTaskManager listener is told first, then a
                                    // long toast is shown; on failure only onSendError is called.
                                    EmTaskManager.getInstance().onSendSuccess(emCountDownView.getContext());
                                    showRewardDlg("完成阅读", emCountDownView.getContext());
                                }

                                @Override
                                public void failed() {
                                    EmTaskManager.getInstance().onSendError();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void progress(int progress_angle, int millis) {
                // Keeps the latest angle so startBulletincd can pass it to setRoundProgress and
                // resume the round where it stopped.
                EmConfig.progress = progress_angle;
            }
        });
    }

    private void showRewardDlg(String desc, Context context) {
        Toast.makeText(context, desc, Toast.LENGTH_LONG).show();
    }
}
