/*
 * Named category of quotes that owns a list of QuotesBean entries, with name and id accessors and
 * a membership test.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.veltarel.netmodel.BaseModel;

public class TypeBean extends BaseModel {
    public String tname = "";
    public String tid = "";
    public String icon = "";
    public int type;
    public ArrayList<QuotesBean> quotes = new ArrayList<QuotesBean>();
    public boolean isSelected = false;
    public String isMain = "0";

    public void addQuotes(QuotesBean quote) {
        this.quotes.add(quote);
    }

    /**
     * Replaces the list reference rather than copying it, so later addQuotes calls also change the
     * caller's list.
     */
    public void setQuotesList(ArrayList<QuotesBean> quotesList) {
        this.quotes = quotesList;
    }

    public ArrayList<QuotesBean> getQuotesList() {
        return quotes;
    }

    public void setTypeName(String name) {
        this.tname = name;
    }

    public String getTypeName() {
        return tname;
    }

    public void setTypeId(String id) {
        this.tid = id;
    }

    public String getTypeId() {
        return tid;
    }

    /**
     * Returns "1" and logs the category name when the list holds an equal quote; otherwise it
     * returns null, not "0".
     */
    public String isFromType(QuotesBean quotes) {
        String result = null;
        if (this.quotes.contains(quotes)) {
            Logger.d("isFromType", tname);
            result = "1";
        }
        return result;
    }
}
