/*
 * Fetches the card history by posting the given URL through ApiClient and passes each response
 * string to the view, but only if a view is still attached. The observer is built on the first
 * call and reused for later ones. Its subscription, error and completion callbacks do nothing.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card.card_history;

import app.network2.ApiClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CardHistoryPresenterImp extends CardHistoryConstruct.CardHistoryPresenter {

    private Observer cardHistoryOB;

    @Override
    public void getCardHistoryData(String url) {
        if (cardHistoryOB == null) {
            cardHistoryOB = new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    if (getView() != null) {
                        getView().showCardHistoryData(s);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        ApiClient.post(url, cardHistoryOB);
    }
}
