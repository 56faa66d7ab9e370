package org.veltarel.finance.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltarel.device.util.NetworkStateMonitor;

import org.ellalix.log.Logger;
import org.veltarel.finance.util.AppUtils;

/**
 * On each broadcast it receives, it logs the action, refreshes the network state and starts the
 * quote services, using the application context.
 */
public class GlobalNetBrocastListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context,Intent intent) {
        Logger.logWarning("GlobalNetBrocastListener ACTION------>"+intent.getAction());
        // The network state is refreshed before the quote services are started.
        NetworkStateMonitor.updateNetworkState(context.getApplicationContext());
        AppUtils.startQuoteServices(context.getApplicationContext());
    }
}
