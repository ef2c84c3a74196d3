/*
 * Lets the user key a bicycle number on an on-screen digit pad, then either unlocks that bicycle
 * over Bluetooth or hands the number back to whoever opened the screen. The digit buttons and the
 * delete area call appendDigit and deleteLastChar, which edit tvBicycleNo. Its enabled flag marks
 * whether it holds typed digits or the placeholder text, and refreshSubmitButton copies that flag
 * onto the submit button. The openType extra picks the flow. In KEY_OPEN_LOCK mode, submit opens a
 * PwOpenBleOrNet popup and asks the server about the bicycle, onResult(1) starts the Bluetooth
 * unlock, and sendResultCode receives its outcome. In any other mode, submit broadcasts the number
 * and closes.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwOpenBleOrNet;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.operate.TakeCarOperateBleMain;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.CameraManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.StatusBarUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.callback.IntCallback;

import org.xutils.http.RequestParams;

public class TakeCarUseNumActivity extends BaseActivity implements View.OnClickListener ,TakeCarOperateBleMain.TakeCarResultCallBack ,IntCallback {

    /**
     * Time of the last "number too long" toast, so that toast appears at most once every 3
     * seconds.
     */
    public long lastToastTime = 0;
    public LinearLayout llRoot;
    public TextView tvBicycleNo;
    public CheckBox cbFlash;//闪光灯
    public FrameLayout flBack;
    public Button btnSubmit;
    public TextView btnNum0, btnNum1, btnNum2, btnNum3, btnNum4, btnNum5, btnNum6, btnNum7, btnNum8, btnNum9;
    public CameraManager cameraManager = null;//摄像头
    /**
     * Flow selector read from the launching intent in initData; submit and sendResultCode compare
     * it with Constant.KEY_OPEN_LOCK.
     */
    public int openType;
    public PwOpenBleOrNet pwDialog;
    public UsingCarDialog usingCarDialog;
    /**
     * Scratch copy of the field text, refreshed by deleteLastChar before it trims a character.
     */
    public String inputText =null;
    /**
     * Time of the last submit tap, including taps that were rejected; see submit.
     */
    public long lastSubmitTime =0;
    /**
     * True from the start of a Bluetooth unlock in onResult until sendResultCode runs; while it is
     * set, the back key is ignored.
     */
    public boolean submitting =false;

    @Override
    public void onResult(int reslut_code) {
        // Only code 1 does anything. With Bluetooth on, it marks the screen as submitting, shows
        // the unlock progress dialog and starts an unlock for the typed number, which reports back
        // through sendResultCode. With Bluetooth off, it only calls Utils.initBlueTooth, and
        // nothing restarts the unlock afterwards.
        if(1 == reslut_code){//获取到车牌号，进行解锁
            if(Utils.isBleOpen()){
                submitting =true;
                Utils.showUnLockProgressDialog(TakeCarUseNumActivity.this,Constant.NOTICE_fRAME_LOADING_UNLOCK);
                TakeCarOperateBleMain takeCarOperate = new TakeCarOperateBleMain(TakeCarUseNumActivity.this, "" + tvBicycleNo.getText(), "0");
                // The callback is registered before the operation starts, so its result is
                // delivered to sendResultCode.
                takeCarOperate.setTakeCarResultCallBack(this);
                takeCarOperate.initTakeCarOperate();
            }else {
                Utils.initBlueTooth(this);
            }

        }
    }

    public final void initData() {
        Intent intent = getIntent();
        // openType selects the flow. A missing extra falls back to DEAFAULT_INT_MSG, which takes
        // the non-zero branches wherever openType == KEY_OPEN_LOCK is tested.
        openType = intent.getIntExtra(Constant.KEY_OPEN_OR_QUESTIONUP,Constant.DEAFAULT_INT_MSG);
        // The title text depends on whether the screen was opened for unlocking.
        Utils.initTitleBarOneBlack(TakeCarUseNumActivity.this,(openType==Constant.KEY_OPEN_LOCK)? Constant.CAPTURE_SCAN_BY_HAND:Constant.CAPTURE_SCAN_HAND);
        cbFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both on and off need the camera permission; without it only a toast is shown,
                // and the checkbox keeps its new state.
                if (isPermissionGranted(Manifest.permission.CAMERA, 0)) {
                    if (b) {
                        // The CameraManager is created on the first toggle and reused afterwards;
                        // onPause releases its camera but keeps the object.
                        if (cameraManager == null) {
                            cameraManager = new CameraManager(TakeCarUseNumActivity.this);
                        }
                        cameraManager.turnOn();
                    } else {
                        if (cameraManager == null) {
                            cameraManager = new CameraManager(TakeCarUseNumActivity.this);
                        }
                        cameraManager.turnOff();
                    }

                } else {
                    Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                }
            }
        });
    }

    /// *设置状态栏的颜色
    @Override
    public void initStatusBar() {
        // A failure while styling the status bar is only logged, so screen creation continues.
        try {
            StatusBarUtils.setStatusBar(TakeCarUseNumActivity.this, Color.parseColor("#262930"), false);
        } catch (Exception e) {
            Utils.LogUtils(" 设置状态栏背景高度 " + e.toString());
        }
    }



    /////// 手动输入车牌号开始

    public final void initViews() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        tvBicycleNo = (TextView) findViewById(R.id.tv_bicycle_no);
        cbFlash = (CheckBox) findViewById(R.id.cb_flash);
        flBack = (FrameLayout) findViewById(R.id.fl_back);
        flBack.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_inpust_submit);
        btnNum0 = (TextView) findViewById(R.id.tv_keyboard_0);
        btnNum0.setOnClickListener(this);
        btnNum1 = (TextView) findViewById(R.id.tv_keyboard_1);
        btnNum1.setOnClickListener(this);
        btnNum2 = (TextView) findViewById(R.id.tv_keyboard_2);
        btnNum2.setOnClickListener(this);
        btnNum3 = (TextView) findViewById(R.id.tv_keyboard_3);
        btnNum3.setOnClickListener(this);
        btnNum4 = (TextView) findViewById(R.id.tv_keyboard_4);
        btnNum4.setOnClickListener(this);
        btnNum5 = (TextView) findViewById(R.id.tv_keyboard_5);
        btnNum5.setOnClickListener(this);
        btnNum6 = (TextView) findViewById(R.id.tv_keyboard_6);
        btnNum6.setOnClickListener(this);
        btnNum7 = (TextView) findViewById(R.id.tv_keyboard_7);
        btnNum7.setOnClickListener(this);
        btnNum8 = (TextView) findViewById(R.id.tv_keyboard_8);
        btnNum8.setOnClickListener(this);
        btnNum9 = (TextView) findViewById(R.id.tv_keyboard_9);
        btnNum9.setOnClickListener(this);
    }

    /**
     * Submit is enabled exactly when tvBicycleNo is enabled, that is when it holds at least one
     * typed digit rather than the placeholder.
     */
    public final void refreshSubmitButton() {
        if (!tvBicycleNo.isEnabled()) {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextColor(getResources().getColor(R.color.main_gray));
        } else {
            btnSubmit.setEnabled(true);
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Removes the last typed digit, e.g. "1234" becomes "123". Removing the only digit puts the
     * placeholder string back and disables the field, which also disables submit. When the field
     * is already disabled, the text is left unchanged.
     */
    public final void deleteLastChar() {

        if (tvBicycleNo.isEnabled()) {
            if (tvBicycleNo != null) {
                inputText = tvBicycleNo.getText().toString();
            }
            if (inputText != null && inputText.length() > 1) {
                tvBicycleNo.setText(inputText.substring(0, inputText.length() - 1));
            } else if (inputText != null && inputText.length() == 1) {
                tvBicycleNo.setText(getResources().getText(R.string.str_defalt_bicycle_no));
                tvBicycleNo.setEnabled(false);
            }
        }
        refreshSubmitButton();
    }

    @Override
    public void onClick(View view) {

        // The delete area is handled before the length check, so deleting still works when the
        // field is full.
        if (view.getId() == R.id.fl_back) {
            deleteLastChar();
            return;
        }
        // At most 9 characters are accepted; with 9 already shown, further digits are dropped. The
        // warning toast is limited to once per 3000 ms, so a burst of taps yields one toast.
        if ((tvBicycleNo.getText()).length() >= 9) {
            if (System.currentTimeMillis() - lastToastTime > 3000L) {
                Utils.ToastUtils(Constant.NOTICE_BICY_NO_OUT);
                lastToastTime = System.currentTimeMillis();
            }
            return;
        }

        switch (view.getId()) {
            case R.id.tv_keyboard_0:
                appendDigit("0");
                break;
            case R.id.tv_keyboard_1:
                appendDigit("1");
                break;
            case R.id.tv_keyboard_2:
                appendDigit("2");
                break;
            case R.id.tv_keyboard_3:
                appendDigit("3");
                break;
            case R.id.tv_keyboard_4:
                appendDigit("4");
                break;
            case R.id.tv_keyboard_5:
                appendDigit("5");
                break;
            case R.id.tv_keyboard_6:
                appendDigit("6");
                break;
            case R.id.tv_keyboard_7:
                appendDigit("7");
                break;
            case R.id.tv_keyboard_8:
                appendDigit("8");
                break;
            case R.id.tv_keyboard_9:
                appendDigit("9");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the current location from UserLocationService together with the bicycle number. The
     * reply arrives in handler, which only acts on messages whose arg1 is 8, the same tag passed
     * here.
     */
    public final void requestBicycleInfo(String bicycleNo) {
        RequestParams rp = new RequestParams(URLUtils.URL_GETBICYINFO);
        Utils.setUrlParams(rp, new String[]{"latitude", "" + UserLocationService.getInstance().getLat(), "longitude", "" + UserLocationService.getInstance().getLon(), "BicycleNo", bicycleNo});
        NetUtils.postRequest(handler, rp, 8);
    }

    /**
     * 添加数字
     */
    public final void appendDigit(String digit) {
        // While the field shows the placeholder (disabled), the first digit replaces the
        // placeholder instead of being appended, and the field becomes enabled.
        if (!tvBicycleNo.isEnabled()) {
            tvBicycleNo.setEnabled(true);
            tvBicycleNo.setText(digit);
        } else {
            tvBicycleNo.setText(tvBicycleNo.getText() + digit);
        }
        refreshSubmitButton();
    }


    /**
     * Handles the bicycle-info reply from requestBicycleInfo. The JSON is parsed into
     * BicycleInfoBean. The popup is told the bicycle can be ridden, with getShengYu from the data,
     * only when the return code is RETURN_CODE_ZERO, the popup exists and data is present; any
     * other parsed reply marks it not ridable. A null body is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 8) {
                String data = (String) msg.obj;
                if (data != null) {
                    BicycleInfoBean bicycleInfoBean = JSON.parseObject(data,BicycleInfoBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(bicycleInfoBean.getReturnCode())) {
                        if(pwDialog!=null&&bicycleInfoBean.getData()!=null){
                            pwDialog.setCanRide(true,bicycleInfoBean.getData().getShengYu());
                        }else {
                            pwDialog.setCanRide(false,"");
                        }

                    } else {
                        pwDialog.setCanRide(false,"");
                    }

                }
            }
        }
    };

    //////////////// 车牌号输入结束


    ////////////////// 输码开锁开始

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 6 is treated as a completed deposit top-up. The user is only
        // told to press confirm again; the unlock is not restarted here.
        if(requestCode == 1 && resultCode == 6){//触发此消息，表示押金充值成功，弹出toast，给予提示
            Utils.ToastUtils("押金已充值,可点击确定继续用车");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while an unlock is in progress; sendResultCode clears the flag.
        if(!submitting){
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_car_use_input_bicyle_no);
        ActivityManager.getActivityManager().addActivity(this);
        // initViews must run before initData, which attaches a listener to cbFlash.
        initViews();
        initData();
        initStatusBar();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().removeActivity(this);
        Utils.LogUtils(" TakeCarUseNum onDestroy ");
    }

    @Override
    public void onPause() {
        super.onPause();

        Utils.LogUtils(" TakeCarUseNum onPause ");
        // The flash is switched off and the camera released whenever the screen leaves the
        // foreground. cameraManager stays non-null, so the next toggle reuses it.
        if (cameraManager != null) {
            if (cameraManager.isTurnOnFlash()) {
                cameraManager.turnOff();
            }
            cameraManager.releaseCamera();
        }

    }

    /**
     * 码码开锁结果返回
     */
    @Override
    public void sendResultCode(int resultCode) {

        // The progress dialog is hidden and submitting cleared first, whatever the code, so the
        // back key works again.
        Utils.hideProgressDialog();
        submitting =false;
        //openType 为 0 时为输码开锁，结果返回给调用界面
        if(openType == Constant.KEY_OPEN_LOCK) {
            // In lock mode, 6 means success: the typed number is added to the launching intent
            // under SCAN_RESULT_STRING, returned with result code 6, and the screen finishes.
            if (resultCode == 6) {
                Intent intent = getIntent();
                intent.putExtra(Constant.SCAN_RESULT_STRING,"" + tvBicycleNo.getText());
                setResult(resultCode,intent);
                finish();
            } else {//如果得到其他值，则按解锁失败处理
                    // Code 8 shows a dialog saying Bluetooth is off, whose confirm button opens
                    // the system request to enable Bluetooth. The screen stays open so the user
                    // can try again.
                    if(resultCode == 8){
                        usingCarDialog = new UsingCarDialog.Builder(TakeCarUseNumActivity.this)
                                .setTitle(Constant.PROGRESSDIALOG_TITLE_NOTICE)
                                .setContentView1(Constant.NOTICE_BLE_UNOPEN)
                                .setPositiveButton(Constant.PROGRESSDIALOG_BUTTON_CANCLE, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        usingCarDialog.dismiss();
                                    }
                                })
                                .setNegativeButton(Constant.PROGRESSDIALOG_BUTTON_OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        usingCarDialog.dismiss();
                                        //如果蓝牙未打开，则打开蓝牙
                                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                        startActivity(intent);
                                    }
                                })
                                .create();
                        usingCarDialog.show();


                    }else {
                        // Any other code records result 7 as a failure but does not finish. The
                        // user stays on the keypad, and the caller only sees the result when this
                        // screen later closes.
                        setResult(7);
                        Utils.LogUtils("输码开锁 失败 " + resultCode);
                    }

            }
        }else{
            // Outside lock mode, every code is passed straight back with the number, and the
            // screen closes.
            Intent intent = getIntent();
            intent.putExtra(Constant.SCAN_RESULT_STRING,"" + tvBicycleNo.getText());
            setResult(resultCode,intent);
            finish();
        }
    }

    /**
     * 码码开锁 submit
     */
    public void submit(View view) {
        // 防止按钮多次点击 以免发送重复请求
        if(System.currentTimeMillis() - lastSubmitTime < 1500L){
            lastSubmitTime = System.currentTimeMillis();
            return;
        }
        lastSubmitTime = System.currentTimeMillis();
        // More than 7 characters are required, so with the 9-character cap only 8- or 9-digit
        // numbers pass.
        if ((tvBicycleNo.getText()).length() > 7) {
            if (openType == Constant.KEY_OPEN_LOCK) {
                // The popup is created before the info request, so handler has a pwDialog to
                // update when the reply arrives.
                pwDialog = new PwOpenBleOrNet(TakeCarUseNumActivity.this,"" + tvBicycleNo.getText());
                pwDialog.showAtLocation(llRoot, Gravity.CENTER, 0, 0);
                requestBicycleInfo("" + tvBicycleNo.getText());

            } else {
                // Other modes hand the number to a broadcast receiver under the
                // BC_RECIVE_BICYNO_BYHAND action instead of unlocking here.
                Intent intent = new Intent("BC_RECIVE_BICYNO_BYHAND");
                intent.putExtra(Constant.BC_KEY_BICYCLENO_BY_HAND,"" + tvBicycleNo.getText());
                sendBroadcast(intent);
                finish();
            }

        } else {
            Utils.ToastUtils(Constant.NOTICE_PLEASW_INPUT_RIGHT_BICYNO);
        }
    }
}
