/*
 * Hosts QuotesPKFragment inside fl_parent of a blank layout, with swipe-back disabled; each run of
 * onCreate replaces whatever is in that container with a new fragment.
 */
package org.veltarel.finance.active.markets.quotes;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.QuotesPKFragment;
import org.veltarel.finance.common.AbstractActivity;

public class QuotesPKActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        setSwipeBackEnable(false);
        QuotesPKFragment fragment = new QuotesPKFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_parent, fragment).commit();
    }
}
