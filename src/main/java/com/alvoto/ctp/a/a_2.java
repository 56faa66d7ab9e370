package com.alvoto.ctp.a;

import android.content.Context;
import android.os.Build;

import com.alvoto.ctp.codec.ChunkedEncoder;
import com.wellebex.device.DeviceProbe;

/**
 * Terminal system information of the trade login: the device fields joined by "@" in a fixed
 * order (model, OS version, IP, MAC, IMEI, IMSI, ICCID, serial, collection time; a field that
 * cannot be read stays empty), encoded block by block with ChunkedEncoder.
 */
public class a_2 {

    public static byte[] a(Context context) {
        Context appContext = context.getApplicationContext();
        String ip;
        try {
            ip = DeviceProbe.getIpAddress2(appContext);
        } catch (java.net.SocketException e) {
            ip = null;
        }
        String[] fields = {
                Build.MODEL,
                Build.VERSION.RELEASE,
                ip,
                DeviceProbe.getWlanMacAddress(),
                DeviceProbe.getDeviceId(appContext),
                DeviceProbe.getSubscriberId(appContext),
                DeviceProbe.getSimSerialNumber(appContext),
                Build.SERIAL,
                DeviceProbe.formatTime(System.currentTimeMillis())
        };
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                text.append('@');
            }
            if (fields[i] != null) {
                text.append(fields[i]);
            }
        }
        return ChunkedEncoder.encode(text.toString());
    }
}
