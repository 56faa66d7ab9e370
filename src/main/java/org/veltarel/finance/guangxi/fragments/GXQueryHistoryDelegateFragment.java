/*
 * Shows a paged, date-grouped list of historical entrust records for one goods type, queried
 * through CommissionQueryPresenter between the dates chosen in DatePickerLayout. Each query starts
 * in setEmpty, which is triggered on first visibility, pull-to-refresh, load-more and date
 * changes. Results come back through showAbortList, hideLoading or showError. These share
 * pageIndex, lastEntrustDate and the items list: a first-page response replaces items, a later
 * page appends to them, and lastEntrustDate carries across pages so a date header is not repeated.
 * HistoryAdapter renders each item according to its itemType.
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
import org.veltarel.finance.guangxi.models.GXTradeHomeAbortModule;
import org.veltarel.finance.guangxi.models.GXTradeHomeAbortModuleInfo;
import org.veltarel.finance.guangxi.presenter.CommissionQueryPresenter;
import org.veltarel.finance.guangxi.views.AbortView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class GXQueryHistoryDelegateFragment extends MvpLceFragment implements
        AbortView {
    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    HistoryAdapter adapter;
    LoadingLayout loadingLayout;
    /**
     * Set once a query has been issued, so later visibility changes don't query again; cleared
     * only after a first-page error, so the next time the fragment is shown it retries.
     */
    private boolean requested;


    /**
     * Backing list shared with the adapter; it mixes entrust rows (itemType 0), inserted date
     * headers (1) and a single no-data placeholder (2).
     */
    private List<GXTradeHomeAbortModule.LoopResultBean> items = new ArrayList<>();
    /**
     * Next page to request, starting at 1; showAbortList advances it after each page that is not
     * the last.
     */
    private int pageIndex = 1;
    /**
     * Date of the last header inserted; reset to empty whenever paging restarts, so the first
     * record of page 1 always gets a header.
     */
    private String lastEntrustDate;

    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_history_delegate_query;
    }

    @Override
    protected void initViews() {
        // Reads the goods type from the parent fragment's arguments, so this fragment must be
        // nested in a parent that has arguments; a missing key gives 2.
        goodsType = getParentFragment().getArguments().getInt("goods", 2);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        lastEntrustDate = "";
        adapter = new HistoryAdapter(getActivity(), items, new ItemTypeSupport<GXTradeHomeAbortModule.LoopResultBean>() {
            @Override
            public int getViewTypeCount() {
                return 4;
            }

            @Override
            public int getItemViewType(int position, GXTradeHomeAbortModule.LoopResultBean o) {
                return o.itemType;
            }

            @Override
            public int getLayoutId(int position, GXTradeHomeAbortModule.LoopResultBean o) {
                int id;
                GXTradeHomeAbortModule.LoopResultBean item = o;
                // Type 4 maps to the clear-state layout, and every unlisted type, including the
                // placeholder's 2, falls through to the no-data layout.
                switch (item.itemType) {
                    case 0:
                        id = R.layout.layout_trade_entrust_item;
                        break;
                    case 1:
                        id = R.layout.pf_listitem_date;
                        break;
                    case 4:
                        id = R.layout.gx_listitem_clear_state_margintop_tab;
                        break;
                    default:
                        id = R.layout.gx_listitem_no_data_margintop;
                        break;
                }
                return id;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging and header grouping before querying page 1.
                pageIndex = 1;
                lastEntrustDate = "";
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more leaves pageIndex as is, because showAbortList already advanced it to
                // the next page.
                setEmpty(true);
            }
        });
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Scrolls back to the top only while the list is shown, then restarts from page 1
                // for the new date range.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                pageIndex = 1;
                lastEntrustDate = "";
                setEmpty(true);
            }
        });
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public CommissionQueryPresenter newPresenter() {
        return new CommissionQueryPresenter(
                getActivity().getApplicationContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || requested) {
            return;
        }

        // The first query is deferred by 50 ms on a Handler bound to the calling thread's looper,
        // and asks for page 1 without the header view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                setEmpty(false);
            }
        }, 50);
    }

    @Override
    public void setEmpty(boolean showHeaderView) {
        // Without a presenter the call does nothing and requested stays false, so a later
        // visibility change can still trigger the query.
        if (presenter == null) {
            return;
        }
        requested = true;
        String type = "1";
        ((CommissionQueryPresenter) presenter).queryCommission(goodsType, type, pageIndex, datePickerLayout.getFormatStartDate(), datePickerLayout.getFormatEndDate(), showHeaderView);
    }

    @Override
    public void showData(Object info) {
        showAbortList((GXTradeHomeAbortModuleInfo) info);
    }

    @Override
    public void showAbortList(GXTradeHomeAbortModuleInfo info) {
        if (listView == null) {
            return;
        }

        // A first-page error may have hidden the list; it is shown again with the skin background.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // Headers are inserted into the response list before it is merged, so they land in order
        // in front of their records.
        insertDateHeaders(info.data.LoopResult);
        // Page 1 replaces the contents and ends the refresh spinner; later pages append and end
        // the load-more footer.
        if (pageIndex == 1) {
            items.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        items.addAll(info.data.LoopResult);
        // An empty result is passed to hideLoading, which shows the placeholder on page 1 or ends
        // loading on later pages.
        if (items.size() == 0) {
            hideLoading();
            return;
        }

        listView.setCanLoadMore(true);

        // TotalNumber is compared as a page count: with TotalNumber 3, pages 1 and 2 enable more
        // and bump pageIndex, and page 3 ends loading.
        if (pageIndex < info.data.TotalNumber) {
            listView.enableLoadMore();
            pageIndex++;
        } else {
            listView.loadMoreEnd();
        }

        adapter.notifyDataSetChanged();

    }


    @Override
    public void hideLoading() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // On page 1 the list becomes one itemType 2 item, which getLayoutId maps to the no-data
        // layout, and load-more is turned off.
        if (pageIndex == 1) {
            listView.onRefreshComplete();
            GXTradeHomeAbortModule.LoopResultBean item = new GXTradeHomeAbortModule.LoopResultBean();
            item.itemType = 2;
            items.clear();
            items.add(item);
            adapter.notifyDataSetChanged();

            listView.setCanLoadMore(false);
        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }

    }

    @Override
    public void showError(Throwable e, boolean contentIsOk) {
        if (e != null) {
            // A message of "1006" closes the hosting activity, if it is still alive, instead of
            // showing a toast; any other message is toasted.
            if (TextUtils.equals("1006", e.getMessage())) {
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    getActivity().finish();
                }
            } else {
                AppUtils.showShortToast(getActivity().getApplication(), e.getMessage());
            }
        }
        // A failed first page clears requested so the query runs again on the next visibility, and
        // hides the list behind the base error view; a failed later page keeps the loaded items
        // and only marks the footer as failed.
        if (pageIndex == 1) {
            requested = false;
            super.showError(e, false);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
        } else {
            listView.onLoadMoreError();
        }

    }

    @Override
    public void showLoading7() {
        // Hides both loading indicators: the fragment's own layout and the date picker's.
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }


    // Inserts a date row before each item whose date differs from the previous one
    private void insertDateHeaders(List<GXTradeHomeAbortModule.LoopResultBean> list) {
        // Works in place on the response list, so the caller sees the added headers.
        int count = list.size();
        for (int i = 0; i < count; i++) {
            GXTradeHomeAbortModule.LoopResultBean item = list.get(i);
            // Example: dates A, A, B with lastEntrustDate empty become header A, A, A, header B,
            // B; the first record under each header hides its top line.
            if (!item.EntrustDate.equals(lastEntrustDate)) {
                lastEntrustDate = item.EntrustDate;
                item.showTopLine = false;
                GXTradeHomeAbortModule.LoopResultBean dateObj = new GXTradeHomeAbortModule.LoopResultBean();
                dateObj.itemType = 1;
                dateObj.EntrustDate = item.EntrustDate;
                // Inserting at the record's own index pushes the record one slot right. count++
                // keeps the bound in step with the grown list, and this i++ plus the loop's step
                // moves past both the header and the record.
                list.add(list.indexOf(item), dateObj);
                count++;
                i++;
            }
        }
    }

    /**
     * The default of 2 is overwritten in initViews; bindItem checks for 1 to pick how the buy/sell
     * label is built.
     */
    private int goodsType = 2;

    /**
     * An inner class, so it can read the fragment's listView, goodsType and resources while
     * binding.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<GXTradeHomeAbortModule.LoopResultBean> {

        public HistoryAdapter(Context context,
                              List<GXTradeHomeAbortModule.LoopResultBean> datas,
                              ItemTypeSupport<GXTradeHomeAbortModule.LoopResultBean> typeSupport) {
            super(context, datas, typeSupport);
        }

        @Override
        public void convert(int position, ViewHolder helper, GXTradeHomeAbortModule.LoopResultBean item) {
            bindItem(position, helper, item);
        }

        public void bindItem(int position, ViewHolder helper, GXTradeHomeAbortModule.LoopResultBean item) {
            // Dispatches on the layout chosen by getLayoutId rather than on itemType.
            switch (helper.layoutId) {

                case R.layout.gx_listitem_clear_state_margintop_tab:
                    LinearLayout llClearState = (LinearLayout) helper.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams layoutParamsClear = (AbsListView.LayoutParams) llClearState.getLayoutParams();
                    // Stretches the row to the list's height minus 2 px, so the state view fills
                    // the visible area.
                    layoutParamsClear.height = listView.getHeight() - 2;
                    llClearState.setLayoutParams(layoutParamsClear);
                    break;

                case R.layout.gx_listitem_no_data_margintop:
                    FrameLayout noData = (FrameLayout) helper.getView(R.id.no_data);
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) noData.getLayoutParams();
                    layoutParams.height = listView.getHeight() - 2;
                    noData.setLayoutParams(layoutParams);
                    noData.setVisibility(View.VISIBLE);
                    ImageView tv_Icon = (ImageView) helper.getView(R.id.tv_icon);
                    tv_Icon.setImageResource(R.drawable.public_empty_ic_query);
                    helper.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_entrust_record));
                    break;

                case R.layout.pf_listitem_date:
                    helper.setText(R.id.tv_pf_date, RequestSigner.formatDate(item.EntrustDate, "yyyy-MM-dd"));
                    break;

                case R.layout.layout_trade_entrust_item:
                    helper.setText(R.id.tv_goods, item.AgreementCode);
                    helper.setText(R.id.tv_time, item.EntrustTime);
                    helper.setVisible(R.id.v_line, item.showTopLine ? View.VISIBLE : View.GONE);
                    // For goods type 1 the label comes from BusinessWay ("1" gives the sell text,
                    // anything else the buy text); other types use directionDesc as sent.
                    if (goodsType == 1) {
                        if (TextUtils.equals("1", item.BusinessWay)) {
                            helper.setText(R.id.tv_buysell, "卖出");
                        } else {
                            helper.setText(R.id.tv_buysell, "买入");
                        }
                    } else {
                        helper.setText(R.id.tv_buysell, item.directionDesc);
                    }

                    // Flags "1", "3", "4" and "5" color the label blue. Flag "0" colors it by
                    // BusinessWay, with "0" red and "1" green. Anything else uses the skin's main
                    // text color.
                    if (TextUtils.equals(item.KaratEvenFlag, "1")
                            || TextUtils.equals(item.KaratEvenFlag, "3")
                            || TextUtils.equals(item.KaratEvenFlag, "4")
                            || TextUtils.equals(item.KaratEvenFlag, "5")) {
                        helper.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                    } else if (TextUtils.equals(item.KaratEvenFlag, "0")) {
                        if (TextUtils.equals(item.BusinessWay, "0")) {
                            helper.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        } else if (TextUtils.equals(item.BusinessWay, "1")) {
                            helper.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        } else {
                            helper.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        helper.setTextColor(R.id.tv_buysell, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }

                    helper.setText(R.id.tv_price, item.EntrustPrice);
                    helper.setText(R.id.tv_amount, item.EntrustAmount);
                    helper.setText(R.id.tv_status, item.EntrustStatus);
                    helper.setText(R.id.tv_commit, item.BargainAmount);
                    break;

                default:
                    break;
            }
        }
    }
}
