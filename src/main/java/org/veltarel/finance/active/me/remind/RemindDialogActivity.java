/*
 * Shows a reminder over the lock screen in full screen, choosing the fragment from the intent's
 * "remind_type" extra. The same choice runs in onCreate and onNewIntent. A reminder delivered to
 * an existing instance therefore swaps the fragment in fl_parent instead of stacking another
 * screen.
 */
package org.veltarel.finance.active.me.remind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.WindowManager;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.indicator.IndicatorRemindDialogFragment;
import org.veltarel.finance.active.me.remind.quote.QuoteRemindDialogFragment;
import org.veltarel.finance.common.AbstractActivity;

public class RemindDialogActivity extends AbstractActivity {
    public static final String INDICATOR_REMIND = "indicator_remind";
    public static final String QUOTE_REMIND = "quote_remind";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFullScreenModel();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_remind_dialog);
        setSwipeBackEnable(false);
        dispatchIntent(getIntent());
    }

    private void dispatchIntent(Intent intent) {
        String remindType = intent.getStringExtra("remind_type");
        // Only QUOTE_REMIND picks the quote fragment; any other value, including a missing extra,
        // shows the indicator reminder.
        if (TextUtils.equals(remindType, QUOTE_REMIND)) {
            replaceFragment(new QuoteRemindDialogFragment());
        } else {
            replaceFragment(new IndicatorRemindDialogFragment());
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment fl_parent already holds, so one reminder is on screen
        // at a time.
        fragmentTransaction.replace(R.id.fl_parent, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logDebug("RemindDialog : onNewIntent");
        dispatchIntent(intent);
    }
}
