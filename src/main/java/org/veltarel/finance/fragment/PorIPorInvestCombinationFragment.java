/*
 * Shows the user's portfolio accounts in a pull-to-refresh list and switches between list,
 * empty-state, network-failure, full-screen loading and transfer-animation views. onResume shows
 * the loading layout and asks InvestAccountPresenter for accounts, and results come back through
 * the PortfolioAccountView callbacks showAccounts or showMessage, which set which views are
 * visible. showTransferLoading shows the transfer animation and posts a delayed message that
 * FragmentHandler turns into another load. The fragment is registered on EventBus from
 * onCreateView to onDestroyView, and an AccountChangedEvent makes the next non-empty load scroll
 * back to the top.
 */
package org.veltarel.finance.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.adapter.PortfolioAccountItem;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.AccountChangedEvent;
import org.veltarel.finance.module.PortfolioAccountModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.presenter.InvestAccountPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PortfolioAccountView;
import org.veltarel.finance.widget.PortfolioTransferLoading;

/**
 * 投资组合页面
 */
public class PorIPorInvestCombinationFragment extends BaseFragment implements PortfolioAccountView {
    /**
     * 标题栏
     */
    private TitleBar titleBar;
    /**
     * 无账户提示
     */
    private ImageView noAccountImage;
    private TextView noAccountText;
    private ConstraintLayout createButton;
    /**
     * Shown only when a load returns no accounts; hidden when accounts arrive or the
     * network-failure view is shown.
     */
    private ConstraintLayout noAccountLayout;

    /**
     * Pull-to-refresh list whose refresh gesture re-runs loadAccounts without the full-screen
     * loading layout.
     */
    private PullToRefreshRecycleView investAccountList;
    /**
     * Create entry shown next to loaded data; hidden in the no-account and network-failure states.
     */
    private ConstraintLayout createButtonWithData;
    private NetworkFailureLayout networkFailureLayout;
    /**
     * 全屏等待框
     */
    private LoadingLayout loadingLayout;

    /**
     * Backing list handed to the adapter; showAccounts replaces its contents in place, and
     * showMessage checks its size to choose between keeping the list and showing the failure view.
     */
    private ArrayList<PortfolioAccountModule> accounts = new ArrayList<>();
    private HeaderFooterAdapter adapter;

    /**
     * While visible, onResume skips loading; showAccounts and showMessage hide it when a result
     * arrives.
     */
    private PortfolioTransferLoading transferLoading;

    /**
     * Message code that FragmentHandler treats as a request to reload accounts.
     */
    public static int refreshMessage = 100;
    /**
     * Set by AccountChangedEvent and cleared only when a non-empty load has scrolled the list to
     * the top.
     */
    private boolean refreshOnReturn;
    private FragmentHandler messageHandler;
    private AlertDialog deleteDialog;

    /**
     * Holds the fragment weakly, so a delayed refresh message does not keep the fragment
     * reachable.
     */
    static class FragmentHandler extends Handler {
        WeakReference<PorIPorInvestCombinationFragment> fragmentRef;

        FragmentHandler(PorIPorInvestCombinationFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PorIPorInvestCombinationFragment fragment = fragmentRef.get();
            // Drops the message when the fragment is gone, detached, or its activity is finishing,
            // so no load runs against a dead screen.
            if (null == fragment || null == fragment.getActivity() || fragment.getActivity().isFinishing()) {
                return;
            }
            if (msg.what == refreshMessage) {
                fragment.loadAccounts();
            }
        }
    }

    /**
     * 创建presenter
     */
    @Override
    public InvestAccountPresenter createPresenter() {
        // Built on the application context rather than the activity.
        return new InvestAccountPresenter(getActivity().getApplicationContext());
    }

    /**
     * 获取根布局资源id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_combination;
    }

    /**
     * 初始化控件、监听与列表
     */
    @Override
    protected void initViews() {
        messageHandler = new FragmentHandler(this);
        // Must run before setListeners and the list setup, which both use the views it binds.
        bindViews();
        setListeners();
        // The adapter wraps the accounts field itself, so later clear/addAll calls plus
        // notifyDataSetChanged are enough to refresh rows.
        adapter = createAdapter(accounts);
        // Only pull-to-refresh is enabled; the load-more callback below is empty.
        investAccountList.setLoadMore(false);
        investAccountList.setRefresh(true);
        investAccountList.setItemAnimator(new DefaultItemAnimator());
        investAccountList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 交易动画播放时不加载数据
         */
        if (transferLoading.getVisibility() != View.VISIBLE) {
            // When the transfer animation is visible, the delayed handler message does the reload
            // instead.
            showLoading();
            loadAccounts();
        }
    }

    private void loadAccounts() {
        ((InvestAccountPresenter) presenter).loadInvestAccounts();
    }

