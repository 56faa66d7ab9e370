/*
 * Shows a room's channel feed in a pull-to-refresh list, switching between a loading panel, the
 * list, an error panel with a retry button and an empty panel. The fragment asks ChannelPresenter
 * for the channel; the presenter reports back through onDataLoaded, postNetworkError or
 * postEmptyMessage. Each of these posts a numbered Message to ChannelHandler, which updates the
 * views on the thread that created the handler. The flag dataLoaded limits automatic loading in
 * onResume to the first load or a load after a ChannelReloadEvent. The flag destroyed stops late
 * messages once the view is torn down.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Intent;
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
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.ChannelReloadEvent;
import org.veltarel.finance.event.DataRefreshEvent;
import org.veltarel.finance.event.ListScrollEvent;
import org.veltarel.finance.trade.adapters.ChannelAdapter;
import org.veltarel.finance.trade.modules.ArticleModule;
import org.veltarel.finance.trade.modules.ChannelMsgModel;
import org.veltarel.finance.trade.presenters.ChannelPresenter;
import org.veltarel.finance.trade.views.ChannelView;

public class LivingChannelFragment extends BaseFragment implements View.OnClickListener, ChannelView {


    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R.id.clv_living_channel)
    CustomListView pullToRefreshListView;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    private ChannelAdapter adapter;
    /**
     * Room to load, read from the arguments; an empty value finishes the activity in
     * readArguments.
     */
    private String roomId = "";
    private String mark = "";
    /**
     * Token from the latest onDataLoaded, passed into each new ChannelAdapter.
     */
    private String pageToken = "";
    private String userId = "";

    /**
     * Created only when a non-empty roomId is read, so the presenter callbacks need it set first.
     */
    private ChannelHandler handler;

    /**
     * False until a data message is handled, and set back to false by ChannelReloadEvent so the
     * next onResume reloads.
     */
    private boolean dataLoaded = false;
    /**
     * True between onDestroyView and the next onCreateView; the handler and showContent do nothing
     * while it is set.
     */
    private boolean destroyed = false;

    /**
     * Rows shown by the list, cleared and refilled in place on each load rather than replaced, so
     * it stays the same object the adapter was given.
     */
    private ArrayList<ChannelMsgModel> messages = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_living_channel;
    }

    public ChannelPresenter newPresenter() {
        return new ChannelPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Registers for EventBus before anything else so the onEvent methods receive events; onDestroy
     * unregisters. Arguments are read before the listeners are bound, so the handler exists before
     * any load can start.
     */
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        readArguments();
        bindListeners();
    }

    /**
     * Also caches the current user's uid; loadData reads it again on every call, so a later login
     * change is picked up.
     */
    private void readArguments() {
        if (getArguments() != null) {
            roomId = getArguments().getString("roomId", "");
            mark = getArguments().getString("mark", "");
            userId = UserData.getInstance(getActivity().getApplicationContext()).getUser().uid;
            if (TextUtils.isEmpty(roomId)) {
                AppUtils.showToast(getActivity(), "数据出错，请重新打开房间");
                getActivity().finish();
            } else {
                handler = new ChannelHandler(this);
            }
        }
    }

    /**
     * Loads with the loading panel only while nothing has loaded yet; returning to the fragment
     * after a successful load does not refetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("TestBBB", "=====onResume====" + dataLoaded);
        if (!dataLoaded) {
            loadData(true);
        }
    }

    public void showEmptyView() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText("暂无频道");
        btnNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    /**
     * Message 102 makes the handler show the empty panel.
     */
    @Override
    public void postEmptyMessage() {
        Message message = new Message();
        message.what = 102;
        handler.sendMessage(message);
    }

    private void bindListeners() {
        setRefreshListener();
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list's position counts one row ahead of messages, so position 1 maps to
                // messages[0].
                ChannelMsgModel item = messages.get(position - 1);
                // Only article rows (type 4) open a detail screen; their data is cast to
                // ArticleModule and its cid passed as messageId.
                if (item.type == 4) {
                    ArticleModule articleModule = (ArticleModule) item.data;
                    Intent intent = new Intent(getActivity(), CricleDetailActivity.class);
                    intent.putExtra("messageId", articleModule.cid);
                    startActivity(intent);
                }
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Each callback is forwarded to the list first so its own scroll handling keeps
                // running. Idle posts ListScrollEvent(false); any other state posts true.
                pullToRefreshListView.onScrollStateChanged(absListView, scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        EventBus.getDefault().post(new ListScrollEvent(false));
                        break;
                    default:
                        EventBus.getDefault().post(new ListScrollEvent(true));
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                pullToRefreshListView.onScroll(absListView, i, i1, i2);
            }
        });
    }

    /**
     * show is passed through to the presenter. It is true from onResume and the retry button, and
     * false from pull-to-refresh and DataRefreshEvent.
     */
    public void loadData(boolean show) {
        userId = UserData.getInstance(getActivity().getApplicationContext()).getUser().uid;
        ((ChannelPresenter) presenter).loadChannel(show, roomId, userId);
    }

    /**
     * Packs roomId and mark into the arguments that readArguments reads back.
     */
    public static LivingChannelFragment newInstance(String roomId, String mark) {

        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("mark", mark);
        LivingChannelFragment fragment = new LivingChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setRefreshListener() {
        pullToRefreshListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
    }

    /**
     * Builds a new adapter on every successful load. It picks up the pageToken just stored by
     * onDataLoaded and the current userId.
     */
    private void setupAdapter() {
        adapter = new ChannelAdapter(getActivity(), messages,
                mark,
                new ItemTypeSupport<ChannelMsgModel>() {
                    @Override
                    public int getViewTypeCount() {
                        return 6;
                    }

                    @Override
                    public int getItemViewType(int position, ChannelMsgModel channelMsgModel) {
                        // Types 0, 1, 3, 4 and 5 are their own view type; any other type, such as
                        // 7, becomes 2. This keeps every value inside the six types declared
                        // above.
                        switch (channelMsgModel.type) {
                            case 0:
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                                return channelMsgModel.type;
                            default:
                                return 2;
                        }
                    }

                    @Override
                    public int getLayoutId(int position, ChannelMsgModel channelMsgModel) {
                        // The gap layout is the default, so type 2 and any unknown type both use
                        // it, matching getItemViewType.
                        int layoutId = R.layout.item_channel_gap;
                        switch (channelMsgModel.type) {
                            case 0:
                                layoutId = R.layout.item_channel_title;
                                break;
                            case 1:
                                layoutId = R.layout.item_channel_head;
                                break;
                            case 3:
                                layoutId = R.layout.item_channel_recommend;
                                break;
                            case 4:
                                layoutId = R.layout.item_channel_article;
                                break;
                            case 5:
                                layoutId = R.layout.item_channel_tail;
                                break;
                        }
                        return layoutId;
                    }
                }, roomId, pageToken, userId);
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    public void showNetworkError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // If rows are already shown, a failed refresh only toasts and closes the refresh header;
        // the error panel with its retry button replaces the list only when nothing is shown.
        if (messages != null && messages.size() > 0) {
            AppUtils.showToast(getActivity(), "网络错误");
            pullToRefreshListView.onRefreshComplete();
        } else {
            llyloading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    public void showContent() {
        // Unlike the other panel methods, this one also checks destroyed.
        if (getActivity() == null || getActivity().isFinishing() || destroyed) {
            return;
        }
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataLoaded(ArrayList<ChannelMsgModel> data, String pageToken) {
        // The token is stored before the message is posted, so setupAdapter in the handler already
        // sees it. Message 100 carries the rows as obj.
        this.pageToken = pageToken;
        Message msg = new Message();
        msg.what = 100;
        msg.obj = data;
        handler.sendMessage(msg);

    }

    @Override
    public void postNetworkError() {
        Message msg = new Message();
        // Message 101 makes the handler show the error state and close the refresh header.
        msg.what = 101;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View view) {

    }

    public void onEvent(ChannelReloadEvent event) {
        Logger.log("TestBBB", "=====event====");
        // Only marks the data as stale; the reload happens on the next onResume.
        dataLoaded = false;
    }

    /**
     * Reloads at once without the loading panel, unless the activity is gone or finishing.
     */
    public void onEvent(DataRefreshEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts a final not-scrolling event so subscribers are not left in the scrolling state
        // when the list disappears.
        EventBus.getDefault().post(new ListScrollEvent(false));
        destroyed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        destroyed = false;
        return super.onCreateView(inflater, viewGroup, bundle);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. A missing, detached,
     * destroyed or finishing fragment drops the message.
     */
    static class ChannelHandler extends Handler {
        WeakReference<LivingChannelFragment> fragmentRef;

        ChannelHandler(LivingChannelFragment f) {
            fragmentRef = new WeakReference<LivingChannelFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            LivingChannelFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.destroyed) {
                return;
            }
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    // Order on a data message: new adapter, mark loaded, show the list, then swap
                    // the rows in place. The list is notified only when data is non-null, and the
                    // refresh header is closed in every case.
                    fragment.setupAdapter();
                    fragment.dataLoaded = true;
                    fragment.showContent();
                    fragment.messages.clear();
                    ArrayList<ChannelMsgModel> data = (ArrayList<ChannelMsgModel>) msg.obj;
                    if (data != null) {
                        fragment.messages.addAll(data);
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.pullToRefreshListView.onRefreshComplete();
                    break;
                case 101:
                    fragment.showNetworkError();
                    fragment.pullToRefreshListView.onRefreshComplete();
                    break;
                case 102:
                    fragment.showEmptyView();
                    break;
            }
        }
    }
}
