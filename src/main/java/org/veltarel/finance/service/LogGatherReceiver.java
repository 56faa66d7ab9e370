/*
 * Forwards the custom LogGather broadcast to LogGatherService, passing along its type extra and a
 * fixed level of 1; broadcasts with any other action are ignored.
 */
package org.veltarel.finance.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.veltarel.finance.greendao.loggather.LogGatherService;

/*
    日志统计的广播  启动日志收集service
 */
public class LogGatherReceiver extends BroadcastReceiver {

    private Context context;


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        // The type defaults to 1 when the sender omits the extra.
        int type=intent.getIntExtra("type",1);
        if (TextUtils.equals(action,"org.veltarel.finance.LogGather")){
            Intent logIntent = new Intent(context, LogGatherService.class);
            logIntent.putExtra("type",type);
            logIntent.putExtra("level",1);
            context.startService(logIntent);

        }

    }

}
