/*
 * Shows the cells of an idiom puzzle. Null entries become invisible gaps that keep their space,
 * and cells marked isSuccess stay blank until success() reveals them. setData clears the revealed
 * state, so each new puzzle starts with its answer cells hidden.
 */
package com.yd.activity.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.IdiomDemoHolder;
import com.yd.base.pojo.idiom.IdiomDemoPoJo;

import java.util.ArrayList;
import java.util.List;

public class IdiomDemoAdapter extends RecyclerView.Adapter<IdiomDemoHolder> {

    private List<IdiomDemoPoJo> idiomDemoPoJos = new ArrayList<>();

    private boolean success;

    public IdiomDemoAdapter() {

    }

    @Override
    public int getItemCount() {
        return idiomDemoPoJos.size();
    }

    public void setData(List<IdiomDemoPoJo> idiomDemoPoJos) {
        // The reset happens even for a null list, in which case the old list stays and no refresh
        // is made.
        success = false;
        if (idiomDemoPoJos == null) {
            return;
        }
        this.idiomDemoPoJos = idiomDemoPoJos;

        notifyDataSetChanged();
    }

    public void success() {
        success = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull IdiomDemoHolder idiomDemoHolder, int i) {
        IdiomDemoPoJo idiomDemoPoJo = idiomDemoPoJos.get(i);

        // INVISIBLE rather than GONE keeps the grid's shape, so a null cell holds its place.
        if (idiomDemoPoJo == null) {
            idiomDemoHolder.itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            idiomDemoHolder.itemView.setVisibility(View.VISIBLE);
        }

        String key = idiomDemoPoJo.key;
        // Answer cells show an empty string until success is true: a cell with isSuccess and key
        // "a" shows "" before success() and "a" after it.
        if (idiomDemoPoJo.isSuccess && !success) {
            key = "";
        }
        idiomDemoHolder.panelTextView.setText(key);
    }

    @NonNull
    @Override
    public IdiomDemoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hd_item_idiom_demo, viewGroup, false);
        return new IdiomDemoHolder(view);
    }

}
