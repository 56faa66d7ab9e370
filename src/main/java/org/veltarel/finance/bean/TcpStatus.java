/*
 * Pairs a connection status code with an extra string, set at construction but publicly writable.
 */
package org.veltarel.finance.bean;

/**
 * Tcp连接状态
 */
public class TcpStatus {
    public int status;
    public String exdata;

    public TcpStatus(int status, String exdata) {
        this.status = status;
        this.exdata = exdata;
    }
}
