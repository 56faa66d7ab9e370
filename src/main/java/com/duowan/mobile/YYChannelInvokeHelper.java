/*
 * Public entry point that requires a non-empty caller tag, then picks a launch path from the
 * installed state. It opens the channel when the package is newer than the minimum, opens the
 * plain app when the package is installed but older, and otherwise shows a long toast.
 */
package com.duowan.mobile;

import android.app.Activity;
import android.widget.Toast;

public class YYChannelInvokeHelper {

    /**
     * 跳转到YY指定频道；已安装的YY版本过低时只打开YY应用，未安装时提示下载。
     * 必须传递from参数，否则抛出IllegalArgumentException。
     * @param context 发起跳转的Activity
     * @param sid 频道号
     * @param subSid 子频道号
     * @param from 调用方标识
     * @throws IllegalArgumentException from为空时
     */
    public static void joinChannel(Activity context, long sid, long subSid, String from) throws IllegalArgumentException{
        if(from == null || from.length() <= 0)
            throw new IllegalArgumentException("You MUST set the channleFrom param");
        // The stricter check comes first; a package at exactly the minimum version fails it and
        // goes to joinApp.
        if(YYChannelHelper.appExistVersion(context)){
            YYChannelHelper.joinChannel(context, sid, subSid, from);
        } else if(YYChannelHelper.appExist(context)){
            YYChannelHelper.joinApp(context, sid, subSid, from);
        } else {
        
             Toast.makeText(context, "你还没有安装手机YY3.1.0及以后版本应用，请下载最新YY", Toast.LENGTH_LONG).show();
        }
        
        
    }
}
