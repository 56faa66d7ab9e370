/*
 * Shows today's successful trades as a paged list with pull-to-refresh and load-more, fed by a
 * HistoryQueryPresenter. Refresh, load-more and becoming visible to the user all go through
 * setEmpty, which asks the presenter for the page held in page. The presenter answers through
 * showData, showEmpty, showError or refreshToday, which edit the items list that the adapter reads
 * directly and then call notifyDataSetChanged. Rows are typed by LoopResult.itemType: 0 is a trade
 * row, 4 a clear-state placeholder and anything else a no-data placeholder, and the placeholders
 * are stretched to emptyHeight so they fill the list.
 */
package org.veltarel.finance.spdb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.callback.TodayQueryView;
import org.veltarel.finance.spdb.models.PFQueryTodaySuccessModule;
import org.veltarel.finance.spdb.models.PFQueryTodaySuccessModuleInfo;
import org.veltarel.finance.spdb.presenter.HistoryQueryPresenter;
import org.veltarel.finance.trade.common.MvpLceFragment;

public class PFQueryTodaySuccessFragment extends MvpLceFragment implements TodayQueryView {
    /**
     * Found by id in initViews rather than bound by Butter Knife; only hideTodayLoading uses it.
     */
    LoadingLayout loadingLayout;
    TodaySuccessAdapter adapter;
    @BindView(R.id.contentView)
    CustomListView listView;
    /**
     * Set when a query starts in setEmpty or data arrives in showData, and cleared only in
     * showError; setUserVisibleHint skips its query while it is true.
     */
    private boolean loading = false;
    /**
     * The same list instance is handed to the adapter, so every clear or add here is what the
     * adapter shows after notifyDataSetChanged.
     */
    private List<PFQueryTodaySuccessModule.LoopResult> items = new ArrayList<PFQueryTodaySuccessModule.LoopResult>();
    /**
     * One-based number of the next page to request; showData advances it only after a full page of
     * 20 rows, and pull-to-refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Value that showError rewinds page to.
     */
    private int firstPage = 1;

    /**
     * Height for placeholder rows, taken as the list height minus 2 pixels when a placeholder is
     * inserted; for a 1200 px list it is 1198.
     */
    private int emptyHeight;

