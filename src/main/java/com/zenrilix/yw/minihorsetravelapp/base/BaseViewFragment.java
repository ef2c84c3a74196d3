/*
 * Does for support Fragments what BaseViewActivity does for activities. The presenter comes from
 * getPresenter in onCreate, receives this fragment as its view, and releases that view in
 * onDestroy.
 */
package com.zenrilix.yw.minihorsetravelapp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import app.view.WeakViewHolder;

/**
 * Fragment的基类，主要用于presenter的初始化
 */

public abstract class BaseViewFragment<V, P extends WeakViewHolder> extends Fragment {
    public P presenter;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before the fragment's view exists. getPresenter must not return
        // null, or setViewReference throws here.
        presenter = getPresenter();
        presenter.setViewReference(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroyView();
        }
    }

    /**
     * 获取Presenter
     *
     * @return Presenter 对象
     */
    public abstract P getPresenter();

}
