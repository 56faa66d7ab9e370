/*
 * Subclass of BasePreferenceCache whose protected constructor passes null to its parent.
 */
package org.veltarel.finance.spdb.common;

import org.ellalix.cache.BasePreferenceCache;

public class PFPreference extends BasePreferenceCache {
	protected PFPreference() {
		super(null);
	}

}