    private void setListeners() {
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both create buttons open the same create screen inside EmptyActivity.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                //新增传mode=0
                intent.putExtra("mode", 0);
                EmptyActivityLauncher.startFragmentContext(getContext(), PorIPorEditOrCreateInvestAccountFragment.class.getName(), intent);
            }
        });
        createButtonWithData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                //新增传mode=0
                intent.putExtra("mode", 0);
                EmptyActivityLauncher.startFragmentContext(getContext(), PorIPorEditOrCreateInvestAccountFragment.class.getName(), intent);
            }
        });
        investAccountList.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {

            @Override
            public void onRefresh() {
                loadAccounts();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onScroll() {
            }

        });
    }

    private HeaderFooterAdapter createAdapter(ArrayList<PortfolioAccountModule> item) {
        return new HeaderFooterAdapter<PortfolioAccountModule>(item) {
            @Override
            public ItemRenderer getRenderer(Object item) {
                // Each row gets a new PortfolioAccountItem that receives this fragment as its
                // BaseView callback.
                return new PortfolioAccountItem(PorIPorInvestCombinationFragment.this.getContext(),
                        PorIPorInvestCombinationFragment.this.getViewCallback());
            }
        };
    }

    private void bindViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
        noAccountImage = (ImageView) rootView.findViewById(R.id.ivNoneAccount);
        noAccountText = (TextView) rootView.findViewById(R.id.tvNoneAccount);
        createButton = (ConstraintLayout) rootView.findViewById(R.id.clCreateButton);
        noAccountLayout = (ConstraintLayout) rootView.findViewById(R.id.clNoAccountParent);
        investAccountList = (PullToRefreshRecycleView) rootView.findViewById(R.id.rvInvestAccount);
        createButtonWithData = (ConstraintLayout) rootView.findViewById(R.id.clCreateButtonWithData);
        networkFailureLayout = (NetworkFailureLayout) rootView.findViewById(R.id.nfl_invest_account);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        transferLoading = (PortfolioTransferLoading) rootView.findViewById(R.id.transfer_loading);

        titleBar.setTitle("投资组合");
        // The left icon of the title bar closes the host activity.
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void showNetworkError() {
        noAccountLayout.setVisibility(View.GONE);
        createButtonWithData.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setStatus(0);
        // Retry shows the full-screen loading layout and loads again.
        networkFailureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int status) {
                showLoading();
                loadAccounts();
            }
        });
    }

    private void showCreateButtonWithData() {
        createButtonWithData.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
    }

    private void showNoAccount() {
        noAccountLayout.setVisibility(View.VISIBLE);
        investAccountList.setVisibility(View.GONE);
        createButtonWithData.setVisibility(View.GONE);
    }

    @Override
    public void showAccounts(List<PortfolioAccountModule> accountModules) {
        // Ends the pull-refresh spinner whether or not any accounts came back.
        investAccountList.stopRefresh(true);
        if (transferLoading.getVisibility() == View.VISIBLE) {
            transferLoading.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
        // This also hides the failure view; for an empty result showNoAccount then hides the
        // create button again, leaving only the no-account layout.
        showCreateButtonWithData();
        if (null == accountModules || 0 == accountModules.size()) {
            showNoAccount();
        } else {
            noAccountLayout.setVisibility(View.GONE);
            investAccountList.setVisibility(View.VISIBLE);
            createButtonWithData.setVisibility(View.VISIBLE);
            // Contents are replaced rather than the list object, because the adapter holds this
            // exact list.
            accounts.clear();
            accounts.addAll(accountModules);
            adapter.notifyDataSetChanged();
            // Scrolls only when rows are already laid out; otherwise the flag stays set for the
            // next load. Example: after an AccountChangedEvent, a load that returns 3 accounts
            // with rows already laid out scrolls to position 0 and clears the flag.
            if (refreshOnReturn && investAccountList.getLayoutManager().getChildCount() > 0) {
                investAccountList.scrollToPosition(0);
                refreshOnReturn = false;
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Toasts the message and hides both loading views before deciding what to show next.
        AppUtils.showShortToast(getActivity().getApplicationContext(),
                message);
        loadingLayout.setVisibility(View.GONE);
        if (transferLoading.getVisibility() == View.VISIBLE) {
            transferLoading.setVisibility(View.GONE);
        }
        // Accounts from the last successful load stay on screen after a failed refresh; only an
        // empty list switches to the network-failure view.
        if (accounts.size() > 0) {
            investAccountList.stopRefresh(false);
        } else {
            //交易框隐藏后再显示网络断开断开的判断
            showNetworkError();
        }
    }

    /**
     * 删除进度框
     */
    public void showDeleteProgress() {
        // The dialog is created on the first call and reused afterwards, shown again only if it is
        // not already showing.
        if (deleteDialog == null) {
            deleteDialog = DialogHelper.with(getContext()).showLoadingDialogWithTips("正在删除");
        } else {
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        }
    }

    /**
     * 隐藏删除进度框
     */
    public void hideDeleteProgress() {
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        }
    }

    @Override
    public void showTransferLoading() {
        // Schedules a reload 3000 ms later, and each call posts its own message; the showAccounts
        // or showMessage that follows hides the animation.
        messageHandler.sendEmptyMessageDelayed(refreshMessage, 3000);
        if (transferLoading.getVisibility() == View.GONE) {
            transferLoading.setVisibility(View.VISIBLE);
        }
    }

    public void onPageStub() {
    }

    /**
     * Only shows the layout; showAccounts and showMessage hide it.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads without showing the full-screen loading layout.
     */
    public void reload() {
        loadAccounts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard keeps repeated view creation from registering twice;
        // unregistering in onDestroyView limits delivery to while the view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * greenrobot EventBus delivers to methods named onEvent by parameter type; this only sets the
     * flag and does not start a load.
     */
    public void onEvent(AccountChangedEvent event) {
        refreshOnReturn = true;
    }
}
