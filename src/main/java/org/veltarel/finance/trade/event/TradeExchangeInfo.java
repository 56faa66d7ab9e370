/*
 * Exchange entry whose type code is set at construction. It also holds a title, subtitle, URL,
 * exchange model and an update time that starts at zero.
 */
package org.veltarel.finance.trade.event;

import org.veltarel.finance.trade.modules.TradeExchangeModel;

public class TradeExchangeInfo {
    public int type = 0;
    public String title = "";
    public String subtitle = "";
    public String exchangeUrl;
    public TradeExchangeModel tradeExchange;
    public long updateTime = 0L;

    public TradeExchangeInfo(int type) {
        this.type = type;
    }
}
