/*
 * Shows a ranking list in which the first three rows show an image from the item's icon and later
 * rows show their 1-based rank number, with a background on every even row. Data is replaced with
 * setData or appended with addRankPoJos; both ignore null and refresh.
 */
package com.yd.activity.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.TopNViewHolder;
import com.yd.base.pojo.other.TopNRankPoJo;
import com.yd.base.util.image.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

public class TopNAdapter extends RecyclerView.Adapter<TopNViewHolder> {

    /**
     * Null until the first setData or addRankPoJos, and getItemCount returns 0 until then.
     */
    private List<TopNRankPoJo> rankPoJos;

    public TopNAdapter() {

    }

    public void addRankPoJos(List<TopNRankPoJo> info) {

        if (info == null) {
            return;
        }
        // Created on first use, so an append works even if setData was never called.
        if (rankPoJos == null) {
            rankPoJos = new ArrayList<>();
        }

        rankPoJos.addAll(info);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (rankPoJos != null) {
            return rankPoJos.size();
        }
        return 0;
    }

    public void setData(List<TopNRankPoJo> rankPoJos) {
        if (rankPoJos == null) {
            return;
        }
        this.rankPoJos = rankPoJos;

        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TopNViewHolder topNViewHolder, int i) {

        TopNRankPoJo topNRankPoJo = rankPoJos.get(i);

        String icon = topNRankPoJo.icon;
        String userId = topNRankPoJo.userId + "";
        String reward = topNRankPoJo.reward + "";

        // Even positions 0, 2, 4 get the striped background; odd ones clear it explicitly because
        // a reused view may still have it.
        if (i % 2 == 0) {
            topNViewHolder.itemView.setBackgroundResource(R.drawable.item_rank_bg);
        } else {
            topNViewHolder.itemView.setBackground(null);
        }

        // Positions 0 to 2 show the icon and hide the number; later rows show position plus one,
        // so position 3 shows "4".
        if (i < 3) {
            topNViewHolder.userTextView.setVisibility(View.GONE);
            ((RelativeLayout) topNViewHolder.rankImageView.getParent()).setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadImage(icon, topNViewHolder.rankImageView);
        } else {
            topNViewHolder.userTextView.setVisibility(View.VISIBLE);
            ((RelativeLayout) topNViewHolder.rankImageView.getParent()).setVisibility(View.GONE);
            topNViewHolder.userTextView.setText((i + 1) + "");
        }

        // The time view is filled with the userId text.
        topNViewHolder.timeTextView.setText(userId);
        topNViewHolder.rewardTextView.setText(reward);
    }

    @NonNull
    @Override
    public TopNViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_top_n_rank, viewGroup, false);

        return new TopNViewHolder(view);
    }
}
