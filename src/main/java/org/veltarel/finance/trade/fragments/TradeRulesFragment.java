/*
 * Shows the trading rules for one trade code in a list, with a loading layout and a panel that
 * serves for both empty and network-failure states. Loading starts when the fragment becomes
 * visible while added, or resumes while visible. requestData shows the loading layout and asks
 * TradeRulesPresenter for the rules, and the presenter answers through showTradeRules, showEmpty
 * or showRulesError. Rule rows and one trailing tips row share ruleItems and an adapter that picks
 * a renderer by itemType. The query uses whatever tradeCode holds at that moment, which is empty
 * until setTradeCode runs.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuoteListCallback;
import org.veltarel.finance.active.markets.quotes.QuotesViewPager;
import org.veltarel.finance.trade.TradeRulesModule;
import org.veltarel.finance.trade.presenter.TradeRulesPresenter;
import org.veltarel.finance.trade.views.TradeRulesView;

public class TradeRulesFragment extends BaseFragment implements QuoteListCallback,
        TradeRulesView {
    @BindView(R.id.btn_network_failure)
    Button btn_network_failure;
    private Context appContext;
    @BindView(R.id.lv_content)
    PullToRefreshRecycleView lv_content;
    /**
     * Optional outer listener fed by the list's scroll listener from initViews; it stays null
     * unless setScrollListener is called.
     */
    private QuotesViewPager.OnTabSelectListener quotesScrollListener;
    @BindView(R.id.loadingView)
    LoadingLayout loadingView;
    /**
     * Last value passed to setUserVisibleHint; onResume reloads only while it is true.
     */
    private boolean userVisible = false;
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;
    @BindView(R.id.iv_network_failure)
    ImageView ttv_network_failure;
    @BindView(R.id.tv_network_failure)
    TextView tv_network_failure;
    private HeaderFooterAdapter adapter;
    private RuleItemHolder ruleItemHolder;
    private ArrayList<TradeRulesModule.QuoteRuleItem> ruleItems;
    private TipsItemHolder tipsItemHolder;
    private String tradeCode = "";

    /**
     * The list is created here, so initViews, showEmpty and showRulesError never see it as null.
     */
    public TradeRulesFragment() {
        ruleItems = new ArrayList<TradeRulesModule.QuoteRuleItem>();
    }


    @Override
    public void showMessage(String msg) {

    }

    @Override
    @OnClick(R.id.btn_network_failure)
    public void onClick(View v) {
        // Only the retry button triggers a reload; clicks from any other id are ignored.
        if (v.getId() == R.id.btn_network_failure) {
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Before the fragment is added, no load happens here; onResume then loads because
        // userVisible is already true.
        if (isVisibleToUser && isAdded()) {
            loadIfVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            loadIfVisible();
        }
    }

    private void loadIfVisible() {

        // Skips the request when the fragment is detached or its activity is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        requestData();
    }

    public TradeRulesPresenter createModel() {
        // The presenter gets the application context, not the activity.
        return new TradeRulesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_rules;
    }

    private void requestData() {

        // showLoading2 hides the failure panel first, so an earlier error does not stay on screen
        // while loading.
        showLoading2();
        ((TradeRulesPresenter) presenter).queryRules(tradeCode);

    }

    @Override
    protected void initViews() {

        adapter = createAdapter();
        appContext = getActivity().getApplicationContext();
        // Each response replaces the whole list in showTradeRules, so the list has no paging and
        // no pull refresh.
        lv_content.setLoadMore(false);//设置不加载更多
        lv_content.setRefresh(false);//设置不能够下拉刷新
        lv_content.setAutoLoadMore(false);
        lv_content.setAdapter(adapter);
        // The adapter is given the same ruleItems list that showTradeRules, showEmpty and
        // showRulesError later clear and refill in place.
        adapter.setItems(ruleItems);


        if (lv_content != null) {

            // Forwards every scroll state change of the list to the outer listener through its
            // onTabSelected method.
            lv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);


                    if (quotesScrollListener != null) {

                        quotesScrollListener.onTabSelected(newState);
                    }
                }
            });

        }

        // The panel background follows the colour of the current skin.
        lly_network_failure.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));

    }


    @Override
    public void showLoading() {
        // Only scrolls the list back to the top; showing the loading layout is done by
        // showLoading2.
        if (lv_content != null) {
            lv_content.scrollToPosition(0);
        }

    }

    public void showLoading2() {
        if (lv_content == null) {
            return;
        }
        lly_network_failure.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

    }

    public void showMessage2() {
        requestData();

    }


    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;

    }

    @Override
    public void showTradeRules(TradeRulesModule tr) {

        // Returns once unbind has nulled the views, for example when a response arrives after the
        // view is gone.
        if (lv_content == null) {
            return;
        }

        // A null module, a null rule list and an empty rule list all fall through to showEmpty.
        if (tr != null && tr.quoteRuleItems != null && tr.quoteRuleItems.size() > 0) {
            lly_network_failure.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            ruleItems.clear();
            ruleItems.addAll(tr.quoteRuleItems);
            // Appends one extra item with itemType 1 after the rules, which the adapter renders
            // with TipsItemHolder. For example, 3 rules give 4 rows, and the last of them is the
            // tips row.
            TradeRulesModule.QuoteRuleItem tradeRules = new TradeRulesModule.QuoteRuleItem();
            tradeRules.itemType = 1;
            ruleItems.add(tradeRules);
            adapter.setItems(ruleItems);
            adapter.notifyDataSetChanged();
        } else {
            showEmpty();

        }

    }

    @Override
    public void showEmpty() {
        // The empty state clears the rows, shows the empty image and text, and hides the retry
        // button, unlike showRulesError.
        ruleItems.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText("暂无数据");
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_empty);
        btn_network_failure.setVisibility(View.GONE);
    }

    @Override
    public void showRulesError() {
        if (lv_content == null) {
            return;
        }

        // The error state matches the empty state, except that it shows the network image and
        // failure text and a visible retry button that leads to requestData through onClick.
        ruleItems.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText(getResources().getString(R.string.public_network_fail));
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_wifi);
        btn_network_failure.setVisibility(View.VISIBLE);

    }

    @Override
    public Presenter createPresenter() {

        return createModel();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setScrollListener(QuotesViewPager.OnTabSelectListener listener) {
        this.quotesScrollListener = listener;

    }

    /**
     * Each item's itemType is its view type. Any value other than 0 selects the tips renderer and
     * 0 selects the rule renderer, and each renderer is created on first use and then reused for
     * every row of its type.
     */
    private HeaderFooterAdapter<TradeRulesModule.QuoteRuleItem> createAdapter() {

        HeaderFooterAdapter adapter = new HeaderFooterAdapter<TradeRulesModule.QuoteRuleItem>(null) {
            @Override
            public Object getItemType(TradeRulesModule.QuoteRuleItem quoteRuleItem) {

                return resolveType(quoteRuleItem);
            }

            public Object resolveType(TradeRulesModule.QuoteRuleItem quoteRuleItem) {

                return quoteRuleItem.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object o) {
                if ((Integer) o != 0) {
                    if (tipsItemHolder == null) {
                        tipsItemHolder = new TipsItemHolder();
                    }
                    return tipsItemHolder;
                } else {
                    if (ruleItemHolder == null) {
                        ruleItemHolder = new RuleItemHolder();
                    }
                    return ruleItemHolder;
                }
            }
        };
        return adapter;
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Binds one rule's name and value. The view_line divider is hidden on position 0 and shown on
     * every later row, so only rows after the first carry it.
     */
    private class RuleItemHolder implements ItemRenderer<TradeRulesModule.QuoteRuleItem> {
        private HeaderFooterAdapter.ItemViewHolder holder;

        @Override
        public void onBind(Object data, TradeRulesModule.QuoteRuleItem tradeRulesModuleQuoteRuleItem, int position) {

            holder = (HeaderFooterAdapter.ItemViewHolder) data;
            if (position == 0) {
                holder.setVisibility(R.id.view_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_line, View.VISIBLE);
            }
            holder.setText(R.id.tv_name, tradeRulesModuleQuoteRuleItem.ruleName);
            holder.setText(R.id.tv_value, tradeRulesModuleQuoteRuleItem.ruleValue);

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_trade_rules;
        }


        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View view) {

        }


    }

    /**
     * Fills the tips row's icon by setting a typeface loaded from a font file in the app's assets,
     * then a glyph string from resources.
     */
    private class TipsItemHolder implements ItemRenderer<TradeRulesModule.QuoteRuleItem> {
        private HeaderFooterAdapter.ItemViewHolder holder;

        @Override
        public void onBind(Object data, TradeRulesModule.QuoteRuleItem tradeRulesModuleQuoteRuleItem, int position) {

            holder = (HeaderFooterAdapter.ItemViewHolder) data;
            // The typeface is read from assets again on every bind of this row.
            Typeface iconTypeFace = Typeface.createFromAsset(appContext.getAssets(), "welnolin_deal.ttf");
            TextView tvIco = (TextView) holder.findView(R.id.tv_ico);
            tvIco.setTypeface(iconTypeFace);
            tvIco.setText(appContext.getResources().getString(R.string.icon_deal_tips));
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_trade_rules_tips;
        }


        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View view) {

        }


    }


}
