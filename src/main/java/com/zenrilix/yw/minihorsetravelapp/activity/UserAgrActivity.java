/*
 * Displays the activity_user_agr layout as a plain screen, with no state, handlers or logic beyond
 * inflating it in onCreate.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenrilix.yw.minihorsetravelapp.R;

/**
 * 用户协议页面
 */
public class UserAgrActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agr);
    }
}
