/*
 * Shows the user's purchased riding cards in a vertical list. On creation it sets up the title bar
 * and an adapter over an empty list, then asks the presenter to fetch the purchased-card list from
 * the server. The presenter passes the raw JSON text back through showCardHistoryData, which
 * parses it and either hands the new list to the adapter or shows a toast.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card.card_history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseViewActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.CardPurchasedBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CardHistoryActivity extends BaseViewActivity<CardHistoryConstruct.CardHistoryView, CardHistoryConstruct.CardHistoryPresenter> implements CardHistoryConstruct.CardHistoryView {

    private RecyclerView rv_card_history;
    private List<CardPurchasedBean.DataBean> cardPurchasedList = new ArrayList<>();

    private CardHistoryAdapter cardHistoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_history);
        // The view must be set up before the request, so the adapter already exists when the
        // response reaches showCardHistoryData.
        initView();

        presenter.getCardHistoryData(URLUtils.URL_USERCARD_PURCHASED_LIST);
    }

    private void initView() {
        Utils.initTitleBarOne(this, Constant.TITLE_CARD_HISTORY);
        rv_card_history = (RecyclerView) findViewById(R.id.rv_card_history);
        rv_card_history.setLayoutManager(new LinearLayoutManager(this));
        cardHistoryAdapter = new CardHistoryAdapter(this, cardPurchasedList);
        rv_card_history.setAdapter(cardHistoryAdapter);

    }

    @Override
    public void showCardHistoryData(String data) {
        CardPurchasedBean bean = JSON.parseObject(data, CardPurchasedBean.class);
        // Only a return code equal to RETURN_CODE_ZERO counts as success; any other code shows the
        // server's return message instead.
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            cardPurchasedList = bean.getData();
            // A null or empty data list leaves the adapter's current rows in place and only shows
            // a toast saying no riding card has been bought.
            if (cardPurchasedList != null && cardPurchasedList.size() > 0) {
                cardHistoryAdapter.reSetBeans(cardPurchasedList);
            } else {
                Utils.ToastUtils("您未购买过骑行卡");
            }
        } else {
            Utils.ToastUtils(bean.getReturnMsg());
        }
    }

    @Override
    public CardHistoryConstruct.CardHistoryPresenter getPresenter() {
        return new CardHistoryPresenterImp();
    }

    /**
     * The adapter calls this with the row position when a card row is tapped; it takes no action.
     */
    public void clickPosition(int position) {

    }

}
