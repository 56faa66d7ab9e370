package org.veltarel.finance.network;

/**
 * 请求配置类
 */
public class RequestConfig {
    /**
     * 请求模式
     */
    private volatile int mode = 1;

    private volatile boolean enabled = false;

    private static RequestConfig instance;

    /**
     * Lazily created singleton. The lock is taken only while instance is still null.
     */
    public static RequestConfig getInstance() {
        if (instance == null) {
            synchronized (RequestConfig.class) {
                if (instance == null) {
                    instance = new RequestConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前请求模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 设置请求模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 当前请求模式是否为 2
     */
    public boolean isLegacyMode() {
        // Only mode 2 counts as legacy; the default mode 1 does not.
        return mode == 2;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
