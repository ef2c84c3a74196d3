/*
 * Shows a full-screen popup where the rider picks how a bike is unlocked, and reports the choice
 * to an IntCallback as an int. Tapping the ll_pw_open row reports 1, and tapping
 * tv_pw_ble_net_close reports 2. The constructor stores the callback and bike number, then
 * initView inflates the layout, attaches one shared NoDoubleClickListener to both views, shows the
 * bike number and sizes the window. setCanRide can be called any time after construction to fill
 * in the rideable count.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

import app.callback.IntCallback;
import common.widget.popup.base.BasePopupWindow;

public class PwOpenBleOrNet extends BasePopupWindow
{
    private TextView tv_pw_ble_net_bicycle_no,tv_pw_ble_net_close;

    private LinearLayout ll_pw_open;
    private IntCallback takeBicycleWayInterface;
    private int currentTakeBicycleType=1;//默认蓝牙【1：蓝牙开锁 2：网络开锁】
    private TextView tv_can_ride_num;//可骑车辆数
    /**
     * Shared by both clickable views. Each branch reports its value before dismissing. A null
     * callback only skips the report, so the popup still closes.
     */
    public NoDoubleClickListener noDoubleClickListener =new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {

                case R.id.tv_pw_ble_net_close: //关闭或者网络骑车
                    if (takeBicycleWayInterface!=null)
                    {
                        takeBicycleWayInterface.onResult(2);
                    }
                    dismiss();
                    break;
                case R.id.ll_pw_open: //蓝牙骑车
                    // The field is set to 1 just before it is read, so this branch always reports
                    // 1, whatever the field held before.
                    currentTakeBicycleType=1;
                    if (takeBicycleWayInterface!=null)
                    {
                        takeBicycleWayInterface.onResult(currentTakeBicycleType);
                    }
                    dismiss();
                    break;
                default:
                    break;

            }
        }
    };
    private String bicyleNo;

    /**
     * The fields must be assigned before initView runs, because initView reads bicyleNo to fill
     * the bike number view.
     */
    public PwOpenBleOrNet(IntCallback takeBicycleWayInterface, String BicycleNo) {

        this.takeBicycleWayInterface=takeBicycleWayInterface;
        this.bicyleNo=BicycleNo;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.dialog_pw_open_ble_or_net, null);

        tv_pw_ble_net_bicycle_no = view.findViewById(R.id.tv_pw_ble_net_bicycle_no);
        tv_pw_ble_net_close = view.findViewById(R.id.tv_pw_ble_net_close);
        tv_pw_ble_net_close = view.findViewById(R.id.tv_pw_ble_net_close);
        tv_can_ride_num = view.findViewById(R.id.tv_can_ride_num);

        ll_pw_open=view.findViewById(R.id.ll_pw_open);
        ll_pw_open.setOnClickListener(noDoubleClickListener);
        tv_pw_ble_net_close.setOnClickListener(noDoubleClickListener);
        tv_pw_ble_net_bicycle_no.setText(bicyleNo);
        setContentView(view);
        // Height and width are both MATCH_PARENT, so the popup covers the whole window rather than
        // wrapping its content.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置可骑车辆数
     * @param isShow
     * @param car_num
     */
    public void setCanRide(boolean isShow,String car_num)
    {
        // When isShow is false, car_num is ignored and a fixed failure text is shown.
        // tv_can_ride_num is looked up in initView, so this works on any constructed instance.
        if (isShow)
        {
            tv_can_ride_num.setText(car_num);
        }else
        {
            tv_can_ride_num.setText(" 获取失败");
        }

    }
}
