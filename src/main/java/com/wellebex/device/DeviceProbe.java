/*
 * Static helpers that read device, SIM, network and location data from Android system services for
 * callers such as a device-info collector. Most methods first check runtime permissions and return
 * null, an empty string or an empty map when they are missing, instead of throwing.
 * getImeiDigitCount builds on getDeviceId. getLocation relies on the two decimal formatters to
 * produce a "longitude,latitude" string. getImeiMap combines reflected system properties with
 * TelephonyManager lookups per slot.
 */
package com.wellebex.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceProbe {

    private static int mode = 1;
    private static String[] PERMISSIONS = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.CHANGE_WIFI_STATE
    };


    //获得mac地址
    public static String getWlanMacAddress() {

        // Stays empty unless an interface named wlan0 (any case) is found with a hardware address.
        // Any exception is swallowed, so the method never returns null.
        String mac = "";
        String name = "wlan0";
        try {

            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(name)){
                    continue;
                }

                byte[] buf = intf.getHardwareAddress();

                // The matching interface has no readable hardware address, so the method returns
                // an empty string at once.
                if (buf==null){
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                // Each address byte is formatted on its own and appended in order.
                for (byte b : buf) {
                    sb.append(String.format("", b));
                }
                mac=sb.toString();
                break;
            }
        } catch (Exception ex) {

        }
        return mac;
    }

    //获取IP地址
    public static String getIpAddress2(Context context) throws java.net.SocketException {
        // Mobile data is checked first and Wi-Fi second. The result is "" when there is no active
        // network, the network is unavailable, or neither type is connected.
        String hostIp = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        if (null != nInfo) {
            if(nInfo.isAvailable()){
                NetworkInfo.State state_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                // With mobile connected, every interface is scanned and the first non-loopback
                // IPv4 address is returned, whichever interface it is on. If none is found,
                // control falls through to the Wi-Fi check.
                if(NetworkInfo.State.CONNECTED == state_mobile) {
                    Enumeration en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface nif = (NetworkInterface) en.nextElement();
                        Enumeration inet = nif.getInetAddresses();
                        while (inet.hasMoreElements()) {
                            InetAddress ip = (InetAddress) inet.nextElement();
                            if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                                return hostIp =ip.getHostAddress().toString();
                            }
                        }
                    }
                }
                //WIFI状态下通过下面代码块获取IP
                NetworkInfo.State state_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if(NetworkInfo.State.CONNECTED == state_wifi) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifIinfo = wifiManager.getConnectionInfo();
                    // WifiInfo gives the address as an int with the first octet in the low byte.
                    // For example, i = 0x0101A8C0 yields 192, 168, 1, 1 when shifted and masked as
                    // below.
                    int i = wifIinfo.getIpAddress();
                    hostIp = String.format("", (i & 0xFF) , (i >> 8 & 0xFF) , (i >> 16 & 0xFF) , (i >> 24 & 0xFF));
                    return hostIp;
                }
            }
        }
        return hostIp;
    }




    public static String formatTime(long time) {
        Date date  = new Date(time);
        // A new formatter is made on each call, using the device's default time zone and locale
        // and a 24-hour clock. For example, noon gives "12:00:00".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }
    //获取定位信息
    public static String getLocation(Context mContext) {
        String logitude = "";
        String latitude = "";
        double geoLongitude = 0;
        double geoLatitude = 0;
        Location l = null;
        LocationManager locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        //获得GPS定位是否能用
        boolean ok = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS enabled, the last GPS fix is used. If there is none, the last network fix is
        // used and returned from inside the branch. With GPS disabled, only the network fix is
        // used.
        if (ok) {
            // 如果GPS定位可以获得，则用GPS定位获得位置信息
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            l = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (l != null) {
                geoLatitude = l.getLatitude();
                geoLongitude = l.getLongitude();
            }else{
                LocationManager mLocationManager;
                mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }

                // When this fix is also missing, both coordinates stay 0 and the result is
                // "0.000,0.000".
                Location location = mLocationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    geoLatitude = location.getLatitude();
                    geoLongitude = location.getLongitude();

                }
                // The longitude is formatted into latitude and vice versa, so the returned text is
                // longitude first.
                latitude = formatLongitude(geoLongitude);
                logitude = formatLatitude(geoLatitude);
                return latitude + "," + logitude;

            }
        }else {
            //如果定位没打开，默认使用基站定位
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            l = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                geoLatitude = l.getLatitude();
                geoLongitude = l.getLongitude();
            }
        }

        // For example, latitude 31.2304 and longitude 121.4737 give "121.474,31.230".
        latitude = formatLongitude(geoLongitude);
        logitude = formatLatitude(geoLatitude);
        return latitude + "," + logitude;
    }




    //    保留3位小数
    private static String formatLatitude(double geoLatitude) {
        String logitude = String.valueOf(geoLatitude);
        // The pattern always has at least one integer digit and exactly three decimals, rounded
        // half-even by DecimalFormat's default. So 0.5 becomes "0.500" and -12.34567 becomes
        // "-12.346".
        DecimalFormat df3 = new DecimalFormat("######0.000");
        logitude = "" + df3.format(geoLatitude);
        return logitude;
    }

    /**
     * 获取经度
     */
    private static String formatLongitude(double geoLongitude) {
        String latitude = String.valueOf(geoLongitude);
        // Same pattern and rounding as formatLatitude, applied to longitude.
        DecimalFormat df3 = new DecimalFormat("######0.000");
        latitude = "" + df3.format(geoLongitude);
        return latitude;
    }


    //    获取IMEI
    public static String getDeviceId(Context context){
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null)
        {
            // Returns null without READ_PHONE_STATE or when no TelephonyManager is available.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return tm.getDeviceId();
        }
        else
        {
            return null;
        }
    }
    //    判断是否是IMEI
    public static int getImeiDigitCount(Context context){
        // The id must be plain decimal digits. Non-numeric text throws NumberFormatException.
        long imeiNum = Long.parseLong(getDeviceId(context).trim());
        int imeiCount = 0;
        long num = imeiNum;
        // Counts digits by repeated division by ten. For example, 490154203237518 gives 15.
        // Leading zeros are not counted, and 0 gives 0.
        while(num>0){
            num = num/10;
            imeiCount+=1;
        }
        //返回位数
        return imeiCount;
    }
    //    获取MEID
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getMeid(Context context){
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null)
        {
            // Returns null without READ_PHONE_STATE. Otherwise it returns whatever
            // TelephonyManager.getMeid reports.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return tm.getMeid();
        }
        else
        {
            return null;
        }
    }

    //获取多个IMEI
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Map getImeiMap(Context context){
        // 记录多IMEI
        Map imeiMap = new HashMap<String,String>();
        // Without READ_PHONE_STATE, the caller gets an empty map. It contains no "meid" key.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imeiMap;
        }
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {


            // 使用反射技术去得到多个设备ID
            Method method = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class);
            String doubleImei = (String) method.invoke(null, "", "");
            String  _meid = (String) method.invoke(null, "", "");
            imeiMap.put("meid",_meid);
            // A non-empty first property is split on commas: its first part becomes imei1. The
            // second part, or the slot-1 device id if there is only one part, becomes imei2.
            if (!TextUtils.isEmpty(doubleImei)) {
                String numArr[] = doubleImei.split(",");
                if (numArr != null && numArr.length > 0) {
                    imeiMap.put("imei1",numArr[0]);
                    if (numArr.length > 1) {
                        imeiMap.put("imei2",numArr[1]);

                    } else {
                        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return null;
                        }
                        imeiMap.put("imei2",telephonyMgr.getDeviceId(1));
                    }
                } else {
                    imeiMap.put("imei1",telephonyMgr.getDeviceId(0));
                    imeiMap.put("imei2",telephonyMgr.getDeviceId(1));
                }
            } else {
                // With no property value, both IMEIs come from TelephonyManager by slot index, 0
                // then 1.
                imeiMap.put("imei1",telephonyMgr.getDeviceId(0));
                imeiMap.put("imei2",telephonyMgr.getDeviceId(1));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return imeiMap;
    }


    /**
     * 获取手机号
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String phone = "";
        // Any one of READ_SMS, READ_PHONE_NUMBERS or READ_PHONE_STATE allows the read. Only when
        // all three are denied does it return null.
        if  (   ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                ) {
            return null;
        }
        phone = tm.getLine1Number();
        if (phone != null) {
            // An 11-character number is kept as is. A 14-character number keeps characters 3 to
            // 13, its last 11. Any other length becomes "". A null from getLine1Number is returned
            // unchanged.
            if (phone.length() == 11) {
                //直接获取手机号
            } else if (phone.length() == 14) {
                //读取手机号
                phone = phone.substring(3, 14);
            } else {
                phone = "";
            }
        }
        return phone;
    }


    //获得IMSI
    public static String getSubscriberId(Context context){
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the same rule as getPhoneNumber: one of the three permissions is enough. Otherwise
        // it returns null.
        if(  ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                ) {
            return null;
        }
        return tm.getSubscriberId();
    }

    //获取 iccid
    public static String getSimSerialNumber(Context context){
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Also needs any one of the three permissions. The ICCID is returned as TelephonyManager
        // reports it, and may be null.
        if(  ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                ) {
            return null;
        }
        return tm.getSimSerialNumber();
    }

    //判断是否为平板设备
    public static boolean isTablet(Context context) {
        // Masks the screen-size bits out of screenLayout, so both LARGE and XLARGE layouts return
        // true.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


}
