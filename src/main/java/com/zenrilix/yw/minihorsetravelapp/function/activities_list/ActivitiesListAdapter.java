/*
 * RecyclerView adapter that appends server activity entries and binds each to a row showing a
 * Glide-loaded picture, a title and a start date. The constructor keeps the hosting activity both
 * as the Glide context and, cast to ActivitiesListView, as the receiver of row taps.
 * onCreateViewHolder inflates a row and has xUtils fill the holder's annotated fields.
 * onBindViewHolder always shows the normal row and hides the ad containers.
 */
package com.zenrilix.yw.minihorsetravelapp.function.activities_list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.ActivitiesListBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActivitiesListAdapter extends RecyclerView.Adapter<ActivitiesListAdapter.ActivitiesViewHolder> {
    private List<ActivitiesListBean.DataBean> beans = new ArrayList<>();

    /**
     * Appends rather than replaces, so calling this twice with the same list shows each entry
     * twice; notifyDataSetChanged redraws every row.
     */
    public void addList(List<ActivitiesListBean.DataBean> beanList) {
        beans.addAll(beanList);
        Utils.LogUtils("addList " + beans.size());
        notifyDataSetChanged();
    }

    public void destroyAdView() {
        if (beans == null || beans.size() <= 0) return;
        for (int i = 0; i < beans.size(); i++) {
        }
    }

    private ImageView img_item_activities_list_temp;
    private String url;

    private Context mContext;

    private ActivitiesListActivityConstract.ActivitiesListView activitiesListView;

    /**
     * The cast throws ClassCastException unless the activity implements ActivitiesListView.
     */
    public ActivitiesListAdapter(Activity activitiesListActivity) {
        this.mContext = activitiesListActivity;
        activitiesListView = (ActivitiesListActivityConstract.ActivitiesListView) activitiesListActivity;
    }

    @Override
    public ActivitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and the parent, without attaching; RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_activities_list, parent, false);
        ActivitiesViewHolder viewHolder = new ActivitiesViewHolder(view);
        // Fills the holder's @ViewInject fields from this row view; binding would hit null views
        // without it.
        x.view().inject(viewHolder, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ActivitiesViewHolder holder, int position) {
        holder.setNormalActivityData(position);
    }

    @Override
    public int getItemCount() {
        // The count follows the appended list, so it stays zero until addList runs.
        return beans == null ? 0 : beans.size();
    }

    public void removeADView() {
    }

    public class ActivitiesViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.img_item_activities_list)
        private ImageView img_item_activities_list;
        @ViewInject(R.id.tv_item_activities_list_title)
        private TextView tv_item_activities_list_title;
        @ViewInject(R.id.tv_item_activities_list_date)
        private TextView tv_item_activities_list_date;
        @ViewInject(R.id.ll_item_act_list_parent)
        private LinearLayout ll_item_act_list_parent;
        @ViewInject(R.id.fl_activity_list_ad_container_parent)
        private FrameLayout fl_activity_list_ad_container_parent;
        @ViewInject(R.id.fl_activity_list_ad_container)
        private FrameLayout fl_activity_list_ad_container;
        /**
         * Not annotated, so it is looked up by hand in the constructor instead of by the injection
         * step.
         */
        private LinearLayout ll_item_activities_list_parent;
        public ActivitiesViewHolder(View itemView) {
            super(itemView);
            ll_item_activities_list_parent = (LinearLayout) itemView.findViewById(R.id.ll_item_activities_list_parent);
        }

        /**
         * Switches the row to ad mode: the content layout is gone and both ad frames are visible,
         * the inverse of setNormalActivityData.
         */
        public void setAdData(int position) {
            Utils.LogUtils("current position " + position);
            ll_item_act_list_parent.setVisibility(View.GONE);
            fl_activity_list_ad_container_parent.setVisibility(View.VISIBLE);
            fl_activity_list_ad_container.setVisibility(View.VISIBLE);
        }

        public void setNormalActivityData(int position) {
            ActivitiesListBean.DataBean dataBean = beans.get(position);
            ll_item_act_list_parent.setVisibility(View.VISIBLE);
            fl_activity_list_ad_container_parent.setVisibility(View.GONE);
            fl_activity_list_ad_container.setVisibility(View.GONE);
            // Shows the activity_default image while the picture loads.
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(dataBean.getActivityPictureUrl());
            requestBuilder.apply(new RequestOptions().placeholder(R.mipmap.activity_default));
            requestBuilder.into(img_item_activities_list);
            tv_item_activities_list_title.setText(dataBean.getTitle());
            // Keeps the text before the first 'T': a value shaped like dayTtime becomes day, and a
            // value without 'T' is shown whole.
            String date = dataBean.getStartTime().split("T")[0];
            tv_item_activities_list_date.setText(date);
            // A new listener replaces the old one on each bind. The position captured here is the
            // bound one, and a tap reports that entry's owner and URL.
            ll_item_activities_list_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activitiesListView != null) {
                        Utils.LogUtils("sendPos " + position);
                        activitiesListView.sendPos(position, beans.get(position).getBroadcastOwner(), beans.get(position).getActivityUrl());
                    }
                }
            });
        }
    }
}
