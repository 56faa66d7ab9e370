/*
 * Shows a live room's channel list: a pull-to-refresh list of channel items built from a
 * presenter's results, with loading, empty and network-failure panels swapped in its place.
 * Requests go out through requestChannels to LiveChannelPresenter, and results come back through
 * the ChannelMsgView callbacks. Those callbacks post coded messages to FragmentHandler, so view
 * changes run on the handler's looper after it checks that the fragment is still alive. The
 * dataLoaded flag decides whether onResume reloads, and EventBus events both reset it and trigger
 * refreshes, while scroll state is broadcast as BulletToggleEvent. initViews has to run before any
 * callback arrives, since it reads the arguments and creates the handler.
 */
package com.veltarel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.live.adapter.ChannelAdapter;
import com.veltarel.live.event.BulletToggleEvent;
import com.veltarel.live.event.ChannelRefreshEvent;
import com.veltarel.live.event.LiveEvent;
import com.veltarel.live.model.ArticleModule;
import com.veltarel.live.model.ChannelMsgModel;
import com.veltarel.live.presenter.LiveChannelPresenter;
import com.veltarel.live.view.ChannelMsgView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;

/**
 * Acts both as the view callback returned by getViewCallback and as a click listener, but onClick
 * has an empty body; clicks are handled by the anonymous listeners set up in initListeners.
 */
public class LivingChannelFragment extends BaseFragment implements View.OnClickListener, ChannelMsgView {

    @BindView(com.veltarel.live.R.color.public_form_red_point_bg_color)
    LinearLayout llyloading;

    @BindView(R.color.line_notice_night)
    CustomListView pullToRefreshListView;

    @BindView(R.color.downLoadBackNomal)
    Button btnNetWork;
    @BindView(R.color.tr_mine_jyq_item)
    ImageView ivNetWor;
    @BindView(com.veltarel.live.R.color.sk_analyse_tab_bg)
    TextView tvNetWork;
    @BindView(2131493344)
    LinearLayout llyNetWork;


    /**
     * These start as empty strings so they are never null before the arguments are read; roomId
     * and mark then come from the arguments, uid from the signed-in user data, and pageTag from
     * the latest showChannelMsgs call.
     */
    private String roomId;
    private String mark;
    private String pageTag;
    private String uid;
    /**
     * Created only when the arguments carry a non-empty roomId; every callback that posts a
     * message goes through it.
     */
    private FragmentHandler messageHandler;

    private ChannelAdapter channelAdapter;

    /**
     * dataLoaded becomes true only when a result message is handled, and ChannelRefreshEvent
     * clears it; viewDestroyed is false between onCreateView and onDestroyView.
     */
    private boolean dataLoaded = false;
    private boolean viewDestroyed = false;

    /**
     * The one list instance handed to every adapter built in initAdapter; it is cleared and
     * refilled in place, so the adapter sees new data after notifyDataSetChanged.
     */
    private ArrayList<ChannelMsgModel> channelMsgList;

    public LivingChannelFragment() {
        roomId = "";
        mark = "";
        pageTag = "";
        uid = "";
        channelMsgList = new ArrayList<>();
    }

    @Override
    public Presenter createPresenter() {
        return createChannelPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.live.R.layout.fragment_living_channel;
    }

    /**
     * Passes the application context rather than the activity.
     */
    public LiveChannelPresenter createChannelPresenter() {
        return new LiveChannelPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initArguments();
        initListeners();
    }

    private void initArguments() {
        // Without arguments every field keeps its empty default and no handler is created.
        if (getArguments() == null) {
            return;
        }
        // Bundle.getString with a default returns the default when the key is absent or mapped to
        // null, so roomId is never null and the emptiness check below covers both cases.
        roomId = getArguments().getString("roomId", "");
        mark = getArguments().getString("mark", "");
        uid = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid;
        // A room id is required; without one the user sees a short message and the hosting
        // activity is closed before the handler is made.
        if (TextUtils.isEmpty(roomId)) {
            AppUtils.showShortToast(getActivity(), "数据出错，请重新打开房间");
            getActivity().finish();
            return;
        }
        // A Handler built this way is bound to the looper of the thread running initViews and
        // delivers its messages there.
        messageHandler = new FragmentHandler(this);
    }

