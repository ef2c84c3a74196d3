/*
 * Shows withdrawal history rows with the amount, status, reason and time of each entry. The list
 * can be replaced with setData or extended with addData and addAllData, and each of these triggers
 * a full refresh. Amounts arrive as strings and are formatted to two decimals with a yuan suffix
 * when bound.
 */
package com.yd.activity.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.DealHistoryViewHolder;
import com.yd.base.pojo.deal.DealHistoryItemPoJo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DealHistoryAdapter extends RecyclerView.Adapter<DealHistoryViewHolder> {

    private List<DealHistoryItemPoJo> historyItemPoJos = new ArrayList<>();

    public void addAllData(List<DealHistoryItemPoJo> historyItemPoJos){
        // If either list is null nothing is added, but the view is still refreshed.
        if (this.historyItemPoJos != null && historyItemPoJos != null){
            this.historyItemPoJos.addAll(historyItemPoJos);
        }
        notifyDataSetChanged();
    }

    public void addData(DealHistoryItemPoJo historyItemPoJo){
        if (this.historyItemPoJos != null && historyItemPoJo != null){
            this.historyItemPoJos.add(historyItemPoJo);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (historyItemPoJos != null) ? historyItemPoJos.size() : 0;
    }

    public void setData(List<DealHistoryItemPoJo> historyItemPoJos){
        // Keeps the caller's list instance itself. Passing null makes the adapter report zero
        // items.
        this.historyItemPoJos = historyItemPoJos;
        notifyDataSetChanged();
    }
    
    @Override
    public void onBindViewHolder(@NonNull DealHistoryViewHolder dealHistoryViewHolder, int position) {
        if (historyItemPoJos == null){
            return;
        }
        DealHistoryItemPoJo historyItemPoJo = historyItemPoJos.get(position);
        String num = historyItemPoJo.num;
        // Rounds half up to two places. Example: "3.456" becomes "3.46 元" and "2" becomes "2.00
        // 元". A non-numeric string throws NumberFormatException, and null throws
        // NullPointerException.
        num = new BigDecimal(num)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + " 元";
        String desc = historyItemPoJo.reason;
        String state = historyItemPoJo.sts;
        String time = historyItemPoJo.time;
        dealHistoryViewHolder.drawMoneyStateTextView.setText(state);
        dealHistoryViewHolder.descTextView.setText(desc);
        dealHistoryViewHolder.moneyTextView.setText(num);
        dealHistoryViewHolder.timeTextView.setText(time);
    }

    @NonNull
    @Override
    public DealHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent with attachToRoot false, so the item root gets proper
        // RecyclerView layout params without being added twice.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hd_item_deal_history, viewGroup, false);
        return new DealHistoryViewHolder(view);
    }
}
