package org.veltarel.finance.common.data;

import org.ellalix.cache.PreferenceCache;

/**
 * Created with a null context; only subclasses and this package can construct it.
 */
public class CustomNewsType extends PreferenceCache {
    protected CustomNewsType() {
        super(null);
    }
}
