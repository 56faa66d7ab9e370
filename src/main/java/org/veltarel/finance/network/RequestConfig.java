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

    private volatile boolean connected = false;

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

    /**
     * Signed in to the chat server: mode 2 (set when the login succeeds), else 1.
     */
    public boolean isLoggedIn() {
        return mode == 2;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.mode = loggedIn ? 2 : 1;
    }

    /**
     * In the live room's chat room (the enabled flag).
     */
    public boolean isJoined() {
        return enabled;
    }

    public void setJoined(boolean joined) {
        this.enabled = joined;
    }

    /**
     * Connected to the chat server.
     */
    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
