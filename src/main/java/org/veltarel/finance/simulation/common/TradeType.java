/*
 * Three trade kinds; each selects its own stored last-quote key.
 */
package org.veltarel.finance.simulation.common;

/**
 * 模拟交易类型
 */

public enum TradeType {

    SL_TD,

    SL_ACCOUNT,

    SL_FUTURE
}
