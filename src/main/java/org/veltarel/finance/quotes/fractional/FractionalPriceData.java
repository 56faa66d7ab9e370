package org.veltarel.finance.quotes.fractional;

import java.util.ArrayList;
import java.util.List;

/**
 * A pushed fractional price table (分价表) for one quote: the day's total volume and its rows.
 */
public class FractionalPriceData {

    private String qid;
    private String totalTradeDayVol;
    private List<FractionalPriceItem> items = new ArrayList<>();

    public String getQid() {
        return qid;
    }

    public String getTotalTradeDayVol() {
        return totalTradeDayVol;
    }

    public List<FractionalPriceItem> getItems() {
        return items;
    }

    public FractionalPriceItem getItem(int index) {
        return items.get(index);
    }
}
