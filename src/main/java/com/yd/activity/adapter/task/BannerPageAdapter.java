/*
 * Binds a list of task records to banner pages. Records of type 19 get a native template ad
 * requested into the page layout; all other records get an image loaded from their URL and a click
 * listener. When a record has a positive time, signInState starts a countdown keyed by the task id
 * and swaps the click listener. While the countdown ticks, a click opens a reward dialog with the
 * remaining time and tip; when it ends, the normal listener returns. Ad managers are cached by
 * page position in a map.
 */
package com.yd.activity.adapter.task;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.task.holder.BannerHolder;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerPageAdapter extends BasePagerAdapter<BannerHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 before upBanner runs; upBanner may also
     * set it to null, which getItemCount treats as 0 too.
     */
    private List<TaskPoJo> bannerTasks = new ArrayList<>();

    /**
     * One ad manager per page, keyed by the position as text, so page 2 uses the key "2". Entries
     * are never removed, so a rebind of the same position reuses its manager.
     */
    private Map<String, HDADManager> hdAdManagers = new HashMap<>();

    @Override
    public int getItemCount() {
        if (bannerTasks == null) {
            return 0;
        }
        return bannerTasks.size();
    }

    public void upBanner(List<TaskPoJo> bannerTasks) {
        // Keeps the caller's list itself, so later changes to that list appear on the next bind.
        this.bannerTasks = bannerTasks;
        notifyDataSetChanged1();
    }

    @Override
    public void onBindViewHolder(@NonNull final BannerHolder holder, int p) {
        final TaskPoJo taskPoJo = bannerTasks.get(p);

        // type 19: native template ad instead of an image banner
        if (taskPoJo.type == 19) {
            AdPoJo adPoJo = taskPoJo.adPoJo;
            if (adPoJo == null) return;

            String nativeTemplateMedia = adPoJo.nativeTemplateMedia;
            String positionKey = p + "";
            HDADManager adManager;
            if (!hdAdManagers.containsKey(positionKey)) {
                adManager = new HDADManager();
                hdAdManagers.put(positionKey, adManager);
            } else {
                adManager = hdAdManagers.get(positionKey);
            }

            // Skips the request once the layout holds more than one child, as after onAdDisplay
            // has added its view, so rebinding the same holder does not stack a second ad.
            if (holder.bannerRelativeLayout.getChildCount() > 1) {
                return;
            }

            if (adManager != null) {
                // Twice a 13dp side margin in pixels: at density 3 this is 39 px per side, 78 px
                // in all.
                int margin = DensityUtils.dip2px(13.0f) * 2;
                adManager.requestNativeTemplate(holder.bannerRelativeLayout, nativeTemplateMedia, margin, 1.78f);
                // Only the first view delivered is added; a failure leaves the page without an ad.
                adManager.setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
                    @Override
                    public void onAdDisplay(List<View> views) {
                        holder.bannerRelativeLayout.addView(views.get(0));
                    }

                    @Override
                    public void onAdFailed(YdError adError) {

                    }
                });
            }
        } else {
            String bannerUrl = taskPoJo.bannerUrl;
            ImageLoadManager.getInstance().loadImage(bannerUrl, holder.imageView);
            // Click type 3 is also what the end of a countdown restores, so the banner acts the
            // same before and after a timer.
            holder.itemView.setOnClickListener(onClickListener(3, taskPoJo));

            if (taskPoJo.time > 0) {
                signInState(holder, taskPoJo);
            }
        }
    }

    private void signInState(final BannerHolder holder, final TaskPoJo taskPoJo) {
        // Without a timer handler no countdown starts and the normal click listener set during
        // binding stays.
        if (timeManagerHandler == null) {
            return;
        }

        // For task 42 this gives "42_list_sign_in"; both callbacks compare against it and ignore
        // ticks for any other location.
        final String location = taskPoJo.taskId + "_list_sign_in";
        sendMessage(taskPoJo.time, location);
        // Clears the click until the first tick arrives, so a tap in between does nothing.
        holder.itemView.setOnClickListener(null);

        timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
            @Override
            public void end(String loc) {
                if (!loc.equals(location)) return;
                // Zeroing the shared record makes a later bind skip signInState and keep the
                // normal listener.
                taskPoJo.time = 0;
                holder.itemView.setOnClickListener(onClickListener(3, taskPoJo));
            }

            @Override
            public void next(String loc, String s, long time) {
                if (!loc.equals(location)) return;
                // Writes the remaining time back into the record, so submitSignIn and any rebind
                // read the current value.
                taskPoJo.time = time;
                holder.itemView.setOnClickListener(submitSignIn(taskPoJo));
            }
        });
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BannerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_head_banner, viewGroup, false));
    }

    private View.OnClickListener submitSignIn(final TaskPoJo taskPoJo) {
        // Builds the reward event when the click happens, copying the record's ad data, remaining
        // time and tip, then opens the non-ad dialog variant.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeakReference<TaskPoJo> taskPoJoWeakReference = new WeakReference<>(taskPoJo);

                EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                eventSuccessPoJo.adPoJo = taskPoJoWeakReference.get().adPoJo;

                TimeRewardPoJo timeRewardPoJo = new TimeRewardPoJo();
                timeRewardPoJo.time = taskPoJoWeakReference.get().time;
                timeRewardPoJo.tip = taskPoJoWeakReference.get().tip;

                eventSuccessPoJo.timeRewardPoJo = timeRewardPoJo;

                showDialog(false, v.getContext(), eventSuccessPoJo);
            }
        };
    }

    private void showDialog(boolean ad, Context context, EventSuccessPoJo eventSuccessPoJo) {
        // The context must be a FragmentActivity, otherwise this cast throws; the ad flag picks
        // which bundle key carries the event.
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) context);
        HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ad ? "CCyQ8U^#N8qioi" : "%Z(ARCJDrDj8T7", new WeakReference<>(eventSuccessPoJo).get());
        rewardDialog.showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);
    }
}
