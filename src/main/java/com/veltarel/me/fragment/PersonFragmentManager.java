/*
 * Keeps a tab strip and a ViewPager in step for a person page whose tabs and pages depend on a
 * parent type from 0 to 3. setParentType rebuilds the shared fragments list from four lazily
 * created, reused fragments, gives them one argument bundle, refreshes the pager adapter and
 * rewires the tab listeners. The inner adapter serves pages straight from that list and adds or
 * removes fragments itself when the list changes. Page selections become a position in type 3's
 * four-page layout, reported to an optional listener.
 */
package com.veltarel.me.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.veltarel.me.R;
import com.veltarel.me.fragment.circle.PersonCircleParentFragment;
import com.veltarel.me.fragment.live.LivePersonListFragment;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.person.fragment.PerPositionFragment;
import org.veltarel.finance.person.fragment.PerTradeFragment;

public class PersonFragmentManager {

    /**
     * Titles for type 0; that type still shows only the circle fragment in the pager, and these
     * tabs drive its inner pages instead.
     */
    private String[] tabTitlesDefault = new String[]{"精选", "状态", "悬赏", "文章"};
    /**
     * Titles for type 1; each array below belongs to types 2 and 3 in turn, one title per page
     * added for that type.
     */
    private String[] tabTitlesCircleLive = new String[]{"圈子", "直播间"};
    private String[] tabTitlesTalent = new String[]{"持仓", "交易", "圈子"};
    private String[] tabTitlesTalentLive = new String[]{"持仓", "交易", "圈子", "直播间"};

    /**
     * Pages of the current type, rebuilt by setParentType and read directly by
     * PersonFragmentAdapter; its order defines pager positions.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Position in type 3's layout (0 position, 1 trade, 2 circle, 3 live), set in onPageSelected
     * whatever the current type is.
     */
    public int currentPosition; // 当前页的位置

    /**
     * Each of these is created on first request and then reused across type switches, so one
     * instance can move between positions in the list.
     */
    private Fragment positionFragment;
    private Fragment tradeFragment;
    private Fragment circleFragment;
    private Fragment liveFragment;


    /**
     * Starts at -1, so the first setParentType call with any of 0 to 3 is never skipped by its
     * same-type check.
     */
    public int parentType = -1; // 当前的父型
    /**
     * Only read when setParentType rebuilds the pages, so it must be set before that call to take
     * effect.
     */
    private int tabIndex = 0; // tab的index，当前选中的index

    private GKDTabLayout tabLayout;
    private ViewPager viewPager;
    private PersonFragmentAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private PageSelectListener pageSelectListener;

