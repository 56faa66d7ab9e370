package org.veltarel.finance.trade.modules;

/**
 *
 * 现货晚市行情区分颜色
 */

public class GapModel {
}
