/*
 * Displays a pull-to-refresh feed of TradeCircleModule rows, with optional pinned top modules and
 * ad rows mixed into the list. The presenter delivers pages through onDataLoaded and onLoadFailed,
 * which fill the single dataList that the HeaderFooterAdapter renders; the adapter picks a
 * renderer for each row from its message type. TradeCircleEvent2 events from EventBus apply like,
 * step, vote, comment, follow, block and delete changes to dataList through a ChangeTask, which
 * then redraws the list. Visibility comes from setUserVisibleHint and from the parent's resume
 * state. Showing the tab starts a load when the list is empty, or a scroll-to-top refresh when the
 * stored time has expired, and hiding it records that time. The fragment registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.account.AccountHelper;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;
import com.veltarel.publish.activity.PublishStatusActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.ToolbarVisibilityEvent;
import org.veltarel.finance.listener.ChildVisibilityListener;
import org.veltarel.finance.trade.adapters.DefaultAdapter;
import org.veltarel.finance.trade.adapters.MediaAdapter;
import org.veltarel.finance.trade.adapters.TopicAdapter;
import org.veltarel.finance.trade.adapters.Type100Adapter;
import org.veltarel.finance.trade.adapters.Type11Adapter;
import org.veltarel.finance.trade.adapters.Type12Adapter;
import org.veltarel.finance.trade.adapters.Type13Adapter;
import org.veltarel.finance.trade.adapters.Type1Adapter;
import org.veltarel.finance.trade.adapters.Type2Adapter;
import org.veltarel.finance.trade.adapters.Type7Adapter;
import org.veltarel.finance.trade.adapters.Type8Adapter;
import org.veltarel.finance.trade.adapters.Type9Adapter;
import org.veltarel.finance.trade.adapters.TypeNeg1Adapter;
import org.veltarel.finance.trade.adapters.TypeNeg2Adapter;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleUserModel;
import org.veltarel.finance.trade.presenters.TradeCirclePresenter2;
import org.veltarel.finance.trade.views.TradeCircleListView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.ScrollVisibilityListener;
import org.veltarel.module_advertisement.AdItem;
import org.veltarel.module_advertisement.InformationFlowADManager;

/**
 * Acts as its own presenter host (getHost returns this), its own click and scroll listener, and
 * the ChildVisibilityListener that a parent fragment or the visibility hint drives.
 */
public class TradeCircleFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshRecycleView.ScrollChangeListener, ChildVisibilityListener, TradeCircleListView {

    @BindView(R.id.iv_circle_new)
    ImageView ivCircleNew;

    @BindView(R.id.recycleview)
    PullToRefreshRecycleView lvTradeCircle;

    @BindView(R.id.llyt_loading)
    LinearLayout llyLoading;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetworkfail;

    @BindView(R.id.iv_network_failure)
    ImageView ttvNetworkfail;

    @BindView(R.id.tv_network_failure)
    TextView tvNetworkfial;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Mirrors the last setUserVisibleHint value. resumeLoad, isParentResumed and the empty state
     * in onChangeDone read it, so a tab that was never made visible never loads on show.
     */
    private boolean userVisible = false;

    /**
     * Read from the "uid" argument, and empty when that argument is absent.
     */
    protected String uid;
    /**
     * When this is "0", showList treats a page as a fresh load: it clears dataList and rebuilds it
     * with the top modules first. Any other value makes each page append.
     */
    protected String feedType = "0";
    /**
     * onDataLoaded shows only a page equal to this value, or page -1. onLoadFailed steps it back
     * when it is above 1.
     */
    protected int pageIndex = 1;
    protected ArrayList<TradeCircleModule> dataList = new ArrayList<>();

    protected Preferences preferences;
    protected boolean isGuest = false;// 游客登录

    /**
     * The fragment's own channel. It is passed to most renderers when they are created; 3 picks
     * the following-specific empty messages, and 4, 7 and 8 make block events (type 8) leave the
     * list untouched.
     */
    protected int channelType = 0;

    /**
     * Written by onEvent and ChangeTask, and cleared in onChangeDone. ChangeTask reads it on the
     * main thread once its background step is done.
     */
    private volatile TradeCircleModule pendingModule = null;

    protected boolean currentTab = false;
    protected int bottomHeight = 0;
    /**
     * Set when a page brings fewer than 10 rows and cleared on pull-to-refresh. With shouldPadTop
     * it lets the idle-at-bottom handler add the bottom spacer.
     */
    protected boolean noMoreData = false;
    protected boolean isPersonalCenter = false;
    protected boolean isUserHeadLine = false;
    protected boolean isFromPersonActivity = false;
    /**
     * Gates loadAd inside refreshData2, together with isPersonalCenter.
     */
    protected boolean pendingFirstLoad = false;
    /**
     * True from refreshData2 until onDataLoaded. While it is set, ads that arrive early are not
     * inserted by the ad listener; showList inserts them once the data is in.
     */
    private boolean isLoading = false;

