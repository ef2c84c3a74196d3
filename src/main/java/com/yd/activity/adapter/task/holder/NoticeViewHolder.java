/*
 * Hosts a flipper that cycles notice items, and on first request builds its adapter together with
 * the enter and exit animations. The adapter is attached to the flipper only inside
 * getNoticeItemInstance, so the flipper shows nothing until that method has been called once.
 */
package com.yd.activity.adapter.task.holder;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterViewFlipper;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.NoticeAdapter;

public class NoticeViewHolder extends BaseViewHolder {
    public AdapterViewFlipper adapterViewFlipper;

    private NoticeAdapter noticeItemAdapter;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        this.adapterViewFlipper = (AdapterViewFlipper) itemView.findViewById(R.id.adapter_view_flipper);
    }


    /**
     * Later calls return the same adapter without rebuilding the animations or attaching it again.
     */
    public NoticeAdapter getNoticeItemInstance() {
        if (noticeItemAdapter == null) {
            noticeItemAdapter = new NoticeAdapter();

            // The incoming item rises 450 pixels into place while fading in over 1000 ms. The
            // outgoing item moves 450 pixels further up while fading out, so each notice scrolls
            // upward.
            PropertyValuesHolder pvhTranslateIn = PropertyValuesHolder.ofFloat("translationY", 450, 0);
            PropertyValuesHolder pvhAlphaIn = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            ObjectAnimator animatorIn = ObjectAnimator.ofPropertyValuesHolder(this, pvhTranslateIn, pvhAlphaIn).setDuration(1000L);
            animatorIn.setInterpolator(new AccelerateDecelerateInterpolator());
            adapterViewFlipper.setInAnimation(animatorIn);


            PropertyValuesHolder pvhTranslateOut = PropertyValuesHolder.ofFloat("translationY", 0, -450);
            PropertyValuesHolder pvhAlphaOut = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ObjectAnimator animatorOut = ObjectAnimator.ofPropertyValuesHolder(this, pvhTranslateOut, pvhAlphaOut).setDuration(1000L);
            animatorOut.setInterpolator(new AccelerateDecelerateInterpolator());
            adapterViewFlipper.setOutAnimation(animatorOut);
            adapterViewFlipper.setAdapter(noticeItemAdapter);
        }
        return noticeItemAdapter;
    }


}
