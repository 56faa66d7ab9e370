/*
 * Shows the gold holdings tab as a paged list. An optional first row holds the current holding,
 * with its live price, reference value and transfer and close actions. Regular-plan rows follow,
 * each with expiry, bonus and weight. Public methods feed it: showInventory takes pages,
 * updateQuote takes prices, and showLoading, showEmpty, showNetworkError and showSettlementMessage
 * switch the visible state; load-more and the panel button call back into the parent
 * AGTradeHomeFragment. inventoryList is shared by the adapter and both renderers, and the static
 * color pair set by refreshColors is read when regular rows bind.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentToRegularActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGTradeOperatePositionActivity;
import org.veltarel.finance.boc.accumulationgold.models.AGTradeClosePositionModule;
import org.veltarel.finance.boc.accumulationgold.helper.TradeGuard;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.BocInventoryDetailBean;
import org.veltarel.finance.trade.modules.BocRegularInventoryBean;
import org.veltarel.finance.util.RequestSigner;

/**
 * Description: 银行金交易-持仓Tab
 */
public class AGTradePositionFragment extends BaseFragment implements BaseView {
    /**
     * Shows one row per entry of inventoryList; initViews turns pull-to-refresh off and makes
     * load-more manual.
     */
    @BindView(R.id.rv_record)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.llyt_loading)
    LoadingLayout mLoadingLayout;


    /**
     * One panel serves the empty, network-error and settlement states; each show method sets its
     * own icon, text and button visibility.
     */
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    /**
     * onClick reads this button's text to choose its action, so each state that shows the button
     * also sets its text.
     */
    @BindView(R.id.btn_network_failure)
    TextView btnNetWork;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.cl_parent)
    ConstraintLayout cl_parent;


    private Context context;
    private HeaderFooterAdapter adapter;
    /**
     * Static, so one value is shared by every instance. refreshColors must run before regular rows
     * bind, because bindViewHolder passes these as color resource ids.
     */
    private static int upColor;
    private static int downColor;

    /**
     * The adapter's backing list, passed by reference in createAdapter. When present, the
     * current-holding entry (itemType 1) sits at index 0, which updateQuote and both renderers
     * rely on.
     */
    private ArrayList<BocRegularInventoryBean> inventoryList = new ArrayList<>();

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_regular_inventory;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        context = getContext();
        adapter = createAdapter(inventoryList);
        // Only load-more does anything: it asks the parent to reload the inventory. If the parent
        // fragment is of another type, the call does nothing.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (getParentFragment() != null && getParentFragment() instanceof AGTradeHomeFragment) {
                    ((AGTradeHomeFragment) getParentFragment()).reloadInventory();
                }
            }

            @Override
            public void onLoadFinish() {

            }
        });
        // Refresh is off, and more data loads only on request, never automatically at the end of
        // the list.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Picks the up and down colors from the user setting: when isColor is true, rises show red and
     * falls show green; otherwise the pair is swapped.
     */
    public void refreshColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            upColor = R.color.quote_red_color;
            downColor = R.color.quote_green_color;
        } else {
            upColor = R.color.quote_green_color;
            downColor = R.color.quote_red_color;
        }
    }

    /**
     * 显示持仓列表
     *
     * @param pageNo    请求当前页码
     * @param inventory 查询持仓返回
     */
    public void showInventory(String pageNo, BocInventoryDetailBean inventory) {
        // Returns early when called before initViews has built the adapter or while the views are
        // not bound.
        if (adapter == null || mRecyclerView == null) {
            return;
        }
        // An empty pageNo is treated as a first-page load: the list is cleared and the spinner
        // hidden. Any other value is a further page, so only the load-more footer is stopped.
        if (pageNo.equals("")) {
            mLoadingLayout.setVisibility(View.GONE);
            inventoryList.clear();
        } else {
            mRecyclerView.stopLoadMore();
        }
        // On a first page with no current weight (empty or zero) and no regular entries, the empty
        // state replaces the list.
        if (pageNo.equals("") && (TextUtils.isEmpty(inventory.current_Num)
                || NumberUtils.toDouble(inventory.current_Num)==0) && (inventory.list == null || inventory.list.size() == 0)) {
            //请求当前页面并且及没有当前持仓，也没有定投持仓
            showEmpty();
            return;
        } else {
            //加载定投数据，以及当前持仓数据
            if (pageNo.equals("")) {
                // The current holding becomes a synthetic row of itemType 1 that carries only its
                // weight; its price comes later through updateQuote. It is added on every first
                // page that is not empty, even with weight zero. Example: current_Num 2.5 plus
                // three regular entries gives four rows, and a following page of two more makes
                // six.
                BocRegularInventoryBean currentInventoryBean = new BocRegularInventoryBean();
                currentInventoryBean.itemType = 1;
                currentInventoryBean.weight = inventory.current_Num;
                inventoryList.add(currentInventoryBean);
            }
            if (inventory.list != null && inventory.list.size() > 0) {
                inventoryList.addAll(inventory.list);
            }
            adapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            cl_parent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // An empty pageNo in the response marks the last page, so the footer stops offering more.
        if (TextUtils.isEmpty(inventory.pageNo)) {
            //没有更多数据了
            mRecyclerView.setNoMoreData();
        }
    }

    /**
     * Empty state: card background, empty icon and a visible button, with the list hidden. It
     * leaves mLoadingLayout alone, because showInventory has already hidden it before calling
     * here.
     */
    public void showEmpty() {
        cl_parent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_event);
        tvNetWork.setText("");
        btnNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setText("");
        nestedScrollView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void showNetworkError(String msg) {
        // With no message the full error panel replaces the list and spinner. With a message only
        // the load-more footer reports failure, and the rows already loaded stay.
        if (TextUtils.isEmpty(msg)) {
            cl_parent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setText("");
            nestedScrollView.setVisibility(View.VISIBLE);
            llyNetWork.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);

        } else {
            mRecyclerView.stopLoadMore();
            mRecyclerView.showLoadMoreFailed();
        }

    }

    /**
     * 显示loading状态
     */
    public void showLoading() {
        // Does nothing when the views are not bound, that is, before binding or after unbind.
        if (llyNetWork == null) {
            return;
        }
        nestedScrollView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The settlement panel hides the button, so onClick cannot be reached from this state.
     */
    public void showSettlementMessage() {
        cl_parent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_order);
        tvNetWork.setText("系统清算中，暂时获取不到数据");
        btnNetWork.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
    }


    public void updateQuote(QuotesBean quotesBean) {
        // Only the current-holding row shows a price, so the quote is stored on it and just index
        // 0 is redrawn. With no such row the quote is dropped.
        if (inventoryList != null && inventoryList.size() > 0 && inventoryList.get(0).itemType == 1) {
            inventoryList.get(0).quotesBean = quotesBean;
            adapter.notifyItemChanged(0);
        }
    }

    @OnClick({R.id.btn_network_failure})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_network_failure: {
                // The button's text picks the action: one value opens QuotesTradeActivity for the
                // default variety, and any other asks the parent to refresh its data.
                if (TextUtils.equals(btnNetWork.getText().toString(), "")) {
                    Intent intent = new Intent(getContext(), QuotesTradeActivity.class);
                    intent.putExtra("", QuotesUtils.defaultVarietyCode);
                    startActivity(intent);

                } else if (getParentFragment() != null && getParentFragment() instanceof AGTradeHomeFragment) {
                    ((AGTradeHomeFragment) getParentFragment()).refreshData();
                }
            }
            break;
        }
    }

    /**
     * The row type is the bean's itemType: 1 renders the current holding, and every other value a
     * regular-plan row. Each call returns a new renderer object.
     */
    private HeaderFooterAdapter<BocRegularInventoryBean> createAdapter(ArrayList<BocRegularInventoryBean> list) {
        return new HeaderFooterAdapter<BocRegularInventoryBean>(list) {
            @Override
            public Object getItemType(BocRegularInventoryBean visitable) {
                return visitable.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                switch (((Integer) type).intValue()) {
                    case 1:
                        return new CurrentInventoryItem();
                    default:
                        return new RegularInventoryItem();
                }
            }
        };
    }

    public class RegularInventoryItem implements ItemRenderer<BocRegularInventoryBean> {

        @Override
        public int getLayoutId() {
            return R.layout.item_ag_regular_inventory;
        }

        @Override
        public void onViewCreated2(View view) {

        }

        @Override
        public void bindViewHolder(Object holder, BocRegularInventoryBean bean, int position) {
            HeaderFooterAdapter.ItemViewHolder _holder = (HeaderFooterAdapter.ItemViewHolder) holder;
            _holder.setText(R.id.tv_end_time, bean.expDate);
            // The sign of regBonus picks the prefix and color. For example, 12.5 gets a plus sign
            // and upColor, -3 gets downColor, and 0 gets the main text color.
            if (NumberUtils.toDouble(bean.regBonus) > 0) {
                _holder.setText(R.id.tv_expect_dividend, "+" + RequestSigner.formatText(bean.regBonus, true));
                _holder.setTextColor2(R.id.tv_expect_dividend, SkinManager.getInstance().getColor(upColor));
            } else if (NumberUtils.toDouble(bean.regBonus) < 0) {
                _holder.setText(R.id.tv_expect_dividend, RequestSigner.formatText(bean.regBonus, true));
                _holder.setTextColor2(R.id.tv_expect_dividend, SkinManager.getInstance().getColor(downColor));
            } else {
                _holder.setText(R.id.tv_expect_dividend, RequestSigner.formatText(bean.regBonus, true));
                _holder.setTextColor2(R.id.tv_expect_dividend, SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
            _holder.setText(R.id.tv_num, bean.weight);

            // Position 0 gives the fragment's outer layout a rounded-top background; any other
            // position gives it the plain card color.
            if (position == 0) {
                cl_parent.setBackground(SkinManager.getInstance().getDrawable(R.drawable.gkd_card_top_conner_bg));
            } else {
                cl_parent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
            }
            // The top divider is hidden on the first row overall, and on the first regular row
            // when the current-holding row sits above it.
            if (position == 0 || (position == 1 && inventoryList.get(0).itemType == 1)) {
                _holder.setVisibility(R.id.v_line, View.INVISIBLE);

            } else {
                _holder.setVisibility(R.id.v_line, View.VISIBLE);
            }
        }

        @Override
        public void createPresenter() {

        }
    }

    public class CurrentInventoryItem implements ItemRenderer<BocRegularInventoryBean> {

        @Override
        public int getLayoutId() {
            return R.layout.item_ag_current_inventory;
        }

        @Override
        public void onViewCreated2(View view) {

        }


        @Override
        public void bindViewHolder(Object holder, final BocRegularInventoryBean bean, int position) {
            final HeaderFooterAdapter.ItemViewHolder _holder = (HeaderFooterAdapter.ItemViewHolder) holder;
            _holder.setText(R.id.tv_num, bean.weight);
            // The divider under the current row shows only when regular rows follow it.
            if (inventoryList.size() > 1) {
                _holder.setVisibility(R.id.v_line, View.VISIBLE);
            } else {
                _holder.setVisibility(R.id.v_line, View.INVISIBLE);
            }

            // With no quote yet, the price and value fields are left as they are.
            if (bean.quotesBean != null) {
                QuotesBean quotesBean = bean.quotesBean;
                // A sell price of zero or less shows "--". Otherwise the value is sell times
                // weight to two decimals, for example 400.00 × 2.5 = 1000.00.
                if (quotesBean.getDoubleSell() > 0) {
                    _holder.setText(R.id.tv_new_price, quotesBean.getSell());
                    double referenceValue = NumberUtils.multiply(quotesBean.getDoubleSell(), NumberUtils.toDouble(bean.weight));
                    _holder.setText(R.id.tv_reference_value, RequestSigner.formatValue(referenceValue, 2, true));
                } else {
                    _holder.setText(R.id.tv_new_price, "--");
                    _holder.setText(R.id.tv_reference_value, "--");
                }
            }
            // Opens the current-to-regular transfer screen with this holding's weight.
            _holder.setOnClickListener(R.id.bt_hzd, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AGCurrentToRegularActivity.openActivity(getContext(), bean.weight);
                }
            });
            _holder.setOnClickListener(R.id.bt_close_position, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close-position screen opens only through TradeGuard.checkAndRun's
                    // callback.
                    TradeGuard.checkAndRun(getActivity(), new TradeGuard.GuardCallback() {
                        @Override
                        public void run() {
                            AGTradeClosePositionModule basicInfo = new AGTradeClosePositionModule();
                            basicInfo.digits = 2;
                            basicInfo.qid = QuotesUtils.defaultVarietyCode;
                            basicInfo.agreementName = "";
                            // With no quote the price is passed as 0. The amount is the weight
                            // formatted to the same two digits.
                            basicInfo.newPrice = bean.quotesBean == null ? 0 : NumberUtils.toDouble(bean.quotesBean.getSell());
                            basicInfo.totalAmount = NumberFormatter.format(NumberUtils.toDouble(bean.weight), basicInfo.digits, false);
                            AGTradeOperatePositionActivity.openActivity(getActivity(), basicInfo);
                        }
                    });
                }
            });
        }

        @Override
        public void createPresenter() {

        }
    }
}
