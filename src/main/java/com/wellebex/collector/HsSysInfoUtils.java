package com.wellebex.collector;

import android.content.Context;

/**
 * The terminal information a futures login sends: a(Context) collects the device fields once
 * (DeviceInfoCollector), the getters give them in the forms the login carries.
 */
public class HsSysInfoUtils {

    private static HsSysInfoUtils instance;

    private HsSysInfoUtils() {
    }

    public synchronized static HsSysInfoUtils getInstance() {
        if (instance == null) {
            instance = new HsSysInfoUtils();
        }
        return instance;
    }

    /**
     * Collects the device fields.
     */
    public void a(Context context) {
        DeviceInfoCollector.getInstance().init(context.getApplicationContext());
    }

    /**
     * The collected values, RSA- then SM4-encrypted.
     */
    public String getSysInfo() {
        return DeviceInfoCollector.getInstance().getEncryptedInfo();
    }

    /**
     * How complete the collection was: 0 all fields, 1 none, 3 some.
     */
    public String getSysInfoCompletion() {
        return DeviceInfoCollector.getInstance().getStatusCode();
    }

    /**
     * Which fields failed: the per-field status flags followed by the values, SM4-encrypted.
     */
    public String getAbnormalType() {
        return DeviceInfoCollector.getInstance().getSignContent();
    }
}
