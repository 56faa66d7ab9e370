/*
 * Bindable state and click handlers for one instrument row: name, code, id, and whether it is
 * already a custom quote. onToggleWatchlist adds the quote to CustomQuotesData, persists and
 * uploads it, then refreshes added through updateAddState. onTradeClick opens the trade page for
 * quoteId.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;

/**
 * 搜索结果品种列表项的视图模型。
 */

public class ClusterSearchQuoteViewModel extends BaseObservable {

    /** 品种名称 **/
    public CharSequence quoteName;
    /** 品种代码 **/
    public CharSequence quoteCode;
    /** 品种ID **/
    public String quoteId;
    /** 品种自选状态 **/
    public boolean added;

    /**
     * Assigned only in onToggleWatchlist, so updateAddState needs that call to have run first.
     */
    private CustomQuotesData quotesData;
    private Context context;

    /**
     * 点击添加自选按钮
     *
     * 未加则添加至自选，
     * 已经添加为自选的,则没有任何响应
     *
     * @param view 添加交互的视图控件对象
     */
    public void onToggleWatchlist(View view) {

        // 已经在自选列表中 不响应点击
        if (added) return;

        context = view.getContext();
        quotesData = CustomQuotesData.getInstance(context.getApplicationContext());

        QuotesBean quotesBean = new QuotesBean();
        quotesBean.id = quoteId;
        // quoteName must be set, because toString on null throws.
        quotesBean.name = quoteName.toString();

        quotesData.addQuote(quotesBean);
        quotesData.persist();

        ComplexQuotesFragment.customQuotesChanged = true;

        CustomQuotesSync.uploadCustomQuotes(context.getApplicationContext());

        AppUtils.showShortToast(context.getApplicationContext(), quoteName + "已添加进自选");

        updateAddState();
    }

    /**
     * 跳交易页
     *
     * @param view 添加交互的视图控件对象
     */
    public void onTradeClick(View view) {

        Context context = view.getContext();
        Intent intent = new Intent(context, QuotesTradeActivity.class);
        // Uses the clicked view's context, so no NEW_TASK flag is added, unlike in the item
        // renderers.
        intent.putExtra("id", quoteId);
        context.startActivity(intent);
    }

    /**
     * 刷新品种的自选状态
     */
    public void updateAddState() {
        // After an add this reads true, so further clicks return early.
        added = quotesData.containsQuote(quoteId);

        notifyPropertyChanged(91);
    }
}
