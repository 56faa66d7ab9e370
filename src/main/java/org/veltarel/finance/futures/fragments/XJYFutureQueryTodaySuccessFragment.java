/*
 * Shows today's filled futures trades in a pull-to-refresh list, or a single placeholder row when
 * there are none. onViewCreated and both list gestures go through setEmpty, which asks the
 * FuturesTodayTradePresenter to query; results come back through showData into showTodayList,
 * which refills the shared modules list and notifies the adapter. Each entry's itemType picks one
 * of three row layouts: 0 gives a trade row, 4 a clear-state row, and any other value a no-data
 * row. showEmpty and showLoginExpired produce the last two by putting one synthetic entry, sized
 * to the list's height, into modules.
 */
package org.veltarel.finance.futures.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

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
import org.veltarel.finance.futures.presenter.FuturesTodayTradePresenter;
import org.veltarel.finance.futures.view.FuturesTodayTradeView;
import org.veltarel.finance.futures.models.XJYFuturesQueryTodaySuccessModule;
import org.veltarel.finance.futures.models.XJYFuturesQueryTodaySuccessModuleInfo;
import org.veltarel.finance.trade.common.MvpLceFragment;

/**
 * rootView and presenter are inherited from MvpLceFragment; the presenter reports back through the
 * FuturesTodayTradeView callbacks implemented here.
 */
public class XJYFutureQueryTodaySuccessFragment extends MvpLceFragment implements FuturesTodayTradeView {

    @BindView(R.id.contentView)
    CustomListView listView;

    /**
     * Not bound by Butter Knife; initViews looks it up in rootView, so hideLoadingLayout needs
     * initViews to have run first.
     */
    LoadingLayout loadingLayout;

    TodayRecordAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * every change is followed by notifyDataSetChanged.
     */
    private List<XJYFuturesQueryTodaySuccessModule> modules = new ArrayList<>();

    /**
     * Pixel height for the placeholder row, set to the list's height minus 2 each time a
     * placeholder is added; for an 800px list it becomes 798.
     */
    private int itemHeight;

    @Override
    public void showData(Object data) {
        // data must be an XJYFuturesQueryTodaySuccessModuleInfo; any other type throws
        // ClassCastException at this cast.
        showTodayList((XJYFuturesQueryTodaySuccessModuleInfo) data);
    }

    @Override
    public Presenter createPresenter() {
        return createTodayTradePresenter();
    }

