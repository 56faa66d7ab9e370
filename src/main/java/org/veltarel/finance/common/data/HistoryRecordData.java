/*
 * A preference cache with no members of its own, built with a null context.
 */
package org.veltarel.finance.common.data;

import org.ellalix.cache.PreferenceCache;

public class HistoryRecordData extends PreferenceCache {
    protected HistoryRecordData() {
        super(null);
    }
}
