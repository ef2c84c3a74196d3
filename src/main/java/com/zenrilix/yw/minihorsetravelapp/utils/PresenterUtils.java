/*
 * Destroys the given presenter, and a null argument makes it do nothing.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

/**
 * Presenter操作类
 */
public class PresenterUtils {

    /**
     * 销毁Presenter
     *
     * @param basePresenter 基础Presenter
     */
    public static void destroyView(BasePresenter basePresenter) {
        if (null != basePresenter) {
            basePresenter.destroy();
        }
    }

}
