package org.veltarel.finance.futures.fragments;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.LinkedHashMap;

import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomeTransferInfo;
import org.veltarel.finance.futures.models.ZDUserBankAccountModel;
import org.veltarel.finance.futures.presenter.BankAccountPresenter;
import org.veltarel.finance.futures.view.TradeHomeTransferView;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;

/**
 * 期货(ZD) - 资金划转：转入/转出两页，页面在银行账户查询返回后才建立。
 */
public class ZDFuturesTradeHomeTransferFragment extends BaseFragment implements TradeHomeTransferView {

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    private LinkedHashMap<String, Fragment> pageFragments = new LinkedHashMap<>();

    private String[] tabTitles;

    private TransferPagerAdapter pagerAdapter;

    private int selectedTab = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjyfutures_tradehome_transfer;
    }

    @Override
    public Presenter createPresenter() {
        return new BankAccountPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure,
            R.id.public_tb_tv_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                loadData();
                break;
            case R.id.public_tb_tv_right:
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ZDFuturesTransferHistoryQueryFragment.class.getName());
                break;
        }
    }

    private void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initViews() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (tabTitles == null) {
            tabTitles = new String[]{"转入", "转出"};
        }

        segment_button.setContentStr(tabTitles);
        segment_button.initTabs();
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId, TextRange checkedRange) {
                pager.setCurrentItem(checkedId, true);
                selectedTab = checkedId;
                hideKeyboard();
                ((SwipeBackActivity) getActivity()).setSwipeBackEnable(checkedId == 0);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                hideKeyboard();
                ((SwipeBackActivity) getActivity()).setSwipeBackEnable(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadData();
    }

    private void loadData() {
        ((BankAccountPresenter) presenter).queryBankAccount(true);
    }

    @Override
    public void showLoading() {
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends loading on the failure panel; content is shown only through showContent.
     */
    @Override
    public void hideLoading() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransferInfo(ZDFuturesTradeHomeTransferInfo info) {
        if (info == null || info.data == null) {
            showLoginExpired();
            return;
        }
        ZDUserBankAccountModel account = info.data;

        showContent();
        hideKeyboard();
        // transferType "1" (in) and "2" (out) line up with the tab order in tabTitles.
        pageFragments.put(tabTitles[0], newTransferPage("1", account));
        pageFragments.put(tabTitles[1], newTransferPage("2", account));

        pagerAdapter = new TransferPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        segment_button.setViewPager(pager);

        if (selectedTab != 0) {
            segment_button.setPosition(selectedTab);
            pager.setCurrentItem(selectedTab);
        }
    }

    private ZDFuturesTransferBankToMarketFragment newTransferPage(String transferType, ZDUserBankAccountModel account) {
        ZDFuturesTransferBankToMarketFragment fragment = new ZDFuturesTransferBankToMarketFragment();
        fragment.transferType = transferType;
        fragment.bankName = account.bankName;
        fragment.bankAccount = account.bankAccount;
        fragment.bankLogoUrl = account.icon;
        // The transfer request sends extraParam as the bank number.
        fragment.extraParam = account.bankNo;
        return fragment;
    }

    /**
     * Status 1010 (no account data) and a reply without data show the empty state, with the
     * empty icon and no retry button.
     */
    @Override
    public void showLoginExpired() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * 转入转出页面适配器
     */
    class TransferPagerAdapter extends FragmentStatePagerAdapter {

        public TransferPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(getPageTitle(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
    }
}
