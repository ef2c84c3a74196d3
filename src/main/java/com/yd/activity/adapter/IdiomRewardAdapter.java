/*
 * Shows reward stages for correct answers, each with a progress bar and a claim button that is
 * enabled only for unclaimed stages whose progress has reached the target. Claiming sends the
 * stored task position and the stage. On success the stage is marked open, a reward dialog shows
 * the response, and the list refreshes. onCreateViewHolder tags each button with its layout
 * defaults, which binding uses to restore unclaimed rows after reuse.
 */
package com.yd.activity.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.IdiomRewardViewHolder;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.idiom.IdiomRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IdiomRewardAdapter extends RecyclerView.Adapter<IdiomRewardViewHolder> {

    private List<IdiomRewardPoJo> idiomRewardPoJos = new ArrayList<>();

    public IdiomRewardAdapter() {

    }

    @Override
    public int getItemCount() {
        return idiomRewardPoJos.size();
    }

    public void setData(List<IdiomRewardPoJo> idiomRewardPoJos) {
        this.idiomRewardPoJos = idiomRewardPoJos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull IdiomRewardViewHolder idiomRewardViewHolder, final int position) {

        IdiomRewardPoJo idiomRewardPoJo = idiomRewardPoJos.get(position);

        // isShow is true while the stage has not been claimed.
        boolean isShow = idiomRewardPoJo.isOpen ? false : true;

        String reward = "+" + idiomRewardPoJo.reward;
        final int openNumber = idiomRewardPoJo.openNumber;
        final String stage = idiomRewardPoJo.stage;

        int progress = idiomRewardPoJo.progress;

        String hadOpen = "累计答对 " + openNumber + " 题";
        String info = hadOpen;
        // When progress equals the target, the label changes from the count to a claim prompt or a
        // claimed note: 10 of 10 unclaimed reads "请领奖励", and once claimed it reads "已领取奖励".
        if (progress == openNumber) {
            info = isShow ? "请领奖励" : "已领取奖励";
        }

        idiomRewardViewHolder.rewardProgressTextView.setText(info);
        idiomRewardViewHolder.rewardTextView.setText(reward);
        // The max is the target count, so the bar fills exactly when progress reaches it.
        idiomRewardViewHolder.progressBar.setMax(openNumber);
        idiomRewardViewHolder.progressBar.setProgress(progress);

        // Enabled only when unclaimed and progress exactly equals openNumber, so 9 of 10 stays
        // disabled and claimed stages are always disabled.
        idiomRewardViewHolder.submitButton.setEnabled(isShow && progress == openNumber ? true : false);
        idiomRewardViewHolder.submitButton.setText(isShow ? "领取" : "已领取");

        if (!isShow) {
            // Claimed rows use white text on the selected background.
            idiomRewardViewHolder.submitButton.setTextColor(Color.parseColor("#FFFFFF"));
            idiomRewardViewHolder.submitButton.setBackgroundResource(R.drawable.hd_idiom_yellow_btn_selected);
        } else {
            // Unclaimed rows get the layout's original text colour and background back.
            Object[] defaults = (Object[]) idiomRewardViewHolder.submitButton.getTag();
            idiomRewardViewHolder.submitButton.setTextColor((ColorStateList) defaults[0]);
            ViewCompat.setBackground(idiomRewardViewHolder.submitButton, (Drawable) defaults[1]);
        }

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // position and stage are captured at bind time, and the request uses them to mark
                // that same list entry.
                requestSubmitRewardIdiom(position, stage, (Button) view);
            }
        };

        idiomRewardViewHolder.submitButton.setOnClickListener(onClickListener);
    }

    /**
     * 领取答题奖励
     */
    private void requestSubmitRewardIdiom(final int position, final String stage, final Button button) {
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        // The activity id sent with the claim is the task position kept in HDDataStorage.
        int activityId = HDDataStorage.getInstance().getTaskPosition();
        httpDataStorage.requestSubmitRewardIdiom(activityId, stage, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {

                // On success the entry at the captured position is marked open; set writes the
                // same object back in place.
                WeakReference<List<IdiomRewardPoJo>> weakReference = new WeakReference<>(idiomRewardPoJos);

                IdiomRewardPoJo idiomRewardPoJo = weakReference.get().get(position);
                idiomRewardPoJo.isOpen = true;
                weakReference.get().set(position, idiomRewardPoJo);

                // The dialog needs the fragment manager of the activity hosting the button, so the
                // button's context is cast to FragmentActivity.
                WeakReference<FragmentActivity> weakReference1 = new WeakReference<FragmentActivity>(((FragmentActivity) button.getContext()));

                Bundle args = new Bundle();
                args.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);
                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();

                rewardDialog.showDialog(weakReference1.get().getSupportFragmentManager(), args);

                // Rebinding every row turns the claimed stage's button to "已领取" and disables it.
                notifyDataSetChanged();
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    @NonNull
    @Override
    public IdiomRewardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hd_item_dialog_idiom_list, viewGroup, false);
        IdiomRewardViewHolder holder = new IdiomRewardViewHolder(view);
        // Saves the button's layout text colours and background once per holder, before any bind
        // changes them; onBindViewHolder reads this two-element array to restore unclaimed rows.
        holder.submitButton.setTag(new Object[]{holder.submitButton.getTextColors(), holder.submitButton.getBackground()});
        return holder;
    }

}
