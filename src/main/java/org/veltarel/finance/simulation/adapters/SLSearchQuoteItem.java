/*
 * Renders one search-result row for a contract. The matched part of the name and of the agreement
 * number is highlighted in red. A tap saves the result to the search history for this exchange
 * code and opens the order screen with that code and the contract's qid. setKeyword must be called
 * before binding for the highlight to follow the current query.
 */
package org.veltarel.finance.simulation.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.activities.SLTradeOrderActivity;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import cn.feng.skin.manager.loader.SkinManager;

public class SLSearchQuoteItem implements ItemRenderer<SLSearchQuote> {

    protected Context context;
    private String keyword = "";
    private String exchangeCode = "";

    public SLSearchQuoteItem(Context context, String exchangeCode) {
        this.context = context;
        this.exchangeCode = exchangeCode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_item_quote_search_variety;
    }

    @Override
    public void onViewCreated2(View view) {

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBind(Object itemHolder, SLSearchQuote data, int position) {
        HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) itemHolder;
        TextView mainName = (TextView) viewHolder.findView(R.id.tv_search_quote);
        mainName.setText(highlightKeyword(data.getBaseName(), keyword));

        TextView subName = (TextView) viewHolder.findView(R.id.tv_search_quote_short);
        String agreementNo = data.getAgreementNo();

        // The main name is shifted 12 pixels (setMarginStart takes pixels) when the agreement
        // number is shown beside it, and reset to 0 when it is hidden. Both branches are needed
        // because recycled rows keep their old margin.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mainName.getLayoutParams();
        if (!TextUtils.isEmpty(agreementNo)) {
            subName.setVisibility(View.VISIBLE);
            subName.setText(highlightKeyword(agreementNo, keyword));
            params.setMarginStart(12);

            mainName.setLayoutParams(params);
        } else {
            subName.setVisibility(View.GONE);
            params.setMarginStart(0);
            mainName.setLayoutParams(params);
        }

        View item = viewHolder.findView(R.id.rl_item_search);
        // The row carries its own data as a tag, so a click uses the item the row currently shows,
        // even after recycling.
        item.setTag(data);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    SLTradeData.getInstance(context).addSearchHistory((SLSearchQuote) tag, exchangeCode);
                    // The context given to the constructor must be an Activity, or this cast
                    // throws on click.
                    SLTradeOrderActivity.openActivity((Activity) context, exchangeCode, ((SLSearchQuote) tag).getQid());
                }
            }
        });
    }

    /**
     * Finds the keyword case-insensitively and colours only its first match. For example, content
     * "Gold AU" with keyword "au" gives begin 5 and end 7, so "AU" turns red. With no match, the
     * plain content is returned.
     */
    private CharSequence highlightKeyword(String content, String keyword) {
        int color = SkinManager.getInstance().getColor(R.color.public_red_color);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);

        String lowerContent = content.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();

        int begin = lowerContent.indexOf(lowerKeyword);
        int end = begin + keyword.length();

        if (begin >= 0 && end >= 0) {
            stringBuilder.setSpan(span, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            return content;
        }

        return stringBuilder;
    }

    @Override
    public void createPresenter() {

    }


}
