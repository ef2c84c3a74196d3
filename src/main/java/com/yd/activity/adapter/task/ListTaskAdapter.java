/*
 * Binds a list of task records to rows built on TaskBaseAdapter, filling the title, reward,
 * description, completion count and icon. It then picks the button behaviour by task kind: sign-in
 * tasks, type 2 video tasks, and everything else. Each kind can start a countdown through
 * sendMessage and a listener on the inherited timeManagerHandler, whose next and end callbacks,
 * filtered by a per-task timer id, write the remaining time back into the task and swap the click
 * handlers. Clicks either open a reward dialog or submit a sign-in request whose result updates
 * the list and refreshes it. The list given to setData is shared by binding, the refresh listener,
 * the request callback and removeItem.
 */
package com.yd.activity.adapter.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yd.activity.R;
import com.yd.activity.adapter.task.holder.ListTaskViewHolder;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.util.DataUtil;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Row data comes only from setData; until it is called the item count is zero.
 */
public class ListTaskAdapter extends TaskBaseAdapter<ListTaskViewHolder> {

    /**
     * Backing list owned by the caller of setData; entries are replaced, mutated in place (time,
     * completionNum) and removed by position, so it must be a mutable list.
     */
    private List<TaskPoJo> taskPoJos;

    public ListTaskAdapter() {
        // Refresh callback from the base adapter: any code other than 200 drops the row at the
        // task's position, otherwise only task types 0 and 2 replace the stored item and redraw
        // that single row, and other types change nothing.
        setOnItemDataListener(new OnItemDataRefresh() {
            @Override
            public void notifyItemChanged(TaskPoJo taskPoJo) {
                int taskType = taskPoJo.taskType;
                int position = taskPoJo.position;
                int code = taskPoJo.code;
                if (code != 200) {
                    removeItem(position);
                    return;
                }
                if (taskType == 0 || taskType == 2) {
                    taskPoJos.set(position, taskPoJo);
                    ListTaskAdapter.this.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getMyItemCount() {
        if (taskPoJos != null) {
            return taskPoJos.size();
        }
        return 0;
    }

    public void setData(List<TaskPoJo> taskPoJos){
        this.taskPoJos = taskPoJos;
        // notifyDataSetChanged1 comes from the base adapter and is the full refresh used
        // throughout this class.
        notifyDataSetChanged1();
    }

    @Override
    public void onMyBindViewHolder(@NonNull ListTaskViewHolder holder, int position) {
        // A null entry is not drawn; its row is scheduled for removal instead.
        TaskPoJo taskPoJo = taskPoJos.get(position);
        if (taskPoJo == null) {
            removeItem(position);
            return;
        }
        loadTask(holder, taskPoJo);
    }

    @NonNull
    @Override
    public ListTaskViewHolder onMyCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_list, viewGroup, false);
        return new ListTaskViewHolder(view);
    }

    private void loadTask(ListTaskViewHolder holder, TaskPoJo taskPoJo) {
        String name = taskPoJo.name;
        String gold = "+" + taskPoJo.reward;
        String description = taskPoJo.description;
        String hint = taskPoJo.hint;
        String listIconUrl = taskPoJo.listIconUrl;
        boolean isShowCompletions = taskPoJo.isShowCompletions;
        int maxCompletionNum = taskPoJo.maxCompletionNum;
        int completionNum = taskPoJo.completionNum;
        boolean isInfinite = taskPoJo.isInfinite;

        // Hint visibility and title colour are reset first because a recycled holder may still
        // carry the previous task's hint styling.
        holder.hintTextView.setVisibility(View.GONE);
        WeakReference<Context> context = new WeakReference<>(holder.titleTextView.getContext().getApplicationContext());
        holder.titleTextView.setTextColor(context.get().getResources().getColor(R.color.black));
        // A non-empty hint turns the title a fixed red and also fills titleCopyTextView and the
        // hint line.
        if (!TextUtils.isEmpty(hint)) {
            holder.titleTextView.setTextColor(Color.parseColor("#FE4833"));
            holder.titleCopyTextView.setText(name);
            holder.hintTextView.setVisibility(View.VISIBLE);
            holder.hintTextView.setText(hint);
        }

        holder.titleTextView.setText(name);
        holder.goldTextView.setText(gold);
        holder.describeTextView.setText(description);

        holder.limitTextView.setVisibility(isShowCompletions ? View.VISIBLE : View.GONE);
        // numberCopyTextView gets the same count text but stays INVISIBLE, so it still occupies
        // layout space.
        holder.numberCopyTextView.setVisibility(isShowCompletions ? View.INVISIBLE : View.GONE);
        if (isShowCompletions) {
            String completionNumStr = "";
            // Count text such as (2/5) is built only for finite tasks whose completionNum is at
            // most maxCompletionNum; infinite tasks or a count above the maximum, e.g. 6 of 5,
            // leave it empty.
            if (!isInfinite) {
                if (completionNum == 0) {
                    completionNumStr = "(" + completionNum + "/" + maxCompletionNum + ")";
                } else if (completionNum <= maxCompletionNum) {
                    completionNumStr = "(" + completionNum + "/" + maxCompletionNum + ")";
                }
            }
            holder.numberCopyTextView.setText(completionNumStr);
            holder.limitTextView.setText(completionNumStr);
        }

        // Sign-in is checked before type, so a sign-in task with type 2 still goes to signInState.
        if (taskPoJo.isSignIn) {//签到
            signInState(holder, taskPoJo);
        } else if (taskPoJo.type == 2) {//视频任务
            initVideo(holder, taskPoJo);
        } else {
            buttonManager(holder.itemView, holder.goDoneButton, taskPoJo);
        }

        // With an empty url no image is loaded, so a recycled ImageView keeps what it showed
        // before.
        if (!TextUtils.isEmpty(listIconUrl)) {
            ImageLoadManager.getInstance().loadImage(listIconUrl, holder.iconImageView);
        }
    }

    /**
     * Video rows fill a missing adPoJo.videoMedia from the task's mediaId, wire both button and
     * row to onClickListener(1, task), and with a non-zero time show the remaining seconds and
     * start a countdown keyed by taskId plus "_list_video".
     */
    private void initVideo(ListTaskViewHolder holder, TaskPoJo taskPoJo) {
        WeakReference<Context> context = new WeakReference<>(holder.itemView.getContext());
        if (taskPoJo == null) return;
        if (context.get() == null) return;
        String taskId = taskPoJo.taskId;
        String mediaId = taskPoJo.mediaId;
        AdPoJo adPoJo = taskPoJo.adPoJo;
        long time = taskPoJo.time;
        if ((adPoJo != null)) {
            if (TextUtils.isEmpty(adPoJo.videoMedia)) {
                adPoJo.videoMedia = mediaId;
            }
        }
        holder.goDoneButton.setText(taskPoJo.buttonValue);
        holder.goDoneButton.setOnClickListener(onClickListener(1, taskPoJo));
        holder.itemView.setOnClickListener(onClickListener(1, taskPoJo));
        if (time == 0) return;
        // time is in milliseconds; dividing by 1000 gives whole seconds for DataUtil.formatTime,
        // e.g. 90500 ms becomes 90.
        WeakReference<String> timeStr = new WeakReference<>(DataUtil.formatTime(Integer.valueOf((int) (time / 1000))));
        holder.goDoneButton.setText(timeStr.get());
        String timeId = taskId + "_list_video";
        sendMessage(time, timeId);
        timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
            @Override
            public void end(String id) {
                // Events from other rows' timers are ignored by comparing against the id built
                // above.
                if (!id.equals(timeId)) return;
                holder.goDoneButton.setText(taskPoJo.buttonValue);
                holder.goDoneButton.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                holder.goDoneButton.setOnClickListener(onClickListener(1, taskPoJo));
                holder.itemView.setOnClickListener(onClickListener(1, taskPoJo));
                taskPoJo.time = 0;
            }

            @Override
            public void next(String id, String text, long time) {
                if (!id.equals(timeId)) return;
                // While counting down, the remaining time is stored on the task so a rebind
                // resumes from it, and clicks go to submitSignIn, which with a non-zero time opens
                // the waiting dialog.
                taskPoJo.time = time;
                holder.goDoneButton.setText(text);
                holder.goDoneButton.setOnClickListener(submitSignIn(taskPoJo));
                holder.itemView.setOnClickListener(submitSignIn(taskPoJo));
            }
        });
    }

    /**
     * Ordinary tasks show buttonValue, or the done string when isDone, and click through
     * onClickListener(1, task); with a non-zero time, ticks route clicks to submitCountdownTime
     * and the end routes them to submitSignIn.
     */
    private void buttonManager(View view, Button button, TaskPoJo taskPoJo) {
        if (button == null) return;
        if (taskPoJo == null) return;
        String taskId = taskPoJo.taskId;
        boolean isDone = taskPoJo.isDone;
        String taskStatus = "" + button.getContext().getApplicationContext().getString(R.string.hd_done);
        String buttonText = !isDone ? "" + taskPoJo.buttonValue : taskStatus;
        button.setText(buttonText);
        view.setOnClickListener(onClickListener(1, taskPoJo));
        button.setOnClickListener(onClickListener(1, taskPoJo));
        long time = taskPoJo.time;
        if (time == 0) return;
        button.setText(new WeakReference<>(DataUtil.formatTime(Integer.valueOf((int) (time / 1000)))).get());
        String timeId = taskId + "_list";
        timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
            @Override
            public void end(String id) {
                if (!id.equals(timeId)) return;
                button.setText(buttonText);
                button.setOnClickListener(submitSignIn(taskPoJo));
                view.setOnClickListener(submitSignIn(taskPoJo));
                taskPoJo.time = 0;
            }

            @Override
            public void next(String id, String text, long time) {
                if (!id.equals(timeId)) return;
                taskPoJo.time = time;
                button.setText(text);
                button.setOnClickListener(submitCountdownTime(taskPoJo));
                view.setOnClickListener(submitCountdownTime(taskPoJo));
            }
        });
        // Unlike the other two branches, the listener is installed before sendMessage starts this
        // timer.
        sendMessage(time, timeId);
    }

    /**
     * Sign-in rows start with no click handlers; handlers are attached only inside the timer
     * callbacks below. A time of zero or less shows the fixed claim label at once.
     */
    private void signInState(ListTaskViewHolder hold, TaskPoJo taskPoJo) {
        // Without a timer handler the row keeps its previous text and listeners.
        if (timeManagerHandler == null) return;
        String taskId = taskPoJo.taskId;
        String timeId = taskId + "_list_sign_in";
        sendMessage(taskPoJo.time, timeId);
        hold.itemView.setOnClickListener(null);
        hold.goDoneButton.setOnClickListener(null);
        if (taskPoJo.time <= 0) {
            hold.goDoneButton.setText("立即领取");
        } else {
            hold.goDoneButton.setText(new WeakReference<>(DataUtil.formatTime(Integer.valueOf((int) (taskPoJo.time / 1000)))).get());
        }
        timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
            @Override
            public void end(String id) {
                if (!id.equals(timeId)) return;
                hold.goDoneButton.setText("立即领取");
                hold.goDoneButton.setOnClickListener(submitSignIn(taskPoJo));
                hold.itemView.setOnClickListener(submitSignIn(taskPoJo));
                taskPoJo.time = 0;
            }

            @Override
            public void next(String id, String text, long time) {
                if (!id.equals(timeId)) return;
                taskPoJo.time = time;
                hold.goDoneButton.setText(text);

                hold.goDoneButton.setOnClickListener(submitSignIn(taskPoJo));
                hold.itemView.setOnClickListener(submitSignIn(taskPoJo));
            }
        });
    }

    /**
     * Click handler used while an ordinary task counts down: it packs the task's ad, remaining
     * time and tip into an EventSuccessPoJo and opens the activity-time dialog without submitting
     * anything.
     */
    private View.OnClickListener submitCountdownTime(final TaskPoJo taskPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeakReference<TaskPoJo> wTaskPoJo = new WeakReference<>(taskPoJo);
                EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                eventSuccessPoJo.adPoJo = wTaskPoJo.get().adPoJo;
                TimeRewardPoJo timeRewardPoJo = new TimeRewardPoJo();
                timeRewardPoJo.time = wTaskPoJo.get().time;
                timeRewardPoJo.tip = wTaskPoJo.get().tip;
                eventSuccessPoJo.timeRewardPoJo = timeRewardPoJo;
                showActivityTimeDialog(false, v.getContext(), eventSuccessPoJo);
            }
        };
    }

    /**
     * A time of zero submits the sign-in to the server; otherwise the waiting dialog opens, using
     * getBzzzikAdPoJo from the base adapter when the task has no ad.
     */
    private View.OnClickListener submitSignIn(final TaskPoJo taskPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WeakReference<TaskPoJo> wTaskPoJo = new WeakReference<>(taskPoJo);
                if (wTaskPoJo.get().time == 0) {
                    requestSubmitTaskSignIn(view, wTaskPoJo.get());
                } else {
                    EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                    eventSuccessPoJo.adPoJo = wTaskPoJo.get().adPoJo;
                    if (eventSuccessPoJo.adPoJo == null) {
                        eventSuccessPoJo.adPoJo = getBzzzikAdPoJo();
                    }
                    TimeRewardPoJo timeRewardPoJo = new TimeRewardPoJo();
                    timeRewardPoJo.time = wTaskPoJo.get().time;
                    timeRewardPoJo.tip = wTaskPoJo.get().tip;
                    eventSuccessPoJo.timeRewardPoJo = timeRewardPoJo;
                    showDialog(false, view.getContext(), eventSuccessPoJo);
                }
            }
        };
    }

    /**
     * The context is cast to FragmentActivity to reach the support FragmentManager, so it must be
     * one; signIn selects the bundle key under which the dialog reads the event.
     */
    private void showActivityTimeDialog(boolean signIn, Context context, EventSuccessPoJo eventSuccessPoJo) {
        WeakReference<FragmentActivity> activity = new WeakReference<>((FragmentActivity) context);
        HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
        Bundle bundle = new Bundle();
        String key = "]7K?{?7nPLCLpU./";
        if (signIn) {
            key = "CCyQ8U^#N8qioi";
        }
        bundle.putSerializable(key, new WeakReference<>(eventSuccessPoJo).get());
        rewardDialog.showDialog(activity.get().getSupportFragmentManager(), bundle);
    }

    /**
     * Same as showActivityTimeDialog but with its own default key; it serves the waiting dialog
     * and, with signIn true, the result of a completed sign-in.
     */
    private void showDialog(boolean signIn, Context context, EventSuccessPoJo eventSuccessPoJo) {
        WeakReference<FragmentActivity> activity = new WeakReference<>((FragmentActivity) context);
        HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
        Bundle bundle = new Bundle();
        String key = "%Z(ARCJDrDj8T7";
        if (signIn) {
            key = "CCyQ8U^#N8qioi";
        }
        bundle.putSerializable(key, new WeakReference<>(eventSuccessPoJo).get());
        rewardDialog.showDialog(activity.get().getSupportFragmentManager(), bundle);
    }

    private void requestSubmitTaskSignIn(final View view, final TaskPoJo taskPoJo) {
        // The clicked view stays disabled while the request is pending and is re-enabled on both
        // success and error, blocking repeat submissions.
        view.setEnabled(false);
        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestSubmitTaskSignIn(taskPoJo.taskId, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                view.setEnabled(true);
                if (eventSuccessPoJo == null) return;
                if (eventSuccessPoJo.timeRewardPoJo == null) return;
                // The task is found with indexOf rather than a stored position because the list
                // may have changed since the click; if it is gone, the result is dropped.
                int index = taskPoJos.indexOf(taskPoJo);
                if (index < 0) return;
                // The returned wait becomes the task's new countdown, and completionNum grows only
                // while below the maximum, e.g. 4 of 5 becomes 5 of 5 but 5 of 5 stays.
                taskPoJos.get(index).time = eventSuccessPoJo.timeRewardPoJo.time;
                showDialog(true, view.getContext(), eventSuccessPoJo);
                if ((taskPoJos.get(index).maxCompletionNum - taskPoJos.get(index).completionNum) >= 1) {
                    taskPoJos.get(index).completionNum += 1;
                }
                // The full refresh rebinds the row, so signInState runs again with the new time.
                notifyDataSetChanged1();
            }

            @Override
            public void error(Exception e) {
                view.setEnabled(true);
            }
        });
    }

    /**
     * Removal is posted to a Handler on the current thread instead of running during binding; the
     * item captured now is compared by identity when the post runs, so if a different item has
     * moved into that position nothing is removed.
     */
    private void removeItem(final int position) {
        if (taskPoJos == null) return;
        if (taskPoJos.size() <= position) return;
        final TaskPoJo item = position >= 0 ? taskPoJos.get(position) : null;
        new Handler().post(new Runnable() {
            public void run() {
                try {
                    if (taskPoJos.get(position) != item) return;
                    taskPoJos.remove(position);
                    notifyDataSetChanged1();
                    notifyItemRangeChanged(position, taskPoJos.size() - position);
                    notifyItemRemoved(position);
                } catch (Exception e) {
                    LogUtil.printE(e.getMessage());
                }
            }
        });
    }
}
