package org.ellalix.oaid;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import org.ellalix.log.Logger;

/**
 * OAID帮助类
 */
public class OaidManager implements IIdentifierListener {

    /**
     * Each request ends in either the id or an error code.
     */
    public interface OaidCallback {
        void onOaidAvailable(String oaid);

        void onError(int errorCode);
    }

    private static OaidCallback callback;

    /**
     * The callback is stored statically, so a new request replaces the callback that any pending
     * result will reach. Init codes not listed below, and 1008614, produce no callback here, and
     * the result can then arrive only through OnSupport.
     */
    public void requestOaid(Context context, OaidCallback callback) {
        OaidManager.callback = callback;
        long start = System.currentTimeMillis();
        int code = initSdk(context);
        long time = System.currentTimeMillis() - start;
        Logger.logVerbose("MiitHelper", "code: " + String.valueOf(code) + " time: " + time);
        if (code == 1008612) {
            notifyError(code);
            Logger.logWarning("MiitHelper", "不支持的设备");
        } else if (code == 1008613) {
            notifyError(code);
            Logger.logWarning("MiitHelper", "加载配置文件出错");
        } else if (code == 1008611) {
            notifyError(code);
            Logger.logWarning("MiitHelper", "不支持的设备厂商");
        } else if (code == 1008614) {
            // This code means the result comes later through OnSupport, so no error is reported.
            Logger.logWarning("MiitHelper", "信息将会延迟返回,获取数据可能在异步线程,取决于设备");
        } else if (code == 1008615) {
            notifyError(code);
            Logger.logWarning("MiitHelper", "反射调用出错");
        }
    }

    private void notifyError(int errorCode) {
        if (callback != null) {
            callback.onError(errorCode);
        }
    }

    private int initSdk(Context context) {
        //获取oaid
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * The result may arrive on an SDK thread. A null supplier returns silently, and then no
     * callback fires at all.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String id = "support: " + (isSupport ? "true" : "false") + " OAID: " + oaid;
        // The supplier is released only after the id has been read from it.
        _supplier.shutDown();
        if (callback != null) {
            callback.onOaidAvailable(oaid);
        }
        Logger.logVerbose("MiitHelper", "id: " + id + "ThreadId: " + Thread.currentThread());
    }
}
