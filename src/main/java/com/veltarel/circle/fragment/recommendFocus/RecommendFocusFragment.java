/*
 * Shows a list of recommended accounts, built from title rows and follow rows, and lets the user
 * toggle following for one row at a time. Presenter callbacks and taps inside follow rows do not
 * touch views directly. They post messages to a static Handler that holds the fragment weakly and
 * applies them on its looper, and it drops them once the fragment is collected or detached. The
 * shared state is the items list the adapter renders and pendingPosition, which blocks a second
 * toggle until onFocusResult or onItemChanged clears it. The EventBus registration made in
 * initViews is undone in onDestroy.
 */
package com.veltarel.circle.fragment.recommendFocus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.circle.base.action.UserGuard;
import com.veltarel.circle.base.adapter2.RecommendFocusItem;
import com.veltarel.circle.base.adapter2.RecommendTitleItem;
import com.veltarel.circle.base.data.CircleSlot;
import com.veltarel.circle.model.RecommendFocusItemModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;

public class RecommendFocusFragment extends BaseFragment implements RecommendFocusView {

    private RecommendFocusHandler handler;

    @BindView(com.veltarel.circle.R.color.switch_thumb_disabled_material_dark)
    PullToRefreshRecycleView recycleView;

    @BindView(com.veltarel.circle.R.color.public_pop_bg)
    LoadingLayout llytLoading;

    @BindView(R.color.tr_tab_selected)
    ImageView ivNetWorkFailure;

    @BindView(R.color.default_circle_indicator_page_color)
    Button btnNetWorkFailure;

    @BindView(R.color.setting_indicator_ma3)
    TextView tvNetworkFailure;

    @BindView(com.veltarel.circle.R.color.public_title_tab_press_fill_color)
    LinearLayout llyNetWorkFailure;

    private HeaderFooterAdapter<RecommendFocusItemModule> adapter;
    /**
     * The adapter is given this same list instance, so the handler refills it in place instead of
     * replacing it.
     */
    private ArrayList<RecommendFocusItemModule> items = new ArrayList<>();
    private UserGuard toastHelper;
    private RecommendTitleItem normalItemDelegate;
    private RecommendFocusItem focusItemDelegate;

    /**
     * -1 means no follow request is outstanding. Otherwise it holds the adapter position whose
     * request is in flight, which is also given to the follow renderer as its selected position.
     */
    private int pendingPosition = -1;

    @Override
    protected int getLayoutId() {
        return com.veltarel.circle.R.layout.tr_fragment_recomfocus;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public RecommendFocusPresenter buildPresenter() {
        return new RecommendFocusPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        toastHelper = new UserGuard(getActivity());
        EventBus.getDefault().register(this);
        // Created on the thread running initViews, so every posted message is handled on that
        // thread's looper; callbacks that check for a null handler are skipped before this point.
        handler = new RecommendFocusHandler(this);

        // Refresh, load-more and auto-load-more are all off, so the list changes only through
        // handler messages and in-place item updates.
        recycleView.setLoadMore(false);
        recycleView.setRefresh(false);
        recycleView.setAutoLoadMore(false);
        recycleView.setItemAnimator(new DefaultItemAnimator());

        adapter = createAdapter(items);

        ((RecommendFocusPresenter) presenter).cancelRequests();

        recycleView.setAdapter(adapter);
    }

    /**
     * Dispatches on the view id; both click targets reach here through the binding's debounced
     * listeners. The title's left icon closes the host activity, and the failure panel's button
     * calls the presenter again.
     */
    @Override
    @OnClick({2131493491, 2131492981})
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == com.veltarel.circle.R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (viewId == com.veltarel.circle.R.id.btn_network_failure) {
            // 点击"请求失败"页面的按钮，重新发送请求
            ((RecommendFocusPresenter) presenter).cancelRequests();
        }
    }

