/*
 * Persists a device id, a location and city info as strings in shared preferences, through the
 * `editor` and `preferences` fields inherited from BasePreference. It is a lazily created
 * singleton. Each setter writes one key and then saves it. Each getter returns the stored string,
 * or an empty string if the key was never set.
 */
package com.veltarel.device.welnolin;

import android.content.Context;

import org.ellalix.cache.BasePreference;

public class Preference extends BasePreference {

    private Preference(Context context) {
        super(context);
    }

    private static Preference instance;

    /**
     * The instance is built from the context of the first call only; contexts passed later are
     * ignored.
     */
    public static Preference getInstance(Context context) {
        if (instance == null) {
            instance = new Preference(context);
        }
        return instance;
    }

    /**
     * 设置设备ID
     */
    public void setDeviceId(String deviceId) {
        editor.putString("gdev_id", deviceId);
        saveChanges();
    }

    public String getDeviceId() {
        return preferences.getString("gdev_id", "");
    }

    /**
     * 保存参数
     */
    private void saveChanges() {
        // On API 9 and newer, apply() writes asynchronously and returns at once; older devices
        // fall back to the blocking commit().
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 设置物理位置
     */
    public void setLocation(String location) {
        editor.putString("g_loc", location);
        saveChanges();
    }

    /**
     * 获取物理位置
     */
    public String getLocation() {
        return preferences.getString("g_loc", "");
    }

    /**
     * 设置城市信息
     */
    public void setCityInfo(String cityInfo) {
        editor.putString("city_info", cityInfo);
        saveChanges();
    }

    /**
     * 获取城市信息
     */
    public String getCityInfo() {
        return preferences.getString("city_info", "");
    }


}
