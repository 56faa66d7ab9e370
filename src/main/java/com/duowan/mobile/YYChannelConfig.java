/*
 * Names the target package, activity class, launch action, minimum version and the Intent extra
 * keys with their fixed values. YYChannelHelper reads all of these when it builds launch Intents
 * and checks versions.
 */
package com.duowan.mobile;

/**
 * Every member is a static final String, so code in the package uses it with no instance.
 */
public class YYChannelConfig {
	
    //必须参数
    //APP包名
    public static final String PACKAGE_NAME = "com.duowan.mobile";
    //目标activity的名称
    public static final String CHANNEL_NAME = "com.yy.mobile.ui.home.MainActivity";
    //跳转频道页面的Action
    public static final String CHANNEL_NAME_ACTION_NAME = "com.yy.mobile.ui.toChannelVideo";
    //目标最低版本
    public static final String YYVERSION = "3.1.0";
    //频道号
    public static final String CHANNEL_SID = "channel_sid";
    //微频道子频道号
    public static final String CHANNEL_SSID = "channel_ssid";
    //判断是否需要跳到独立直播页面标识Key
    public static final String MAINFLAG = "mainflag";
    //判断是否需要跳到独立直播页面标识Value
    public static final String MAINFLAG_TAG = "OtherApp";
    
    //可选参数
    //用户自定字段Key
    public static final String CHANNEL_FROM = "other_channel_from";
    //用户自定字段Value
    public static final String CHANNEL_FROM_TAG = "Appname";
    
    public static final String ANDROID = "android";
}