    /**
     * Receives CircleSlot posts from EventBus and applies only those with a module and a count of
     * 4. Every item whose uid equals the module's uid takes its focus_status, but only the last
     * matching index is refreshed. With uids [a, b, a] and an event for a, items 0 and 2 change
     * state, and only row 2 is notified.
     */
    public void onEvent(CircleSlot code) {
        if (code == null || items == null || items.size() == 0) {
            return;
        }

        if (code.module != null && code.count == 4) {
            int position = -1;
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).uid.equals(code.module.uid)) {
                    items.get(i).state = code.module.focus_status;
                    position = i;
                }
            }

            if (position != -1 && adapter != null) {
                // Posted rather than notifying directly, so the adapter is touched on the
                // handler's looper; arg1 carries the position.
                handler.obtainMessage(RecommendFocusHandler.MSG_NOTIFY_DATASET_CHANGED, position, 0).sendToTarget();
            }
        }
    }

    @Override
    public void showItems(List<RecommendFocusItemModule> items) {
        if (handler != null) {
            handler.obtainMessage(RecommendFocusHandler.MSG_SHOW_DATA, items).sendToTarget();
        }
    }

    @Override
    public void onFocusResult(int position, int state, String message) {
        pendingPosition = -1;
        focusItemDelegate.setSelectedPosition(pendingPosition);

        if (items != null && items.size() > position) {
            items.get(position).state = state;
        }
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }

        if (state == 1 || state == 4) {
            toastHelper.showFollowDialog((Context) getActivity(), message);
        }

    }

    @Override
    public void onItemChanged(int position) {
        if (adapter != null) {
            pendingPosition = -1;
            focusItemDelegate.setSelectedPosition(pendingPosition);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recycleView.setVisibility(View.GONE);
        llytLoading.setVisibility(View.VISIBLE);
        llyNetWorkFailure.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        recycleView.setVisibility(View.VISIBLE);
        llytLoading.setVisibility(View.GONE);
        llyNetWorkFailure.setVisibility(View.GONE);
    }

    public void showNetworkError(){

        recycleView.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        llyNetWorkFailure.setVisibility(View.VISIBLE);
        ivNetWorkFailure.setImageResource(com.veltarel.circle.R.drawable.public_empty_ic_wifi);
        tvNetworkFailure.setText(getResources().getString(com.veltarel.circle.R.string.public_network_fail));
    }

    /**
     * Reuses the failure panel with the empty image and a "no data yet" text; showNetworkError
     * fills the same panel with the wifi image instead.
     */
    public void showEmpty() {
        recycleView.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        llyNetWorkFailure.setVisibility(View.VISIBLE);
        ivNetWorkFailure.setImageResource(com.veltarel.circle.R.drawable.public_empty_ic_empty);
        tvNetworkFailure.setText("暂无数据");
    }

    public void showData(BaseRespModel data) {

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        if (handler != null) {
            handler.obtainMessage(RecommendFocusHandler.MSG_SHOW_ERROR).sendToTarget();
        }
    }

    @Override
    public void setEmpty(boolean isEmpty) {

    }

    @Override
    public void hideLoading() {
        if (handler != null) {
            handler.obtainMessage(
                    RecommendFocusHandler.MSG_HIDE_LOADING).sendToTarget();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * Picks a renderer by item.type, which must be an Integer because the switch unboxes it. Each
     * renderer is created on first use and cached in a field, so all rows of one type share an
     * instance. The follow renderer also gets the handler and MSG_TOGGLE_FOCUS, so taps in its
     * rows come back as messages. Any type other than 0 or 1 uses the cached follow renderer.
     */
    private HeaderFooterAdapter<RecommendFocusItemModule> createAdapter(List<RecommendFocusItemModule> items) {
        return new HeaderFooterAdapter<RecommendFocusItemModule>(items) {

            @Override
            public Object getItemType(RecommendFocusItemModule item) {

                return getType(item);
            }

            public Object getType(RecommendFocusItemModule item) {
                return item.type;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {

                ItemRenderer renderer;

                switch ((Integer)type) {
                    case 0:
                        if (normalItemDelegate != null) {
                            renderer = normalItemDelegate;
                        } else {
                            normalItemDelegate = new RecommendTitleItem();
                            renderer = normalItemDelegate;
                        }
                        break;
                    case 1:
                        if (focusItemDelegate != null) {
                            renderer = focusItemDelegate;
                        } else {
                            focusItemDelegate = new RecommendFocusItem(getActivity(), handler, RecommendFocusHandler.MSG_TOGGLE_FOCUS);
                            renderer = focusItemDelegate;
                        }
                        break;
                    default:
                        renderer = focusItemDelegate;
                        break;
                }

                return renderer;
            }

        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters from EventBus, pairing the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     */
    static class RecommendFocusHandler extends Handler {

        public static final int MSG_HIDE_LOADING = 1;
        public static final int MSG_SHOW_ERROR = 2;
        public static final int MSG_SHOW_DATA = 0;
        public static final int MSG_NOTIFY_DATASET_CHANGED = 3;
        /**
         * The what value handed to the follow renderer; these messages carry the row position in
         * arg2 and the uid in obj.
         */
        public static final int MSG_TOGGLE_FOCUS = 68382;


        WeakReference<RecommendFocusFragment> fragmentRef;

        RecommendFocusHandler(RecommendFocusFragment fragment){
            fragmentRef = new WeakReference<RecommendFocusFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RecommendFocusFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_DATA:
                    // recycleView is null before binding and after unbind, so data arriving then
                    // is dropped.
                    if (fragment.recycleView == null) {
                        return;
                    }
                    fragment.recycleView.setVisibility(View.VISIBLE);
                    fragment.llytLoading.setVisibility(View.GONE);
                    fragment.llyNetWorkFailure.setVisibility(View.GONE);

                    List<RecommendFocusItemModule> data = (List<RecommendFocusItemModule>) msg.obj;

                    // Copies the rows into the fragment's own list, which the adapter already
                    // holds, so the presenter's list is not shared.
                    fragment.items.clear();
                    fragment.items.addAll(data);
                    fragment.adapter.setItems(fragment.items);
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case MSG_TOGGLE_FOCUS:
                    // Allows one toggle at a time: while a request is pending, another tap only
                    // shows a toast asking the user to wait.
                    if (fragment.pendingPosition != -1) {
                        AppUtils.showShortToast(fragment.getActivity(), "请先等待上一个操作完成");
                    } else {
                        // Marks the row as in progress and redraws it. Only then does it call the
                        // presenter with the uid, the position and the row's current state.
                        fragment.pendingPosition = msg.arg2;
                        fragment.focusItemDelegate.setSelectedPosition(fragment.pendingPosition);
                        fragment.adapter.notifyItemChanged(fragment.pendingPosition);
                        String uid = (String) msg.obj;
                        ((RecommendFocusPresenter) fragment.presenter).toggleFollow(uid, fragment.pendingPosition, fragment.items.get(fragment.pendingPosition).state);
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (fragment.recycleView != null) {
                        fragment.showEmpty();
                    }
                    break;
                case MSG_NOTIFY_DATASET_CHANGED:
                    fragment.adapter.notifyItemChanged(msg.arg1);
                    break;
                // Any unknown what value also falls through to the network-failure panel.
                case MSG_SHOW_ERROR:
                default:
                    if (fragment.recycleView != null) {
                        fragment.showNetworkError();
                    }
                    break;
            }
        }
    }

}
