/*
 * Hosts ETFDetailFragment over a transparent container and hands it the launching intent's extras
 * as its arguments, which carry its selected page and data lists. Closing runs no exit transition,
 * and the status bar colour is reapplied from the skin manager on each resume.
 */
package org.veltarel.finance.active.tools.etf;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

public class ETFDetailActivity extends AbstractActivity {

    ETFDetailFragment detailFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        findViewById(R.id.contentView).setBackgroundColor(getResources().getColor(R.color.trans));
        detailFragment = new ETFDetailFragment();
        detailFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView,detailFragment).commitAllowingStateLoss();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.bg_calendar_detail));
    }

    @Override
    protected boolean isFinishAnimationDisable() {
        return true;
    }

}