    /**
     * Casts to PFQueryTodaySuccessModuleInfo, so any other type throws ClassCastException.
     */
    @Override
    public void showData(Object o) {
        showData((PFQueryTodaySuccessModuleInfo) o);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Built with the application context rather than the activity; getActivity() must be non-null
     * when this runs.
     */
    public HistoryQueryPresenter newPresenter() {
        return new HistoryQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        // Pull-to-refresh starts over from page 1 and queries through setEmpty.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                setEmpty(true);
            }
        });

        // Load-more queries the current page value, which showData already advanced after the last
        // full page.
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                setEmpty(true);
            }
        });


        // Load-more stays off until showData receives at least one row.
        listView.setCanLoadMore(false);

        HistoryQueryPresenter queryPresenter = (HistoryQueryPresenter) presenter;
        // Maps itemType to a layout and a view type: 0 gives the trade row as type 0, 4 the
        // clear-state tab as type 2, anything else the no-data row as type 1; ListView needs every
        // view type below getViewTypeCount, so the count must stay at 3.
        adapter = new TodaySuccessAdapter(getActivity(), items, new ItemTypeSupport<PFQueryTodaySuccessModule.LoopResult>() {
            @Override
            public int getLayoutId(int position, PFQueryTodaySuccessModule.LoopResult loopHold) {
                int type = loopHold.itemType;
                int itemLayoutId = -1;
                if (type == 0)
                    itemLayoutId = R.layout.layout_trade_success_item;
                else if (type == 4)
                    itemLayoutId = R.layout.pf_listitem_clear_state_margintop_tab;
                else
                    itemLayoutId = R.layout.pf_listitem_no_data_margintop;
                return itemLayoutId;
            }

            @Override
            public int getItemViewType(int position, PFQueryTodaySuccessModule.LoopResult loopHold) {
                int type = loopHold.itemType;
                if (type == 0) {
                    return 0;
                } else if (type == 4) {
                    return 2;
                }
                return 1;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }
        }
        );

        // Points the adapter's mDatas at the same items list again.
        adapter.setItems(items);
        listView.setAdapter(adapter);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Clears the loading flag so a later visibility change can query again.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        loading = false;
        // With nothing loaded yet only the base error view is shown, and page is not rewound.
        if (items.size() == 0) {
            super.showError(e, false);
            return;
        }
        //is refresh error
        if (page == 1) {
            // A failed refresh hides the list behind the base error view; a failed load-more only
            // marks the list footer as failed.
            super.showError(e, false);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
        } else {
            listView.showLoadMoreError();
        }
        // Any error with rows present rewinds page to firstPage, so the next query, even a
        // load-more, asks for page 1.
        page = firstPage;
        // The base error handling runs again here with the caller's pullToRefresh flag.
        super.showError(e, pullToRefresh);
    }

    /**
     * Expects info.data.LoopResult to be non-null; it is read before any check.
     */
    public void showData(PFQueryTodaySuccessModuleInfo info) {
        loading = true;
        if (listView == null)
            return;
        // Re-shows a list that a refresh error hid and reapplies the skin background colour.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // size is this response's row count, taken before merging so the page-full test uses it
        // rather than the running total.
        int size = info.data.LoopResult.size();
        // Page 1 replaces the rows and ends the refresh header; later pages append and end the
        // load-more footer.
        if (page == 1) {
            items.clear();
            listView.onRefreshComplete();
        } else
            listView.finishLoadMore();
        items.addAll(info.data.LoopResult);
        if (items.size() <= 0) {//显示无数据
            showEmpty();
        } else {
            // A page shorter than 20 rows is taken as the last: 20 rows move page from 1 to 2 and
            // keep load-more open, then 7 rows end it with page still 2.
            listView.setCanLoadMore(true);
            if (size < 20)
                listView.setLoadMoreEnd();
            else {
                page++;
                listView.resetLoadMore();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        super.setRefreshing(pullToRefresh);
    }

    /**
     * Entry point for every query here: asks the presenter for the current page, passing 0 as the
     * second argument and the caller's pullToRefresh flag; does nothing while presenter is null.
     */
    @Override
    public void setEmpty(boolean pullToRefresh) {
        if (presenter != null) {
            loading = true;
            ((HistoryQueryPresenter) presenter).queryHistory(page,  0, pullToRefresh);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onTokenInvalid() {
        // Returns early for a detached or finishing activity; otherwise shows a short toast and
        // finishes the activity.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        AppUtils.showShortToast(getActivity(), "口袋安全码失效，请重新登录");
        getActivity().finish();
    }

    /**
     * Only a first-page empty result gets the no-data placeholder row; on later pages the rows
     * already shown stay and load-more is closed.
     */
    @Override
    public void showEmpty() {
        if (listView == null)
            return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        if (page == 1) {
            // Measured at insert time; bindItem sizes the no-data frame with this value.
            emptyHeight = listView.getHeight() - 2;
            PFQueryTodaySuccessModule.LoopResult holder = new PFQueryTodaySuccessModule.LoopResult();
            // itemType 1 maps to the no-data layout in the ItemTypeSupport.
            holder.itemType = 1;
            items.clear();
            items.add(holder);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        } else {
            listView.finishLoadMore();
            listView.setLoadMoreEnd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_query_today_success;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void hideTodayLoading() {
        // Needs initViews to have run first, since loadingLayout is only set there.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the whole list with one clear-state placeholder (itemType 4) sized to the list,
     * whatever page holds, and leaves page unchanged.
     */
    @Override
    public void refreshToday() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        emptyHeight = listView.getHeight() - 2;
        PFQueryTodaySuccessModule.LoopResult holder = new PFQueryTodaySuccessModule.LoopResult();
        holder.itemType = 4;
        items.clear();
        items.add(holder);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Only a visible, idle fragment queries; since loading is cleared only by showError, after
        // the first query later visibility changes reload only if an error came in between.
        if (isVisible) {
            if (loading == false) {
                // The Handler binds to the calling thread's Looper and runs setEmpty(false) 50 ms
                // later, after this call has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEmpty(false);
                    }
                }, 50);
            }
        }
    }

    /**
     * Binds each row by the layout ItemTypeSupport picked, reading emptyHeight and resources from
     * the enclosing fragment.
     */
    class TodaySuccessAdapter extends BaseRecyclerAdapter<PFQueryTodaySuccessModule.LoopResult> {


        public TodaySuccessAdapter(Context context, List<PFQueryTodaySuccessModule.LoopResult> data, ItemTypeSupport<PFQueryTodaySuccessModule.LoopResult> itemTypeSupport) {
            super(context, data, itemTypeSupport);

        }

        /**
         * Replaces the backing list by reference; the fragment passes its own items, so both keep
         * sharing one list.
         */
        public void setItems(List<PFQueryTodaySuccessModule.LoopResult> items) {
            this.mDatas = items;
        }

        public void bindItem(int position, final ViewHolder holder, PFQueryTodaySuccessModule.LoopResult item) {
            // Switches on the layout id that getLayoutId chose for this row.
            switch (holder.layoutId) {
                case R.layout.pf_listitem_no_data_margintop:
                    FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) frameLayout.getLayoutParams();
                    // Stretches the no-data frame to emptyHeight so it fills the list area; the
                    // cast to AbsListView.LayoutParams holds only while no_data is the row's root
                    // view inside the list.
                    params.height = emptyHeight;
                    frameLayout.setLayoutParams(params);
                    frameLayout.setVisibility(View.VISIBLE);
                    ImageView iv_icon = (ImageView) holder.getView(R.id.tv_icon);
                    iv_icon.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));
                    break;
                case R.layout.layout_trade_success_item:
                    //商品
                    holder.setText(R.id.tv_goods, item.AgreementCode);
                    //时间
                    holder.setText(R.id.tv_time, item.BargainTime);
                    //买卖
                    holder.setText(R.id.tv_buysell, item.DirectionDesc);
                    //成交价
                    holder.setText(R.id.tv_price, item.BargainPrice);
                    //竖线
                    holder.setVisibility(R.id.v_line, (position == 0 ? View.GONE : View.VISIBLE));
                    // Flags 1, 3, 4 and 5 colour the direction blue; flag 0 colours it by
                    // BusinessWay, 0 red and 1 green; any other flag or way uses the skin's main
                    // text colour, so flag 0 with BusinessWay 1 gives green.
                    if (!TextUtils.equals(item.KaratEvenFlag, "1") &&
                            !TextUtils.equals(item.KaratEvenFlag, "3") &&
                            !TextUtils.equals(item.KaratEvenFlag, "4") &&
                            !TextUtils.equals(item.KaratEvenFlag, "5")) {
                        if (TextUtils.equals(item.KaratEvenFlag, "0")) {
                            if (TextUtils.equals(item.BusinessWay, "0")) {
                                holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                            } else if (TextUtils.equals(item.BusinessWay, "1")) {
                                holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                            } else {
                                holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                            }
                        } else {
                            holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                    }
                    //成交量
                    holder.setText(R.id.tv_amount, item.BargainAmount);
                    //成交总额
                    holder.setText(R.id.tv_trade_sum, item.BargainMoney);

                    TextView tv_strong = (TextView) holder.getView(R.id.tv_strong);
                    // StrongEvenFlag 0 hides the badge, 1 shows strong_even in red and 2 shows
                    // strong_reduce in yellow; any other value leaves the reused view as it was.
                    if (TextUtils.equals(item.StrongEvenFlag, "0")) {
                        tv_strong.setVisibility(View.GONE);
                    } else if (TextUtils.equals(item.StrongEvenFlag, "1")) {
                        tv_strong.setVisibility(View.VISIBLE);
                        tv_strong.setText(getString(R.string.strong_even));
                        tv_strong.setTextColor(getResources().getColor(R.color.public_red_color));
                        tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
                    } else if (TextUtils.equals(item.StrongEvenFlag, "2")) {
                        tv_strong.setVisibility(View.VISIBLE);
                        tv_strong.setText(getString(R.string.strong_reduce));
                        tv_strong.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                        tv_strong.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                    }
                    break;
                case R.layout.pf_listitem_clear_state_margintop_tab:
                    LinearLayout ll_clear_status = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams p = (AbsListView.LayoutParams) ll_clear_status.getLayoutParams();
                    // Sizes the clear-state block to emptyHeight, which refreshToday set when it
                    // inserted the placeholder.
                    p.height = emptyHeight;
                    ll_clear_status.setLayoutParams(p);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void convert(int position, ViewHolder holder, PFQueryTodaySuccessModule.LoopResult item) {
            bindItem(position, holder, item);
        }

    }
}
