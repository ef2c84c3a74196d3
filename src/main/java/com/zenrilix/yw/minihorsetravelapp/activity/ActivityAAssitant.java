/*
 * Hosts a manual test screen for a Bluetooth bike lock and the backend endpoints around it. The
 * connect buttons record a start time, arm a 15 second timeout and scan for the key typed into
 * keyInput. The secondary BLE client reports back through the BleDeviceCallback methods;
 * onDeviceReady cancels the timeout and, after delayMillis, runs any unlock or lock queued in
 * operateType. Each Right/Wrong button pair overwrites one static URLUtils endpoint with either
 * its base path or that path with a 222 suffix. The media scanner path connects a scanner, scans a
 * mimacx folder and, when the scan completes, opens the folder in a viewer before dropping the
 * scanner.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ble.EBikeInfoUploader;
import app.ble.BleClientProvider;
import app.ble.LockState;
import app.callback2.DataListener;
import app.callback2.BleDeviceCallback;
import app.ble.sdk.core.model.BleResponse;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityAAssitant extends AppCompatActivity  implements BleDeviceCallback, MediaScannerConnection.MediaScannerConnectionClient {

    public ImageView backImage;
    public TextView bleBeforeResult,bleAfterResult,twoGTakeResult,bleOpenResult,twoGOpenResult,bleLockResult,twoGLockResult,bleReturnResult,twoGReturnResult,infoText,lockStatusText;
    public TextView detailText,logText;
    public EditText keyInput,delayInput;
    /**
     * Created by connectScanner and set to null at the end of onScanCompleted. Both scanner
     * callbacks dereference it, so they rely on it still being set when they run.
     */
    public MediaScannerConnection mediaScanner;
    /**
     * Rebuilt in both scanner callbacks. It is the external storage root plus /mimacx when the SD
     * card is mounted, otherwise the app files directory plus /mimacx.
     */
    public String filePath;

    /**
     * Mirrors keyInput on every text change. If it is empty when connecting, the key already
     * stored in BicycleInfoService is used for the scan.
     */
    public String bleKey = "";
    /**
     * Requested in onCreate with request code 100. No permission result callback is overridden in
     * this class.
     */
    public String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH
    };

    /**
     * Holds the action to run after the next connection: 0 means unlock via btnBleOP, 1 means lock
     * via btnBleLK, and -1 means none. It returns to -1 when the action runs or when the connect
     * timeout fires.
     */
    public int operateType=-1;
    /**
     * Milliseconds between onDeviceReady and the pending action; replaced by whatever number
     * delayInput holds.
     */
    public long delayMillis = 100;
    /**
     * Built with the no-argument Handler constructor while the activity is created, so
     * handleMessage runs on the main thread. Each message runs at most one pending action and then
     * clears it, so any later message finds -1 and does nothing.
     */
    public Handler operateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.LogUtils("handlerDelayOperate operateType "+operateType+" , delayNum "+delayMillis);
            if (operateType == 0){
                ActivityAAssitant.this.btnBleOP(null);
                operateType = -1;
            } else if (operateType == 1){
                ActivityAAssitant.this.btnBleLK(null);
                operateType = -1;
            }
        }
    };

    /**
     * The deferred detail query that requestDetailInfo posts with a 500 ms delay. The
     * requestStatus result is logged, then written to detailText through runOnMainThread, so the
     * listener's own thread does not touch the view.
     */
    public Handler detailHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BleClientProvider.getInstance().getSecondaryClient().requestStatus(new DataListener() {
                @Override
                public void onResult(final BleResponse bleResponse) {
                    Utils.LogUtils("getDetailInfoV2:" + bleResponse.toString());
                    Utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            detailText.setText(bleResponse.toString());
                        }
                    });
                }
            });
        }
    };
    /**
     * Set in btnConnectBle. Every connection callback logs the current time minus this value; for
     * example, a ready event 850 ms after the tap logs 850.
     */
    public long connectStartTime=0;
    /**
     * True from a connect tap until appendLog next runs. That run first resets logText to the
     * header, so each attempt starts a fresh log.
     */
    public boolean connecting=false;
    /**
     * Replaced by a new Timer on each attempt, because a cancelled java.util.Timer cannot schedule
     * again. Both timer fields are read and written only inside methods synchronized on this
     * activity.
     */
    public Timer timeoutTimer;
    public TimerTask timeoutTask;
    /**
     * Activity.requestPermissions exists only from API 23, hence the annotation. The secondary BLE
     * client is initialised with this activity as both context and callback, and from then on the
     * BleDeviceCallback methods below receive its events.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble);
        requestPermissions(permissions,100);
        backImage = (ImageView) findViewById(R.id.ble_back);
        EditText text = (EditText) findViewById(R.id.ble_text);
        bleBeforeResult = (TextView) findViewById(R.id.ble_before_result);
        bleAfterResult = (TextView) findViewById(R.id.ble_after_result);
        twoGTakeResult = (TextView) findViewById(R.id.ble_2g_result);
        bleOpenResult = (TextView) findViewById(R.id.ble_open_result);
        twoGOpenResult = (TextView) findViewById(R.id.ble_2g_open_result);
        bleLockResult = (TextView) findViewById(R.id.ble_lock_result);
        twoGLockResult = (TextView) findViewById(R.id.ble_2g_lock_result);
        bleReturnResult = (TextView) findViewById(R.id.ble_return_result);
        twoGReturnResult = (TextView) findViewById(R.id.ble_2g_return_result);
        infoText = (TextView) findViewById(R.id.ble_info_1);
        lockStatusText = (TextView) findViewById(R.id.ble_info_2);
        detailText = (TextView) findViewById(R.id.ble_info_4);
        logText = findViewById(R.id.ble_info_3);
        keyInput = (EditText) findViewById(R.id.ble_key);
        delayInput = findViewById(R.id.ble_delay);
        keyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                bleKey = charSequence.toString();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        delayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text keeps the previous delay. For example, typing 250 makes the pending
                // action run 250 ms after onDeviceReady.
                if (!TextUtils.isEmpty(editable.toString())){
                    delayMillis = Long.parseLong(editable.toString());
                }
            }
        });
        BleClientProvider.getInstance().initSecondaryClient(this,this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The timeout is armed before the old link is dropped and the scan starts, so the 15 s limit
     * covers the whole attempt. The scan name is read back from BicycleInfoService rather than
     * taken from bleKey directly.
     */
    public void btnConnectBle(View view) {
        connecting = true;
        if (bleKey.length()>0){
            BicycleInfoService.getInstance().setBleKey(bleKey);
        }
        connectStartTime = System.currentTimeMillis();
        Utils.LogUtils("\n"+ BicycleInfoService.getInstance().getBleKey()+" 开始连接： "+connectStartTime);
        appendLog("\n"+ BicycleInfoService.getInstance().getBleKey()+" 开始连接： "+connectStartTime);
        startConnectTimeout();
        BleClientProvider.getInstance().getSecondaryClient().disconnect();
        BleClientProvider.getInstance().getSecondaryClient().scanForName(BicycleInfoService.getInstance().getBleKey());
    }
    /**
     * Drops the secondary client's link. This neither cancels a running timeout nor clears
     * operateType.
     */
    public void btnDisconnectBle(View view) {
        BleClientProvider.getInstance().getSecondaryClient().disconnect();
    }
    /**
     * The pending action is set before connecting so onDeviceReady can run it.
     */
    public void btnBleConLK(View view) {
        Utils.LogUtils(" btnBleConLK ");
        operateType = 1;
        btnConnectBle(null);
    }
    public void btnBleConOP(View view) {
        Utils.LogUtils(" btnBleConOP ");
        operateType = 0;
        btnConnectBle(null);
    }
    /**
     * Goes through requestDetailInfo, so the status query starts 500 ms after the tap.
     */
    public void btnGetInfoV2(View view) {
        requestDetailInfo();
    }
    /**
     * Unlock is sent as setNotification(true) on the secondary client. operateHandler also calls
     * this method with a null view. The response refreshes the details and is shown in
     * lockStatusText, both on the main thread.
     */
    public void btnBleOP(View view) {
        Utils.LogUtils("发送 开锁 命令");
        BleClientProvider.getInstance().getSecondaryClient().setNotification(true, new DataListener() {
            @Override
            public void onResult(final BleResponse bleResponse) {
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        requestDetailInfo();
                        Utils.LogUtils("btnBleOP 开锁 :"+bleResponse.toString());
                        lockStatusText.setText("开锁 "+bleResponse.toString());
                    }
                });
            }
        });
    }
    /**
     * Mirrors btnBleOP for locking, sending setNotification(false).
     */
    public void btnBleLK(View view) {
        BleClientProvider.getInstance().getSecondaryClient().setNotification(false, new DataListener() {
            @Override
            public void onResult(final BleResponse bleResponse) {
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        requestDetailInfo();
                        Utils.LogUtils("btnBleLK 上锁 : "+bleResponse.toString());
                        lockStatusText.setText("上锁 "+bleResponse.toString());
                    }
                });
            }
        });
    }
    /**
     * Each Right/Wrong pair assigns one static URLUtils field, marks its label 正常 or 错误 and shows
     * the new URL. Any code that later reads the field uses this value until another button
     * assigns it again.
     */
    public void btnBleBeforeRight(View view) {
        URLUtils.URL_GETBT_NO_KEY = "http://203.0.113.10:8085/BikeCoreUse/GetBTNumberAndKeyByBicycleNumber";
        bleBeforeResult.setText("正常");
        showLockStatus(" 取车开锁前蓝牙 "+URLUtils.URL_GETBT_NO_KEY);
    }
    public void btnBleBeforeWrong(View view) {
        URLUtils.URL_GETBT_NO_KEY = "http://203.0.113.10:8085/BikeCoreUse/GetBTNumberAndKeyByBicycleNumber222";
        bleBeforeResult.setText("错误");
        showLockStatus(" 取车开锁前蓝牙: "+URLUtils.URL_GETBT_NO_KEY);
    }
    public void btnBleAfterRight(View view) {
        URLUtils.URL_CREATEORDERBYBT = "http://203.0.113.10:8085/BikeCoreUse/CreateOrderByBT";
        bleAfterResult.setText("正常");
        showLockStatus(" 取车开锁蓝牙后 "+URLUtils.URL_CREATEORDERBYBT);
    }
    public void btnBleAfterWrong(View view) {
        URLUtils.URL_CREATEORDERBYBT = "http://203.0.113.10:8085/BikeCoreUse/CreateOrderByBT222";
        bleAfterResult.setText("错误");
        showLockStatus(" 取车开锁蓝牙后 "+URLUtils.URL_CREATEORDERBYBT);
    }
    public void btn2GRight(View view) {
        URLUtils.URL_TAKEBY2G_NEW = "http://203.0.113.10:8085/BikeCoreUse/TakeBy2G_New";
        twoGTakeResult.setText("正常");
        showLockStatus(" 取车开锁2G "+URLUtils.URL_TAKEBY2G_NEW);
    }
    public void btn2GWrong(View view) {
        URLUtils.URL_TAKEBY2G_NEW = "http://203.0.113.10:8085/BikeCoreUse/TakeBy2G_New222";
        twoGTakeResult.setText("错误");
        showLockStatus(" 取车开锁2G "+URLUtils.URL_TAKEBY2G_NEW);
    }
    public void btnOpenUsingBleBefRight(View view) {
        URLUtils.URL_BLUETOOTHOPEN = "http://203.0.113.10:8085/BatteryCar/BluetoothOpen";
        bleOpenResult.setText("正常");
        showLockStatus(" 用车中蓝牙开锁 "+URLUtils.URL_BLUETOOTHOPEN);
    }
    public void btnOpenUsingBleBefWrong(View view) {
        URLUtils.URL_BLUETOOTHOPEN = "http://203.0.113.10:8085/BatteryCar/BluetoothOpen222";
        bleOpenResult.setText("错误");
        showLockStatus(" 用车中蓝牙开锁 "+URLUtils.URL_BLUETOOTHOPEN);
    }
    public void btnOpenUsing2GRight(View view) {
        URLUtils.URL_BICYCLEOPEN = "http://203.0.113.10:8085/BatteryCar/BicycleOpen";
        twoGOpenResult.setText("正常");
        showLockStatus(" 用车中2G开锁 "+URLUtils.URL_BICYCLEOPEN);
    }
    public void btnOpenUsing2GWrong(View view) {
        URLUtils.URL_BICYCLEOPEN = "http://203.0.113.10:8085/BatteryCar/BicycleOpen222";
        twoGOpenResult.setText("错误");
        showLockStatus(" 用车中2G开锁 "+URLUtils.URL_BICYCLEOPEN);
    }
    public void btnLockUsingBefRight(View view) {
        URLUtils.URL_BLUETOOTHLOCK = "http://203.0.113.10:8085/BatteryCar/BluetoothLock";
        bleLockResult.setText("正常");
        showLockStatus(" 用车中蓝牙上锁 "+URLUtils.URL_BLUETOOTHLOCK);
    }
    public void btnLockUsingBefWrong(View view) {
        URLUtils.URL_BLUETOOTHLOCK = "http://203.0.113.10:8085/BatteryCar/BluetoothLock222";
        bleLockResult.setText("错误");
        showLockStatus(" 用车中蓝牙上锁 "+URLUtils.URL_BLUETOOTHLOCK);
    }
    public void btnLockUsing2GRight(View view) {
        URLUtils.URL_BICYCLELOCK = "http://203.0.113.10:8085/BatteryCar/BicycleLock";
        twoGLockResult.setText("正常");
        showLockStatus(" 用车中2G上锁 "+URLUtils.URL_BICYCLELOCK);
    }
    public void btnLockUsing2GWrong(View view) {
        URLUtils.URL_BICYCLELOCK = "http://203.0.113.10:8085/BatteryCar/BicycleLock222";
        twoGLockResult.setText("错误");
        showLockStatus(" 用车中2G上锁 "+URLUtils.URL_BICYCLELOCK);
    }
    public void btnReturnBleRight(View view) {
        URLUtils.URL_BACKBIKEBYBT = "http://203.0.113.10:8085/BikeCoreUse/BackBikeByBT";
        bleReturnResult.setText("正常");
        showLockStatus(" 还车蓝牙接口 "+URLUtils.URL_BACKBIKEBYBT);
    }
    public void btnReturnBleWrong(View view) {
        URLUtils.URL_BACKBIKEBYBT = "http://203.0.113.10:8085/BikeCoreUse/BackBikeByBT222";
        bleReturnResult.setText("错误");
        showLockStatus(" 还车蓝牙接口 "+URLUtils.URL_BACKBIKEBYBT);
    }
    public void btnReturn2GRight(View view) {
        URLUtils.URL_BACKBY2G_NEW = "http://203.0.113.10:8085/BikeCoreUse/BackBy2G_New";
        twoGReturnResult.setText("正常");
        showLockStatus(" 还车2G接口 "+URLUtils.URL_BACKBY2G_NEW);
    }
    public void btnReturn2GWrong(View view) {
        URLUtils.URL_BACKBY2G_NEW = "http://203.0.113.10:8085/BikeCoreUse/BackBy2G_New222";
        twoGReturnResult.setText("错误");
        showLockStatus(" 还车2G接口 "+URLUtils.URL_BACKBY2G_NEW);
    }

    /**
     * Reads the lock type, machine id and key at the moment of the tap. Nothing on this screen
     * refreshes the text afterwards.
     */
    public void btnBleInfo(View view) {
        infoText.setText("当前蓝牙类别(0泰比特;1小安)： "+ LockState.getState()+"\n蓝牙Id: "+BicycleInfoService.getInstance().getMachineId()+"\n蓝牙key: "+ BicycleInfoService.getInstance().getBleKey());
    }

    public void btnBleInfoUpload(View view) {
        // Uploads by lock state; for the tbit lock isHasRequestConnect3 is cleared before the
        // request. An unknown state only logs.
        if (LockState.isTbitLock()) {
            Utils.LogUtils("手动 周期上报蓝牙信息 ");
            BleManager.getInstance().isHasRequestConnect3 = false;
            BleManager.getInstance().getBicycleInfo(2);
        } else if (LockState.isXaLock()){
            Utils.LogUtils("手动  XA周期上报蓝牙信息 ");
            EBikeInfoUploader.getInstance().requestEBikeInfo();
        } else {
            Utils.LogUtils("手动周期上报 蓝牙类型未知 ");
        }
    }

    /**
     * RSSI and state changes are ignored on this screen; these methods exist only to satisfy
     * BleDeviceCallback.
     */
    @Override
    public void onRssiRead(int status) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    /**
     * Only logs the elapsed time. The connect timeout stays armed, so it still fires after 15 s
     * and clears operateType unless onDeviceReady comes first.
     */
    @Override
    public void onError(final BluetoothDevice bluetoothDevice, String message, int errorCode) {
        Utils.LogUtils(" onError 用时 "+(System.currentTimeMillis()-connectStartTime));
        appendLog(" onError 用时 "+(System.currentTimeMillis()-connectStartTime));
    }

    @Override
    public void onDeviceConnected(final BluetoothDevice bluetoothDevice) {
        Utils.LogUtils(" onConnect 连接成功 用时"+(System.currentTimeMillis()-connectStartTime));
        appendLog(" onConnect 连接成功 用时"+(System.currentTimeMillis()-connectStartTime));
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        Utils.LogUtils(" onDisConnect  ");
        appendLog(" onDisConnect  ");
    }

    /**
     * The ready event, not the connected one, is when commands may be sent. The timeout is
     * cancelled first so that it cannot reset operateType before the delayed message runs.
     */
    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {
        cancelTimers();
        Utils.LogUtils(" onConnect onDeviceReady 用时"+(System.currentTimeMillis()-connectStartTime));
        appendLog(" onConnect onDeviceReady 用时"+(System.currentTimeMillis()-connectStartTime)+"\n可以进行蓝牙操作");
        // 设备就绪后延时执行待定的开锁/上锁操作
        operateHandler.sendMessageDelayed(operateHandler.obtainMessage(), delayMillis);
    }

    /**
     * Any exception while building or sending the request is only logged. The value returned by
     * sendReq is not checked.
     */
    public void jumpWXmini(View view) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINIPROGRAM_ORIGINAL_ID"; // 填小程序原始id
            req.extData = "android_extra_data";                      // 可选扩展信息
            req.path = "pages/index/main?AnZhuoCeShiShuJu";                        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
            MyApp.getWxApi().sendReq(req);
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    public void getOAID(View view) {

    }


    /**
     * Runs after connectScanner once the scanner service binds. It chooses the folder path and
     * asks for a scan, which leads to onScanCompleted.
     */
    @Override
    public void onMediaScannerConnected() {
        if (SDCardUtils.isSDCardMounted()) {
            filePath = Environment.getExternalStorageDirectory() + "/mimacx";
        } else {
            filePath = MyApp.appContext.getFilesDir().getAbsolutePath() + "/mimacx";
        }
        mediaScanner.scanFile(filePath,"*/*");
    }

    /**
     * The path is recomputed here rather than taken from the scan callback arguments. The finally
     * block disconnects and clears the scanner even when starting the viewer throws something
     * other than ActivityNotFoundException, so the next openFile begins with a new connection.
     */
    @Override
    public void onScanCompleted(String s, Uri uri) {
        try {
            if (SDCardUtils.isSDCardMounted()) {
                filePath = Environment.getExternalStorageDirectory() + "/mimacx";
            } else {
                filePath = MyApp.appContext.getFilesDir().getAbsolutePath() + "/mimacx";
            }
            Utils.LogUtils(uri+"  success  "+mediaScanner);
            Utils.LogUtils("URI " + uri);

            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            Uri datauri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                datauri = FileProvider.getUriForFile(ActivityAAssitant.this,"com.mimacx.my.fileProvider",new File(filePath));//androidN的写法
                openFileIntent.setDataAndType(datauri, "*/*");
                Utils.LogUtils(" uri1   "+datauri.getPath());
            }else{
                datauri = Uri.fromFile(new File(filePath));
                openFileIntent.setDataAndType(datauri, "*/*");
                Utils.LogUtils(" uri2   "+datauri.getPath());
            }
            // The viewer is allowed to read the data set above.
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(openFileIntent);
            } catch (ActivityNotFoundException e) {
                Utils.LogException(e);
            }
        } finally {
            mediaScanner.disconnect();
            mediaScanner = null;
        }
    }
    /**
     * Any exception from creating or connecting the scanner is only logged. The rest of the flow
     * continues in the scanner callbacks.
     */
    public void openFile(View view) {
        try {
            connectScanner();
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    /**
     * Shows a waiting message at once and lets detailHandler run the query 500 ms later. It must
     * be called on the main thread, as the unlock and lock responses do through runOnMainThread.
     * Each call posts its own message, so repeated taps send repeated queries.
     */
    public final void requestDetailInfo() {
        detailText.setText("蓝牙获取车辆信息中。。。。");
        detailHandler.sendMessageDelayed(detailHandler.obtainMessage(),500);
    }

    /**
     * Restarts location through the MapManager singleton; this screen keeps no location state.
     */
    public void restartLocation(View view) {
        MapManager.getMapManager().startLocation();
    }

    /**
     * Posts to the main thread because the timeout task calls this from the Timer thread. Reading
     * and writing logText together in one Runnable keeps appended lines in posting order.
     */
    public final void appendLog(final String msg){
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (connecting){
                    connecting = false;
                    logText.setText("车辆连接日志： ");
                }
                logText.setText(logText.getText()+msg+"\n");
            }
        });

    }
    /**
     * Writes a view directly, so it must be called on the main thread; the URL buttons call it
     * from their click handlers.
     */
    public final void showLockStatus(String lockStatus){
        lockStatusText.setText(lockStatus);
    }
    /**
     * The delay is 1000 * 15 = 15000 ms. This method, cancelTimers and the task's identity check
     * are all synchronized on the activity, so a timeout left over from an earlier attempt returns
     * without touching the newer timer or operateType.
     */
    public final synchronized void startConnectTimeout(){
        cancelTimers();
        timeoutTimer = new Timer();
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; cancelling here ends that thread once the task
                // returns. A task replaced by a newer attempt does nothing.
                synchronized (ActivityAAssitant.this) {
                    if (timeoutTask != this) {
                        return;
                    }
                    cancelTimers();
                    operateType = -1;
                }
                appendLog("连接蓝牙超时");
            }
        };
        timeoutTimer.schedule(timeoutTask,1000 * 15 );
    }
    /**
     * Each field is checked for null before it is cancelled, so a call with nothing armed, such as
     * onDeviceReady after a timeout has already fired, has no effect.
     */
    public final synchronized void cancelTimers(){
        if (timeoutTimer != null){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null){
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    public void stopLocation(View view) {
        MapManager.getMapManager().stopLocation();
    }


    /**
     * Disconnects any earlier scanner before replacing it, so repeated taps do not leave an older
     * connection bound. connect works asynchronously, and the flow continues in
     * onMediaScannerConnected.
     */
    public final void connectScanner() {
        if (mediaScanner != null)
            mediaScanner.disconnect();
        mediaScanner = new MediaScannerConnection(this, this);
        mediaScanner.connect();

    }
}
