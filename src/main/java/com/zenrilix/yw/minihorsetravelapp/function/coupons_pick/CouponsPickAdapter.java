/*
 * Displays coupons as a single-choice list and reports the choice back to the view. Each row shows
 * title, expiry and amount, and its checkbox follows the bean's pick flag. Tapping a row updates
 * the flags and remembers the selected row in currentPickPos. It then redraws the affected rows
 * and calls showPickPosition with the new position, or with -1 when the selection is cleared.
 * addList swaps in a new data list and redraws every row.
 */
package com.zenrilix.yw.minihorsetravelapp.function.coupons_pick;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.CouponsBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CouponsPickAdapter extends RecyclerView.Adapter<CouponsPickAdapter.CouponsPickViewHolder> {

    private List<CouponsBean.DataBean> couponsList;
    /**
     * Holds -1 until the first tap; after that it keeps the last tapped row, even when that row
     * has been unchecked again.
     */
    private int currentPickPos = -1;
    private CouponsPickConstract.CouponsPickView couponsPickView;

    public CouponsPickAdapter(List<CouponsBean.DataBean> couponsList, CouponsPickConstract.CouponsPickView couponsPickView) {
        this.couponsList = couponsList;
        this.couponsPickView = couponsPickView;
    }

    private void sendPickPosition(int pos) {
        couponsPickView.showPickPosition(pos);
    }

    /**
     * Stores the reference rather than copying it, so the caller and the adapter share one list.
     */
    public void addList(List<CouponsBean.DataBean> couponsList) {
        this.couponsList = couponsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return couponsList == null ? 0 : couponsList.size();
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(CouponsPickViewHolder holder, int position) {
        holder.tv_coupons_pick_item_name.setText(couponsList.get(position).getUserRideTicketTitle());
        String effectiveTime = couponsList.get(position).getEffectiveTime();
        // Turns the T separator of a date-time string into a space for display.
        if (effectiveTime.contains("T")) {
            effectiveTime = effectiveTime.replace("T", " ");
        }
        holder.tv_coupons_pick_item_date.setText("有效期至: " + effectiveTime);
        holder.tv_coupons_pick_item_num.setText(couponsList.get(position).getUserRideTicketAmount() + "");
        // The checked state is read from the bean rather than the view, so recycled rows show the
        // right state.
        holder.cb_coupons_pick_item.setChecked(couponsList.get(position).isPick());
        holder.ll_item_coupons_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: tap row 2 with nothing picked, and row 2 is picked and 2 is reported. Tap
                // row 5, and row 2 is unpicked and redrawn while row 5 is picked and 5 reported.
                // Tap row 5 again, and it is unpicked and -1 reported; one more tap picks it again
                // and reports 5.
                if (-1 == currentPickPos) {
                    currentPickPos = position;
                    couponsList.get(position).setPick(true);
                    sendPickPosition(position);
                    notifyItemChanged(position);
                } else {
                    if (currentPickPos != position) {
                        // The old row must be cleared and redrawn before currentPickPos moves, or
                        // two rows would stay checked.
                        couponsList.get(currentPickPos).setPick(false);
                        notifyItemChanged(currentPickPos);
                        currentPickPos = position;
                        couponsList.get(position).setPick(true);
                        sendPickPosition(position);
                        notifyItemChanged(position);
                    } else {
                        // The same row was tapped, so its flag is toggled, reporting -1 when it is
                        // being cleared and its position when it is being set.
                        boolean pick = couponsList.get(position).isPick();
                        if (pick) {
                            sendPickPosition(-1);
                        } else {
                            sendPickPosition(position);
                        }
                        couponsList.get(position).setPick(!pick);
                        notifyItemChanged(position);
                    }
                }
            }
        });
    }

    /**
     * 创建VIewHolder
     */
    @Override
    public CouponsPickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CouponsPickViewHolder couponsListViewHolder = null;
        //引用布局
        View couponsListView = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_coupons_pick, parent, false);
        couponsListViewHolder = new CouponsPickViewHolder(couponsListView);
        // Fills the holder's @ViewInject fields from the inflated row, and onBindViewHolder relies
        // on them being set.
        x.view().inject(couponsListViewHolder, couponsListView);
        return couponsListViewHolder;
    }

    public class CouponsPickViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_coupons_pick_item_name)
        private TextView tv_coupons_pick_item_name;
        @ViewInject(R.id.tv_coupons_pick_item_date)
        private TextView tv_coupons_pick_item_date;
        @ViewInject(R.id.tv_coupons_pick_item_num)
        private TextView tv_coupons_pick_item_num;
        @ViewInject(R.id.cb_coupons_pick_item)
        private CheckBox cb_coupons_pick_item;
        @ViewInject(R.id.ll_item_coupons_pick)
        private LinearLayout ll_item_coupons_pick;

        public CouponsPickViewHolder(View itemView) {
            super(itemView);
        }
    }
}
