/*
 * Binds each purchased riding card to a row of the card history list. The activity passes in its
 * list at construction and later swaps in the parsed server list through reSetBeans, which redraws
 * every row. Rows are inflated from item_card_history, and xUtils field injection fills in their
 * views. Binding picks a background and a status image from the card's canUse value, then formats
 * the name, area, ride count, per-ride deduction, price and validity dates. Tapping a row reports
 * its position back to the activity.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card.card_history;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.CardPurchasedBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CardHistoryAdapter extends RecyclerView.Adapter<CardHistoryAdapter.CardHistoryViewHolder> {

    private CardHistoryActivity cardHistoryActivity;
    private List<CardPurchasedBean.DataBean> cardPurchasedBeans;

    public CardHistoryAdapter(CardHistoryActivity cardHistoryActivity, List<CardPurchasedBean.DataBean> cardPurchasedBeans) {
        this.cardHistoryActivity = cardHistoryActivity;
        this.cardPurchasedBeans = cardPurchasedBeans;
    }

    @Override
    public int getItemCount() {
        // Reads whichever list is currently held, so the count follows the last reSetBeans call.
        return cardPurchasedBeans.size();
    }

    public void reSetBeans(List<CardPurchasedBean.DataBean> cardPurchasedBeans) {
        // Replaces the held list reference instead of copying into it, then notifies the
        // RecyclerView so every row is bound again.
        this.cardPurchasedBeans = cardPurchasedBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CardHistoryViewHolder holder, final int position) {
        CardPurchasedBean.DataBean bean = cardPurchasedBeans.get(position);
        // A null entry is left unbound.
        if (bean != null) {
            // canUse 0 gets card_background_3 with state_expired, 1 gets card_background_6 with
            // state_use_up, and 2 gets card_background_6 with state_effective; any other value
            // sets neither the background nor the image.
            if (bean.getCanUse() == 0) {
                holder.item_card_history_content.setBackgroundResource(R.mipmap.card_background_3);
                holder.img_item_card_history_is_effective.setImageResource(R.mipmap.state_expired);
            } else if (bean.getCanUse() == 1) {
                holder.item_card_history_content.setBackgroundResource(R.mipmap.card_background_6);
                holder.img_item_card_history_is_effective.setImageResource(R.mipmap.state_use_up);
            } else if (bean.getCanUse() == 2) {
                holder.item_card_history_content.setBackgroundResource(R.mipmap.card_background_6);
                holder.img_item_card_history_is_effective.setImageResource(R.mipmap.state_effective);
            }

            holder.tv_card_history_name.setText(bean.getRideCardName());
            holder.tv_card_history_area.setText("本套餐只适用于" + bean.getAreaName() + "地区");
            holder.tv_card_history_can_ride_time.setText("可骑行:" + bean.getRideCardNum() + "次");
            holder.tv_card_history_reduce_per_time.setText("每次抵扣：" + bean.getRideCardEachPrice() + "元");
            // Concatenating with an empty string turns the price into text, so setText receives a
            // CharSequence.
            holder.tv_card_history_price.setText("" + bean.getRideCardPrice());

            // Each time string is split on spaces and only its first token is shown, so a value
            // holding a date and a time separated by a space displays just the date; the effective
            // date reuses the start date's token.
            String startDate[] = bean.getRideCardStartTime().split(" ");
            String endDate[] = bean.getRideCardEndTime().split(" ");
            holder.tv_card_history_time_of_validity.setText("有效日期：" + startDate[0] + " 至 " + endDate[0]);
            holder.tv_card_history_effective_date.setText("生效日期：" + startDate[0]);

            // The listener captures the position from this bind and passes it to the activity's
            // clickPosition.
            holder.item_card_history_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardHistoryActivity.clickPosition(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public CardHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The row is inflated with the application context and no parent view.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_card_history, null);
        CardHistoryViewHolder cardHistoryViewHolder = new CardHistoryViewHolder(view);
        // Injection fills the holder's @ViewInject fields from the inflated view; without it those
        // fields would still be null when onBindViewHolder uses them.
        x.view().inject(cardHistoryViewHolder, view);
        return cardHistoryViewHolder;
    }

    /**
     * Holds the row's views, which the injection in onCreateViewHolder fills in rather than this
     * constructor.
     */
    public class CardHistoryViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_card_history_content)
        private LinearLayout item_card_history_content;

        @ViewInject(R.id.tv_card_history_name)
        private TextView tv_card_history_name;

        @ViewInject(R.id.tv_card_history_area)
        private TextView tv_card_history_area;

        @ViewInject(R.id.tv_card_history_can_ride_time)
        private TextView tv_card_history_can_ride_time;

        @ViewInject(R.id.tv_card_history_reduce_per_time)
        private TextView tv_card_history_reduce_per_time;

        @ViewInject(R.id.tv_card_history_price)
        private TextView tv_card_history_price;

        @ViewInject(R.id.tv_card_history_time_of_validity)
        private TextView tv_card_history_time_of_validity;

        @ViewInject(R.id.tv_card_history_effective_date)
        private TextView tv_card_history_effective_date;

        @ViewInject(R.id.img_item_card_history_is_effective)
        private ImageView img_item_card_history_is_effective;

        public CardHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }

}
