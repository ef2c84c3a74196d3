/*
 * Feeds a RecyclerView of journey records, one row per DataBean, with an optional load-more footer
 * row at the end. The footer exists only while mLoadMoreStatus is PULLUP_LOAD_MORE or
 * LOADING_MORE. In those states getItemCount adds one and getItemViewType marks the last position
 * as TYPE_FOOT. Callers append pages with AddFooterItem, swap the list with sendList and move the
 * footer state with changeMoreStatus, and each of these refreshes the whole list. Clicking a row
 * hands its position and the list to the MyCallBack set through setCallBack.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.bean.JourneyDetailsBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yd.em.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JourneyDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference: AddFooterItem adds into the caller's own list, while sendList replaces
     * the reference.
     */
    private List<JourneyDetailsBean.DataBean> beans;

    private final LayoutInflater inflater;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOT = 1;  //底部FootView
    //上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;
    //正在加载中
    public static final int LOADING_MORE = 1;
    //没有加载更多 隐藏
    public static final int NO_LOAD_MORE = 2;


    //上拉加载更多状态-默认为没有加载更多
    private volatile int mLoadMoreStatus = NO_LOAD_MORE;


    public JourneyDetailsAdapter(Context context, List<JourneyDetailsBean.DataBean> listBeans) {
        this.context = context;
        this.beans = listBeans;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds into whichever list was given at construction or to sendList, so the caller's list
     * grows too, then redraws every row.
     */
    public void AddFooterItem(List<JourneyDetailsBean.DataBean> items) {
        beans.addAll(items);
        Utils.LogUtils(" size :" + beans.size());
        notifyDataSetChanged();
    }

    /**
     * 更改加载更多状态
     *
     * @param status
     */
    public void changeMoreStatus(int status) {
        // A status change can add or remove the footer row, so the whole data set is refreshed
        // rather than one item.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if (mLoadMoreStatus == NO_LOAD_MORE) {
            return TYPE_ITEM;
        }
        // With 5 beans and status LOADING_MORE, getItemCount is 6 and position 5 is the footer.
        // With NO_LOAD_MORE every position is a plain item.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOT;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof MyHolder) {
                // Returns early on a null or empty list, leaving the row as it was.
                if (beans == null || beans.isEmpty()) {
                    return;
                }

                MyHolder myHolder = (MyHolder) holder;
                JourneyDetailsBean.DataBean dataBean = beans.get(position);

                myHolder.tv_journey_details_time.setText(dataBean.getQTime());
                // Concatenating with "" passes text to setText, so numeric values are shown as
                // characters rather than taken as resource ids.
                myHolder.tv_journey_details_car_no.setText("" + dataBean.getBicycleNo());
                myHolder.tv_journey_details_bill_no.setText("" + dataBean.getOrderNo());
                myHolder.tv_journey_details_route.setText("" + dataBean.getQKM());
                myHolder.tv_journey_details_route_time.setText("" + dataBean.getQTotalTime());
                myHolder.tv_journey_details_cost.setText(dataBean.getPay());

                // isEnd picks the status text and colour. A value of 1 shows JOURNEY_DETAILS_PAIED
                // in black, while 2 shows JOURNEY_DETAILS_DOIMG and 0 shows JOURNEY_DETAILS_UNPAY,
                // both in the theme colour. Any other value leaves the status view unchanged.
                if (dataBean.getIsEnd() == 1) {
                    myHolder.tv_journey_details_status.setText(Constant.JOURNEY_DETAILS_PAIED);
                    myHolder.tv_journey_details_status.setTextColor(context.getResources().getColor(R.color.black));
                } else if (dataBean.getIsEnd() == 2) {
                    myHolder.tv_journey_details_status.setText(Constant.JOURNEY_DETAILS_DOIMG);
                    myHolder.tv_journey_details_status.setTextColor(context.getResources().getColor(R.color.colorMainTheme));
                } else if (dataBean.getIsEnd() == 0) {
                    myHolder.tv_journey_details_status.setText(Constant.JOURNEY_DETAILS_UNPAY);
                    myHolder.tv_journey_details_status.setTextColor(context.getResources().getColor(R.color.colorMainTheme));
                }

            } else if (holder instanceof FooterHolder) {
                FooterHolder footerHolder = (FooterHolder) holder;
                // Both visible states make the footer box visible and change only its text.
                // NO_LOAD_MORE hides both the box and the footer's root view.
                switch (mLoadMoreStatus) {
                    case PULLUP_LOAD_MORE:
                        if (footerHolder.rl_load_more.getVisibility() == View.GONE) {
                            footerHolder.rl_load_more.setVisibility(View.VISIBLE);
                        }
                        footerHolder.tv_load_more.setText("上拉加载更多...");
                        break;
                    case LOADING_MORE:
                        if (footerHolder.rl_load_more.getVisibility() == View.GONE) {
                            footerHolder.rl_load_more.setVisibility(View.VISIBLE);
                        }
                        footerHolder.tv_load_more.setText("正加载更多...");
                        break;
                    case NO_LOAD_MORE:
                        footerHolder.rl_load_more.setVisibility(View.GONE);
                        footerHolder.footView.setVisibility(View.GONE);
                        break;

                }
            }
        } catch (Exception e) {
            // Any exception while binding is logged and swallowed, so a bad bean can leave its row
            // only partly filled.
            Utils.LogUtils("JourneyDetailsAdapter onBindViewHolder:" + e.toString());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // xUtils fills each holder's @ViewInject fields after the holder is built, so the
        // constructors cannot use those fields. Returns null when inflation throws or the view
        // type is neither TYPE_ITEM nor TYPE_FOOT.
        try {
            if (viewType == TYPE_ITEM) {
                View itemView = inflater.inflate(R.layout.item_journey_details, parent, false);
                MyHolder holder = new MyHolder(itemView);
                x.view().inject(holder, itemView);
                return holder;
            } else if (viewType == TYPE_FOOT) {
                View itemView = inflater.inflate(R.layout.item_load_more, parent, false);
                FooterHolder holder = new FooterHolder(itemView);
                x.view().inject(holder, itemView);
                return holder;
            }
        } catch (Exception e) {
            Utils.LogUtils("JourneyDetailsAdapter onCreateViewHolder:" + e.toString());
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mLoadMoreStatus == NO_LOAD_MORE ? beans.size() : beans.size() + 1;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_journey_details_time)
        private TextView tv_journey_details_time;
        @ViewInject(R.id.tv_journey_details_car_no)
        private TextView tv_journey_details_car_no;
        @ViewInject(R.id.tv_journey_details_bill_no)
        private TextView tv_journey_details_bill_no;
        @ViewInject(R.id.tv_journey_details_route)
        private TextView tv_journey_details_route;
        @ViewInject(R.id.tv_journey_details_route_time)
        private TextView tv_journey_details_route_time;
        @ViewInject(R.id.tv_journey_details_status)
        private TextView tv_journey_details_status;
        @ViewInject(R.id.tv_journey_details_cost)
        private TextView tv_journey_details_cost;
        private LinearLayout ll_journey_details_one_line;

        public MyHolder(final View itemView) {
            super(itemView);
            try {
                ll_journey_details_one_line = (LinearLayout) itemView.findViewById(R.id.ll_journey_details_one_line);
                // Rows whose isEnd is 2 ignore clicks. Other rows send their layout position and
                // the whole list to cb, and nothing is sent before setCallBack has been called.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cb != null && beans.get(getLayoutPosition()).getIsEnd() != 2) {
                            cb.sendPos(getLayoutPosition(), beans);
                        }
                    }
                });
            } catch (Exception e) {
                Utils.LogUtils("MyHolder" + e.toString());
            }

        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.rl_load_more)
        private RelativeLayout rl_load_more;

        @ViewInject(R.id.tv_load_more)
        private TextView tv_load_more;
        /**
         * Keeps the footer's root view so that NO_LOAD_MORE can hide the whole row, not only
         * rl_load_more.
         */
        private View footView;

        public FooterHolder(View itemView) {
            super(itemView);
            this.footView = itemView;

        }
    }

    /**
     * Replaces the list reference instead of adding to it, so later AddFooterItem calls add into
     * this new list.
     */
    public void sendList(List<JourneyDetailsBean.DataBean> list) {
        this.beans = list;
        notifyDataSetChanged();
    }

    /**
     * Called from a row click with the clicked layout position and the adapter's current list.
     */
    public interface MyCallBack {
        void sendPos(int pos, List<JourneyDetailsBean.DataBean> beans);
    }

    public MyCallBack cb;

    public void setCallBack(MyCallBack cb) {
        this.cb = cb;
    }

}
