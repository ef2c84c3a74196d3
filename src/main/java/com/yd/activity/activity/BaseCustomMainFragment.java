/*
 * Counts a fragment-based main screen in the same live-instance counter as BaseCustomMainActivity,
 * adding one after the base init and removing one on destroy.
 */
package com.yd.activity.activity;

import com.yd.base.base.BaseCustomFragment;
import com.yd.base.helper.HDDataStorage;

public abstract class BaseCustomMainFragment extends BaseCustomFragment {

    @Override
    public void init() {
        super.init();
        HDDataStorage.getInstance().addActivityExistNumber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HDDataStorage.getInstance().minusActivityExistNumber();
        HDDataStorage.getInstance().getActivityExistNumber();
    }
}
