/*
 * Feeds a RecyclerView with trade records plus one trailing footer row that shows the load-more
 * state. getItemCount reports the list size plus one, so getItemViewType marks the last position
 * as the footer. onCreateViewHolder and onBindViewHolder then build and fill either a record row
 * or the footer. Callers replace the list with setBeans, append a page with addBeans, and switch
 * the footer with changeMoreStatus using the public status constants; each of these calls
 * notifyDataSetChanged. Exceptions while creating or binding views are logged rather than thrown.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.bean.TradeDetailsBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TradeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TradeDetailsBean.DataBean> beans;
    /**
     * Starts at NO_LOAD_MORE, so the footer is hidden until a caller passes another status to
     * changeMoreStatus.
     */
    private int mLoadMoreStatus = NO_LOAD_MORE;
    private LayoutInflater mInflater;

    private static final int TYPE_ITEM= 0;
    private static final int TYPE_FOOT= 1;
    /**
     * Values accepted by changeMoreStatus; any other int matches no case in onBindViewHolder, so
     * the footer is left as it was.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;

    public TradeDetailsAdapter(Context context,List<TradeDetailsBean.DataBean> beans) {

        this.mContext = context;
        this.beans = beans;
        mInflater = LayoutInflater.from(context);
    }
    public void setBeans(List<TradeDetailsBean.DataBean> beans){
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object held since the constructor or setBeans, so that list must be
     * non-null and mutable, and the caller's own list grows too.
     */
    public void addBeans(List<TradeDetailsBean.DataBean> beans){
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public void changeMoreStatus(int status){
        mLoadMoreStatus=status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // The extra slot is the footer: an empty list gives a count of 1, so only the footer row
        // is shown.
        return beans.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOT;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            if (viewType == TYPE_ITEM) {
                View view = mInflater.inflate(R.layout.item_trade_details, null);
                MyHolderView holderView = new MyHolderView(view);
                return holderView;

            } else if (viewType == TYPE_FOOT) {
                View foot_view = mInflater.inflate(R.layout.layout_load_more, null);
                FooterHolder footHolder = new FooterHolder(foot_view);
                // xUtils fills FooterHolder's @ViewInject fields from foot_view here; MyHolderView
                // looks up its views itself with findViewById.
                x.view().inject(footHolder, foot_view);
                return footHolder;
            }
        }catch (Exception e){
            Utils.LogUtils("TradeDetailsAdapter onCreateViewHolder:"+e.toString());
        }
        // Reached for an unknown view type or after a caught exception.
        return null;
    }

    public PositionCallBack pcb;

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof MyHolderView) {

                if (beans == null || beans.isEmpty()) return;

                MyHolderView myHolderView = (MyHolderView) holder;
                // The footer is always the last position, so every record position is also a valid
                // list index.
                TradeDetailsBean.DataBean dataBean = beans.get(position);


                myHolderView.tv_trade_type.setText(dataBean.getRecordTypeName());
                String tradeTime = dataBean.getOperationTime();
                // Keeps only the text before the first "T", so a value shaped like
                // "YYYY-MM-DDThh:mm:ss" shows as "YYYY-MM-DD"; a null operationTime throws here
                // and is logged by the catch.
                String[] strings = tradeTime.split("T");
                if (strings != null && strings.length != 0) {
                    String string = strings[0];
                    myHolderView.tv_trade_time.setText(string);
                }


                // A recordMark of 1 is shown with "+"; every other value is shown with "-",
                // followed by the amount and the 元 suffix.
                if (dataBean.getRecordMark() == 1) {
                    myHolderView.tv_trade.setText("+" + dataBean.getRecordAmount() + "元");
                } else {
                    myHolderView.tv_trade.setText("-" + dataBean.getRecordAmount() + "元");
                }
            } else if (holder instanceof FooterHolder) {
                FooterHolder footView = (FooterHolder) holder;
                switch (mLoadMoreStatus) {
                    case PULLUP_LOAD_MORE:
                        if (footView.rl_load_more.getVisibility() == View.GONE)
                            footView.rl_load_more.setVisibility(View.VISIBLE);
                        footView.tv_load_more.setText("上拉加载更多...");

                        break;
                    case LOADING_MORE:
                        if (footView.rl_load_more.getVisibility() == View.GONE)
                            footView.rl_load_more.setVisibility(View.VISIBLE);
                        footView.tv_load_more.setText("正加载更多...");

                        break;
                    // Hides both the inner layout and the whole footer view.
                    case NO_LOAD_MORE:
                        footView.rl_load_more.setVisibility(View.GONE);
                        footView.footView.setVisibility(View.GONE);
                        break;
                }
            }
        }catch (Exception e){
            Utils.LogUtils("TradeDetailsAdapter onBindViewHolder:"+e.toString());
        }
    }

    /**
     * footView keeps the root view, while rl_load_more and tv_load_more are filled by the
     * injection in onCreateViewHolder.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        private View footView;
        @ViewInject(R.id.rl_load_more)
        private RelativeLayout rl_load_more;
        @ViewInject(R.id.tv_load_more)
        private TextView tv_load_more;

        public FooterHolder(View itemView) {
            super(itemView);
            footView = itemView;

        }

    }

    public class MyHolderView extends RecyclerView.ViewHolder {
        private TextView tv_trade_type;
        private TextView tv_trade;
        private TextView tv_trade_time;
        private TextView tv_trade_pay_type;

        public MyHolderView(View itemView) {
            super(itemView);

            tv_trade_type = itemView.findViewById(R.id.tv_trade_type);
            tv_trade = itemView.findViewById(R.id.tv_trade);
            tv_trade_time = itemView.findViewById(R.id.tv_trade_time);
            tv_trade_pay_type = itemView.findViewById(R.id.tv_trade_pay_type);

        }
    }

    public void setPcb(PositionCallBack pcb) {
        this.pcb = pcb;
    }

    public interface PositionCallBack {
        void postPosition(int position);
    }


}
