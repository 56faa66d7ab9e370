/*
 * Shows a card of trading account statistics in exactly one of five panels: loading, content,
 * empty, login prompt or error. initViews reads the stored hide-amounts flag, looks up each panel,
 * and picks the login prompt or the empty panel depending on whether an access token exists.
 * reload, run on every resume and on retry, cancels any pending request and asks
 * PropertyCardPresenter for the statistics. The answer comes back through onDataLoaded or
 * onLoadFailed, which choose the panel and feed the adapter. hideAmounts is shared state: each
 * PropertyCardItemHolder reads it while binding a row, and the eye toggle flips it.
 */
package org.veltarel.finance.active.me.property;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.LoginNavigator;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.button.round.RoundButton;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.tradeAnalyse.activities.MyAssetsHomeActivity;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountStatisticsModel;
import org.veltarel.net.CallRequest;

public class MinePropertyCardFragment extends BaseFragment implements PropertyCardView {

    /**
     * Set by MinePropertyCardFragment_ViewBinding; the other views are looked up by hand with
     * findViewById in the init methods.
     */
    @BindView(R.id.cl_property_loading)
    ConstraintLayout clPropertyLoading;
    private RecyclerView listView;
    private ConstraintLayout contentLayout;
    private TextView switchStatusView;
    /**
     * Read by PropertyCardItemHolder on every bind; true masks all amounts. It is stored through
     * UserData so the choice outlasts the fragment.
     */
    public boolean hideAmounts;
    //空数据
    private ConstraintLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    private RoundButton dredgeButton;
    //未登录
    private ConstraintLayout loginLayout;
    private TextView loginText;
    //网络错误
    private ConstraintLayout errorLayout;
    private TextView retryView;
    private TextView errorMessageView;
    private TextView analyzeView;

    private HeaderFooterAdapter<MT4AccountStatisticsModel> adapter;
    /**
     * Handle to the latest statistics call, kept so that the next reload can cancel it before
     * starting another.
     */
    private CallRequest accountRequest;
    /**
     * The same hint is shown both before the first load and when no records remain.
     */
    private String emptyHint = "尚未开通关联交易账户";

    @Override
    public Presenter createPresenter() {
        return createPropertyPresenter();
    }

