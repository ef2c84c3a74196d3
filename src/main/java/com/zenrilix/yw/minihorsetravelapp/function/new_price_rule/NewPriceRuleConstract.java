/*
 * Pairs the presenter's two requests with the view callbacks that receive their parsed replies:
 * getPolgyDataX8 answers through showPlogyX8, and getPolgyData through showPlogy.
 */
package com.zenrilix.yw.minihorsetravelapp.function.new_price_rule;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

public interface NewPriceRuleConstract {
    interface NewPriceRulePresenter extends BasePresenter {
        void getPolgyData(String url, Class<?> clazz, String... param);

        void getPolgyDataX8(String url);
    }

    interface NewPriceRuleView {
        void showPlogy(Object object);
        void showPlogyX8(Object object);

    }
}
