/*
 * Shows the activity_test layout and does nothing more; any shared setup comes from BaseActivity.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;

public class TestActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }
}
