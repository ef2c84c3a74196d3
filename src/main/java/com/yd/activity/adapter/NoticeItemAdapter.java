/*
 * Supplies notice strings to a list view, reusing rows through a ViewHolder kept in each row's
 * tag. setData replaces the list and refreshes.
 */
package com.yd.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.activity.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeItemAdapter extends BaseAdapter {

    private List<String> titleAds = new ArrayList<>();

    public NoticeItemAdapter() {

    }

    @Override
    public int getCount() {
        return titleAds.size();
    }

    @Override
    public Object getItem(int position) {
        return titleAds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not stay fixed when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no reused view is given; otherwise its tag holds the holder
        // built earlier, which saves a findViewById on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.hd_notice_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String card = titleAds.get(position);
        viewHolder.textView.setText(card);

        return convertView;
    }

    public void setData(List<String> titleAds) {
        this.titleAds = titleAds;

        notifyDataSetChanged();
    }

    public class ViewHolder {

        public TextView textView;
    }

}
