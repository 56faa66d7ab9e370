/*
 * Guidance config with an id, a type code and three guidance variants: future, normal and td.
 */
package org.veltarel.finance.trade.modules;

public class HomeGuidanceConfigModel {
    public String id;
    public int type;//类型 1 通知栏类型 2 持仓类型
    public HomeGuidanceModel future;
    public HomeGuidanceModel normal;
    public HomeGuidanceModel td;
}
