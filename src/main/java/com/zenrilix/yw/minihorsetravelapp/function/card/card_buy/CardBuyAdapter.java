/*
 * Draws the ride cards that can be bought as a list followed by one footer row, and highlights the
 * card the user taps. A tap on a card row reports its position to CardBuyActivity.selectPosition,
 * then marks only that bean as selected and redraws. onBindViewHolder reads the selected flag to
 * choose the highlight. The list is the object the activity passes in or later posts through
 * postList, so both sides index the same beans.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card.card_buy;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.CardBuyTypesBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.List;

public class CardBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as the concrete activity rather than as CardBuyInterface; it is used only for the
     * selectPosition callback.
     */
    private CardBuyActivity cardBuyActivity;
    private List<CardBuyTypesBean.DataBean> beans;

    public CardBuyAdapter(CardBuyActivity cardBuyActivity, List<CardBuyTypesBean.DataBean> beans) {
        this.cardBuyActivity = cardBuyActivity;
        this.beans = beans;
    }

    /**
     * Sets the selected flag on the bean at position, clears it on every other bean, then redraws
     * all rows so the old highlight disappears. For example, tapping row 2 after row 0 clears row
     * 0 and sets row 2.
     */
    private void changeSelectUI(int position) {
        for (int i = 0; i < beans.size(); i++) {
            if (i == position) {
                beans.get(position).setSelected(true);
            } else {
                beans.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    private final int ITEM_CONTENT = 0;
    private final int ITEM_FOOT = 1;

    /**
     * One extra row for the footer: 3 cards give 4 rows, with positions 0 to 2 as cards and 3 as
     * the footer. An empty list still shows the footer.
     */
    @Override
    public int getItemCount() {
        return beans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, and every earlier position is a card.
        if (position + 1 == getItemCount()) {
            return ITEM_FOOT;
        } else {
            return ITEM_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Footer holders skip binding, so beans.get is reached only for card positions.
        if (holder instanceof CardBuyViewHolder) {
            CardBuyViewHolder cardBuyViewHolder = (CardBuyViewHolder) holder;
            CardBuyTypesBean.DataBean bean = beans.get(position);
            cardBuyViewHolder.tv_card_buy_price.setText("" + Utils.numFormat(bean.getRideCardPrice()));
            cardBuyViewHolder.tv_card_buy_title.setText(bean.getRideCardName());
            cardBuyViewHolder.tv_card_buy_remark.setText("可骑行" + bean.getRideCardNum() + "次,单次最高抵扣" + bean.getRideCardEachPrice() + "元");
            if (beans.get(position).isSelected()) {
                cardBuyViewHolder.fl_item_card_buy_is_select.setBackgroundResource(R.drawable.uesr_pay_type_select_bg);
            } else {
                cardBuyViewHolder.fl_item_card_buy_is_select.setBackgroundColor(Color.parseColor("#ffffff"));
            }
//            分类背景
            int num = (position + 1) % 3;
            if (num == 1) {
                cardBuyViewHolder.ll_item_card_buy_content.setBackgroundResource(R.drawable.card_buy_red_menu_bg);
            } else if (num == 2) {
                cardBuyViewHolder.ll_item_card_buy_content.setBackgroundResource(R.drawable.card_buy_red_menu_blue_bg);
            } else if (num == 0) {
                cardBuyViewHolder.ll_item_card_buy_content.setBackgroundResource(R.drawable.card_buy_red_menu_yellow_bg);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType returns only ITEM_CONTENT or ITEM_FOOT, so the trailing null is never
        // reached through it.
        if (viewType == ITEM_CONTENT) {
            View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_card_buy, viewGroup, false);
            return new CardBuyViewHolder(view);
        } else if (viewType == ITEM_FOOT) {
            View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_card_buy_foot, viewGroup, false);
            return new CardBuyFootViewHolder(view);
        }
        return null;
    }

    /**
     * Replaces the reference instead of copying, so after showCardBuListResult the activity's
     * cardBuyList and this list are the same object.
     */
    public void postList(List<CardBuyTypesBean.DataBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public class CardBuyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_card_buy_title;
        private TextView tv_card_buy_remark;
        private TextView tv_card_buy_price;
        private LinearLayout ll_item_card_buy_content;
        private FrameLayout fl_item_card_buy_is_select;

        public CardBuyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
           tv_card_buy_title = view.findViewById(R.id.tv_card_buy_title);
           tv_card_buy_remark = view.findViewById(R.id.tv_card_buy_remark);
           tv_card_buy_price = view.findViewById(R.id.tv_card_buy_price);
           ll_item_card_buy_content=view.findViewById(R.id.ll_item_card_buy_content);
           fl_item_card_buy_is_select=view.findViewById(R.id.fl_item_card_buy_is_select);
//           item的点击事件
            ll_item_card_buy_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is told first so it stores the price and guid, then the
                    // highlight is redrawn. Both calls use the row's position from the last
                    // layout.
                    cardBuyActivity.selectPosition(CardBuyViewHolder.this.getLayoutPosition());
                    changeSelectUI(CardBuyViewHolder.this.getLayoutPosition());//改变选中状态的背景
                }
            });
        }
    }

    /**
     * The footer row has no views to bind and no click listener.
     */
    public class CardBuyFootViewHolder extends RecyclerView.ViewHolder {
        public CardBuyFootViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
