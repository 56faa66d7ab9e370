/*
 * Runs the trade home transfer screen: it loads the account balance through an
 * AccountBalancePresenter and switches among a loading panel, a failure or empty panel and the
 * content panel as the view callbacks arrive. Each successful load creates three new tab fragments
 * and stores them by tab title. It then puts a fresh pager adapter on the ViewPager and brings
 * back the tab that was selected before. Bank name, account number and the card's last four
 * characters from the latest load are sent to the charge and withdraw screens. An EmptyModelAk
 * event on the default EventBus triggers a reload.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.EmptyModelAk;
import org.veltarel.finance.spdb.callback.TradeTransferView;
import org.veltarel.finance.spdb.models.TradeHomeTransferInfo;
import org.veltarel.finance.spdb.presenter.AccountBalancePresenter;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;

/**
 * 交易首页资金转入转出
 */
public class TradeHomeTransferFragment extends BaseFragment implements TradeTransferView {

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

    /**
     * Set once in initViews. The array order gives pager positions 0 to 2, and each title is also
     * the key into fragments.
     */
    private String[] tabTitles;
    private AlertDialog loadingDialog;
    private TransferBankToMarketFragment bankToMarketFragment;
    private TransferMarketToBankFragment marketToBankFragment;
    private TransferPagerAdapter pagerAdapter;

    /**
     * Balance string from the latest load with data, passed to the withdraw screen; it stays "0"
     * until such a load arrives.
     */
    private String balance = "0";

    /**
     * Kept in insertion order and keyed by tab title. The adapter takes its count from this map,
     * so the pager has no pages until showTransferInfo receives data. Later loads put the same
     * keys again, which replaces the entries, so the size stays three.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();

    /**
     * Last selected tab, updated by both the tab strip and the pager, and restored after a reload
     * replaces the adapter.
     */
    private int currentPosition = 0;
    /**
     * These three bank fields start empty and are only filled by showTransferInfo; until then the
     * charge and withdraw screens get empty strings.
     */
    private String bankName = "";
    private String bankNo = "";
    private String eCardNo = "";

    /**
     * Failure icon and text as laid out, kept before the empty state replaces them.
     */
    private Drawable failureIcon;
    private CharSequence failureText;

