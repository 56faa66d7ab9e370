package org.veltarel.finance.view.subscribe.base.app;

import org.veltarel.finance.bean.QuotesBean;

/**
 * One quote in the custom-quote edit grids: its key and name, whether it is among the chosen
 * (isMine), new, or a local quote, and the quote itself.
 */
public class ChannelItem {
    public String key;
    public String name;
    public String icon;
    public String url;
    public int type;
    public boolean isMine;
    public boolean isNew;
    public boolean isLocal;
    public String displayName;
    public QuotesBean quote;

    public ChannelItem(String key, String name, String icon, String url, int type) {
        this.key = key;
        this.name = name;
        // the compare editor (QuotesPKEditActivity.getDisplayName) shows an item by this name
        this.displayName = name;
        this.icon = icon;
        this.url = url;
        this.type = type;
    }
}
