/*
 * Runs the bottom action bar shown during a ride, with temporary unlock, temporary lock and return
 * buttons. One NoDoubleClickListener routes the three taps: unlock starts right away, lock first
 * asks for confirmation, and return needs the fine location permission and is throttled before it
 * opens the return dialog activity for a result. Every action gets its Activity from the
 * UseEBikeFragment passed to registerUseEBikeFragment, so that call must come before the first
 * tap. The two notice dialogs are built on first use and then reused.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.dialog.transparent.DialogReturnEBikeActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.RegisterUseEBikeFragmentInterface;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment;
import com.zenrilix.yw.minihorsetravelapp.operate.UsingLockCarOperateNew;
import com.zenrilix.yw.minihorsetravelapp.operate.UsingUnLockOperateNew;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.IntentConstant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * 首页底部操作栏目视图
 *
 */

public class MainMapUsingEBikeBottomView extends FrameLayout implements RegisterUseEBikeFragmentInterface {

    private FrameLayout fl_using_bottom_open;//临时开锁布局
    private TextView tv_using_bottom_lock;//临时锁车布局
    private TextView tv_using_bottom_return;//还车布局

    private UseEBikeFragment useEBikeFragment;
    /**
     * Both dialogs are built the first time they are needed and reused after that, so their text
     * and handlers are set only once.
     */
    private UsingCarDialog usingLockNoticeDailog;
    private UsingCarDialog returnEBikeNoLocationPermissionDailog;
    public MainMapUsingEBikeBottomView(Context context) {
        super(context);
    }

    public MainMapUsingEBikeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMapUsingEBikeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMapUsingEBikeBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){

        tv_using_bottom_lock =(TextView) findViewById(R.id.tv_using_bottom_lock);
        fl_using_bottom_open =(FrameLayout) findViewById(R.id.fl_using_bottom_open);
        tv_using_bottom_return =(TextView) findViewById(R.id.tv_using_bottom_return);

        tv_using_bottom_lock.setOnClickListener(noDoubleClickListener);
        fl_using_bottom_open.setOnClickListener(noDoubleClickListener);
        tv_using_bottom_return.setOnClickListener(noDoubleClickListener);
    }

    private void usingLockEBike(){

        // A new builder is made on every call, but it is only used while the dialog is still null.
        UsingCarDialog.Builder builder = new UsingCarDialog.Builder(useEBikeFragment.getActivity());

        if (usingLockNoticeDailog == null) {
            usingLockNoticeDailog = builder
                    .setTitle("提示")
                    .setContentView1("临时锁车持续计费中")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            usingLockNoticeDailog.dismiss();
                        }
                    }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The dialog closes and the progress indicator appears before the lock
                            // operation starts, so the user sees feedback while it runs.
                            usingLockNoticeDailog.dismiss();
                            Utils.showUnLockProgressDialog(useEBikeFragment.getActivity(),Constant.NOTICE_fRAME_LOADING_LOCK);
                            new UsingLockCarOperateNew(useEBikeFragment).initUsingLockCarOperate();
                        }
                    }).create();
        }
        usingLockNoticeDailog.show();
    }

    private void usingOpenEBike(){

        // Unlock has no confirmation step: the progress indicator appears and the operation starts
        // at once.
        Utils.showUnLockProgressDialog(useEBikeFragment.getActivity(),Constant.NOTICE_fRAME_LOADING_UNLOCK);
        new UsingUnLockOperateNew(useEBikeFragment).initUsingUnLockOperate();
    }
    /**
     * Time of the last accepted return; it starts at 0, so the first return is never held back.
     */
    private long lastReturnEBikeTime = 0;
    private void doReturnEBike(){

        // Without the permission the call only shows a notice and does not touch
        // lastReturnEBikeTime.
        if(Utils.checkPermission(useEBikeFragment.getActivity(),Manifest.permission.ACCESS_FINE_LOCATION)) {

            // Taps under 2000 ms apart are dropped: with an accepted tap at 10000 ms and another
            // at 11500 ms, the difference of 1500 is below 2000 and the second returns. Only
            // accepted taps move the timestamp.
            if(System.currentTimeMillis()-lastReturnEBikeTime<2000){
                Utils.LogUtils("还车间隔小于1s ");
                return;
            }
            lastReturnEBikeTime = System.currentTimeMillis();

            // This stored flag is set to false before the return dialog activity starts.
            SherfUtils.setBooleanData("sherf_key_is_refresh_system_switch",false);
            Intent intent = new Intent(useEBikeFragment.getActivity(), DialogReturnEBikeActivity.class);
            intent.putExtra("intent_key_ebike_no",BicycleInfoService.getInstance().getBicycleNo());
            // The result for REQUEST_RETURN_EBIKE_DIALOG goes to the activity's onActivityResult,
            // because the activity starts it, not the fragment.
            useEBikeFragment.getActivity().startActivityForResult(intent,IntentConstant.REQUEST_RETURN_EBIKE_DIALOG);
            // 0 as the exit animation means the current screen has no animation while the dialog
            // activity slides in.
            useEBikeFragment.getActivity().overridePendingTransition(R.anim.dialog_activity_enter,0);
        }else{
            UsingCarDialog.Builder builder = new UsingCarDialog.Builder(useEBikeFragment.getActivity());

            if (returnEBikeNoLocationPermissionDailog == null) {
                returnEBikeNoLocationPermissionDailog = builder
                        .setTitle("提示")
                        .setContentView1("定位失败,请检查定位权限是否已开启")
                        .setPositiveButton(null, null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnEBikeNoLocationPermissionDailog.dismiss();

                            }
                        }).create();
            }
            returnEBikeNoLocationPermissionDailog.show();
        }
    }

    /**
     * The field is set up during construction, before onFinishInflate calls initView, so it is
     * never null when the three buttons get it.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_using_bottom_lock:
                    usingLockEBike();
                    break;
                case R.id.fl_using_bottom_open:
                    usingOpenEBike();
                    break;
                case R.id.tv_using_bottom_return:
                    doReturnEBike();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void registerUseEBikeFragment(UseEBikeFragment useEBikeFragment) {
        // Must be called before any button is tapped, because every handler above reads the
        // fragment's Activity.
        this.useEBikeFragment = useEBikeFragment;
    }
}
