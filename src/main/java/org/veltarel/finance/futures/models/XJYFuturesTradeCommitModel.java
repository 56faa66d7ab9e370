/*
 * Inherits every order field, adding only OR_ZD "0" and OR_ZK "1".
 */
package org.veltarel.finance.futures.models;

public class XJYFuturesTradeCommitModel extends FuturesTradeCommitModel {

    public static final String OR_ZD = "0";
    public static final String OR_ZK = "1";
}
