/*
 * Sends a fix login request over TCP together with device details. If device info is not ready,
 * fixLogin starts location and waits 2000 ms; otherwise it proceeds at once. On a Handler it then
 * builds params from the trade token, a given or saved password, the public IP and the device
 * result. It signs them and sends them through TcpRequestManager, and the caller's
 * FuturesResponseHandler receives the BaseRespModel reply.
 */
package org.veltarel.finance.futures.security;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.a.RequestParams;
import com.apexsoft.deviceinfo.library.DeviceInfo;
import com.apexsoft.deviceinfo.library.DeviceResult;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class FuturesAccountClient {

    /**
     * @param password 为空时使用已保存的密码
     */
    public static void fixLogin(final Context context, final String password, final FuturesResponseHandler callback) {

        final DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        int delay = 0;
        // 设备信息未就绪时先定位，延迟发送请求
        if (deviceInfo.getInfo(0, 0).getCode() != 0) {
            deviceInfo.startLocation();
            // When the info is already ready, delay stays 0 and the Runnable is posted without
            // waiting.
            delay = 2000;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogoutWithoutClear clear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
                clear.getTradeMsg(4);
                // Device info is read again after the wait and is sent even if its code is still
                // non-zero. That code is sent as errorCode.
                DeviceResult deviceResult = deviceInfo.getInfo(0, 0);
                Logger.logWarning("deviceInfo:", deviceResult.getCode());

                RequestParams requestParams = new RequestParams("/fix/fixLogin");
                requestParams.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());
                // isEmpty treats both null and "" as no password, so either one falls back to the
                // saved fund password.
                if (TextUtils.isEmpty(password)) {
                    requestParams.put("password", XJYFuturesTradeData.getInstance(context).getFundPassword());
                } else {
                    requestParams.put("password", password);
                }
                requestParams.put("publicIp", Preferences.getInstance(context).getOutNetIp());
                requestParams.put("systemInfo", deviceResult.getResult());
                requestParams.put("errorCode",String.valueOf(deviceResult.getCode()));
                requestParams.put("systemInfoVersion", deviceResult.getRsaVersion());
                TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.signWithoutParams(context), requestParams, BaseRespModel.class, callback);
            }
        }, delay);
    }

}
