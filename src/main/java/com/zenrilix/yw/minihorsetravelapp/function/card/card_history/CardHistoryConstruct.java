/*
 * Pairs the card history view callback, which receives raw response text, with a presenter type
 * that loads the history from a URL.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card.card_history;

import app.view.WeakViewHolder;

public interface CardHistoryConstruct {

    interface CardHistoryView{
        void showCardHistoryData(String data);
    }

    abstract class CardHistoryPresenter extends WeakViewHolder<CardHistoryView>{
        public abstract void getCardHistoryData(String url);
    }
}
