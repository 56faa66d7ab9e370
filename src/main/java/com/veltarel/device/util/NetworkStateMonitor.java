/*
 * Classifies the active connection as wifi (0), mobile (1) or none (-1) and stores the result in
 * the shared DeviceGlobals.networkType. Before Android M it reads the legacy NetworkInfo; from M
 * on it inspects the transports of the active network. A NetworkStatusEvent is posted on the
 * default EventBus only when the stored value changes. The field is written before posting, so a
 * subscriber that reads it sees the new value. Because the field starts at 1, a first call that
 * finds a mobile connection posts nothing.
 */
package com.veltarel.device.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.info.NetworkStatusEvent;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;

public class NetworkStateMonitor {


    //更新网络状态：0-wifi;1-移动网络;-1-未连接
    public static void updateNetworkState(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every branch follows one pattern: compare with the stored type, and on a difference
        // write the field, post one event and log it; repeated calls on an unchanged network post
        // nothing.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A missing, unavailable or not yet connected network all count as -1 here.
            if (info == null || !info.isAvailable() || !info.isConnected()) {
                if (DeviceGlobals.networkType != -1) {
                    DeviceGlobals.networkType = -1;
                    EventBus.getDefault().post(
                            new NetworkStatusEvent(-1));
                    Logger.logDebug("GlobalNet status change unConnected");
                }
            } else {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (DeviceGlobals.networkType != 0) {
                        DeviceGlobals.networkType = 0;
                        EventBus.getDefault().post(
                                new NetworkStatusEvent(0));
                        Logger.logDebug("GlobalNet status change WIFI connected");
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (DeviceGlobals.networkType != 1) {
                        DeviceGlobals.networkType = 1;
                        EventBus.getDefault().post(
                                new NetworkStatusEvent(1));
                        Logger.logDebug("GlobalNet status change MOBILE connected");
                    }
                } else {
                    // Other connected types, neither wifi nor mobile, are also reported as -1.
                    if (DeviceGlobals.networkType != -1) {
                        DeviceGlobals.networkType = -1;
                        EventBus.getDefault().post(
                                new NetworkStatusEvent(-1));
                        Logger.logDebug("GlobalNet status change unConnected");
                    }
                }
            }
        }else {

            // From M on, connection state is not checked separately: a non-null capabilities
            // object for the active network is enough, and a null one gives -1.
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities connMgr = connectivityManager.getNetworkCapabilities(network);

            if (connMgr != null){
                // Wifi is tested before cellular, so a network that reports both transports counts
                // as wifi.
                if (connMgr.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                    if (DeviceGlobals.networkType != 0) {
                        DeviceGlobals.networkType = 0;
                        EventBus.getDefault().post(
                                new NetworkStatusEvent(0));
                        Logger.logDebug("GlobalNet status change WIFI connected");
                    }
                }else if (connMgr.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                    if (DeviceGlobals.networkType != 1) {
                        DeviceGlobals.networkType = 1;
                        EventBus.getDefault().post(
                                new NetworkStatusEvent(1));
                        Logger.logDebug("GlobalNet status change MOBILE connected");
                    }
                }else {
                    if (DeviceGlobals.networkType != -1) {
                        DeviceGlobals.networkType = -1;
                        EventBus.getDefault().post(
                                new NetworkStatusEvent(-1));
                        Logger.logDebug("GlobalNet status change unConnected");
                    }
                }
            }else {
                if (DeviceGlobals.networkType != -1) {
                    DeviceGlobals.networkType = -1;
                    EventBus.getDefault().post(
                            new NetworkStatusEvent(-1));
                    Logger.logDebug("GlobalNet status change unConnected");
                }
            }


        }


    }
}
