/*
 * Shows the combined tab of a cluster search: a header with metal and user lists and three tab
 * shortcuts, above a list of articles. The parent fragment sets the error flag and calls
 * refreshData, which pulls the bean from the parent's view model; updateView then shows one of
 * three states: error, content or empty. The user list is given a handler. Message 20 starts a
 * focus request, and the network callbacks answer with 4292 or 4293. pendingFocusPosition allows
 * only one request in flight at a time. EventBus focus events from elsewhere update rows in the
 * user list.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchArticleBean;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.bean.ClusterSearchUserBean;
import org.veltarel.finance.common.ServerUrls;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.dao.ClusterSearchDao;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.FocusStatusEvent;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.events.TradeCircleFocusEvent;
import org.veltarel.finance.trade.modules.CancelFocusModelInfo;
import org.veltarel.finance.trade.modules.ClusterSearchSynthesizeBean;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.ClusterSearchMetalRecyclerView;
import org.veltarel.finance.view.ClusterSearchUserRecyclerView;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemProvider;

/**
 * 搜索综合tab
 */
public class ClusteringSearchSynthesizeFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept from onCreateView so onDestroyView can clear the bound fields.
     */
    private Unbinder unbinder;
    private ClusterSearchSynthesizeHeaderView headerView;

    @BindView(R.id.b1i)
    PullToRefreshRecycleView mRecyclerView;
    /**
     * Created on the thread that runs onCreateView, so the network callbacks route their results
     * back to that thread through messages.
     */
    private FragmentHandler handler;
    //加载
    @BindView(R.id.fu)
    LinearLayout layout_loading;

    /**
     * 网络请求
     */
    @BindView(R.id.ais)
    LinearLayout llyNetWork;
    @BindView(R.id.anf)
    ImageView ivNetWor;
    @BindView(R.id.ait)
    TextView tvNetWork;
    @BindView(R.id.aiu)
    Button btnNetWork;

    //tab 切换事件
    private RelativeLayout tabOneLayout;
    private RelativeLayout tabTwoLayout;
    private RelativeLayout tabThreeLayout;
    private LinearLayout userContainer;
    private LinearLayout metalContainer;


    private ClusterSearchMetalRecyclerView metalRecyclerView;
    private ClusterSearchUserRecyclerView userRecyclerView;

    private PullToRefreshAdapter<ClusterSearchArticleBean> adapter;
    private ArticleItemProvider articleItemProvider;
    /**
     * Null when the no-arg constructor is used, as Android does when it recreates a fragment;
     * every use checks it, so refresh, retry and tab clicks then do nothing.
     */
    private ClusteringSearchMvvmFragment parentFragment;
    /**
     * Null until refreshData runs; onResume skips updateView while it is null.
     */
    private ClusterSearchSynthesizeBean synthesizeBean;

    /**
     * -1 means no focus request is in flight; message 20 sets it to the row position and 4292 or
     * 4293 resets it.
     */
    private int pendingFocusPosition = -1;
    /**
     * Set only by the parent; showContent and showEmpty clear it, while showNetworkError leaves it
     * set.
     */
    private boolean networkError = false;
    /**
     * Set just before this fragment posts its own TradeCircleFocusEvent, so its own onEvent skips the
     * list update, because 4292 already sets that row by position. onEvent always clears it again.
     */
    private boolean focusUpdatePending = false;

    public ClusteringSearchSynthesizeFragment() {
    }

    public ClusteringSearchSynthesizeFragment(ClusteringSearchMvvmFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (rootView == null) {
            // Inflated with a null parent, so layout params from container are not applied to the
            // root.
            rootView = getActivity().getLayoutInflater().inflate(R.layout.rw, null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binding has to come first, because initRecyclerView and bindClickListeners use the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);

        // The header must exist before initRecyclerView attaches it and before bindClickListeners
        // uses its tab layouts.
        initHeaderViews();
        initRecyclerView();
        bindClickListeners();
        handler = new FragmentHandler(this);

        // Messages the user list sends through this handler are dispatched in
        // FragmentHandler.handleMessage.
        userRecyclerView.setHandler(handler);
        // Registered with each new view, as onDestroyView unregisters. Guarded because EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    private void bindClickListeners() {
        btnNetWork.setOnClickListener(this);
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
    }

    //初始化Headview
    private void initHeaderViews() {
        // The header is built in code, not bound by ButterKnife, so its children are looked up
        // with findViewById.
        headerView = new ClusterSearchSynthesizeHeaderView(getActivity());
        tabOneLayout = (RelativeLayout) headerView.findViewById(R.id.b9g);
        tabTwoLayout = (RelativeLayout) headerView.findViewById(R.id.b9k);
        tabThreeLayout = (RelativeLayout) headerView.findViewById(R.id.b9o);
        userContainer = (LinearLayout) headerView.findViewById(R.id.b9j);
        metalContainer = (LinearLayout) headerView.findViewById(R.id.b9f);


        //头部
        metalRecyclerView = (ClusterSearchMetalRecyclerView) headerView.findViewById(R.id.b98);
        userRecyclerView = (ClusterSearchUserRecyclerView) headerView.findViewById(R.id.b9n);
    }

    private void initRecyclerView() {
        adapter = createAdapter(null);
        // Refresh and load-more are all switched off; the list only shows what updateView
        // supplies.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHeaderView(headerView);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Only the item at position 0 gets a top offset, the value RequestSigner.dp2px
                // returns for 6.0; every other item gets none.
                if (position == 0) {
                    outRect.set(0, RequestSigner.dp2px(getActivity().getApplicationContext(), 6.0F), 0, 0);
                }
            }
        });
    }

    /**
     * Only records the flag; it takes effect at the next updateView, from refreshData or onResume.
     */
    public void setNetworkError(boolean error) {
        networkError = error;
    }

    public void refreshData() {
        if (parentFragment != null) {
            synthesizeBean = parentFragment.getViewModel().synthesizeData;
            // When the fragment is not added, the bean is still stored, and onResume shows it
            // later.
            if (isAdded()) {
                //页面还在
                updateView();
            }
        }
    }

    /**
     * The error flag wins over any data. Otherwise content shows if any of the three lists has
     * items. For example, metal empty, two users and a null article list still shows content, with
     * the metal section and the third tab hidden.
     */
    private void updateView() {
        if (networkError) {
            showNetworkError();
            return;
        }

        if ((synthesizeBean.metal != null && synthesizeBean.metal.size() > 0) || (synthesizeBean.user != null && synthesizeBean.user.size() > 0) ||
                (synthesizeBean.article != null && synthesizeBean.article.size() > 0)) {
            showContent();
            if (adapter != null) {
                // The article list is handed over even when it is null or empty.
                adapter.setData(synthesizeBean.article);
                adapter.notifyDataSetChanged();
            }

            showMetal(synthesizeBean.metal);
            showArticle(synthesizeBean.article);
            showUser(synthesizeBean.user);
        } else {
            showEmpty();
        }
    }

    private void showContent() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        networkError = false;
    }

    /**
     * Shares its container with the empty state but shows the retry button, whose click runs a new
     * search.
     */
    private void showNetworkError() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.a5w);
        tvNetWork.setText(getResources().getString(R.string.j0));
        btnNetWork.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
    }

    /**
     * Same views as the error state, with a different image and text and no retry button.
     */
    private void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.a5s);
        tvNetWork.setText(getResources().getString(R.string.pk));
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        networkError = false;
    }

    private PullToRefreshAdapter<ClusterSearchArticleBean> createAdapter(ArrayList<ClusterSearchArticleBean> data) {
        // Every row gets the same provider whatever the item, created on first use.
        return new PullToRefreshAdapter<ClusterSearchArticleBean>(data) {
            @Override
            public ItemProvider getItemProvider(Object o) {
                if (articleItemProvider == null) {
                    articleItemProvider = new ArticleItemProvider(getActivity());
                }
                return articleItemProvider;
            }
        };
    }

    /**
     * The section for each list is hidden when the list is null or empty; the article list only
     * toggles the third tab.
     */
    private void showMetal(List<ClusterSearchMetalBean> list) {
        if (list != null && list.size() > 0) {
            metalContainer.setVisibility(View.VISIBLE);
            metalRecyclerView.setData(list);
        } else {
            metalContainer.setVisibility(View.GONE);
        }
    }

    private void showUser(List<ClusterSearchUserBean> list) {
        if (list != null && list.size() > 0) {
            userContainer.setVisibility(View.VISIBLE);
            userRecyclerView.setData(list);
        } else {
            userContainer.setVisibility(View.GONE);
        }
    }

    private void showArticle(List<ClusterSearchArticleBean> list) {
        if (list != null && list.size() > 0) {
            tabThreeLayout.setVisibility(View.VISIBLE);
        } else {
            tabThreeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the latest bean, which covers refreshData calls made while the fragment was
        // not added.
        if (synthesizeBean != null) {
            updateView();
        }

        if (metalRecyclerView != null) {
            metalRecyclerView.startUpdate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the view exists, hence the isAdded and null checks.
        if (isVisibleToUser && isAdded()) {
            if (metalRecyclerView != null) {
                metalRecyclerView.startUpdate();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // After this, events posted before the next onCreateView are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The retry button repeats the parent's search; the three header tabs switch the parent to
        // tabs 1, 2 and 3.
        switch (v.getId()) {
            case R.id.aiu:
                //重新加载
                if (parentFragment != null) {
                    parentFragment.search();
                }
                break;

            case R.id.b9g:
                if (parentFragment != null) {
                    parentFragment.setCurrentTab(1);
                }
                break;

            case R.id.b9k:
                if (parentFragment != null) {
                    parentFragment.setCurrentTab(2);
                }
                break;

            case R.id.b9o:
                if (parentFragment != null) {
                    parentFragment.setCurrentTab(3);
                }
                break;
        }
    }

    /**
     * EventBus calls this by the event's type. Default delivery is synchronous on the posting
     * thread, so a flag set just before this fragment's own post is still set when this method
     * runs.
     */
    public void onEvent(TradeCircleFocusEvent event) {

        Logger.log("TradeCircleFocusEvent----> isCurrentEvent:\t" + focusUpdatePending);
        if (event != null && event.type == 1) {
            if (userRecyclerView != null && focusUpdatePending == false) {
                Logger.log("TradeCircleFocusEvent----> update clusterSearch Ui");
                userRecyclerView.updateFocusStatus(event.uid, event.focusStatus);
            }
        }

        //不管这个事件是自身的还是别人的都要重置focusUpdatePending
        focusUpdatePending = false;
    }

    public void onEvent(FocusStatusEvent event) {
        // Only status 1000 is acted on; the row for that uid is set to focus status 2.
        if (event != null && event.status == 1000) {
            if (userRecyclerView != null) {
                userRecyclerView.updateFocusStatus(event.uid, 2);
            }
        }
    }

    /**
     * Status 1 or 4 sends a CancelFocus request, and any other value sends DoFocus. Each outcome
     * sends one handler message: failures go to 4293 from handleResponse or onErrorResponse, and
     * success goes to 4292 from handleAsyncResponse. Either message resets pendingFocusPosition.
     */
    private void requestFocus(final int focus_status, final String uid) {

        RequestParams requestParams;
        if (focus_status == 1 || focus_status == 4) {
            requestParams = new RequestParams("CancelFocus");
        } else {
            requestParams = new RequestParams("DoFocus");
        }
        requestParams.put("uid", uid);
        requestParams.put("accessToken", UserData.getInstance(getActivity().getApplicationContext()).getUser().accessToken);

        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(getActivity().getApplicationContext(), requestParams), requestParams, CancelFocusModelInfo.class, new VolleyRequestManager.RequestCallback() {
            public void handleResponse(CancelFocusModelInfo resultData) {
                // A null result or a non-1000 status is reported here; the success path is left to
                // handleAsyncResponse.
                if (resultData == null) {
                    handler.obtainMessage(4293, "连接服务器失败，请稍后重试").sendToTarget();
                } else if (resultData.status != 1000 || resultData.data == null) {
                    handler.obtainMessage(4293, resultData.desc).sendToTarget();
                }
            }

            public void handleAsyncResponse(CancelFocusModelInfo resultData) {
                if (resultData != null && resultData.status == 1000 && resultData.data != null) {
                    //回来后，更新关注状态发布刷新关注状态
                    if (!TextUtils.isEmpty(uid)) {
                        TradeCircleEvent2 et = new TradeCircleEvent2();
                        et.type = 4;
                        et.module = new TradeCircleModule();
                        et.module.uid = uid;
                        et.module.focus_status = resultData.data.status;
                        // The stored status is updated before the new value is announced, both as
                        // TradeCircleEvent2 type 4 and as TradeCircleFocusEvent type 1.
                        ClusterSearchDao.getInstance(getActivity().getApplicationContext()).updateFocusStatus(uid, resultData.data.status);
                        EventBus.getDefault().post(et);

                        focusUpdatePending = true;
                        EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 1, resultData.data.status));
                    }
                    // Sent even when uid is empty, so the pending row is always updated. arg1
                    // carries the new status.
                    handler.obtainMessage(4292, resultData.data.status, 0, resultData.data.desc).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(4293, "连接服务器失败，请稍后重试").sendToTarget();
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((CancelFocusModelInfo) o);
            }

            @Override
            public void onAsyncResponse(Object o) {
                handleAsyncResponse((CancelFocusModelInfo) o);
            }
        });
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed fragment alive.
     */
    static class FragmentHandler extends Handler {
        WeakReference<ClusteringSearchSynthesizeFragment> fragmentWeakReference;

        FragmentHandler(ClusteringSearchSynthesizeFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ClusteringSearchSynthesizeFragment fragment = fragmentWeakReference.get();
            // Messages that arrive after the fragment is gone, detached or its activity is
            // finishing are dropped.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 20:
                    // While a request is in flight, a second message 20 only shows a toast and is
                    // discarded.
                    if (fragment.pendingFocusPosition != -1) {
                        RequestSigner.showToast(fragment.getActivity(), "请先等待上一个操作完成");
                        return;
                    }

                    // arg1 is the row position, arg2 the row's current focus status and obj the
                    // uid.
                    fragment.pendingFocusPosition = msg.arg1;
                    fragment.userRecyclerView.setFocusLoading(fragment.pendingFocusPosition, true);

                    fragment.requestFocus(msg.arg2, (String) msg.obj);
                    break;

                case 4292:
                    int status = msg.arg1;
                    // The server's new status goes to the row recorded when the request started,
                    // and then the slot is freed.
                    fragment.userRecyclerView.setFocusStatusAt(fragment.pendingFocusPosition, status);
                    fragment.pendingFocusPosition = -1;
                    break;

                case 4293:
                    String desc = (String) msg.obj;
                    //还原按钮状态
                    fragment.userRecyclerView.setFocusLoading(fragment.pendingFocusPosition, false);
                    fragment.pendingFocusPosition = -1;
                    RequestSigner.showToast(fragment.getActivity().getApplicationContext(), desc);
                    break;
            }
        }
    }
}
