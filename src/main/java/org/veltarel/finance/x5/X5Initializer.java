/*
 * Starts X5 environment setup through QbSdk and records in x5Initialized whether view init
 * succeeded. A TbsListener logs core download, install and progress events.
 */
package org.veltarel.finance.x5;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import org.ellalix.log.Logger;

public class X5Initializer {
    /**
     * Volatile because the callback may write it on a thread other than its readers'. It stays
     * false until onViewInitFinished reports true.
     */
    public static volatile boolean x5Initialized = false;
    public static void init(Context appCtx){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                Logger.logDebug("TbsX5 onViewInitFinished is " + arg0);
                x5Initialized = arg0;
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(appCtx, cb);
        //设置tbs回调监听
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Logger.logDebug("TbsX5 onDownloadFinish---->" + i);
            }
            @Override
            public void onInstallFinish(int i) {
                Logger.logDebug("TbsX5 onInstallFinish---------->" + i);
            }
            @Override
            public void onDownloadProgress(int i) {
                Logger.logDebug("TbsX5 onDownloadProgress-------------->" + i);
            }
        });
    }
}
