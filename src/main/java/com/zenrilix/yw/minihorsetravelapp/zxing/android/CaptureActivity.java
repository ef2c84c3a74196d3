/*
 * Runs a camera preview that decodes QR codes, then either starts a Bluetooth unlock of the
 * scanned bicycle or returns the number to the caller, depending on openMode from the launching
 * intent. The camera is opened once the SurfaceView's surface exists: directly in onResume, or
 * later in surfaceCreated. initCamera builds the CaptureActivityHandler that drives decoding, and
 * handleDecode takes each decoded result. A 500 ms timer task restarts preview and decoding while
 * scanReady is true and the help popup is hidden. scanReady is the shared gate that handleDecode,
 * the dialogs, sendResultCode and delayHandler clear and set; in unlock mode a scan also posts a
 * bike-info request whose reply lands in bicycleInfoHandler.
 */
package com.zenrilix.yw.minihorsetravelapp.zxing.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.TakeCarUseNumActivity;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwOpenBleOrNet;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwUseHelp;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.operate.TakeCarOperateBleMain;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.StatusBarUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.zxing.view.ViewfinderView;

import app.analytics.AnalyticsHelper;
import app.callback.IntCallback;
import app.scan.support.CloseDialogListener;
import app.scan.support.BeepManager;
import app.scan.support.InactivityTimer;
import app.scan.camera.CameraManager;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

