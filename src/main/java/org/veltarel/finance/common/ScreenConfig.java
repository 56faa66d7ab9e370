package org.veltarel.finance.common;

/**
 * 交易圈内容区宽度（TCCircleFragment 写入）
 */
public class ScreenConfig {
    public static int screenWidth = 0;
}
