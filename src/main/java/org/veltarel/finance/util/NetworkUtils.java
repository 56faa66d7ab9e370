/*
 * Small stateless helpers: a connectivity check, local thumbnail paths for chat images, and
 * readable byte sizes.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hyphenate.helpdesk.util.Log;
import com.hyphenate.util.PathUtil;

/**
 * 网络工具类
 */
public class NetworkUtils {
    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            }

            if (info != null) {
                // The network must be both available and connected. A null context, service or
                // active network gives false.
                return info.isAvailable() && info.isConnected();
            }
        }

        return false;
    }
    /**
     * get thumbnail image path
     */
    public static String getThumbPath(String thumbRemoteUrl){
        // Takes everything after the last "/", for example "x/y/b.jpg" gives "b.jpg", and prefixes
        // "th" inside the SDK image directory. A URL without "/" keeps the whole string.
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
        String path = PathUtil.getInstance().getImagePath()+"/"+ "th"+thumbImageName;
        Log.d("msg", "thum image path:"+path);
        return path;
    }

    /**
     * 格式化文件大小
     * @param size 文件大小，单位为字节
     * @return 格式化后的文件大小
     */
    public static String formatFileSize(long size){
        String suffix = null;

        // Each step divides by 1024 with integer truncation. For example, 1536000 bytes gives 1500
        // KB and then "1MB". G is the largest unit.
        if(size>=1024){
            suffix= "KB";
            size/=1024;
            if(size>=1024){
                suffix= "MB";
                size/=1024;
                if(size>=1024){
                    suffix= "G";
                    size/=1024;
                }
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits from the right. For example, 1000 bytes gives "1,000"
        // with no unit, and 999 gets no comma.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Returns the same result as isNetworkAvailable.
     */
    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }
}
