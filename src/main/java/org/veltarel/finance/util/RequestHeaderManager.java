/*
 * Builds the key-value header maps attached to outgoing HTTP and TCP requests. A lazily created
 * singleton reads app, build, device and SIM identifiers once, then stores them in two template
 * maps: one with snake_case keys for HTTP and one with camelCase keys for collection. buildHeaders
 * and getHeaders copy the first template and add per-request values: time, user id, a signature
 * over several fields, location, push registration id, city and IP. getCollectHeaders copies the
 * second template and adds user, location and IP, plus a JSON "expand" value carrying the TCP
 * manager's current payload.
 */
package org.veltarel.finance.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.location.LocationInfo;
import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.XJYCollectInfo;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.net.TcpRequestManager;
import com.android.volley.a.RequestParams;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;

/**
 * 请求头参数
 *
 */
public class RequestHeaderManager {

    /**
     * The application context is kept, so the long-lived singleton does not hold on to an
     * Activity.
     */
    private Context context;
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    private static volatile RequestHeaderManager instance;
    private String appVersion;
    private String userAgent;
    private String imei;
    private String imeiOne;
    private String imeiTwo;
    private String meid;
    private String deviceMac;

    private String rom;
    private String device;
    private String channel;
    private String imsi;
    private String iccid;
    private String deviceInfo;
    /**
     * Filled once in the constructor and only cloned afterwards, so values added per request never
     * reach the template.
     */
    private LinkedHashMap<String, String> requestParams;
    private LinkedHashMap<String, String> collectParams;
    private String encodedDeviceInfo;
    private JSONObject deviceInfoJson;

    /**
     * initFields must run first, because both put methods read the fields it sets.
     */
    private RequestHeaderManager(Context context) {
        initFields(context);
        if (requestParams == null) {
            requestParams = new LinkedHashMap<>();
            putCommonParams(requestParams);
        }
        if (collectParams == null) {
            collectParams = new LinkedHashMap<>();
            putCollectParams(collectParams);
        }
    }

    private RequestHeaderManager() {
    }

