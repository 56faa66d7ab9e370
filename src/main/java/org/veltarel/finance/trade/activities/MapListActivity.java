/*
 * Shows a new MapListFragment inside the contentView container of the shared single-fragment
 * layout.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import com.veltarel.map.MapListFragment;

public class MapListActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tr_activity_fragment);

		MapListFragment fragment = new MapListFragment();
		// Committing while allowing state loss avoids an exception if the activity state was
		// already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.contentView, fragment).commitAllowingStateLoss();
	}

}
