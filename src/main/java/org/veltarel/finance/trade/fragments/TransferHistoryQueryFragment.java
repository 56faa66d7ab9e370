/*
 * Shows an exchange account's transfer history for a chosen date range as a paged list grouped
 * under date header rows. The fragment writes the range into TransferHistoryPresenter fields and
 * calls setEmpty, which asks the presenter to query. Results come back through showData,
 * showQueryError or showQueryEmpty. showData inserts header rows into each page, then replaces or
 * extends the accumulated list depending on isLoaded. It also stores the response's date and num
 * on the presenter as the cursor for the next page. A refresh resets isLoaded, the count and
 * lastDate before querying, while load more keeps them so the next page continues the list.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.modules.TransferHistoryQueryModuleInfo;
import org.veltarel.finance.trade.modules.TransferHistoryQueryRecordModule;
import org.veltarel.finance.trade.presenter.TransferHistoryPresenter;
import org.veltarel.finance.trade.views.TransferHistoryView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

/**
 * 账号转账查询历史记录的详想情界面。
 */

public class TransferHistoryQueryFragment extends MvpLceFragment
        implements TransferHistoryView {

    // 自定义列表对象。
    @BindView(R.id.contentView)
    CustomListViewCircle listView;

    /**
     * Created in initViews with the presenter and the item-type rules; refreshAdapter pushes the
     * whole accumulated list into it after every page.
     */
    TransferHistoryQueryAdapter adapter;

    // 顶部标题-交易所名称
    @BindView(R.id.tb_tv_content)
    TextView tvTitle;

    /**
     * Built once by DialogHelper on the first confirmed range and re-shown on later ones;
     * showQueryEmpty dismisses it.
     */
    AlertDialog loadingDialog;

    // 默认属于首次加载态
    private boolean isLoaded;

    // 完整的数据集合
    private ArrayList<TransferHistoryQueryRecordModule> items = new ArrayList<>();

    // 本次请求到的新数据集合
    private ArrayList<TransferHistoryQueryRecordModule> newItems = new ArrayList<>();

    // 标题
    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;

    /**
     * Shows the active range as two yy/MM/dd dates joined by a dash; updateQueryRange keeps it in
     * step with startDate and endDate.
     */
    @BindView(R.id.tv_querytime)
    TextView querytime;

    // 起始
    Date startDate;

    // 结束
    Date endDate;

    // 上一次记录的最后日期；
    private String lastDate;

    /**
     * Formats range dates as yyyy-MM-dd for the presenter. initViews creates it before its first
     * updateQueryRange call, which would throw a NullPointerException on a null formatter.
     */
    private SimpleDateFormat dateFormat;

    // 对话框关闭标志
    private boolean isDialogDismissed;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first-page query; setEmpty does nothing while the presenter is still null.
        setEmpty(true);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.ll_select,
            R.id.public_tb_tv_right})
    public void click(View v) {
        // The back icon finishes the host activity, the range row opens the date picker, and the
        // right toolbar item opens a help page.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;

            case R.id.ll_select:
                // The picker opens on the current range, and its choice goes to
                // onDateRangeSelected, which decides whether the popup closes.
                new DatePickerPopup(getActivity(), startDate, endDate,
                        new DatePickerPopup.OnRangeConfirmListener() {
                            @Override
                            public void onConfirm(DatePickerPopup popup, Date startDate, Date endDate) {
                                onDateRangeSelected(popup, startDate, endDate);
                            }
                        }).show();
                break;

            case R.id.public_tb_tv_right:
                // Starts the activity class the Router returns for this id, passing the page
                // address, a localized title and a mark extra.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "njs_hisTransfer");
                getActivity().startActivity(intent);
                break;

        }
    }

    // 完成日期选择
    private void onDateRangeSelected(DatePickerPopup popup, Date startDate, Date endDate) {


        // Both bounds come from the same Calendar, so the earliest allowed start is exactly 12
        // months before the moment the range is confirmed.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        Date now = calendar.getTime();
        calendar.add(Calendar.MONTH, -12);
        Date year = calendar.getTime();

        // The checks run in order and the first that fails shows its toast and leaves the popup
        // open for another pick. Only a range that passes all three closes the popup, updates the
        // range and starts a fresh query.
        if (endDate.after(now)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "结束日期不能超过今天，请您重选");
        } else if (startDate.before(year)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "开始日期不能早于一年，请您重选");
        } else if (startDate.after(endDate)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "开始日期不能大于结束日期");
        } else {
            popup.dismiss();
            // 更新选中的时间
            updateQueryRange(startDate, endDate);
            // 日期选中后发送请求。
            setEmpty(true);
            isDialogDismissed = false;

            if (!isDialogDismissed) {
                // The query has already been sent by setEmpty(true) above, so the loading dialog
                // appears while it runs.
                if (loadingDialog == null) {

                    loadingDialog = DialogHelper.create2(getActivity())
                            .showLoadingDialogWithTips("数据查询中...");
                } else {
                    loadingDialog.show();
                }
            }
        }
    }

    // 更新查询范围标签.
    private void updateQueryRange(Date startDate, Date endDate) {
        // Stored so the picker, pull-to-refresh and later calls reuse the same range.
        this.startDate = startDate;
        this.endDate = endDate;

        String s = RequestSigner.formatDate(startDate, "yy/MM/dd");
        String e = RequestSigner.formatDate(endDate, "yy/MM/dd");
        // For a range of 1 to 31 March 2024 the label reads 24/03/01 — 24/03/31. Below, the
        // presenter's endDate receives the formatted start date and its startDate the formatted
        // end date; startDate is the field showData later moves to each page's date.
        this.querytime.setText(s + " — " + e);

        ((TransferHistoryPresenter) presenter).endDate = dateFormat
                .format(startDate);
        ((TransferHistoryPresenter) presenter).startDate = dateFormat
                .format(endDate);
        Logger.logVerbose("history--startTime:"
                + ((TransferHistoryPresenter) presenter).endDate
                + ",endTime:"
                + ((TransferHistoryPresenter) presenter).startDate);
    }

    // 初始化默认日期。
    private void initDefaultDates() {
        // The default range is the past month. endDate is taken first, then the same Calendar
        // moves back one month for startDate, so 15 May gives 15 April to 15 May.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        endDate = calendar.getTime();
        calendar.add(Calendar.MONTH, -1);
        startDate = calendar.getTime();
    }

    public TransferHistoryPresenter newPresenter() {
        // Built on the application context rather than the activity.
        return new TransferHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        tb_tv_title.setText(getResources().getText(
                R.string.tr_transfer_history_title));

        // The header shows the logged-in exchange's name, or a fallback string when TradeData has
        // no current exchange.
        TradeLoginExchangeModel currentExchange = TradeData.getInstance(
                getActivity()).getCurrentLoginExchange();

        if (currentExchange != null) {
            tvTitle.setText(currentExchange.name + "");
        } else {
            tvTitle.setText(R.string.tr_no_exchange);
        }

        // An empty lastDate makes the first record of the first page always get a date header.
        lastDate = "";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Layouts follow itemType: 0 is a transfer record, 1 a date header made by addDateHeaders,
        // and 2 or any other value the no-data placeholder made by showEmpty. The same itemType is
        // returned as the view type.
        adapter = new TransferHistoryQueryAdapter(getActivity(),
                (TransferHistoryPresenter) presenter, null,
                new ItemTypeSupport<TransferHistoryQueryRecordModule>() {
                    @Override
                    public int getLayoutId(int position, TransferHistoryQueryRecordModule module) {
                        int id;
                        switch (module.itemType) {
                            case 0:
                                id = R.layout.tr_listitem_history_query;
                                break;
                            case 1:
                                id = R.layout.tr_listitem_date;
                                break;
                            default:
                                id = R.layout.public_listitem_no_data;
                                break;
                        }
                        return id;
                    }

                    @Override
                    public int getItemViewType(int position, TransferHistoryQueryRecordModule module) {
                        return module.itemType;
                    }

                    @Override
                    public int getViewTypeCount() {
                        return 4;
                    }
                });
        listView.setAdapter(adapter);

        // Sets the default range on the label and presenter. This relies on dateFormat being
        // created just above.
        initDefaultDates();
        updateQueryRange(startDate, endDate);

        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-sending the stored range resets the presenter's startDate, which earlier
                // pages had moved forward, before restarting from the first page.
                updateQueryRange(startDate, endDate);
                setEmpty(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load more keeps isLoaded, count and lastDate, so the query continues from the
                // cursor the last showData stored.
                setEmpty(false);
            }
        });
    }

    @Override
    public void showData(Object data) {
        // The presenter passes a TransferHistoryQueryModuleInfo here; any other type would throw
        // ClassCastException.
        TransferHistoryQueryModuleInfo moduleInfo = (TransferHistoryQueryModuleInfo) data;
        // Ignores responses that arrive after unbind has nulled the view fields.
        if (null == listView) {
            return;
        }

        // The list may be hidden because showQueryError sets it to GONE after a first-page
        // failure, so it is shown again on the next successful page.
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        // A missing array is treated as an empty page.
        if (null == moduleInfo.data.arrays) {
            moduleInfo.data.arrays = new ArrayList<>();
        }


        // newItems is the response's own list, so the headers and placeholder added below are
        // written into it.
        newItems = moduleInfo.data.arrays;

        // 添加蒙层，以及添加日期数据项
        if (newItems.size() == 0 && !isLoaded) {
            // An empty first page becomes one placeholder row. An empty later page goes to
            // showItems and adds nothing.
            showEmpty();
        } else {
            showItems();
        }

        refreshAdapter();


        // A first page ends the pull-to-refresh state and turns on load more unless the response
        // says there is no next page. A later page only ends the load-more state.
        if (!isLoaded) {
            listView.onRefreshComplete();

            if (!TextUtils.equals(moduleInfo.data.date, "0")) {

                listView.setCanLoadMore(true);
                listView.enableLoadMore();
            }
        } else {
            listView.onLoadComplete();
        }

        // 开启下一页的时间。
        if (TextUtils.equals(moduleInfo.data.date, "0")) {
            // A date of "0" marks the last page: after a first page the load-more footer is
            // hidden, after a later page it shows its end state. Any other date becomes the
            // presenter's startDate, and num its count, for the next load-more request.
            if (!isLoaded) {
                listView.hideLoadMore();
            } else {
                listView.loadMoreEnd();
            }
        } else {
            ((TransferHistoryPresenter) presenter).startDate = moduleInfo.data.date;
            ((TransferHistoryPresenter) presenter).count = moduleInfo.data.num;
        }
        // 标记已加载
        isLoaded = true;
    }

    private void refreshAdapter() {
        // 全新装载
        if (!isLoaded) {
            // On a first page the accumulated list is replaced; otherwise the new page is
            // appended. Either way the adapter receives the full list and redraws.
            items.clear();
            items.addAll(newItems);
            adapter.updateItems(items);
            adapter.notifyDataSetChanged();
        } else {
            // 追加集合
            items.addAll(newItems);

            adapter.updateItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_transfer_historyquery;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setEmpty(boolean refresh) {

        // Nothing is requested until the presenter exists, so the early call from onViewCreated
        // has no effect if it comes first.
        if (presenter != null) {

            if (refresh) {

                // Resetting lastDate lets the new list's first record get a header even when its
                // date equals the last header shown before the refresh.
                isLoaded = false;
                ((TransferHistoryPresenter) presenter).count = 0;
                lastDate = "";
            }

            ((TransferHistoryPresenter) presenter).queryTransferHistory(refresh);
        }
    }

    @Override
    public void showQueryEmpty() {
        // Sets the flag and closes the loading dialog if it was ever created.
        isDialogDismissed = true;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showQueryError(VolleyError error, boolean pullToRefresh) {

        // isLoaded stays false until the first page of the query is shown, so false means the
        // first page failed.
        // A first-page failure clears and hides the list and shows the error view. A later-page
        // failure only marks load more as failed and keeps the rows.
        if (!isLoaded) {
            if (items.size() > 0) {

                items.clear();
                adapter.updateItems(items);
                adapter.notifyDataSetChanged();
            }

            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
            ((TransferHistoryPresenter) presenter).count = 0;

            showError(error, pullToRefresh);

            listView.onRefreshComplete();
        } else {
            listView.onLoadMoreError();
        }
    }

    /**
     * Adds date header rows to the page just received, before refreshAdapter merges it.
     */
    public void showItems() {
        // 追加日期项
        addDateHeaders(newItems);
    }

    private void addDateHeaders(
            ArrayList<TransferHistoryQueryRecordModule> models) {
        // For records dated A, A, B with lastDate empty: A gets a header at index 0, giving H(A),
        // A, A, B with i at 2 and size 4. The second A matches lastDate, and B gets a header at
        // index 3, ending as H(A), A, A, H(B), B. Each record's date must be non-null, or equals
        // throws.
        int i = 0, size = models.size();

        while (i < size) {
            TransferHistoryQueryRecordModule model = models.get(i);

            // 如果上一条记录的额日期不对，要给他一个
            if (!model.date.equals(lastDate)) {
                // lastDate lasts across pages until a refresh, so a page that continues the
                // previous page's last date adds no second header for it.
                lastDate = model.date.toString();
                TransferHistoryQueryRecordModule temp = new TransferHistoryQueryRecordModule();
                temp.itemType = 1;
                temp.date = model.date.toString();
                // The header goes just before the record, and i and size each grow by one so the
                // loop moves past both.
                models.add(models.indexOf(model), temp);
                ++i;
                ++size;
            }
            ++i;
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Whatever the caller passed, the base class is always given false for pullToRefresh.
        super.showError(e, false);
    }

    /**
     * 添加空提示项。
     */
    public void showEmpty() {

        // A single row of itemType 2 replaces the empty page, and the no-data layout draws it.
        TransferHistoryQueryRecordModule temp = new TransferHistoryQueryRecordModule();
        temp.itemType = 2;
        newItems.clear();
        newItems.add(temp);
    }

    /**
     * Row binding for the history list; the outer fragment's listView and activity are used for
     * sizing and strings.
     */
    class TransferHistoryQueryAdapter extends BaseRecyclerAdapter<TransferHistoryQueryRecordModule> {

        TransferHistoryPresenter presenter;

        @Override
        public void convert(int type, ViewHolder holder, TransferHistoryQueryRecordModule item) {
            bindItem(type, holder, item);
        }

        public TransferHistoryQueryAdapter(Context mContext,
                                           TransferHistoryPresenter presenter,
                                           List<TransferHistoryQueryRecordModule> items,
                                           ItemTypeSupport<TransferHistoryQueryRecordModule> itemTypeSupport) {
            super(mContext, items, itemTypeSupport);
            this.presenter = presenter;
        }

        public void updateItems(List<TransferHistoryQueryRecordModule> items) {
            // Does nothing when items is null or the adapter has no backing list; otherwise
            // replaces the backing list's contents with items.
            if (items == null || null == this.mDatas)
                return;
            this.mDatas.clear();
            this.mDatas.addAll(items);
        }

        /**
         * 数据类型分支。
         */
        public void bindItem(int type, final ViewHolder holder,
                             final TransferHistoryQueryRecordModule item) {
            // Branches on the holder's layout id, which getLayoutId chose from itemType, so each
            // case matches one row kind.
            switch (holder.layoutId) {
                // 日期项
                case R.layout.tr_listitem_date:
                    holder.setText(R.id.public_fm_tv_left, item.date);
                    break;

                case R.layout.tr_listitem_history_query:
                    holder.setText(R.id.tv_time, item.time);
                    holder.setText(R.id.tv_type, getTypeLabel(item.type));
                    holder.setText(R.id.tv_amount, item.money);
                    break;
                case R.layout.public_listitem_no_data:
                    FrameLayout layoutBlank = (FrameLayout) holder.getView(R.id.no_data);

                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) layoutBlank.getLayoutParams();
                    // Sizes the placeholder to the list height minus 2 pixels so it fills the
                    // visible list area.
                    params.height = listView.getHeight() - 2;
                    layoutBlank.setLayoutParams(params);
                    layoutBlank.setVisibility(View.VISIBLE);
                    ImageView tv_icon = (ImageView) holder.getView(R.id.tv_icon);
                    holder.setText(R.id.tv_title, "暂无数据");
                    break;
                default:
                    break;
            }
        }

        // 获取类型标签
        private String getTypeLabel(String type) {
            // "1" maps to the transfer-in label and "0" to transfer-out. Null, empty or any other
            // value gives an empty label.
            if (TextUtils.isEmpty(type))
                return "";

            if ("1".equals(type)) {
                return getActivity().getResources().getString(
                        R.string.tr_transfer_in);
            } else if ("0".equals(type)) {
                return getActivity().getResources().getString(
                        R.string.tr_transfer_out);
            } else {
                return "";
            }
        }
    }

}
