/*
 * Shows one paged list of indicator reminders, with pull-to-refresh, automatic load-more, and
 * per-row toggle and delete actions. initViews builds the adapter and a RemindIndicatorItem
 * renderer, reads indicatorIndex from the arguments, and loads page 1 through
 * RemindIndicatorPresenter. showIndicators then replaces or appends rows and moves pageIndex
 * forward when a full page arrives. pageIndex and loadingMore are the shared paging state:
 * refresh, a RemindRefreshEvent and load-more each set them before calling loadData, and the view
 * callbacks clear loadingMore. Row toggles and deletes go to the presenter, whose result callbacks
 * patch the adapter's list in place.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.RemindRefreshEvent;
import org.veltarel.finance.active.me.remind.RemindDialogs;
import org.veltarel.finance.active.me.remind.RemindIndicatorItem;
import org.veltarel.finance.active.me.remind.module.RemindIndicatorBean;

/**
 * Also serves as the row action listener for RemindIndicatorItem, so toggle and delete taps from
 * any row arrive here.
 */
public class RemindIndicatorFragment extends BaseFragment implements RemindIndicatorView, RemindIndicatorItem.ItemActionListener {
    /**
     * These views are assigned by RemindIndicatorFragment_ViewBinding, which writes the fields
     * directly, so they must stay accessible to it.
     */
    @BindView(R.id.rv_indicator_remind_list)
    public PullToRefreshRecycleView rvIndicatorRemindList;

    @BindView(R.id.lly_network_failure)
    public LinearLayout llyNetWork;

    @BindView(R.id.tv_network_failure)
    public TextView tvNetWork;

    @BindView(R.id.iv_network_failure)
    public ImageView ivNetWorK;

    @BindView(R.id.btn_network_failure)
    public Button btnNetWork;

    @BindView(R.id.llyt_loading)
    public LinearLayout llytLoading;

    //分页
    private int pageIndex = 1;//默认分页起始页

    /**
     * Set only by onLoadMore. showIndicators reads it together with pageIndex to choose between
     * appending and replacing, then clears it.
     */
    private boolean loadingMore = false;//是否处于加载更多中

    /**
     * Its item list is the same list that showIndicators, showUpdateResult and showDeleteResult
     * edit directly.
     */
    private HeaderFooterAdapter<RemindIndicatorBean> indicatorAdapter;

    /**
     * The row renderer returned for every view type; it forwards row actions to this fragment.
     */
    private RemindIndicatorItem remindPresenter;

