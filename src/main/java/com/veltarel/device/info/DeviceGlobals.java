/*
 * Process-wide static device state: network type starting at 1, screen size, state flag.
 */
package com.veltarel.device.info;

//设备的一些全局信息
public class DeviceGlobals {
    public static volatile int networkType = 1;

    public static int screenWidth;
    public static int screenHeight;
    public static int stateFlag;
}
