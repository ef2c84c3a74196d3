/*
 * Shows the red-packet screen, whose layout and widgets xUtils binds from the class and field
 * annotations when onCreate injects the activity. Only the back button gets a click listener, and
 * clicking it finishes the activity.
 */
package com.zenrilix.yw.minihorsetravelapp.function.red_packets;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_red_packet)
public class RedPacketActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.img_btn_red_packet_back)
    private ImageButton img_btn_red_packet_back;

    @ViewInject(R.id.img_btn_red_packet_use_help)
    private Button img_btn_red_packet_use_help;

    @ViewInject(R.id.tv_red_packet_strategy)
    private TextView tv_red_packet_strategy;

    @ViewInject(R.id.btn_red_packet_save_wallet)
    private Button btn_red_packet_save_wallet;

    @ViewInject(R.id.btn_red_packet_cash)
    private Button btn_red_packet_cash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the @ContentView layout and fills the @ViewInject fields, so it must run
        // before initData, which would otherwise call setOnClickListener on a null field.
        x.view().inject(this);
        initData();
    }

    private void initData() {
        //为标题栏设置监听事件
        img_btn_red_packet_back.setOnClickListener(this);
    }

    //被点击后调用的方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ids other than the back button are ignored.
            case R.id.img_btn_red_packet_back:
                //调用系统方法，结束当前Activity
                RedPacketActivity.this.finish();
                break;
        }
    }
}
