package com.zenrilix.yw.minihorsetravelapp.function.card.card_buy;

import app.network2.ApiClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CardBuyPresenterImp  extends CardBuyConstruct.CardBuyPresenter {
  /**
   * Created on the first request and reused for every later request.
   */
  private Observer cardBuyObserver;
    @Override
    public void getCardBuyListData(String url, String... params) {
        if (cardBuyObserver == null) {
            cardBuyObserver = new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String value) {
                    // The view may be gone by the time the reply arrives.
                    if(getView()!=null){
                        getView().showCardBuListResult(value);
                    }
                }

                // ApiClient never calls onError: a failed request comes through onNext as a -500
                // reply, whose message the view shows, and with no network it shows the no-network
                // toast instead.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        // Extra params are passed through to the post request unchanged.
        ApiClient.post(url,cardBuyObserver,params);
    }
}
