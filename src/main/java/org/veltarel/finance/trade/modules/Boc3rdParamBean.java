/*
 * Parameter model of twelve string fields, each starting empty, with a toString that prints them
 * all.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * ebank大额参数类
 */
public class Boc3rdParamBean extends BaseBocModel {
    public String buyMax = "";
    public String buyMin = "";
    public String buyStep = "";
    public String redeemMax = "";
    public String redeemMin = "";
    public String redeemStep = "";
    public String dfcfPreSale = "";//赎回手续费预览
    public String dfcfPreBuy = "";//预购手续费预览
    public String rankMax = "";
    public String rankMin = "";
    public String rateScope = "";//风险等级匹配
    public String dfcfFixedPre = "";//定投预览

    /**
     * Prints every field in declaration order, each inside single quotes. For example, buyMax
     * "100" appears as buyMax='100'. A field set to null prints as null, since string
     * concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "Boc3rdParamBean{" +
                "buyMax='" + buyMax + '\'' +
                ", buyMin='" + buyMin + '\'' +
                ", buyStep='" + buyStep + '\'' +
                ", redeemMax='" + redeemMax + '\'' +
                ", redeemMin='" + redeemMin + '\'' +
                ", redeemStep='" + redeemStep + '\'' +
                ", dfcfPreSale='" + dfcfPreSale + '\'' +
                ", dfcfPreBuy='" + dfcfPreBuy + '\'' +
                ", rankMax='" + rankMax + '\'' +
                ", rankMin='" + rankMin + '\'' +
                ", rateScope='" + rateScope + '\'' +
                ", dfcfFixedPre='" + dfcfFixedPre + '\'' +
                '}';
    }
}
