/*
 * Binds one search result row. It highlights the search keyword in the name and code, styles the
 * add button by whether the quote is already in the user's custom list, and marks main contracts.
 * A tap on the row does one of three things, chosen by static flags on QuoteSearchVarietyFragment:
 * it returns the item to the caller as JSON, routes to a portfolio entry, or opens the quote trade
 * screen. A tap on add stores the quote in CustomQuotesData, persists it, flags
 * ComplexQuotesFragment and posts an EventBus event, and then notifies the optional listener. Call
 * setKeyword before rows bind, because onBind reads keyword each time.
 */
package org.veltarel.finance.active.markets.quotes;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;

public class QuoteSearchItemBinder implements ItemRenderer<ClusterSearchMetalBean> {

    protected Activity activity;
    /**
     * Starts empty; highlightKeyword matches it without regard to case.
     */
    private String keyword = "";
    /**
     * Overwritten on each onBind, so it always refers to the row bound most recently.
     */
    private HeaderFooterAdapter.ItemViewHolder holder;
    private OnQuoteAddedListener addedListener;
    /**
     * Shared instance obtained through the application context. Both onBind and the add handler
     * read it, so a row's style reflects the list as it was when the row was bound.
     */
    private CustomQuotesData quotesData;

    public QuoteSearchItemBinder(Activity activity) {
        this.activity = activity;
        quotesData = CustomQuotesData.getInstance(activity.getApplicationContext());
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_quote_search_variety;
    }

    @Override
    public void onBind(Object viewHolder, final ClusterSearchMetalBean item, int position) {
        this.holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        ((TextView) holder.findView(R.id.tv_search_quote)).setText(highlightKeyword(item.base_name, keyword));
        ((TextView) holder.findView(R.id.tv_search_quote_short)).setText(highlightKeyword(item.show_code, keyword));
        RoundLinearLayout addQuoteLayout = (RoundLinearLayout) holder.findView(R.id.ll_add_quote);

        // An added quote gets grey icon and text with a success icon; otherwise the row is blue
        // with an add icon. This style changes only when the row is bound again.
        if (quotesData.containsQuote(item.id)) {
            int addColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_light_text_color);
            ((TextView) holder.findView(R.id.iconFont)).setTextColor(addColor);
            ((TextView) holder.findView(R.id.tv_add_quote)).setTextColor(addColor);
            ((TextView) holder.findView(R.id.iconFont)).setText(activity.getString(R.string.ic_success_search));
            addQuoteLayout.setStaticColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_infor_20));
            addQuoteLayout.setBorderColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_light_text_color_20));
        } else {
            int addColor = activity.getResources().getColor(R.color.public_blue_text_color);
            ((TextView) holder.findView(R.id.iconFont)).setTextColor(addColor);
            ((TextView) holder.findView(R.id.tv_add_quote)).setTextColor(addColor);
            ((TextView) holder.findView(R.id.iconFont)).setText(activity.getString(R.string.ic_add_secrch));
            addQuoteLayout.setStaticColor(activity.getResources().getColor(R.color.public_blue_color_add2_10));
            addQuoteLayout.setBorderColor(activity.getResources().getColor(R.color.public_blue_color_20));
        }

        // The main-contract tag is shown only when future_main_flag is 1.
        holder.setVisibility(R.id.tv_main, item.future_main_flag == 1 ? View.VISIBLE : View.GONE);

        holder.setOnClickListener(R.id.rl_item_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publish mode takes priority over portfolio mode when both flags are set. Both of
                // those branches finish this activity, while the trade screen branch leaves it
                // open.
                if (QuoteSearchVarietyFragment.isFromPublish) {
                    Intent intent = new Intent();
                    // The whole search item is serialized with Gson so the caller can rebuild it
                    // from the result Intent.
                    intent.putExtra("publish_quote_key", GsonHolder.getGson().toJson(item));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else if (QuoteSearchVarietyFragment.isFromPortfolio) {
                    Router.getInstance().navigate(536870915, activity, QuoteSearchVarietyFragment.portfolioAccountId, item.id, item.base_name);
                    activity.finish();
                } else {
                    Intent intentIsTrade = new Intent(activity, QuotesTradeActivity.class);
                    intentIsTrade.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentIsTrade.putExtra("id", item.id);
                    activity.startActivity(intentIsTrade);
                }
            }
        });

        holder.setOnClickListener(R.id.ll_add_quote, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping add on a quote that is already in the list does nothing.
                if (quotesData.containsQuote(item.id)) {
                    return;
                }
                // The list is capped at 99 entries; once it reaches that size, the add is refused
                // with a toast.
                if (quotesData.getQuotes().size() >= 99) {
                    AppUtils.showShortToast(activity.getApplicationContext(), "自选数量超限");
                    return;
                }

                // The stored bean gets only the id and the name.
                QuotesBean bean = new QuotesBean();
                bean.id = item.id;
                bean.name = item.base_name;
                quotesData.addQuote(bean);
                quotesData.persist();

                // needRefresh flags ComplexQuotesFragment to reload; the listener fires only after the
                // quote is added and persisted.
                ComplexQuotesFragment.customQuotesChanged = true;
                // the watch-list editor below this screen reloads its chips on this event
                de.greenrobot.event.EventBus.getDefault().post(new org.veltarel.finance.event.CustomQuotesChangedEvent());
                if (addedListener != null) {
                    addedListener.onQuoteAdded();
                }
            }
        });
    }

    /**
     * Colors the first occurrence of keyword in text blue, ignoring case. For text "Gold" and
     * keyword "OL", lowercasing gives start 1 and end 3, so "ol" is colored. When the keyword is
     * not found, indexOf returns -1 and the plain text is returned unchanged.
     */
    private CharSequence highlightKeyword(String text, String keyword) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.public_blue_text_color));
        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        int start = text.toLowerCase().indexOf(keyword.toLowerCase());
        int end = start + keyword.length();
        if (start >= 0 && end >= 0) {
            sb.setSpan(colorSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
        return text;
    }

    public void setOnQuoteAddedListener(OnQuoteAddedListener addedListener) {
        this.addedListener = addedListener;
    }

    @Override
    public void onViewCreated2(View rootView) {

    }

    @Override
    public void createPresenter() {

    }

    public interface OnQuoteAddedListener {
        void onQuoteAdded();
    }
}
