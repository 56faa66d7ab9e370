/*
 * Shows the transfer screen as a tab bar over a ViewPager with three pages: bank to market, market
 * to bank and transfer query. initViews passes the titles to the tab bar and maps each title to
 * its page fragment in insertion order. The adapter then serves each page by looking its title up
 * in that map. Picking a tab moves the pager, hides the keyboard and allows swipe-back only on the
 * first tab. The back icon hides the keyboard and closes the activity, and the right title-bar
 * button opens the routed web page screen for online consultation.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import org.ellalix.router.Router;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.fragments.TransferBankToMarketFragment;
import org.veltarel.finance.trade.activities.TransferActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.modules.TransferBankModuleInfo;

public class TradeHomeTransferFragment extends BaseFragment implements BaseView {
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
     * Only stored and returned through the accessors below; nothing else in this class reads it.
     */
    private TransferBankModuleInfo bankInfo;

    /**
     * Index of the last tab picked; only the tab change listener writes and reads it.
     */
    private int currentTab;

    /**
     * 适配器的fragments
     */
    private LinkedHashMap<String, Fragment> pageFragments = new LinkedHashMap<>();

    @BindView(R.id.tb_tv_content)
    TextView tvTitle;
    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;

    public TransferBankModuleInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(TransferBankModuleInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(this.getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        Logger.logWarning("titleBarLocation", "fragment " + this.getClass().getSimpleName());
        initPlaceholder();
        if (tabTitles == null) {
            tabTitles = new String[]{"银行转市场", "市场转银行", "转账查询"};
        }
        tb_tv_title.setText(getResources().getText(R.string.tr_transfer));
        // The same array labels the tabs and keys pageFragments, so tab i and page i name the same
        // screen.
        segment_button.setContentStr(tabTitles);
        segment_button.initTabs();
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int tabIndex, TextRange tabName) {

                // Here the page moves before the keyboard is hidden. The cast below needs the host
                // to be TransferActivity.
                pager.setCurrentItem(tabIndex, true);
                hideKeyboard();
                currentTab = tabIndex;
                if(currentTab == 0){
                    ((TransferActivity)getActivity()).setSwipeBackEnable(true);
                }else {
                    ((TransferActivity)getActivity()).setSwipeBackEnable(false);
                }
            }
        });
        // Put order is page order, and getCount is the map size, 3 here. Running initViews again
        // replaces the values under the same keys.
        pageFragments.put(tabTitles[0], new TransferBankToMarketFragment());
        pageFragments.put(tabTitles[1], new TransferMarketToBankFragment());
        pageFragments.put(tabTitles[2], new TransferQueryFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // No offscreen limit is set, so the ViewPager default of 1 applies: from tab 0 only pages
        // 0 and 1 stay attached.
        segment_button.setViewPager(pager);
        TradeLoginExchangeModel currentLogin = TradeData.getInstance(getActivity()).getCurrentLoginExchange();
        if (currentLogin != null) {
            tvTitle.setText(""+currentLogin.name);
        }else{
            tvTitle.setText(R.string.tr_no_exchange);
        }
    }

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
            // Example: position 1 gives the second title, whose entry is the
            // TransferMarketToBankFragment instance.
            return pageFragments.get(getPageTitle(arg0));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return pageFragments.size();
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
        // Acts only when a view has focus, because that view's window token is needed. A keyboard
        // shown with SHOW_FORCED stays open.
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

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_right})
    public void click(View view) {
        // Stays null unless the right button was clicked.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                // The keyboard is dismissed together with the screen.
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.public_tb_tv_right:
                // route id of the web page screen
                intent = new Intent(getActivity(), (Class<? extends Activity>) Router.getInstance().getTarget(100663297));
                // Besides the page url, the screen receives a title from resources and a fixed
                // mark string.
                intent.putExtra("url","https://activity.example/s/goQQ/index.html");
                intent.putExtra("title",getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark","njs_transfer");
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void initPlaceholder() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_tradehome_transfer;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
