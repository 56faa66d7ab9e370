/*
 * Shows today's completed trades as a flat paged list with no date headers. setEmpty queries
 * BargainQueryPresenter with goodsType, "0", the current page and empty date strings. Replies come
 * back through showData, showLoading8 or showError, which share page, results and requesting.
 * Pull-to-refresh resets page to 1, while load-more asks for the page that showData already
 * advanced. results is the list the adapter reads, so every update mutates it in place and then
 * notifies the adapter.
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
import org.ellalix.widget.CustomListView;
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

public class GXQueryTodaySuccessFragment extends MvpLceFragment implements TodaySuccessView {
    @BindView(R.id.contentView)
    CustomListView listView;
    /**
     * Private, set each time a query is sent and cleared only after a first-page error; while
     * true, becoming visible does not start another load.
     */
    private boolean requesting = false;
    /**
     * Read from the parent fragment's "goods" argument; 1 makes the buy/sell label come from
     * BusinessWay.
     */
    private int goodsType = 2;
    /**
     * Found by hand in initViews, so hideLoading8 must not run before it.
     */
    LoadingLayout loadingView4;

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

    @Override
    protected void initViews() {
        // Needs a parent fragment with a non-null arguments Bundle, otherwise this throws; a
        // missing key gives 2.
        this.goodsType = getParentFragment().getArguments().getInt("goods", 2);

        this.loadingView4 = (LoadingLayout) rootView.findViewById(R.id.loadingView);

        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only page is reset; this list keeps no per-date state.
                page = 1;
                setEmpty(true);
            }
        });

        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page was already advanced by the last successful showData.
                setEmpty(true);
            }
        });

        adapter = new TodayAdapter(getActivity(), results, new ItemTypeSupport<GXQueryTodaySuccessModule.LoopResult>() {

            @Override
            public int getLayoutId(int position, GXQueryTodaySuccessModule.LoopResult item) {
                int layoutId;
                // 0 is a trade row, 4 a clear-state panel, any other value (showLoading8 uses 1)
                // the no-today placeholder.
                if (item.itemType == 0) {
                    layoutId = R.layout.layout_trade_success_item;
                } else if (item.itemType == 4) {
                    layoutId = R.layout.gx_listitem_clear_state_margintop_tab;
                } else {
                    layoutId = R.layout.gx_listitem_no_data_margintop;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, GXQueryTodaySuccessModule.LoopResult item) {
                // Folds every type other than 0 and 4 into 1, matching the placeholder branch of
                // getLayoutId.
                int itemType = 1;
                if (item.itemType == 0) {
                    itemType = 0;
                } else if (item.itemType == 4) {
                    itemType = 4;
                }
                return itemType;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }
        });

        // Points the adapter at the same results instance, so in-place changes show after
        // notifyDataSetChanged.
        adapter.setData(results);
        listView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!requesting) {
                // Runs the first-page query 50 ms later on this thread's looper instead of inside
                // the visibility callback, without requesting a loading indicator.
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

    /**
     * Next page to request; showData advances it only while more pages remain.
     */
    private int page = 1;

    @Override
    public void showError(Throwable error, boolean pullToRefresh) {
        // Message "1006" closes the host activity if it is still alive; any other message becomes
        // a toast.
        if (error != null) {
            if (TextUtils.equals("1006", error.getMessage())) {
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    getActivity().finish();
                }
            } else {
                AppUtils.showShortToast(getActivity().getApplication(), error.getMessage());
            }

        }
        // A failed first page clears requesting, shows the superclass error view and hides the
        // list; a failed later page only flags the load-more footer and keeps existing rows.
        if (page == 1) {
            this.requesting = false;
            super.showError(error, false);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
        } else {
            listView.showLoadMoreError();
        }
    }

    public void showData(GXQueryTodaySuccessModuleInfo data) {
        // A reply arriving after unbind is dropped.
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // Page 1 replaces the list and ends the refresh; later pages append and end the load-more
        // footer.
        if (page == 1) {
            results.clear();
            listView.onRefreshComplete();
        } else {
            listView.finishLoadMore();
        }
        results.addAll(data.data.LoopResult);
        // Nothing at all to show, so showLoading8 handles the empty state.
        if (results.size() == 0) {
            showLoading8();
            return;
        }
        listView.setCanLoadMore(true);
        // TotalNumber acts as a page count: with TotalNumber 2, page 1 enables load-more and moves
        // to 2, and page 2 ends loading.
        if (page < data.data.TotalNumber) {// 只代表目前可以点击下一页
            listView.resetLoadMore();
            page++;
        } else {
            listView.setLoadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmpty(boolean showLoading) {
        // While presenter is null the request is skipped and requesting is left as it was.
        if (presenter != null) {
            requesting = true;
            ((BargainQueryPresenter) presenter).queryBargain(goodsType, "0", page, "", "", showLoading);
        }
    }

    @Override
    public void hideLoading8() {
        // Unlike the history list, no date picker loading needs dismissing here.
        loadingView4.setVisibility(View.GONE);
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

        if (page == 1) {
            // Captured before the placeholder is bound so the adapter can size it to the visible
            // list; this is the only assignment of emptyHeight.
            emptyHeight = listView.getHeight() - 2;

            GXQueryTodaySuccessModule.LoopResult loopResult = new GXQueryTodaySuccessModule.LoopResult();
            // Type 1 maps to the no-data layout in getLayoutId.
            loopResult.itemType = 1;

            results.clear();
            results.add(loopResult);
            adapter.notifyDataSetChanged();

            listView.onRefreshComplete();
            listView.setCanLoadMore(false);
        } else {
            // On later pages an empty result only ends loading more.
            listView.finishLoadMore();
            listView.setLoadMoreEnd();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_query_today_success;
    }

    private List<GXQueryTodaySuccessModule.LoopResult> results = new ArrayList<>();
    TodayAdapter adapter;

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Stays 0 until showLoading8 handles an empty first page; both full-height layouts use it as
     * their row height.
     */
    private int emptyHeight;

    /**
     * Binds rows by the layout id chosen in initViews, reading the fragment's goodsType and
     * emptyHeight.
     */
    class TodayAdapter extends BaseRecyclerAdapter<GXQueryTodaySuccessModule.LoopResult> {

        public TodayAdapter(Context context, List<GXQueryTodaySuccessModule.LoopResult> list,
                            ItemTypeSupport<GXQueryTodaySuccessModule.LoopResult> itemTypeSupport) {
            super(context, list, itemTypeSupport);
        }

        @Override
        public void convert(int position, ViewHolder holder, GXQueryTodaySuccessModule.LoopResult queryResult) {

            switch (holder.layoutId) {
                case R.layout.layout_trade_success_item:
                    holder.setText(R.id.tv_goods, queryResult.AgreementCode);
                    holder.setText(R.id.tv_time, queryResult.BargainTime);
                    // Only the first row hides its divider, since this list has no date groups.
                    holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
                    // 买卖、委托方式、价格
                    if (goodsType == 1) {
                        // For goodsType 1, BusinessWay "1" shows sell (卖出); any other value, null
                        // included, shows buy (买入).
                        if (TextUtils.equals("1", queryResult.BusinessWay)) {
                            holder.setText(R.id.tv_buysell, "卖出");
                        } else {
                            holder.setText(R.id.tv_buysell, "买入");
                        }
                    } else {
                        holder.setText(R.id.tv_buysell, queryResult.DirectionDesc);
                    }

                    // KaratEvenFlag 1, 3, 4 or 5 gives blue; 0 colours by BusinessWay (0 red, 1
                    // green, else main text); other flags use the skin's main text colour.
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
                case R.layout.gx_listitem_clear_state_margintop_tab:
                    LinearLayout ll_clear_status = holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams lp = (AbsListView.LayoutParams) ll_clear_status.getLayoutParams();
                    // Uses the height saved in showLoading8, so it is 0 if no empty first page has
                    // been shown yet.
                    lp.height = emptyHeight;
                    ll_clear_status.setLayoutParams(lp);
                    break;
                case R.layout.gx_listitem_no_data_margintop:
                    FrameLayout no_data = holder.getView(R.id.no_data);
                    AbsListView.LayoutParams lp2 = (AbsListView.LayoutParams) no_data.getLayoutParams();
                    // Sized like the clear-state panel, then given the no-today icon and title.
                    lp2.height = emptyHeight;
                    no_data.setLayoutParams(lp2);
                    no_data.setVisibility(View.VISIBLE);
                    // 修改图标tv_icon，文字内容tv_title
                    ImageView tv_icon = holder.getView(R.id.tv_icon);
                    tv_icon.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));
                    break;
                default:
                    break;
            }
        }

        /**
         * Swaps the adapter's backing list reference without notifying; the caller notifies when
         * ready.
         */
        public void setData(List<GXQueryTodaySuccessModule.LoopResult> results) {
            this.mDatas = results;
        }

    }
}
