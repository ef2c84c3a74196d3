/*
 * Pairs the card purchase view, which receives the raw list reply, with its list-fetching
 * presenter.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card.card_buy;

import app.view.WeakViewHolder;

public interface CardBuyConstruct {
    interface CardBuyView {
        void showCardBuListResult(String result);
    }
    abstract class CardBuyPresenter extends WeakViewHolder<CardBuyView> {
        public abstract void getCardBuyListData(String url, String... params);
    }
}
