/*
 * Shows a deposit refund confirmation: the amount string passed in under RETURN_PLEDGE_NUM is
 * displayed as given, one button opens TradeDetailsActivity and the other closes the screen. The
 * activity adds itself to ActivityManager on create and removes itself on destroy.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * 退还押金成功 跳转页面。
 */

public class ReturnPledgeSucActivity extends BaseActivity {
    public TextView pledgeNumView;

    public TextView finishButton;
    public TextView detailsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_pledge_suc);
        // Any failure during setup is only logged; the screen still shows, possibly without the
        // amount or working buttons.
        try {
            ActivityManager.getActivityManager().addActivity(this);
            pledgeNumView = (TextView) findViewById(R.id.return_pledge_suc_num);
            finishButton = (TextView) findViewById(R.id.return_pledge_suc_finish);
            detailsButton = (TextView) findViewById(R.id.return_pledge_suc_details);

            Utils.initTitleBarOne(this, Constant.RETURN_PLEDGE_TITLE);
            initListeners();
            //得到上一页传递的押金数字符串
            String moneyStr = getIntent().getStringExtra(Constant.RETURN_PLEDGE_NUM);
            // Shown unformatted; if the extra is missing, TextView treats null as empty text.
            pledgeNumView.setText(moneyStr);
        } catch (Exception e) {
            Utils.LogUtils("ReturnPledgeSuc onCreate : " + e.toString());
        }
    }

    /**
     * 初始化监听器
     */
    public final void initListeners() {
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so it stays in the back stack beneath trade
                // details.
                Intent i = new Intent(ReturnPledgeSucActivity.this, TradeDetailsActivity.class);
                startActivity(i);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().removeActivity(this);
    }
}