    /**
     * The presenter gets the application context, so getActivity() must be non-null when it is
     * created.
     */
    public PropertyCardPresenter createPropertyPresenter() {
        return new PropertyCardPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        hideAmounts = UserData.getInstance(getActivity()).isUserPropertyStatus();
        initContentViews();
        initLoginViews();
        initEmptyViews();
        initErrorViews();

        // With no token the login panel shows. Otherwise the empty panel is a placeholder until
        // reload switches to loading.
        if (TextUtils.isEmpty(UserData.getInstance(getActivity()).getUserBean().accessToken)) {
            showLoginPrompt();
        } else {
            showEmpty(emptyHint, R.drawable.public_empty_ic_event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /**
     * Cancelling first means at most one statistics request is pending. Without a token, any
     * pending request is dropped and no new one starts.
     */
    public void reload(){
        if (TextUtils.isEmpty(UserData.getInstance(getActivity()).getUserBean().accessToken)) {
            showLoginPrompt();
            cancelRequest();
        } else {
            showLoading();
            cancelRequest();
            // The cast assumes the presenter built by createPresenter is a PropertyCardPresenter.
            accountRequest = ((PropertyCardPresenter) presenter).requestAccountStatistics();
        }
    }

    public void cancelRequest() {
        if (accountRequest != null) {
            accountRequest.cancel();
        }
    }

    public void refreshAdapter() {
        // Does nothing before initContentViews has made the adapter or while the fragment is not
        // resumed.
        if (adapter != null && isResumed()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each show method hides the other four panels, so one panel is left visible after any call.
     */
    private void showLoading() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        clPropertyLoading.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        clPropertyLoading.setVisibility(View.GONE);

        if (contentLayout.getVisibility() == View.GONE){
            contentLayout.setVisibility(View.VISIBLE);
        }

        emptyLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showEmpty(String hint, int emptyIconId) {
        clPropertyLoading.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);

        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        contentLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);

        emptyIcon.setImageResource(emptyIconId);
        emptyText.setText(hint);
    }

    private void showError(String errorMsg) {
        clPropertyLoading.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.GONE);

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        contentLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);

        // A full-width comma is appended after the message.
        errorMessageView.setText(errorMsg + "，");
    }

    private void showLoginPrompt() {
        clPropertyLoading.setVisibility(View.GONE);

        if (loginLayout.getVisibility() == View.GONE) {
            loginLayout.setVisibility(View.VISIBLE);
        }

        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private HeaderFooterAdapter<MT4AccountStatisticsModel> createAdapter() {
        // The adapter starts with a null item list and returns a new holder for every view type.
        // Each holder receives this fragment so it can read hideAmounts.
        HeaderFooterAdapter<MT4AccountStatisticsModel> headerFooterAdapter = new HeaderFooterAdapter<MT4AccountStatisticsModel>(null) {
            @Override
            public ItemRenderer getRenderer(Object type) {
                return new PropertyCardItemHolder(MinePropertyCardFragment.this.getActivity(), MinePropertyCardFragment.this);
            }
        };

        return headerFooterAdapter;
    }

    private void initContentViews() {
        adapter = createAdapter();

        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_property_content);
        switchStatusView = (TextView) rootView.findViewById(R.id.iv_switch_property_status);
        analyzeView = (TextView) rootView.findViewById(R.id.tv_mine_property_analyze);
        listView = (RecyclerView) rootView.findViewById(R.id.rv_mine_property_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);

        switchStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag, stores it, swaps the eye icon text, then rebinds every row so
                // amounts become masked or shown.
                hideAmounts = !hideAmounts;
                UserData.getInstance(getActivity()).setUserPropertyStatus(hideAmounts);
                if (hideAmounts) {
                    switchStatusView.setText(getString(R.string.iconic_biyan_mine));
                } else {
                    switchStatusView.setText(getString(R.string.iconic_zhengyan_mine));
                }

                adapter.notifyDataSetChanged();
            }
        });

        analyzeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAssetsHomeActivity.startActivity(getContext());
            }
        });
    }

    private void initEmptyViews() {
        emptyLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_property_empty);
        emptyIcon = (ImageView) rootView.findViewById(R.id.iv_property_list_status);
        emptyText = (TextView) rootView.findViewById(R.id.tv_property_list_status);
        dredgeButton = (RoundButton) rootView.findViewById(R.id.btn_go_dredge);
        dredgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               MyAssetsHomeActivity.startActivity(getContext());
            }
        });
    }

    private void initLoginViews() {
        loginLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_property_no_login);
        loginText = (TextView) rootView.findViewById(R.id.tv_mine_property_login);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login only while there is still no token; a click after logging in does
                // nothing.
                if (TextUtils.isEmpty(UserData.getInstance(getActivity()).getUserBean().accessToken)) {
                    LoginNavigator.openLogin(getActivity(), "", -1);
                }
            }
        });
    }

    private void initErrorViews() {
        errorLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_property_error);
        retryView = (TextView) rootView.findViewById(R.id.tv_try_again);
        errorMessageView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_property_card;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        // The message from the presenter is ignored; the generic network failure text is always
        // shown.
        showError(getResources().getString(R.string.public_network_fail));
    }

    @Override
    public void onDataLoaded(List<MT4AccountStatisticsModel> models) {
        // A null list counts as a failure and an empty list shows the empty panel. A non-empty
        // list first shows content and is then filtered. For example, two USD records with the MT4
        // switch not 1 filter down to zero, so the empty panel replaces the content.
        if (models != null) {
            if (models.size() > 0) {
                showContent();
                hideUsdRecords(models);//隐藏美元账户
                if (models.size() == 0){//根据显示的数量是否为0来决定
                    showEmpty(emptyHint, R.drawable.public_empty_ic_order);
                }else {
                    // The adapter receives the same list instance that hideUsdRecords filtered in
                    // place.
                    adapter.setItems(models);
                    adapter.notifyDataSetChanged();
                }

            } else {
                showEmpty(emptyHint, R.drawable.public_empty_ic_order);
            }
        } else {
            showError(getResources().getString(R.string.public_network_fail));
        }
    }

    private void hideUsdRecords(List<MT4AccountStatisticsModel> models) {
        // When the stored MT4 switch equals 1, every record is kept, USD ones included.
        if (models == null || models.size() == 0 || Preferences.getInstance(getActivity().getApplicationContext()).getMt4Switch() == 1) {
            return;
        }

        // The loop walks the original list and removes from a copy, so the list being iterated is
        // never changed during the loop. The original is then cleared and refilled so the caller's
        // reference sees the result. For example, [CNY, USD, CNY] becomes [CNY, CNY].
        List<MT4AccountStatisticsModel> models1 = new ArrayList<>(models);
        for (MT4AccountStatisticsModel model : models) {
            if (TextUtils.equals(model.currency, "USD")) {
                models1.remove(model);
            }
        }

        models.clear();
        models.addAll(models1);
    }
}
