/*
 * Shows two transfer-history pages, in and out, in a ViewPager switched by a TabScrollButton.
 * initViews sets the tab titles and listeners, while the pages are built later by initTabs: from
 * setUserVisibleHint once the fragment is added and visible, or from onResume if the hint came
 * earlier or the pager has no adapter. transferType picks the query types of both pages and,
 * together with the selected position, whether the host EmptyActivity allows swipe-back. The
 * adapter reads the pages from a map keyed by the tab titles, so titles must be set before
 * initTabs runs.
 */
package org.veltarel.finance.futures.fragments;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.LinkedHashMap;

import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;

@Deprecated
public class XJYFutureTransferQueryFragment extends BaseFragment implements BaseView {

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Set once in initViews; index 0 is the in page and index 1 the out page, and the same strings
     * are the keys of fragments.
     */
    private String[] titles;
    /*“转入”标签页*/
    private XJYFuturesTransferHistoryQueryFragment inFragment;
    /*“转出”标签页*/
    private XJYFuturesTransferHistoryQueryFragment outFragment;

    /**
     * 0 gives the pages query types 4 and 5 and allows swipe-back on page 0; any other value gives
     * types 2 and 3 and turns swipe-back off on every page.
     */
    private int transferType = 0;

    /**
     * Insertion-ordered and keyed by title; a repeated initTabs replaces the two entries, so the
     * count stays 2.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    /**
     * needsInit makes sure the tabs are built only once per view; onResume builds them again for
     * a new view whose pager has no adapter. userVisible keeps the last hint so onResume can
     * build the tabs if the hint came before the fragment was added.
     */
    private boolean needsInit = true;
    private boolean userVisible = false;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getContext().getApplicationContext());
    }

    /*页面构造*/
    @Override
    protected void initViews() {
        if (titles == null) {
            titles = new String[]{"转入", "转出"};
        }
        segment_button.setContentStr(titles);
        segment_button.buildTabs();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is allowed only on the first page when transferType is 0 and is
                // turned off everywhere else.
                if (position == 0 && transferType == 0) {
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

        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkId, TextRange childView) {
                // Moves the pager with animation, then applies the same swipe-back rule as
                // onPageSelected.
                pager.setCurrentItem(checkId, true);

                if (checkId == 0 && transferType == 0) {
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

        // With only two pages, a limit of 2 keeps both alive while switching.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // isAdded is required because initTabs uses the activity and the child fragment manager.
        if (isAdded() && isVisibleToUser && needsInit) {
            initTabs();
            needsInit = false;
        }
    }

    /* 头部标签按钮 */
    private void initTabs() {
        // Does nothing when the activity is gone or finishing, leaving the pager without an
        // adapter.
        if (getActivity() == null || getActivity().isFinishing()) return;
        inFragment = new XJYFuturesTransferHistoryQueryFragment();
        outFragment = new XJYFuturesTransferHistoryQueryFragment();

        // 按划转方向设置两个页面的查询类型
        if (transferType == 0) {
            inFragment.setQueryType(4);
            outFragment.setQueryType(5);
        } else {
            inFragment.setQueryType(2);
            outFragment.setQueryType(3);
        }

        // Reusing the title keys replaces any pages from an earlier call.
        fragments.put(titles[0], inFragment);
        fragments.put(titles[1], outFragment);


        // Uses the child fragment manager, so the pages are nested under this fragment.
        TransferPagerAdapter adapter = new TransferPagerAdapter(
                this.getChildFragmentManager());
        pager.setAdapter(adapter);
        // The tab button is linked only after the pager has its adapter.
        segment_button.setViewPager(pager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null-adapter check rebuilds the pages when the view was recreated after needsInit
        // had already been cleared.
        if (userVisible && (needsInit || pager.getAdapter() == null)) {
            initTabs();
            needsInit = false;
        }

    }

    class TransferPagerAdapter extends FragmentStatePagerAdapter {

        public TransferPagerAdapter(FragmentManager fm) {
            super(fm);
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
            // Looks up the page by its title: position 1 gives titles[1], which maps to
            // outFragment.
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        @Override
        public int getCount() {
            // The count comes from the map, so it is 0 until initTabs has filled it.
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps the adapter from saving page states, so none are restored from
            // it.
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjytransfer_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


}
