/*
 * Shows a list of coupon beans in a RecyclerView with two row layouts, one for usable coupons and
 * one for expired ones. getItemViewType picks the type from each bean's expired flag.
 * onCreateViewHolder inflates the matching layout and binds its TextViews through xUtils
 * injection, and onBindViewHolder fills in the title, expiry date and amount. The list is only
 * ever replaced as a whole, through the constructor or addList.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card_coupons;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.CouponsBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    //优惠券分为可以使用的和过期的

    private List<CouponsBean.DataBean> list;

    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder; they must stay
     * distinct.
     */
    private final int COUPONS_CAN_USE = 0;
    private final int COUPONS_OUT_DATE = 1;

    public CouponsAdapter(List<CouponsBean.DataBean> list){
        this.list = list;
    }

    /**
     * Swaps in the new list reference instead of appending to the old one, then redraws every row.
     */
    public void addList(List<CouponsBean.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {

        //视图类型 0:可使用； 1：过期
        String expiredFlag = "" + list.get(position).getExpiredFlag();
        // A flag whose text equals RETURN_CODE_ZERO marks the coupon as expired; every other
        // value, including null (which the concatenation above turns into the text "null"), gives
        // a usable row.
        if(Constant.RETURN_CODE_ZERO.equals(expiredFlag)){
            return COUPONS_OUT_DATE;
        }
        return COUPONS_CAN_USE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder from the view type, decides which set
        // of TextViews is filled; both branches write the same three values.
        if(holder instanceof CouponsViewHolder){

            CouponsViewHolder vh = ((CouponsViewHolder) holder);
            CouponsBean.DataBean bean = list.get(position);
            String validDate = bean.getEffectiveTime();
            // A timestamp shaped like yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd HH:mm:ss; replace
            // swaps every T, and a value without a T is shown unchanged.
            if(validDate.contains("T")){
                validDate = validDate.replace("T"," ");
            }

            vh.tv_coupons_item_name.setText(bean.getUserRideTicketTitle());
            vh.tv_coupons_item_date.setText("有效期至: " + validDate);
            vh.tv_coupons_item_num.setText("" + bean.getUserRideTicketAmount());

        }else if(holder instanceof CouponsOutDateViewHolder){

            CouponsOutDateViewHolder vh = ((CouponsOutDateViewHolder) holder);
            CouponsBean.DataBean bean = list.get(position);
            String validDate = bean.getEffectiveTime();
            if(validDate.contains("T")){
                validDate = validDate.replace("T"," ");
            }

            vh.tv_coupons_out_date_item_name.setText(bean.getUserRideTicketTitle());
            vh.tv_coupons_out_date_item_date.setText("有效期至: " + validDate);
            vh.tv_coupons_out_date_item_num.setText("" + bean.getUserRideTicketAmount());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than COUPONS_CAN_USE gets the expired layout. Inflating with
        // attachToRoot false leaves it to the RecyclerView to add the row, and inject must run
        // after inflation so the @ViewInject fields can find their views.
        if(viewType == COUPONS_CAN_USE){
            View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_coupons,parent,false);
            CouponsViewHolder holder = new CouponsViewHolder(view);
            x.view().inject(holder,view);
            return holder;
        }else{
            View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_coupons_out_date,parent,false);
            CouponsOutDateViewHolder holder = new CouponsOutDateViewHolder(view);
            x.view().inject(holder,view);
            return holder;
        }
    }

    public class CouponsViewHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.tv_coupons_item_name)
        private TextView tv_coupons_item_name;
        @ViewInject(R.id.tv_coupons_item_date)
        private TextView tv_coupons_item_date;
        @ViewInject(R.id.tv_coupons_item_num)
        private TextView tv_coupons_item_num;

        public CouponsViewHolder(View itemView) {
            super(itemView);
        }

    }
    public class CouponsOutDateViewHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.tv_coupons_out_date_item_name)
        private TextView tv_coupons_out_date_item_name;
        @ViewInject(R.id.tv_coupons_out_date_item_date)
        private TextView tv_coupons_out_date_item_date;
        @ViewInject(R.id.tv_coupons_out_date_item_num)
        private TextView tv_coupons_out_date_item_num;

        public CouponsOutDateViewHolder(View itemView) {
            super(itemView);
        }

    }

}
