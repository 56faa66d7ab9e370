/*
 * Supplies a device identifier, preferring a cached value, then one from the identifier SDK, then
 * a fallback from the phone's device id, ANDROID_ID or random digits. init must run before
 * getOaid, because it stores the Context and starts the lookup. The value lives in a static
 * volatile field shared by all callers, and an SDK result arriving later overwrites whatever is
 * there. Only SDK values are saved to the cache; fallbacks are not, so a later init with an empty
 * cache builds them again.
 */
package org.ellalix.oaid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;

import org.ellalix.log.Logger;

import java.util.Random;

public class OaidProvider {
    /**
     * Keeps the Context given to init for the life of the instance, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static OaidProvider instance;
    private OaidManager manager;
    private static volatile String oaid;
    private Context context;

    private OaidProvider() {
    }

    public void init(final Context context) {
        this.context = context;
        JLibrary.InitEntry(context);
        manager = new OaidManager();
        fetchOaid(context);
    }

    public static OaidProvider getInstance() {
        if (instance == null) {
            synchronized (OaidProvider.class) {
                if (instance == null) {
                    instance = new OaidProvider();
                }
            }
        }
        return instance;
    }

    private void fetchOaid(final Context context) {
        OaidCache oaidCache = OaidCache.getInstance(context);
        String cacheOaid = oaidCache.getCachedOaid();
        // The cached value is published at once, so getOaid can return it without waiting for the
        // SDK.
        oaid = cacheOaid;
        if (TextUtils.isEmpty(oaid)) {
            // The SDK is queried only above API level P; older versions go straight to the
            // fallback.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                manager.requestOaid(this.context, new OaidManager.OaidCallback() {
                    @Override
                    public void onOaidAvailable(String id) {
                        if (!TextUtils.isEmpty(id)) {
                            oaid = id;
                            OaidCache oaidCache = OaidCache.getInstance(context);
                            oaidCache.saveOaid(oaid);
                            Logger.logVerbose("MiitHelper", "OnIdsAvalid-1--: " + oaid);
                        } else {
                            // An empty SDK result falls back to the generated id, which is not
                            // cached.
                            oaid = loadOrGenerateId(context);
                            Logger.logVerbose("MiitHelper", "OnIdsAvalid-2--: " + oaid);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        oaid = loadOrGenerateId(context);
                        Logger.logVerbose("MiitHelper", "onIdsError---: " + oaid);
                    }
                });
            } else {
                oaid = loadOrGenerateId(context);
                Logger.logVerbose("MiitHelper", "initOAID---: " + oaid);
            }
        }
    }

    public String getOaid() {
        // If the SDK callback has not arrived yet, this computes a fallback that a later SDK
        // result replaces, so the value can change between calls.
        if (TextUtils.isEmpty(oaid)) {
            oaid = loadOrGenerateId(context);
        }
        Logger.logVerbose("MiitHelper", "getOAID-1--: " + oaid);
        return oaid;
    }


    /**
     * Tries the device id when READ_PHONE_STATE is granted, then ANDROID_ID, then random digits.
     * Any exception, including the one from passing a null string to StringBuilder, lands in the
     * catch, which fills in random digits.
     */
    private String loadOrGenerateId(Context cx) {
        StringBuilder deviceId = new StringBuilder();
        TelephonyManager phone = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
        if (phone != null) {
            try {
                if (ActivityCompat.checkSelfPermission(cx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = new StringBuilder(phone.getDeviceId());
                }
                if (TextUtils.isEmpty(deviceId.toString())) {
                    deviceId = new StringBuilder(Settings.Secure.getString(cx.getContentResolver(), Settings.Secure.ANDROID_ID));
                }
                fillRandomId(deviceId);
            } catch (Exception e) {
                fillRandomId(deviceId);
            }
        } else {
            fillRandomId(deviceId);
        }
        return deviceId.toString();
    }

    private StringBuilder fillRandomId(StringBuilder str) {
        // Acts only on an empty builder: it appends 13 random decimal digits and prefixes
        // manufacturer and device, so "maker" and "dev" give "maker_dev" followed by 13 digits.
        if (TextUtils.isEmpty(str.toString())) {
            Random rn = new Random();
            for (int i = 0; i < 13; i++) {
                str.append(rn.nextInt(10));
            }
            str.insert(0, Build.MANUFACTURER + "_" + Build.DEVICE);
        }
        return str;
    }

}
