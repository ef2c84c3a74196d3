/*
 * Lists app-download ad entries in a RecyclerView and drives the reward flow for each one. Binding
 * fills a row from a StyleAdEntity and gives both the button and the whole row the same click
 * handling. An APP-type click opens TaskSingleAdDialog. Its install callback starts a background
 * thread that waits and reports the install, then submits the task to TzAppManage, and on task
 * success the row is removed on the UI thread. The list, the SDK manager and the reward come in
 * through setData, setAppManager and setReward, and the click handler stores the clicked entity in
 * a field that the background thread later reads.
 */
package com.yd.base.third.tz;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.btmsdk.sdk.tzsdklite.ad.TzAppManage;
import com.btmsdk.sdk.tzsdklite.listener.TzSubmitTaskListener;
import com.tmsdk.module.ad.StyleAdEntity;
import com.yd.activity.R;
import com.yd.activity.adapter.task.TaskBaseAdapter;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.util.image.ImageLoadManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class HDTzAdapter extends TaskBaseAdapter<HDTzViewHolder> implements Runnable {
    /**
     * Held by reference from setData, not copied, so a removal on task success also changes the
     * caller's list; it stays null until setData, so getMyItemCount returns 0 until then.
     */
    private List<StyleAdEntity> datas;
    private TzAppManage appManage;
    private int reward;
    private int currentClickPosition;
    /**
     * Last clicked entity; run() reads it only after its delay, so it reports whichever item was
     * clicked most recently.
     */
    private StyleAdEntity styleAdEntity;

    /**
     * Runs this adapter's run() to report an install; hadInstall swaps in a new instance whenever
     * this one is no longer in the NEW state.
     */
    private Thread thread = new Thread(this);

    private View.OnClickListener onClickListener(final StyleAdEntity item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleAdEntity = item;
                currentClickPosition = datas.indexOf(item);
                processTMAdClickItem(v.getContext(), item);
            }
        };
    }

    private void processTMAdClickItem(final Context context, final StyleAdEntity item) {
        if (item == null) {
            return;
        }
        // Only APP-type ads open the download dialog; clicks on other ad types do nothing.
        if (item.mAdType == StyleAdEntity.AD_TYPE.APP) {
            WeakReference<Context> contextReference = new WeakReference<>(context);
            TaskSingleAdDialog taskSingleAdDialog = new TaskSingleAdDialog(contextReference.get(), appManage, item,
                    reward, new TaskSingleAdDialog.APPResult() {
                @Override
                public void hadInstall(StyleAdEntity mStyleAdEntity) {
                    if (null != thread) {
                        // a thread can only be started once
                        if (thread.getState() != Thread.State.NEW) {
                            thread = new Thread(HDTzAdapter.this);
                        }
                        thread.start();
                    }
                    // The cast requires the clicked view's context to be an Activity, because
                    // submitTask posts its success work with runOnUiThread.
                    submitTask((Activity)context, item);
                }
            });
            taskSingleAdDialog.show();
        }
    }

    private void submitTask(final Activity context, final StyleAdEntity item) {
        if (appManage != null) {
            // Submits under the stored virtual user id; only the success callback acts, and every
            // other outcome leaves the row in place.
            appManage.submitBatchTask(HDDataStorage.getInstance().getTzVirtualUserId(), "yqlogin", new TzSubmitTaskListener() {
                @Override
                public void onTaskNoItems() {

                }

                @Override
                public void onTaskOrderId(String s) {

                }

                @Override
                public void onTaskNoItemToSubmit() {

                }

                @Override
                public void onTaskError(int i, String s) {

                }

                @Override
                public void onTaskSuccess() {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "已获得奖励", Toast.LENGTH_SHORT).show();
                            // The index is looked up again instead of reusing the click position,
                            // because earlier removals may have shifted rows; -1 means the item is
                            // already gone.
                            int position = datas.indexOf(item);
                            if (position >= 0) {
                                datas.remove(position);
                                notifyItemRemoved(position);
                            }
                        }
                    });
                }

                @Override
                public void onRuntimeError(String s) {

                }
            });
        }
    }

    public void addData(List<StyleAdEntity> datas) {
        if (datas == null) {
            return;
        }
        // Appending needs a list from setData first; before that, new entries are dropped.
        if (this.datas == null) {
            return;
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getMyItemCount() {
        return this.datas == null ? 0 : datas.size();
    }

    @Override
    public void run() {

        try {
            // Waits three seconds before reporting; an interrupt cuts the wait short, but the
            // report is still sent.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        HDHttpDataStorage.getInstance().requestReportInstall(String.valueOf(styleAdEntity.mStyleId), styleAdEntity.mPkgName, null);
    }

    public void setAppManager(TzAppManage appManage) {
        this.appManage = appManage;
    }

    public void setData(List<StyleAdEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    @Override
    public void onMyBindViewHolder(@NonNull final HDTzViewHolder holder, int position) {
        final StyleAdEntity item = datas.get(position);
        // Concatenating with an empty string always yields a String; a null field shows as the
        // text null.
        String subTitle = "" + item.mSubTitle;
        String rewardText = "+" + reward + currency;
        String mainTitle = "" + item.mMainTitle;
        String buttonText = "" + item.mBtnText;
        ImageLoadManager.getInstance().loadImage(item.mIconUrl, holder.iconImageView);
        holder.titleTextView.setText(subTitle);
        holder.rewardTextView.setText(rewardText);
        holder.descTextView.setText(mainTitle);
        holder.submitButton.setText(buttonText);
        holder.submitButton.setOnClickListener(onClickListener(item));
        holder.itemView.setOnClickListener(onClickListener(item));
    }

    @NonNull
    @Override
    public HDTzViewHolder onMyCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_tz_download, parent, false);
        return new HDTzViewHolder(inflate);
    }
}