    protected List<AdItem> adList = new ArrayList<>();
    /**
     * Index into adList of the next ad still to be inserted. insertAds advances it, so later pages
     * continue from where earlier ones stopped; loadAd resets it to 0.
     */
    protected int adIndex = 0;
    protected InformationFlowADManager adManager;

    /**
     * Set by scrollToTop when the list is far from the top, and consumed by the next
     * onScrollChange to start the refresh.
     */
    private boolean scrollToTopPending;
    protected Context context;
    protected Activity activity;

    /**
     * Pinned rows that showList places ahead of each fresh page. insertAds adds their count to
     * every ad position so the pinned rows are skipped.
     */
    protected List<TradeCircleModule> topModules;
    HeaderFooterAdapter<TradeCircleModule> adapter;

    /**
     * Renderers are created lazily in createRenderer, one per message type (types 3, 4 and 6 share
     * MediaAdapter), and reused for every row of that type. Each captures channelType as it was
     * when it was built.
     */
    private DefaultAdapter defaultAdapter;
    private Type1Adapter adapterType1;
    private Type2Adapter adapterType2;
    private TypeNeg2Adapter adapterTypeNeg2;
    private TypeNeg1Adapter adapterTypeNeg1;
    private MediaAdapter adapterTypeMedia;
    private Type7Adapter adapterType7;
    private Type8Adapter adapterType8;
    private TopicAdapter topicAdapter;
    private Type9Adapter adapterType9;
    private Type11Adapter adapterType11;
    private Type100Adapter adapterType100;
    private Type12Adapter adapterType12;
    private Type13Adapter adapterType13;


    /**
     * Builds a new presenter through createPresenter on every call, so it needs an attached
     * activity.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * EventBus calls this by its onEvent name. Events with a null module are dropped.
     */
    public void onEvent(TradeCircleEvent2 event) {
        if (event != null && event.module != null) {
            // The store must come before new ChangeTask, because the task's taskModule field
            // copies pendingModule when the task is constructed.
            pendingModule = event.module;
            ChangeTask task = new ChangeTask();
            // The event type becomes params[0] and the event code becomes params[1] in
            // processChange.
            task.execute(new Integer[]{event.type, event.code});
        }
    }