    // Reload until the channel list has been delivered
    @Override
    public void onResume() {
        super.onResume();
        Logger.logVerbose("TestBBB", "=====onResume====" + dataLoaded);
        if (!dataLoaded) {
            requestChannels(true);
        }
    }

    public void renderEmptyView() {
        // Returns early once the activity is gone or finishing, so no view is touched after
        // teardown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Empty state: loading panel and list hidden, panel shown with the empty image and text,
        // and no retry button, unlike the failure state in onChannelEmpty.
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_empty);
        tvNetWork.setText("暂无频道");
        btnNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    @Override
    public void onChannelLoading() {
        // Posts code 102, which the handler turns into a renderEmptyView call.
        Message message = new Message();
        message.what = 102;
        messageHandler.sendMessage(message);
    }

    private void initListeners() {
        initRefreshListener();
        // The retry button asks with loading set to true, as onResume does; pull-to-refresh and
        // LiveEvent pass false.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChannels(true);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's position is one ahead of channelMsgList, so position 3 reads
                // element 2; only type 4 items, whose data is an ArticleModule, navigate, passing
                // that article's cid.
                ChannelMsgModel item = channelMsgList.get(position - 1);
                if (item.type == 4) {
                    ArticleModule module = (ArticleModule) item.data;
                    Router.getInstance().navigate(301989901, getActivity(), module.cid);
                }
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwards each scroll callback to the list view's own method of the same name
                // before acting on it.
                pullToRefreshListView.onScrollStateChanged(view, scrollState);
                EventBus eventBus = EventBus.getDefault();
                // Any non-idle state, touch scrolling or fling, posts true; returning to idle
                // posts false.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    eventBus.post(new BulletToggleEvent(true));
                } else {
                    eventBus.post(new BulletToggleEvent(false));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                pullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    private void initAdapter() {
        // Builds a fresh adapter over the shared channelMsgList on each call, picking up the
        // current mark, roomId, pageTag and uid.
        channelAdapter = new ChannelAdapter(getActivity(), channelMsgList, mark,
                new ItemTypeSupport() {
                    @Override
                    public int getItemViewType(int position, Object curAdapterData) {
                        return viewTypeFor(position, (ChannelMsgModel) curAdapterData);
                    }

                    @Override
                    public int getViewTypeCount() {
                        return 6;
                    }

                    @Override
                    public int getItemLayoutId(int position, Object curDataObject) {
                        return layoutFor(position, (ChannelMsgModel) curDataObject);
                    }

                    public int layoutFor(int position, ChannelMsgModel item) {
                        // Types outside 0 to 5 fall back to the gap layout, the same one type 2
                        // uses.
                        switch (item.type) {
                            case 0:
                                return com.veltarel.live.R.layout.item_channel_title;
                            case 1:
                                return com.veltarel.live.R.layout.item_channel_head;
                            case 2:
                                return com.veltarel.live.R.layout.item_channel_gap;
                            case 3:
                                return com.veltarel.live.R.layout.item_channel_recommend;
                            case 4:
                                return com.veltarel.live.R.layout.item_channel_article;
                            case 5:
                                return com.veltarel.live.R.layout.item_channel_tail;
                            default:
                                return com.veltarel.live.R.layout.item_channel_gap;
                        }
                    }

                    public int viewTypeFor(int position, ChannelMsgModel item) {
                        return 0;
                    }
                }, roomId, pageTag, uid);

        pullToRefreshListView.setAdapter(channelAdapter);
    }

    /**
     * Static and holding the fragment only through a WeakReference, so queued messages do not keep
     * a discarded fragment reachable.
     */
    static class FragmentHandler extends Handler {
        WeakReference<LivingChannelFragment> fragmentRef;

        FragmentHandler(LivingChannelFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LivingChannelFragment fragment = fragmentRef.get();
            // Drops the message if the fragment was collected or detached, has lost its view, or
            // its activity is gone or finishing.
            if (fragment == null || fragment.isDetached() || fragment.viewDestroyed
                    || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 100:
                    // Code 100 carries the result list. A new adapter is set first, then the
                    // content is shown, then the shared list is refilled, so the adapter built
                    // over that list renders the new items once notified; a null list leaves the
                    // list empty and the adapter unnotified.
                    fragment.initAdapter();
                    fragment.dataLoaded = true;
                    fragment.renderContent();
                    fragment.channelMsgList.clear();
                    ArrayList<ChannelMsgModel> datas = (ArrayList<ChannelMsgModel>) msg.obj;
                    if (datas != null) {
                        fragment.channelMsgList.addAll(datas);
                        fragment.channelAdapter.notifyDataSetChanged();
                    }
                    // The refresh indicator is ended whether or not data arrived.
                    fragment.pullToRefreshListView.onRefreshComplete();
                    break;

                case 101:
                    // Code 101 comes from onChannelError and reuses onChannelEmpty's failure
                    // handling.
                    fragment.onChannelEmpty();
                    fragment.pullToRefreshListView.onRefreshComplete();
                    break;

                case 102:
                    fragment.renderEmptyView();
                    break;
            }
        }
    }

    public void requestChannels(boolean loading) {
        // The uid is reread on every request, so a change of signed-in user is picked up; the
        // loading flag is passed on to the presenter unchanged.
        uid = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid;
        ((LiveChannelPresenter) presenter).loadChannelPage(loading, roomId, uid);
    }

    @Override
    public void showChannelMsgs(ArrayList<ChannelMsgModel> channels, String pageTag) {
        // pageTag is stored before the message is posted, so the adapter built when code 100 is
        // handled receives this call's tag.
        this.pageTag = pageTag;
        Message message = new Message();
        message.what = 100;
        message.obj = channels;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onChannelEmpty() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // With items already shown, a failure only shows a toast and ends the refresh, keeping the
        // old list; with none, the failure panel replaces the list and shows its retry button.
        if (channelMsgList != null && channelMsgList.size() > 0) {
            AppUtils.showShortToast(getActivity(), "网络错误");
            pullToRefreshListView.onRefreshComplete();
        } else {
            llyloading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_wifi);
            tvNetWork.setText( getResources().getString(com.veltarel.live.R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChannelError() {
        // Posts code 101 so the failure handling runs on the handler's looper, behind its liveness
        // checks.
        Message message = new Message();
        message.what = 101;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onChannelRefresh() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Loading state: only the loading panel stays visible.
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    public void renderContent() {
        if (getActivity() == null || getActivity().isFinishing() || viewDestroyed) {
            return;
        }
        // Content state: only the list stays visible, with the loading and failure panels hidden.
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }

    private void initRefreshListener() {
        pullToRefreshListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestChannels(false);
            }
        });
    }

    /**
     * Stores roomId and mark under the keys initArguments reads; an empty roomId makes the
     * fragment close its activity once its views are set up.
     */
    public static LivingChannelFragment newInstance(String roomId, String mark) {
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("mark", mark);
        LivingChannelFragment channelFragment = new LivingChannelFragment();
        channelFragment.setArguments(args);
        return channelFragment;
    }

    /**
     * EventBus delivers to methods named onEvent by their parameter type; clearing dataLoaded
     * means the next onResume requests the channels again.
     */
    public void onEvent(ChannelRefreshEvent event) {
        Logger.logVerbose("TestBBB", "=====event====");
        dataLoaded = false;
    }

    /**
     * Refreshes at once, with loading false, whenever the activity is still running.
     */
    public void onEvent(LiveEvent event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            requestChannels(false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts false when the view is torn down, so the last scroll state sent does not stay at
        // true after the list is gone.
        EventBus.getDefault().post(new BulletToggleEvent(false));
        viewDestroyed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared before the view is inflated, so handler messages are accepted again for the new
        // view.
        viewDestroyed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

}
