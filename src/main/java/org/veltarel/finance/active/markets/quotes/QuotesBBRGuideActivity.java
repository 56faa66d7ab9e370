/*
 * Shows a full-screen guide layout without a status bar or an action bar; tapping the
 * iv_trade_chart_help2 image hides it and closes the activity.
 */
package org.veltarel.finance.active.markets.quotes;

import android.os.Bundle;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

public class QuotesBBRGuideActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasStatusBar(false);
        setContentView_No_ActionBar(R.layout.activity_quotes_bbr_guide);

        findViewById(R.id.iv_trade_chart_help2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.iv_trade_chart_help2).setVisibility(View.GONE);
                finish();
            }
        });
    }
}