    @Override
    public void onScrollChange(View view, int dx, int dy) {
        // Fires on the first scroll callback after scrollToTop starts its smooth scroll. It then
        // refreshes once and clears the flag, so later scrolls do nothing.
        if (scrollToTopPending) {
            lvTradeCircle.autoRefresh();
            scrollToTopPending = !scrollToTopPending;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }


    /**
     * Raw AsyncTask whose doInBackground only hands its parameters back. All list changes
     * therefore happen in onPostExecute on the main thread, where dataList and the adapter can be
     * touched.
     */
    class ChangeTask extends AsyncTask {

        /**
         * Snapshot taken at construction. If a later onEvent overwrites pendingModule before this
         * task posts, processChange still applies the module this task was made for.
         */
        private final TradeCircleModule taskModule = pendingModule;

        @Override
        protected Object doInBackground(Object[] params) {
            return params;
        }

        @Override
        protected void onPostExecute(Object result) {
            // processChange returns 0 when a post matched by id was found and null in every other
            // case; onChangeDone then redraws whatever the change left.
            onChangeDone(processChange((Integer[]) result));
        }

        /**
         * Reads pendingModule rather than taking the module as an argument, after setting it back
         * to the value onEvent stored when it created this task.
         */
        protected Integer processChange(Integer... params) {
            pendingModule = taskModule;
            // This local shadows the field of the same name and holds the event type.
            // TradeCircleFragment.this.channelType, further down, is the fragment's own channel.
            int channelType = params[0];
            int protoType = params[1];
            if (pendingModule != null) {
                int size = dataList.size();
                Logger.d("xwz--------CircleListChanged:\t" + size);
                // Type 4 copies the follow status to every row by the same author. For example,
                // three posts by one uid all receive the new focus_status.
                if (channelType == 4) {
                    for (int i = 0; i < size; i++) {
                        if (TextUtils.equals(pendingModule.uid, dataList.get(i).uid)) {
                            dataList.get(i).focus_status = pendingModule.focus_status;
                        }
                    }
                } else if (channelType == 8) {

                    // Type 8 leaves the list unchanged in fragments on channel 4, 8 or 7. In any
                    // other channel it asks the presenter to drop that user's posts and removes
                    // them from dataList.
                    if (TradeCircleFragment.this.channelType == 4
                            || TradeCircleFragment.this.channelType == 8
                            || TradeCircleFragment.this.channelType == 7
                            ) {

                    } else {

                        ((TradeCirclePresenter2) presenter).removeUserPosts(pendingModule.uid);

                        // The loop re-reads the size on each pass and steps i back after a
                        // removal, so the row that shifts into slot i is checked as well. With
                        // rows [A(u1), B(u1), C(u2)], i=0 removes A, then B now at slot 0 is
                        // removed, leaving [C].
                        for (int i = 0; i < dataList.size(); i++) {

                            if (pendingModule != null) {
                                if (TextUtils.equals(pendingModule.uid, dataList.get(i).uid)) {
                                    dataList.remove(dataList.get(i));
                                    i--;
                                }
                            }
                        }

                    }

                } else {
                    // Every other type matches a single row by post id. The method returns right
                    // after the first match, so the size cached before the loop is not used after
                    // case 7 shrinks the list.
                    String id = pendingModule.id;
                    for (int i = 0; i < size; i++) {
                        if (TextUtils.equals(id, dataList.get(i).id)) {
                            TradeCircleModule model = dataList.get(i);
                            switch (channelType) {
                                case 1:
                                    // A like counts only when the code is 1000; then like_num goes
                                    // up by one and the liked flags are set. progressLiked is
                                    // cleared whatever the code is, which ends the in-progress
                                    // state.
                                    if (protoType == 1000) {
                                        model.like_num++;
                                        model.like_add_one = true;
                                        model.liked = true;
                                    }
                                    model.progressLiked = false;
                                    break;

                                case 2:
                                    // The comment count is copied from the event's module rather
                                    // than incremented.
                                    model.comment_num = pendingModule.comment_num;
                                    break;

                                case 3:
                                    // The whole vote state is copied across, and setVoteViewList
                                    // rebuilds the row's vote views from the new values.
                                    model.vote_array = pendingModule.vote_array;
                                    model.voted = pendingModule.voted;
                                    Logger.d("tradecircleFragment", "itemVoted: " + model.voted);

                                    model.vote_total = pendingModule.vote_total;
                                    model.user_vote = pendingModule.user_vote;
                                    model.voteClick = true;
                                    model.setVoteViewList();
                                    break;

                                case 9:
                                    // Same shape as case 1, applied to the step counter and its
                                    // flags.
                                    if (protoType == 1000) {
                                        model.step_num++;
                                        model.cai_add_one = true;
                                        model.steped = true;
                                    }
                                    model.progressLiked = false;
                                    break;

                                case 7:
                                    // The row is removed locally, and the presenter is asked to
                                    // drop the post only when it exists.
                                    dataList.remove(model);
                                    if (presenter != null) {
                                        ((TradeCirclePresenter2) presenter).removePost(model.id);
                                    }
                                    break;
                            }
                            return 0;
                        }
                    }
                    return null;
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after processChange. It clears pendingModule and redraws the
         * whole list, because removals can change positions.
         */
        protected void onChangeDone(Integer result) {
            super.onPostExecute(result);
            pendingModule = null;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Only a visible tab shows the empty state when a change has emptied the list, for
            // example after a block removed every row. No retry button is shown, and channel 3
            // keeps its existing empty text.
            if (userVisible && lvTradeCircle != null) {
                if (dataList == null || dataList.size() == 0) {
                    lvTradeCircle.setLoadMore(true);
                    llyNetworkfail.setVisibility(View.VISIBLE);
                    btnNetWork.setVisibility(View.GONE);
                    if (channelType != 3) {
                        showEmptyText();
                    }
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_circle;
    }

    /**
     * Uses the application context, so the presenter does not hold this activity, but
     * getActivity() must be non-null when this is called.
     */
    public TradeCirclePresenter2 createPresenter() {
        return new TradeCirclePresenter2(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getHost() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("alice:tcf--onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.log("alice:tcf--onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The flag is stored before the isAdded check, so resumeLoad sees the new value. Before the
     * fragment is attached, only the flag changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isAdded()) {
            if (isVisibleToUser) {
                onChildShow();
            } else {
                onChildHide();
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        Logger.log("alice:tcf--getUserVisibleHint--" + super.getUserVisibleHint());
        return super.getUserVisibleHint();
    }

    @Override
    public void onResume() {
        // Forwards a show only when isParentResumed agrees; otherwise setUserVisibleHint is the
        // only path to onChildShow.
        if (isParentResumed()) {
            onChildShow();
        }
        if (adManager != null) {
            adManager.resume();
        }
        super.onResume();
    }

    /**
     * Returns true only when this tab is visible and its parent is a TCCircleFragment that reports
     * itself as outer-resumed. In every other case onResume and onPause do not forward, and only
     * setUserVisibleHint drives onChildShow and onChildHide.
     */
    protected boolean isParentResumed() {
        // Stays false unless a parent exists, this tab is visible and the parent is a
        // TCCircleFragment whose isPageResumed returns true.
        boolean isResume = false;
        if (getParentFragment() != null) {
            if (userVisible && getParentFragment() instanceof TCCircleFragment) {
                isResume = ((TCCircleFragment) getParentFragment()).isPageResumed();
                if (isResume) {
                    Logger.log("lifeCycle:", getClass().getSimpleName(), "is resume\t parent is TCCircleFragment");
                } else {
                    Logger.log("lifeCycle:", getClass().getSimpleName(), "is not resume");
                }
            } else {
                Logger.log("lifeCycle:", getClass().getSimpleName(), "is not resume");
            }
        } else {
            Logger.log("lifeCycle:", getClass().getSimpleName(), "is not resume");
        }
        return isResume;
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the hide is forwarded only under the same parent conditions.
        if (isParentResumed()) {
            onChildHide();
        }
        super.onPause();
    }


    @Override
    public void onChildShow() {
        // Skipped while the activity is missing or finishing, so no load starts during teardown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Logger.info("lifeCycle::", getClass().getSimpleName(), "onChildShow");
            resumeLoad();
        }
    }

    @Override
    public void onChildHide() {
        // Records the hide time first, so a later resumeLoad can compare it against the expiry
        // window, then stops any running refresh animation.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Logger.info("lifeCycle::", getClass().getSimpleName(), "onChildHide");
            markPaused();
            if (lvTradeCircle != null) {
                if (lvTradeCircle.isRefreshing()) {
                    lvTradeCircle.stopRefresh(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The ad manager is destroyed only when the activity is finishing. Otherwise it is left as
        // it is when this fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (adManager != null) {
            if (getActivity() != null && getActivity().isFinishing()) {
                adManager.destroy();
                adManager = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.log("alice:tcf--onDestroyView");
        // Stops the refresh animation before the view hierarchy goes away.
        if (lvTradeCircle != null) {
            lvTradeCircle.stopRefresh(true);
        }
        super.onDestroyView();
    }

    public void reset() {

    }

    /**
     * Marks a load as in progress and starts the ad request only for a first load outside the
     * personal center. It is reached from pull-to-refresh, the retry button and resumeLoad on an
     * empty list.
     */
    public void refreshData2() {
        isLoading = true;
        if (pendingFirstLoad && !isPersonalCenter) {
            loadAd();
        }
    }

    /**
     * Does nothing in this class; onLoadMore calls it after removing the bottom spacer.
     */
    protected void onLoadMoreData() {
    }

    /**
     * Returns false here. When true, it turns on the 80dp top padding, the bottom spacer logic and
     * the toolbar visibility events.
     */
    protected boolean shouldPadTop() {
        return false;
    }

    private void initListeners() {
        ivCircleNew.setOnClickListener(this);

        lvTradeCircle.setLFRecyclerViewListener(new PullToRefreshRecycleView.LoadListener() {

            @Override
            public void onRefresh() {
                noMoreData = false;
                refreshData2();//刷新当前页
            }

            @Override
            public void onLoadMore() {
                // Removes the bottom spacer that the idle-at-bottom handler may have added, so new
                // rows are not pushed away from the load-more footer.
                if (shouldPadTop()) {
                    lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), lvTradeCircle.getPaddingTop(), lvTradeCircle.getPaddingRight(), 0);
                }
                onLoadMoreData();
            }

            @Override
            public void onScrollIdle() {
            }
        });

        if (shouldPadTop()) {
            // This listener is attached only when shouldPadTop is true, so with the false default
            // no toolbar events are posted.
            lvTradeCircle.addOnScrollListener(new ScrollVisibilityListener(context.getApplicationContext()) {
                @Override
                public void handleScrollState(RecyclerView recyclerView, int newState) {
                    if (isParentResumed()) {
                        // The spacer and the hide event fire only when scrolling has stopped, the
                        // list cannot scroll further down and the last page has been reached.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (!recyclerView.canScrollVertically(1)) {
                                if (noMoreData) {
                                    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottomHeight);
                                    //+展示TC列表底部垫层
                                    ToolbarVisibilityEvent visibilityEvent = new ToolbarVisibilityEvent(0);
                                    // Shared global state that other screens read. scrollDistance
                                    // is reset so the toolbar state restarts from the bottom.
                                    GloableData.reachedBottom = true;
                                    GloableData.scrollDistance = 0;
                                    EventBus.getDefault().post(visibilityEvent);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrollUp() {
                    // Gated on isParentResumed so a tab that is not visible does not move the
                    // toolbar.
                    if (isParentResumed()) {
                        //显示导航
                        ToolbarVisibilityEvent visibilityEvent = new ToolbarVisibilityEvent(1);
                        EventBus.getDefault().post(visibilityEvent);
                    }
                }

                @Override
                public void onScrollDown() {
                    if (isParentResumed()) {
                        //隐藏导航
                        ToolbarVisibilityEvent visibilityEvent = new ToolbarVisibilityEvent(0);
                        EventBus.getDefault().post(visibilityEvent);
                    }
                }
            });
        }
    }

    /**
     * Builds an adapter that keys each row by its message type and returns the shared renderer for
     * that key. An unknown key gets a new DefaultAdapter on each call instead of the shared
     * defaultAdapter.
     */
    private HeaderFooterAdapter<TradeCircleModule> createAdapter(ArrayList<TradeCircleModule> models) {
        return new HeaderFooterAdapter(models) {
            @Override
            public Object getItemKey(Object item) {
                return keyOf((TradeCircleModule) item);
            }

            public Object keyOf(final TradeCircleModule item) {
                int type = item.getMessageType();
                return type;
            }

            @Override
            public ItemRenderer createRenderer(Object key) {
                ItemRenderer renderer;
                switch ((Integer) key) {
                    case -1:
                        if (adapterTypeNeg1 == null) {
                            adapterTypeNeg1 = new TypeNeg1Adapter(getContext(), channelType);
                        }
                        renderer = adapterTypeNeg1;
                        break;
                    case 0:
                        if (defaultAdapter == null) {
                            defaultAdapter = new DefaultAdapter(getContext(), channelType);
                        }
                        renderer = defaultAdapter;
                        break;
                    case 1:
                        if (adapterType1 == null) {
                            adapterType1 = new Type1Adapter(getContext(), channelType);
                        }
                        renderer = adapterType1;
                        break;
                    case 2:
                        if (adapterType2 == null) {
                            adapterType2 = new Type2Adapter(getContext(), channelType);
                        }
                        renderer = adapterType2;
                        break;
                    case 3:
                    case 4:
                    case 6:
                        if (adapterTypeMedia == null) {
                            adapterTypeMedia = new MediaAdapter(getContext(), channelType);
                        }
                        renderer = adapterTypeMedia;
                        break;

                    case 7:
                        if (adapterType7 == null) {
                            adapterType7 = new Type7Adapter(getContext(), channelType);
                        }
                        renderer = adapterType7;
                        break;
                    case 8:
                        if (adapterType8 == null) {
                            adapterType8 = new Type8Adapter(getContext(), channelType);
                        }
                        renderer = adapterType8;
                        break;
                    case 9:
                        if (adapterType9 == null) {
                            adapterType9 = new Type9Adapter(activity);
                        }
                        renderer = adapterType9;
                        break;
                    case 10:
                        if (topicAdapter == null) {
                            topicAdapter = new TopicAdapter(activity);
                        }
                        // The topic renderer receives the current topModules every time it is
                        // requested, not only when it is first created.
                        topicAdapter.setTopModules(topModules);
                        renderer = topicAdapter;
                        break;
                    case 11:
                        if (adapterType11 == null) {
                            adapterType11 = new Type11Adapter(activity, channelType);
                        }
                        renderer = adapterType11;
                        break;
                    case 12:
                        if (adapterType12 == null) {
                            // An ad row (type 12) removes itself through removeItem, which shifts
                            // the position by one.
                            adapterType12 = new Type12Adapter(activity, new Type12Adapter.ItemRemoveListener() {
                                @Override
                                public void onRemove(int position) {
                                    removeItem(position);
                                }
                            });
                        }
                        renderer = adapterType12;
                        break;
                    case 13:
                        if (adapterType13 == null) {
                            adapterType13 = new Type13Adapter(activity);
                        }
                        renderer = adapterType13;
                        break;
                    case 100:
                        if (adapterType100 == null) {
                            adapterType100 = new Type100Adapter();
                        }
                        renderer = adapterType100;
                        break;
                    case -2:
                        if (adapterTypeNeg2 == null) {
                            adapterTypeNeg2 = new TypeNeg2Adapter(getContext(), channelType);
                        }
                        renderer = adapterTypeNeg2;
                        break;
                    default:
                        renderer = new DefaultAdapter(getContext(), channelType);
                        break;
                }
                return renderer;
            }
        };
    }

    @Override
    protected void initViews() {
        Logger.log("alice:tcf--init");

        // Both fields hold the host activity; later code uses them for contexts, dialogs and
        // launches.
        this.context = getActivity();
        this.activity = getActivity();

        if (getArguments() != null) {
            currentTab = getArguments().getBoolean("curr", false);
            uid = getArguments().getString("uid", "");
            isPersonalCenter = getArguments().getBoolean("personalCenter", false);
            isUserHeadLine = getArguments().getBoolean("userHeadLine", false);
            // The argument key is spelled "isFormPersonActivity"; a caller using a different
            // spelling leaves this false.
            isFromPersonActivity = getArguments().getBoolean("isFormPersonActivity", false);
        }

        // The negative top padding set in setPersonalPadding pulls the loading and failure views
        // up when the fragment sits in a personal center opened elsewhere.
        if (isPersonalCenter && !isFromPersonActivity) {
            setPersonalPadding();
        }

        bottomHeight = (int) getResources().getDimension(R.dimen.tr_bottom_height);

        // Computed once per process, while the global is still 0. It measures one sample glyph and
        // estimates how many fit in the screen width minus 24dp, times 8. For example, a width of
        // 1080px minus 72px (24dp at density 3) over a 48px glyph gives 21, so 21 × 8 = 168.
        if (GloableData.maxContentLength == 0) {
            //初始化DeviceInfo
            DeviceInfo2.updateScreenSize(getActivity());
            Paint pp = new Paint();
            pp.setTextSize(getResources().getDimension(R.dimen.public_main_text_size));
            float txtWidth = pp.measureText("正");
            GloableData.maxContentLength = (int) ((DeviceGlobals.screenWidth - AppUtils.dp2px(activity.getApplicationContext(), 24.0F)) / txtWidth) * 8;
            Logger.info("bob------txtWidth>" + GloableData.maxContentLength);
        }
        btnNetWork.setOnClickListener(this);


        // The adapter starts empty and is then pointed at dataList itself, so every later change
        // to that list shows after a notify call.
        adapter = createAdapter(null);
        lvTradeCircle.setAutoLoadMore(true);
        if (shouldPadTop()) {
            lvTradeCircle.setClipToPadding(false);
            int padding = AppUtils.dp2px(getActivity(), 80.0F);
            lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), padding, lvTradeCircle.getPaddingRight(), lvTradeCircle.getPaddingBottom());
        }
        lvTradeCircle.setLoadMore(true);

        // Pull-to-refresh is disabled in the personal center, which matches refreshData2 skipping
        // ads there.
        if (!isPersonalCenter) {
            lvTradeCircle.setRefresh(true);
        } else {
            lvTradeCircle.setRefresh(false);
        }
        lvTradeCircle.resetState();
        lvTradeCircle.setAutoLoadMore(true);
        lvTradeCircle.setScrollChangeListener(this);
        lvTradeCircle.setItemAnimator(new DefaultItemAnimator());

        adapter.setData(dataList);
        lvTradeCircle.setAdapter(adapter);

        initListeners();
        // An empty uid for the stored user marks this as a guest session.
        if (UserData.getInstance(activity).getUser().uid.equals("")) {
            isGuest = true;
        }
        preferences = Preferences.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDataLoaded(ArrayList<TradeCircleModule> dataList, int firstItemId, int page) {
        isLoading = false;
        if (llyLoading != null) {
            llyLoading.setVisibility(View.GONE);
        }
        if (lvTradeCircle != null && lvTradeCircle.getVisibility() != View.VISIBLE) {
            lvTradeCircle.setVisibility(View.VISIBLE);
        }
        if (page == -1) {
            Logger.info("carol loadData-----");
            showList(dataList, firstItemId);
        } else if (pageIndex == page) {
            showList(dataList, firstItemId);
        }
    }

    /**
     * A fresh load (feedType "0") replaces dataList with the top modules followed by the page, and
     * any other feed type appends. The channelType parameter shadows the field: the field picks
     * the channel 3 branch, while the parameter picks which channel 3 message is shown.
     */
    protected void showList(ArrayList<TradeCircleModule> dataList, int channelType) {

        if (TextUtils.equals(feedType, "0") && dataList != null) {
            lvTradeCircle.stopRefresh(true);
            this.dataList.clear();
            if (topModules != null && topModules.size() > 0) {
                this.dataList.addAll(topModules);
            }
            this.dataList.addAll(dataList);
        } else if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        // An empty result shows the empty view without a retry button, then redraws the now-empty
        // list.
        if (this.dataList == null || this.dataList.size() <= 0) {
            lvTradeCircle.setLoadMore(true);
            llyNetworkfail.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.GONE);
            if (this.channelType == 3) {
                if (channelType == 1) {
                    tvNetworkfial.setText(R.string.tr_concerned_not_published_posts);
                    ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_julu);
                } else {
                    tvNetworkfial.setText(R.string.tr_not_following_anyone);
                    ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_friend);
                }
            } else {
                showEmptyText();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adManager != null) {
                // Inserts ads that are waiting into the new rows without redrawing for each one.
                insertAds(false);
            }

            if (TextUtils.equals(feedType, "0")) {
                lvTradeCircle.setLoadMore(true);
            }
            lvTradeCircle.loadComplete();
            llyNetworkfail.setVisibility(View.GONE);
            if (dataList == null || dataList.size() == 0) {
                lvTradeCircle.setLoadMore(true);
            }
        }
        // At least 10 rows in the received page means more may follow. A page of 7, or a null
        // page, sets noMoreData and the no-more footer.
        if (dataList != null && dataList.size() >= 10) {
            lvTradeCircle.setHasMore();
        } else {
            noMoreData = true;
            lvTradeCircle.setNoMore();
        }
    }

    protected void showEmptyText() {
        if (tvNetworkfial != null) {
            // Generic empty text and icon, used by every channel except 3.
            tvNetworkfial.setText(R.string.tr_network_null);
            ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_empty);
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        // Steps pageIndex back so the next load asks for the page that failed; page 1 is never
        // stepped below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // All failure UI depends on the bound views being present, so a failure after the view is
        // gone changes only pageIndex.
        if (llyLoading != null) {
            llyLoading.setVisibility(View.GONE);
            if (shouldPadTop()) {
                lvTradeCircle.setPadding(lvTradeCircle.getPaddingLeft(), lvTradeCircle.getPaddingTop(), lvTradeCircle.getPaddingRight(), bottomHeight);
            }
            // With rows already shown, the list stays and only the load-more footer shows the
            // failure, plus a toast. With no rows, the list is hidden and a full-screen failure
            // with a retry button is shown.
            if (dataList != null && dataList.size() > 0) {
                llyNetworkfail.setVisibility(View.GONE);
                lvTradeCircle.setLoadMore(true);
                lvTradeCircle.loadMoreFailed();
                RequestSigner.showToast(getContext(), getResources().getString(R.string.public_network_fail));
            } else {
                lvTradeCircle.setLoadMore(true);
                llyNetworkfail.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.VISIBLE);
                tvNetworkfial.setText(R.string.public_network_fail);
                ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_wifi);
                if (lvTradeCircle.getVisibility() == View.VISIBLE) {
                    lvTradeCircle.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onUserLoaded(TradeCircleUserModel dataList) {
    }

    @Override
    public void setTopModules(List<TradeCircleModule> dataList) {
        // A null list is ignored, so the previous pinned rows stay in place. The topic renderer is
        // updated at once if it exists; if not, createRenderer passes the list when it is built.
        if (dataList != null) {
            this.topModules = dataList;
            if (this.topicAdapter != null) {
                this.topicAdapter.setTopModules(this.topModules);
            }
        }
    }

    @Override
    public void setFeedType(String type) {
        this.feedType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_circle_new:
                // Publishing is blocked while the background publish service named here is still
                // running, so only one post is sent at a time.
                if (checkPublishAllowed()) {
                    if (RequestSigner.isServiceRunning(activity, "org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService")) {
                        AppUtils.showToast(activity, "请等待后台发布完");
                    } else {
                        PublishStatusActivity.start(activity);
                    }
                }
            break;
            case R.id.btn_network_failure:
                // The retry button shows the loading view again and repeats the same refresh path
                // as pull-to-refresh.
                llyLoading.setVisibility(View.VISIBLE);
                llyNetworkfail.setVisibility(View.GONE);
                refreshData2();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: no access token opens login, an
     * unverified phone opens the bind dialog, and a nickname equal to the user name opens the
     * rename dialog. True is returned only when all three pass.
     */
    protected boolean checkPublishAllowed() {
        if (UserData.getInstance(activity).getUser().accessToken.equals("")) {
            AccountHelper.startLogin(activity, "", -1);
            return false;
        } else {
            if (!UserData.getInstance(activity).getUser().phoneValide) {
                showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_jyq));
                return false;
            } else {
                if (UserData.getInstance(activity).getUser().nick.equals(UserData.getInstance(activity).getUser().user)) {
                    showNickDialog(getResources().getString(R.string.tr_circle_alert_nickTitle), getResources().getString(R.string.tr_circle_alert_nickNotify));
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Holds the most recently shown dialog; the positive buttons dismiss through this field rather
     * than through their callback parameter.
     */
    AlertDialog dialog = null;

    private void showBindPhoneDialog(String okStr, String content) {
        dialog = DialogHelper.with(activity).showDialog(
                getResources().getString(R.string.tr_bind_phone_title),
                content,
                okStr,
                getResources().getString(R.string.tr_bind_phone_btnno),
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        TradeCircleFragment.this.dialog.dismiss();
                        AccountHelper.startBindPhone(activity);
                    }
                }, null);
    }

    private void showNickDialog(String title, String content) {
        dialog = DialogHelper.with(activity).showDialog(title, content, "前往修改", "残忍拒绝", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                TradeCircleFragment.this.dialog.dismiss();
                startActivity(new Intent(activity, ModifyInfoActivity.class));
            }
        }, null);
    }

    /**
     * Treats the layout manager as a LinearLayoutManager. Near the top (first visible position 0
     * or 1), it refreshes at once; further down, it scrolls to 0 and leaves the refresh to
     * onScrollChange.
     */
    public void scrollToTop() {
        if (lvTradeCircle != null) {
            LinearLayoutManager manager = (LinearLayoutManager) (lvTradeCircle.getLayoutManager());
            int firstvisible = manager.findFirstVisibleItemPosition();
            if (firstvisible <= 1) {
                lvTradeCircle.autoRefresh();
            } else {
                lvTradeCircle.smoothScrollToPosition(0);
                scrollToTopPending = true;
            }
        }
    }

    public void setPersonalPadding() {
        // The same negative 160dp top offset is given to the failure and loading views so both
        // stay in line inside the personal center.
        llyNetworkfail.setPadding(0, -AppUtils.dp2px(getContext(), 160.0F), 0, 0);
        llyLoading.setPadding(0, -AppUtils.dp2px(getContext(), 160.0F), 0, 0);
    }

    /**
     * Only a visible tab acts. An empty list loads, and a filled list whose stored time for this
     * class has expired scrolls to the top, which also refreshes.
     */
    protected void resumeLoad() {
        if (userVisible) {
            if (dataList == null || dataList.size() == 0) {
                refreshData2();
            } else if (preferences.isNewsCircleExpired(getClass().getSimpleName())) {
                scrollToTop();
            }
        }
    }

    protected void markPaused() {
        // The timestamp is keyed by the runtime class name, so each subclass keeps its own expiry.
        preferences.setNewsCircleTime(getClass().getSimpleName());
    }

    /**
     * A skin change redraws every row so renderers pick up the new colours.
     */
    public void onEvent(SkinChangeEvent event) {
        if (adapter != null) {
            Logger.d("TradeCircleFragment", "bian");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The ad manager is created once and then reused. Each call clears the previous ads and
     * adIndex before requesting a new batch, so a refresh places ads from the start again.
     */
    protected void loadAd() {
        if (adManager == null) {
            adManager = new InformationFlowADManager(getActivity(),
                    new InformationFlowADManager.InformationFlowADListener() {
                        @Override
                        public void onInfoFlowADLoaded(List<AdItem> list) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (adapter != null) {
                                    // Only the first batch after a loadAd is kept. If a data load
                                    // is still running, showList inserts the ads later; otherwise
                                    // they go in now with a redraw.
                                    if (adList.size() <= 0) {
                                        adList.addAll(list);

                                        if (!isLoading) {
                                            Logger.info("InformationFlowADManager", "广告后返回");
                                            insertAds(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
        adList.clear();
        adIndex = 0;
        adManager.tryLoad();
    }

    // 按广告位置插入列表，置顶条目不计入位置
    protected void insertAds(boolean isNotify) {
        // Returns at once when there are no ads, or when every ad has already been placed.
        if (adList.size() == 0) {
            return;
        }

        if (adIndex >= adList.size()) {
            return;
        }

        int position = 0;
        while (adIndex < adList.size()) {
            // Each ad position is 1-based within the feed, and the top module count is added to
            // skip the pinned rows. With 2 top modules and position 3, the ad goes to index 4.
            position = adList.get(adIndex).position - 1 + ((topModules != null ? topModules.size() : 0));
            // An out-of-range position stops the loop without advancing adIndex, so a later page
            // with more rows can still place that ad.
            if (position < 0 || position > dataList.size()) {
                return;
            }

            AdItem itemBean = adList.get(adIndex);
            TradeCircleModule module = new TradeCircleModule();
            module.message_type = 12;
            if (position > 0) {
                // The ad row takes the id of the row before it; an ad at index 0 keeps the default
                // id.
                module.id = dataList.get(position - 1).id;
            }
            module.adModule = itemBean;
            dataList.add(position, module);
            adIndex++;
            // With isNotify the whole list is redrawn after each ad; showList passes false and
            // leaves the redraw to the list's own completion.
            if (isNotify) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    public void removeItem(int position) {
        // Subtracts one from the renderer position to get the dataList index, so position 5
        // removes dataList[4]; then the whole list is redrawn.
        dataList.remove(position - 1);
        adapter.notifyDataSetChanged();
    }
}