    /**
     * Only the context passed on the first call is used; contexts passed on later calls are
     * ignored.
     */
    public static RequestHeaderManager getInstance(Context context) {
        if (null == instance) {
            synchronized (RequestHeaderManager.class) {
                if (null == instance) {
                    instance = new RequestHeaderManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化成员变量
     */
    private void initFields(Context context) {
        this.context = context.getApplicationContext();
        appVersion = AppUtils.getVersionName(context);
        imei = OaidProvider.getInstance().getOaid();
        imeiOne = DeviceInfo2.getDeviceId(context);
        imeiTwo = DeviceInfo2.getDeviceIdSlot1(context);
        meid = DeviceInfo2.getDeviceIdSlot2(context);
        deviceMac = DeviceInfo2.getMacAddress(context);
        imsi = DeviceInfo2.getSubscriberId(context);
        iccid = DeviceInfo2.getSimSerialNumber(context);
        String model = Build.MODEL + "_ANDROID_" + Build.VERSION.RELEASE;
        Preferences sp = Preferences.getInstance(context);
        String channel = sp.getAppChannel();
        if (TextUtils.isEmpty(channel)) channel = "demoapp";
        // Only rom, device and channel are URL-encoded here; the other identifiers go into the
        // maps as returned.
        try {
            this.rom = URLEncoder.encode(DeviceInfo2.getBuildDisplay(), "UTF-8");
            this.device = URLEncoder.encode(model, "UTF-8");
            this.channel = URLEncoder.encode(channel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        deviceInfo = buildDeviceInfo(context.getApplicationContext());
        // Screen size is read from DeviceGlobals at this moment, so values set there later do not
        // reach the user agent.
        userAgent = "acmefin/" + appVersion + "(" + "Anroid;" + Build.VERSION.RELEASE + ";" + DeviceGlobals.screenHeight + "*"
                + DeviceGlobals.screenWidth + ");" + "UA198";
    }

    private void putCommonParams(Map<String, String> params) {
        params.put("app_version", appVersion);
        params.put("User-Agent", userAgent);
        params.put("imei", imei);
        params.put("imei_one", imeiOne);
        params.put("imei_two", imeiTwo);
        params.put("meid", meid);
        params.put("device_mac", deviceMac);
        params.put("imsi", imsi);
        params.put("iccid", iccid);
        params.put("rom", rom);
        params.put("device", device);
        params.put("channel", channel);
        params.put("deviceInfo", deviceInfo);
        // On Android O and later, the serial is read only when READ_PHONE_STATE is granted. A
        // SecurityException leaves the key out of the map.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    params.put("device_serial_num", Build.getSerial());
                } catch (SecurityException e) {
                }
            }
        } else {
            params.put("device_serial_num", Build.SERIAL);
        }
        params.put("app_name", "demoapp");
        params.put("platform", "Android");
        params.put("epid", "YOUR_EPID");
        params.put("device_name", android.os.Build.DEVICE);
        params.put("device_type", android.os.Build.MODEL);
    }

    private void putCollectParams(Map<String, String> params) {
        params.put("appVersion", appVersion);
        params.put("userAgent", userAgent);
        params.put("imei", imei);
        params.put("deviceMac", deviceMac);
        params.put("rom", rom);
        params.put("device", device);
        params.put("channel", channel);
        params.put("deviceInfo", deviceInfo);
        // Unlike the HTTP template, no permission check is made here; any exception simply leaves
        // deviceSerialNum out.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                params.put("deviceSerialNum", Build.getSerial());
            } catch (Exception e) {
            }
        } else {
            params.put("deviceSerialNum", Build.SERIAL);
        }

        params.put("appName", "demoapp");
        params.put("platform", "Android");
        params.put("epid", "YOUR_EPID");
        params.put("deviceName", android.os.Build.DEVICE);
        params.put("deviceType", android.os.Build.MODEL);
    }

    private String buildDeviceInfo(Context context) {

        try {
            // Built at most once per instance. The light-sensor flag is "2" when a sensor is
            // present, while the two x86 flags use "1" for true.
            if (deviceInfoJson == null) {
                deviceInfoJson = new JSONObject();
                deviceInfoJson.put("FINGERPRINT", Build.FINGERPRINT);
                deviceInfoJson.put("BRAND", Build.BRAND);
                deviceInfoJson.put("MANUFACTURER", Build.MANUFACTURER);
                deviceInfoJson.put("MODEL", Build.MODEL);
                deviceInfoJson.put("HARDWARE", Build.HARDWARE);
                deviceInfoJson.put("PRODUCT", Build.PRODUCT);
                deviceInfoJson.put("DEVICE", Build.DEVICE);
                deviceInfoJson.put("HAS_LIGHT_SENSOR", Preferences.getInstance(context).hasLightSensor() ? "2" : "1");
                deviceInfoJson.put("IS_AMD_INTEL", Preferences.getInstance(context).isX86Cpu() ? "1" : "2");
                deviceInfoJson.put("IS_X86_SYSTEM", Preferences.getInstance(context).isX86System() ? "1" : "2");
                deviceInfoJson.put("ANDROID_ID",
                        Preferences.getInstance(context).getAndroidId(context));
            }

            // These debug lines run on every call, even when the JSON is already cached.
            Logger.logDebug("Emulator:", "hasLightSensor:" + Preferences.getInstance(context).hasLightSensor());
            Logger.logDebug("Emulator:", "is amd or intel cpu:" + Preferences.getInstance(context).isX86Cpu());
            Logger.logDebug("Emulator:", "is X86 system:" + Preferences.getInstance(context).isX86System());
            Logger.logDebug("Emulator:", "android id:" + Preferences.getInstance(context).getAndroidId(context));

        } catch (JSONException e) {
            // On a JSON failure, deviceInfo becomes an empty string and nothing is cached.
            Logger.logWarning("Get device info failed：" + e.getMessage());
            return "";
        }

        if (TextUtils.isEmpty(encodedDeviceInfo)) {
            // The single-argument encode uses the platform default charset, and the result is
            // cached for later calls.
            encodedDeviceInfo = URLEncoder.encode(deviceInfoJson.toString());
        }
        return encodedDeviceInfo;
    }

    /**
     * 获取HTTp请求头
     *
     * @return 请求头
     */
    public Map<String, String> buildHeaders(RequestParams params) {
        // A null params object or a missing "rtp" entry both become "".
        String rtp = "";
        if (null != params) {
            rtp = params.get("rtp");
            if (null == rtp) rtp = "";
        }
        return createHeaders(rtp);
    }

    /**
     * 获取HTTp请求头
     *
     * @return 请求头
     */
    public Map<String, String> buildHeaders(String rtp) {
        // Null is mapped to "", so createHeaders never gets null and the signature never contains
        // the text "null".
        if (TextUtils.isEmpty(rtp)) rtp = "";
        return createHeaders(rtp);
    }

    /**
     * 获取HTTp请求头，同buildHeaders(String)
     *
     * @return 请求头
     */
    public Map<String, String> getHeaders(String rtp) {
        return buildHeaders(rtp);
    }

    /**
     * 获取HTTp请求头
     *
     * @return 请求头
     */
    private Map<String, String> createHeaders(String rtp) {
        // clone makes a shallow copy, which is enough because the values are immutable Strings;
        // each call gets its own map.
        LinkedHashMap headers = (LinkedHashMap<String, String>) requestParams.clone();

        // rtp is added as a header only when it is non-empty, but it is always part of the
        // signature, as "" when empty.
        if (!TextUtils.isEmpty(rtp)) headers.put("rtp", rtp);

        String time = String.valueOf(System.currentTimeMillis());

        headers.put("time", time);

        String uid = UserData.getInstance(context).getUserBean().uid;

        headers.put("uid", uid);

        // The signature input joins, with no separators, the user agent, rtp, the same time sent
        // as a header, the fixed app name and platform, the app version, uid, imei, rom and
        // device. Changing any of these, or their order, changes the signature.
        headers.put("sign", com.CryptoUtils.sign(userAgent + rtp + time + "demoapp" + "Android" + appVersion + uid + imei
                + rom + device));

        // Location and city are read from static fields at call time, so each request carries the
        // latest values.
        headers.put("location", LocationInfo.location);
        headers.put("registrationId", Preferences.getInstance(context).getJpushRegist());
        try {
            headers.put("city", URLEncoder.encode(LocationInfo.city, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.put("ip_address", DeviceInfo2.getIpAddress3(context));

        Logger.logVerbose("TestHeader", "------" + headers.toString());

        return headers;

    }

    /**
     * 获取TCP请求头
     *
     * @return 请求头
     */
    public Map<String, String> getCollectHeaders() {
        // Same shallow-copy pattern as createHeaders, so the collect template stays untouched.
        LinkedHashMap headers = (LinkedHashMap<String, String>) collectParams.clone();

        String uid = UserData.getInstance(context).getUserBean().uid;

        headers.put("uid", uid);
        headers.put("location", LocationInfo.location);
        try {
            headers.put("city", URLEncoder.encode(LocationInfo.getCity(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.put("ipAddress", DeviceInfo2.getIpAddress3(context));
        XJYCollectInfo collectInfo = new XJYCollectInfo();
        // With no payload, expand is the JSON of an empty XJYCollectInfo. With a 3-byte payload,
        // clientSystemInfo is a 4-character Base64 string (NO_WRAP adds no newline) and the length
        // is 3.
        byte[] payload = TcpRequestManager.peekInstance().getPayload();
        if (null != payload) {
            String payloadBase64 = android.util.Base64.encodeToString(payload, android.util.Base64.NO_WRAP);
            collectInfo.clientSystemInfo = payloadBase64;
            collectInfo.clientSystemInfoLength = payload.length;
            collectInfo.publicIp = Preferences.getInstance(context).getOutNetIp();
        }
        headers.put("expand", GsonHolder.getGson().toJson(collectInfo));
        Logger.logVerbose("TestTCPHeader", "------" + headers.toString());
        return headers;
    }

}
