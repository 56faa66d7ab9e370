package org.ellalix.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.PrefsNames;

/**
 * The device's position: a location client set up fluently (mode, interval, once, address,
 * listener, then start), and the last known position kept for request headers: location is
 * "longitude,latitude" and city the city name, both "" until known. saveLatLng and saveAddress
 * store a position and make it current; getLocation and preload bring a stored one back at start.
 */
public class LocationInfo {

    private static final String KEY_LAT_LNG = "lat_lng";
    private static final String KEY_ADDRESS = "address";

    public static String location = "";
    public static String city = "";

    private final AMapLocationClient client;
    private final AMapLocationClientOption option = new AMapLocationClientOption();

    public LocationInfo(Context context) {
        client = new AMapLocationClient(context);
    }

    public static String getCity() {
        return city;
    }

    /**
     * Stores "longitude,latitude" and makes it the current location.
     */
    public static void saveLatLng(String latLng) {
        location = latLng == null ? "" : latLng;
        SharedPreferences preferences = preferences(ContextHolder.getContext());
        if (preferences != null) {
            preferences.edit().putString(KEY_LAT_LNG, location).apply();
        }
    }

    /**
     * Stores "country,province,city,district" and makes its city the current city.
     */
    public static void saveAddress(String address) {
        city = cityOf(address);
        SharedPreferences preferences = preferences(ContextHolder.getContext());
        if (preferences != null) {
            preferences.edit().putString(KEY_ADDRESS, address == null ? "" : address).apply();
        }
    }

    /**
     * The stored "longitude,latitude", or "".
     */
    public String getLocation(Context context) {
        SharedPreferences preferences = preferences(context);
        return preferences == null ? "" : preferences.getString(KEY_LAT_LNG, "");
    }

    /**
     * Makes a stored position current: location as given, the city from the stored address.
     */
    public void preload(Context context, String storedLocation) {
        location = storedLocation == null ? "" : storedLocation;
        SharedPreferences preferences = preferences(context);
        if (preferences != null) {
            city = cityOf(preferences.getString(KEY_ADDRESS, ""));
        }
    }

    public LocationInfo setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        option.setLocationMode(mode);
        return this;
    }

    public LocationInfo setInterval(long interval) {
        option.setInterval(interval);
        return this;
    }

    public LocationInfo setOnceLocation(boolean once) {
        option.setOnceLocation(once);
        return this;
    }

    public LocationInfo setNeedAddress(boolean needAddress) {
        option.setNeedAddress(needAddress);
        return this;
    }

    public LocationInfo setLocationListener(AMapLocationListener listener) {
        client.setLocationListener(listener);
        return this;
    }

    public LocationInfo start() {
        client.setLocationOption(option);
        client.startLocation();
        return this;
    }

    public LocationInfo startLocation() {
        return start();
    }

    public void stop() {
        client.stopLocation();
    }

    public void destroy() {
        client.stopLocation();
        client.onDestroy();
    }

    public void release() {
        destroy();
    }

    private static String cityOf(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        String[] parts = address.split(",", -1);
        return parts.length > 2 ? parts[2] : "";
    }

    private static SharedPreferences preferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PrefsNames.resolve("LocationInfo"), Context.MODE_PRIVATE);
    }
}
