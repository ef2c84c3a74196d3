/*
 * Lets the user discover nearby Bluetooth devices, pick one, and exchange text with it. Discovery
 * results arrive through a broadcast receiver that fills two parallel lists shown in a ListView.
 * Tapping a row records the device and starts a thread that waits for the adapter to be on, then
 * connects through connectService; sendMessage also writes through connectService. A second
 * BluetoothChatService, chatService, is started by a thread on every resume and reports through
 * messageHandler, which appends received text to the screen or shows toasts. onCreate must run
 * initView before initData and initBluetooth, since both use the views it looks up.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrilix.yw.minihorsetravelapp.adapter.MyAdapter;
import com.zenrilix.yw.minihorsetravelapp.utils.BluetoothChatService;
import com.yd.em.R;

import java.util.ArrayList;
import java.util.List;

public class BlueToothActivity extends AppCompatActivity {

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    public MyBlueToothReciver receiver;
    public BluetoothAdapter bluetoothAdapter;
    public TextView nameView;
    public TextView addressView;
    public MyAdapter deviceAdapter;
    /**
     * deviceNames and devices are appended together, so index i in one matches index i in the
     * other. The list rows show deviceNames, and clicks index into devices.
     */
    public List<String> deviceNames;
    public List<BluetoothDevice> devices;
    public ListView deviceList;
    /**
     * Written on the UI thread when a row is tapped and read from ConnectThread, hence volatile.
     */
    public volatile BluetoothDevice selectedDevice;
    public TextView messageView;
    public BluetoothChatService chatService;
    public EditText inputEdit;
    /**
     * Grows by one line per message received and is never trimmed; the whole text is set on
     * messageView each time.
     */
    public String receivedText="接受到的消息:\n";
    public ListenThread waitThread;
    /**
     * Built without a handler, so its events reach no toast here; used for the outgoing connect
     * and for write.
     */
    public BluetoothChatService connectService;
    // message codes sent by BluetoothChatService
    public final Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the activity on the main thread, so views can be updated
            // directly here.
            switch (msg.what) {
                case 2:
                    byte[] readBuf = (byte[]) msg.obj;
                    // arg1 holds the number of valid bytes, and only that many are decoded, with
                    // the platform default charset. For example, a 64-byte buffer with arg1 of 5
                    // yields a string built from its first five bytes.
                    String msgStr = new String(readBuf, 0, msg.arg1);
                    receivedText+=msgStr+"\n";
                    messageView.setText(receivedText);
                    Log.e("ly",receivedText);
                    break;
                case 4:
                    // Shows the arg1 value as a bare number.
                    Toast.makeText(BlueToothActivity.this,
                            msg.arg1 + "",
                            Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(BlueToothActivity.this,
                            "连接成功",
                            Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    Toast.makeText(BlueToothActivity.this,
                            "连接失败",
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(BlueToothActivity.this,
                            "读取失败",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Must run after initView, since it sets the adapter and click listener on deviceList. The
     * null checks keep the existing lists on a repeat call, but each call registers another
     * receiver.
     */
    public final void initData(){
        if (devices==null) {
            devices=new ArrayList<>();
        }
        if (deviceNames==null) {
            deviceNames=new ArrayList<>();
        }
        receiver=new MyBlueToothReciver();
        // Only ACTION_FOUND is registered, so the receiver sees discovery results started by
        // searchBlueTooth.
        IntentFilter intentFilter=new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(receiver,intentFilter);
        deviceAdapter=new MyAdapter(BlueToothActivity.this,deviceNames);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ConnectThread connectThread;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly into devices because the two lists grow in step.
                selectedDevice=devices.get(position);
                Toast.makeText(BlueToothActivity.this,"position: "+position,Toast.LENGTH_SHORT).show();
                // Each tap starts a fresh thread; the field only holds the latest one.
                connectThread=new ConnectThread();
                connectThread.start();
            }
        });
    }

    public final void initView() {
        deviceList= (ListView) findViewById(R.id.lv_devices);
        addressView= (TextView) findViewById(R.id.tv_address);
        nameView= (TextView) findViewById(R.id.tv_name);
        messageView= (TextView) findViewById(R.id.tv_message);
        inputEdit= (EditText) findViewById(R.id.et_input);
    }

    /**
     * for android 6.0
     */

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isPermissionGranted(String permissionkey, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean permission = checkSelfPermission(permissionkey) == PackageManager.PERMISSION_GRANTED;
        if (!permission) {
            // The request is asynchronous, so the return value reflects the state before the user
            // answers. The answer arrives in onRequestPermissionsResult with requestCode.
            requestPermissions(new String[]{permissionkey}, requestCode);
        }
        return permission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth);
        initView();
        initData();
        //1.确定手机是否支持蓝牙 4.0(使用ble)
        boolean bleCheck = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!bleCheck) {
            Toast.makeText(this, "设备不支持蓝牙4.0", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "设备支持蓝牙4.0", Toast.LENGTH_SHORT).show();
            // Location is requested with code 1, which onRequestPermissionsResult checks;
            // initBluetooth runs without waiting for the user's answer.
            isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION, 1);
            initBluetooth();
        }
        // Both services exist before onResume starts ListenThread, which calls chatService.start.
        connectService=new BluetoothChatService(BlueToothActivity.this);
        chatService=new BluetoothChatService(BlueToothActivity.this,messageHandler);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        connectService.stop();
        chatService.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 1 is acknowledged; a denial shows nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "已获取位置权限！！！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener thread is started on every resume, including the first one after
        // onCreate.
        waitThread=new ListenThread();
        waitThread.start();
    }

    public class MyBlueToothReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {

                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Devices are deduplicated by name only; see isNewDevice.
                    if(isNewDevice(bluetoothDevice)){
                        deviceNames.add(bluetoothDevice.getName());
                        devices.add(bluetoothDevice);
                    }
                }
                // The adapter is refreshed even when nothing was added. Exceptions are logged and
                // dropped so they do not propagate out of onReceive.
                updateAdapter();
            }catch (Exception e){
                Log.e("ly","MyBlueToothReciver: "+e.toString());
            }
        }
    }

    public void searchBlueTooth(View view) {
        if (bluetoothAdapter == null) {
            return;
        }
        // Results arrive asynchronously through MyBlueToothReciver. Nothing happens when no
        // adapter was obtained.
        bluetoothAdapter.startDiscovery();
    }

    public void sendMessage(View view) {
        try {
            // When not connected, the typed text is not sent. If a device was chosen, a
            // ConnectThread is started and the user must press send again once connected.
            if (connectService.getState()!=BluetoothChatService.STATE_CONNECTED) {
                Toast.makeText(this,"未连接",Toast.LENGTH_SHORT).show();
                if (selectedDevice==null) {
                    Toast.makeText(this,"请先连接蓝牙！！！",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    new ConnectThread().start();
                    return;
                }
            }
            String message=inputEdit.getText().toString();
            // getBytes uses the platform default charset, matching the default-charset decoding in
            // messageHandler.
            connectService.write(message.getBytes());
        } catch (Exception e) {
            Log.e("ly", "sendMessage: "+e.toString() );
        }
    }


    public class ConnectThread extends Thread {
        @Override
        public void run() {
            super.run();
            int i=0;
            // Polls the adapter state up to 100 times, 100 ms apart. It waits about 10 seconds for
            // Bluetooth to turn on, then ends silently without connecting.
            while (i<100) {
                int state=bluetoothAdapter.getState();
                if (state!=BluetoothAdapter.STATE_ON) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Skips connecting if already connected; the log line and break run either
                    // way.
                    if (connectService.getState()!=BluetoothChatService.STATE_CONNECTED) {
                        connectTo(selectedDevice);
                    }
                    Log.e("ly","点击蓝牙列表 已发起连接");
                    break;
                }
                i++;
            }
        }


    }


    public class ListenThread extends Thread {
        @Override
        public void run() {
            // Returns at once when there is no adapter. Otherwise it uses the same 10-second
            // polling as ConnectThread before starting chatService.
            if (bluetoothAdapter == null) {
                return;
            }
            int i=0;
            while (i<100) {
                int state=bluetoothAdapter.getState();
                if (state!=BluetoothAdapter.STATE_ON) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    chatService.start();
                    break;
                }
                i++;
            }
        }
    }

    public final void connectTo(BluetoothDevice bluetoothDevice) {
        // The true flag is passed straight through; its meaning lies in
        // BluetoothChatService.connect.
        connectService.connect(bluetoothDevice, true);
    }

    //初始化蓝牙
    public final void initBluetooth() {
        //2.如果手机支持就，我们要获取BluetoothAdapter
        if (bluetoothAdapter == null) {
            // Obtained once and reused on later calls.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        nameView.setText(bluetoothAdapter.getName());
        String address = bluetoothAdapter.getAddress();
        addressView.setText(address);
        // If Bluetooth is off, OK fires the system enable request with startActivity, so no result
        // comes back here. ConnectThread and ListenThread wait for STATE_ON instead.
        if (!bluetoothAdapter.isEnabled()) {
            final AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage("是否打开蓝牙");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("cancle", null);
            builder.show();
        }



    }
    public final boolean isNewDevice(BluetoothDevice device) {
        // indexOf compares with equals, so a later device sharing a name with a listed one is
        // ignored. For example, a second device also named Headset is never added. A null name
        // likewise matches an earlier null name.
        return deviceNames.indexOf(device.getName()) == -1;
    }

    public final void updateAdapter() {
        try {
            // Hands the whole name list to the adapter on each call.
            deviceAdapter.addList(deviceNames);
        } catch (Exception e) {
            Log.e("ly", "showDevices: "+e.toString() );
        }
    }
}
