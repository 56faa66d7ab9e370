/*
 * Endpoint strings; liveRoomUrl joins base and path at class load, roomInfoUrl stands alone.
 */
package org.veltarel.finance.common;

public class LiveRoomUrls {

    public static String liveBaseUrl = "https://applive.market-app.example";

    public static String liveRoomUrl = LiveRoomUrls.liveBaseUrl + "/LiveRoom/app/";
    public static String roomInfoUrl = "http://activity.partner-site.example/s/2017/site/roominfo/index.html?";
}
