/*
 * Shows the trade message list by placing MyTradeMsgFragment in a container, first storing an OA
 * guide time in Preferences when the guide should be shown.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.fragments.MyTradeMsgFragment;

/**
 * Description: 我的交易信息页面
 */
public class MyTradeMessageActivity extends AbstractActivity {

    Preferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        preferences = Preferences.getInstance(this.getApplicationContext());
        if (preferences.shouldShowOaGuide()) {
            // 86400000 is 24 × 3600 × 1000 milliseconds; adding it to the current epoch time gives
            // an absolute timestamp, not an interval.
            long currentInterval = System.currentTimeMillis() + 86400000L;//保存一天之后的时间
            preferences.setOaSuccessJson(currentInterval);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, new MyTradeMsgFragment()).commitAllowingStateLoss();
    }
}
