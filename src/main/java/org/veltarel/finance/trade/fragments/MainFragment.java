/*
 * Deprecated home feed that shows a pull-to-refresh list of message cards below a quotes header.
 * initViews asks MainPresenter for data. The view callbacks showLoading, showContent, showEmpty
 * and showError track an in-flight flag and merge results into msgList: a pull refresh replaces
 * the list and any other load appends to it. The single adapter picks a card adapter for each item
 * from the model's type field. onResume refreshes when the logged-in user has changed, or, when
 * the last pull refresh is at least twenty minutes old and the activity's tip view is showing, it
 * refreshes automatically. It also holds a screen wake lock while the keep-screen-on setting is
 * enabled, and onPause releases it.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.trade.adapter.MsgTypeDefaultAdapter;
import org.veltarel.finance.trade.adapter.MsgTypeOneAdapter;
import org.veltarel.finance.trade.adapter.MsgTypeTwoAdapter;
import org.veltarel.finance.trade.presenter.MainPresenter;
import org.veltarel.finance.trade.modules.MainMsgModel;
import org.veltarel.finance.trade.modules.MainMsgModelInfo;
import org.veltarel.finance.trade.views.OnRecyclerScrollListener;
import org.veltarel.finance.view.HeaderView;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.RVMainHeader;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.RecyclerAdapter;

/**
 * 主页
 *
 * @deprecated
 */
@Deprecated
public class MainFragment extends BaseFragment implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        OnRecyclerScrollListener, PullToRefreshRecycleView.OnRefreshListener {

    /**
     * Static, so it outlives any single fragment instance; onViewCreated consumes it by clearing
     * it and refreshing the header quotes once.
     */
    public static boolean pendingRefresh;

    private boolean cacheEnabled;

    private float pullDistance;

    HeaderView headerView;
    @BindView(R.id.aui)
    PullToRefreshRecycleView mPullToRefreshRecycleView;
    ArrayList<MainMsgModel> msgList = new ArrayList<MainMsgModel>();
    private RecyclerAdapter adapter;
    private RVMainHeader recyclerHeader;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * True from showLoading until the next showContent, showError or showEmpty; the list's
     * onRefresh skips its work while it is set.
     */
    private boolean refreshing;
    /**
     * Time in milliseconds of the last completed pull refresh; onResume compares it against the
     * twenty-minute threshold.
     */
    private long lastRefreshTime;
    @BindView(R.id.asd)
    Button button_crouton;

    private Handler handler = new Handler();

    /**
     * When set, the next scroll event triggers an automatic refresh and clears the flag.
     */
    private boolean scrollToTopPending = false;
    private int scrollOffset;
    /**
     * User id seen at the last check; onResume compares it with the current id to detect a login,
     * logout or account switch.
     */
    private String lastUserId;
    private int headerViewHeight;

    MainActivity mainActivity;


