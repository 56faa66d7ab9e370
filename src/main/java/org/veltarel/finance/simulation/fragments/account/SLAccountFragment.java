/*
 * Shows a list of simulated trading accounts inside a pull-to-refresh scroll view and switches
 * between the list, a loading indicator and a network-failure panel. initViews sets up the
 * RecyclerView and listeners, then either displays the account list passed in through newInstance
 * arguments or asks SLAccountPresenter to load accounts. Results come back through
 * onAccountsLoaded, showError and showEmptyState. showEmptyState hands control to a parent
 * SLControllerFragment so it can show the index page. Tapping an account opens SLTradeHomeActivity
 * with a trade type chosen from the account's exchange code.
 */
package org.veltarel.finance.simulation.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshNestedScrollView;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.activities.SLTradeHomeActivity;
import org.veltarel.finance.simulation.adapters.SLAccountAdapter;
import org.veltarel.finance.simulation.fragments.controller.SLControllerFragment;
import org.veltarel.finance.simulation.model.SLAccountModel;

public class SLAccountFragment extends BaseFragment implements
        BaseRecyclerAdapter.OnItemClickListener<SLAccountModel>,
        SLAccountView {
    /**
     * Created in initRecyclerView; showError reads its current data to decide between a toast and
     * the failure panel.
     */
    private SLAccountAdapter adapter;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshNestedScrollView pullRefreshLayout;
    @BindView(R.id.rl_account_error)
    RelativeLayout rlAccountError;
    @BindView(R.id.rv_sl_account_list)
    RecyclerView rvSlAccountList;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    /**
     * Order matters: the adapter must exist before initListeners attaches the item click listener
     * and before loadInitialData calls adapter.setData.
     */
    @Override
    protected void initViews() {
        initRecyclerView();
        initListeners();
        loadInitialData();
    }

    private void initRecyclerView() {
        // Disabling nested scrolling leaves scrolling to the outer NestedScrollView, which is what
        // drives the pull-to-refresh gesture.
        rvSlAccountList.setNestedScrollingEnabled(false);
        rvSlAccountList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SLAccountAdapter(getActivity());
        rvSlAccountList.setAdapter(adapter);

        // The cast requires rlAccountError's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. The height is 62% of the screen height, truncated; for example, 1920
        // * 0.62 = 1190.4 becomes 1190.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlAccountError.getLayoutParams();
        layoutParams.height = (int) (DeviceGlobals.screenHeight * 0.62);
        rlAccountError.setLayoutParams(layoutParams);
    }

    private void initListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
        // Only pull-down reloads; pull-up is accepted but does nothing.
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> pullToRefreshBase) {
                ((SLAccountPresenter) presenter).loadAccounts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> pullToRefreshBase) {

            }
        });

        // The retry button is hidden, and the whole failure panel is the tap target instead.
        btnNetWork.setVisibility(View.GONE);
        tvNetWork.setText(getResources().getString(R.string.public_network_time_fail_page));

        llyNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }

    /**
     * The "account_list_key" entry exists only when newInstance received a non-null list. An empty
     * list still counts as supplied data: it is shown directly and no request is made.
     */
    private void loadInitialData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<SLAccountModel> accounts = bundle.getParcelableArrayList("account_list_key");
            if (accounts != null) {
                rvSlAccountList.setVisibility(View.VISIBLE);
                llyloading.setVisibility(View.GONE);
                adapter.setData(accounts);
                return;
            }
        }
        retryLoad();
    }

    /**
     * 重试/重新加载数据
     */
    private void retryLoad() {
        // Puts the screen into its loading state before the request; one of the presenter
        // callbacks replaces that state later.
        rlAccountError.setVisibility(View.VISIBLE);
        rvSlAccountList.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        ((SLAccountPresenter) presenter).loadAccounts();
    }

    /**
     * Called by SLControllerFragment on a skin change so the visible rows are rebound.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showAccounts(List<SLAccountModel> accounts) {
        // Once the view is unbound these fields are null, and presenter callbacks can still arrive
        // after that, so the method stops early.
        if (rvSlAccountList == null)
            return;
        // A null or empty list shows the failure panel rather than an empty list.
        if (accounts != null && accounts.size() > 0) {
            rvSlAccountList.setVisibility(View.VISIBLE);
            adapter.setData(accounts);
            rlAccountError.setVisibility(View.GONE);
            llyloading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
        } else {
            rlAccountError.setVisibility(View.VISIBLE);
            llyNetWork.setVisibility(View.VISIBLE);
            rvSlAccountList.setVisibility(View.GONE);
            llyloading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccountsLoaded(List<SLAccountModel> accounts) {
        // onRefreshComplete stops the pull indicator on both the pull-down path and the retry
        // path.
        if (pullRefreshLayout == null)
            return;
        pullRefreshLayout.onRefreshComplete();
        showAccounts(accounts);
    }

    @Override
    public void showError(String msg) {
        if (pullRefreshLayout == null)
            return;
        pullRefreshLayout.onRefreshComplete();
        llyloading.setVisibility(View.GONE);
        // If rows are already shown, they stay visible and only the message is toasted; the
        // message can be empty when the presenter passes "". With no rows, the failure panel
        // appears so the user can tap it to call retryLoad.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            AppUtils.showShortToast(getActivity(), msg);
        } else {
            rvSlAccountList.setVisibility(View.GONE);
            rlAccountError.setVisibility(View.VISIBLE);
            llyNetWork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this when there is no access token. It only acts when the parent is
        // an SLControllerFragment; otherwise nothing changes.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SLControllerFragment) {
            SLControllerFragment controllerFragment = (SLControllerFragment) parentFragment;
            controllerFragment.showIndexFragment();
        }
    }

    @Override
    public void onItemClick(int position, SLAccountModel slAccountModel) {
        Intent intent = new Intent(getActivity(), SLTradeHomeActivity.class);
        // "QH" sends trade_type "type_futures" and "ZH" sends "type_account_funds"; any other code
        // starts the activity with no trade_type extra.
        if (TextUtils.equals(slAccountModel.getExchangeCode(), "QH")) {
            intent.putExtra("trade_type", "type_futures");
        } else if (TextUtils.equals(slAccountModel.getExchangeCode(), "ZH")) {
            intent.putExtra("trade_type", "type_account_funds");
        }
        startActivity(intent);
    }

    @Override
    protected BaseView getViewCallback() {
        return getAccountView();
    }

    @Override
    public Presenter createPresenter() {
        return createAccountPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_account_fragment;
    }

    /**
     * The fragment is its own SLAccountView, and it returns itself as the view callback that the
     * base class hands to the presenter.
     */
    protected SLAccountView getAccountView() {
        return this;
    }

    /**
     * The cast requires the caller's list to actually be an ArrayList, otherwise it throws
     * ClassCastException. A null list leaves the key out, so the fragment loads its accounts
     * itself.
     */
    public static SLAccountFragment newInstance(List<SLAccountModel> accountList) {
        Bundle args = new Bundle();
        if (accountList != null) {
            args.putParcelableArrayList("account_list_key", (ArrayList<? extends Parcelable>) accountList);
        }
        SLAccountFragment fragment = new SLAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SLAccountPresenter createAccountPresenter() {
        // The presenter gets the application context, not the activity; getActivity() must be
        // non-null at this point.
        return new SLAccountPresenter(getActivity().getApplicationContext());
    }
}
