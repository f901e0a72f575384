/*
 * Holds observers in one static list guarded by its own lock. registerNetworkStateReceiver
 * registers a receiver on the application context for connectivity broadcasts. On each broadcast,
 * onReceive reads the current network type once and calls each observer: onNetDisConnect for no
 * network, otherwise onNetConnected with the type.
 */
package com.pelromex.app.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/** Listens for connectivity changes and tells every registered observer. */
public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> observers = new ArrayList<>();

    public static void registerNetworkStateReceiver(Context context) {
        // The application context lets the registration outlive any activity; each call registers
        // another receiver, so two calls make every observer hear each change twice.
        context.getApplicationContext().registerReceiver(new NetStateReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void registerObserver(NetChangeObserver observer) {
        synchronized (observers) {
            // contains() uses equals, so registering the same observer again is ignored.
            if (!observers.contains(observer)) observers.add(observer);
        }
    }

    public static void unregisterObserver(NetChangeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetUtils.NetType type = NetUtils.getNetType(context);
        List<NetChangeObserver> copy;
        synchronized (observers) {
            // Callbacks run on a snapshot, so an observer may register or unregister from inside
            // its callback, and the lock is not held while observers run.
            copy = new ArrayList<>(observers);
        }
        for (NetChangeObserver observer : copy) {
            if (type == NetUtils.NetType.NONE) observer.onNetDisConnect();
            else observer.onNetConnected(type);
        }
    }
}
