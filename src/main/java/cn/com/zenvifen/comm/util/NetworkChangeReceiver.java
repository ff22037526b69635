/*
 * Turns each connectivity broadcast into one call on mListener, using the active network at that
 * moment. register and unregister must be called with the same Context, in that order. A null
 * mListener drops the broadcast.
 */
package cn.com.zenvifen.comm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells mListener each time the connectivity changes: whether the active network is Wi-Fi and
 * whether any network is connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChange(Context context, boolean wifi, boolean isNetworkAvailable);
    }

    public NetworkChangeListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        // Wi-Fi is reported only while connected, so a disconnected Wi-Fi network gives wifi false
        // and available false.
        boolean wifi = available && info.getType() == ConnectivityManager.TYPE_WIFI;
        if (mListener != null) {
            mListener.onNetworkChange(context, wifi, available);
        }
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        // Calling this when the receiver is not registered throws IllegalArgumentException.
        context.unregisterReceiver(this);
    }
}
