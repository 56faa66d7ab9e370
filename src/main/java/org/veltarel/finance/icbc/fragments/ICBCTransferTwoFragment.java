/*
 * Shows a bank transfer screen: it asks AcctBalancePresenter for the account balance and switches
 * among a loading panel, a failure/empty panel and the content panel. When a balance result
 * arrives, it builds three child pages (bank-to-market, market-to-bank and a detail query) inside
 * a ViewPager driven by a TabScrollButton. The tab titles are also the keys of the ordered
 * pageFragments map, which TabPagerAdapter reads by position, so initViews must set segmentTitles
 * before any result arrives. Every onResume reloads the balance and may show a one-time ID upload
 * prompt. EventBus and red-point registrations made in onCreate and initViews are released in
 * onDestroy.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelEvent;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.event.IcbcAccountBean;
import org.veltarel.finance.icbc.event.IcbcQueryInfo;
import org.veltarel.finance.icbc.models.ICBCQueryAcctBalanceModule;
import org.veltarel.finance.icbc.presenter.AcctBalancePresenter;
import org.veltarel.finance.icbc.view.AcctBalanceView;
import org.veltarel.finance.spdb.fragments.ICBCUploadIDFragment;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.redpoint.RedPointCenter;
import org.veltarel.redpoint.RedPointListener;

/**
 * Implements AcctBalanceView, so the presenter reports its results back through showBalance,
 * showRefreshing, hideRefreshing and the loading callbacks.
 */
