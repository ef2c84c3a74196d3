/*
 * Shows a toast-style dialog whose title and description come from a ToastPoJo in the fragment
 * arguments, and closes itself when a countdown of that object's close time runs out. initData
 * binds the views and starts the timer, and onDestroyView cancels it so a late finish cannot
 * dismiss a view that is already gone.
 */
package com.yd.base.dialog;

import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.base.base.R;
import com.yd.base.pojo.ToastPoJo;

public class ToastDialogFragment extends BaseDialogFragment<ToastPoJo> {

    private TextView mTitleTv;
    private TextView mDescTv;
    private CountDownTimer mTimer;

    @Override
    public int getRootLayoutId() {
        return R.layout.yd_base_dialog_toast;
    }

    @Override
    public void initData() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mDescTv = (TextView) findViewById(R.id.desc_tv);

        // The object is used without a null check, so the arguments must carry a ToastPoJo.
        ToastPoJo pojo = getBundleSerializable();
        mTitleTv.setText(pojo.getTitle());
        mDescTv.setText(pojo.getDesc());

        // The 1000 ms tick interval does nothing because onTick is empty; only onFinish matters,
        // after getCloseTimeMillis elapses.
        mTimer = new CountDownTimer(pojo.getCloseTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A detached fragment has no activity, so the dismiss is skipped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        };
        mTimer.start();
    }

    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean cancelable() {
        return false;
    }
}
