/*
 * Hosts a CalendarDetailFragment in a container with a transparent background. The "event",
 * "calendarId" and "country" extras are forwarded as fragment arguments only when "event" is
 * non-empty. Finishing skips the exit animation through overridePendingTransition(0, 0) together
 * with isFinishAnimationDisable. The status bar colour is taken from the skin manager on every
 * resume.
 */
package org.veltarel.finance.active.tools.calendar;

import android.os.Bundle;
import android.text.TextUtils;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

public class CalendarDetailActivity extends AbstractActivity {

    private CalendarDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        findViewById(R.id.contentView).setBackgroundColor(getResources().getColor(R.color.trans));

        fragment = new CalendarDetailFragment();
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("event"))) {
            String event = getIntent().getStringExtra("event");
            String country = getIntent().getStringExtra("country");
            String calendarId = getIntent().getStringExtra("calendarId");
            if (!TextUtils.isEmpty(event)) {
                Bundle bundle = new Bundle();
                bundle.putString("event", event);
                bundle.putString("calendarId", calendarId);
                bundle.putString("country", country);
                fragment.setArguments(bundle);
            }
        }

        // commitAllowingStateLoss still commits if the activity's state has already been saved,
        // accepting that this transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, fragment).commitAllowingStateLoss();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The colour is set on each resume rather than in onCreate, so it is read again whenever
        // the activity returns to the foreground.
        setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.bg_calendar_detail));
    }

    @Override
    protected boolean isFinishAnimationDisable() {
        return true;
    }
}
