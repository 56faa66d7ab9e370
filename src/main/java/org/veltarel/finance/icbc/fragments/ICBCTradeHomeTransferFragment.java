/*
 * Runs a three-tab transfer screen, with pages for money in, money out and the transfer detail
 * list, backed by PersonalCapitalPresenter. initViews links the tab button and pager both ways and
 * starts the balance query. The view callbacks then switch between the loading, network or empty,
 * and content panels. showTransferInfo builds the pages with their maximum amounts. CountRatio
 * events from EventBus shift money between those two maximums; the fragment is registered for them
 * in onCreate and removed in onDestroy. A red-point listener shows or hides the upload-ID button
 * in the title bar.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.Window;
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

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.event.CountRatio;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTradeHomeTransferInfo;
import org.veltarel.finance.icbc.presenter.PersonalCapitalPresenter;
import org.veltarel.finance.icbc.view.TradeHomeTransferView;
import org.veltarel.finance.spdb.fragments.ICBCUploadIDFragment;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.redpoint.RedPointCenter;
import org.veltarel.redpoint.RedPointListener;

public class ICBCTradeHomeTransferFragment extends BaseFragment implements TradeHomeTransferView {

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.cl_title_right)
    ConstraintLayout cl_titleRight;

    /**
     * Replaced together with the page fragments on each load that returns data.
     */
    private TransferPagerAdapter pagerAdapter;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    /**
     * Tab titles, also used as keys into fragments.
     */
    private String[] titles;

    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    /**
     * The last selected tab, kept across reloads so showTransferInfo can return to it.
     */
    private int currentTab = 0;
    /**
     * Kept so CountRatio events can adjust both pages' maximum amounts. They are set only in
     * showTransferInfo.
     */
    private ICBCTransferBankToMarketFragment bankToMarketFragment;
    private ICBCTransferMarketToBankFragment marketToBankFragment;
    private android.app.AlertDialog alertDialog;

    @Override
    public Presenter createPresenter() {
        return providePresenter();
    }

    /**
     * Back closes the keyboard before finishing the activity. Retry reloads with the loading
     * panel. The title button opens the ID-upload screen.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure, R.id.cl_title_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                loadData(true);
                break;
            case R.id.cl_title_right:
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCUploadIDFragment.class.getName());
                break;
        }
    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so callers can call it
     * unconditionally.
     */
    public void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token. With nothing focused,
        // the call is skipped.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 自定义 pager Adapter，需要处理ViewPager的刷新逻辑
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
            // Looks the page up by title. For example, position 2 reads titles[2] and returns the
            // detail fragment put under it.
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
         * POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            // 每次要求刷新
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Returning no saved state means recreated pages start fresh.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    @Override
    protected void initViews() {

        if (titles == null) {
            // Set only when null, so every reload puts its pages under the same key strings.
            titles = new String[]{"入金", "出金", "出入金明细"};
        }

        segment_button.setContentStr(titles);
        segment_button.initTabs();

        // A tab tap smooth-scrolls the pager. Both this callback and the page listener below
        // record currentTab, hide the keyboard and allow swipe-back only on tab 0, so tapping and
        // swiping leave the same state.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange t) {
                pager.setCurrentItem(position, true);
                currentTab = position;
                hideKeyboard();
                if (position == 0) {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(false);
                }

            }
        });

        // Catches swipes between pages, which do not go through the tab callback.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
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

        // The first load shows the loading panel; the result comes back through the view
        // callbacks.
        loadData(true);

        observeRedPointUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The prompt appears only when the upload status equals "0" and the show flag is set. The
        // flag is cleared before the dialog opens, so later resumes do not show it again.
        if (TextUtils.equals(ICBCTradeData.getInstance(getActivity().getApplicationContext())
                .getUploadIdStatus(), "0")
            && ICBCTradeData.getInstance(getActivity().getApplicationContext())
                .needShowUploadIdDialog()) {
            ICBCTradeData.getInstance(getActivity().getApplicationContext()).setNeedShowUploadIdDialog(false);
            AlertDialog dialog = DialogHelper.create2(getActivity()).showConfirmDialog("因监管要求,工行必须上传身份证照片。您的账户尚未上传，请于2020年10月31日前完善证件，逾期尚未完善的，交易账户将被银行冻结。", "去上传", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, android.app.AlertDialog dialog) {
                    // Opens the upload screen, then closes the prompt.
                    EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCUploadIDFragment.class.getName());
                    dialog.dismiss();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, final android.app.AlertDialog dialog) {
                    // The exit animation is set on the window first. dismiss is then posted to
                    // this thread's looper, so it runs after the click handling returns.
                    Window window = dialog.getWindow();
                    window.setWindowAnimations(R.style.rightTopExitAnimation);
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // Back and outside touches cannot close the prompt; only its two buttons can.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * 创建 Presenter
     */
    public PersonalCapitalPresenter providePresenter() {
        return new PersonalCapitalPresenter(getActivity().getApplicationContext());
    }

    /**
     * presenter is cast to PersonalCapitalPresenter, the type createPresenter supplies through
     * providePresenter.
     */
    private void loadData(boolean showLoading) {
        ((PersonalCapitalPresenter) presenter).queryPersonalCapital(showLoading);
    }

    @Override
    public void showLoading() {
        // Content goes INVISIBLE rather than GONE, so it keeps its layout space behind the loading
        // panel.
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        // Leaves the network panel showing with the content hidden, and closes any open dialog.
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        dismissDialog();
    }

    public void showContent() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransferInfo(ICBCTradeHomeTransferInfo info) {
        // Content is shown before the data check. When info or a nested part is null, showSuccess
        // swaps in the empty panel instead.
        showContent();
        dismissDialog();
        hideKeyboard();
        if (info == null || info.data == null
                || info.data.info == null) {
            showSuccess();
            return;
        }

        //入金
        bankToMarketFragment = new ICBCTransferBankToMarketFragment();
        //转账时,可使用银行余额取UsableBalance
        bankToMarketFragment.maxAmount = info.data.info.UsableBalance;
        // Putting a value under an existing key replaces it but keeps the key's place, so tab
        // order follows titles on every reload.
        fragments.put(titles[0], bankToMarketFragment);

        //出金
        marketToBankFragment = new ICBCTransferMarketToBankFragment();
        //转账时,可提取资金取RemainBalance
        marketToBankFragment.maxAmount = info.data.info.RemainBalance;
        fragments.put(titles[1], marketToBankFragment);

        //出入金明细
        fragments.put(titles[2], new ICBCTransferQueryFragment());

        // A new adapter holds the new fragments, and the tab button is re-linked after the adapter
        // is set.
        pagerAdapter = new TransferPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        segment_button.setViewPager(pager);

        // Restores the previous tab. For example, if currentTab was 2 before a reload, the tab
        // button and the pager both return to 2. Tab 0 is the default and needs no call.
        if (currentTab != 0) {
            segment_button.setPosition(currentTab);
            pager.setCurrentItem(currentTab);
        }
    }

    @Override
    public void showSuccess() {
        // Empty-data state: reuses the network panel with the empty image and text, and hides the
        // retry button.
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showFailure() {
        // A failed query closes the screen, unless the activity is gone or already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * greenrobot EventBus delivers CountRatio posts to this method by its onEvent name while the
     * fragment is registered. count picks the direction, and ratio is the amount added to one
     * maximum and taken from the other.
     */
    public void onEvent(CountRatio event) {
        if (getActivity() == null || getActivity().isFinishing() || event == null) {
            return;
        }

        // Money in: the bank-side maximum falls and the market-side maximum rises. For example,
        // 1000 and 200 with ratio 150 become 850 and 350, each passed to formatDecimal with 2 as
        // its digits argument. Only the money-in page's input is cleared.
        if (event.count == 0) {
            //左边数据改变：入金
            bankToMarketFragment.maxAmount =
                    RequestSigner.formatDecimal(NumberUtils.toDouble(bankToMarketFragment.maxAmount) - event.ratio, 2, false);
            marketToBankFragment.maxAmount =
                    RequestSigner.formatDecimal(NumberUtils.toDouble(marketToBankFragment.maxAmount) + event.ratio, 2, false);

            bankToMarketFragment.clearInput();
        } else {
            //右边数据改变：出金
            bankToMarketFragment.maxAmount =
                    RequestSigner.formatDecimal(NumberUtils.toDouble(bankToMarketFragment.maxAmount) + event.ratio, 2, false);
            // Money out is the mirror case: the market-side maximum falls by ratio, the bank-side
            // maximum rises, and only the money-out page's input is cleared.
            marketToBankFragment.maxAmount =
                    RequestSigner.formatDecimal(NumberUtils.toDouble(marketToBankFragment.maxAmount) - event.ratio, 2, false);

            marketToBankFragment.clearAmountInput();
        }

        // Both labels are refreshed because either branch changes both maximums.
        bankToMarketFragment.updateMaxAmountText();
        marketToBankFragment.refreshMaxAmountText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events arrive for the whole fragment lifetime,
        // not just while the view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * The node key bound here is unbound under the same string in onDestroy.
     */
    private void observeRedPointUpdates() {
        //监听上传身份证红点
        RedPointCenter.getInstance().bindNode("icbc_upload_id_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                // A positive count shows the upload-ID title button; zero or less hides it.
                if (count > 0) {
                    //显示右侧上传身份证按钮,去上传fragment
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
        EventBus.getDefault().unregister(this);

        //取消监听上传身份证红点
        RedPointCenter.getInstance().unbindNode("icbc_upload_id_red_point");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_tradehome_transfer;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
