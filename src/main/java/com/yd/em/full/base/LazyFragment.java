package com.yd.em.full.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page of a news pager that builds its content only when it is first shown. initData runs in
 * onCreate (read the arguments there); the layout is inflated once and kept across view
 * re-creation; lazyInitView runs the first time the page is visible with its view, and again on a
 * later showing while isDataEmpty() says the page has nothing.
 */
public abstract class LazyFragment extends Fragment {
    private View rootView;
    private Bundle savedState;
    private boolean isViewInitiated;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract boolean isDataEmpty();

    public abstract void lazyInitView(View rootView, Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        savedState = savedInstanceState;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareLazyInit();
    }

    private void prepareLazyInit() {
        if (rootView == null || !getUserVisibleHint()) {
            return;
        }
        if (!isViewInitiated || isDataEmpty()) {
            isViewInitiated = true;
            lazyInitView(rootView, savedState);
        }
    }
}
