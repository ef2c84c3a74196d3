/*
 * Shows tasks with name, description, button text and a reward prefixed with "+". Taps on the row
 * or on its button go to the base class's onClickListener with the code 6. setData only stores the
 * list, so the caller must refresh the adapter itself.
 */
package com.yd.activity.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.ExitViewHolder;
import com.yd.activity.adapter.task.TaskBaseAdapter;
import com.yd.base.pojo.other.TaskPoJo;

import java.util.List;

public class ExitAdapter extends TaskBaseAdapter<ExitViewHolder> {

    private List<TaskPoJo> taskPoJos;

    public ExitAdapter() {
        super();
    }

    @Override
    public int getMyItemCount() {
        // Before setData, or after setData(null), the list is null and the adapter reports no
        // rows.
        if (taskPoJos != null) {
            return taskPoJos.size();
        }

        return 0;
    }

    public void setData(List<TaskPoJo> taskPoJos) {
        this.taskPoJos = taskPoJos;
    }

    @Override
    public void onMyBindViewHolder(@NonNull ExitViewHolder holder, int position) {
        TaskPoJo taskPoJo = taskPoJos.get(position);
        String name = taskPoJo.name;
        String desc = taskPoJo.description;
        String step = taskPoJo.buttonValue;
        String gold = taskPoJo.reward;
        // A null or empty reward becomes "", so the label reads just "+" rather than "+null".
        if (TextUtils.isEmpty(gold)) {
            gold = "";
        }
        gold = "+"+gold;

        holder.nameTextView.setText(name);
        holder.descTextView.setText(desc);
        holder.submitButton.setText(step);
        holder.goldTextView.setText(gold);

        // The row and its button both get listeners built from the same arguments, so either tap
        // acts the same way.
        holder.itemView.setOnClickListener(onClickListener(6,taskPoJo));
        holder.submitButton.setOnClickListener(onClickListener(6,taskPoJo));
    }

    @Override
    public ExitViewHolder onMyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hd_dialog_exit_item, parent, false);
        ExitViewHolder exitViewHolder = new ExitViewHolder(view);
        return exitViewHolder;
    }

}
