/*
 * Holds a host address; serverHost copies host once at class load, so later changes to host do not
 * reach it.
 */
package org.veltarel.finance.futures;

/**
 * @description 服务器配置信息
 */
public class XjyServerConfig {

    public static String host = "trade.example:21130";

    public static String serverHost = host;
}
