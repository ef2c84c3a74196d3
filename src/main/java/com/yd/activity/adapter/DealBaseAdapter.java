/*
 * Base for the withdrawal-screen adapters. Subclasses supply binding, view creation and the item
 * count through the onMy and getMy hooks, and the final RecyclerView overrides forward to them. It
 * also holds the shared DealResultPoJo, which records the chosen withdrawal option and the
 * agreement flag, plus a listener for refreshing an outer adapter. showVideo runs the
 * rewarded-video flow: it requests a video through the activity's HDADManager and shows it once
 * prepared. When the video closes, it reports a task to the server and shows a reward dialog with
 * the amount the server returns. setDealResultData must be called before setSelectedId, which
 * dereferences the result object without a null check.
 */
package com.yd.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yd.activity.activity.BaseCustomActivity;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.ad.TaskListAdPoJo;
import com.yd.base.pojo.deal.DealDrawMoneyInfoPoJo;
import com.yd.base.pojo.deal.DealResultPoJo;
import com.yd.base.pojo.other.TaskResponsePoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.log.LogUtil;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class DealBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Holds the selection state. DrawMoneyAdapter passes this same instance to its nested
     * adapters, so they all read and write one choice.
     */
    private DealResultPoJo dealResultPoJo;
    private OnVideo onVideo;
    /**
     * Fetched from the activity on the first showVideo call and reused by later calls, even ones
     * made with another activity. It is released in onDestroy.
     */
    private HDADManager adManager;
    private OnNoticeUpdateData onNoticeUpdateData;
    /**
     * Read once, when the adapter is constructed, so a later change to the stored currency is not
     * seen.
     */
    public String currency = HDDataStorage.getInstance().getCurrency();
    /**key: taskId, value: TaskListAdPoJo, TaskListAdPoJo 中包含 MediaPoJo */
    private Map<String, TaskListAdPoJo> ydVideoMap = new HashMap<>();
    private DealDrawMoneyInfoPoJo selectedPoJo;

    /** 上次处理视频关闭的时间，用于防止重复上报 */
    private long lastTime = 0;

    /**
     * 请求视频上报
     * @param customActivity    上下文实例对像
     * @param id                任务 id
     */
    private void requestVideoReport(BaseCustomActivity customActivity, final String id){
        // Reports a finished video task with type 0 and kind "video". On a non-null response it
        // looks up the task's ad in ydVideoMap, using null if it is absent, and shows the reward
        // dialog with the reward the server returned. Errors are ignored.
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        httpDataStorage.requestVideoReport(0, id, "video", new HDHttpDataStorage.OnHttpDataListener<TaskResponsePoJo>() {
            @Override
            public void resort(TaskResponsePoJo taskResponsePoJo) {
                // A null response shows no dialog.
                if (taskResponsePoJo == null) {
                    return;
                }
                AdPoJo adPoJo = null;
                if (ydVideoMap != null) {
                    TaskListAdPoJo taskListAdPoJo = ydVideoMap.get(id);
                    if (taskListAdPoJo != null) {
                        adPoJo = taskListAdPoJo.adPoJo;
                    }
                }

                EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                eventSuccessPoJo.reward = taskResponsePoJo.reward;
                eventSuccessPoJo.adPoJo = adPoJo;
                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                WeakReference<BaseCustomActivity> weakReferenceActivity = new WeakReference<>(customActivity);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);
                rewardDialog
                        .showDialog(weakReferenceActivity.get()
                        .getSupportFragmentManager(), bundle);
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * 获取已赋值的 PoJo 实例，用于一些数据的获取
     *
     * @return      DealResultPoJo
     */
    public DealResultPoJo getDealResultPoJo(){
        if (dealResultPoJo == null){
            // Only logs when the object is unset, so callers still receive null and must check for
            // it.
            LogUtil.e(getClass().getName() + ": 未赋值");
        }
        return dealResultPoJo;
    }

    /**
     * 获取当前选中的 id
     *
     * @return      id
     */
    @SuppressWarnings("WeakerAccess")
    public String getSelectedId() {
        // Returns an empty string, never null, both when no result object is set and when its
        // drawMoneyId is null or empty.
        if (getDealResultPoJo() == null){
            return "";
        }
        String drawMoneyId = getDealResultPoJo().drawMoneyId;
        if (!TextUtils.isEmpty(drawMoneyId)){
            return drawMoneyId;
        }
        return "";
    }

    /**
     * onSuccess fires when the ad reports a reward. onAdClose fires only when a video shown
     * without a task id is closed.
     */
    public interface OnVideo {
        void onSuccess();
        void onAdClose();
    }

    /**
     * Implemented by an outer adapter so that a nested adapter can ask it to redraw all of its
     * rows.
     */
    public interface OnNoticeUpdateData{
        void notifyDataSetChanged();
    }

    /**
     * 通知外部的 adapter 更新数据
     */
    public void notifyMasterDataSetChanged() {
        // Does nothing until setNoticeUpdateDataListener has been called.
        if (onNoticeUpdateData == null) {
            return;
        }
        onNoticeUpdateData.notifyDataSetChanged();
    }

    /**
     * 设置提示更新监听器，不设置无法更新其它内部的 adapter 中的数据
     *
     * @param onNoticeUpdateData    监听器
     */
    public void setNoticeUpdateDataListener(OnNoticeUpdateData onNoticeUpdateData){
        this.onNoticeUpdateData = onNoticeUpdateData;
    }

    /**
     * 设置视频监听器
     *
     * @param onVideo    监听器
     */
    public void setVideoListener(OnVideo onVideo){
        this.onVideo = onVideo;
    }
    /**
     * Declared final so that subclasses implement onMyBindViewHolder instead. Creation and the
     * item count follow the same pattern below.
     */
    @Override
    public final void onBindViewHolder(@NonNull T t, int i) {
        onMyBindViewHolder(t, i);
    }

    @NonNull
    @Override
    public final T onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return onMyCreateViewHolder(viewGroup, i);
    }

    @Override
    public final int getItemCount() {
        return getMyItemCount();
    }

    /**
     * 设置赋值后的 PoJo 实例，以便调用
     * @param dealResultPoJo    PoJo 实例
     */
    public void setDealResultData(DealResultPoJo dealResultPoJo){
        this.dealResultPoJo = dealResultPoJo;
    }

    /**
     * 设置选中的提现项
     */
    public void setSelectedId(DealDrawMoneyInfoPoJo dealDrawMoneyInfoPoJo) {
        // Needs a non-null result object from setDealResultData and a non-null argument; otherwise
        // it throws NullPointerException. It stores the amount, the id and the whole option so
        // that getSelectedId and setSelectedAgreement can read them later.
        getDealResultPoJo().drawMoney = dealDrawMoneyInfoPoJo.num;
        getDealResultPoJo().drawMoneyId = dealDrawMoneyInfoPoJo.id;
        getDealResultPoJo().dealDrawMoneyInfoPoJo = dealDrawMoneyInfoPoJo;
    }

    /**
     * 设置选中同意了协议
     */
    public void setSelectedAgreement() {
        // Does nothing if no option has been selected yet. The agreement flag is stored on the
        // selected option object itself.
        if (getDealResultPoJo() == null
                || getDealResultPoJo().dealDrawMoneyInfoPoJo == null) {
            return;
        }
        getDealResultPoJo().dealDrawMoneyInfoPoJo.isAgreement = true;
    }

    /**
     * 显示观看的视频，并弹出提示
     * @param customActivity        BaseCustomActivity 实例
     * @param id                    当前 id
     */
    public void showVideo(final BaseCustomActivity customActivity, final String id, AdPoJo adPoJo){
        if (customActivity == null){
            return;
        }
        if (adManager == null){
            adManager = customActivity.getAdManager();
        }
        final WeakReference<Context> weakReference = new WeakReference<>(customActivity);
        // The progress bar stays visible until the video is shown or loading fails.
        customActivity.showProgressBar(true);
        // adPoJo must be non-null, since its videoMedia is read here.
        adManager.requestVideo(weakReference.get(), adPoJo.videoMedia);
        // The listener is set after the request is made. Each call replaces the previous listener,
        // so only the latest call's id and activity receive the callbacks.
        adManager.setOnVideoListener(new HDADManager.OnVideoListener() {
            @Override
            public void onAdClose() {
                if (weakReference.get() == null){
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // Close events within 1000 ms of the last handled one are not reported. Example:
                // closes at t=5000 and t=5600 report once, because 600 is not over 1000 and
                // lastTime stays 5000. A third close at t=6200 reports again, because 1200 is over
                // 1000.
                if (currentTime - lastTime > 1000){
                    lastTime = currentTime;
                    if (!TextUtils.isEmpty(id)){
                        requestVideoReport(customActivity, id);
                    }
                }
                // With no task id nothing is reported, and the outer OnVideo is told instead. This
                // branch is not debounced.
                if (TextUtils.isEmpty(id) && onVideo != null){
                    onVideo.onAdClose();
                }
            }

            @Override
            public void onAdFailed(YdError content) {
                // Hides the progress bar and shows a cancellable dialog asking the user to try
                // again later.
                customActivity.hideProgressBar();
                AlertDialog.Builder builder = new AlertDialog.Builder(customActivity);
                builder.setCancelable(true);
                builder.setMessage("正在准备视频，请稍后重试");
                builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            @Override
            public void onVideoPrepared() {
                // Waits 10 ms on a background thread, then shows the video and hides the progress
                // bar on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ignored) {

                        }
                        customActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adManager.showVideo();
                                customActivity.hideProgressBar();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onVideoReward() {
                // Only notifies the listener; the server report happens on close, not here.
                if (onVideo != null) {
                    onVideo.onSuccess();
                }
            }
        });
    }

    public void onDestroy(){
        // Does nothing if showVideo never obtained a manager.
        if (adManager != null) {
            adManager.destroy();
        }
    }

    /**
     * Hooks that the final overrides above delegate to, called with the same arguments.
     */
    public abstract void onMyBindViewHolder(@NonNull T t, int i);
    @NonNull
    public abstract T onMyCreateViewHolder(@NonNull ViewGroup viewGroup, int i);
    public abstract int getMyItemCount();
}
