package org.veltarel.finance.config;

/**
 * 快讯列表是否使用缓存（LivesFragment 读写）
 */
public class AppConfig {
    public static boolean cacheEnabled = false;
}