    @OnClick({R.id.btn_refresh, R.id.public_tb_tv_icon1_left, R.id.btn_network_failure,
            R.id.btn_charge, R.id.btn_withdraw_cash, R.id.public_tb_tv_right})
    public void click(View view) {

        switch (view.getId()) {
            case R.id.btn_refresh:
                // The refresh button shows the dialog and passes false. The retry button on the
                // failure panel passes true and shows no dialog first.
                showLoading();
                loadData(false);
                break;
            case R.id.public_tb_tv_icon1_left:
                // The keyboard is hidden while the activity still has a focused view to take the
                // window token from.
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                loadData(true);
                break;
            case R.id.btn_charge:
                Intent chargeIntent = new Intent(getActivity(), EmptyActivity.class);
                chargeIntent.putExtra("bankName", bankName);
                chargeIntent.putExtra("bankNo", bankNo);
                chargeIntent.putExtra("eCardNo", eCardNo);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), TransferChargeFragment.class.getName(), chargeIntent);
                break;
            case R.id.btn_withdraw_cash:
                Intent withdrawIntent = new Intent(getActivity(), EmptyActivity.class);
                withdrawIntent.putExtra("balance", balance);
                withdrawIntent.putExtra("bankName", bankName);
                withdrawIntent.putExtra("bankNo", bankNo);
                withdrawIntent.putExtra("eCardNo", eCardNo);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), TransferWithdrawCashFragment.class.getName(), withdrawIntent);
                break;
            case R.id.public_tb_tv_right:
                // The Router resolves an activity class from an id, and the page gets its url and
                // title as extras.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.finance.example/s/2017/app/illustration/payments/index.html");
                intent.putExtra("title", "出入金详解");
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * The first call builds the dialog through DialogHelper; later calls only show that same
     * instance again if it is hidden.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在刷新");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initViews() {
        // The null check keeps the existing array if initViews runs again.
        if (tabTitles == null) {
            tabTitles = new String[]{"入金", "出金", "出入金明细"};
        }
        segment_button.setContentStr(tabTitles);
        segment_button.init();
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int positon, TextRange textRange) {
                // A tab tap moves the pager. The pager listener below makes the same
                // currentPosition and swipe-back updates for swipes, so both paths keep the state
                // in step.
                pager.setCurrentItem(positon, true);
                currentPosition = positon;
                hideKeyboard();
                // Swipe-back is on only for the first tab. The cast requires the host to be a
                // SwipeBackActivity, or it throws ClassCastException.
                if (positon == 0) {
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
        loadData(true);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public AccountBalancePresenter newPresenter() {
        return new AccountBalancePresenter(getActivity().getApplicationContext());
    }

    /**
     * The cast holds only because createPresenter returns an AccountBalancePresenter.
     */
    private void loadData(boolean showLoading) {
        ((AccountBalancePresenter) presenter).queryBalance(showLoading);
    }

    /**
     * The content is set INVISIBLE rather than GONE, so it keeps its layout space while hidden.
     */
    @Override
    public void showTransferLoading() {
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the failure state with the retry button. If refreshTransfer had put the empty-state
     * icon and text on the shared panel, the saved originals are put back here. It also dismisses
     * the refresh dialog.
     */
    @Override
    public void hideTransferLoading() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        if (failureText != null) {
            ivNetWor.setImageDrawable(failureIcon);
            tvNetWork.setText(failureText);
        }
        btnNetWork.setVisibility(View.VISIBLE);
        hideLoading();
    }

    public void showContent() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    /**
     * The content panel is shown even when info or its data is null; in that case only the count
     * is set to "0" and the pager and bank fields keep their previous values.
     */
    @Override
    public void showTransferInfo(TradeHomeTransferInfo info) {
        showContent();
        hideLoading();
        hideKeyboard();
        if (info != null && info.data != null) {
            tv_count.setText(info.data.Balance);

            bankToMarketFragment = new TransferBankToMarketFragment();
            bankToMarketFragment.balance = info.data.Balance;
            bankToMarketFragment.bankName = info.data.BankName;
            bankToMarketFragment.bankNo = info.data.AcctNo;
            // Only the last four characters of WebAccount are kept, and the same value goes into
            // this fragment's own eCardNo; the full WebAccount is displayed in tv_bankNo.
            bankToMarketFragment.eCardNo = AppUtils.getLastFourChars(info.data.WebAccount);

            bankName = info.data.BankName;
            bankNo = info.data.AcctNo;
            eCardNo = AppUtils.getLastFourChars(info.data.WebAccount);

            fragments.put(tabTitles[0], bankToMarketFragment);
            marketToBankFragment = new TransferMarketToBankFragment();
            // The withdraw page gets RemainBalance as its limit, while the balance field passed to
            // the withdraw screen gets Balance.
            marketToBankFragment.maxAmount = info.data.RemainBalance;
            balance = info.data.Balance;
            fragments.put(tabTitles[1], marketToBankFragment);
            TransferQueryFragment queryFragment = new TransferQueryFragment();
            fragments.put(tabTitles[2], queryFragment);
            pagerAdapter = new TransferPagerAdapter(getChildFragmentManager());
            pager.setAdapter(pagerAdapter);
            segment_button.setViewPager(pager);
            // A new adapter starts at page 0, so a non-zero tab has to be set again on both the
            // tab strip and the pager.
            if (currentPosition != 0) {
                segment_button.setPosition(currentPosition);
                pager.setCurrentItem(currentPosition);
            }
            tv_bankNo.setText(info.data.WebAccount);
        } else {
            tv_count.setText("0");
        }
    }

    /**
     * Reuses the failure panel to show an empty state with the retry button hidden. The original
     * icon and text are saved only while failureText is null, so repeated calls do not overwrite
     * them with empty-state values.
     */
    @Override
    public void refreshTransfer() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        if (failureText == null) {
            failureIcon = ivNetWor.getDrawable();
            failureText = tvNetWork.getText();
        }
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showTransferEmpty() {
        // Empty data closes the host activity. The checks skip this when the fragment is detached
        // or the activity is already finishing.
        hideLoading();
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * EventBus delivers here by the onEvent method name. The reload runs only while the activity
     * is present and not finishing.
     */
    public void onEvent(EmptyModelAk event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            showLoading();
            loadData(false);
        }
    }

    /**
     * Pages are looked up by title in the fragments map, so titles and map keys must stay the same
     * strings.
     */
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
            // Returns the stored instance, which each load replaces with a newly created fragment.
            return fragments.get(getPageTitle(position));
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
            // 返回POSITION_NONE，数据刷新时重新创建页面
            return POSITION_NONE;
        }

        /**
         * Returning null saves no page state in the adapter, so pages always come from the
         * fragments map.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy keep events coming for the fragment's
        // whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_tradehome_transfer;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
