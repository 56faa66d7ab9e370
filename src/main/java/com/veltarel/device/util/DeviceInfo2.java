/*
 * Static helpers that read device, screen, telephony, network and package details from Android
 * system services and fall back to empty strings, zero or null on many failures instead of
 * throwing. Screen size and the state flag are written into the shared DeviceGlobals fields.
 * getIpAddress3 reads DeviceGlobals.networkType, so its result depends on whatever last set that
 * field, such as NetworkStateMonitor. Both ROM checks go through getSystemProperty, which runs the
 * getprop command and keeps one line of its output. Telephony identifiers are read only after the
 * phone-state permission check, except the per-slot IMEI lookups, which use reflection.
 */
package com.veltarel.device.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberFormatter;

public class DeviceInfo2 {

    /**
     * 例如 “Nexus_ANDROID_4_3”中的 "Nexus_ANDROID_4_3"
     *
     * @return 机型编码和名称
     */
    public static String getDeviceModel() {
        String str = "";
        str = Build.MODEL + "_ANDROID_" + Build.VERSION.RELEASE;
        // Spaces and dots both become underscores, so model "Nexus 5" on release "4.4.2" gives
        // "Nexus_5_ANDROID_4_4_2".
        str = str.replace(" ", "_");
        str = str.replace(".", "_");

        return str;
    }

    /**
     * 设备的“Build number”
     *
     * @return Build.DISPLAY，获取失败时为空字符串
     */
    public static String getBuildDisplay() {
        String str = "";
        // An exception or a null Build.DISPLAY leaves the empty string, so callers never receive
        // null.
        try {
            str = Build.DISPLAY;
        } catch (Exception e) {
        }

        if (str == null) {
            str = "";
        }

        return str;
    }

    public static void updateScreenSize(Activity act) {
        Logger.logDebug("screenWith", "---Util.getScreenSize()----");

        // getRealSize reports the full display in pixels, not only the area this activity can draw
        // in.
        Point pt = new Point();
        Display display = act.getWindowManager().getDefaultDisplay();

        //可能有虚拟按键的情况
        display.getRealSize(pt);

        // Only a width change triggers an update, and height is written along with it, so a change
        // that keeps the same width leaves both fields as they were.
        if (pt.x != DeviceGlobals.screenWidth) {
            DeviceGlobals.screenWidth = pt.x;
            DeviceGlobals.screenHeight = pt.y;
        }

        return;
    }

    /**
     * 获取通知栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, statusBarHeight = 0;
        // Reads the status_bar_height resource id from the platform's internal dimen class by
        // reflection, then converts it to pixels for this context; any failure along the way
        // leaves the result at 0.
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = (Integer) field.get(obj);
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Runtime runtime = java.lang.Runtime.getRuntime();
        long beginTime = System.currentTimeMillis();
        try {
            // Runs getprop as a child process and keeps only the first output line; readLine
            // yields null when there is no output, and an IOException makes the method return null
            // as well.
            java.lang.Process p = runtime.exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                }
            }
        }
        // The elapsed milliseconds are logged for each lookup that did not end in an IOException.
        org.ellalix.log.Logger.logWarning("getSystemProperty cos: " + (System.currentTimeMillis() - beginTime));
        return line;
    }

    public static boolean isEmui() {
        String emui = getSystemProperty("ro.build.version.emui");
        if (!TextUtils.isEmpty(emui)) {
            // Only the property's shape decides the result: the compared version string is fixed
            // at "8.0", whose major part 8 is above 4, so the method returns true exactly when the
            // property is non-empty and splitting it on underscore gives two pieces.
            if (emui.split("_").length == 2) {
                String ver = "8.0";
                String[] versionSp = ver.split("\\.");
                if (versionSp.length >= 2) {
                    if (Integer.parseInt(versionSp[0]) > 4 || (Integer.parseInt(versionSp[0]) == 4 && Integer.parseInt(versionSp[1]) >= 1)) {
                        return true;
                    }

                }

            }
        }
        return false;
    }

    public static boolean isFlyme() {
        // 获取魅族系统操作版本标识符
        String systemName = getSystemProperty("ro.build.display.id");
        // 如果为空，则直接返回 false
        if (TextUtils.isEmpty(systemName))
            return false;
        // 通过版本号判断
        if (systemName.contains("Flyme") || systemName.contains("Flyme".toUpperCase())
                || systemName.contains("Flyme".toLowerCase())) {
            String systemVersion = getSystemProperty("ro.build.version.release");
            if (!TextUtils.isEmpty(systemVersion)) {
                // Only the major part of the release is parsed, e.g. "7.1.1" gives 7.
                int dot = systemVersion.indexOf('.');
                int v = NumberFormatter.parseInt(systemVersion.substring(0, dot < 0 ? systemVersion.length() : dot));
                // A release of "6.0" parses to 6 and returns false, while anything with major
                // version 7 or more returns true.
                if (v >= 7) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTopActivity(Context mContext, String packName) {
        try {
            ActivityManager activityManager =
                    (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
            // Only the most recent task is requested, so the check looks at the foreground task's
            // top activity alone; any exception, including a null topActivity, gives false.
            runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0 &&
                    runningTaskInfos.get(0).topActivity.getPackageName().equals(packName)) {//应用程序位于堆栈的顶层
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取运营商名称
     */
    public static String getOperatorName(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            imsi = telephonyManager.getSubscriberId();
        }
        // Without the phone-state permission, or when the manager returns an empty id, a random id
        // is built from the 46001 prefix plus ten random digits, so the method then returns the
        // name mapped to 46001.
        if (TextUtils.isEmpty(imsi)) {
            Random r = new Random();
            imsi = "46001";
            for (int i = 0; i < 10; i++) {
                imsi = imsi + r.nextInt(10);
            }
        }

