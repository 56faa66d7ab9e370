/*
 * Shows a paged list of completed trades for the date range chosen in datePickerLayout, with a
 * header row inserted wherever the bargain date changes. Every query goes through setEmpty, which
 * passes goodsType, the current page and the picker's formatted start and end dates to
 * BargainQueryPresenter. Replies come back through showData, showLoading8 or showError.
 * Pull-to-refresh and a date change reset page to 1 and lastBargainDate to empty before querying,
 * while load-more reuses the page that showData already advanced. The results list is shared with
 * HistoryAdapter, so it is changed in place and the adapter is notified afterwards.
 */
package org.veltarel.finance.guangxi.fragments;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.guangxi.models.GXQueryTodaySuccessModule;
import org.veltarel.finance.guangxi.models.GXQueryTodaySuccessModuleInfo;
import org.veltarel.finance.guangxi.presenter.BargainQueryPresenter;
import org.veltarel.finance.guangxi.views.TodaySuccessView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class GXQueryHistorySuccessFragment extends MvpLceFragment implements TodaySuccessView {
    @BindView(R.id.contentView)
    CustomListViewCircle listView;

    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    /**
     * Looked up by hand in initViews rather than bound, so it stays null until initViews has run;
     * hideLoading8 depends on that.
     */
    LoadingLayout loadingView3;

    HistoryAdapter adapter;
    /**
     * Private, set each time a query is sent and cleared only after a first-page error; while it
     * is true, becoming visible does not queue another load.
     */
    private boolean requesting;

    @Override
    public void showData(Object data) {
        showData((GXQueryTodaySuccessModuleInfo) data);
    }

    @Override
    public Presenter createPresenter() {
        return createQueryPresenter();
    }

    public BargainQueryPresenter createQueryPresenter() {
        return new BargainQueryPresenter(getActivity().getApplicationContext());
    }

    /**
     * Read from the parent fragment's "goods" argument in initViews; the value 1 makes the
     * buy/sell label come from BusinessWay instead of DirectionDesc.
     */
    private int goodsType = 2;

    /**
     * Page to request next; showData advances it after each page when more remain, so the
     * load-more listener can call setEmpty without touching it.
     */
    int page = 1;

    @Override
    protected void initViews() {

        // Needs a parent fragment with a non-null arguments Bundle, otherwise this throws; a
        // missing key falls back to 2.
        this.goodsType = getParentFragment().getArguments().getInt("goods", 2);

        this.loadingView3 = (LoadingLayout) rootView.findViewById(R.id.loadingView);

        // Empty, so the first record of the first page always gets a date header.
        this.lastBargainDate = "";
        adapter = new HistoryAdapter(getActivity(), results, new ItemTypeSupport<GXQueryTodaySuccessModule.LoopResult>() {

            @Override
            public int getLayoutId(int position, GXQueryTodaySuccessModule.LoopResult item) {
                // Item types: 0 is a trade row, 1 a date header made by insertDateHeaders, 4 a
                // clear-state panel, and any other value (showLoading8 uses 2) the no-history
                // placeholder.
                int layoutId;
                switch (item.itemType) {
                    case 0:
                        layoutId = R.layout.layout_trade_success_item;
                        break;
                    case 1:
                        layoutId = R.layout.pf_listitem_date;
                        break;
                    case 4:
                        layoutId = R.layout.gx_listitem_clear_state_margintop_tab;
                        break;
                    default:
                        layoutId = R.layout.gx_listitem_no_data_margintop;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, GXQueryTodaySuccessModule.LoopResult item) {
                return item.itemType;
            }

            @Override
            public int getViewTypeCount() {
                return 4;
            }
        });

        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 刷新数据
                page = 1;
                // Cleared together with the page, so the refreshed first page starts its own date
                // headers instead of continuing from the old last date.
                lastBargainDate = "";
                setEmpty(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {

            @Override
            public void onLoad() {
                // page already points at the next page, because showData advanced it when it saw
                // more remaining.
                setEmpty(true);
            }
        });

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {

            @Override
            public void onQueryChange() {
                // Scrolls back to the top only while the list is shown; after a first-page error
                // it is GONE.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }

                // A new date range restarts paging and date headers from scratch.
                page = 1;
                lastBargainDate = "";
                setEmpty(true);

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!requesting) {
                // Runs the first-page query 50 ms later on this thread's looper rather than inside
                // the visibility callback, passing false for showLoading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        setEmpty(false);
                    }
                }, 50);
            }
        }
    }

    @Override
    public void setEmpty(boolean showLoading) {
        // While presenter is null the request is skipped with no callback, so requesting stays
        // unchanged.
        if (presenter != null) {
            // Marked before the call so a visibility change will not queue a second request.
            requesting = true;

            ((BargainQueryPresenter) presenter).queryBargain(goodsType, "1", page, datePickerLayout.getFormatStartDate(), datePickerLayout.getFormatEndDate(), showLoading);
        }
    }

    public void showData(GXQueryTodaySuccessModuleInfo data) {
        // A reply can arrive after the views are unbound, in which case it is dropped.
        if (listView == null) {
            return;
        }
        // After a first-page error the list is GONE; a successful reply shows it again with the
        // skinned background.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // Headers go into the incoming page before it is merged, using the lastBargainDate left by
        // the previous page, so a page that continues the same date gets no new header.
        processResults(data.data.LoopResult);

        // Page 1 replaces everything and ends the refresh; later pages append and only end the
        // load-more footer.
        if (page == 1) {
            results.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        results.addAll(data.data.LoopResult);
        // Nothing at all to show, so showLoading8 takes over the empty state.
        if (results.size() == 0) {
            showLoading8();
            return;
        }
        listView.setCanLoadMore(true);
        // TotalNumber is compared as a page count: with TotalNumber 3, pages 1 and 2 enable
        // load-more and advance page, while page 3 ends it.
        if (page < data.data.TotalNumber) { // 只代表目前可以点击下一页
            listView.enableLoadMore();
            page++;
        } else {
            listView.loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable error, boolean pullToRefresh) {
        // An error whose message is "1006" closes the host activity; any other message is shown as
        // a toast.
        if (error != null) {
            if (TextUtils.equals("1006", error.getMessage())) {
                // Skips finish when the activity is already gone or going away.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    getActivity().finish();
                }
            } else {
                AppUtils.showShortToast(getActivity().getApplication(), error.getMessage());
            }

        }
        // A failed first page clears requesting, lets the superclass show its error view and hides
        // the list; a failed later page only marks the footer as failed and keeps the rows already
        // shown.
        if (page == 1) {
            this.requesting = false;
            super.showError(error, false);
            if (listView != null) {
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            }
        } else if (listView != null) {
            listView.onLoadMoreError();
        }
    }

    @Override
    public void showLoading8() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // On page 1 the list becomes a single type-2 row, which getLayoutId maps to the no-data
        // layout, and load-more is switched off.
        if (page == 1) {
            listView.onRefreshComplete();

            GXQueryTodaySuccessModule.LoopResult loopResult = new GXQueryTodaySuccessModule.LoopResult();
            loopResult.itemType = 2;

            results.clear();
            results.add(loopResult);
            adapter.notifyDataSetChanged();
            listView.setCanLoadMore(false);
        } else {
            // On later pages an empty result only means there is nothing more to load.
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_query_history_success;
    }

    /**
     * Backing list given to HistoryAdapter in initViews; every update mutates this same instance.
     */
    private List<GXQueryTodaySuccessModule.LoopResult> results = new ArrayList<>();

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void hideLoading8() {
        // Uses loadingView3 from initViews, so it must not run before initViews.
        loadingView3.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    /* *
      * 列表的处理，去掉前面有空的TopLine,并插入时间头部
      */
    public void processResults(List<GXQueryTodaySuccessModule.LoopResult> results) {
        // Only inserts date headers into the given list, in place.
        insertDateHeaders(results);
    }

    /**
     * Date of the last header emitted, kept across pages so headers are not repeated at page
     * boundaries; reset to empty on refresh or date change.
     */
    private String lastBargainDate;

    /* *
      * 添加日期标题
      */
    private void insertDateHeaders(List<GXQueryTodaySuccessModule.LoopResult> list) {
        // 插入时间标题
        int size = list.size();
        // Example: dates [d1, d1, d2] with lastBargainDate "" become [H(d1), d1, d1, H(d2), d2];
        // each header goes just before its record, so size and i are both bumped to step past the
        // record that moved one place right.
        for (int i = 0; i < size; i++) {
            GXQueryTodaySuccessModule.LoopResult loopResult = list.get(i);
            // BargainDate must be non-null on every record, or equals throws.
            if (!loopResult.BargainDate.equals(lastBargainDate)) {
                this.lastBargainDate = loopResult.BargainDate;

                // 标识成交要去掉分割线
                loopResult.showTopLine = false;

                GXQueryTodaySuccessModule.LoopResult tmpDateItem = new GXQueryTodaySuccessModule.LoopResult();
                tmpDateItem.itemType = 1;
                tmpDateItem.BargainDate = loopResult.BargainDate;
                // Inserts the header at the record's current index, pushing the record one place
                // right.
                list.add(list.indexOf(loopResult), tmpDateItem);

                size++;
                i++;
            }
        }
    }

    /**
     * Binds each row according to the layout id picked by the ItemTypeSupport built in initViews,
     * reading the fragment's goodsType and listView.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<GXQueryTodaySuccessModule.LoopResult> {

        public HistoryAdapter(Context context, List<GXQueryTodaySuccessModule.LoopResult> list,
                              ItemTypeSupport<GXQueryTodaySuccessModule.LoopResult> itemTypeSupport) {
            super(context, list, itemTypeSupport);
        }

        @Override
        public void convert(int position, ViewHolder holder, GXQueryTodaySuccessModule.LoopResult queryResult) {

            switch (holder.layoutId) {
                case R.layout.layout_trade_success_item:
                    holder.setText(R.id.tv_goods, queryResult.AgreementCode);

                    holder.setText(R.id.tv_time, queryResult.BargainTime);
                    // The divider is hidden on the first trade of each date, where
                    // insertDateHeaders cleared showTopLine.
                    holder.setVisibility(R.id.v_line, !queryResult.showTopLine ? View.GONE : View.VISIBLE);
                    // 买卖、委托方式、价格
                    if (goodsType == 1) {
                        // For goodsType 1, BusinessWay "1" shows sell (卖出) and any other value,
                        // null included, shows buy (买入).
                        if (TextUtils.equals("1", queryResult.BusinessWay)) {
                            holder.setText(R.id.tv_buysell, "卖出");
                        } else {
                            holder.setText(R.id.tv_buysell, "买入");
                        }
                    } else {
                        holder.setText(R.id.tv_buysell, queryResult.DirectionDesc);
                    }

                    // KaratEvenFlag 1, 3, 4 or 5 colours the label blue; 0 colours it by
                    // BusinessWay (0 red, 1 green, else main text); any other flag, or null, uses
                    // the skin's main text colour.
                    if (TextUtils.equals(queryResult.KaratEvenFlag, "1")
                            || TextUtils.equals(queryResult.KaratEvenFlag, "3")
                            || TextUtils.equals(queryResult.KaratEvenFlag, "4")
                            || TextUtils.equals(queryResult.KaratEvenFlag, "5")) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                    } else if (TextUtils.equals(queryResult.KaratEvenFlag, "0")) {
                        if (TextUtils.equals(queryResult.BusinessWay, "0")) {// 买的红色
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        } else if (TextUtils.equals(queryResult.BusinessWay, "1")) {// 卖为绿色
                            holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        } else {
                            holder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }

                    holder.setText(R.id.tv_price, queryResult.BargainPrice);

                    holder.setText(R.id.tv_amount, queryResult.BargainAmount);
                    holder.setText(R.id.tv_trade_sum, queryResult.BargainMoney);
                    break;
                case R.layout.pf_listitem_date:
                    // Header rows carry only BargainDate, copied from the record in
                    // insertDateHeaders, shown in yyyy-MM-dd form.
                    holder.setText(R.id.tv_pf_date, RequestSigner.formatDate(queryResult.BargainDate, "yyyy-MM-dd"));
                    break;
                case R.layout.gx_listitem_clear_state_margintop_tab:
                    LinearLayout ll_clear_status = holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams lp = (AbsListView.LayoutParams) ll_clear_status.getLayoutParams();
                    // Sized to the list's current height minus 2 pixels so the single panel fills
                    // the visible list.
                    lp.height = listView.getHeight() - 2;
                    ll_clear_status.setLayoutParams(lp);
                    break;
                case R.layout.gx_listitem_no_data_margintop:
                    FrameLayout no_data = holder.getView(R.id.no_data);
                    AbsListView.LayoutParams lp2 = (AbsListView.LayoutParams) no_data.getLayoutParams();
                    // Same sizing as the clear-state panel; then the icon and title are set to the
                    // no-history empty state.
                    lp2.height = listView.getHeight() - 2;
                    no_data.setLayoutParams(lp2);
                    no_data.setVisibility(View.VISIBLE);
                    // 修改图标tv_icon，文字内容tv_title
                    ImageView tv_icon = holder.getView(R.id.tv_icon);
                    tv_icon.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_record));
                    break;
                default:
                    break;
            }

        }
    }

}
