/*
 * Shows the pay details layout and nothing more. Unlike the price rule screen, it extends
 * AppCompatActivity directly and has no presenter or data loading.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_details_by_type;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenrilix.yw.minihorsetravelapp.R;

public class PayDetailsByTypeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details_by_type);
    }
}
