package org.veltarel.finance.constant;

/**
 * 快讯列表是否正在加载第一页（LivesDatabindingFragment 读写）
 */
public class LivesState {
    public static boolean loadingFirstPage = false;
}
