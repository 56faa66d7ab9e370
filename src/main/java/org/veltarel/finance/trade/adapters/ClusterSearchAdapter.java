/*
 * Backs a list of instrument search results in which each row shows the instrument code and base
 * name, with the current search key coloured, and an icon that adds the instrument to the custom
 * quote list. setResults copies results into the adapter's own list. getView recycles rows through
 * a view holder kept in each row's tag. Both the icon state and the add action read the shared
 * CustomQuotesData store, so a row shows the ok icon once its id is stored, and a tap on such a
 * row does nothing.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;

public class ClusterSearchAdapter extends BaseAdapter {


    private Context context;

    private LayoutInflater inflater;

    /**
     * Owned list filled by copying, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<ClusterSearchMetalBean> results;

    private CustomQuotesData quotesData;

    private String searchKeyword;

    private static class SearchViewHolder {

        TextView nameView;

        TextView shortNameView;

        ImageView addIcon;
    }

    public ClusterSearchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.results = new ArrayList<ClusterSearchMetalBean>();
        // This one store is queried for every row's icon and written on tap, so what getView shows
        // follows its contents.
        this.quotesData = CustomQuotesData.getInstance(this.context.getApplicationContext());
    }

    /**
     * A null list is ignored and the previous results stay, while an empty list clears them; the
     * caller must still call notifyDataSetChanged, since this method does not.
     */
    public void setResults(List<ClusterSearchMetalBean> result) {
        if (result != null) {
            results.clear();
            results.addAll(result);
        }
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public int getCount() {
        return results.size();
    }

    public ClusterSearchMetalBean getResult(int i) {
        return results.get(i);
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return getResult(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        SearchViewHolder holder;

        // Child views are looked up only for a newly inflated row; a recycled row takes its holder
        // back from the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_main_search,
                    null);
            holder = new SearchViewHolder();
            holder.addIcon = (ImageView) convertView
                    .findViewById(R.id.iv_add_quote);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_search_quote);
            holder.shortNameView = (TextView) convertView
                    .findViewById(R.id.tv_search_quote_short);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        final ClusterSearchMetalBean metalBean = results.get(position);
        // The key comes from the view model's static searchKey, not from setSearchKeyword, and
        // only the key is uppercased: key "au" becomes "AU" and matches "AU9999" but not "au9999".
        holder.shortNameView.setText(highlightKeyword(metalBean.show_code,ClusteringSearchViewModel.searchKey.toUpperCase()));
        holder.nameView.setText(highlightKeyword(metalBean.base_name,ClusteringSearchViewModel.searchKey.toUpperCase()));

        // Icon and listener are set on every bind because a recycled row still carries the
        // previous row's icon and listener.
        holder.addIcon.setImageResource(quotesData.containsQuote(metalBean.id) ? R.drawable.search_ic_ok : R.drawable.search_ic_add);
        holder.addIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops a second add of the same id, for example a tap on a row that already shows
                // the ok icon.
                if (quotesData.containsQuote(metalBean.id)) {
                    return;
                }
                QuotesBean quoteBean = new QuotesBean();
                quoteBean.id = metalBean.id;
                quoteBean.name = metalBean.base_name;
                // The order matters: add, persist, flag ComplexQuotesFragment to reload, then upload.
                // notifyDataSetChanged then switches this row's icon to the ok state.
                quotesData.addQuote(quoteBean);
                quotesData.persist();
                ComplexQuotesFragment.customQuotesChanged = true;

                CustomQuotesSync.uploadCustomQuotes(context.getApplicationContext());

                AppUtils.showShortToast(context.getApplicationContext(),
                        metalBean.base_name + "已添加进自选");

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Colours only the first occurrence of keyword; when keyword is absent, indexOf gives -1 and
     * the plain string is returned. For content "XAUUSD" and keyword "USD", start is 3 and end is
     * 6, so characters 3 to 5 are coloured. An empty keyword gives start 0 and end 0, an empty
     * span. A null content or keyword throws.
     */
    private CharSequence highlightKeyword(String content, String keyword) {
        int color = context.getResources().getColor(R.color.public_red_color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        int start = content.indexOf(keyword);
        int end = start + keyword.length();
        if (start < 0 || end < 0) {
            return content;
        }
        spannable.setSpan(colorSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
