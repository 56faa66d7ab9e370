package com.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import org.veltarel.finance.common.GloableData;

/**
 * Where downloads go, whether a file is there, and whether an app is installed. A file name
 * without a directory is looked up in the download directory.
 */
public class PathConfig {

    /**
     * Scratch directory of the document reader.
     */
    public static String tempPath = GloableData.downloadDir + "temp/";

    public static File fileOf(String name) {
        File file = new File(name);
        return file.isAbsolute() ? file : new File(GloableData.downloadDir, name);
    }

    public static boolean isFileExists(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        File file = fileOf(name);
        return file.isFile() && file.length() > 0;
    }

    public static boolean fileExists(String name) {
        return isFileExists(name);
    }

    public static boolean isDownloaded(String name) {
        return isFileExists(name);
    }

    public static boolean isFileDownloaded(String name) {
        return isFileExists(name);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeixinInstalled(Context context) {
        return isWeChatInstalled(context);
    }

    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }
}
