/*
 * Shows the banks through which a futures trading account can be opened, as a pull-to-refresh list
 * with list, empty and network-error panels. initViews registers with EventBus, seeds the adapter
 * from the futures bank list cached in Preferences, and loads it through
 * AccountBindHelper.fetchOpenBankList. On success the callback reads the cache again, copies the
 * rows into the adapter's list and sets ZdChooseChannelAdapter's selected position to the row
 * count. Swipe-back follows the refresh header's visible height, and GestureLockSettings or
 * TradeAccountInfo2 events close the host activity.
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
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.openaccount.presenter.BankListPresenter;
import org.veltarel.finance.openaccount.view.ZdChooseChannelAdapter;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.spdb.models.BankListModule;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * Implements ScrollListener so that onScroll can enable swipe-back only while the refresh header
 * is collapsed.
 */
public class ZDChooseChannelFragment extends BaseFragment implements BaseView, PullToRefreshRecycleView.ScrollListener {

    /**
     * Set by ZDChooseChannelFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rv_list_bank)
    PullToRefreshRecycleView rvListBank;

    /**
     * A shared status panel; showEmptyView and showNetworkError each set its icon, text and button
     * visibility.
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
    private ZdChooseChannelAdapter channelAdapter;

    /*列表的adapter*/
    private HeaderFooterAdapter<BankListModel> bankAdapter;

    /**
     * Replaced by the cached list in setupAdapter and given to setItems; later loads only clear
     * and refill it in place.
     */
    private List<BankListModel> bankList = new ArrayList<>();

    /**
     * Built once on the first showLoading and reused; onStop and each show*View method dismiss it.
     */
    private AlertDialog loadingDialog;

    /**
     * Null unless the host is a SwipeBackActivity, in which case the swipe-back handlers are
     * skipped.
     */
    private SwipeBackActivity swipeBackActivity;
    @Override
    public Presenter createPresenter() {
        return createModel();
    }

    /**
     * Uses getActivity() directly, so it must be called while the fragment is attached.
     */
    public BankListPresenter createModel() {
        return new BankListPresenter(getActivity().getApplicationContext());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_choose_channel;
    }

    @Override
    protected void initViews() {
        // greenrobot EventBus throws on a second registration of the same object, so the state is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity() instanceof SwipeBackActivity) {
            swipeBackActivity = (SwipeBackActivity) getActivity();
        }

        // Creates bankAdapter, which showBankList later uses without a null check, so it has to
        // come before loadBankList.
        setupAdapter();

        rvListBank.setScrollChangeListener(this);
        rvListBank.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Skips the reload when detached, because loadBankList needs getContext().
                if (getContext() != null) loadBankList();
            }

            @Override
            public void onRelease() {
//                下拉操作，开启左滑退出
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

        // The first load shows the loading dialog until a callback switches panels.
        loadBankList();
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_icon1_right})
    public void onClick(View view) {
        // Left icon: close the host activity. Right icon: start the activity class registered in
        // Router under this key, with url, title and mark extras.
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (view.getId() == R.id.public_tb_tv_icon1_right) {

            Intent t = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
            t.putExtra("url", "https://activity.example/s/goQQ/index.html");
            t.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            t.putExtra("mark", "sj_aqm_dl");
            getActivity().startActivity(t);
        }
    }

    /**
     * Returns early when rvListBank is not bound. Otherwise it fills the rows from the cache and
     * creates the renderer and adapter only on the first call.
     */
    private void setupAdapter() {
        if (rvListBank != null) {

            bankList = Preferences.getInstance(getContext().getApplicationContext()).getFuturesTradeOpenBankList();

            if (channelAdapter == null) {
                channelAdapter = new ZdChooseChannelAdapter(getActivity());
            }

            rvListBank.setRefresh(true);
            if (bankAdapter == null) {
                bankAdapter = new HeaderFooterAdapter<BankListModel>(null) {
                    @Override

                    public ItemRenderer getRenderer(Object viewType) {
                        // The same renderer is returned for every view type.
                        return channelAdapter;
                    }
                };
            }
            bankAdapter.setItems(bankList);
            // The selected position is set to the number of rows, for example 4 for four cached
            // banks.
            channelAdapter.setSelectedPosition(bankList.size());//默认选中
            rvListBank.setAdapter(bankAdapter);
            bankAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The list must be non-null. A size above 0 shows the list panel and 0 shows the empty panel.
     * The rows are then copied in, the selection is set to the new count (for example 2 for two
     * banks), the adapter is notified and the refresh stops.
     */
    private void showBankList(List<BankListModel> bankList) {
        if (bankList.size()> 0){
            showListView();
        }else {
            showEmptyView();
        }
        this.bankList.clear();
        this.bankList.addAll(bankList);
        channelAdapter.setSelectedPosition(this.bankList.size());
        bankAdapter.notifyDataSetChanged();
        rvListBank.stopRefresh(true);

    }

    /**
     * Undoes the EventBus registration made in initViews.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * greenrobot EventBus dispatches to public onEvent methods by parameter type, and each event
     * here finishes the attached activity.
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

    /**
     * Keeps the loading dialog from staying up while the fragment is stopped.
     */
    @Override public void onStop() {
        super.onStop();
        hideLoading();
    }
    /**
     * Outside touches cannot cancel the dialog, and the isShowing check stops a second show.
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
    /**
     * Required by ScrollListener; nothing is needed here.
     */
    @Override
    public void onScrollChanged(View view, int l, int t) {

    }

    /*下拉头收起时才允许侧滑返回*/
    @Override public void onScroll(View view, int newState) {
        if (swipeBackActivity != null && !swipeBackActivity.isFinishing()){
            if (rvListBank.getHeader() != null){
                // A visible height up to 10 counts as collapsed: 5 enables swipe-back and 60
                // disables it. A missing header disables it.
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
                loadBankList();
            }
        });
    }
    /**
     * Guards the network callbacks, which can run after the activity is finishing or destroyed.
     */
    private boolean isActivityAlive(){
        return !(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed());
    }
    /**
     * Shows the loading dialog on every call, including pull-to-refresh and retry, and needs an
     * attached context for the request.
     */
    private void loadBankList(){
        showLoading();
        AccountBindHelper.fetchOpenBankList(getContext().getApplicationContext(), new AccountBindHelper.BankListCallback() {
            @Override public void onBankListLoaded(BankListModule result) {
                if (!isActivityAlive()) return;
                // Ignores result and shows the futures bank list as the Preferences cache holds it
                // when the callback runs.
                showBankList(Preferences.getInstance(getContext().getApplicationContext()).getFuturesTradeOpenBankList());
            }

            @Override public void onBankListError(VolleyError error) {
                if (!isActivityAlive()) return;
                showNetworkError();
            }
        });
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }
}
