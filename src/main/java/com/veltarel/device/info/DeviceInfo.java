package com.veltarel.device.info;

import android.content.Context;

import com.veltarel.device.util.DeviceInfo2;

import org.ellalix.oaid.OaidProvider;

/**
 * The device values a login request carries, as the other login paths send them.
 */
public class DeviceInfo {

    /**
     * The "uuid" of a login: the device's OAID, as the other login requests send it.
     */
    public static String getUuid(Context context) {
        return OaidProvider.getInstance().getOaid();
    }

    /**
     * The "device" of a login: model and release, e.g. "Nexus_5_ANDROID_4_4_2".
     */
    public static String getDevice() {
        return DeviceInfo2.getDeviceModel();
    }
}
