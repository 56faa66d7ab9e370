package org.ellalix.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * LocationInfo under the name callers use; its setters return a LocationHelper.
 */
public class LocationHelper extends LocationInfo {

    public LocationHelper(Context context) {
        super(context);
    }

    @Override
    public LocationHelper setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        super.setLocationMode(mode);
        return this;
    }

    @Override
    public LocationHelper setInterval(long interval) {
        super.setInterval(interval);
        return this;
    }

    @Override
    public LocationHelper setOnceLocation(boolean once) {
        super.setOnceLocation(once);
        return this;
    }

    @Override
    public LocationHelper setNeedAddress(boolean needAddress) {
        super.setNeedAddress(needAddress);
        return this;
    }

    @Override
    public LocationHelper setLocationListener(AMapLocationListener listener) {
        super.setLocationListener(listener);
        return this;
    }

    @Override
    public LocationHelper start() {
        super.start();
        return this;
    }

    @Override
    public LocationHelper startLocation() {
        super.startLocation();
        return this;
    }
}
