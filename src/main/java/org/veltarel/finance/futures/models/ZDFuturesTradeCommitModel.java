/*
 * Extends the trade commit model with two string constants, "1" and "2", and adds nothing else.
 */
package org.veltarel.finance.futures.models;

/**
 * 功能：大宗交易 委托结果
 */
public class ZDFuturesTradeCommitModel extends FuturesTradeCommitModel {
    public static final String OR_ZD = "1";
    public static final String OR_ZK = "2";
}
