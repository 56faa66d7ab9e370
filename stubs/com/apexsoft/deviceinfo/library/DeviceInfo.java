// Stand-in for Apexsoft's DeviceInfo (the device information a futures login reports).
package com.apexsoft.deviceinfo.library;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Reads the device's model, maker, system version and Android id in plain text (not encrypted).
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /** No position goes into the stand-in's result, so there is nothing to locate. */
    public void startLocation() {
    }

    public DeviceResult getInfo(int type, int flag) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String info = "MODEL=" + Build.MODEL
                + ";MANUFACTURER=" + Build.MANUFACTURER
                + ";OS=Android " + Build.VERSION.RELEASE
                + ";ANDROID_ID=" + (androidId == null ? "" : androidId);
        return new DeviceResult(0, info, "");
    }
}
