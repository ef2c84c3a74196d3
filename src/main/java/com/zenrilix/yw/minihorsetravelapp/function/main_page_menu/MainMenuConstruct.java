/*
 * Pairs the menu screen with its presenter: each presenter get method starts a request and hands
 * its parsed reply back to the matching view show method.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_page_menu;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

public interface MainMenuConstruct {

    interface MainMenuView{
        void showUserInfoData(Object itemsEntityData);
        void showX8Data(Object itemsEntityData);
    }

    interface MainMenuPresenter extends BasePresenter{
        void getUserInfoData(String url, Class<?> mClass, String... headArgs);
        void getX8Data(String url);
    }
}
