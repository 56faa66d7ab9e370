/*
 * Shows a list of recommended users with follow buttons, acting as the view for FocusPresenter,
 * which loads the list and performs follow changes. Results, empty and error callbacks are not
 * applied directly but posted as messages to FocusHandler, which updates the shared items list,
 * the adapter and the panels when it runs them. Follow taps come from the RecommendFocusItem
 * renderer as WHAT_FOCUS messages; pendingPosition lets only one follow request run at a time and
 * is reset by onFocusResult or clearPending. TradeCircleEvent2 events from the EventBus update
 * follow states changed elsewhere; the fragment is registered in initViews and unregistered in
 * onDestroy.
 */
package org.veltarel.finance.trade.fragments;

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
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import com.veltarel.circle.base.adapter2.RecommendFocusItem;
import com.veltarel.circle.base.adapter2.RecommendTitleItem;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import com.veltarel.circle.model.RecommendFocusItemModule;
import org.veltarel.finance.trade.presenters.FocusPresenter;
import org.veltarel.finance.trade.views.FocusView;

/**
 * description : 推荐-关注
 */
public class RecommendFocusFragment extends BaseFragment implements FocusView {


    @BindView(R.id.llyt_loading)
    LoadingLayout llytLoading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWorkFailure;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWorkFailure;
    @BindView(R.id.tv_network_failure)
    TextView tvNetworkFailure;
    @BindView(R.id.public_tb_iv_left)
    ImageView tvIvLeft;
    @BindView(R.id.recycleView)
    PullToRefreshRecycleView recycleView;
    private HeaderFooterAdapter<RecommendFocusItemModule> adapter;
    /**
     * The same list object is given to the adapter; WHAT_SHOW clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<RecommendFocusItemModule> items = new ArrayList<>();
    private FocusHandler handler;
    private CircleLoginHelper dialog;
    private RecommendTitleItem normalItemDelegate;
    private RecommendFocusItem focusItemDelegate;
    /**
     * Row index of the follow request in flight, or -1 when none is running.
     */
    private int pendingPosition = -1;
    @BindView(R.id.btn_network_failure)
    Button btnNetWorkFailure;

    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_recomfocus;
    }

    public FocusPresenter createPresenter() {
        return new FocusPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        //初始化操作
        dialog = new CircleLoginHelper(getActivity());
        // Registration here pairs with unregister in onDestroy; onEvent receives TradeCircleEvent2
        // while registered.
        EventBus.getDefault().register(this);
        handler = new FocusHandler(this);
        //首先进行设置
        recycleView.setLoadMore(false);
        recycleView.setRefresh(false);
        recycleView.setAutoLoadMore(false);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        adapter = createAdapter(items);
        //请求推荐关注
        ((FocusPresenter) presenter).loadRecommendFocus();
        recycleView.setAdapter(adapter);
    }

    @OnClick({R.id.public_tb_iv_left,R.id.btn_network_failure})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                ((FocusPresenter) presenter).loadRecommendFocus();
                break;
        }
    }

    public void onEvent(TradeCircleEvent2 event2){
        if(event2 == null || items == null || items.size() == 0)
            return;
        // Only type 4 events that carry a module update follow state; every row whose uid matches
        // gets the new focus_status.
        if(event2.module != null && event2.type == 4){
            int position = -1;
            for (int i = 0; i < items.size(); i++) {
                // When a uid appears more than once, position ends at the last match, e.g. matches
                // at 2 and 5 update both states but only row 5 is redrawn.
                if(items.get(i).uid.equals(event2.module.uid)) {
                    items.get(i).state = event2.module.focus_status;
                    position = i;
                }
            }
            if(position != -1 && adapter != null){
                Message msg = handler.obtainMessage();
                msg.what = FocusHandler.WHAT_NOTIFY;
                msg.arg1 = position;
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void setRefreshing(boolean b) {

    }

    @Override
    public void showItems(List<RecommendFocusItemModule> o) {
        // The handler exists only after initViews, so results arriving earlier are dropped.
        if(handler == null)
            return;
        Message msg = handler.obtainMessage();
        msg.what = FocusHandler.WHAT_SHOW;
        msg.obj = o;
        msg.sendToTarget();
    }

    @Override
    public void onFocusResult(int position, int state, String msg) {
        // Clearing the pending position first unlocks the next follow tap and removes the
        // selection from the row before it is redrawn.
        pendingPosition = -1;
        focusItemDelegate.setSelectedPosition(pendingPosition);
        // The state is written only when position is inside the list.
        if(items != null && items.size() > position)
            items.get(position).state = state;
        if(adapter != null)
            adapter.notifyItemChanged(position);
        // For result states 1 and 4 the presenter's message is shown in the CircleLoginHelper
        // dialog.
        if(state == 1 || state == 4){
            dialog.show((Context) getActivity(), msg);
        }
    }

    @Override
    public void showEmptyDelayed() {
        // Posted to the handler rather than calling showEmpty directly, so it is applied when the
        // handler runs the message.
        if(handler != null)
            handler.obtainMessage(FocusHandler.WHAT_EMPTY).sendToTarget();
    }

    public void showEmpty() {
        recycleView.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        llyNetWorkFailure.setVisibility(View.VISIBLE);
        ivNetWorkFailure.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetworkFailure.setText("暂无数据");
    }

    @Override
    public void clearPending(int position) {
        //如果出错，需要重置这种状态
        if(adapter != null){
            // Resets the pending position after a failed request so the row leaves its selected
            // state and new taps are accepted.
            pendingPosition = -1;
            focusItemDelegate.setSelectedPosition(pendingPosition);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // The show flag is ignored; this always switches to the loading panel.
        recycleView.setVisibility(View.GONE);
        llytLoading.setVisibility(View.VISIBLE);
        llyNetWorkFailure.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable throwable, boolean b) {
        //如果请求出错，则显示网络错误视图
        if(handler == null)
            return;
        handler.obtainMessage(FocusHandler.WHAT_NET_FAIL).sendToTarget();
    }

    @Override
    public void showContent() {
        recycleView.setVisibility(View.VISIBLE);
        llytLoading.setVisibility(View.GONE);
        llyNetWorkFailure.setVisibility(View.GONE);
    }

    public void handleResponse(BaseRespModel baseRespModel) {

    }

    public void showNetworkError() {
        recycleView.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        llyNetWorkFailure.setVisibility(View.VISIBLE);
        ivNetWorkFailure.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetworkFailure.setText(getResources().getString(R.string.public_network_fail));
    }

    private HeaderFooterAdapter<RecommendFocusItemModule> createAdapter(List<RecommendFocusItemModule> items) {
        // Each module's type picks its renderer: 0 uses RecommendTitleItem, 1 uses
        // RecommendFocusItem, both created on first use and then reused.
        return new HeaderFooterAdapter(items) {
            @Override
            public Object getItemType(Object o) {
                return ((RecommendFocusItemModule)o).type;
            }

            @Override
            public ItemRenderer getItemRenderer(Object type) {
                switch ((int)type){
                    case 0:
                        if(normalItemDelegate == null) {
                            normalItemDelegate = new RecommendTitleItem();
                        }
                        return normalItemDelegate;
                    case 1:
                        if(focusItemDelegate == null) {
                            // The focus renderer gets the handler and WHAT_FOCUS, so follow taps
                            // come back as WHAT_FOCUS messages handled below.
                            focusItemDelegate = new RecommendFocusItem(getActivity(), handler, FocusHandler.WHAT_FOCUS);
                        }
                        return focusItemDelegate;
                    default:
                        // Any other type is drawn with the focus renderer, which is null until a
                        // type-1 item has been rendered.
                        return focusItemDelegate;

                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the fragment's view updates and follow requests from posted messages; WHAT_FOCUS
     * messages are expected to carry the row position in arg2 and the user's uid in obj.
     */
    static class FocusHandler extends Handler{
        public static final int WHAT_EMPTY = 1;
        public static final int WHAT_NET_FAIL = 2;
        public static final int WHAT_SHOW = 0;
        public static final int WHAT_FOCUS = 68382;
        public static final int WHAT_NOTIFY = 3;
        /**
         * A weak reference, so a message still queued does not keep the fragment alive.
         */
        WeakReference<RecommendFocusFragment> fragmentRef;
        FocusHandler(RecommendFocusFragment fragment){
            fragmentRef = new WeakReference<RecommendFocusFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RecommendFocusFragment fragment = fragmentRef.get();
            // Messages for a fragment that has been collected or detached are dropped.
            if(fragment == null || fragment.isDetached())
                return;

            switch (msg.what){
                case WHAT_SHOW://刷新界面
                    // recycleView is null once the view binding has been cleared, and the update
                    // is skipped.
                    if(fragment.recycleView == null)
                        return;
                    fragment.recycleView.setVisibility(View.VISIBLE);
                    fragment.llytLoading.setVisibility(View.GONE);
                    fragment.llyNetWorkFailure.setVisibility(View.GONE);
                    List<RecommendFocusItemModule> list = (List<RecommendFocusItemModule>) msg.obj;
                    // Refills the shared items list in place so the adapter and onEvent see the
                    // same data.
                    fragment.items.clear();
                    fragment.items.addAll(list);
                    fragment.adapter.setData(fragment.items);
                    fragment.adapter.notifyDataSetChanged();
                    break;

                case WHAT_EMPTY://显示空白界面
                    fragment.showEmpty();
                    break;

                case WHAT_NET_FAIL://显示网络失败界面
                    fragment.showNetworkError();
                    break;

                case WHAT_NOTIFY:
                    fragment.adapter.notifyItemChanged(msg.arg1);
                    break;

                case WHAT_FOCUS:
                    // A second tap while a request is pending is rejected with a toast and does
                    // not change pendingPosition.
                    if(fragment.pendingPosition != -1){
                        AppUtils.show(fragment.getActivity(), "请先等待上一个操作完成");
                        return;
                    }
                    // The row is marked selected and redrawn before changeFocus is sent with the
                    // uid, position and current follow state.
                    fragment.pendingPosition = msg.arg2;
                    fragment.focusItemDelegate.setSelectedPosition(fragment.pendingPosition);//更新adapter
                    fragment.adapter.notifyItemChanged(fragment.pendingPosition);//更新界面
                    //发请求
                    String uid = (String) msg.obj;
                    ((FocusPresenter) fragment.presenter).changeFocus(uid, fragment.pendingPosition, fragment.items.get(fragment.pendingPosition).state);
                    break;

                default:
                    // Any message code not listed above shows the network failure panel.
                    fragment.showNetworkError();
                    break;

            }
        }
    }

}
