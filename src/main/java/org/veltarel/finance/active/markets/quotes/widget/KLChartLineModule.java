package org.veltarel.finance.active.markets.quotes.widget;

/**
 * Description: K线图上的线
 */

public class KLChartLineModule extends KLChartBaseModule {

}
