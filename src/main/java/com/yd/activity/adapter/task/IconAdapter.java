/*
 * Shows task icons in a list, loading each icon and wiring a click of type 2. Tasks with a nonzero
 * time show a countdown text and stay disabled until the countdown keyed by their task id ends.
 * The constructor registers a refresh callback that updates the list in place. A record whose code
 * is not 200 is removed at its stored position. A record of task type 1 or 2 replaces the entry at
 * that position and is redrawn.
 */
package com.yd.activity.adapter.task;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.task.holder.IconItemViewHolder;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.util.image.ImageLoadManager;

import java.util.List;

public class IconAdapter extends TaskBaseAdapter<IconItemViewHolder> {
    /**
     * Null until setData runs, and getMyItemCount treats null as zero.
     */
    private List<TaskPoJo> taskPoJos;

    public IconAdapter() {
        setOnItemDataListener(new OnItemDataRefresh() {
            @Override
            public void notifyItemChanged(TaskPoJo taskPoJo) {
                int type = taskPoJo.taskType;
                // The record's own stored position is the list index used for both removal and
                // replacement.
                int p = taskPoJo.position;
                if (taskPoJo.code != 200) {
                    removeItem(p);
                } else {
                    if (type == 1 || type == 2) {
                        taskPoJos.set(p, taskPoJo);
                        IconAdapter.this.notifyItemChanged(p);
                    }
                }
            }
        });
    }

    private void removeItem(final int p) {
        if (taskPoJos == null) {
            return;
        }

        // Positions beyond the list are ignored; the removal is queued on the calling thread's
        // looper rather than run at once.
        if (taskPoJos.size() > p) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    taskPoJos.remove(p);
                    // With 5 items and p = 1, the list shrinks to 4 and items 1 to 3 are refreshed
                    // so their positions match before the removal is announced.
                    notifyItemRangeChanged(p, taskPoJos.size() - p);
                    notifyItemRemoved(p);
                }
            });
        }
    }

    @Override
    public int getMyItemCount() {
        if (taskPoJos != null) return taskPoJos.size();
        return 0;
    }

    public void setData(List<TaskPoJo> taskPoJos) {
        this.taskPoJos = taskPoJos;
        notifyDataSetChanged();
    }

    @Override
    public void onMyBindViewHolder(@NonNull final IconItemViewHolder holder, int pos) {
        final TaskPoJo taskPoJo = taskPoJos.get(pos);

        String iconUrl = taskPoJo.iconUrl;
        String videoMedia = taskPoJo.mediaId;
        final String location = taskPoJo.taskId + "_icon";
        long time = taskPoJo.time;

        // An empty media id falls back to the ad data's video media.
        if (TextUtils.isEmpty(videoMedia)) {
            if (taskPoJo.adPoJo != null) {
                videoMedia = taskPoJo.adPoJo.videoMedia;
            }
        }

        AdPoJo adPoJo = taskPoJo.adPoJo;
        if (adPoJo == null) adPoJo = new AdPoJo();
        // Existing ad data is updated in place with the chosen media id.
        adPoJo.videoMedia = videoMedia;

        ImageLoadManager.getInstance().loadImage(iconUrl, holder.imageView);
        holder.itemView.setOnClickListener(onClickListener(2, taskPoJo));

        // Only exactly 0 takes this path; any other value, negative included, starts a countdown.
        if (time == 0) {
            holder.timeTextView.setVisibility(View.GONE);
            holder.itemView.setEnabled(true);
            return;
        }

        holder.timeTextView.setVisibility(View.VISIBLE);
        sendMessage(time, location);
        // For task 7 the location is "7_icon"; ticks for other locations are ignored, and each
        // tick disables the item and shows the remaining-time text.
        timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
            @Override
            public void end(String loc) {
                if (!loc.equals(location)) return;
                taskPoJo.time = 0;
                holder.timeTextView.setVisibility(View.GONE);
                holder.itemView.setEnabled(true);
            }

            @Override
            public void next(String loc, String s, long time) {
                if (!loc.equals(location)) return;
                taskPoJo.time = time;
                holder.timeTextView.setText(s);
                holder.itemView.setEnabled(false);
            }
        });
    }

    @NonNull
    @Override
    public IconItemViewHolder onMyCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new IconItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_icon_item, viewGroup, false));
    }
}
