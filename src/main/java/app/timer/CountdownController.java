/*
 * Drives a CountdownView from a CountDownTimer, pushing elapsed seconds to the view every 50 ms
 * and calling an optional listener when time runs out. The paused flag, shared by stop, pause,
 * showView and setRunning, decides whether finishing also hides the view and whether a resume
 * restarts the timer.
 */
package app.timer;

import android.os.CountDownTimer;

public class CountdownController {

    public float            elapsed;
    public int              maxTime;
    public boolean          paused;
    public CountDownTimer   timer;
    public CountdownView    view;
    public OnFinishListener finishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public CountdownController(CountdownView view) {
        this.view = view;

        maxTime = view.getMaxTime();
        // maxTime is read from the view once, at construction.
        timer = new CountDownTimer(maxTime * 1000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: maxTime 10 with 7500 ms left gives 10 - 7.5 = 2.5 seconds elapsed.
                elapsed = maxTime - millisUntilFinished / 1000.f;
                view.setProgress(elapsed);
            }

            @Override
            public void onFinish() {
                view.setProgress(maxTime);
                finish();
            }

        };
    }

    public void stop() {
        paused = true;
        timer.cancel();

        view.hide();
    }

    /**
     * The listener runs first. The view is hidden only if not already paused, so finishing after
     * stop or pause hides nothing again.
     */
    public final void finish() {
        if (finishListener != null) {
            finishListener.onFinish();
        }

        if (!paused) {
            stop();
        }
    }

    public final void restart() {
        // 初始化时长与进度
        elapsed = 0;
        view.setProgress(elapsed);

        showView();

        // 初始化计时器
        timer.cancel();

        timer.start();
    }

    public void setFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    public void showView() {
        paused = false;
        view.show();
    }

    public void setRunning(boolean running) {
        if (running) {
            restart();
        } else {
            // Resuming only acts when paused. CountDownTimer.start counts the full maxTime again,
            // so ticks restart elapsed from zero.
            if (!paused) {
                return;
            } else {
                paused = false;
            }

            // 若时长已经超过最大时长，则直接完成计时
            if (elapsed > maxTime) {
                finish();
                return;
            }

            timer.cancel();
            timer.start();
        }
    }

    public void pause() {
        // 暂停计时
        paused = true;
        timer.cancel();
    }

}
