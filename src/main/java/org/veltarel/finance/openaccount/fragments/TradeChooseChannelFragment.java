/*
 * Shows the banks through which a trading account can be opened, as a pull-to-refresh list, and
 * switches between a list panel, an empty panel and a network-error panel. initViews registers
 * with EventBus, fills the adapter from the bank list cached in Preferences, then calls
 * loadBankList. That method asks AccountBindHelper to fetch the list. On success the callback
 * ignores its result and reads the cache again, then copies those rows into the bankList the
 * adapter was given. Swipe-back on the host activity is allowed only while the refresh header is
 * collapsed, and a GestureLockSettings or TradeAccountInfo2 event closes the activity.
 */
package org.veltarel.finance.openaccount.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellalix.analytics.EventTracker;
import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.openaccount.presenter.BankListPresenter;
import org.veltarel.finance.openaccount.view.BankListView;
import org.veltarel.finance.openaccount.view.ChooseChannelAdapter;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.spdb.models.BankListModule;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.StatisticsUtil;

/**
 * Registers itself as rvListBank's scroll listener so that onScroll can switch swipe-back on and
 * off.
 */
public class TradeChooseChannelFragment extends BaseFragment implements PullToRefreshRecycleView.ScrollListener,
        BankListView {

    /**
     * These fields are set by TradeChooseChannelFragment_ViewBinding and cleared to null by its
     * unbind.
     */
    @BindView(R.id.rv_list_bank)
    PullToRefreshRecycleView rvListBank;

    /**
     * A single panel serves both the empty state and the network-error state; showEmptyView and
     * showNetworkError each reset its icon, text and button visibility.
     */
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;


    /*列表item*/
    private ChooseChannelAdapter channelPresenter;

    /*列表的adapter*/
    private HeaderFooterAdapter<BankListModel> bankAdapter;

    /**
     * setupAdapter replaces this with the cached list and passes it to setItems; after that, loads
     * change it only in place through clear and addAll, never by reassignment.
     */
    private List<BankListModel> bankList = new ArrayList<>();

    /**
     * Created on the first showLoading and reused afterwards; onStop and every show*View method
     * dismiss it.
     */
    private AlertDialog loadingDialog;

    /**
     * Stays null when the host is not a SwipeBackActivity, and then onScroll and onRelease do
     * nothing.
     */
    private SwipeBackActivity swipeBackActivity;
    @Override
    public Presenter createPresenter() {
        return createModel();
    }

    /**
     * Needs an attached activity at call time, because getActivity() is dereferenced to get the
     * application context.
     */
    public BankListPresenter createModel() {
        return new BankListPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // greenrobot EventBus throws if an object registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity() instanceof SwipeBackActivity) {
            swipeBackActivity = (SwipeBackActivity) getActivity();
        }

        // Must run before loadBankList, because showBankList uses bankAdapter without a null
        // check.
        setupAdapter();
        rvListBank.setScrollChangeListener(this);
        rvListBank.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // A refresh can fire after the fragment detaches; loadBankList dereferences
                // getContext(), so it is skipped when that is null.
                if (getContext() != null){
                    // A pull refresh passes false, so no blocking dialog appears over the header's
                    // own indicator.
                    loadBankList(false);
                }
            }

            @Override
            public void onRelease() {
                // Turns swipe-back back on when the pull is released, since onScroll may have
                // turned it off while the header was open.
                if (swipeBackActivity !=null && !swipeBackActivity.isFinishing()){
                    swipeBackActivity.setSwipeBackEnable(true);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        View view = View.inflate(getActivity(), R.layout.view_header_choose_channel, null);
        rvListBank.setHeaderView(view);

        // The first load shows the modal loading dialog until a callback switches panels.
        loadBankList(true);
        StatisticsUtil.reportBindLaunchOpenAccount(getActivity().getApplicationContext());

    }
    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_icon1_right})
    public void onClick(View view) {
        // The left toolbar icon closes the host activity. The right icon opens the activity class
        // registered in Router under this key, with url, title and mark extras.
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (view.getId() == R.id.public_tb_tv_icon1_right) {

            Intent t = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
            t.putExtra("url", "https://activity.example/s/goQQ/index.html");
            t.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            t.putExtra("mark", "sj_aqm_dl");
            getActivity().startActivity(t);

            // 主动开户操作
            EventTracker.onEvent("trans_open_account", new HashMap<String, String>() {
                {
                    put("position", "3");
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_choose_channel;
    }

    /**
     * Does nothing until rvListBank is bound. It seeds the rows from the Preferences cache so they
     * show before the network answers, and creates the renderer and adapter only once.
     */
    private void setupAdapter() {
        if (rvListBank != null) {
            bankList = Preferences.getInstance(getContext().getApplicationContext()).getTradeOpenBankList();

            if (channelPresenter == null) {
                channelPresenter = new ChooseChannelAdapter(getActivity(), this);
            }
            rvListBank.setRefresh(true);
            if (bankAdapter == null) {

                bankAdapter = new HeaderFooterAdapter<BankListModel>(null) {
                    @Override

                    public ItemRenderer getRenderer(Object viewType) {
                        // Every view type gets the same channelPresenter renderer.
                        return channelPresenter;
                    }
                };
            }
            bankAdapter.setItems(bankList);
            rvListBank.setAdapter(bankAdapter);
            bankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示银行列表
     */
    private void showBankList(List<BankListModel> bankList) {
        if (bankList.size()> 0){
            showListView();
        }else {
            showEmptyView();
        }
        this.bankList.clear();
        this.bankList.addAll(bankList);
        bankAdapter.notifyDataSetChanged();
        rvListBank.stopRefresh(true);
    }

    /**
     * Pairs with the registration in initViews, so events are not delivered to a fragment whose
     * views are gone.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * greenrobot EventBus delivers to public methods named onEvent, chosen by parameter type. Both
     * events close the activity when it is still attached.
     */
    public void onEvent(GestureLockSettings event) {
        if (event != null && getActivity() != null) {
            getActivity().finish();
        }
    }

    public void onEvent(TradeAccountInfo2 event) {
        if (event != null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }
    /**
     * Dismisses the dialog so it is not left showing while the fragment is stopped.
     */
    @Override public void onStop() {
        super.onStop();
        hideLoading();
    }
    /**
     * Outside touches cannot cancel the dialog, and the isShowing check keeps repeated calls from
     * showing it twice.
     */
    private void showLoading(){
        if (loadingDialog == null){
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }
    private void hideLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    /*下拉头收起时才允许侧滑返回*/
    @Override public void onScroll(View view, int newState) {
        if (swipeBackActivity != null && !swipeBackActivity.isFinishing()){
            if (rvListBank.getHeader() != null){
                // A header height of 10 or less counts as collapsed: 8 enables swipe-back and 40
                // disables it. With no header, swipe-back stays off.
                if (rvListBank.getHeader().getVisiableHeight() <= 10){
                    swipeBackActivity.setSwipeBackEnable(true);
                }else {
                    swipeBackActivity.setSwipeBackEnable(false);
                }
            }else {
                swipeBackActivity.setSwipeBackEnable(false);
            }
        }
    }

    /**
     * Required by ScrollListener; not used here.
     */
    @Override public void onScrollChanged(View view, int l, int t) {

    }

    /*空数据*/
    private void showEmptyView(){
        hideLoading();
        llyNetWork.setVisibility(View.VISIBLE);
        rvListBank.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText("当前暂无银行支持开户");
        btnNetWork.setVisibility(View.GONE);
    }
    /*列表*/
    private void showListView(){
        hideLoading();
        llyNetWork.setVisibility(View.GONE);
        rvListBank.setVisibility(View.VISIBLE);
    }
    /*网络错误*/
    private void showNetworkError(){
        hideLoading();
        llyNetWork.setVisibility(View.VISIBLE);
        rvListBank.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText( getResources().getString(R.string.public_network_fail) );
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                loadBankList(true);
            }
        });
    }
    /**
     * Callbacks can arrive after the activity is finishing or destroyed; they check this before
     * touching views or getContext().
     */
    private boolean isActivityAlive(){
        return !(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed());
    }

    private void loadBankList(boolean isShowLoading){
        if (isShowLoading) showLoading();
        // getContext() is dereferenced before the request, so the fragment must be attached when
        // this is called.
        AccountBindHelper.fetchBankListByConfig(getContext().getApplicationContext(), "0", new AccountBindHelper.BankListCallback() {
            @Override public void onBankListLoaded(BankListModule result) {
                if(!isActivityAlive()) return;
                // Uses the Preferences cache rather than result, so the list shown is whatever the
                // cache holds when this callback runs.
                showBankList(Preferences.getInstance(getContext().getApplicationContext()).getTradeOpenBankList());
            }

            @Override public void onBankListError(VolleyError error) {
                if (!isActivityAlive())return;
                showNetworkError();
            }
        });
    }
}
