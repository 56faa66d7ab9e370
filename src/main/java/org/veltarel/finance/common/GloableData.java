/*
 * Holds app-wide settings and runtime flags as public static fields, so any class can read and
 * write them with no locking or instance. The storage paths are built from the external storage
 * directory when the class is first loaded. The Glide signature key is rebuilt by its setter to
 * carry a fixed "gk_" prefix.
 */
package org.veltarel.finance.common;

import android.os.Environment;

import java.util.HashMap;
import java.util.HashSet;

public class GloableData {
    /**
     * Worked out once when the class loads, from the external storage directory plus "/welnolin".
     */
    public static String storageRootDir = Environment.getExternalStorageDirectory()
            .getPath() + "/welnolin";
    /**
     * Built from storageRootDir at class load, so later changes to storageRootDir do not update
     * this path or downloadDir.
     */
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

    /**
     * Glide signature that becomes part of image cache keys. Replacing it makes images load again
     * instead of coming from the earlier cache entries.
     */
    private static com.bumptech.glide.signature.ObjectKey signatureString = new com.bumptech.glide.signature.ObjectKey("gk_");

    public static com.bumptech.glide.signature.ObjectKey getSignatureString() {
        return signatureString;
    }

    public static void setSignatureString(String signatureString) {
        // The prefix is always added back, so passing "v2" gives the key "gk_v2".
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

    /**
     * Final and joined to the storage directory path when the class loads, so it cannot be pointed
     * anywhere else.
     */
    public static final String performanceLogDir = Environment.getExternalStorageDirectory()
                                                           + "/veltarel_finance_performance";
    public static String performanceLogTag = "PERFORMANCELOG";
    public static boolean isCpuError = false;

    /**
     * Getter and setter pairs only wrap the public fields, which callers can also set directly.
     */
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
    /**
     * 顶部栏是否显示、列表累计滑动距离（ScrollVisibilityListener 读写）
     */
    public static boolean isBarShown = true;
    public static int scrollDistance = 0;

    /**
     * 推送平台：1 为小米推送
     */
    public static int pushPlatform = 0;

    /**
     * 当前打开的问答会话，0 表示没有
     */
    public static int currentSessionId = 0;

    /**
     * 问答页在前台且显示会话列表
     */
    public static boolean knownChatListShowing = false;
    /**
     * 问答消息的通知 id，MyKnownsActivity 交给 MessageNotifier.cancel
     */
    public static int knownNotificationId = 0;
    public static boolean knownChatVisible = false;

    /**
     * 安装渠道名
     */
    public static String channel = "";

    /**
     * 直播聊天登录状态：1 为已登录
     */
    public static int chatLoginFlag = 0;
    /**
     * 直播连接状态
     */
    public static int liveConnectState = 0;
    public static boolean keepPlayingOnPause = false;
    public static boolean isJumpInApp = false;

    /**
     * 屏幕状态：1 为亮屏，0 为熄屏
     */
    public static int screenState = 1;
    /**
     * The code assigns no meaning to this value; it is stored and read by other classes.
     */
    public static int quotesPid = 0;

    /**
     * 交易是否需要登录密码、是否需要解锁
     */
    public static boolean needLogin = true;
    public static boolean needUnlock = true;

    /**
     * 交易圈列表内容最多显示的字数，0 表示不限
     */
    public static int maxContentLength = 0;
    public static boolean reachedBottom = false;
    /**
     * 上次发表交易圈内容的时间（秒）
     */
    public static long lastPublishTime = 0L;

    public static boolean hasNewStrategyMsg = false;
    public static boolean showShangchengNew = false;
    public static boolean showJiaoyibaoNew = false;

    /**
     * 默认的 key 类型
     */
    public static String defaultType = "";
    public static String defaultType1 = "";

    public static boolean compactLayout = false;
    /**
     * 裁剪方式：1 为覆盖原图
     */
    public static int cropMode = 0;

    public static void main(String[] args) {
    }
}
