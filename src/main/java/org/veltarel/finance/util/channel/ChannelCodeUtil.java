/*
 * Maps exchange codes to the numeric channel types used by the open-account and login flows, and
 * tests whether a code is one of the three supported ones.
 */
package org.veltarel.finance.util.channel;

import android.text.TextUtils;

import org.ellalix.log.Logger;

public class ChannelCodeUtil {
    /**
     * 交易所CODE转换为通道类型
     *
     * @param exchangeCode 交易所CODE
     * @return 通道类型：1 浦发，2 工行，6 广交，其他为 -1
     */
    public static int exchangeCodeToType(String exchangeCode) {
        // TextUtils.equals makes a null code yield -1 instead of throwing; for example "icbcsge"
        // gives 2.
        Logger.logVerbose("TestChannel", "===exchangeCode: " + exchangeCode);
        int channelType = -1;
        if (TextUtils.equals(exchangeCode, "sge")) { //上海黄金
            channelType = 1;
        } else if (TextUtils.equals(exchangeCode, "icbcsge")) { //工行贵金属
            channelType = 2;
        } else if (TextUtils.equals(exchangeCode, "gxj")) { //广交
            channelType = 6;
        }
        Logger.logVerbose("TestChannel", "-th-ud-getOpenAccountInfo--channelType: " + channelType);
        return channelType;
    }

    /**
     * 是否属于已支持的交易通道
     */
    public static boolean isSupportedExchange(String exchangeCode) {
        // Accepts exactly the codes that exchangeCodeToType maps to something other than -1.
        if (TextUtils.equals(exchangeCode, "sge")) {
            return true;
        } else if (TextUtils.equals(exchangeCode, "icbcsge")) {
            return true;
        } else if (TextUtils.equals(exchangeCode, "gxj")) {
            return true;
        }

        return false;
    }

}
