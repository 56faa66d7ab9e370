package org.veltarel.finance.quotes.fractional;

/**
 * One row of the fractional price table (分价表): a price and the volumes traded at it.
 */
public class FractionalPriceItem {

    private String price;
    private String buyVol;
    private String sellVol;
    private String exchangeVol;

    public String getPrice() {
        return price;
    }

    public String getBuyVol() {
        return buyVol;
    }

    public String getSellVol() {
        return sellVol;
    }

    public String getExchangeVol() {
        return exchangeVol;
    }
}
