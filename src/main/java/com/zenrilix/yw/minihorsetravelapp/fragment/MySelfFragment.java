/*
 * Deprecated fragment with a static factory and an empty click handler, so clicks on it do
 * nothing.
 */
package com.zenrilix.yw.minihorsetravelapp.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

@Deprecated
public class MySelfFragment extends Fragment implements View.OnClickListener {

    public static MySelfFragment newInstance() {
        return new MySelfFragment();
    }

    @Override
    public void onClick(View v) {

    }
}
