/*
 * QuotesBean that also carries a list of further QuotesBean entries.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;

public class BigQuotesBean extends QuotesBean {
    public ArrayList<QuotesBean> list;
}
