/*
 * Lists the trading channels a user can bind, loads them through TradeAccountListPresenter, and
 * sends a tap on a channel to binding, account opening or an mt4 search screen. initViews
 * registers for EventBus events, builds the recycler view and asks the presenter for accounts. The
 * presenter answers through showTradeAccounts or showLoadError, which switch between the list, a
 * loading panel and a shared failure/empty panel. Incoming accounts are filtered by a stored mt4
 * switch before display, and accountList is refilled in place on each successful load. An
 * EmptyModelAo event finishes the hosting activity, and the EventBus registration is dropped in
 * onDestroyView.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.event.EmptyModelAo;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragment;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.tradeAnalyse.models.MT4TradeAccountModel;
import org.veltarel.finance.tradeAnalyse.presenters.TradeAccountListPresenter;
import org.veltarel.finance.tradeAnalyse.view.MT4TradeAccountView;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;

public class MT4ChooseFragment extends BaseFragment implements MT4TradeAccountView {
    @BindView(R.id.lv_search)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    private AlertDialog dialog;
    /**
     * Opens EmptyActivity, which hosts this fragment by its class name through
     * EmptyActivityLauncher.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        EmptyActivityLauncher.startFragmentContext(context, MT4ChooseFragment.class.getName(), intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_account;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    @OnClick({R.id.btn_network_failure, R.id.public_tb_tv_icon1_left})
    public void onClick(View view) {
        // The ButterKnife binding routes both the toolbar back icon and the failure panel's retry
        // button here; the back icon closes the activity.
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (view.getId() == R.id.btn_network_failure) {
            // showLoading hides the failure panel and the list before the request, so retry is out
            // of reach while loading; the presenter's callback then picks the next state.
            showLoading();
            loadAccounts();
        }
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public TradeAccountListPresenter newPresenter() {
        // Passes the application context rather than the activity.
        return new TradeAccountListPresenter(getActivity().getApplicationContext());
    }

    /**
     * This is the list handed to the adapter in createAdapter; showTradeAccounts clears and
     * refills this same object rather than reassigning it, and calls notifyDataSetChanged after
     * each refill.
     */
    private List<MT4TradeAccountModel> accountList = new ArrayList<>();
    private HeaderFooterAdapter<MT4TradeAccountModel> adapter;

    @Override
    protected void initViews() {
        // The isRegistered guard stops a repeated initViews from registering twice, which EventBus
        // rejects with an exception; onDestroyView unregisters under the same guard.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initRecyclerView();
        // The first load runs only after the list and adapter exist, because the presenter's
        // callbacks write into both.
        loadAccounts();
    }

    private void loadAccounts() {
        ((TradeAccountListPresenter) presenter).loadTradeAccounts();
    }

    private void initRecyclerView() {
        adapter = createAdapter(accountList);
        // Only pull-to-refresh is active: onRefresh re-requests the full account list, while
        // load-more is switched off below and its callbacks do nothing.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {

                loadAccounts();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onPullFinish() {

            }
        });
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.initRefreshHeader();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showTradeAccounts(List<MT4TradeAccountModel> list) {
        //根据 mt4switch 值处理是否显示mt4
        filterBoundAccounts(list);
        // The check runs after filtering, so a response with only mt4 accounts shows the empty
        // panel while the switch is off. For example, with switch 0, [spdb, mt4] becomes [spdb]
        // and is listed, but [mt4] becomes [] and shows the empty state.
        if (list == null || list.size() == 0) {
            showEmptyState();
            return;
        }
        showAccountList();
        // stopRefresh gets true here, and false in showLoadError when a load fails while rows are
        // already shown.
        mRecyclerView.stopRefresh(true);
        accountList.clear();
        accountList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes every account whose exchangeCode equals mt4 unless the stored switch is exactly 1.
     * It edits the caller's list in place so showTradeAccounts sees the result; null or empty
     * input is left untouched.
     */
    private void filterBoundAccounts(List<MT4TradeAccountModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int mt4Switch = Preferences.getInstance(getActivity().getApplicationContext()).getMt4Switch();
        if (mt4Switch != 1) {
            // The loop iterates the original and removes from a copy, which avoids a
            // ConcurrentModificationException from removing during a for-each; the copy is then
            // written back into list.
            List<MT4TradeAccountModel> accounts = new ArrayList<>(list);
            for (MT4TradeAccountModel model : list) {
                if (TextUtils.equals(model.exchangeCode, "mt4")) {
                    accounts.remove(model);
                }
            }
            list.clear();
            list.addAll(accounts);
        }
    }

    @Override
    public void showLoadError(String message) {
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
        // When rows are already on screen, a failure only ends the refresh and keeps them visible.
        // With no rows, the shared panel switches to the network-failure icon and text and shows
        // the retry button.
        if (accountList.size() > 0) {
            mRecyclerView.stopRefresh(false);
        } else {
            llLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        llLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showAccountList() {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the failure panel for the empty case with a query icon and a no-channel message, and
     * hides the retry button so only the message remains.
     */
    private void showEmptyState() {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText("暂无可绑定的渠道");
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Every row uses AccountItem; the type argument is ignored because there is a single row kind.
     */
    private HeaderFooterAdapter<MT4TradeAccountModel> createAdapter(List<MT4TradeAccountModel> list) {
        return new HeaderFooterAdapter<MT4TradeAccountModel>(list) {
            @Override
            public ItemRenderer createItem(Object type) {
                return new AccountItem();
            }
        };
    }

    /**
     * Renders one channel row with its name and remote icon, and makes the whole row the tap
     * target.
     */
    public class AccountItem implements ItemRenderer<MT4TradeAccountModel> {
        @Override
        public void onViewCreated2(View rootView) {

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_mt4_trade_account;
        }

        @Override
        public void onBind(Object pos, MT4TradeAccountModel model, int position) {
            // The adapter passes its view holder as the untyped first argument.
            HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) pos;
            viewHolder.setText(R.id.tv_name, model.exchangeName);
            ImageLoader.load(getContext(), model.exchangeIcon, (ImageView) viewHolder.findView(R.id.iv_logo));
            viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are routed by exchangeCode: spdb opens the binding dialog as channel 1,
                    // icbc as channel 2, mt4 opens the search screen, and any other code does
                    // nothing.
                    if (TextUtils.equals(model.exchangeCode, "spdb")) { //浦发
                        showBindDialog(1);
                    } else if (TextUtils.equals(model.exchangeCode, "icbc")){ //工行
                        showBindDialog(2);
                    } else if (TextUtils.equals(model.exchangeCode, "mt4")) { //mt4
                        MT4SearchFragment.launch(getContext());
                    }
                }
            });
        }

        @Override
        public void setViews() {

        }
    }

    /**
     * Shows a three-button dialog with bind, open-account and cancel buttons, each of which
     * dismisses the dialog first. channelType (1 or 2 from AccountItem) goes to the bind screen as
     * the channalType extra, or to BankOpenAccountJumper for opening. The listener's own dialog
     * parameter shadows the field.
     */
    private void showBindDialog(final int channelType) {
        dialog = DialogHelper.create2(getActivity()).showThreeButtonDialog("提示", "如您已有账户,请直接绑定! \n如您没有账号,请先进行开户操作。", "去绑定", "去开户", "取消", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), EmptyActivity.class);
                intent.putExtra("channalType", channelType);
                EmptyActivityLauncher.startFragmentContext(getContext(), BindGoldCodeFragment.class.getName(), intent);
            }
        }, new DialogHelper.DialogClickListener() {

            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                boolean isBankSupported = false;
                // Channel 1 checks the cached bank list for codes containing spd, and channel 2
                // for icbc; any other type stays unsupported and only shows a toast.
                if (channelType == 1) {
                    isBankSupported = isBankSupported("spd");
                } else if (channelType == 2) {
                    isBankSupported = isBankSupported("icbc");
                }
                if (isBankSupported) {
                    BankOpenAccountJumper.openAccount(getActivity(), channelType);
                } else {
                    AppUtils.showShortToast(ContextHolder.getContext(), "暂不支持该渠道");
                }
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs a substring test against the bank list cached in Preferences, so a code such as spdb
     * matches the key spd. A missing or empty list means unsupported, and the first match returns
     * true.
     */
    private boolean isBankSupported(String s) {
        List<BankListModel> bankListModels = Preferences.getInstance(ContextHolder.getContext()).getTradeOpenBankList();
        if (bankListModels == null || bankListModels.size() == 0) {
            return false;
        }
        for (BankListModel model : bankListModels) {
            if (model.code.contains(s)) {
                return true;
            }
        }
        return false;
    }


    /**
     * EventBus delivers EmptyModelAo here by the onEvent naming convention; any such post while
     * registered closes the hosting activity.
     */
    public void onEvent(EmptyModelAo event){


        getActivity().finish();
    }



    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Unregisters as the view goes away, pairing with the guarded register in initViews.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }


    }
}
