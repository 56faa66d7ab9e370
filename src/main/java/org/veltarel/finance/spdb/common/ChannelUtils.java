/*
 * Maps integer channel codes to a trade server URL and to a ChannelType.
 */
package org.veltarel.finance.spdb.common;

import org.veltarel.finance.common.ServerUrls;

/**
 * Description:渠道工具类
 */
public class ChannelUtils {
    /**
     * Code 1 gives tradeTdUrl and code 2 gives ghTradeTdUrl. Any other code returns the empty
     * string.
     */
    public static String getChannelName(int channelType) {
        String channelName = "";
        if (channelType == 1) {
            channelName = ServerUrls.tradeTdUrl;
        } else if (channelType == 2) {
            channelName = ServerUrls.ghTradeTdUrl;
        }
        return channelName;
    }

    /**
     * Code 1 maps to SPDB and code 2 to ICBC; every other code falls back to
     * NOT_BIND_CHANNEL_TYPE, so GXJ is never returned here.
     */
    public static ChannelType toChannelType(int channelType) {
        ChannelType resType = ChannelType.NOT_BIND_CHANNEL_TYPE;
        if (channelType == 2) {
            resType = ChannelType.ICBC;
        } else if (channelType == 1) {
            resType = ChannelType.SPDB;
        }
        return resType;
    }
}
