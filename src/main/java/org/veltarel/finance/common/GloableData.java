package org.veltarel.finance.common;

import android.os.Environment;

import java.util.HashMap;
import java.util.HashSet;

public class GloableData {
    public static String storageRootDir = Environment.getExternalStorageDirectory()
            .getPath() + "/welnolin";
    public static String imageCacheDir = storageRootDir + "/image_cache";
    public static String imageCacheUrl = "";
    public static String imageCacheSubdir = "/image_cache";
    public static String downloadDir = storageRootDir + "/download/";

    public static boolean fpsErrorFlag = false;
    public static long cpuOrFpsErrorTime = 0;
    public static String appTokenPrefix = "";
    public static boolean isNetworkAvailable = true;
    public static String lastLoginAccount = "";
    public static String userPhone = "";
    public static String apiScheme  = "https"; // 域名协议
    public static String apiHost = "";
    public static String apiPath = "";
    public static String imageScheme = "https"; // 图片域名协议
    public static String imageHost = "";
    public static int retryCount = 0;
    public static boolean isDebugLogEnabled = true;
    public static boolean isCrashReportEnabled = true;
    public static boolean isPerformanceMonitorEnabled = true;
    public static long lastSyncTime = 0L;
    public static boolean isFirstLaunch = false;
    public static boolean isLoggedOut = false;
    public static boolean isPushEnabled = true;
    public static boolean isAutoRefreshEnabled = true; // 是否自动刷新
    public static int refreshIntervalLevel = 0;
    public static int connectTimeoutSeconds = 300;
    /**
     * 自定义请求头
     */
    public static HashMap<String, String> requestHeaderMap = new HashMap<>();

    /**
     * 皮肤是否改变
     */
    public static boolean isSkinChanged = false;

    private static com.bumptech.glide.signature.ObjectKey signatureString = new com.bumptech.glide.signature.ObjectKey("gk_");

    public static com.bumptech.glide.signature.ObjectKey getSignatureString() {
        return signatureString;
    }

    public static void setSignatureString(String signatureString) {
        GloableData.signatureString = new com.bumptech.glide.signature.ObjectKey("gk_" + signatureString);
    }

    /**
     * 自选勾选map
     */
    public static HashMap<String, Integer> stockCodeIndexMap = new HashMap<>();
    /**
     * 自选set
     */
    public static HashSet<String> favoriteCodeSet = new HashSet<>();

    public static boolean isTradeOpen = false;

    public static boolean isQuoteVisible = true;

    public static int pendingTaskCount = 0;

    public static final String performanceLogDir = Environment.getExternalStorageDirectory()
                                                           + "/veltarel_finance_performance";
    public static String performanceLogTag = "PERFORMANCELOG";
    public static boolean isCpuError = false;

    public static void setIsCpuError(boolean bo) {
        isCpuError = bo;
    }

    public static boolean getIsCpuError() {
        return isCpuError;
    }

    public static void setCpuOrFpsErrorTime(long time){
        cpuOrFpsErrorTime = time;
    }

    public  static long getCpuOrFpsErrorTime(){
        return cpuOrFpsErrorTime;
    }
    public static void main(String[] args) {
    }
}
