/*
 * Displays e-bike details in a plain PopupWindow that spans the screen width and is as tall as its
 * content. The constructor builds the views once, and refreshEBikeInfoPW fills them from a
 * BicycleInfoBean whenever it is called. Tapping the price-rule text opens ActivityNewPriceRule
 * using the context given at construction.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.function.new_price_rule.ActivityNewPriceRule;

/**
 * 电车详情
 */

public class EBikeInfoPW extends PopupWindow {

    private Context mContext;
    private TextView tv_address;
    private TextView tv_course_remain;
    private TextView tv_distance;
    private TextView tv_time_arrive;
    private TextView tv_price_rule;

    public EBikeInfoPW(Context context) {
        this.mContext = context;
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_ebike_info, null);

        tv_address = ((TextView) view.findViewById(R.id.tv_address));
        tv_course_remain = ((TextView) view.findViewById(R.id.tv_course_remain));
        tv_distance = ((TextView) view.findViewById(R.id.tv_distance));
        tv_time_arrive = ((TextView) view.findViewById(R.id.tv_time_arrive));
        tv_price_rule = ((TextView) view.findViewById(R.id.tv_ebike_price_rule));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(view);

        tv_price_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(mContext,ActivityNewPriceRule.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Copies the bicycle number, the remaining value, the distance and the arrival time into their
     * text views; when getData returns null nothing changes and the previous values stay on
     * screen.
     */
    public void refreshEBikeInfoPW( BicycleInfoBean bicycleInfoBean) {
        BicycleInfoBean.DataBean dataBean = bicycleInfoBean.getData();
        if (dataBean != null) {
            tv_address.setText(dataBean.getBicycleNo());
            tv_course_remain.setText(dataBean.getShengYu());
            // Concatenating with an empty string turns the value into its text form before
            // setText, whatever its type.
            tv_distance.setText( "" + dataBean.getJuLi());
            tv_time_arrive.setText("" + dataBean.getTime());
        }

    }
}
