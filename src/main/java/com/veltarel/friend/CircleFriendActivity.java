/*
 * Shows a user's follow and fans lists as tabs in a ViewPager, plus a blocked-users tab when the
 * user id from the intent equals the logged-in user's id. Intent extras choose the user, the
 * 1-based starting tab and whether new fans exist, and initViews builds the fragments from them. A
 * broadcast receiver registered in onCreate and removed in onDestroy flags a list fragment for
 * refresh, and onPageSelected carries out that refresh when its tab is shown. ShieldChangeEvent
 * objects delivered to onEvent update the counts in the tab titles, and a clear request for the
 * new-fans message is dispatched on each creation.
 */
package com.veltarel.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.a.RequestParams;
import com.veltarel.friend.event.ShieldChangeEvent;
import com.veltarel.friend.fragment.CricleFriendFragment;
import com.veltarel.friend.fragment.TradeCircleShieldFragment;
import com.veltarel.tcpservice.appTips.AppTipsClient;

import java.util.ArrayList;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;

public class CircleFriendActivity extends AbstractActivity {

    GKDTabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;

    private String userId;

    private String[] tabTitles = null;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private CricleFriendFragment followFragment;
    private CricleFriendFragment fansFragment;
    private TradeCircleShieldFragment shieldFragment;

    /**
     * 1-based index of the first tab shown: 1 is follows, 2 fans, 3 blocked; initViews subtracts
     * one for the pager.
     */
    private int initialTab = 1;

    private boolean isSelf = false;

    private boolean hasNewFans; //是否有新的粉丝

    private FansRefreshReceiver fansReceiver;

