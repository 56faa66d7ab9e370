/*
 * Holds one process-wide map of quotes keyed by string; it is created on the first getCache call
 * and shared by every caller.
 */
package org.veltarel.finance.active.markets.quotes;

import java.util.HashMap;

import org.veltarel.finance.bean.QuotesBean;

/**
 * 全局行情缓存，首次访问时创建
 */
public class QuotesCache {
    private static HashMap<String, QuotesBean> cache;

    public static HashMap<String, QuotesBean> getCache() {
        if (cache == null) {
            cache = new HashMap<String, QuotesBean>();
        }
        return cache;
    }
}