    public PersonFragmentManager(FragmentManager fragmentManager, GKDTabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.fragmentManager = fragmentManager;
        pagerAdapter = new PersonFragmentAdapter(fragmentManager);
        this.viewPager.setAdapter(pagerAdapter);
        // With at most four pages, a limit of 3 keeps every page of the current type alive.
        this.viewPager.setOffscreenPageLimit(3);
        addPageChangeListener();
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // map the pager page of the current parent type to a page position
                switch (parentType) {
                    // Type 0 has only the circle page, so the result is always 2.
                    case 0:
                        currentPosition = 2;
                        break;
                    case 1:
                        // Type 1 maps its circle and live pages onto their type 3 slots: position
                        // 0 gives 2 and position 1 gives 3; types 2 and 3 already match that
                        // layout, and any other type leaves currentPosition unchanged.
                        if (position == 0) {
                            currentPosition = 2;
                        } else if (position == 1) {
                            currentPosition = 3;
                        }
                        break;
                    case 2:
                    case 3:
                        currentPosition = position;
                        break;
                }
                if (pageSelectListener != null) {
                    pageSelectListener.onPositionSelected(currentPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setPageSelectListener(PageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setParentType(int type, Bundle argument) {
        // A repeat of the current type returns early, so the new argument bundle is not applied
        // then.
        if (type == parentType)
            return;
        fragments.clear();
        parentType = type;
        // The caller's bundle is modified and the same instance is set on every page fragment;
        // argument must be non-null.
        argument.putInt("parentType", parentType);

        switch (type) {
            case 0:
                // Detaching the pager means tab taps no longer switch pager pages;
                // bindTabListeners sends them to the circle fragment's inner pages instead.
                tabLayout.setViewPager(null);
                tabLayout.setContents(tabTitlesDefault);
                tabLayout.selectTab(1);
                fragments.add(getCircleFragment());
                break;
            case 1:
                tabLayout.setViewPager(viewPager);
                tabLayout.setContents(tabTitlesCircleLive);
                tabLayout.selectTab(tabIndex);
                fragments.add(getCircleFragment());
                fragments.add(getLiveFragment());
                break;
            case 2:
                tabLayout.setViewPager(viewPager);
                tabLayout.setIndicator(R.drawable.ic_tab_indicator_talent);
                tabLayout.setContents(tabTitlesTalent);
                tabLayout.selectTab(tabIndex);
                fragments.add(getPositionFragment());
                fragments.add(getTradeFragment());
                fragments.add(getCircleFragment());
                break;
            case 3:
                tabLayout.setViewPager(viewPager);
                tabLayout.setIndicator(R.drawable.ic_tab_indicator_talent);
                tabLayout.setContents(tabTitlesTalentLive);
                tabLayout.selectTab(tabIndex);
                fragments.add(getPositionFragment());
                fragments.add(getTradeFragment());
                fragments.add(getCircleFragment());
                fragments.add(getLiveFragment());
                break;
        }

        for (Fragment fragment : fragments) {
            fragment.setArguments(argument);
        }
        // Makes the pager call getItemPosition for each existing page, which keeps or drops
        // fragments according to the rebuilt list.
        viewPager.getAdapter().notifyDataSetChanged();
        // Must come after the list is rebuilt, because it reads parentType and sets the circle
        // fragment's tab visibility for the new type.
        bindTabListeners();
        selectCurrentTab();
    }


    public Fragment getPositionFragment() {
        if (positionFragment == null)
            positionFragment = new PerPositionFragment();
        return positionFragment;
    }

    public Fragment getTradeFragment() {
        if (tradeFragment == null)
            tradeFragment = new PerTradeFragment();
        return tradeFragment;
    }

    public Fragment getCircleFragment() {
        if (circleFragment == null)
            circleFragment = new PersonCircleParentFragment();
        return circleFragment;
    }

    public Fragment getLiveFragment() {
        if (liveFragment == null)
            liveFragment = new LivePersonListFragment();
        return liveFragment;
    }

    private void selectCurrentTab() {
        // Type 0 has a single pager page, so there is no tab index to apply to the pager.
        if (parentType == 0) {
            return;
        }
        viewPager.setCurrentItem(tabIndex);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only fragments already created receive the value; a position or trade fragment created later
     * does not get it from here.
     */
    public void refreshFragments(String subscribeTime) {
        if (null != positionFragment) {
            ((PerPositionFragment) positionFragment).setSubscribeTime(subscribeTime);
        }
        if (null != tradeFragment) {
            ((PerTradeFragment) tradeFragment).setSubscribeTime(subscribeTime);
        }

    }

    /**
     * Serves pages from the outer fragments list instead of building them, so its contents change
     * whenever setParentType runs.
     */
    public class PersonFragmentAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;

        public PersonFragmentAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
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
        public int getItemPosition(Object object) {
            // A fragment still listed keeps its new index, e.g. switching from type 3 to 1 moves
            // circle from 2 to 0; others get POSITION_NONE and are destroyed.
            Fragment fragment = (Fragment) object;
            if (fragment.isAdded() && fragments.contains(object)) {
                int index = fragments.indexOf(object);
                return index;
            } else {
                // 刷新所有tab
                return POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a fragment it still holds for this position from an
            // earlier list; when that differs from the listed fragment, the listed one is added to
            // the container straight away.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            Fragment trueFragment = fragments.get(position);
            if (fragment == trueFragment) {
                return fragment;
            }
            fragmentManager.beginTransaction().add(container.getId(), trueFragment).commitNowAllowingStateLoss();
            return trueFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Fragments still in the list go through the superclass; ones dropped by a type switch
            // are removed directly with an immediate commit that is allowed after state is saved.
            if (fragments.contains(fragment)) {
                super.destroyItem(container, position, fragment);
            } else {
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state when the pager's state is
            // saved.
            return null;
        }
    }

    private void bindTabListeners() {

        // Effectively final, so both anonymous listeners below use this same circle instance.
        PersonCircleParentFragment circleParent = (PersonCircleParentFragment) getCircleFragment();
        circleParent.setPageSelectListener(new PersonCircleParentFragment.PageSelectListener() {
            @Override
            public void onPageSelected2(int position) {
                // Page changes inside the circle fragment move the outer strip only in type 0,
                // where that strip stands for the circle's inner pages.
                if (parentType == 0) {
                    tabLayout.selectTab(position);
                    tabLayout.invalidate();
                }
            }
        });
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                if (parentType == 0) {
                    circleParent.selectPage(position);
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        // In type 0 the outer strip takes the place of the circle fragment's own tabs, so those
        // are hidden; other types show them.
        if (parentType == 0) {
            circleParent.setTabVisibility(View.GONE);
        } else {
            circleParent.setTabVisibility(View.VISIBLE);
        }
    }

    public interface PageSelectListener {
        void onPositionSelected(int position);
    }
}
