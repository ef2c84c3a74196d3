/*
 * Passes each connectivity-change broadcast on to the network listeners that MainPageActivity and
 * UseCarFragment hold in static fields, giving both the status from Utils.getNetworkStatus.
 */
package com.zenrilix.yw.minihorsetravelapp.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrilix.yw.minihorsetravelapp.activity.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.fragment.UseCarFragment;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class NetChangedReciver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Both listeners are read again on each broadcast, so only the ones set at that moment
            // are told.
            MyNetListner mainPageNetlistener = MainPageActivity.netListener;
            MyNetListner useCarNetListener = UseCarFragment.netListener;
            //若网络发生变化
            if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
                int netWorkStatus = Utils.getNetworkStatus(context);
                // A null listener means that screen has not registered, and it is skipped.
                if(mainPageNetlistener!=null)
                    mainPageNetlistener.onNetChanged(netWorkStatus);
                if(useCarNetListener!=null)
                    useCarNetListener.onNetChanged(netWorkStatus);
            }
        }catch (Exception e){
            Utils.LogUtils(" NetChangedReciver onReceive "+e.toString());
        }

    }

    /**
     * Callback for screens that react to network changes; level is the value from
     * Utils.getNetworkStatus.
     */
    public interface MyNetListner{
        public void onNetChanged(int level);
    }

}