    /**
     * Sent with every list request. initViews overwrites it from the "indicatorIndex" argument and
     * falls back to 3 when that key is absent.
     */
    private int indicatorIndex = 3;//3：CG指标 4：波段神兵


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remind_indicator;
    }

    @Override
    protected BaseView getViewCallback() {
        return getRemindView();
    }

    /**
     * Kept apart from getViewCallback, so a subclass can supply a different RemindIndicatorView.
     */
    protected RemindIndicatorView getRemindView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createRemindPresenter();
    }

    /**
     * The index is stored in the arguments Bundle, so it is restored when the system re-creates
     * the fragment.
     */
    public static RemindIndicatorFragment newInstance(int indicatorIndex) {
        RemindIndicatorFragment contactFragment = new RemindIndicatorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("indicatorIndex", indicatorIndex);
        contactFragment.setArguments(bundle);
        return contactFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Built with the application context, so the presenter holds no reference to the activity.
     */
    public RemindIndicatorPresenter createRemindPresenter() {
        return new RemindIndicatorPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The adapter starts with no list. getRenderer returns remindPresenter only when rows are
        // drawn, which is why the renderer can be created on the next line.
        indicatorAdapter = createAdapter((List<RemindIndicatorBean>) null);
        remindPresenter = new RemindIndicatorItem(getActivity(), indicatorAdapter);
        remindPresenter.setListener(this);
        rvIndicatorRemindList.setRefresh(true);
        rvIndicatorRemindList.initRefreshHeader();
        //设置是否加载更多
        rvIndicatorRemindList.setLoadMore(true);
        rvIndicatorRemindList.setAutoLoadMore(true);
        rvIndicatorRemindList.setAdapter(indicatorAdapter);
        setListeners();

        // Read before the first loadData, so the very first request already carries the right
        // index.
        if (getArguments() != null) {
            indicatorIndex = getArguments().getInt("indicatorIndex", 3);
        }

        loadData();
    }

    private void setListeners() {
        rvIndicatorRemindList.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears loadingMore, so the reply replaces the
                // list instead of being appended to it.
                pageIndex = 1;
                loadingMore = false;
                loadData();

            }

            @Override
            public void onLoadMore() {
                Logger.logVerbose("TestRemind", "==onLoadMore===" + pageIndex);
                // pageIndex keeps the value showIndicators advanced it to, so this requests the
                // next unloaded page.
                loadingMore = true;
                loadData();
            }

            @Override
            public void onScroll() {

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check stops a second registration on the same instance; the matching unregister is
        // in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //用于刷新指标列表
    public void onEvent(RemindRefreshEvent re) {
        // Applies the same reset as pull-to-refresh: page 1 is reloaded and replaces the list.
        pageIndex = 1;
        loadingMore = false;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Works only while createPresenter returns a RemindIndicatorPresenter, as
     * createRemindPresenter does.
     */
    private void loadData() {
        ((RemindIndicatorPresenter) presenter).loadIndicators(pageIndex, indicatorIndex);
    }

    /**
     * Every row, whatever its view type, is drawn by remindPresenter.
     */
    private HeaderFooterAdapter<RemindIndicatorBean> createAdapter(List<RemindIndicatorBean> list) {
        return new HeaderFooterAdapter<RemindIndicatorBean>(list) {
            @Override
            public ItemRenderer getRenderer(Object viewType) {
                return remindPresenter;
            }
        };
    }


    @Override
    @OnClick({R.id.ll_add_indicator_remind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_indicator_remind:
                ChooseIndicatorRemindFragment.start(getContext(), "12");
                break;
            default:
                break;
        }
    }

    private void showList() {
        rvIndicatorRemindList.setVisibility(View.VISIBLE);
        rvIndicatorRemindList.setFooterVisible(true);
        rvIndicatorRemindList.stopRefresh();
        llytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
    }

    /**
     * Hides the list and its footer, then reuses the network-failure panel with the empty-reminder
     * picture and no retry button.
     */
    private void showEmpty(String emptyWords) {
        rvIndicatorRemindList.setVisibility(View.GONE);
        rvIndicatorRemindList.setFooterVisible(false);
        rvIndicatorRemindList.stopRefresh();
        llytLoading.setVisibility(View.GONE);
        tvNetWork.setText(emptyWords);
        ivNetWorK.setImageResource(R.drawable.public_empty_ic_remind);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * The retry button calls loadData with pageIndex and loadingMore as they currently are.
     */
    private void showNetworkError(String message) {
        rvIndicatorRemindList.setFooterVisible(false);
        rvIndicatorRemindList.stopRefresh();
        rvIndicatorRemindList.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        tvNetWork.setText(message);
        ivNetWorK.setImageResource(R.drawable.public_empty_ic_wifi);
        llyNetWork.setVisibility(View.VISIBLE);

        btnNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    public void showIndicators(List<RemindIndicatorBean> remindIndicatorBeanList, int pageNum) {
        if (remindIndicatorBeanList != null) {
            showList();
            // Appends only while a load-more is running past page 1. For example, once page 1
            // returned 10 rows, pageIndex is 2 and the load-more reply is added to the end. Every
            // other reply, including a refresh, replaces the list.
            if (loadingMore && pageIndex > 1) {
                //加载更多
                if (remindIndicatorBeanList.size() > 0) {
                    indicatorAdapter.getItems().addAll(remindIndicatorBeanList);
                }

            } else {
                if (remindIndicatorBeanList.size() > 0) {
                    indicatorAdapter.setItems(remindIndicatorBeanList);
                } else {
                    showEmpty(getResources().getString(R.string.tr_not_set_any_reminders));
                }
            }

            // A full page of 10 keeps load-more open and advances pageIndex to the next page to
            // load. A shorter page, such as 7, marks the end of the data.
            if (pageNum >= 10) {//每页显示10条
                pageIndex++;

                rvIndicatorRemindList.stopLoadMore();
            } else {
                rvIndicatorRemindList.setNoMoreData();
            }

            loadingMore = false;

            // Needed because getItems().addAll changes the list without telling the adapter.
            indicatorAdapter.notifyDataSetChanged();
        } else {
            if (!loadingMore) {
                showEmpty(getResources().getString(R.string.tr_not_set_any_reminders));
            }
            loadingMore = false;
        }
    }

    @Override
    public void showError(String error) {
        showNetworkError(error);
    }

    @Override
    public void showUpdateResult(String msg, int state, int position) {
        // The adapter is notified at position + 1, one past the list index; list index 2 refreshes
        // adapter item 3. A position at or past the list size shows only the toast.
        AppUtils.showShortToast(getActivity(), msg);
        //还需要确保position在范围内
        if (indicatorAdapter != null) {
            List<RemindIndicatorBean> beans = indicatorAdapter.getItems();
            if (position < beans.size()) {
                // state is stored as text, so a toggle to 1 stores "1".
                beans.get(position).state = String.valueOf(state);
                indicatorAdapter.notifyItemChanged(position + 1);
            }
        }
    }

    @Override
    public void showUpdateError(String msg, int state, int position) {
        // On failure the bean keeps its old state and only the row is redrawn.
        AppUtils.showShortToast(getActivity(), msg);
        if (indicatorAdapter != null) {
            indicatorAdapter.notifyItemChanged(position + 1);
        }
    }

    @Override
    public void showDeleteResult(String msg, int position) {
        // Removes the bean at position and redraws the whole list, because the rows after it shift
        // up. When the last bean is removed, the empty state replaces the list.
        AppUtils.showShortToast(getActivity(), msg);
        //确保position在范围内
        if (indicatorAdapter != null) {
            List<RemindIndicatorBean> beans = indicatorAdapter.getItems();
            if (position <= beans.size()-1) {
                RemindIndicatorBean remind = beans.get(position);
                beans.remove(remind);
            }
            indicatorAdapter.notifyDataSetChanged();
            if (beans.size() <= 0) {
                showEmpty(getResources().getString(R.string.tr_not_set_any_reminders));
            }
        }
    }

    @Override
    public void showDeleteError(String msg, int position) {
        // A failed delete leaves the list untouched and only shows the message.
        AppUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public void onIndicatorToggle(int type, String qid, int position) {

        ((RemindIndicatorPresenter) presenter).updateIndicator(qid, position, type);
    }

    @Override
    public void onIndicatorClick(int position, String qid) {
        //执行删除
        ((RemindIndicatorPresenter) presenter).deleteIndicator(qid, position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RemindDialogs.dismissDialog();
    }
}
