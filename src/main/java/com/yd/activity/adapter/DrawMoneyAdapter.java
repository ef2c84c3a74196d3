/*
 * Outer list of withdrawal groups. Each row shows a group title and a nested adapter, held by the
 * view holder, that lists that group's options. Every nested adapter is given this adapter's
 * DealResultPoJo and a callback that refreshes this outer adapter, so a nested adapter can redraw
 * every group.
 */
package com.yd.activity.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.DrawMoneyViewHolder;
import com.yd.base.pojo.deal.DealDrawMoneyInfoPoJo;
import com.yd.base.pojo.deal.DealDrawMoneyPoJo;

import java.util.ArrayList;
import java.util.List;

public class DrawMoneyAdapter extends DealBaseAdapter<DrawMoneyViewHolder> {

    private List<DealDrawMoneyPoJo> dealDrawMoneyPoJos = new ArrayList<>();

    @Override
    public int getMyItemCount() {
        // Throws NullPointerException if setData was given null.
        return dealDrawMoneyPoJos.size();
    }

    public void setData(List<DealDrawMoneyPoJo> dealDrawMoneyPoJos){
        // Swaps in the caller's list without notifying the RecyclerView.
        this.dealDrawMoneyPoJos = dealDrawMoneyPoJos;
    }

    @Override
    public void onMyBindViewHolder(@NonNull DrawMoneyViewHolder drawMoneyViewHolder, int i) {
        DealDrawMoneyPoJo dealDrawMoneyPoJo = dealDrawMoneyPoJos.get(i);
        List<DealDrawMoneyInfoPoJo> drawMoneyInfoPoJos = dealDrawMoneyPoJo.drawMoneyInfoPoJos;
        String title = dealDrawMoneyPoJo.name;
        drawMoneyViewHolder.titleTextView.setText(title);
        // On each bind the holder's nested adapter is given this group's options, so a recycled
        // holder shows the new group.
        drawMoneyViewHolder.drawMoneyInfoAdapter.setData(drawMoneyInfoPoJos);
    }

    @NonNull
    @Override
    public DrawMoneyViewHolder onMyCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hd_activity_deal_draw_money_item, viewGroup, false);
        DrawMoneyViewHolder drawMoneyViewHolder = new DrawMoneyViewHolder(view);
        // The result object is read when the holder is created, so setDealResultData must be
        // called on this adapter before any rows are created for the nested adapters to share it.
        drawMoneyViewHolder.drawMoneyInfoAdapter.setDealResultData(getDealResultPoJo());
        drawMoneyViewHolder.drawMoneyInfoAdapter.setNoticeUpdateDataListener(new OnNoticeUpdateData() {
            @Override
            public void notifyDataSetChanged() {
                DrawMoneyAdapter.this.notifyDataSetChanged();
            }
        });
        return drawMoneyViewHolder;
    }
}