    //适配器
    private MsgTypeOneAdapter typeOneAdapter;
    private MsgTypeTwoAdapter typeTwoAdapter;
    private MsgTypeDefaultAdapter defaultAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return 2130903631;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public MainPresenter newPresenter() {
        return new MainPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        //初始化View
        lastRefreshTime = System.currentTimeMillis();
        // The shared screen size is filled in only while it is unset, with a width of zero meaning
        // it is not known yet.
        if (com.veltarel.device.info.DeviceGlobals.screenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            com.veltarel.device.info.DeviceGlobals.screenWidth = (metrics.widthPixels);
            com.veltarel.device.info.DeviceGlobals.screenHeight = (metrics.heightPixels);
        }
        pullDistance = RequestSigner.dip2px(getActivity().getApplicationContext(),
                100);
        scrollOffset = RequestSigner.dip2px(getActivity().getApplicationContext(), 40);
        lastUserId = UserData.getInstance(getActivity().getApplicationContext())
                .getUserId();


        ((MainPresenter) presenter).requestData();

        button_crouton.setOnClickListener(this);

        // The fragment must be hosted by MainActivity; initAdapters, which runs below, reads
        // mainActivity, so this assignment has to come first.
        mainActivity = (MainActivity) getActivity();

        headerView = new HeaderView(getActivity());
        recyclerHeader = new RVMainHeader(getActivity());
        // initAdapters must run before initRefreshView, which passes the adapter to the list;
        // headerView and recyclerHeader are likewise created before they are attached there.
        initAdapters();
        initRefreshView();
        cacheEnabled = CacheData.getInstance(getActivity().getApplicationContext()).isCacheEnabled();

        if (headerView != null) {
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Takes the header's height after its first layout pass plus a fixed
                            // 200 pixels, then removes the listener so the height is measured only
                            // once.
                            headerViewHeight = headerView.getHeight() + 200;
                            Logger.debug("dbg---> headerViewHeight:  " + headerViewHeight);
                            headerView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    });
        }
    }

    private void initRefreshView() {

        // Reuses the layout manager the list already has; scrollToOffset depends on it being a
        // LinearLayoutManager.
        layoutManager = (LinearLayoutManager) mPullToRefreshRecycleView
                .getLayoutManager();

        mPullToRefreshRecycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // A pull made while a load is in flight does nothing; otherwise the spinner is
                // scheduled to stop 500 ms later, the recycler header refreshes and the activity's
                // tip view is hidden.
                if (!refreshing) {
                    mPullToRefreshRecycleView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The view field can be cleared by unbinding before this
                                    // delayed task runs, so it is checked again here.
                                    if (mPullToRefreshRecycleView != null) {
                                        mPullToRefreshRecycleView
                                                .stopRefresh(true);
                                    }
                                }
                            }, 500);
                    updateRecyclerHeader();
                    if (mainActivity != null) {
                        if (mainActivity.tipView != null
                                && mainActivity.tipView.getVisibility() == View.VISIBLE) {
                            mainActivity.tipView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onHeaderRefresh() {
                refreshHeaderView();

            }
        });
        mPullToRefreshRecycleView.setLoadMore(false);
        mPullToRefreshRecycleView.setRefresh(true);
        //关闭滑动加载更多
        mPullToRefreshRecycleView.closeLoadMore();
        mPullToRefreshRecycleView.setAutoLoadMore(false);
        mPullToRefreshRecycleView.setScrollChangeListener(this);

        mPullToRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());

        mPullToRefreshRecycleView.setAdapter(adapter);
        mPullToRefreshRecycleView.setHeaderView(headerView);
        mPullToRefreshRecycleView.setRecyclerViewHeaderView(recyclerHeader);

        // msgList is the same list passed to createAdapter, so later changes followed by setData
        // update what is shown.
        adapter.setData(msgList);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            if (pendingRefresh && headerView != null) {
                pendingRefresh = false;
                headerView.refreshQuotes();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (headerView != null) {
            headerView.onResume();
        }
        if (mainActivity != null) {
            mainActivity.updateThemeColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(
                    com.veltarel.tcpservice.R.color.sk_main_text_25alph));
        }

        String userId = UserData.getInstance(getActivity().getApplicationContext())
                .getUserId();
        // TextUtils.equals treats two nulls as equal, so staying logged out triggers nothing; a
        // login, logout or account switch scrolls to the top and refreshes after 300 ms.
        if (!TextUtils.equals(lastUserId, userId)) {
            lastUserId = userId;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPullToRefreshRecycleView != null) {
                        mPullToRefreshRecycleView.moveToPosition(0);
                        mPullToRefreshRecycleView.setRefresh(true);
                    }
                }
            }, 300);
        } else if (System.currentTimeMillis() - lastRefreshTime >= 20 * 60 * 1000) {
            // Reached only when the user is unchanged and at least 1,200,000 ms (20 minutes) have
            // passed since the last pull refresh; the automatic refresh then happens only while
            // the activity's tip view is visible.
            if (((MainActivity) getActivity()).tipView.getVisibility() == View.VISIBLE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullToRefreshRecycleView != null) {
                            mPullToRefreshRecycleView.moveToPosition(0);
                            mPullToRefreshRecycleView.autoRefresh();
                        }
                    }
                }, 300);
            }
        }

        if (SettingData.getInstance(getActivity().getApplicationContext()).isLightAlways()) {
            try {
                PowerManager pm = (PowerManager) getActivity()
                        .getSystemService(Context.POWER_SERVICE);
                // Bright-screen wake lock with ON_AFTER_RELEASE; because it is not reference
                // counted, one release in onPause frees it no matter how many times onResume
                // acquired it.
                wakeLock = pm.newWakeLock(
                        (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "MyActivity");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        if (headerView != null) {
            headerView.onPause();
        }

        try {
            if (wakeLock != null) {
                // Pairs with the acquire in onResume; wakeLock stays null if the keep-screen-on
                // setting was never enabled.
                wakeLock.release();
            }
        } catch (Exception e) {
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes the layout listener added in onViewCreated; if onGlobalLayout has already
        // removed it, this call has no effect.
        rootView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);

        refreshing = false;
        if (mPullToRefreshRecycleView != null) {
            mPullToRefreshRecycleView.stopRefresh(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean showRefresh) {
        // Marks a load as in flight, so a pull cannot start another onRefresh pass until a result
        // callback clears the flag.
        refreshing = true;

        if (mPullToRefreshRecycleView != null) {
            if (showRefresh) {
                mPullToRefreshRecycleView.setRefresh(true);
            }
        }
    }

    public void refreshHeaderView() {
        if (headerView != null) {
            headerView.refreshQuotes();
        }
    }

    @Override
    public void showContent() {
        refreshing = false;
        if (mPullToRefreshRecycleView != null) {
            mPullToRefreshRecycleView.stopLoadMore();
            mPullToRefreshRecycleView.showLoadComplete();

            // A pull refresh replaces the list and records lastRefreshTime, while any other load
            // appends; both read the presenter result as MainMsgModelInfo. With 10 items shown, a
            // pull returning 8 leaves 8 items, and a non-pull load returning 8 leaves 18.
            if (mPullToRefreshRecycleView.isPullRefresh()) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity.tipView.getVisibility() == View.VISIBLE) {
                    activity.tipView.setVisibility(View.GONE);
                }
                lastRefreshTime = System.currentTimeMillis();
                msgList.clear();
                msgList.addAll(((MainMsgModelInfo) ((MainPresenter) presenter)
                        .getResult())
                        .data.dataList);

            } else {
                msgList.addAll(((MainMsgModelInfo) ((MainPresenter) presenter)
                        .getResult())
                        .data.dataList);
            }
            adapter.setData(msgList);
            // The refresh spinner is stopped here only when there is at least one item to show.
            if (msgList.size() > 0) {
                mPullToRefreshRecycleView.stopRefresh(true);
            }
        }
    }

    @Override
    public void showError(Throwable e, boolean tag) {
        refreshing = false;
        if (mPullToRefreshRecycleView != null) {
            mPullToRefreshRecycleView.stopRefresh(true);
        }

        if (msgList.size() <= 0) {

            mPullToRefreshRecycleView.setLoadMore(true);
            mPullToRefreshRecycleView.showLoadError();
        } else {

            mPullToRefreshRecycleView.setLoadMore(true);
            mPullToRefreshRecycleView.showLoadError();
        }

    }

    @Override
    public void showData(Object t) {

    }

    @Override
    public void setHasMore(boolean hasMore) {

    }

    @Override
    public void showEmpty() {
        // Clears the in-flight flag and ends both refresh and load-more, then shows the
        // no-more-data footer.
        refreshing = false;
        if (msgList.size() <= 0) {
            //empty view
        }
        if (mPullToRefreshRecycleView != null) {
            mPullToRefreshRecycleView.stopRefresh(true);
            mPullToRefreshRecycleView.stopLoadMore();
            mPullToRefreshRecycleView.showNoMoreData();
        }
    }

    @Override
    public void onScrollChange(View view, int dx, int dy) {
        //回滚处理
        if (scrollToTopPending) {
            Logger.debug("dbg--->onRecyclerViewScrollChange");
            mPullToRefreshRecycleView.autoRefresh();
            // Negating true always gives false, so the automatic refresh fires for only one scroll
            // event per time the flag is set.
            scrollToTopPending = !scrollToTopPending;
        }
    }

    @Override
    public void onFirstVisibleItemChanged(View view, int firstVisibleItem) {

    }

    private void scrollToOffset() {
        // Positions item 2 scrollOffset pixels from the top; scrollOffset is set in initViews from
        // 40.
        layoutManager.scrollToPositionWithOffset(2, scrollOffset);
    }

    private void updateRecyclerHeader() {
        if (recyclerHeader != null) {
            recyclerHeader.refresh();
        }
    }

    private void initAdapters() {
        // Adapters are built only once, so later initViews passes reuse the existing adapter
        // together with its msgList.
        if (adapter != null) {
            return;
        } else {
            //添加类型卡片1的适配器
            typeOneAdapter = new MsgTypeOneAdapter(mainActivity.getApplicationContext());

            //类型2的卡片
            typeTwoAdapter = new MsgTypeTwoAdapter(mainActivity.getApplicationContext());
            //添加默认卡片
            defaultAdapter = new MsgTypeDefaultAdapter(mainActivity.getApplicationContext());
            adapter = createAdapter(msgList);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the crouton button is handled here: it jumps the list to the offset position and
        // then hides itself.
        if (v == button_crouton) {
            scrollToOffset();
            button_crouton.setVisibility(View.GONE);
        }
    }


    private RecyclerAdapter<MainMsgModel> createAdapter(ArrayList<MainMsgModel> datas) {
        return new RecyclerAdapter(datas) {
            @Override
            public Object getItemType(Object data) {
                // The item type is the model's type field; getItemAdapter below casts it to
                // Integer.
                return getModelType((MainMsgModel) data);
            }

            public Object getModelType(MainMsgModel data) {
                return data.type;
            }

            @Override
            public org.veltarel.finance.view.pulltorefreshrecycleview.adapter.ItemAdapter getItemAdapter(Object type) {
                org.veltarel.finance.view.pulltorefreshrecycleview.adapter.ItemAdapter adapter;
                // Type 1 and type 2 get their own card adapters and every other value falls to the
                // default one; each is created on first use if initAdapters did not already make
                // it, and one instance serves all items of that type.
                switch ((int) (Integer) type) {
                    case 1:
                        if (typeOneAdapter == null) {
                            typeOneAdapter = new MsgTypeOneAdapter(mainActivity.getApplicationContext());
                        }
                        adapter = typeOneAdapter;
                        break;
                    case 2:
                        if (typeTwoAdapter == null) {
                            typeTwoAdapter = new MsgTypeTwoAdapter(mainActivity.getApplicationContext());
                        }
                        adapter = typeTwoAdapter;
                        break;
                    default:
                        // 默认类型
                        if (defaultAdapter == null) {
                            defaultAdapter = new MsgTypeDefaultAdapter(mainActivity.getApplicationContext());
                        }
                        adapter = defaultAdapter;

                        break;
                }

                return adapter;
            }
        };
    }

    @Override
    public void onGlobalLayout() {

        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