        // IMSI号前面3位460是国家，紧接着后面2位为运营商代码
        // 46000 中国移动
        // 46001 中国联通
        // 46002 中国移动
        // 46003 中国电信

        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            //中国移动
            return "中国移动";
        } else if (imsi.startsWith("46001")) {
            //中国联通
            return "中国联通";
        } else if (imsi.startsWith("46003")) {
            //中国电信
            return "中国电信";
        }
        return "";
    }

    /**
     * Returns the shared flag written by setStateFlag: 0 when last set active, 1 when inactive,
     * and 0 if never set, because static ints start at 0.
     */
    public static int getStateFlag() {
        return DeviceGlobals.stateFlag;

    }


    /**
     * 设置状态标识
     *
     * @param isActive
     */
    public static void setStateFlag(boolean isActive) {
        // Active is stored as 0 and inactive as 1.
        DeviceGlobals.stateFlag = (isActive ? 0 : 1);
    }


    public static String getIpAddress3(Context context) {
        String ipAddr = null;
        // Branches on the shared network type: 1 enumerates interfaces, 0 asks the wifi service,
        // and -1 or any other value returns null without a lookup.
        if (DeviceGlobals.networkType == 1) {
            // 取GPRS网络手机IP地址，通过枚举GPRS网络可用接口的方式得到
            try {
                // Returns the first non-loopback IPv4 address in interface enumeration order,
                // which need not be the cellular interface; null is returned if none is found or
                // enumeration throws.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                        .hasMoreElements(); ) {
                    NetworkInterface ni = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr
                            .hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                ipAddr = inetAddress.getHostAddress();
                                return ipAddr;
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        } else if (DeviceGlobals.networkType == 0) {
            // 取wifi网络手机IP地址
            // 获取WIFI服务
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // 获取当前连接信息
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // 得到IP地址
            return intToIp(wifiInfo.getIpAddress());
        }
        return ipAddr;

    }

    // 将得到的int类型的IP转换为String类型
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 获取物理地址
     */
    public static String getMacAddress(Context context) {

        // wifi mac地址
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns the empty string when the wifi service or its connection info is unavailable.
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
        }

        return "";
    }

    /**
     * 获取sim卡号
     *
     * @param context
     * @return
     */
    public static String getSimSerialNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when the telephony service is missing or the phone-state permission is not
        // granted, so the manager call is reached only with the permission in place.
        if (telephonyManager == null)
            return "";

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            return "";

        return telephonyManager.getSimSerialNumber();
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Same guards as getSimSerialNumber; the result is the manager's subscriber id.
        if (telephonyManager == null)
            return "";

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            return "";

        return telephonyManager.getSubscriberId();
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Same guards again, returning the manager's device id.
        if (telephonyManager == null)
            return "";

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            return "";

        return telephonyManager.getDeviceId();
    }

    /**
     * 获取第一个卡槽的IMEI
     * @param context
     * @return
     */
    public static String getDeviceIdSlot1(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null)
            return "";

        // Calls the getDeviceId(int) overload by reflection with index 1; a missing method or any
        // exception thrown inside the call, including a refused permission wrapped by invoke, is
        // printed and yields "".
        try {
            // 第一个卡槽
            String devices1 = (String) telephonyManager.getClass()
                    .getMethod("getDeviceId", int.class).invoke(telephonyManager, 1);
            return devices1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取第二个卡槽的IMEI
     * @param context
     * @return
     */
    public static String getDeviceIdSlot2(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null)
            return "";


        // Same reflective lookup as getDeviceIdSlot1, with index 2.
        try {
            // 第二个卡槽
            String devices2 = (String) telephonyManager.getClass()
                    .getMethod("getDeviceId", int.class).invoke(telephonyManager, 2);
            return devices2;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    public static int getScreenWidth(Context context) {
        // Width comes from the resource display metrics, while getScreenHeight uses the real
        // display on API 17 and later, so the two values need not describe the same area.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics exists from API 17; older versions fall back to getMetrics, which leaves
        // out system decoration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(outMetrics);
        } else {
            display.getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * 版本名
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            // Any lookup failure yields the empty string instead of propagating.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "";
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context){
        // A null context or any lookup failure gives 0.
        if (context==null){
            return 0;
        }
        try {
            PackageInfo packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            return packageInfo.versionCode;
        }catch (Exception e){
            return 0;
        }
    }
}
