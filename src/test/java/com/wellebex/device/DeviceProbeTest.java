package com.wellebex.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device's location that the futures login's terminal information carries: longitude and
 * latitude, three decimals each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceProbeTest {

    @Test
    public void aSouthernWesternLocationKeepsItsSigns() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location rio = new Location(LocationManager.GPS_PROVIDER);
        rio.setLatitude(-22.907);
        rio.setLongitude(-43.173);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, rio);
        assertEquals("-43.173,-22.907", DeviceProbe.getLocation(app));
    }
}
