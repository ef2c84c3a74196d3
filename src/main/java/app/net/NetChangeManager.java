/*
 * Keeps one process-wide list of network listeners and at most one broadcast receiver on
 * MyApp.appContext. Each connectivity broadcast is read through Utils.getNetworkStatus on the
 * broadcast's context and handed to notifyNetChanged, which passes the value to every listener.
 * Callers pair register and unregister so the receiver's lifetime follows the list.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the platform's connectivity change to the registered listeners as Utils.getNetworkStatus
 * reads it (0 mobile, 1 wifi, -1 none), as reciver/NetChangedReciver does for the older screens.
 * The broadcast receiver is registered with the first listener and removed with the last.
 */
public class NetChangeManager {

    private static volatile NetChangeManager instance;

    private final List<NetChangeListener> listeners = new ArrayList<>();

    private BroadcastReceiver receiver;

    /**
     * Double-checked locking on the volatile field builds at most one instance even when threads
     * race on first use.
     */
    public static NetChangeManager getInstance() {
        if (instance == null) {
            synchronized (NetChangeManager.class) {
                if (instance == null) {
                    instance = new NetChangeManager();
                }
            }
        }
        return instance;
    }

    public void register(NetChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // A later register call only adds its listener, with no second platform registration.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyNetChanged(Utils.getNetworkStatus(context));
                }
            };
            MyApp.appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregister(NetChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            MyApp.appContext.unregisterReceiver(receiver);
            // Cleared so that the next register builds and registers a fresh receiver.
            receiver = null;
        }
    }

    public void notifyNetChanged(int netType) {
        // A copy is iterated so a listener can unregister itself inside its callback.
        for (NetChangeListener listener : new ArrayList<>(listeners)) {
            listener.onNetChanged(netType);
        }
    }
}
