/*
 * One page of the custom quote grid: a three-column RecyclerView over the page's quote list, set
 * up by bindPage. The header view creates it, binds it and sets its click listener, then pushes
 * single-quote changes through updateQuote and redraws through refreshAdapter.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.trade.adapters.QuoteListAdapter;
import org.veltarel.finance.trade.modules.HomePageQuotesModel;

//自选行情分页中的一页
public class MainQuotesItemView extends FrameLayout {
    private Context context;
    /**
     * Shares its data list with the header's page model, so changes made here show there too.
     */
    HomePageQuotesModel pageModel;
    private QuoteListAdapter adapter;
    private int pageIndex;
    private MainQuotesHeaderView.ClickIntentListener clickListener;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;


    public MainQuotesItemView(Context context) {
        super(context);
        init(context);
    }

    public MainQuotesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainQuotesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_main_quotes_item, null);

        addView(rootView);

        ButterKnife.bind(this);
    }


    /**
     * A page with fewer than 9 quotes gets one item with itemType -1 appended to that shared list.
     * Its size grows by one, and the quote slots keep their indexes.
     */
    public void bindPage(int pageIndex, HomePageQuotesModel pageModel) {

        this.pageIndex = pageIndex;
        this.pageModel = pageModel;
        if (pageModel.datas.size() < 9) {
            QuotesBean bean = new QuotesBean();
            bean.itemType = -1;
            this.pageModel.datas.add(bean);
        }


        adapter = new QuoteListAdapter(context, this.pageModel.datas, new QuoteListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // index is the quote's place across all pages at 9 per page; slot 2 on page 1
                // gives 11. clickListener must be set before the first click.
                Intent intent = new Intent(context, QuotesTradeActivity.class);
                intent.putExtra("id", MainQuotesItemView.this.pageModel.datas.get(position).id);
                intent.putExtra("index", MainQuotesItemView.this.pageIndex * 9 + position);
                intent.putExtra("quotesBean", MainQuotesItemView.this.pageModel.datas.get(position));

                clickListener.dispatchIntent(intent);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 刷新recycleView数据
     *
     * @param indexInPage 行情在页面中的abs index
     * @param quotesBean  行情Bean对象
     */
    public void updateQuote(int indexInPage, QuotesBean quotesBean) {

        // New values are copied into the existing bean, so the adapter keeps the same object.
        // Payload 1 lets the adapter rebind that row in part, and out-of-range slots are ignored.
        if (indexInPage < pageModel.datas.size()) {
            pageModel.datas.get(indexInPage).cloneBean(quotesBean);
            adapter.notifyItemChanged(indexInPage, 1);
        }
    }


    public void setMainQuotesHolderViewClickIntent(MainQuotesHeaderView.ClickIntentListener clickIntent) {
        clickListener = clickIntent;
    }


    /**
     * Before bindPage there is no adapter and this does nothing; otherwise the colors are reloaded
     * and every row is rebound.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.updateColors();
            adapter.notifyDataSetChanged();
        }
    }

}
