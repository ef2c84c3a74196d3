package com.yd.em.widget.easy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of a MyEasyRecyclerArrayAdapter: inflates its layout into the parent and binds one item in
 * setData.
 */
public class MyEasyBaseViewHolder<T> extends RecyclerView.ViewHolder {

    public MyEasyBaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public MyEasyBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    public void setData(T data) {
    }
}
