/*
 * Hosts three query pages behind a scrolling tab bar and a ViewPager. initViews sets the titles,
 * links tab taps and page changes, and builds the pages, which the adapter looks up by title.
 * Swipe-back on a hosting EmptyActivity is enabled only while the first page is showing. start
 * opens the fragment inside EmptyActivity with an exchangeCode extra.
 */
package org.veltarel.finance.simulation.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.LinkedHashMap;

import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class SLHomeQueryFragment extends BaseFragment implements BaseView {

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R.id.pager)
    ViewPager pager;

    private String[] titles;

    /**
     * Keyed by tab title in insertion order. The adapter turns a position into its title, then
     * looks up the page here.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();

    /**
     * Launches this fragment through EmptyActivityLauncher, using an EmptyActivity intent that
     * carries exchangeCode.
     */
    public static void start(Context ctx, String exchangeCode) {
        Intent intent = new Intent(ctx, EmptyActivity.class);
        intent.putExtra("exchangeCode", exchangeCode);
        EmptyActivityLauncher.startFragmentContext(ctx, SLHomeQueryFragment.class.getName(), intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_fragment_home_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Titles are assigned only when missing, so a repeated initViews reuses the same array.
        if (titles == null) {
            titles = new String[]{"今日成交", "历史成交", "历史委托"};
        }

        segment_button.setContentStr(titles);
        segment_button.initTabs();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Page 0 enables swipe-back on an EmptyActivity host, and every other page disables
            // it. Hosts of any other type are left alone.
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                    }
                } else {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A tab tap hides the keyboard, animates the pager to that tab and applies the same
        // swipe-back rule, because ViewPager does not report a selection when the page is already
        // current.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange textRange) {
                hideKeyboard();
                pager.setCurrentItem(index, true);
                if (index == 0) {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                    }
                } else {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                    }
                }
            }
        });

        // put with the same title keys replaces earlier entries, so the map stays at three pages
        // if initViews runs again.
        fragments.put(titles[0], new SLQueryTodaySuccessFragment());
        fragments.put(titles[1], new SLQueryHistorySuccessFragment());
        fragments.put(titles[2], new SLQueryHistoryDelegateFragment());

        QueryPagerAdapter adapter = new QueryPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        segment_button.setViewPager(pager);
        // A limit of 3 exceeds the two neighbours any page has, so none of the three pages is
        // destroyed while swiping.
        pager.setOffscreenPageLimit(3);
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    private void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    /**
     * Pages come from the prebuilt map, so getItem returns the same fragment instance for a
     * position on every call.
     */
    class QueryPagerAdapter extends FragmentStatePagerAdapter {

        public QueryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * With POSITION_NONE, every notifyDataSetChanged drops and re-adds all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Returning null means the adapter hands back no saved page state when the pager's state
         * is saved.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
