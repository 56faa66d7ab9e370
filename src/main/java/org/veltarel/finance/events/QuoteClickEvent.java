package org.veltarel.finance.events;

import java.util.ArrayList;
import org.veltarel.finance.bean.QuotesBean;

/**
 * Posted when a custom quote is clicked: position in the list and the quotes shown.
 */
public class QuoteClickEvent {
    public int position;
    public ArrayList<QuotesBean> quotes;
}