public class ICBCTransferTwoFragment extends BaseFragment<AcctBalancePresenter> implements AcctBalanceView {

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tv_count)
    TextView tv_count;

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
    @BindView(R.id.btn_charge)
    Button btn_charge;
    @BindView(R.id.btn_withdraw_cash)
    Button btn_withdraw_cash;
    @BindView(R.id.btn_refresh)
    ImageView btn_refresh;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.tv_bankNo)
    TextView tv_bankNo;
    @BindView(R.id.cl_title_right)
    ConstraintLayout cl_titleRight;

    /**
     * Rebuilt on every successful balance result and null until then, so the pager has no adapter
     * while the first load runs.
     */
    private TabPagerAdapter pagerAdapter;
    private ICBCTransferTwoBankToMarketFragment bankToMarketFragment;
    private ICBCTransferTwoMarketToBankFragment marketToBankFragment;

    /**
     * Balance handed to the withdrawal screen; it stays "0" until a result arrives and becomes
     * "--" when the result's accountBalance is empty.
     */
    private String balance = "0";

    /**
     * Tab labels that also serve as the keys of pageFragments; index i of this array is page i of
     * the pager.
     */
    private String[] segmentTitles;
    /**
     * Insertion-ordered map from tab title to page fragment; putting the same three titles again
     * on each refresh replaces the entries, so the size stays three.
     */
    private LinkedHashMap<String, Fragment> pageFragments = new LinkedHashMap<>();
    /**
     * Last selected tab, kept so that a rebuilt adapter can return to it instead of starting at
     * page 0.
     */
    private int currentPosition = 0;
    private AlertDialog loadingDialog, pendingDialog;

    private String bankName = "";
    private String bankNo = "";//银行账号，尾号
    private String eCardNo = "";//E卡账号，尾号

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_refresh,
            R.id.btn_charge, R.id.btn_withdraw_cash, R.id.btn_network_failure, R.id.cl_title_right})
    public void click(View view) {
        // One handler serves all six bound views, and the binding class routes every click here,
        // so a new clickable id needs both an @OnClick entry and a case.
        switch (view.getId()) {
            case R.id.cl_title_right:
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCUploadIDFragment.class.getName());
                break;
            case R.id.btn_refresh:
                // The dialog is shown before loading starts; showBalance or the failure/empty
                // callbacks dismiss it.
                showRefreshDialog();
                loadAccountData();
                break;
            case R.id.public_tb_tv_icon1_left:
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.btn_network_failure: {
                // A retry from the failure panel skips the refresh dialog and shows only the
                // loading panel.
                loadAccountData();
            }
            break;
            case R.id.btn_charge: {
                // The charge screen receives the bank name and account tails captured by the last
                // showBalance; before any result they are empty strings.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("bankName", bankName);
                intent.putExtra("bankNo", bankNo);
                intent.putExtra("eCardNo", eCardNo);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), ICBCTransferChargeFragment.class.getName(), intent);
            }
            break;
            case R.id.btn_withdraw_cash: {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                // Unlike the charge screen, withdrawal also gets the balance, which may still be
                // the initial "0" or the "--" placeholder.
                intent.putExtra("balance", balance);
                intent.putExtra("bankName", bankName);
                intent.putExtra("bankNo", bankNo);
                intent.putExtra("eCardNo", eCardNo);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), ICBCTransferWithdrawCashFragment.class.getName(), intent);
            }
            break;
        }
    }


    public void showRefreshDialog() {
        // The dialog is created once and then reused; later calls only show it again when it is
        // hidden, so repeated refresh taps never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance(getActivity()).showLoadingDialogWithTips("正在刷新");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideRefreshDialog() {
        // Does nothing when the dialog was never created or is already hidden, which lets every
        // result path call it without checks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideDialog() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initViews() {
        // Titles are created only once, so the keys already stored in pageFragments stay equal to
        // the ones the adapter looks up.
        if (segmentTitles == null) {
            segmentTitles = new String[]{"入金", "出金", "出入金明细"};
        }
        segment_button.setContentStr(segmentTitles);
        segment_button.buildTabs();
        // Tab taps move the pager, and pager swipes reach the page listener below; both paths set
        // currentPosition, hide the keyboard and toggle swipe-back in the same way.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange textRange) {
                pager.setCurrentItem(index, true);
                currentPosition = index;
                hideKeyboard();

                // Swipe-back is enabled only on the first page. The cast requires the host
                // activity to be a SwipeBackActivity.
                if (index == 0) {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(false);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                hideKeyboard();

                if (position == 0) {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The bank header inside the content panel gets a fixed name and logo, not values from the
        // balance result.
        TextView tv_bankName = ll_content.findViewById(R.id.tv_bank_name);
        tv_bankName.setText("工商银行");

        ImageView iv_bank_logo = ll_content.findViewById(R.id.iv_bank_logo);
        iv_bank_logo.setImageResource(R.drawable.ic_icbc_bank);

        registerRedPoint();
    }

    @Override
    public AcctBalancePresenter createPresenter() {
        return new AcctBalancePresenter(getActivity().getApplicationContext());
    }

    private void loadAccountData() {
        // Shows the loading panel first; the presenter answers later through showBalance or one of
        // the failure/empty callbacks.
        showLoadingState();
        // The token is the value saved by AccountBindHelper, whereas onEvent(IcbcAccountBean)
        // queries with the UserData value instead.
        presenter.queryAcctBalance(AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_transfer_two;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Shows only the loading panel; content becomes INVISIBLE rather than GONE, so it keeps its
     * layout space.
     */
    public void showLoadingState() {
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        hideRefreshDialog();
    }

    @Override
    public void hideLoading() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        hideRefreshDialog();
    }

    /**
     * Shows the content and then fills the pages. With a null result or null data, only the total
     * is set to "0", and the earlier pages and adapter are kept.
     */
    @Override
    public void showBalance(ICBCQueryAcctBalanceModule aBalance) {
        hideDialog();
        showContent();
        hideRefreshDialog();
        hideKeyboard();

        if (aBalance == null || aBalance.data == null) {
            tv_count.setText("0");
            return;
        }
        tv_count.setText(aBalance.data.accountBalance);

        //入金
        bankToMarketFragment = new ICBCTransferTwoBankToMarketFragment();
        // An empty balance becomes "--" for the page limit; for example, accountBalance "" gives
        // maxAmount "--", while "1200.50" passes through unchanged.
        bankToMarketFragment.maxAmount = TextUtils.isEmpty(aBalance.data.accountBalance) ? "--" : aBalance.data.accountBalance;
        bankToMarketFragment.bankNo = AppUtils.getLastFourChars(aBalance.data.bindAccountNo);
        bankToMarketFragment.eCardNo = AppUtils.getLastFourChars(aBalance.data.webAccount);
        // The same getLastFourChars values are also kept on this fragment for the charge and
        // withdrawal intents.
        this.bankNo = AppUtils.getLastFourChars(aBalance.data.bindAccountNo);
        this.eCardNo = AppUtils.getLastFourChars(aBalance.data.webAccount);
        pageFragments.put(segmentTitles[0], bankToMarketFragment);
        //出金
        marketToBankFragment = new ICBCTransferTwoMarketToBankFragment();
        // The withdrawal page is limited by remainBalance, while the withdrawal screen opened from
        // the button gets accountBalance through this.balance.
        marketToBankFragment.maxAmount = TextUtils.isEmpty(aBalance.data.remainBalance) ? "--" : aBalance.data.remainBalance;
        this.balance = TextUtils.isEmpty(aBalance.data.accountBalance) ? "--" : aBalance.data.accountBalance;
        pageFragments.put(segmentTitles[1], marketToBankFragment);
        //出入金明细
        pageFragments.put(segmentTitles[2], new ICBCTransferTwoQueryFragment());

        // A new adapter is made for every result, so the pager starts from the freshly built
        // fragments; the tab strip is then attached to the pager again.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        segment_button.setViewPager(pager);

        // A new adapter starts at page 0, so if the user was on page 1 or 2, both the tab strip
        // and the pager are moved back there.
        if (currentPosition != 0) {
            segment_button.setPosition(currentPosition);
            pager.setCurrentItem(currentPosition);
        }

        // The header shows the full webAccount, while eCardNo above holds only the
        // getLastFourChars value.
        tv_bankNo.setText(aBalance.data.webAccount);
    }


    public void showContent() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRefreshing() {
        // Reuses the failure panel as an empty state, with the empty icon, the empty-network text
        // and no retry button.
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);


    }

    @Override
    public void hideRefreshing() {
        // Closes the screen, skipped when the fragment is detached or the activity is already
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Serves pages by position, going through segmentTitles into pageFragments, so the titles and
     * the map keys must stay in step.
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
        public Fragment getItem(int i) {
            // Position i maps to segmentTitles[i] and then to the fragment stored under that
            // title; for example, i = 1 returns marketToBankFragment.
            return pageFragments.get(getPageTitle(i));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return segmentTitles[position];
        }

        @Override
        public int getCount() {
            // The count comes from the map, so it is zero before any result and three once
            // showBalance has filled it.
            return pageFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every item is gone on a data change, so it
            // rebuilds the pages instead of keeping the old fragments.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved for the pager to restore, so its pages come only from
            // pageFragments.
            return null;
        }
    }

    public void onEvent(EmptyModelEvent acctInfoBean) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also refreshes the balance after the user returns from
        // the charge or withdrawal screens.
        loadAccountData();
        // The prompt appears only when the upload status equals "0" and the stored flag asks for
        // it.
        if (TextUtils.equals(ICBCTradeData.getInstance(getActivity().getApplicationContext()).getUploadIdStatus(), "0") && ICBCTradeData.getInstance(getActivity().getApplicationContext()).needShowUploadIdDialog()) {
            // The flag is cleared before the dialog is shown, so later resumes skip it unless
            // something sets the flag again.
            ICBCTradeData.getInstance(getActivity().getApplicationContext()).setNeedShowUploadIdDialog(false);
            AlertDialog alertDialog = DialogHelper.getInstance(getActivity()).showConfirmDialog(
                    "因监管要求,工行必须上传身份证照片。您的账户尚未上传，请于2020年10月31日前完善证件，逾期尚未完善的，交易账户将被银行冻结。",
                    "去上传",
                    "我知道了",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog alertDialog) {
                            EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCUploadIDFragment.class.getName());
                            alertDialog.dismiss();
                        }
                    },
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, final AlertDialog alertDialog) {
                            // Sets the exit animation first, then posts the dismiss to the
                            // main-thread queue so it runs after this click callback returns.
                            alertDialog.getWindow().setWindowAnimations(R.style.rightTopExitAnimation);
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    }
            );
            // Neither the back key nor a tap outside closes the dialog; only its two buttons do.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        }
    }


    private void registerRedPoint() {
        // The title-right upload entry follows the node's count: it is visible when the count is
        // above zero and hidden at zero.
        RedPointCenter.getInstance().bindNode("icbc_upload_id_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                if (count > 0) {
                    cl_titleRight.setVisibility(View.VISIBLE);
                } else {
                    cl_titleRight.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unbinds the same node key that registerRedPoint bound.
        RedPointCenter.getInstance().unbindNode("icbc_upload_id_red_point");
    }

    public void onEvent(IcbcAccountBean iBean) {
        if (iBean != null) {
            // Queries the balance again with the UserData channel value and without switching to
            // the loading panel; the result still arrives in showBalance.
            presenter.queryAcctBalance(UserData.getInstance(getActivity().getApplicationContext()).getFlagChannelTrade());
        }
    }

    public void onEvent(IcbcQueryInfo info) {
        if (info != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Any non-null IcbcQueryInfo event closes the hosting screen.
                getActivity().finish();
            }
        }
    }

}