    /**
     * Count shown on the blocked tab; it is set from event extras, or lowered by one on a
     * single-removal event.
     */
    private int shieldCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_activity_circle_friend);

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            initialTab = getIntent().getIntExtra("type", 1);
            hasNewFans = getIntent().getBooleanExtra("hasNewFans", false);

            // A missing user id becomes empty, so the comparison with the current id and the
            // fragment arguments do not get null.
            if (userId == null) {
                userId = "";
            }
        }

        String currentId = UserData.getInstance(this).getUserId();


        // An empty current id never counts as self, so an empty userid extra with no logged-in id
        // still gets the two other-user tabs.
        if (!TextUtils.isEmpty(currentId) && TextUtils.equals(userId, currentId)) {

            isSelf = true;
        }

        if (isSelf) {
            // Titles are index-aligned with the fragments list; the third title exists only when
            // the blocked fragment is added.
            tabTitles = new String[]{"关注", "粉丝", "屏蔽"};
        } else {

            tabTitles = new String[]{"他的关注", "他的粉丝"};
        }

        initViews();

        // All three actions reach FansRefreshReceiver, but only focusrefresh is acted upon there.
        IntentFilter filter = new IntentFilter();
        fansReceiver = new FansRefreshReceiver();
        filter.addAction("org.veltarel.finance.friend.userfans");
        filter.addAction("org.veltarel.finance.friend.fansuser");
        filter.addAction("org.veltarel.finance.friend.focusrefresh");
        registerReceiver(fansReceiver, filter);

        clearNewFansMessage();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(fansReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.public_tb_tv_icon1_right) {

            Intent intent = new Intent(this, AddFriendActivity.class);
            startActivity(intent);
        }
    }


    private void initViews() {

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.public_tb_tv_icon1_right).setOnClickListener(this);
        tabLayout = (GKDTabLayout) findViewById(R.id.segment_button);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // A limit of 2 keeps every page of the at most three tabs alive, whichever tab is current.
        viewPager.setOffscreenPageLimit(2);

        followFragment = new CricleFriendFragment();
        fansFragment = new CricleFriendFragment();

        Bundle bundle1 = new Bundle();
        // Type 1 marks the follow list and type 2 the fans list for CricleFriendFragment; only the
        // fans fragment also receives hasNewFans.
        bundle1.putInt("type", 1);
        bundle1.putString("userid", userId);

        followFragment.setArguments(bundle1);


        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putString("userid", userId);

        bundle2.putBoolean("hasNewFans", hasNewFans);

        fansFragment.setArguments(bundle2);

        fragments.add(followFragment);
        fragments.add(fansFragment);

        if (isSelf) {

            shieldFragment = new TradeCircleShieldFragment();

            fragments.add(shieldFragment);
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setContents(tabTitles);

        // Pager and tab strip are set to the same zero-based index before being linked; for
        // example type 2 selects index 1, the fans tab.
        viewPager.setCurrentItem(initialTab - 1);
        tabLayout.selectTab(initialTab - 1);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    if (followFragment != null && followFragment.isResumed) {
                        if (followFragment.isRefreshPending) {
                            followFragment.refresh();
                        }
                    }
                } else if (position == 1) {
                    if (fansFragment != null && fansFragment.isResumed) {
                        if (fansFragment.isRefreshPending) {
                            fansFragment.refresh();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adapter over the activity's fragment list, with page titles taken from the activity's
     * tabTitles at the same position.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> fragmentList) {

            // The list is kept by reference, so it is the same object as the activity's fragments
            // field.
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position];
        }

        @Override
        public int getCount() {

            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * The event type selects the tab: 1 is follows, 2 fans and 3 blocked. extra carries the count,
     * and a count of zero or less shows the bare title. The whole title array is pushed back to
     * the tab strip after each change.
     */
    public void onEvent(ShieldChangeEvent shieldChangeEvent) {

        if (shieldChangeEvent != null) {

            switch (shieldChangeEvent.type) {

                case 1:

                    int followCount = shieldChangeEvent.extra;
                    if (followCount > 0) {

                        if (isSelf) {
                            tabTitles[0] = "关注" + " (" + followCount + ")";
                        } else {
                            tabTitles[0] = "他的关注" + " (" + followCount + ")";
                        }
                    } else {
                        if (isSelf) {
                            tabTitles[0] = "关注";
                        } else {
                            tabTitles[0] = "他的关注";
                        }
                    }
                    tabLayout.setContents(tabTitles);

                    break;

                case 2:

                    int fansCount = shieldChangeEvent.extra;
                    if (fansCount > 0) {

                        if (isSelf) {
                            tabTitles[1] = "粉丝" + " (" + fansCount + ")";
                        } else {
                            tabTitles[1] = "他的粉丝" + " (" + fansCount + ")";
                        }
                    } else {
                        if (isSelf) {
                            tabTitles[1] = "粉丝";
                        } else {
                            tabTitles[1] = "他的粉丝";
                        }
                    }
                    tabLayout.setContents(tabTitles);

                    break;
                case 3:

                    // result 1 means a single entry was removed, so the count drops by one instead
                    // of being replaced; for example, 5 becomes 4 and the title shows (4).
                    if (shieldChangeEvent.result == 1) {

                        shieldCount--;
                    } else {
                        shieldCount = shieldChangeEvent.extra;
                    }

                    if (shieldCount > 0) {

                        tabTitles[2] = "屏蔽" + " (" + shieldCount + ")";
                    } else {
                        tabTitles[2] = "屏蔽";
                    }
                    tabLayout.setContents(tabTitles);

                    break;
            }
        }
    }

    /**
     * class  FansRefreshReceiver
     * description 处理粉丝关注刷新
     */
    class FansRefreshReceiver extends BroadcastReceiver {

        /**
         * This method is called when the BroadcastReceiver is receiving an Intent
         * broadcast.
         *
         * @param context The Context in which the receiver is running.
         * @param intent  The Intent being received.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            // Only focusrefresh is handled. Type 1 flags the fans fragment and type 2 the follow
            // fragment, while any other type, including the default 0, does nothing. The flag is
            // consumed later in onPageSelected.
            if (intent.getAction() != null && intent.getAction().equals("org.veltarel.finance.friend.focusrefresh")) {

                int type = intent.getIntExtra("type", 0);

                if (type == 1) {

                    fansFragment.isRefreshPending = true;

                } else if (type == 2) {

                    followFragment.isRefreshPending = true;

                }

            }

        }
    }

    /**
     * Asks the tips service through AppTipsClient to clear the newFans message. It runs in each
     * onCreate, after the hasNewFans extra has already been read and passed to the fans fragment.
     */
    private void clearNewFansMessage() {

        RequestParams request = new RequestParams("clearmsg");

        request.put("clearMessageType", "newFans");

        AppTipsClient.dispatch(this, request);

    }
}
