/*
 * Lists the trade channels, with NOT_BIND_CHANNEL_TYPE standing for an account bound to none.
 */
package org.veltarel.finance.spdb.common;

public enum ChannelType {
    SPDB,//上海浦发
    ICBC,
    GXJ,
    NOT_BIND_CHANNEL_TYPE,
}
