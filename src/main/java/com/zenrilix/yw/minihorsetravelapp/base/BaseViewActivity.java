/*
 * Extends BaseActivity with a presenter. onCreate obtains the presenter from the subclass and
 * gives it this activity as its view, and onDestroy has it drop that view after the activity's own
 * teardown.
 */
package com.zenrilix.yw.minihorsetravelapp.base;

import android.os.Bundle;

import com.zenrilix.yw.minihorsetravelapp.R;

import app.view.WeakViewHolder;

/**
 * 带Presenter的基类Activity
 */

public abstract class BaseViewActivity<V, P extends WeakViewHolder> extends BaseActivity {
    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_view);
        // getPresenter must return a non-null object, because setViewReference is called on it
        // straight away.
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


    public abstract P getPresenter();

}
