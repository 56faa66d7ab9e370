/*
 * Shows the futures fund-transfer screen as two tabs, transfer in and transfer out, each an
 * XJYFuturesTransferFragment inside a ViewPager. initViews registers with EventBus and wires the
 * tab control and pager listeners. It then calls loadData, which shows the loading panel and calls
 * FuturesAccountClient.fixLogin; the failure path may ask for the fund password and retry. Bank
 * accounts arrive through the FuturesTransferView callback showBankAccounts, which builds both
 * pages, installs the adapter and restores the remembered tab. selectedTab is shared by the two
 * listeners and showBankAccounts, the three show methods switch among the loading, failure and
 * content panels, and a SessionEvent closes the activity.
 */
package org.veltarel.finance.futures.fragments;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.events.SessionEvent;
import org.veltarel.finance.futures.presenter.FuturesAssetPresenter;
import org.veltarel.finance.futures.security.FuturesAccountClient;
import org.veltarel.finance.futures.view.FuturesTransferView;
import org.veltarel.finance.futures.models.XJYUserBankAccountModel;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.dialog.FundPwdDialog;

/**
 * 期货 - 资金划转
 */
public class XJYFuturesTradeHomeTransferFragment extends BaseFragment implements FuturesTransferView {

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

    /**
     * Built afresh on each showBankAccounts call, and both pages are given the same account list.
     */
    private XJYFuturesTransferFragment transferInFragment;
    private XJYFuturesTransferFragment transferOutFragment;
    /**
     * Maps tab title to page fragment and the adapter looks pages up by title, so putting the same
     * title again replaces the old fragment instead of adding a page.
     */
    private LinkedHashMap<String, Fragment> pageFragments = new LinkedHashMap<>();

    /**
     * Set once in initViews; index 0 is the transfer-in title and index 1 the transfer-out title,
     * and getPageTitle reads it by position.
     */
    private String[] tabTitles;

    private TransferPagerAdapter pagerAdapter;