/**
 * Opens the camera to scan the QR code on a bicycle, then starts unlocking it or returns the
 * scanned bicycle number to the caller.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, TakeCarOperateBleMain.TakeCarResultCallBack, IntCallback {

    public static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Built anew in every onResume and closed in onPause; initCamera, the viewfinder and the flash
     * toggle all use whichever instance is current.
     */
    public CameraManager cameraManager;
    /**
     * Null while paused and until initCamera runs; the timer task skips restarting decode while it
     * is null.
     */
    public CaptureActivityHandler handler;
    public ViewfinderView viewfinderView;
    public boolean hasSurface;//当SurfaceView创建时，会回调一次接口，在当前Activity被切换到后台后，会销毁该View
    /**
     * Reset to null in each onResume and passed as is to the handler; the QR-only restriction is
     * carried by decodeHints instead.
     */
    public Collection<BarcodeFormat> decodeFormats;
    public Map<DecodeHintType, Object> decodeHints;
    public String characterSet;//解码使用的字符集
    public InactivityTimer inactivityTimer;
    public BeepManager beepManager;
    public FrameLayout previewFrame;

    /**
     * 输入车牌号码布局
     */
    public LinearLayout numberInputLayout;

    /**
     * 闪光灯布局
     */
    public LinearLayout flashLayout;

    /**
     * 打开自行车的模式
     * 0 表示打开自行车
     * 非0 表示报修
     */
    public int openMode;

    /**
     * Filled from the decoded text in handleDecode or from the number-entry screen's result; used
     * for the info request, the unlock run and the returned intent.
     */
    public String bicycleNo;

    /**
     * Created in initViews, so isUseHelpHidden can call isShowing on it without a null check.
     */
    public PwUseHelp helpDialog;

    /**
     * 蓝牙提醒控件布局
     */
    public LinearLayout hintLayout;

    /**
     * 关闭蓝牙提醒按钮
     */
    public ImageButton closeHintButton;
    /**
     * Set only when an unlock-mode scan is accepted; bicycleInfoHandler later tells it whether
     * riding is allowed.
     */
    public PwOpenBleOrNet openBleDialog;
    public UsingCarDialog usingCarDialog;

    public boolean flashOn = false;

    //轮询ViewFinderView是否发现二维码计时器
    public Timer timer = new Timer();

    /**
     * While false, the timer does not restart decoding, back presses are ignored and the
     * number-entry screen cannot be opened; handleDecode clears it in unlock mode, and dialog
     * buttons, dialog dismissal and delayHandler set it again.
     */
    public boolean scanReady = true;

    /**
     * Runs on the Timer's own thread and hops to the UI thread so the checks and the decode
     * restart run there.
     */
    public TimerTask checkTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (scanReady && isUseHelpHidden() && handler != null) {
                        handler.restartPreviewAndDecode();
                    }
                }
            });

        }
    };

    /**
     * Receives the reply to requestBicycleInfo; the case matches the 8 that requestBicycleInfo
     * passes to NetUtils.postRequest.
     */
    public Handler bicycleInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 8:
                    String result = (String) msg.obj;
                    if (result != null) {
                        // A null reply is skipped; otherwise the JSON is parsed and its return
                        // code compared with the success constant.
                        BicycleInfoBean bean = JSON.parseObject(result, BicycleInfoBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                            //可以骑行
                            if (openBleDialog != null) {
                                // On success the popup is told riding is allowed and given the
                                // getShengYu value from the reply.
                                openBleDialog.setCanRide(true, bean.getData().getShengYu());
                            }
                        } else {
                            //不能骑行
                            openBleDialog.setCanRide(false, "");
                        }
                    }
                    break;
            }

        }
    };

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManagerAlt() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.zxin_capture);

        ActivityManager.getActivityManager().addActivity(this);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        Intent intent = getIntent();
        // Falls back to DEAFAULT_INT_MSG when the caller sends no mode, which counts as the
        // non-unlock branch everywhere below.
        openMode = intent.getIntExtra(Constant.KEY_OPEN_OR_QUESTIONUP, Constant.DEAFAULT_INT_MSG);

        // openMode must be read first because initViews checks it for the Bluetooth hint, and
        // initViews must run before the timer so helpDialog exists when isUseHelpHidden is polled.
        initViews();
        // Unlock and repair modes get different titles; the right-hand text, which opens help, is
        // the same in both.
        if (openMode == Constant.KEY_OPEN_LOCK) {
            initTitleBarTwo(Constant.CAPTURE_SYS, Constant.CAPTURE_SCAN_SYSM);
        } else {
            initTitleBarTwo(Constant.CAPTURE_SCAN, Constant.CAPTURE_SCAN_SYSM);
        }

        // Started before the camera opens; each tick does nothing until initCamera has set
        // handler.
        startScanCheckTimer();

        //统计扫码开锁
        AnalyticsHelper.countLock(this);

        //设置状态栏
        initStatusBar();

    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        // A cancelled Timer cannot accept new tasks, so startScanCheckTimer must not run after
        // this or after the other cancel calls in this class.
        timer.cancel();

        ActivityManager.getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (handler != null) {
            // The decode handler is stopped and dropped before the camera driver closes, so
            // nothing restarts decoding on a closed camera; the timer task sees the null handler
            // and idles.
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();

        // If the surface was never created, the callback added in onResume is still pending and is
        // removed so it cannot fire while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera builds a fresh handler for the new CameraManager.
        handler = null;

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called; init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();
        inactivityTimer.onResume();

        IntentSource source = IntentSource.NONE;
        // These fields are only ever assigned null in this class, so the handler always gets null
        // formats and charset; QR-only and UTF-8 come from decodeHints.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Request 0 is the number-entry screen: result 6 carries the typed number (data must then
        // be non-null) and is treated like a successful unlock, -8 closes this screen, and 7 goes
        // to sendResultCode's default branch, which re-enables scanning after 1.5 s.
        if (requestCode == 0) {
            //输码界面返回
            if (responseCode == 6) {
                bicycleNo = data.getStringExtra(Constant.SCAN_RESULT_STRING);
                sendResultCode(6);
            } else if (responseCode == -8) {
                finish();
            } else if (responseCode == 7) {
                sendResultCode(7);
            }
        } else if (requestCode == 1 && responseCode == 6) {
            Utils.ToastUtils("押金已充值,可继续扫码用车");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a scan result is being handled.
        if (scanReady) {
            super.onBackPressed();
        }
    }

    /**
     * 扫描成功，处理反馈信息
     * 二维码是否合法
     * 是否开始蓝牙开锁
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        inactivityTimer.onActivity();
        // Only results that come with a bitmap are acted on; with a null barcode the method only
        // resets the inactivity timer.
        boolean fromLiveScan = barcode != null;

        if (fromLiveScan) {
            //判断扫描到的内容，只接收指定网站的二维码
            try {
                // The text must contain one of three fixed substrings, otherwise a toast asks for
                // the right QR code and the scan is dropped; an exception while reading the text
                // is only logged and processing goes on.
                if (rawResult.getText().contains("examplebrand") || rawResult.getText().contains("examplepartner") ||
                        rawResult.getText().contains("exampleuserapi")) {

                } else {
                    Utils.ToastUtils("请扫描示例品牌电单车上的二维码");
                    return;
                }
            } catch (Exception e) {
                Utils.LogException(e);
            }

            //提示扫描成功
            beepManager.playBeepSoundAndVibrate();

            //解析车辆编号
            bicycleNo = Utils.getBicyNo(rawResult.getText());
            // getBicyNo may yield null; only a non-null number is trimmed.
            if (bicycleNo != null)
                bicycleNo = bicycleNo.trim();
            Utils.LogUtils("扫描成功，处理反馈信息 bicyNo " + bicycleNo);
            // A scan taken while the help popup is open is dropped after the beep, leaving
            // scanReady unchanged.
            if (!isUseHelpHidden()) {
                Utils.LogUtils("扫描成功 是否已隐藏使用帮助 " + isUseHelpHidden());
                return;
            }
            if (openMode == Constant.KEY_OPEN_LOCK) {
                //扫码开锁
                scanReady = false;
                // scanReady was just cleared so the poll stops restarting decode; unless an
                // earlier unlock already reported 6, the ride popup is shown over the preview and
                // bike info is requested to fill it.
                if (resultCode != 6) {
                    openBleDialog = new PwOpenBleOrNet(this, bicycleNo);
                    openBleDialog.showAtLocation(previewFrame, Gravity.CENTER, 0, 0);
                    requestBicycleInfo(bicycleNo);
                } else {
                    timer.cancel();
                }
            } else {
                //返回扫码结果到维修回调接口
                Intent intent = getIntent();
                // Repair mode hands the number, possibly null, back with RESULT_OK; the timer is
                // cancelled first so no poll runs after finish.
                intent.putExtra(Constant.SCAN_RESULT_STRING, bicycleNo);
                setResult(RESULT_OK, intent);
                timer.cancel();
                finish();
            }

        }
    }

    /**
     * 开锁模式下使用帮助未显示时返回true
     */
    public final boolean isUseHelpHidden() {
        // Outside unlock mode the help popup is never checked, so the result is always true there.
        if (openMode == Constant.KEY_OPEN_LOCK) {
            if (helpDialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理用车提示框的选择
     */
    @Override
    public void onResult(int type) {
        //用车提示框
        if (2 == type) {
            // Type 2 simply re-enables scanning.
            scanReady = true;
        } else if (1 == type) {
            //临时用车 打开蓝牙
            if (!Utils.isBleOpen()) {
                // With Bluetooth off the user is asked to enable it; with it on, a progress dialog
                // is shown and a TakeCarOperateBleMain run starts for the scanned number with this
                // activity as its result callback.
                initBluetooth(this);
            } else {
                Utils.showUnLockProgressDialog(this, Constant.NOTICE_fRAME_LOADING_UNLOCK);
                TakeCarOperateBleMain takeCarOperate = new TakeCarOperateBleMain(this, bicycleNo, "0");
                takeCarOperate.setTakeCarResultCallBack(this);
                takeCarOperate.initTakeCarOperate();
            }
        }
    }

    public final void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder is a hard error; an already open camera returns at once, so repeated calls
        // from onResume and surfaceCreated open it only once.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            //创建解码扫描二维码所需的参数
            decodeHints = new Hashtable<DecodeHintType, Object>();
            decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.EnumSet.of(BarcodeFormat.QR_CODE));
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            // Both I/O and runtime failures are logged and end in the camera error dialog instead
            // of crashing.
            Log.w(TAG, ioe);
            Utils.LogException(ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            Utils.LogException(e);
            showCameraErrorDialog();
        }
    }

    /**
     * 每500毫秒轮询一次解码
     */
    public final void startScanCheckTimer() {
        // First tick is immediate, then every 500 ms; a TimerTask can be scheduled only once, so a
        // second call throws.
        timer.schedule(checkTask, 0L, 500L);
    }

    @Override
    public void initStatusBar() {
        try {
            // Any failure setting the status bar colour is logged and ignored.
            StatusBarUtils.setStatusBar(this, Color.parseColor("#262930"), false);
        } catch (Exception e) {
            Utils.LogUtils(" 设置状态栏背景高度 " + e.toString());
        }
    }

    /**
     * 设置标题内容
     */
    public final void initTitleBarTwo(String mTitle, String rightText) {
        //左边返回按钮
        TextView tv_title = (TextView) findViewById(R.id.tv_text_titleTwo_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_text_titleTwo_rightText);
        ImageView iv_help = (ImageView) findViewById(R.id.iv_text_titleTwo_help);
        FrameLayout left_framelayout = (FrameLayout) findViewById(R.id.iv_text_titleTwo_goback);

        tv_title.setText(mTitle);
        tv_right.setText(rightText);
        left_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens help over the preview; while it shows, isUseHelpHidden makes the poll and
        // handleDecode stand down.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (helpDialog == null) {
                    helpDialog = new PwUseHelp();
                }
                helpDialog.showAtLocation(previewFrame,
                        Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    public final void initViews() {
        helpDialog = new PwUseHelp();
        previewFrame = (FrameLayout) findViewById(R.id.framelayout);

        numberInputLayout = (LinearLayout) findViewById(R.id.number_input);
        numberInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In unlock mode the entry screen is started for result as request 0, handled in
                // onActivityResult, and only while scanReady; in repair mode it replaces this
                // screen outright.
                if (openMode == Constant.KEY_OPEN_LOCK) {
                    //输入车牌号码
                    if (scanReady) {
                        Intent intent = new Intent(CaptureActivity.this, TakeCarUseNumActivity.class);
                        intent.putExtra(Constant.KEY_OPEN_OR_QUESTIONUP, Constant.KEY_OPEN_LOCK);
                        CaptureActivity.this.startActivityForResult(intent, 0);
                    } else {
                        Utils.LogUtils("扫描结果处理中 无法跳转 输码界面");
                    }
                } else {
                    //两码维修跳转输码界面 不用startActivityForResult
                    Intent intent = new Intent(CaptureActivity.this, TakeCarUseNumActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
        flashLayout = (LinearLayout) findViewById(R.id.flash_light);
        flashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the torch through the current CameraManager and flips flashOn to match.
                if (flashOn) {
                    cameraManager.closeFlashLight();
                    flashOn = false;
                } else {
                    cameraManager.openFlashLight();
                    flashOn = true;
                }
            }
        });

        //蓝牙提醒控件布局
        hintLayout = (LinearLayout) findViewById(R.id.hint_state_llt);
        // The Bluetooth hint shows only in unlock mode with Bluetooth off, checked once when the
        // views are built.
        if (openMode == Constant.KEY_OPEN_LOCK) {
            if (Utils.isBleOpen()) {
                hintLayout.setVisibility(View.INVISIBLE);
            } else {
                hintLayout.setVisibility(View.VISIBLE);
            }
        } else {
            hintLayout.setVisibility(View.INVISIBLE);
        }
        closeHintButton = (ImageButton) findViewById(R.id.hint_state_close_ib);
        closeHintButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hintLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Any message re-enables scanning; sendResultCode posts one 1.5 s after a result other than 6
     * or 8, so scanning pauses briefly after a failed attempt.
     */
    public Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scanReady = true;
        }
    };

    /**
     * 开锁结果码
     * 6: 成功
     * 8: 需要打开蓝牙
     */
    public volatile int resultCode = -9;

    /**
     * 获取开锁结果
     */
    @Override
    public void sendResultCode(int resultCode) {
        Utils.LogUtils("CaptureActivity sendResultCode " + resultCode);
        // Stored so handleDecode can see that 6 was already reached; the progress dialog is hidden
        // before branching.
        this.resultCode = resultCode;
        Utils.hideProgressDialog();
        // 6 returns the bicycle number and the code to the caller with RESULT_OK and finishes,
        // cancelling the poll first.
        if (resultCode == 6) {
            //成功
            timer.cancel();
            Intent intent = getIntent();
            intent.putExtra(Constant.SCAN_RESULT_STRING, bicycleNo);
            intent.putExtra("INTENT_KEY_RESULT_CODE", resultCode);
            setResult(RESULT_OK, intent);
            finish();
        } else if (resultCode == 8) {
            // 8 keeps scanning off while a dialog offers to enable Bluetooth; either button
            // dismisses it, the OK-labelled one also launches the system enable request, and the
            // dismiss listener turns scanning back on.
            scanReady = false;
            //需要打开蓝牙
            usingCarDialog = new UsingCarDialog.Builder(this)
                    .setTitle(Constant.PROGRESSDIALOG_TITLE_NOTICE)
                    .setContentView1(Constant.NOTICE_BLE_UNOPEN)
                    .setPositiveButton(Constant.PROGRESSDIALOG_BUTTON_CANCLE,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    usingCarDialog.dismiss();
                                }
                            })
                    .setNegativeButton(Constant.PROGRESSDIALOG_BUTTON_OK,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    usingCarDialog.dismiss();
                                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivity(intent);
                                }
                            }).create();
            usingCarDialog.show();
            usingCarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    scanReady = true;
                }
            });
        } else {
            //其他
            Message message = delayHandler.obtainMessage();
            // Any other code, for example 7, re-enables scanning 1500 ms later through
            // delayHandler.
            delayHandler.sendMessageDelayed(message, 1500);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a second init and lets onResume open the camera directly when the surface
        // outlived a pause.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated before opening the camera.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public boolean bluetoothRequested = false;

    /**
     * Returns true only when Bluetooth is already on; when off it shows a dialog and returns false
     * at once, because bluetoothRequested is set only later in the button handler. Both buttons
     * set scanReady back to true. With no adapter the exception is caught, logged and false is
     * returned, leaving scanReady unchanged.
     */
    public boolean initBluetooth(final Activity context) {
        try {
            bluetoothRequested = false;
            BluetoothAdapter bluetoothAdapter = null;
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (bluetoothAdapter.isEnabled()) {
                bluetoothRequested = true;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("检测您未打开蓝牙，请打开蓝牙");
                builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        context.startActivity(intent);
                        bluetoothRequested = true;
                        scanReady = true;
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scanReady = true;
                    }
                });
                builder.show();
            }
            return bluetoothRequested;
        } catch (Exception e) {
            Utils.LogUtils("Utils initBlueTooth: " + e.toString());
            return false;
        }
    }

    /**
     * 刷新取景框
     */
    public void refreshViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    public final void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // Both the OK button and cancelling the dialog are routed to the same CloseDialogListener
        // for this activity.
        builder.setPositiveButton(R.string.button_ok, new CloseDialogListener(this));
        builder.setOnCancelListener(new CloseDialogListener(this));
        builder.show();
    }

    /**
     * 请求服务器 返回扫码结果对应的车辆信息
     */
    public final void requestBicycleInfo(String bicyNo) {

        RequestParams params = new RequestParams(URLUtils.URL_GETBICYINFO);
        // The array alternates names and values: the user's latitude and longitude from
        // UserLocationService, then the bicycle number; the reply arrives in bicycleInfoHandler
        // tagged 8.
        String[] param = {"latitude", "" + UserLocationService.getInstance().getLat(),
                "longitude", "" + UserLocationService.getInstance().getLon(), "BicycleNo", bicyNo};
        Utils.setUrlParams(params, param);
        NetUtils.postRequest(bicycleInfoHandler, params, 8);
    }
}
