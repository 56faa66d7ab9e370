/*
 * Shows a paged list of transfer history records for a date range, fetched through
 * FuturesTransferHistoryPresenter, with a tip popup on rows that carry an explanation. A refresh
 * clears the paging cursor nextIndex, and a load-more sends the stored cursor. The presenter
 * answers through showData, showMessage, showWarning or showError, and these switch between the
 * list, the loading panel and the failure or empty panel. Because nextIndex is "" exactly when the
 * last request was a first-page load, those callbacks use it to choose between a full-screen state
 * and a footer state. The first request waits until the fragment is both added and visible, and it
 * is made only once.
 */
package org.veltarel.finance.futures.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.models.XJYFuturesTransferHistoryQueryBean;
import org.veltarel.finance.futures.models.XJYFuturesTransferHistoryQueryModuleInfo;
import org.veltarel.finance.futures.presenter.FuturesTransferHistoryPresenter;
import org.veltarel.finance.futures.view.FuturesTransferHistoryView;
import org.veltarel.finance.view.datepicker.DatePickerLayout;
import com.veltarel.device.info.DeviceGlobals;

public class XJYFuturesTransferHistoryQueryFragment extends BaseFragment implements FuturesTransferHistoryView {

    /**
     * Backing list shared with the adapter. A refresh clears it and every page is appended, so
     * each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<XJYFuturesTransferHistoryQueryBean> transferList = new ArrayList<>();
    /**
     * Paging cursor sent with each request. An empty string means the next request is a first
     * page, and the view callbacks test for that.
     */
    private String nextIndex = "";
    /**
     * Passed unchanged to the presenter on every query. Only the value 2 shows the date picker,
     * and that is checked once in initViews, so setQueryType must come before the views are set
     * up.
     */
    private int queryType = 3;
    /**
     * Makes sure the automatic first load from setUserVisibleHint or onResume happens only once.
     */
    private boolean firstLoad = true;
    private boolean visibleToUser = false;
    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    TransferHistoryAdapter adapter;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Retry from the failure panel: shows the loading panel only if there are no rows, then
     * reloads from the first page.
     */
    @OnClick({R.id.btn_network_failure})
    public void click(View view) {
        if (view.getId() == R.id.btn_network_failure) {
            showLoadingState();
            loadData(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjyfutures_transfer_historyquery;
    }

    public FuturesTransferHistoryPresenter createTransferPresenter() {
        return new FuturesTransferHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createTransferPresenter();
    }

    @Override
    protected void initViews() {
        // The adapter keeps a reference to transferList, so later changes to that list appear
        // after notifyDataSetChanged.
        adapter = new TransferHistoryAdapter(getActivity(), transferList, R.layout.layout_transfer_history_item);
        listView.setAdapter(adapter);
        if (queryType == 2) {
            datePickerLayout.setVisibility(View.VISIBLE);
        }

        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(false);
            }
        });

