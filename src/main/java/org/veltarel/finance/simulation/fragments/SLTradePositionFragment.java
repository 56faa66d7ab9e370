/*
 * Base fragment that lists simulated trade positions in a pull-to-refresh recycler view and
 * switches it between the real rows and a one-item placeholder list for empty or failed states.
 * initViews builds the adapter, the two backing lists and the rise/fall colours; updateData,
 * showError and showPlaceholder then swap what the adapter holds and close the progress dialog.
 * The module's itemType picks a renderer, and position rows go to PositionItemBinder, which fills
 * in prices and profit and opens the operate or detail page. When the parent is an
 * SLTradeHomeFragment, it is asked to refresh and lends its balance and quote ids to the
 * close-position data.
 */
package org.veltarel.finance.simulation.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.simulation.activities.SLTradeOperatePositionActivity;
import org.veltarel.finance.simulation.activities.SLTradeOrderActivity;
import org.veltarel.finance.simulation.adapters.SLClearStatusItem;
import org.veltarel.finance.simulation.model.SLTradeClosePositionModule;
import org.veltarel.finance.simulation.model.SLTradeHomePositionModule;
import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;
import org.veltarel.finance.simulation.views.SLSimulationView;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * ==========================================
 * 交易首页 持仓列表 抽象类
 * <p/>
 * 持仓逻辑
 */

public abstract class SLTradePositionFragment extends BaseFragment implements SLSimulationView, NetworkErrorItem.OnActionListener {


    /**
     * Filled by SLTradePositionFragment_ViewBinding and set back to null on unbind, which is why
     * the loading helpers check mLoadingLayout for null first.
     */
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParent;

    /**
     * Created once in initViews; its item list is swapped between positions and placeholderItems
     * rather than merged.
     */
    private HeaderFooterAdapter<SLTradeHomePositionModule> adapter;
    /**
     * Holds the rows last passed to updateData, by reference. refreshItems and the divider logic
     * measure against this list even while the adapter shows a placeholder.
     */
    public List<SLTradeHomePositionModule> positions;
    public boolean autoRefreshEnabled;

    /**
     * These are colour resource ids, not colour values; they are resolved through SkinManager each
     * time a row is bound.
     */
    private int riseColorRes;
    private int fallColorRes;

    /**
     * Always cleared and refilled with exactly one module, so the adapter shows a single
     * placeholder row.
     */
    public List<SLTradeHomePositionModule> placeholderItems;
    /**
     * This class only dismisses the dialog, and dismissProgress copes with it being null.
     */
    protected AlertDialog progressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sl_trade_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * Delegates to createModel, which is public so a subclass can supply a different
     * SLTradeHomePresenter.
     */
    @Override
    public Presenter createPresenter() {
        return createModel();
    }


    public SLTradeHomePresenter createModel() {
        // Needs the fragment to be attached, since getActivity() is dereferenced; the presenter is
        // given the application context.
        return new SLTradeHomePresenter(getActivity().getApplicationContext());
    }


    @Override
    protected void initViews() {

        // Order matters here: the adapter and positions must exist before setupRecyclerView
        // attaches them, or setItems would be called on null.
        adapter = createAdapter();
        positions = new ArrayList<>();
        placeholderItems = new ArrayList<>();
        setupRecyclerView();


        initColors();

    }


    private void setupRecyclerView() {
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        // Change animations are turned off so the per-row notifyItemChanged calls made on each
        // refresh redraw rows in place instead of cross-fading them.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        // Starts on the empty positions list, so nothing is shown until data or a placeholder
        // arrives.
        adapter.setItems(positions);

    }

    private void initColors() {
        // With the colour setting on, a rise is red and a fall is green; with it off, the two are
        // swapped. Profit text uses these, while the buy/sell badge colours below stay fixed.
        if (SettingData.getInstance(getActivity()).isColor()) {
            riseColorRes = R.color.quote_red_color;
            fallColorRes = R.color.quote_green_color;
        } else {
            riseColorRes = R.color.quote_green_color;
            fallColorRes = R.color.quote_red_color;
        }
    }


    public void showLoading() {
        if (mLoadingLayout == null) {
            return;
        }

        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

    }


