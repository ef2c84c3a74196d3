/*
 * Feeds a list of strings to a list view, one padded TextView a row.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of plain text lines (the device names of BlueToothActivity).
 */
public class MyAdapter extends BaseAdapter {

    private final Context context;
    private List<String> list;

    public MyAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows the given list.
     */
    public void addList(List<String> list) {
        // Keeps this list object itself in place of the old one, then asks the view to redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view draws no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; padding is 24 pixels a side.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setPadding(24, 24, 24, 24);
        textView.setText(list.get(position));
        return textView;
    }
}
