/*
 * Shows candidate characters as tappable keys. A tap tells the OnKey listener whether the tapped
 * text equals the answer stored by setSuccessData, and passes the text too. setSuccessData must be
 * called before any tap, because the click handler calls equals on the stored answer.
 */
package com.yd.activity.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.IdiomPanelHolder;

import java.util.ArrayList;
import java.util.List;

public class IdiomPanelAdapter extends RecyclerView.Adapter<IdiomPanelHolder> {

    private List<String> strings = new ArrayList<>();

    private OnKey onKey;

    private String key;

    public IdiomPanelAdapter() {

    }

    /**
     * The parameter shadows the field: key is the tapped text, and IdiomPanelAdapter.this.key is
     * the answer.
     */
    private View.OnClickListener onClickListener(final String key) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onKey != null) {
                    onKey.isSuccess(IdiomPanelAdapter.this.key.equals(key), key);
                }
            }
        };

        return onClickListener;
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setData(List<String> strings) {
        this.strings = strings;
        notifyDataSetChanged();
    }

    public void setKeyListener(OnKey onKey) {
        this.onKey = onKey;
    }

    public void setSuccessData(String key) {
        // No refresh is needed, because click handlers read this field at tap time, so a new
        // answer applies to existing rows at once.
        this.key = key;
    }

    @Override
    public void onBindViewHolder(@NonNull IdiomPanelHolder idiomPanelHolder, int i) {
        final String key = strings.get(i);
        idiomPanelHolder.controlTextView.setText(key);
        idiomPanelHolder.itemView.setOnClickListener(onClickListener(key));
    }

    @NonNull
    @Override
    public IdiomPanelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hd_item_idiom_panel, viewGroup, false);
        return new IdiomPanelHolder(view);
    }

    /**
     * Tap callback; ok is true only when the tapped text matches the answer exactly.
     */
    public interface OnKey {

        void isSuccess(boolean ok, String key);
    }

}
