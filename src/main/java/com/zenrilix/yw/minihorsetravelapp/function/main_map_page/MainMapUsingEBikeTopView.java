/*
 * Runs the top panel shown during a ride: time, distance, fee, bike number, battery and whether a
 * ride card can be used, with a bill refresh button, a price rule link and an ad container. The
 * fragment pushes server ride data into refreshUsingInfo, which also saves the remaining range
 * that getCanRideNum reports. The refresh button calls back into the fragment to fetch ride info
 * and spins while it is disabled. Like the other main map views, it binds its children in
 * onFinishInflate and needs registerUseEBikeFragment before the refresh button, the price link or
 * the ad load is used.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.RegisterUseEBikeFragmentInterface;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment;
import com.zenrilix.yw.minihorsetravelapp.function.new_price_rule.ActivityNewPriceRule;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ad.AdManager;

public class MainMapUsingEBikeTopView extends LinearLayout implements RegisterUseEBikeFragmentInterface{

    private FrameLayout fl_using_top_container;
    private TextView tv_running_minute;//骑行分钟
    private TextView tv_running_distance;//骑行公里
    private TextView tv_running_money;//骑行金额
    private TextView tv_using_top_bicy_no;//车辆编号
    private TextView tv_battery_num;//当前电量
    private UseEBikeFragment useEBikeFragment;
    private TextView tv_using_top_use_card;
    private ImageButton img_usingcar_reflush_bill;//刷新账单按钮
    private View ll_using_top_price_rule;//价格详情按钮
    /**
     * Remaining range from the last refreshUsingInfo, cut to a whole number; it is 0 until the
     * first refresh.
     */
    private int canRideNum = 0;


    public MainMapUsingEBikeTopView(Context context) {
        super(context);
    }

    public MainMapUsingEBikeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public MainMapUsingEBikeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMapUsingEBikeTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * init view
     */
    private void initView(){
        // Runs from onFinishInflate, because the child views only exist after inflation.
        img_usingcar_reflush_bill =(ImageButton) findViewById(R.id.img_usingcar_reflush_bill);
        fl_using_top_container =(FrameLayout) findViewById(R.id.fl_using_top_container);
        tv_using_top_use_card =(TextView) findViewById(R.id.tv_using_top_use_card);
        tv_battery_num =(TextView) findViewById(R.id.tv_battery_num);
        tv_running_minute =(TextView) findViewById(R.id.tv_running_minute);
        tv_running_distance =(TextView) findViewById(R.id.tv_running_distance);
        tv_running_money =(TextView) findViewById(R.id.tv_running_money);
        tv_using_top_bicy_no =(TextView) findViewById(R.id.tv_using_top_bicy_no);
        img_usingcar_reflush_bill.setOnClickListener(noDoubleClickListener);
        ll_using_top_price_rule =  findViewById(R.id.ll_using_top_price_rule);
        // Opens the price rule screen through the fragment's Activity; this plain listener has no
        // double-click guard.
        ll_using_top_price_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(useEBikeFragment.getActivity(), ActivityNewPriceRule.class);
                useEBikeFragment.getActivity().startActivity(intent);
            }
        });
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * 刷新单车数据
     */
    public void refreshUsingInfo(GetRunInfoBean bean){

        // A null bean or null data leaves every label as it was.
        if(bean==null) return;
        if(bean.getData() ==null) return;
        GetRunInfoBean.DataBean data = bean.getData();

        Utils.LogUtils("refreshUsingInfo start --->"+data.getYuJiZhiFu());

        tv_running_distance.setText("骑行里程："+data.getQiXingLiCheng()+"公里");
        tv_running_minute.setText("用车时间："+Utils.numFormat(data.getQiXingShiJian())+"分钟");
        tv_running_money.setText("骑行费用："+data.getYuJiZhiFu()+"元");
        // The bike number comes from the shared BicycleInfoService, not from the ride data.
        tv_using_top_bicy_no.setText("车辆号: "+ BicycleInfoService.getInstance().getBicycleNo());

        // The remaining range text is parsed as a double and truncated, so "12.8" gives 12. If the
        // text is not numeric, NumberFormatException is thrown here, and the battery and card
        // labels below are not updated.
        canRideNum = (int)Double.parseDouble(data.getShengYuLiCheng());
        tv_battery_num.setText("当前电量:" + data.getBattery() + "%");

        GetRunInfoBean.DataBean.UserCardUseMapBean map = data.getUserCardUseMap();
        if(map!=null){

            // A canUse value of 0 shows the card hint and any other value hides it; a null map
            // leaves the hint as it was.
            if(map.getCanUse()==0){
                tv_using_top_use_card.setVisibility(VISIBLE);
            }else{
                tv_using_top_use_card.setVisibility(INVISIBLE);
            }
        }
        Utils.LogUtils("refreshUsingInfo end --->");
    }

    /**
     * 清空单车数据
     */
    public void resetUsingEBikeData(){

        // Only the three ride figures go back to zero; the bike number, battery, card hint and
        // canRideNum keep their values.
        tv_running_minute.setText("用车时间：0分钟");
        tv_running_distance.setText("骑行里程：0公里");
        tv_running_money.setText("骑行费用：0元");
    }

    /**
     * Lets a cached bike number be shown before any ride data arrives.
     */
    public void refreshCacheUsingInfo(String bicycleNo){
        tv_using_top_bicy_no.setText("车辆号: "+ bicycleNo);
    }

    public int getCanRideNum() {
        return canRideNum;
    }

    @Override
    public void registerUseEBikeFragment(UseEBikeFragment useEBikeFragment) {
        this.useEBikeFragment = useEBikeFragment;
    }

    public void getUsingTopAd() {
        // The ad is loaded through the fragment's Activity into the top container.
        AdManager.getInstance().loadAd(useEBikeFragment.getActivity(),fl_using_top_container,null);
    }

    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            if (v.getId() == R.id.img_usingcar_reflush_bill) {
                refreshIconAnimator();

            }
        }
    };

    private void refreshIconAnimator() {
        // The fetch is requested first, then the button is disabled so it cannot be tapped again
        // until the spin ends.
        useEBikeFragment.getUsingInfo();
        img_usingcar_reflush_bill.setEnabled(false);
        // 进行属性动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(img_usingcar_reflush_bill,// 要操作的对象
                "rotation",// 要操作的属性
                0f,
                360f * 3);// 从0旋转三圈
        // 360 × 3 = 1080 degrees in 2000 ms, which is three full turns.
        rotation.setDuration(2000);// 动画播放的时长
        rotation.start();// 启动动画
        // The end callback arrives only after the 2000 ms run, so this listener, added after
        // start(), still turns the button back on.
        rotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                img_usingcar_reflush_bill.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
