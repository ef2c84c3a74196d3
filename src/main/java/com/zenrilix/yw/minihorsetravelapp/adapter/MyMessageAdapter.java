/*
 * Shows pushed messages in a RecyclerView with a single row type. Each row gets the date part of
 * pushTime, the title and the content of one DataBean. addBeans appends to the held list and
 * setBeans swaps it for another, and each is followed by a full refresh. getItemCount reads the
 * list's size directly.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.bean.MyMessageBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yd.em.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller. addBeans writes into this same list, so it must be modifiable, and
     * getItemCount needs it to be non-null.
     */
    private List<MyMessageBean.DataBean> beans;
    private View contentView;

    private final LayoutInflater inflater;
    private static final int TYPE_ITEM = 0;  //普通Item View

    public MyMessageAdapter(Context context, List<MyMessageBean.DataBean> listBeans) {
        this.context = context;
        this.beans = listBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public void addBeans(List<MyMessageBean.DataBean> beans) {
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof MyHolderView) {
                if (beans == null || beans.isEmpty()) {
                    return;
                }

                MyHolderView myHolderView = (MyHolderView) holder;
                MyMessageBean.DataBean dataBean = beans.get(position);
                // Keeps the text before the first "T", so a value shaped like <date>T<time> shows
                // only the date part. A null pushTime gives an empty string, and a value without
                // "T" is shown whole.
                String[] timeArray = dataBean.getPushTime() == null ? new String[]{""} : dataBean.getPushTime().split("T");

                myHolderView.tv_mynews_time.setText(timeArray[0]);
                myHolderView.tv_mynews_title.setText(dataBean.getTitle());
                myHolderView.tv_mynews_content.setText(dataBean.getContent());
            }
        } catch (Exception e) {
            // Binding failures are logged, and the row stays as it was.
            Utils.LogUtils("JourneyDetailsAdapter onBindViewHolder:" + e.toString());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            try {
                // Inflated with a null parent, so layout parameters on the root of item_our_news
                // are not applied. The fields are then filled by xUtils injection, and null is
                // returned if either step throws.
                View itemView = inflater.inflate(R.layout.item_our_news, null);
                MyHolderView holder = new MyHolderView(itemView);
                x.view().inject(holder, itemView);
                return holder;
            } catch (Exception e) {
                Utils.LogUtils("MyMessageAdapter onCreateViewHolder:" + e.toString());
                return null;
            }
        } else {
            return null;
        }
    }


    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class MyHolderView extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_mynews_time)
        private TextView tv_mynews_time;
        @ViewInject(R.id.tv_mynews_title)
        private TextView tv_mynews_title;
        @ViewInject(R.id.tv_mynews_content)
        private TextView tv_mynews_content;

        public MyHolderView(View itemView) {
            super(itemView);

        }

    }

    public void setBeans(List<MyMessageBean.DataBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }
}
