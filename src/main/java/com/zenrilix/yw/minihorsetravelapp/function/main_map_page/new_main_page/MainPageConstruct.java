/*
 * Contract between the main page presenter, which makes update and notice requests from a URL plus
 * varargs params, and an empty view.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import app.view.WeakViewHolder;

public interface MainPageConstruct {
    abstract class MainPagePresenter extends WeakViewHolder<MainPageView>{
        public abstract void checkUpdate(String url,String ...params);
        public abstract void getTextActivity(String url,String ...params);
    }
    interface MainPageView{

    }
}
