/*
 * Receives GATT events for GattManager and drives its command pipeline. During setup
 * isRequiredServiceSupported finds the write and notify characteristics under the owner's service
 * UUID, and getInitRequests switches on notifications for the notify one. Notified values go into
 * the manager's responseQueue. Write completions pop the head of pendingQueue and either answer it
 * with ERR_OK or hand it to a ResponseWaiter that matches it against that queue. Closing empties
 * both queues and the characteristics, and a reset empties the queues.
 */
package app.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Pair;

import com.cyvivan.sdk.ble.ble.Request;
import com.cyvivan.sdk.ble.model.BleError;

import app.callback2.DataListener;
import app.ble.sdk.core.connection.BaseConnection;
import app.ble.sdk.core.model.BleResponse;

import java.util.Deque;

public class GattCallback extends BaseConnection<BleListener>.BaseGattCallback {
    public final GattManager manager;

    public GattCallback(GattManager manager) {
        // BaseGattCallback is an inner class of BaseConnection, so its enclosing instance is
        // supplied with manager.super().
        manager.super();
        this.manager = manager;
    }

    @Override
    public Deque<Request> getInitRequests(BluetoothGatt gatt) {
        // Switches on the notify characteristic found by isRequiredServiceSupported and returns
        // null as the request deque.
        GattManager.enableNotify(manager, GattManager.getNotifyChar(manager));
        return null;
    }

    @Override
    public boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        // Both characteristics are read from the service found by owner.serviceUuid; when the
        // service is absent they keep the values they held before, which onConnectionClosed sets
        // to null.
        BluetoothGattService bluetoothGattService = gatt.getService(manager.owner.serviceUuid);
        if (bluetoothGattService != null) {
            GattManager.setWriteChar(manager, bluetoothGattService.getCharacteristic(manager.owner.writeCharUuid)); // 写入特征
            GattManager.setNotifyChar(manager, bluetoothGattService.getCharacteristic(manager.owner.notifyCharUuid)); // 通知特征
        }

        if (GattManager.getWriteChar(manager) != null) {
            int charaProp = GattManager.getWriteChar(manager).getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE;
        }

        return GattManager.getWriteChar(manager) != null && GattManager.getNotifyChar(manager) != null; // 返回是否找到我们需要的服务
    }

    @Override
    public void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicNotified(gatt, characteristic);
        // Each notification is one raw reply; ResponseWaiter matches it to a command by its first
        // byte.
        byte[] data = characteristic.getValue();

        // 设备返回的数据放入 responseQueue 队列，由等待结果的线程取出
        try {
            // When 10 responses are already queued, the oldest is dropped so this callback never
            // blocks.
            if (GattManager.getResponseQueue(manager).remainingCapacity() == 0) {
                GattManager.getResponseQueue(manager).poll();
            }
            GattManager.getResponseQueue(manager).put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(gatt, characteristic);

        byte[] data = characteristic.getValue();
        // A read answers the head of pendingQueue directly and resets the write pairing; the clear
        // then drops every other queued command without calling its listener.
        GattManager.setWaiting(manager, false);

        Pair<byte[], DataListener> pair = GattManager.getPendingQueue(manager).poll();
        GattManager.getPendingQueue(manager).clear();
        if (pair != null) {
            pair.second.onResult(new BleResponse(data));
        }
    }


    @Override
    public void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicIndicated(gatt, characteristic);
        // Indicated values are read but not queued, so they do not reach a ResponseWaiter.
        byte[] data = characteristic.getValue();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicWrite(gatt, characteristic);
        // 第一次回调只标记等待，第二次回调才处理队首指令
        Pair<byte[], DataListener> item = GattManager.getPendingQueue(manager).peek();
        if (item != null) {
            if (GattManager.isWaiting(manager)) {
                // 需要等待响应的指令交给 ResponseWaiter 处理
                byte[] command = item.first;
                DataListener callback = item.second;
                // With a null listener nothing is reported, but the command is still popped below.
                if (callback != null) {
                    // expectsReply is checked against the first byte of the sent packet. The
                    // waiter is created with retry true, so it may resend once.
                    if (manager.expectsReply(command[0])) {
                        GattManager.getExecutor(manager).submit(manager.new ResponseWaiter(item.first, item.second, true));
                    } else {
                        // 无需等待响应的指令直接返回成功
                        callback.onResult(new BleResponse(BleError.ERR_OK));
                    }
                }
                // Only the head is removed; commands queued behind it are answered by later pairs
                // of write callbacks.
                GattManager.getPendingQueue(manager).poll();
                GattManager.setWaiting(manager, false);
            } else {
                GattManager.setWaiting(manager, true);
            }
        }
    }

    @Override
    public void onMtuChanged(int mtu) {
        super.onMtuChanged(mtu);
    }

    @Override
    public void onConnectionClosed() {
        // 清除特征
        GattManager.setWriteChar(manager, null);
        GattManager.setNotifyChar(manager, null);

        // 清空响应队列
        if (GattManager.getResponseQueue(manager).size() > 0) {
            // Replies from the closed link are dropped so they cannot match a later command;
            // pending listeners are dropped without a callback.
            GattManager.getResponseQueue(manager).clear();
        }
        if (GattManager.getPendingQueue(manager).size() > 0) {
            GattManager.getPendingQueue(manager).clear();
        }

    }

    @Override
    public void onConnectionReset() {
        super.onConnectionReset();
        // Same clearing as onConnectionClosed, but the characteristics are kept.
        if (GattManager.getResponseQueue(manager).size() > 0) {
            GattManager.getResponseQueue(manager).clear();
        }
        if (GattManager.getPendingQueue(manager).size() > 0) {
            GattManager.getPendingQueue(manager).clear();
        }

    }


}