    private void hideLoading() {
        if (mLoadingLayout == null) {
            return;
        }

        mLoadingLayout.setVisibility(View.GONE);


    }


    /**
     * Shows one placeholder row. itemType 3 is used when showErrorMsg is true and renders
     * SLClearStatusItem; otherwise itemType 2 renders NetworkErrorItem with its extra flag set.
     * The positions field is left untouched.
     */
    public void showPlaceholder(boolean showErrorMsg) {
        hideLoading();
        // The card background is used for placeholders; updateData switches back to the page
        // background for real rows.
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        SLTradeHomePositionModule module = new SLTradeHomePositionModule();
        module.itemType = showErrorMsg ? 3 : 2;
        placeholderItems.clear();
        placeholderItems.add(module);
        adapter.setItems(placeholderItems);
        adapter.notifyDataSetChanged();
        dismissProgress();
    }

    /**
     * A null list only hides the loader and closes the dialog, leaving the current rows. An empty
     * list shows the itemType 2 placeholder. Otherwise the new list replaces positions: with an
     * equal count, say 3 old and 3 new, each index 0 to 2 gets notifyItemChanged; with a different
     * count, the whole list is redrawn.
     */
    public void updateData(ArrayList<SLTradeHomePositionModule> records) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        if (records != null) {
            if (records.size() <= 0) {
                showPlaceholder(false);
            } else {
                mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
                if (positions != null && positions.size() == records.size()) {
                    positions = records;
                    adapter.setItems(positions);
                    for (int i = 0; i < positions.size(); i++) {
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    positions = records;
                    adapter.setItems(positions);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        dismissProgress();

    }

    /**
     * With rows already shown, the list is kept and only the error message is toasted. With none,
     * a single itemType 1 placeholder is shown, which renders as NetworkErrorItem without the
     * extra flag.
     */
    public void showError(VolleyError error) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        if (positions != null && positions.size() > 0) {
            AppUtils.showShortToast(getActivity(), error.getMessage());
        } else {
            SLTradeHomePositionModule module = new SLTradeHomePositionModule();
            module.itemType = 1;
            placeholderItems.clear();
            placeholderItems.add(module);
            adapter.setItems(placeholderItems);
            adapter.notifyDataSetChanged();
        }

        dismissProgress();
    }

    public void dismissProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The parameter holds row indexes and hides the positions field, hence this.positions below.
     * Each index inside the list is refreshed on its own, and each one past the end triggers a
     * full redraw. For example, {0, 5} with three rows refreshes row 0 and then redraws
     * everything. A null or empty set also redraws everything, and nothing happens before
     * initViews has created the adapter.
     */
    public void refreshItems(HashSet<Integer> positions) {
        if (adapter != null) {
            if (positions != null && positions.size() > 0) {
                Iterator iterator = positions.iterator();
                while (iterator.hasNext()) {
                    int position = (int) iterator.next();
                    Logger.logDebug("PFTrade:::", "position:" + position);
                    if (position < this.positions.size()) {
                        adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only when the page becomes visible while attached does it ask the parent to reload
        // account data, passing false; outside an SLTradeHomeFragment parent, nothing happens.
        if (isVisibleToUser && isAdded()) {
            if (getParentFragment() != null && getParentFragment() instanceof SLTradeHomeFragment) {
                ((SLTradeHomeFragment) getParentFragment()).refreshAccountData(false);
            }
        }
    }

    @Override
    public void onRetry(View view, boolean isUserSided) {
        // A call that is not user-sided reloads through the parent. A user-sided call opens the
        // order page with the presenter's exchange code.
        if (!isUserSided) {
            if (getParentFragment() != null && getParentFragment() instanceof SLTradeHomeFragment) {
                ((SLTradeHomeFragment) getParentFragment()).refreshData();
            }
        } else {
            // The cast relies on the presenter being the SLTradeHomePresenter that createPresenter
            // returns.
            SLTradeOrderActivity.openActivity(getActivity(), ((SLTradeHomePresenter) presenter).getExchangeCode());
        }

    }

    /**
     * Each row's itemType picks the renderer: 0 gives a position row, 2 a NetworkErrorItem with
     * the extra flag, 3 the clear-status item, and 1 or any other value a plain NetworkErrorItem.
     */
    private HeaderFooterAdapter<SLTradeHomePositionModule> createAdapter() {
        HeaderFooterAdapter<SLTradeHomePositionModule> homePositionModuleHeaderFooterAdapter;

        homePositionModuleHeaderFooterAdapter =
                new HeaderFooterAdapter<SLTradeHomePositionModule>(null) {
                    @Override
                    public Object getItemType(SLTradeHomePositionModule module) {
                        return resolveItemType(module);
                    }

                    public Object resolveItemType(SLTradeHomePositionModule module) {
                        return module.itemType;
                    }

                    @Override
                    public ItemRenderer getRenderer(Object type) {
                        ItemRenderer itemRenderer = null;
                        int tp = (int) type;

                        if (tp == 0) {
                            itemRenderer = new PositionItemBinder();
                        } else if (tp == 2) {
                            itemRenderer = new NetworkErrorItem(SLTradePositionFragment.this, true);
                        } else if (tp == 3) {
                            itemRenderer = new SLClearStatusItem();
                        } else if (tp == 1) {
                            itemRenderer = new NetworkErrorItem(SLTradePositionFragment.this);
                        } else {
                            itemRenderer = new NetworkErrorItem(SLTradePositionFragment.this);
                        }

                        return itemRenderer;

                    }
                };

        return homePositionModuleHeaderFooterAdapter;
    }

    /**
     * Binds one position row and handles its clicks; as an inner class, it reads the fragment's
     * presenter, positions and colour ids directly.
     */
    class PositionItemBinder implements ItemRenderer<SLTradeHomePositionModule> {
        /**
         * Starting at zero lets the first tap through, because the current time is far more than
         * 2000 ms past it.
         */
        long lastClickTime = 0;

        @Override
        public void createPresenter() {

        }

        @Override
        public void onBind(Object o, final SLTradeHomePositionModule module, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) o;

            itemViewHolder.setText(R.id.tv_goods, module.baseName);
            itemViewHolder.setText(R.id.tv_amount, module.holdVolume);
            itemViewHolder.setText(R.id.tv_avaliable_amount, module.availableVolume);
            final TextView topView = (TextView) itemViewHolder.findView(R.id.tv_new_top);

            // The price title is set only when the exchange code is "ZH": tradeWay 0 gives
            // "卖出价" and anything else "买入价". Otherwise the layout text stays.
            if (TextUtils.equals("ZH", ((SLTradeHomePresenter) presenter).getExchangeCode())) {
                if (module.tradeWay == 0) {
                    topView.setText("卖出价");
                } else {
                    topView.setText("买入价");
                }
            }

            // The divider is hidden under the last row only: with three positions, the row at
            // index 2 has no line. The count comes from the fragment's positions, not from the
            // adapter.
            if (positions != null && positions.size() == position + 1) {
                itemViewHolder.setVisibility(R.id.view_line, View.GONE);
            } else {
                itemViewHolder.setVisibility(R.id.view_line, View.VISIBLE);
            }

            if (NumberUtils.toDouble(module.openPrice) == 0) {
                itemViewHolder.setText(R.id.tv_average, "--");
            } else {
                String avgPrice = NumberUtils.formatDecimal(module.openPrice, module.digits + 1, 4);
                itemViewHolder.setText(R.id.tv_average, avgPrice);
            }

            TextView tvIncome = (TextView) itemViewHolder.findView(R.id.tv_income);
            TextView tvNewPrice = (TextView) itemViewHolder.findView(R.id.tv_new);
            TextView tvType = (TextView) itemViewHolder.findView(R.id.tv_type);
            FrameLayout flClose = (FrameLayout) itemViewHolder.findView(R.id.fl_close_position);

            // A "--" value is shown as is, in the neutral colour, without being parsed. Otherwise
            // the sign picks the prefix and colour: a positive amount gets "+" and the rise
            // colour, a negative one gets the fall colour with the formatted text as returned, and
            // exactly zero gets the literal 0.00 in the main text colour.
            if (!TextUtils.equals(module.floatingProfitAndLoss, "--")) {
                String strYK = RequestSigner.formatAmount(module.floatingProfitAndLoss, true);
                double yingk = RequestSigner.parseDouble(module.floatingProfitAndLoss);
                if (yingk > 0) {
                    tvIncome.setText(String.format("+%s", strYK));
                    tvIncome.setTextColor(SkinManager.getInstance().getColor(riseColorRes));
                } else if (yingk < 0) {
                    tvIncome.setText(strYK);
                    tvIncome.setTextColor(SkinManager.getInstance().getColor(fallColorRes));
                } else {
                    tvIncome.setText("0.00");
                    tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            } else {
                tvIncome.setText("--");
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            // The numeric newPrice only decides between "--" and the preformatted stringNewPrice.
            if (module.newPrice == 0) {
                tvNewPrice.setText("--");
            } else {
                tvNewPrice.setText(module.stringNewPrice);
            }

            // Only tradeWay 1 counts as a sell, and every other value is labelled as a buy. These
            // badge colours do not follow the colour setting.
            if (module.tradeWay == 1) {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }

            // The close frame and the operate area share openOperatePage, so they also share its
            // two-second tap guard.
            flClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOperatePage(module);
                }
            });

            itemViewHolder.setOnClickListener(R.id.ll_operate_position, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOperatePage(module);
                }
            });

            // All extras are passed as strings. The price title is read from the view at click
            // time, so it is whatever onBind set for ZH or the layout's own text.
            itemViewHolder.setOnClickListener(R.id.ll_query_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), EmptyActivity.class);
                    intent.putExtra("exchangeCode", ((SLTradeHomePresenter) presenter).getExchangeCode());
                    intent.putExtra("newPrice", module.stringNewPrice);
                    intent.putExtra("trade", String.valueOf(module.tradeWay));
                    intent.putExtra("qid", String.valueOf(module.qid));
                    intent.putExtra("priceTitle", topView.getText().toString());
                    EmptyActivityLauncher.startFragmentActivity(getActivity(), SLPositionDetailFragment.class.getName(), intent);
                }
            });

        }

        /**
         * With a tap accepted at 10000 ms, one at 11500 is dropped (1500 is not over 2000) and one
         * at 12100 is let through. Before launching, the parent's needUnsubscribe is set to false
         * when the parent is an SLTradeHomeFragment; with another parent, the page still opens.
         */
        void openOperatePage(final SLTradeHomePositionModule module) {

            long nowTime = System.currentTimeMillis();

            // ignore repeated taps within two seconds
            if (nowTime - lastClickTime > 2000) {
                lastClickTime = nowTime;
                if (getParentFragment() != null && getParentFragment() instanceof SLTradeHomeFragment) {
                    ((SLTradeHomeFragment) getParentFragment()).needUnsubscribe = false;
                }
                SLTradeOperatePositionActivity.openActivity(getContext(),
                        buildClosePositionModule(module),
                        ((SLTradeHomePresenter) presenter).getExchangeCode());
            }
        }

        /**
         * Copies the row into the close-position model, renaming fields as it goes: tradeWay
         * becomes direct, openPrice becomes averagePrice, and the volumes become totalAmount and
         * avaliableAmount. Balance and quote ids come only from an SLTradeHomeFragment parent;
         * under any other parent, they keep the model's defaults.
         */
        SLTradeClosePositionModule buildClosePositionModule(SLTradeHomePositionModule module){
            SLTradeClosePositionModule module2 = new SLTradeClosePositionModule();

            module2.qid = module.getStringQid();
            module2.direct = module.getStringTradeWay();
            module2.kname = module.baseName;
            module2.consultFlat = module.floatingProfitAndLoss;
            module2.Ratio = module.ratio;
            module2.newPrice = module.newPrice;
            module2.stringNewPrice = module.stringNewPrice;
            module2.averagePrice = module.openPrice;
            module2.totalAmount = module.holdVolume;
            module2.avaliableAmount = module.availableVolume;
            module2.digits = module.digits;
            if (getParentFragment() != null && getParentFragment() instanceof SLTradeHomeFragment) {
                module2.enableBailMoney = ((SLTradeHomeFragment) getParentFragment()).availableBalance;
                module2.ids = ((SLTradeHomeFragment) getParentFragment()).quoteIds;
            }
            return module2;
        }

        @Override
        public int getLayoutId() {
            return R.layout.listitem_sl_trade_position;
        }

        @Override
        public void onViewCreated2(View o) {

        }
    }


}
