/*
 * Lists coupons with their price (suffixed with yuan), expiry time and name. addItem replaces the
 * whole list with the caller's instance rather than appending, and it does not refresh the view.
 */
package com.yd.activity.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.DiscountInfoHolder;
import com.yd.base.pojo.other.DiscountPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣券提示
 */

public class DiscountInfoAdapter extends RecyclerView.Adapter<DiscountInfoHolder> {

    private List<DiscountPoJo> discountPoJos = new ArrayList<>();

    public void addItem(List<DiscountPoJo> list){
        // Passing null makes getItemCount return zero.
        discountPoJos = list;
    }

    @Override
    public int getItemCount() {
        return (discountPoJos != null) ? discountPoJos.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountInfoHolder discountInfoHolder, int i) {
        if (discountPoJos == null){
            return;
        }
        DiscountPoJo discountPoJo = discountPoJos.get(i);
        // A null entry binds nothing, leaving the row's views as they were.
        if (discountPoJo == null){
            return;
        }
        // Example: a price of 5 is shown as "5 元".
        String price = discountPoJo.price + " 元";
        String date = discountPoJo.expireTime;
        String title = discountPoJo.name;
        discountInfoHolder.priceTextView.setText(price);
        discountInfoHolder.expireTimeTextView.setText(date);
        discountInfoHolder.nameTextView.setText(title);
    }

    @NonNull
    @Override
    public DiscountInfoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        @SuppressLint("InflateParams")
        View view = View.inflate(viewGroup.getContext(), R.layout.hd_item_discount, null);
        return new DiscountInfoHolder(view);
    }
}
