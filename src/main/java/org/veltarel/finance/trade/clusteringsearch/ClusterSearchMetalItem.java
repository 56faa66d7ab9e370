/*
 * Renders one instrument row of the search result and lets the user add it to the custom quotes
 * list. onBind highlights the shared search keyword in the name and code, picks the add or close
 * icon from CustomQuotesData, and opens the trade page on a row click. On an add click it stores,
 * persists and uploads the quote, raises ComplexQuotesFragment's change flag and calls the
 * optional AddQuoteListener.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;

public class ClusterSearchMetalItem implements ItemRenderer<ClusterSearchMetalBean> {
    protected Context context;

    public ClusterSearchMetalItem(Context context) {
        this.context = context;
        // Obtained once per renderer from the application context and used for every row this
        // renderer binds.
        quotesData = CustomQuotesData.getInstance(this.context.getApplicationContext());
    }


    private HeaderFooterAdapter.ItemViewHolder holder;

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View convertView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_main_search;
    }

    /**
     * Optional; while it is null, the add click only updates storage and shows the toast.
     */
    private AddQuoteListener addListener;
    private CustomQuotesData quotesData;


    @Override
    public void onBind(Object holder, final ClusterSearchMetalBean metal, int position) {

        this.holder = (HeaderFooterAdapter.ItemViewHolder) holder;


        TextView name = (TextView) this.holder.findView(R.id.tv_search_quote);
        name.setText(highlightKeyword(metal.base_name, ClusteringSearchViewModel.searchKey));


        TextView code = (TextView) this.holder.findView(R.id.tv_search_quote_short);
        code.setText(highlightKeyword(metal.show_code, ClusteringSearchViewModel.searchKey));

        // The icon reflects membership at bind time. The add click does not change it, so it
        // updates only on a later bind.
        this.holder.setImageResource2(R.id.iv_add_quote, quotesData.containsQuote(metal.id) ? R.drawable.search_ic_close_metal : R.drawable.search_ic_add);


        //Item跳交易页
        this.holder.setOnClickListener(R.id.rl_item_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, QuotesTradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", metal.id);
                context.startActivity(intent);
            }
        });


        //添加
        this.holder.setOnClickListener(R.id.iv_add_quote, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A quote already in the list is left as it is; the click neither removes nor
                // re-adds it.
                if (quotesData.containsQuote(metal.id)) return;
                QuotesBean quotesBean = new QuotesBean();
                quotesBean.id = metal.id;
                quotesBean.name = metal.base_name;

                quotesData.addQuote(quotesBean);
                quotesData.persist();

                // Sets the static change flag on ComplexQuotesFragment; nothing here clears it.
                ComplexQuotesFragment.customQuotesChanged = true;

                CustomQuotesSync.uploadCustomQuotes(context.getApplicationContext());

                AppUtils.showShortToast(context.getApplicationContext(), metal.base_name + "已添加进自选");

                if (addListener != null) {
                    addListener.onQuoteAdded();
                }
            }
        });

    }

    /**
     * Marks only the first, case-sensitive match of query in red, and returns the plain content
     * when there is no match. For example, content "Silver 999" with query "999" gives start 7 and
     * end 10, so the three digits turn red. Both arguments must be non-null.
     */
    private CharSequence highlightKeyword(String content, String query) {

        // 关键词标红
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.public_red_color));
        int keywordLength = query.length();

        SpannableStringBuilder style = new SpannableStringBuilder(content);

        int start = content.indexOf(query);
        int end = start + keywordLength;

        if (start < 0 || end < 0) {
            return content;
        }

        style.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    /**
     * Must be set before a row is clicked to receive the notice; a later call replaces the earlier
     * listener.
     */
    public void setAddListener(AddQuoteListener listener) {
        this.addListener = listener;
    }

    public interface AddQuoteListener {
        void onQuoteAdded();
    }
}
