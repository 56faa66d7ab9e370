/*
 * Opens another app's channel screen or home screen through Intents, and checks whether that
 * package is installed and new enough. Static entry points delegate to one instance, created
 * eagerly, which has no fields. Each launch first tries an implicit action Intent and then an
 * explicit component Intent. If both fail, a channel launch falls back to an app launch, and an
 * app launch falls back to a short toast. The version check reads the installed versionName and
 * compares its dot-separated numeric segments against YYVERSION.
 */
package com.duowan.mobile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class YYChannelHelper {

    /**
     * Created in the static block when the class loads; it carries no state, so every caller
     * shares it.
     */
    private static YYChannelHelper mInstance;
    
    static{
        mInstance = new YYChannelHelper();
    }
    
    /**
     * Holder passed to the launch methods; channleForm may be null or empty, in which case
     * MAINFLAG_TAG is sent in its place.
     */
    public static class YYChannelInfo {
        public long sid;
        public long subSid;
        public String channleForm;
        public YYChannelInfo(long sid, long subSid, String channleForm) {
            this.sid = sid;
            this.subSid = subSid;
            this.channleForm = channleForm;
        }
    }
    
    //是否安装该应用
    public static boolean appExist(Context context) {
        return mInstance.packageIsExist(context);
    }
    
    //已安装应用是否满足最低版本号
    public static boolean appExistVersion(Context context) {
        // False both when the package is missing and when its version is not above YYVERSION, so
        // callers need appExist to tell these apart.
        return mInstance.packageIsExistVersion(context);
    }
    
    //直接跳转频道
    public static void joinChannel(Context context, long sid, long subSid, String channelForm) {
        joinChannel(context, new YYChannelInfo(sid, subSid, channelForm));
    }
    
    public static void joinChannel(Context context, YYChannelInfo channelInfo) {
        mInstance.enterYYChannel(context, channelInfo);
    }
    
    //跳转到应用
    public static void joinApp(Context context, long sid, long subSid, String channelForm) {
        // sid and subSid go into the info object, but enterYYAPP sends 0 for both.
        mInstance.enterYYAPP(context, new YYChannelInfo(sid, subSid, channelForm));
    }
    
    //通过mainflag标识进入独立直播间
    private void enterYYChannel(Context context, YYChannelInfo channelInfo) {
        // The inner catch handles a failed implicit launch; the outer catch handles a failure of
        // the explicit fallback as well.
        try {
            try {
                // Implicit launch by action string; startActivity throws if no activity matches,
                // and that exception triggers the explicit fallback below.
                Intent intent = new Intent(YYChannelConfig.CHANNEL_NAME_ACTION_NAME);
                intent.putExtra(YYChannelConfig.CHANNEL_SID, channelInfo.sid);
                intent.putExtra(YYChannelConfig.CHANNEL_SSID, channelInfo.subSid);
                intent.putExtra(YYChannelConfig.MAINFLAG, YYChannelConfig.MAINFLAG_TAG);
                // Null or empty channleForm is replaced by MAINFLAG_TAG, so the from extra is
                // always present.
                if (channelInfo.channleForm != null && channelInfo.channleForm.length() > 0) {
                    intent.putExtra(YYChannelConfig.CHANNEL_FROM, channelInfo.channleForm);
                } else {
                    intent.putExtra(YYChannelConfig.CHANNEL_FROM, YYChannelConfig.MAINFLAG_TAG);
                }
                context.startActivity(intent);
            }catch (Exception e) {
                // The fallback names the package and activity class directly; every extra is set
                // again because this is a new Intent.
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(YYChannelConfig.PACKAGE_NAME, YYChannelConfig.CHANNEL_NAME);
                intent.putExtra(YYChannelConfig.CHANNEL_SID, channelInfo.sid);
                intent.putExtra(YYChannelConfig.CHANNEL_SSID, channelInfo.subSid);
                intent.putExtra(YYChannelConfig.MAINFLAG, YYChannelConfig.MAINFLAG_TAG);
                if (channelInfo.channleForm != null && channelInfo.channleForm.length() > 0) {
                    intent.putExtra(YYChannelConfig.CHANNEL_FROM, channelInfo.channleForm);
                } else {
                    intent.putExtra(YYChannelConfig.CHANNEL_FROM, YYChannelConfig.MAINFLAG_TAG);
                }
                intent.setComponent(comp);
                context.startActivity(intent);
                e.printStackTrace();
            }
          } catch (Exception e) {
              // Reached only when both launches threw; it tries to open the app without a channel.
              enterYYAPP(context, channelInfo);
          } 
    }
    
    //不指定频道号（sid、subSid为0）进入应用
    private void enterYYAPP(Context context, YYChannelInfo channelInfo) {
        try {
            try {
                Intent intent = new Intent(YYChannelConfig.CHANNEL_NAME_ACTION_NAME);
                // Both ids are sent as 0, whatever channelInfo holds.
                intent.putExtra(YYChannelConfig.CHANNEL_SID, 0);
                intent.putExtra(YYChannelConfig.CHANNEL_SSID, 0);
                intent.putExtra(YYChannelConfig.MAINFLAG, YYChannelConfig.MAINFLAG_TAG);
                if (channelInfo.channleForm != null && channelInfo.channleForm.length() > 0) {
                    intent.putExtra(YYChannelConfig.CHANNEL_FROM, channelInfo.channleForm);
                } else {
                    intent.putExtra(YYChannelConfig.CHANNEL_FROM, YYChannelConfig.MAINFLAG_TAG);
                }
                context.startActivity(intent);
            }catch (Exception e) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(YYChannelConfig.PACKAGE_NAME, YYChannelConfig.CHANNEL_NAME);
                intent.putExtra(YYChannelConfig.CHANNEL_SID, 0);
                intent.putExtra(YYChannelConfig.CHANNEL_SSID, 0);
                intent.putExtra(YYChannelConfig.MAINFLAG, YYChannelConfig.MAINFLAG_TAG);
                if (channelInfo.channleForm != null && channelInfo.channleForm.length() > 0) {
                    intent.putExtra(YYChannelConfig.CHANNEL_FROM, channelInfo.channleForm);
                } else {
                    intent.putExtra(YYChannelConfig.CHANNEL_FROM, YYChannelConfig.MAINFLAG_TAG);
                }
                intent.setComponent(comp);
                context.startActivity(intent);
                e.printStackTrace();
            }
          } catch (Exception e) {
              // Last resort when neither Intent starts; the exception is not passed on to the
              // caller.
              Toast.makeText(context, "未找到YY娱乐", Toast.LENGTH_SHORT).show();
          } 
    }
    
    //是否安装该应用
    private boolean packageIsExist(Context context){
        boolean isExist = false;
        try {
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            if(packageManager != null){
                // getPackageInfo throws NameNotFoundException for an absent package, and the catch
                // turns that into false.
                packageInfo = packageManager.getPackageInfo(YYChannelConfig.PACKAGE_NAME, 0);
                if(packageInfo != null){
                    isExist = true;
                }
            }
        } catch (Exception e) {
            isExist = false;
        }
        return isExist;
    }
    
    //已安装版本是否高于YYVERSION
    private boolean packageIsExistVersion(Context context){
        boolean isExist = false;
        try {
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            if(packageManager != null){
                packageInfo = packageManager.getPackageInfo(YYChannelConfig.PACKAGE_NAME, 0);
                if(packageInfo != null){
                    // The minimum goes first and the installed versionName second, and true means
                    // the installed version is strictly newer; a null versionName makes split
                    // throw, which the catch turns into false.
                    isExist = compareVersion(YYChannelConfig.YYVERSION, packageInfo.versionName);
                }
            }
        } catch (Exception e) {
          isExist = false;
        }
        return isExist;
    }
    

    public boolean compareVersion(String version, String version2) {
        boolean iscon = false;
        String[] versionArray1 = version2.split("\\.");// 注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version.split("\\.");
        int idx = 0;
        // Limits the loop so neither array is indexed past its end.
        int minLength = versionArray1.length > versionArray2.length ? versionArray2.length : versionArray1.length;// 取最小长度值
        int diff = 0;
        try {
            // diff is assigned inside the condition, so after the loop it holds the first nonzero
            // difference, or 0 if all shared segments matched.
            while (idx < minLength
                    && (diff = Integer.valueOf(versionArray1[idx]) - Integer.valueOf(versionArray2[idx])) == 0) {// 逐段比较版本号
                ++idx;
            }
            
            if (0 == diff) {
                // With equal shared segments, extra trailing segments make version2 greater; equal
                // lengths give false.
                iscon = versionArray1.length > versionArray2.length;
            } else if (diff > 0) {
                iscon = true;
            }
        } catch (Exception e) {
            iscon = false;
        }
        return iscon;
    }
}
