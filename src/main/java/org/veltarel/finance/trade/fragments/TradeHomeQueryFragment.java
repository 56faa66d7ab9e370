/*
 * Shows the trade query screen as a tab bar over a ViewPager with four pages: today's trades,
 * today's orders, past trades and past orders. initViews builds the title array once and maps each
 * title to its page fragment in a LinkedHashMap. It then hands the pager to the tab bar, and the
 * adapter finds each page by looking its title up in that map. Picking a tab hides the keyboard,
 * moves the pager and allows swipe-back only on the first tab. The title bar shows the current
 * exchange name, and the back icon closes the host activity.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.QueryActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;

public class TradeHomeQueryFragment extends BaseFragment implements BaseView {
    /**
     * 表头控件
     */
    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    private String[] tabTitles;

    /**
     * 内容页控件
     */
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Index of the last tab picked; only the tab change listener writes and reads it.
     */
    private int currentTab;

    /**
     * 适配器的fragments
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();

    @BindView(R.id.tb_tv_content)
    TextView tvTitle;
    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(this.getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        Logger.logWarning("titleBarLocation","fragment " + this.getClass().getSimpleName());
        // The titles also serve as the keys of fragments, so getPageTitle(i) and the map entry for
        // page i always name the same page.
        if (tabTitles == null) {
            tabTitles = new String[]{"当日成交", "当日委托", "历史成交", "历史委托"};
        }
        tb_tv_title.setText(getResources().getText(R.string.tr_query));
        segment_button.initTabs();
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int tabIndex, TextRange tabName) {
                // The keyboard is hidden before the page moves. The cast needs the host to be
                // QueryActivity, or a ClassCastException is thrown.
                hideKeyboard();
                pager.setCurrentItem(tabIndex, true);
                currentTab = tabIndex;
                // Swipe-back is on only at tab 0. For example, picking tab 2 turns it off until
                // tab 0 is picked again.
                if (currentTab == 0){
                    ((QueryActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    ((QueryActivity) getActivity()).setSwipeBackEnable(false);
                }
            }
        });
        // Put order is page order, because a LinkedHashMap keeps insertion order and getCount is
        // its size, 4 here. Running initViews again replaces the values under the same keys, so
        // the count stays 4.
        fragments.put(tabTitles[0], new QueryTodaySuccessFragment());
        fragments.put(tabTitles[1], new QueryTodayDelegateFragment());
        fragments.put(tabTitles[2], new QueryHistorySuccessFragment());
        fragments.put(tabTitles[3], new QueryHistoryDelegateFragment());


        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        segment_button.setViewPager(pager);

        // With 4 pages, a limit of 3 keeps every other page alive from any position, so switching
        // tabs never destroys a page.
        pager.setOffscreenPageLimit(3);
        // With no current login exchange the title falls back to the no-exchange string.
        TradeLoginExchangeModel currentLogin = TradeData.getInstance(getActivity()).getCurrentLoginExchange();
        if (currentLogin != null) {
            tvTitle.setText(""+currentLogin.name);
        }else{
            tvTitle.setText(R.string.tr_no_exchange);
        }
    }

    /**
     * Keeps no page list of its own; every page comes from the outer fragments map through its
     * title.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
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
        public Fragment getItem(int arg0) {
            // Example: position 2 gives the third title, whose map entry is the
            // QueryHistorySuccessFragment instance.
            return fragments.get(getPageTitle(arg0));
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
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // don't let the adapter save its instance state
            return null;
        }

    }

    private void hideKeyboard() {
        // Acts only when some view has focus, because that view supplies the window token.
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View view) {
        // Only the back icon is bound here; it finishes the host activity rather than popping this
        // fragment.
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_tradehome_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

}
