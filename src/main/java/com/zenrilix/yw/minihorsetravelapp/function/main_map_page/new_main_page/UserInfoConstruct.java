/*
 * Pairs an abstract user-info presenter, which holds its view through WeakViewHolder, with the
 * view interface that shows the loaded data.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import app.view.WeakViewHolder;

public interface UserInfoConstruct {

    abstract class UserInfoPresenter extends WeakViewHolder<UserInfoView> {
         public abstract void getUserInfoData(String url, Class<?> clazz, String... params);
    }

    interface UserInfoView{
        void showUserInfoData(Object bean);
    }

}