    /**
     * Kept in step by both the tab listener and the page listener so showBankAccounts can reselect
     * the same tab after a reload.
     */
    private int selectedTab = 0;//Tab的选中位置

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjyfutures_tradehome_transfer;
    }

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    /**
     * One handler for back (hide the keyboard, then finish), retry after failure (reload), and the
     * right title, which opens the transfer query screen in an empty host activity.
     */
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
                EmptyActivityLauncher.startEmptyActivity(getActivity(), XJYFutureTransferQueryHomeFragment.class.getName());
                break;

        }
    }

    /**
     * Acts only when some view has focus, because the window token comes from that focused view.
     */
    private void hideKeyboard() {

        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initViews() {

        // The check keeps a repeated initViews call from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        //tabs的名字
        if (tabTitles == null) {
            // Created only on first use, so a rebuilt view keeps the same array the map keys came
            // from.
            tabTitles = new String[]{"转入", "转出"};
        }

        segment_button.setContentStr(tabTitles);
        segment_button.initTabs();
        // A tab tap drives the pager, and swipe-back is enabled only while tab 0 is shown; the
        // cast requires the host activity to be a SwipeBackActivity.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId, TextRange checkedRange) {
                pager.setCurrentItem(checkedId, true);
                selectedTab = checkedId;
                hideKeyboard();
                if(checkedId == 0){
                    ((SwipeBackActivity)getActivity()).setSwipeBackEnable(true);
                }else{
                    ((SwipeBackActivity)getActivity()).setSwipeBackEnable(false);
                }
            }
        });

        // Mirrors the tab listener for swipes, so selectedTab and swipe-back agree whichever way
        // the page changed.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                hideKeyboard();
                if(position == 0){
                    ((SwipeBackActivity)getActivity()).setSwipeBackEnable(true);
                }else {
                    ((SwipeBackActivity)getActivity()).setSwipeBackEnable(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Loading starts only after both listeners are in place.
        loadData();
    }

    public FuturesAssetPresenter createTradePresenter() {

        return new FuturesAssetPresenter(getActivity()
                .getApplicationContext());
    }

    /**
     * The screen leaves the loading panel only through showNetworkFailure here or through the
     * showBankAccounts and showLoginExpired callbacks.
     */
    private void loadData() {
        showLoading();

        FuturesAccountClient.fixLogin(getActivity(), "", new FuturesResponseHandler<BaseRespModel>(getActivity()
                .getApplicationContext()) {

            // On success the presenter's pending requests are cancelled, unless the activity is
            // already gone.
            @Override
            public void onSuccess2(BaseRespModel response) {

                //判断是否需要ActivityFinish
                if (getActivity() == null || getActivity().isFinishing()) return;
                ((FuturesAssetPresenter) presenter).cancelRequests();
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel response) {
                // Failure handling is skipped when the activity is gone or finishing.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    // Status 518 clears the stored fund password and opens FundPwdDialog;
                    // confirming calls loadData again, and cancelling finishes the activity.
                    if (null != response && response.status == 518) {
                        XJYFuturesTradeData.getInstance(getActivity()).saveFundPassword("");
                        FundPwdDialog dialog = new FundPwdDialog(getActivity(), new FundPwdDialog.Callback2() {
                            @Override
                            public void onSuccess() {
                                loadData();
                            }

                            @Override
                            public void cancel() {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        dialog.show();
                    }
                    // A server message, if present, is shown as a toast, and the failure panel is
                    // shown either way, even while the dialog is open.
                    if (null != response && null != response.desc) {
                        AppUtils.showShortToast(getActivity().getApplication(), response.desc);
                    }
                    showNetworkFailure();
                }
            }

        });
    }

    /**
     * The content panel is made INVISIBLE rather than GONE, so it keeps its layout space while
     * hidden.
     */
    public void showLoading() {
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetworkFailure() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBankAccounts(List<XJYUserBankAccountModel> accounts) {
        // An empty list, or one whose first entry is null, counts as nothing to show and leads to
        // the empty-state panel.
        if (accounts == null || accounts.size() == 0 || accounts.get(0) == null) {
            showLoginExpired();
            return;
        }

        showContent();
        hideKeyboard();
        // Both pages get the same accounts and differ only in transferType: "1" for the in page
        // and "2" for the out page.
        transferInFragment = new XJYFuturesTransferFragment();
        transferInFragment.transferType = "1";
        transferInFragment.updateBankAccounts(accounts);

        transferOutFragment = new XJYFuturesTransferFragment();
        transferOutFragment.transferType = "2";
        transferOutFragment.updateBankAccounts(accounts);

        // Keys come from tabTitles so getItem's title lookup finds them; a reload replaces these
        // two entries rather than adding pages.
        pageFragments.put(tabTitles[0], transferInFragment);
        pageFragments.put(tabTitles[1], transferOutFragment);

        // A new adapter is built each time, and because getItemPosition returns POSITION_NONE, old
        // page fragments are not reused.
        pagerAdapter = new TransferPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        segment_button.setViewPager(pager);

        // Restores the tab chosen before the reload; tab 0 is the pager's default and needs no
        // call.
        if (selectedTab != 0) {
            segment_button.setPosition(selectedTab);
            pager.setCurrentItem(selectedTab);
        }

    }

    /**
     * Reuses the failure panel with an empty-state image and text, and hides the retry button so
     * the user cannot reload from here.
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


    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * 转入转出页面适配器
     */
    class TransferPagerAdapter extends FragmentStatePagerAdapter {

        public TransferPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning null means the adapter saves no page state, so pages are always rebuilt from
         * pageFragments.
         */
        @Override
        public Parcelable saveState() {
            return null;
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

            // Looks the page up by its title, which ties each position to the order of tabTitles.
            if (pageFragments.get(getPageTitle(position)) != null) {
                return pageFragments.get(getPageTitle(position));
            }

            return null;
        }


        @Override
        public int getItemPosition(Object object) {
            // Every item is reported as changed, so notifyDataSetChanged removes and re-adds all
            // pages.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // The page count follows the map, which stays 0 until showBankAccounts fills it.
            return pageFragments.size();
        }

    }

    /**
     * Guarded so an event that arrives after the activity has gone does nothing.
     */
    public void finishActivity() {
        if (null != getActivity() && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * EventBus calls this by its onEvent name whenever a SessionEvent is posted, and it ends the
     * screen.
     */
    public void onEvent(SessionEvent sessionEvent) {
        finishActivity();
    }

    /**
     * Unregisters to match the registration in initViews, so events stop once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
