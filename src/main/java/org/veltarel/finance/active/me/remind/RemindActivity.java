/*
 * Hosts the reminder settings screen as two swipeable pages tied to a tab strip: quote reminders
 * at index 0 and indicator reminders at index 1. start passes the page to open as the "index"
 * extra. onCreate binds the views, reads that index, then builds the pager and selects both the
 * page and the tab. The views are unbound when the activity is destroyed.
 */
package org.veltarel.finance.active.me.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.indicator.RemindIndicatorHomeFragment;
import org.veltarel.finance.active.me.remind.quote.RemindQuoteFragment;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;

public class RemindActivity extends AbstractActivity {
    @BindView(R.id.iv_remind_back)
    TextView ivRemindBack;
    @BindView(R.id.tab_remind)
    GKDTabLayout tabRemind;
    @BindView(R.id.vp_remind)
    ViewPager vpRemind;

    private List<Fragment> fragments;

    /**
     * Stays 0 when the launching intent has no "index" extra, because it is also the default
     * passed to getIntExtra.
     */
    private int initialIndex;

    Unbinder unbinder;

    public static void start(Context context, int currentPosition) {
        Intent intent = new Intent(context, RemindActivity.class);
        intent.putExtra("index", currentPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        LaunchTracker.trackLaunch(this);
        // Binding must come before initViews, which uses all three bound views.
        unbinder = ButterKnife.bind(this);
        initialIndex = getIntent().getIntExtra("index", initialIndex);
        initViews();
    }

    private void initViews() {
        bindListeners();

        RemindPagerAdapter pagerAdapter = new RemindPagerAdapter(getSupportFragmentManager());
        // The list is filled before setAdapter, so getCount and getItem, which read it lazily, see
        // both pages; the order here fixes which index opens which page.
        fragments = new ArrayList<>();
        fragments.add(RemindQuoteFragment.newInstance());
        fragments.add(new RemindIndicatorHomeFragment());
        vpRemind.setAdapter(pagerAdapter);
        // Page and tab are set from the same index so the highlighted tab matches the page opened;
        // for example, index 1 shows indicator reminders.
        vpRemind.setCurrentItem(initialIndex);
        tabRemind.selectTab(initialIndex);
    }

    private void bindListeners() {
        ivRemindBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (vpRemind != null) {
            // Stops the pager from restoring a saved page of its own, so the page shown comes from
            // the intent's index.
            vpRemind.setSaveEnabled(false);
        }
        tabRemind.setViewPagerScaled(vpRemind, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Serves the fragments held in the activity's list, which must be built before this adapter is
     * attached.
     */
    class RemindPagerAdapter extends FragmentPagerAdapter {

        private RemindPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
