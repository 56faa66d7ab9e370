/*
 * Shows a paged list of past fund records for the date range chosen in the date picker, driven by
 * HistoryMoneyPresenter, which reports back through the HistoryMoneyView methods here.
 * Pull-to-refresh, a date change and the retry button all reload from the first page; reaching the
 * list end loads the next page with the cursor lastPosition. That cursor is the shared state: a
 * refresh empties it, each response that reports another page sets it, and whether it is empty
 * tells showError and showMessage to replace the whole list with the failure or empty panel or
 * only to end the footer load. The list, loading and failure views are toggled so one of them
 * shows at a time.
 */
package org.veltarel.finance.futures.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.presenter.HistoryMoneyPresenter;
import org.veltarel.finance.futures.view.HistoryMoneyView;
import org.veltarel.finance.futures.models.ZDFuturesQueryHistoryMoneyModule;
import org.veltarel.finance.futures.models.ZDFuturesQueryHistoryMoneyModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

/**
 * 期货--查询--资金-历史查询Fragment
 */

public class ZDFuturesZijinHistoryQueryFragment extends BaseFragment implements HistoryMoneyView, View.OnClickListener {


    @BindView(R.id.contentView)
    CustomListViewCircle listView;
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
     * 历史列表集合
     */
    private ArrayList<ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean> historyList = new ArrayList<>();
    /**
     * 适配器
     */
    HistoryListAdapter adapter;
    /**
     * 分页位置标记，为空表示从第一页查询
     */
    private String lastPosition = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_query_history_zijin;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        // loadData casts presenter to HistoryMoneyPresenter, so this must keep returning that
        // type.
        return createQueryPresenter();
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View v) {
        int vid = v.getId();
        if (vid == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }


    public HistoryMoneyPresenter createQueryPresenter() {
        return new HistoryMoneyPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The adapter is built over historyList. showData changes that list in place and then
        // calls notifyDataSetChanged.
        adapter = new HistoryListAdapter(getActivity(), historyList, R.layout.zdfutures_listitem_history_query);
        listView.setAdapter(adapter);
        //下拉刷新监听
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        //上拉更多监听
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(false);
            }
        });
        // Load-more is on from the start; showData ends it with loadMoreEnd when the server
        // reports no further page.
        listView.setCanLoadMore(true);

        //重试监听
        btnNetWork.setOnClickListener(this);
        //时间监听
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Scrolling to the top is skipped while the list is hidden, as when the empty or
                // failure panel is shown.
                if (listView.getVisibility() != View.GONE)
                    //监听到时间选择变化，回滚listView
                    listView.setSelection(0);
                loadData(true);
            }
        });
        loadData(true);
    }

    /**
     * Copies the picker's formatted start and end dates into the presenter's fields and passes the
     * same values plus the cursor to queryHistoryMoney; a refresh clears the cursor first, so the
     * query starts at page one and the reply is handled as a first-page reply.
     */
    public void loadData(boolean isRefresh) {
        if (isRefresh)
            lastPosition = "";
        //获取起始时间
        ((HistoryMoneyPresenter) presenter).beginDate = datePickerLayout.getFormatStartDate();
        //获取结束时间
        ((HistoryMoneyPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();
        //发起查询
        ((HistoryMoneyPresenter) presenter).queryHistoryMoney(isRefresh,
                ((HistoryMoneyPresenter) presenter).beginDate,
                ((HistoryMoneyPresenter) presenter).endDate,
                lastPosition);

    }

    /**
     * 加载中视图
     */
    @Override
    public void showLoading() {
        // The spinner replaces the list only while no rows are held; once rows are present, a
        // refresh or load-more keeps them on screen.
        if (historyList == null || historyList.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        //请转圈结束
        resetDatePicker();
        //短土司提示
        AppUtils.showShortToast(getActivity().getApplication(), throwable.getMessage());
        //首页查询失败
        if (lastPosition.equals("")) {
            //提示
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            //提示
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            // A failed first page hides the list and shows the failure panel with the retry
            // button, whose click reloads from the first page through onClick.
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
            btnNetWork.setVisibility(View.VISIBLE);
            //显示提示布局
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {
            // With a cursor set, only the footer load is marked as failed and the rows already
            // loaded stay visible.
            listView.onLoadMoreError();
        }
    }

    /**
     * 空视图
     */
    @Override
    public void showMessage(String info) {
        //请转圈结束
        resetDatePicker();
        // An empty cursor means the empty reply is for the first page, so the empty panel replaces
        // the list and retry is hidden; otherwise the footer is closed with nothing more to load.
        if (lastPosition.equals("")) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.onRefreshComplete();
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(R.string.tr_no_history_record);
            btnNetWork.setVisibility(View.GONE);
        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    /**
     * 显示正确视图
     */
    public void showContent() {

        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }
    /**
     * 正确数据刷新
     *
     * @param infoModule
     */
    @Override
    public void showData(boolean isRefresh, ZDFuturesQueryHistoryMoneyModuleInfo infoModule) {
        //请转圈结束
        resetDatePicker();
        // On refresh the old rows are dropped before the new page is added, so 20 shown rows
        // become only the new page's rows; load-more appends to what is already there.
        if (isRefresh) {
            //下拉刷新，数据集清空
            historyList.clear();
            listView.onRefreshComplete();
        } else {
            // From here a page counts only when data.array holds at least one row: nextPage == 1
            // stores positionStr as the next cursor and turns load-more back on, any other value
            // ends it, and a reply with no rows marks the footer load as failed.
            listView.onLoadComplete();
        }
        //数据处理
        if (infoModule != null && infoModule.data != null && infoModule.data.array != null && infoModule.data.array.size() > 0) {
            //显示列表，隐藏相关视图
            showContent();
            //加载数据的总集合
            historyList.addAll(infoModule.data.array);

            //查看是否有下一次加载数据
            if (infoModule.data.nextPage == 1) {
                //将响应的标记传递提供后台调用
                lastPosition = infoModule.data.positionStr;
                //在按钮上启用加载更多
                listView.enableLoadMore();
            } else {
                //禁用加载更多按钮
                listView.loadMoreEnd();
            }
        } else {
            //没有更多的项目要加载
            listView.onLoadMoreError();
        }

        //判断集合是否为空
        if (historyList.size() <= 0) {
            //空视图
            if (infoModule != null)
                showMessage(infoModule.desc);
        }
        //适配器刷新设置
        adapter.notifyDataSetChanged();

    }

    /**
     * 取消时间请求等待
     */
    public void resetDatePicker() {
        // showError, showMessage and showData all call this first, so the picker's waiting state
        // ends on every presenter reply.
        datePickerLayout.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the retry button is registered with this listener; it restarts from the first page.
        if (vId == R.id.btn_network_failure) {
            loadData(true);
        }

    }

    /**
     * 自定义查询适配器
     */
    class HistoryListAdapter extends BaseRecyclerAdapter<ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean> {


        public HistoryListAdapter(Context context, List<ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean t) {
            convertItem(position, holder, t);
        }

        public void convertItem(int position, ViewHolder holder, ZDFuturesQueryHistoryMoneyModule.ZDFuturesQueryHistoryMoneyBean infoModule) {
            // Only the history row layout is filled: the date goes through convertDateFormat, and
            // the type and amount are shown as given.
            switch (holder.layoutId) {
                case R.layout.zdfutures_listitem_history_query:

                    holder.setText(R.id.tv_date, org.veltarel.finance.util.AppUtils.convertDateFormat(infoModule.TransDate));
                    holder.setText(R.id.tv_type, infoModule.BusinessName);
                    holder.setText(R.id.tv_amount, infoModule.TransAmount);
                    break;

                default:
                    break;
            }

        }
    }
}
