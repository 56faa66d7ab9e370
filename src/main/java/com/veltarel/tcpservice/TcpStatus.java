/*
 * Process-wide flags; connected is written by the TCP manager and the service, and read before
 * messages are dispatched.
 */
package com.veltarel.tcpservice;

public class TcpStatus {
    public static boolean dataEnabled = true;
    public static boolean heartbeatEnabled = true;

    public static boolean connected = true;

    public static boolean isConnected() {
        return connected;
    }
}
