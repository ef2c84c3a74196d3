/*
 * Binds a list of deep-link app tasks to rows that show each task's reward, icon, name and
 * description, and opens the task's deep link when the row or its button is tapped. The listener
 * from appOnClickListener reads the item back from the shared list by its bound position and
 * starts the link through the hosting activity. On a successful launch it reports the open, marks
 * the item open and shows a reward dialog, and it then rebinds every row. An opened item is bound
 * with its row, tag and button disabled, so it cannot be tapped again. addItem and clear change
 * the list without refreshing the view.
 */
package com.yd.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.activity.activity.BaseCustomActivity;
import com.yd.activity.adapter.holder.AppViewHolder;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.app.AppPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用
 */

public class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {

    /**
     * Shared by binding and the click listeners, which read items by the position captured at bind
     * time, so the list is expected to keep the same order between a bind and a tap.
     */
    private List<AppPoJo> appPoJos = new ArrayList<>();

    /**
     * Appends without notifying the RecyclerView, so the caller must trigger a refresh for the new
     * row to appear.
     */
    public void addItem(AppPoJo appPoJo){
        appPoJos.add(appPoJo);
    }
    public void clear(){
        appPoJos.clear();
    }

    @Override
    public int getItemCount() {
        return (appPoJos != null) ? appPoJos.size() : 0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public AppPoJo getItemObj(int position){
        return appPoJos.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder appViewHolder, int position) {
        if (appPoJos == null){
            return;
        }
        AppPoJo appPoJo = appPoJos.get(position);
        if (appPoJo == null) {
            return;
        }

        // All three views follow the opened flag: once isOpen() is true the row, the tag and the
        // button are disabled, so the same task cannot be claimed twice.
        appViewHolder.tagTextView.setEnabled(!appPoJo.isOpen());
        appViewHolder.itemView.setEnabled(!appPoJo.isOpen());
        appViewHolder.openAppButton.setEnabled(!appPoJo.isOpen());

        // Example: a reward of 50 and a stored currency X give the text "+50 X".
        String reword = "+" + appPoJo.getReward() + " " + HDDataStorage.getInstance().getCurrency();
        appViewHolder.tagTextView.setText(reword);
        // The label switches between the open-app text and the claimed text, matching the enabled
        // state set above.
        String buttonText = (!appPoJo.isOpen()) ? "打开应用" : "已领取";
        appViewHolder.openAppButton.setText(buttonText);
        String desc = appPoJo.getDesc();
        appViewHolder.descTextView.setText(desc);
        Drawable icon = appPoJo.getIcon();
        appViewHolder.iconImageView.setImageDrawable(icon);
        String name = appPoJo.getName();
        appViewHolder.nameTextView.setText(name);
        String url = appPoJo.getDeepLink();
        // The row and the button each get their own listener, built from this position and deep
        // link.
        appViewHolder.itemView.setOnClickListener(appOnClickListener(appViewHolder, url, position));
        appViewHolder.openAppButton.setOnClickListener(appOnClickListener(appViewHolder, url, position));
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        // Inflating with a null parent means the item root's layout params are not applied, which
        // is what the lint suppression covers.
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.hd_item_application, null);
        return new AppViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 打开应用事件
     * @param appViewHolder     实例化对像
     * @return                  View.OnClickListener
     */
    private View.OnClickListener appOnClickListener(AppViewHolder appViewHolder, String url, int position){
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time so that setOpen below changes the object
                // the list holds.
                AppPoJo thisPoJo = appPoJos.get(position);

                // The row's context is cast to BaseCustomActivity because its package manager and
                // fragment manager are needed below.
                WeakReference<BaseCustomActivity> weakReference = new WeakReference<>((BaseCustomActivity) appViewHolder.itemView.getContext());
                EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                // The payload carries the task's reward and its media id, used both as the banner
                // media and as the native media of a new AdPoJo. It is packed into the bundle that
                // the dialog reads.
                eventSuccessPoJo.reward = thisPoJo.getReward();
                eventSuccessPoJo.bannerMedia = thisPoJo.getMediaId();
                AdPoJo adPoJo = new AdPoJo();
                adPoJo.nativeMedia = thisPoJo.getMediaId();
                eventSuccessPoJo.adPoJo = adPoJo;
                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);
                // The reward dialog is shown only after the deep link resolves and starts.

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK starts the target app in its own task rather than on top of this
                // activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(url));
                if (appViewHolder.itemView.getContext() != null) {
                    try {
                        // resolveActivity returns null when no installed app handles the URI. In
                        // that case nothing is reported, the item stays unopened and no dialog
                        // appears.
                        if (intent.resolveActivity(weakReference.get().getPackageManager()) != null) {
                            weakReference.get().startActivity(intent);
                            HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
                            // Reports a deep-link open for this task with a null listener, so the
                            // server response is not handled here.
                            httpDataStorage.requestVideoReport(1, thisPoJo.getTaskId(), "deep", null);
                            thisPoJo.setOpen(true);
                            appPoJos.set(position, thisPoJo);
                            rewardDialog
                                    .showDialog(weakReference.get()
                                    .getSupportFragmentManager(), bundle);
                        }
                    }catch (Exception e){
                        // An exception from resolving, launching, reporting or showing the dialog
                        // is shown as a short toast of its message, and the steps after the
                        // failing one are skipped.
                        Toast.makeText(appViewHolder.itemView.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs whether or not the launch succeeded, rebinding all rows so that an opened
                // item shows as disabled.
                notifyDataSetChanged();
            }
        };
        return onClickListener;
    }
}
