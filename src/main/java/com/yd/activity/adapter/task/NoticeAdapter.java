/*
 * Supplies notice rows to a list widget, each showing a message and a reward string made of "+",
 * the reward and the currency from HDDataStorage. getView reuses convertView with its tagged
 * ViewHolder, so view lookups happen once per inflated row.
 */
package com.yd.activity.adapter.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.other.NoticePoJo;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before setData; setData then swaps in the caller's list,
     * which is read directly rather than copied.
     */
    private List<NoticePoJo> titleAds;

    public NoticeAdapter() {
        titleAds = new ArrayList<>();
    }

    public void setData(List<NoticePoJo> titleAds){
        this.titleAds = titleAds;
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(parent.getContext(), R.layout.item_task_notice, null);
            holder.messageTextView = (TextView) view.findViewById(R.id.message_tv);
            holder.goldTextView = (TextView) view.findViewById(R.id.gold_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        NoticePoJo titleAd = titleAds.get(position);
        String message = titleAd.message;
        // For example, a reward of 50 gives "+50" followed by the currency string.
        String gold = "+" + titleAd.reward + HDDataStorage.getInstance().getCurrency();
        holder.messageTextView.setText(message);
        holder.goldTextView.setText(gold);
        return view;
    }

    public class ViewHolder {
        public TextView messageTextView;
        public TextView goldTextView;
    }
}
