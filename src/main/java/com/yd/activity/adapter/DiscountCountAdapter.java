/*
 * Lists used discount coupons, showing each one's use time, name and description in the
 * earning-detail row layout. addItem appends a batch without refreshing the view, so the caller
 * must notify the adapter afterwards.
 */
package com.yd.activity.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.EarningDetailHolder;
import com.yd.base.pojo.other.DiscountPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣券计数
 */

public class DiscountCountAdapter extends RecyclerView.Adapter<EarningDetailHolder> {

    private List<DiscountPoJo> discountPoJos = new ArrayList<>();

    public void addItem(List<DiscountPoJo> list){
        // Keeps duplicates, and a null list throws NullPointerException.
        discountPoJos.addAll(list);
    }

    @Override
    public int getItemCount() {
        return (discountPoJos != null) ? discountPoJos.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull EarningDetailHolder earningDetailHolder, int i) {
        if (discountPoJos == null){
            return;
        }
        DiscountPoJo discountPoJo = discountPoJos.get(i);
        String date = discountPoJo.useTime;
        // The holder's view names do not match the content: the coupon name goes into the gold
        // view and its description into the title view.
        String gold = discountPoJo.name;
        String title = discountPoJo.desc;
        earningDetailHolder.dateTextView.setText(date);
        earningDetailHolder.goldTextView.setText(gold);
        earningDetailHolder.titleTextView.setText(title);
    }

    @NonNull
    @Override
    public EarningDetailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A null parent means the item root's layout params are not applied, which is what the
        // lint suppression covers.
        @SuppressLint("InflateParams")
        View view = View.inflate(viewGroup.getContext(), R.layout.hd_item_earning_detail, null);
        return new EarningDetailHolder(view);
    }
}