        // Load-more is enabled from the start. showData later ends it with loadMoreEnd or turns it
        // back on with enableLoadMore, depending on nextPage.
        listView.setCanLoadMore(true);

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // The list is scrolled to the top only while it is shown, so a new date range
                // starts from its first row.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                loadData(true);
            }
        });
        // No request is sent here. The loading panel waits for the visibility-driven first load.
        showLoadingState();
    }

    class TransferHistoryAdapter extends BaseRecyclerAdapter {
        /**
         * One popup is shared by all rows. It is created on the first tap and reused after that,
         * and its text, padding and arrows are reset on each tap.
         */
        private PopupWindow tipsPopup;

        public TransferHistoryAdapter(Context context, List<XJYFuturesTransferHistoryQueryBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object data) {
            bindItem(position, holder, (XJYFuturesTransferHistoryQueryBean) data);
        }

        public void bindItem(int position, ViewHolder holder, final XJYFuturesTransferHistoryQueryBean bean) {
            if (holder.layoutId == R.layout.layout_transfer_history_item) {
                holder.setText(R.id.tv_date, org.veltarel.finance.util.AppUtils.convertDateFormat(bean.entrustDate));
                holder.setText(R.id.tv_time, bean.entrustTime);
                holder.setText(R.id.tv_type, bean.amountType);
                holder.setText(R.id.tv_amount, bean.money);
                holder.setText(R.id.tv_status, bean.dealResult);
                // isShow equal to "1" shows the tip icon. Any other value, including null, hides
                // it but keeps its layout space.
                if (TextUtils.equals(bean.isShow, "1")) {
                    holder.setVisibility(R.id.icon_tips, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.icon_tips, View.INVISIBLE);
                }
                holder.setOnClickListener(R.id.icon_tips, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isShow is checked again when tapped because the listener is attached to
                        // every row, whatever its visibility.
                        if (TextUtils.equals(bean.isShow, "0")) {
                            //不需要显示提示时直接返回
                            return;
                        }
                        View popView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_xjy_query_tips, null);
                        // The popup is focusable, transparent and dismissed by outside touches.
                        // Later taps reuse its first content view, not the popView inflated on
                        // that tap.
                        if (tipsPopup == null) {
                            tipsPopup = new PopupWindow(popView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, true);
                            tipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            tipsPopup.setOutsideTouchable(true);
                            tipsPopup.setTouchable(false);

                        }
                        final View targetView = holder.getView(R.id.icon_tips);
                        final int[] locationOnScreen = new int[2];
                        targetView.getLocationOnScreen(locationOnScreen);

                        Logger.logWarning("locationOnScreen y:" + locationOnScreen[1]);
                        Logger.logWarning("locationOnScreen SCREEN_HEIGHT:" + DeviceGlobals.screenHeight);

                        TextView tv_tips = (TextView) tipsPopup.getContentView().findViewById(R.id.tv_tips);
                        tv_tips.setText(bean.explainResult);

                        //popup右边空出的距离
                        int padding_right = DeviceGlobals.screenWidth - locationOnScreen[0] - AppUtils.dpToPx(mContext, (3 + 14 + 3));
                        // Right padding is the screen width minus the icon's left x minus 20 dp.
                        // For example, with width 1080, icon x 1000 and dpToPx(20) returning 60,
                        // the padding is 20, which lines the popup's right edge up with the icon.
                        ConstraintLayout cl_content = (ConstraintLayout) tipsPopup.getContentView().findViewById(R.id.cl_parent);
                        cl_content.setPadding(0, 0, padding_right, 0);

                        // Measured after the tip text and padding are set, so the height matches
                        // this row's text.
                        final int h = measureViewHeight(tipsPopup.getContentView());
                        Logger.logWarning("locationOnScreen : getMeasuredHeight" + h);

                        // Space left below the icon is the screen height minus the icon's y minus
                        // 18 dp. For example, 1920 - 1800 - 54 gives 66. A 200 px popup does not
                        // fit there, so it opens above.
                        final int remain_space = DeviceGlobals.screenHeight - locationOnScreen[1] - AppUtils.dpToPx(mContext, 18);
                        // When it fits below, the up arrow is shown. Otherwise the down arrow is
                        // shown and the popup is lifted by its own height.
                        if (remain_space >= h) {
                            //show below
                            tipsPopup.getContentView().findViewById(R.id.up_triangle_view).setVisibility(View.VISIBLE);
                            tipsPopup.getContentView().findViewById(R.id.down_triangle_view).setVisibility(View.GONE);

                            tipsPopup.showAsDropDown(holder.getView(R.id.icon_tips), 0, 0);

                        } else {
                            //show above
                            tipsPopup.getContentView().findViewById(R.id.up_triangle_view).setVisibility(View.GONE);
                            tipsPopup.getContentView().findViewById(R.id.down_triangle_view).setVisibility(View.VISIBLE);
                            // The y offset is minus the popup height minus 12 dp. With h 200 and
                            // dpToPx(12) returning 36, the offset is -236, so the popup sits above
                            // the icon.
                            tipsPopup.showAsDropDown(holder.getView(R.id.icon_tips), 0, (-h - AppUtils.dpToPx(mContext, (10 + 1 + 1))));
                        }

                    }
                });
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // isAdded guards hints that arrive before attachment. In that case onResume does the first
        // load instead.
        if (isAdded() && isVisibleToUser && firstLoad) {
            loadIfVisible();
            firstLoad = false;
        }
    }

    private void loadIfVisible() {
        // Nothing is loaded when there is no host activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the visible hint came before the fragment was added, so
        // setUserVisibleHint skipped the load.
        if (visibleToUser && firstLoad) {
            loadIfVisible();
            firstLoad = false;
        }
    }

    /**
     * Copies the picker's formatted start and end dates into the presenter's fields, then sends
     * them together with the cursor and queryType. A refresh sends the cursor as empty.
     */
    public void loadData(boolean isRefresh) {

        if (isRefresh) {
            nextIndex = "";
        }
        ((FuturesTransferHistoryPresenter) presenter).startDate = datePickerLayout.getFormatStartDate();
        ((FuturesTransferHistoryPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();

        ((FuturesTransferHistoryPresenter) presenter).queryTransferHistory(isRefresh, ((FuturesTransferHistoryPresenter) presenter).startDate, ((FuturesTransferHistoryPresenter) presenter).endDate, nextIndex, queryType);
    }

    /**
     * Only an empty list switches to the loading panel, so retries and reloads keep existing rows
     * visible.
     */
    public void showLoadingState() {
        // 列表为空时显示加载中
        if (transferList == null || transferList.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A first-page failure replaces the list with the network-failure panel and a retry button. A
     * load-more failure only marks the footer. In both cases a toast shows the throwable's
     * message.
     */
    @Override
    public void showError(Throwable throwable) {
        resetDatePicker();
        AppUtils.showShortToast(getActivity().getApplication(), throwable.getMessage());
        if (nextIndex.equals("")) {

            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);

            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {
            listView.onLoadMoreError();
        }
    }

    /**
     * A first-page message shows the empty panel without a retry button. On a later page it ends
     * paging instead. The msg text is not displayed.
     */
    @Override
    public void showMessage(String msg) {
        resetDatePicker();

        if (nextIndex.equals("")) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);

            listView.onRefreshComplete();
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    /**
     * Same layout as showError, but with the event icon and the clear-state text.
     */
    @Override
    public void showWarning(Throwable throwable) {
        resetDatePicker();
        AppUtils.showShortToast(getActivity().getApplication(), throwable.getMessage());
        if (nextIndex.equals("")) {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_event);
            tvNetWork.setText(getResources().getString(R.string.pf_clear_state));
            btnNetWork.setVisibility(View.VISIBLE);

            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {
            listView.onLoadMoreError();
        }
    }

    /**
     * Like showMessage, except that the first-page empty panel shows msg itself as its text.
     */
    @Override
    public void showWarning(String msg) {
        resetDatePicker();

        if (nextIndex.equals("")) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.onRefreshComplete();
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(msg);
            btnNetWork.setVisibility(View.GONE);
        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    public void showListState() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    /**
     * With isRefresh, the old rows are dropped before the new page is appended. Every callback
     * also dismisses the picker's loading indicator first.
     */
    @Override
    public void showData(boolean isRefresh, XJYFuturesTransferHistoryQueryModuleInfo moduleInfo) {
        resetDatePicker();
        if (isRefresh) {
            transferList.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        // An empty or missing page marks the footer as a load error. If the list is still empty,
        // the panel below shows the empty state, or the network failure state if moduleInfo is
        // null.
        if (moduleInfo == null || moduleInfo.data == null || moduleInfo.data.array == null || moduleInfo.data.array.size() <= 0) {
            listView.onLoadMoreError();
        } else {
            showListState();
            transferList.addAll(moduleInfo.data.array);
            // nextPage equal to "1" stores the server's cursor for the next load. Any other value
            // ends paging and leaves the old cursor in place.
            if (TextUtils.equals(moduleInfo.data.nextPage, "1")) {
                nextIndex = moduleInfo.data.nextIndex;
                listView.enableLoadMore();
            } else {
                listView.loadMoreEnd();
            }
        }
        if (transferList.size() <= 0 && moduleInfo != null) {
            showMessage(moduleInfo.desc);
        } else if (transferList.size() <= 0) {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        }

        // Runs in every case so the adapter matches transferList after a clear or append.
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by every presenter callback so the date picker stops its loading indicator whatever
     * the result.
     */
    public void resetDatePicker() {
        datePickerLayout.dismissLoading();
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    /**
     * 测量View的高度
     *
     * @param view 目标测量的View
     * @return 测量的高度
     */
    private int measureViewHeight(View view) {
        // 1, 获取屏幕的宽度
        final int windowWidht = DeviceGlobals.screenWidth;
        // 2, 宽度使用 EXACTLY(精确值) 测量模式
        int widthSpec = View.MeasureSpec.makeMeasureSpec(windowWidht,
                View.MeasureSpec.EXACTLY);
        // 3, 获取屏幕的高度, 高度使用 AT_MOST 测量模式
        final int windowHeight = DeviceGlobals.screenHeight;
        int heightSpec = View.MeasureSpec.makeMeasureSpec(windowHeight,
                View.MeasureSpec.AT_MOST);

        // 4, 测量控件
        view.measure(widthSpec, heightSpec);

        // 5, 获取测量后的高度
        int measuredHeight = view.getMeasuredHeight();
        return measuredHeight;
    }
}