    public FuturesTodayTradePresenter createTodayTradePresenter() {
        // Passes the application context rather than the activity; getActivity() must be non-null
        // when the presenter is created.
        return new FuturesTodayTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);

        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down and load-more both re-run the whole query with pullToRefresh true;
                // nothing is paged.
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                setEmpty(true);
            }
        });

        // With load-more off, only a pull-down starts a new query from the list.
        listView.setCanLoadMore(false);

        // getLayoutId and getItemViewType must pair up for each itemType: 0 gives the trade layout
        // and type 0, 4 gives the clear-state layout and type 2, and any other value gives the
        // no-data layout and type 1. Every type must stay below getViewTypeCount, which is 3.
        adapter = new TodayRecordAdapter(getActivity(), modules, new ItemTypeSupport<XJYFuturesQueryTodaySuccessModule>() {
            @Override
            public int getLayoutId(int postion, XJYFuturesQueryTodaySuccessModule item) {
                if (item.itemType == 0) {
                    return R.layout.layout_trade_success_item;
                } else if (item.itemType == 4) {
                    return R.layout.pf_listitem_clear_state_margintop_tab;
                } else {
                    return R.layout.pf_listitem_no_data_margintop;
                }
            }

            @Override
            public int getItemViewType(int postion, XJYFuturesQueryTodaySuccessModule item) {
                if (item.itemType == 0) {
                    return 0;
                } else if (item.itemType == 4) {
                    return 2;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }
        });

        // Points the adapter's mDatas at modules again, the same list already passed to the
        // constructor.
        adapter.setData(modules);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first query, not as a pull-to-refresh, once the view exists; with no
        // presenter nothing is queried.
        setEmpty(false);
    }

    /**
     * Renders each entry of modules through bindItem, which picks what to fill in from the
     * holder's layout.
     */
    class TodayRecordAdapter extends BaseRecyclerAdapter<XJYFuturesQueryTodaySuccessModule> {
        @Override
        public void convert(int position, ViewHolder holder, XJYFuturesQueryTodaySuccessModule XJYFuturesQueryTodaySuccessModule) {
            bindItem(position, holder, XJYFuturesQueryTodaySuccessModule);
        }

        public TodayRecordAdapter(Context context, List<XJYFuturesQueryTodaySuccessModule> list, ItemTypeSupport<XJYFuturesQueryTodaySuccessModule> typeSupport) {
            super(context, list, typeSupport);
        }

        public void setData(List<XJYFuturesQueryTodaySuccessModule> datas) {
            this.mDatas = datas;
        }

        public void bindItem(int position, ViewHolder holder, XJYFuturesQueryTodaySuccessModule XJYFuturesQueryTodaySuccessModule) {
            // Branches on the layout id stored in the holder rather than on itemType, so these
            // branches must match the layouts returned by getLayoutId.
            int layoutResId = holder.layoutId;
            if (layoutResId == R.layout.layout_trade_success_item) {
                holder.setText(R.id.tv_goods, XJYFuturesQueryTodaySuccessModule.agreementName);
                holder.setText(R.id.tv_time, XJYFuturesQueryTodaySuccessModule.bargainTime);
                holder.setText(R.id.tv_buysell, XJYFuturesQueryTodaySuccessModule.entrustDirection);
                // The divider is hidden only on the first row.
                holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
                // karatEvenFlag "1", "3", "4" or "5" colors the direction blue; "0" colors it by
                // businessWay ("0" red, "1" green, else main text color); any other flag uses the
                // main text color. For example, flag "0" with businessWay "1" gives green.
                if (TextUtils.equals(XJYFuturesQueryTodaySuccessModule.karatEvenFlag, "1") ||
                        TextUtils.equals(XJYFuturesQueryTodaySuccessModule.karatEvenFlag, "3") ||
                        TextUtils.equals(XJYFuturesQueryTodaySuccessModule.karatEvenFlag, "4") ||
                        TextUtils.equals(XJYFuturesQueryTodaySuccessModule.karatEvenFlag, "5")) {
                    holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                } else if (TextUtils.equals(XJYFuturesQueryTodaySuccessModule.karatEvenFlag, "0")) {
                    // 颜色按买卖方向区分
                    if (TextUtils.equals(XJYFuturesQueryTodaySuccessModule.businessWay, "0")) {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.quote_red_color));
                    } else if (TextUtils.equals(XJYFuturesQueryTodaySuccessModule.businessWay, "1")) {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.quote_green_color));
                    } else {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }
                } else {

                    holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));

                }

                TextView tvProperty = (TextView) holder.getView(R.id.tv_strong);
                // strongEvenFlag "0" hides the badge, "1" shows the red strong_even badge and "2"
                // shows the yellow strong_reduce badge. Other values hide the badge.
                if (TextUtils.equals(XJYFuturesQueryTodaySuccessModule.strongEvenFlag, "0")) {
                    tvProperty.setVisibility(View.GONE);
                } else if (TextUtils.equals(XJYFuturesQueryTodaySuccessModule.strongEvenFlag, "1")) {
                    tvProperty.setVisibility(View.VISIBLE);
                    tvProperty.setText(getString(R.string.strong_even));
                    tvProperty.setTextColor(getResources().getColor(R.color.public_red_color));
                    tvProperty.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);

                } else if (TextUtils.equals(XJYFuturesQueryTodaySuccessModule.strongEvenFlag, "2")) {
                    tvProperty.setVisibility(View.VISIBLE);
                    tvProperty.setText(getString(R.string.strong_reduce));
                    tvProperty.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                    tvProperty.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);

                } else {
                    tvProperty.setVisibility(View.GONE);
                }

                // Price, amount and money are shown as the model's strings without formatting.
                holder.setText(R.id.tv_price, XJYFuturesQueryTodaySuccessModule.bargainPrice);
                holder.setText(R.id.tv_amount, XJYFuturesQueryTodaySuccessModule.bargainAmount);
                holder.setText(R.id.tv_trade_sum, XJYFuturesQueryTodaySuccessModule.bargainMoney);
            } else if (layoutResId == R.layout.pf_listitem_no_data_margintop) {
                // The no-data row is stretched to itemHeight so it fills the list.
                FrameLayout mFrameLayoutNoData = (FrameLayout) holder.getView(R.id.no_data);
                // The cast to AbsListView.LayoutParams holds because the row's root is a direct
                // child of the list.
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mFrameLayoutNoData.getLayoutParams();
                lp.height = itemHeight;
                mFrameLayoutNoData.setLayoutParams(lp);
                mFrameLayoutNoData.setVisibility(View.VISIBLE);
                ImageView ivIcon = (ImageView) holder.getView(R.id.tv_icon);
                ivIcon.setImageResource(R.drawable.public_empty_ic_query);
                holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));

            } else if (layoutResId == R.layout.pf_listitem_clear_state_margintop_tab) {
                // The clear-state row is stretched the same way as the no-data row.
                LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_clear_status);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) ll.getLayoutParams();
                params.height = itemHeight;
                ll.setLayoutParams(params);
            }


        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // The toast shows the throwable's message. In both branches super.showError gets false
        // whatever pullToRefresh was; when entries are present, the refresh is also ended and the
        // list hidden.
        AppUtils.showShortToast(getActivity().getApplication(), e.getMessage());
        if (modules.size() == 0) {
            super.showError(e, false);
        } else {
            super.showError(e, false);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示今日成交记录
     *
     * @param XJYFuturesQueryTodaySuccessModuleInfo
     */
    public void showTodayList(XJYFuturesQueryTodaySuccessModuleInfo XJYFuturesQueryTodaySuccessModuleInfo) {
        // listView is null once the view is unbound, so a late result is dropped here.
        if (listView == null)
            return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // Clearing before adding replaces the previous result instead of appending to it.
        modules.clear();
        listView.onRefreshComplete();
        modules.addAll(XJYFuturesQueryTodaySuccessModuleInfo.data);
        // An empty result is replaced by the no-data placeholder row from showLoginExpired.
        if (modules.size() <= 0) {
            showLoginExpired();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        super.setRefreshing(pullToRefresh);
    }

    @Override
    public void setEmpty(boolean pullToRefresh) {
        // With no presenter the request is silently skipped.
        if (this.presenter != null)
            ((FuturesTodayTradePresenter) this.presenter).queryTodayTrades(pullToRefresh);
    }

    @Override
    public void showLoginExpired() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // If the list has not been laid out yet, getHeight is 0 and the height becomes 0 - 2 = -2,
        // the value Android layout params treat as WRAP_CONTENT.
        itemHeight = listView.getHeight() - 2;
        XJYFuturesQueryTodaySuccessModule nodata = new XJYFuturesQueryTodaySuccessModule();
        // Any itemType other than 0 or 4 maps to the no-data layout.
        nodata.itemType = 1;
        modules.clear();
        modules.add(nodata);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void showEmpty() {
        // Unlike showLoginExpired, this has no null check, so listView must still be bound.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        itemHeight = listView.getHeight() - 2;
        XJYFuturesQueryTodaySuccessModule nodata = new XJYFuturesQueryTodaySuccessModule();
        // itemType 4 maps to the clear-state layout.
        nodata.itemType = 4;
        modules.clear();
        modules.add(nodata);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjyfutures_query_today_success;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Left empty; the display methods end the list's refresh state themselves through
     * onRefreshComplete.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void hideLoadingLayout() {
        // Needs loadingLayout, which is set only in initViews.
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * The toolbar's left icon closes the host activity.
     */
    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

}
