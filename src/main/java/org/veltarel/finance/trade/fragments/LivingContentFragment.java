/*
 * Shows a live room's message feed in a pull-to-refresh list and keeps it current from two
 * sources: pages requested through LivingContentPresenter, and single messages pushed over
 * EventBus or the MessageHandler. lastTimestamp is the shared paging cursor. When it is 0, the
 * next result replaces the list; otherwise the result is appended as older items. Pushed messages
 * go through splitIntoModules and are inserted at the front, so messageList runs newest first.
 * MessageHandler runs connection-state and reload work on the main thread and shows the status
 * text in tv_no_living. EventBus registration happens in initViews and is undone in onDestroy.
 */
package org.veltarel.finance.trade.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.info.NetworkStatusEvent;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.json.JSONArray;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.liveroom.LiveRoomManager;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.RoomStateEvent;
import org.veltarel.finance.event.RefreshEvent2;
import org.veltarel.finance.events.MessageReceivedEvent;
import org.veltarel.finance.event.ListScrollEvent;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.trade.adapters.LivingContentAdapter;
import org.veltarel.finance.trade.events.ConnectingEvent;
import org.veltarel.finance.trade.modules.KindModule;
import org.veltarel.finance.trade.modules.LivingContentDetailModule;
import org.veltarel.finance.trade.modules.LivingContentModule;
import org.veltarel.finance.trade.modules.LivingContentModuleInfo;
import org.veltarel.finance.trade.modules.LivingKindModule;
import org.veltarel.finance.trade.modules.MessageModule;
import org.veltarel.finance.trade.presenters.LivingContentPresenter;
import org.veltarel.finance.trade.views.LivingContentView;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.live.widget.ZLViewFlipper;

/**
 * Acts as the presenter's LivingContentView callback target and as a layout-change listener on the
 * root layout, which is how it notices the soft keyboard opening and closing.
 */
public class LivingContentFragment extends BaseFragment implements View.OnLayoutChangeListener, LivingContentView {

    @BindView(R.id.clv_living_content)
    CustomListView pullToRefreshListView;
    @BindView(R.id.tv_commit)
    TextView tvCommit; //发送

    @BindView(R.id.etv_comment)
    EditText commentInput; //输入框

    @BindView(R.id.iv_add_emoji)
    ImageView ivAddEmoji;

    @BindView(R.id.rlyt_emoji_choose)
    RelativeLayout rlytEmojiLayout;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.tv_no_living)
    public TextView tv_no_living;

    @BindView(R.id.tv_next_time)
    public TextView tvNextTime;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.rly_living_comment)
    RelativeLayout rlytLivingCommentLayout; //底部输入框布局

    @BindView(R.id.iv_bullet_teacher)
    ImageView ivBulletTeacher;

    @BindView(R.id.rly_root_layout)
    RelativeLayout rly_root_layout;

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;

    private InputMethodManager inputMethodManager;

    private LivingContentAdapter messageAdapter;
    private List<MessageModule> messageModules;

    private ZLViewFlipper quoteFlipper;

    /**
     * Posted-to from EventBus callbacks, list listeners and delayed retries. It holds the fragment
     * only weakly, so a pending delayed message does not keep a destroyed fragment alive.
     */
    public MessageHandler handler = new MessageHandler(this);
    // 聊天室id，房间id
    private String roomId = "";
    private CircleTransform imageLoader;
    /**
     * Set by initData when the arguments are unusable. initViews then skips listeners and the
     * first request, and onViewCreated skips the layout listener.
     */
    private boolean hasFatalError = false;

    /**
     * onViewCreated schedules a refresh only when this is 0. onMessagesLoaded sets it back to 8,
     * and a pushed message copies it from the Message's arg2.
     */
    private int loadState = 8;
    private String remark = "";
    private String emptyText = "";
    public boolean hasNextTime;//是否有下次直播的时间

    /**
     * The adapter's backing data, newest first: pushed messages go in at index 0 and older pages
     * are appended. loadMoreMessages takes its cursor from the last element.
     */
    private List<LivingContentModule> messageList = new ArrayList<>();
    /**
     * The paging cursor. 0 means "first page" and makes onMessagesLoaded and onLoadError take
     * their replace/refresh branches. Any other value is the timestamp of the oldest shown item.
     */
    private long lastTimestamp = 0;
    /**
     * One third of the screen height. For example, on a 1920-pixel screen a layout bottom change
     * of more than 640 pixels counts as the keyboard opening or closing.
     */
    private int keyboardHeightThreshold; //软键盘唤起的最小高度
    private boolean isKeyboardShown; //软键盘是否唤起

    private String uid = "";
    Preferences preferences;
    Context context;
    boolean isNightModeOn = true;
    private boolean livingFlag;

    private LivingKindModule kindModule;
    private ArrayList<QuotesBean> quotes = new ArrayList<>();
    private boolean isPolling;
    private JSONArray quoteIds;
    private boolean isLoadingMore = false;
    /**
     * Starts at 1, so MSG_TYPE_RECONNECT makes exactly one joinRoom attempt before it falls back
     * to showing the failure text.
     */
    private int retryCount = 1;
    private String channelTitle;
    private LiveRoomManager liveRoomManager;
    private boolean isNetError;
    private int pageIndex = 1;
    private boolean isFirstPage = true;
    private String lastRoomState = "";
    private boolean isTradeTipShown;
    public String pendingMark = "";
    private LivingKindModule livingKindModule;

    Typeface boldTypeface;

    /**
     * Set when refreshMessages is called before the view exists; onResume then replays the
     * refresh.
     */
    private boolean needRefreshOnResume = false;
    private int authenticateState;
    private AlertDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_living_content;
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public LivingContentPresenter createPresenter() {
        // Built on the application context rather than the activity, so the presenter does not
        // hold the activity.
        return new LivingContentPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Registration comes first so room-state and message events are delivered while setup
        // runs. initData must then run before initListeners, because the adapter is built with
        // roomId and channelTitle from the arguments.
        EventBus.getDefault().register(this);
        initData();
        // If initData already finished the activity, no listeners are attached and no request is
        // sent.
        if (!hasFatalError) {
            livingFlag = Preferences.getInstance(getActivity().getApplicationContext()).getLivingFlag();
            initListeners();
            requestRoomInfo();
        }
    }

    /**
     * The argument keys written here must match the reads in initData: "roomId", "mark" and
     * "livingKindModule".
     */
    public static LivingContentFragment newInstance(String id, String mark, int commeng_show, LivingKindModule livingKindModule) {
        LivingContentFragment fragment = new LivingContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", id);
        bundle.putString("mark", mark);
        bundle.putInt("state", commeng_show);
        bundle.putParcelable("livingKindModule", livingKindModule);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestRoomInfo() {
        // Goes through the handler rather than calling the presenter directly.
        // MSG_TYPE_UPDATE_INFO then asks for the first page with a cursor of 0.
        handler.sendEmptyMessage(MessageHandler.MSG_TYPE_UPDATE_INFO);
    }


    private void resetCommentHint() {
        if (commentInput != null) {
            commentInput.setHint("发送气泡，一起互动");
        }
    }

    private void initData() {

        // Everything here is read from the application context so it outlives the hosting
        // activity.
        context = getActivity().getApplicationContext();
        preferences = Preferences.getInstance(context);
        // DeviceGlobals.screenHeight must already be set, otherwise the threshold is 0 and any
        // layout change would count as a keyboard change.
        keyboardHeightThreshold = DeviceGlobals.screenHeight / 3;
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_bold.ttf");
        isNightModeOn = preferences.isNightMode();

        uid = UserData.getInstance(context).getUserBean().uid;
        authenticateState = UserData.getInstance(context).getUserBean().authenticate;

        roomId = getArguments().getString("roomId", "");
        String mark = getArguments().getString("mark", "");
        try {
            // A bad parcel throws here. The catch finishes the activity, shows a toast, and sets
            // hasFatalError so initViews stops.
            livingKindModule = (LivingKindModule) getArguments().getParcelable("livingKindModule");
            if (livingKindModule != null) {
                channelTitle = livingKindModule.channel.title;
            }
            // Safe with a null module, because updateNextTime checks for it and then does nothing.
            updateNextTime(livingKindModule);
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
            hasFatalError = true;
            AppUtils.showToast(context, "数据出错，请重新打开房间");
            return;
        }

        // The analytics event name is "click_zbj_" followed by the mark, so a mark of "home" logs
        // "click_zbj_home"; an empty mark logs nothing.
        if (!TextUtils.isEmpty(mark)) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_zbj_" + mark);
        }

        // An empty room id cannot be queried, so the activity is closed. The keyboard manager,
        // image loader and retry button are set up only when an id is present.
        if (TextUtils.isEmpty(roomId)) {
            getActivity().finish();
            hasFatalError = true;
            AppUtils.showToast(context, "数据出错，请重新打开房间");
        } else {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imageLoader = new CircleTransform(context);

            // The retry button hides the network-failure panel, asks for the first page again as a
            // refresh, and makes the list visible in case onLoadError had hidden it.
            btnNetWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llyNetWork.setVisibility(View.GONE);

                    reloadMessages(true);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {

        if (pullToRefreshListView != null) {
            // Pull-to-refresh waits 200 ms and then goes through MSG_TYPE_REFRESH, which calls
            // reloadMessages(false).
            pullToRefreshListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    handler.sendEmptyMessageDelayed(MessageHandler.MSG_TYPE_REFRESH, 200);
                }
            });

            pullToRefreshListView.setOnLoadListener(new CustomListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    // Load-more pages backward from the oldest shown item; see loadMoreMessages.
                    loadMoreMessages();
                }
            });

            pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Forwards each callback to the list itself so its own scroll handling still
                    // runs alongside this listener.
                    pullToRefreshListView.onScrollStateChanged(view, scrollState);
                    // Other screens are told whether the list is moving: IDLE posts false, and
                    // both touch-scroll and fling post true.
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            EventBus.getDefault().post(new ListScrollEvent(false));
                            break;
                        default:
                            EventBus.getDefault().post(new ListScrollEvent(true));
                            break;
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    pullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });

            pullToRefreshListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On the first touch of the list, the comment bar is hidden, the keyboard and
                    // emoji panel are closed, and the hint is reset. 200 ms later
                    // MSG_TYPE_KEYBOARD_KEYEVENT_BACK runs.
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        rlytLivingCommentLayout.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessageDelayed(MessageHandler.MSG_TYPE_KEYBOARD_KEYEVENT_BACK, 200);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                        }

                        if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                            rlytEmojiLayout.setVisibility(View.GONE);
                            ivAddEmoji.setImageResource(R.drawable.myknown_biaoqing_icon);
                            resetCommentHint();
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the list still scrolls and
                    // the pull gestures still work.
                    return false;
                }
            });

            // The adapter is created once and reused if initListeners runs again.
            if (messageAdapter == null) {
                messageAdapter = new LivingContentAdapter(getActivity(), roomId, channelTitle, null, (LivingContentPresenter) presenter, new ItemTypeSupport<LivingContentModule>() {
                    @Override
                    public int getLayoutId(int position, LivingContentModule data) {
                        // The image layout is the fallback, used for type 1 and any type not
                        // listed. For example, a row of type 31 made by splitIntoModules gets the
                        // bottom "lose" nested layout.
                        int res = R.layout.adapter_item_living_content_image;
                        switch (data.type) {
                            case 2:
                                res = R.layout.adapter_item_living_content_reply;
                                break;
                            case 3:
                                res = R.layout.adapter_item_living_content_open_position;
                                break;
                            case 4:
                                res = R.layout.adapter_item_living_content_lose_position;
                                break;
                            case 5:
                                res = R.layout.adapter_item_living_content_operate_position;
                                break;
                            case 6:
                                res = R.layout.adapter_item_living_content_teacher;
                                break;
                            case 10:
                                res = R.layout.adapter_item_living_nest_operate_position;
                                break;
                            case 11:
                                res = R.layout.adapter_item_living_nest_operate_position_bottom;
                                break;
                            case 20:
                                res = R.layout.adapter_item_living_content_lose_position_two;
                                break;
                            case 21:
                                res = R.layout.adapter_item_living_content_operate_position_two;
                                break;
                            case 30:
                                res = R.layout.adapter_item_living_nest_operate_position_lose;
                                break;
                            case 31:
                                res = R.layout.adapter_item_living_nest_operate_position_lose_bottom;
                                break;
                            default:
                                break;
                        }
                        return res;
                    }

                    @Override
                    public int getViewTypeCount() {
                        // Must equal the number of distinct indexes getItemViewType returns (0
                        // through 11), or the list's view recycling breaks.
                        return 12;
                    }

                    @Override
                    public int getItemViewType(int position, LivingContentModule data) {
                        // Each type maps to its own index below getViewTypeCount, so each layout
                        // keeps its own recycled views. Unlisted types share the image layout's
                        // index.
                        switch (data.type) {
                            case 2:
                                return 1;
                            case 3:
                                return 2;
                            case 4:
                                return 3;
                            case 5:
                                return 4;
                            case 6:
                                return 5;
                            case 10:
                                return 6;
                            case 11:
                                return 7;
                            case 20:
                                return 8;
                            case 21:
                                return 9;
                            case 30:
                                return 10;
                            case 31:
                                return 11;
                            default:
                                return 0;
                        }
                    }
                });
                pullToRefreshListView.setAdapter(messageAdapter);
            }
        }
    }

    private void setLoadState(int loadState) {
    }

    //房间状态变化时,显示提示
    public void onEvent(RoomStateEvent roomStateEvent) {
        // A null tv_no_living means the views are not bound yet, so the whole event is ignored.
        if (tv_no_living != null) {
            switch (roomStateEvent.state) {
                case MessageHandler.STATE_LOGINED:
                    handler.sendEmptyMessage(MessageHandler.STATE_LOGINED);
                    return;
                case MessageHandler.STATE_CONNECT_FAILED:
                    handler.sendEmptyMessage(MessageHandler.STATE_CONNECT_FAILED);
                    return;
                case MessageHandler.STATE_CHAT_SUCEESS:
                    // On a successful chat connection, the success text is shown at once, and the
                    // status line is hidden 2 seconds later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_no_living != null) {
                                tv_no_living.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);
                    // Unlike the other states, success breaks instead of returning, so it falls
                    // through to the channel update below, just as STATE_UPDATE_CHANNEL does.
                    handler.sendEmptyMessage(MessageHandler.STATE_CHAT_SUCEESS);
                    break;
                case MessageHandler.STATE_UPDATE_CHANNEL:
                    break;
                case MessageHandler.STATE_CONNECTING:
                    handler.sendEmptyMessage(MessageHandler.STATE_CONNECTING);
                    return;
                default:
                    return;
            }
            // The event's data is passed to the handler as msg.obj; STATE_UPDATE_CHANNEL casts it
            // to LivingKindModule and ignores null.
            handler.obtainMessage(MessageHandler.STATE_UPDATE_CHANNEL, roomStateEvent.data).sendToTarget();
        }
    }

    /**
     * Runs every UI change that comes from callbacks, delays and events on the thread whose Looper
     * it was created on. Room-state codes from RoomStateEvent are reused here as message codes.
     */
    static class MessageHandler extends Handler {

        static final int MSG_TYPE_RECEIVE = 0; //接收到信息
        static final int MSG_TYPE_UPDATE_INFO = 1; //更新房间信息
        static final int MSG_TYPE_REFRESH = 2; //刷新列表（第1页）
        static final int MSG_TYPE_SHOW_EMOJI = 1001;
        static final int MSG_TYPE_UPDATE_QUOTES_ID = 1003;
        static final int MSG_TYPE_RECONNECT = 1004; //重连
        static final int STATE_LOGINED = 1600;
        static final int STATE_CONNECT_FAILED = 1601;
        static final int STATE_CHAT_SUCEESS = 1602;
        static final int STATE_UPDATE_CHANNEL = 1603;
        static final int STATE_CONNECTING = 1604;
        static final int MSG_TYPE_LOAD_MESSAGE_FAILURE = 1700; //加载信息失败
        static final int MSG_TYPE_LOAD_MESSAGE_COMPLETE = 1701;
        static final int MSG_TYPE_KEYBOARD_KEYEVENT_BACK = 1702;
        static final int MSG_TYPE_RELOAD = 1703;
        static final int MSG_TYPE_TCP_CONNECTED = 1722;
        static final int MSG_TYPE_TCP_DISCONNECTED = 1724;

        /**
         * A weak reference, so queued messages do not keep the fragment alive after it is
         * destroyed.
         */
        WeakReference<LivingContentFragment> fragmentRef;

        public MessageHandler(LivingContentFragment fragment) {
            fragmentRef = new WeakReference<LivingContentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            LivingContentFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected, detached, or whose activity is
            // finishing are dropped without touching any view.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    //接收信息
                    case MSG_TYPE_RECEIVE: {
                        EMMessage emMessage = (EMMessage) msg.obj;
                        if (emMessage != null) {
                            // Missing attributes default to timestamp 0 and chat type 0.
                            long timestamp = emMessage.getLongAttribute("timestamp", 0L);
                            int chatType = emMessage.getIntAttribute("chat_type", 0);
                            switch (chatType) {
                                case 0: {
                                    String userName = emMessage.getStringAttribute("user_name", " ");
                                    String uid = emMessage.getStringAttribute("uid", " ");
                                    int userAuthenticate = emMessage.getIntAttribute("user_authenticate", 0);

                                    //获取气泡的id
                                    int customBubbleId = emMessage.getIntAttribute("bubble", 3);
                                    if (emMessage.getType() == EMMessage.Type.TXT) {
                                        EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
                                    }
                                    break;
                                }
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    Logger.debug("TestMsg", "-----newMsg----");
                                    // Chat types 1 to 4 are only shown while
                                    // LivePlayerFragment.isSubscribed is true. The "chat_message"
                                    // JSON is parsed into a detail module and wrapped with the
                                    // chat type and timestamp.
                                    if (LivePlayerFragment.isSubscribed) {
                                        try {
                                            JSONObject jsonObject = emMessage.getJSONObjectAttribute("chat_message");
                                            if (jsonObject != null) {
                                                LivingContentDetailModule livingContentDetailModule = GsonHolder.getGson().fromJson(jsonObject.toString(), LivingContentDetailModule.class);
                                                LivingContentModule livingContentModule = new LivingContentModule();
                                                livingContentModule.chat_type = chatType;
                                                livingContentModule.timestamp = timestamp;
                                                livingContentModule.chat_message = livingContentDetailModule;
                                                fragment.llyNetWork.setVisibility(View.GONE);
                                                // Split rows go in at the front to keep messageList
                                                // newest first, and the adapter is handed the whole
                                                // list again before being notified.
                                                fragment.messageList.addAll(0, fragment.splitIntoModules(livingContentModule));
                                                fragment.messageAdapter.setData(fragment.messageList);
                                                fragment.messageAdapter.notifyDataSetChanged();
                                                // arg2 is copied as is. Senders that do not set it
                                                // leave it 0, which lets a later onViewCreated
                                                // schedule a refresh.
                                                fragment.loadState = msg.arg2;
                                            }
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }

                    //更新房间信息
                    case MSG_TYPE_UPDATE_INFO:
                        ((LivingContentPresenter) fragment.presenter).requestMessages(true, fragment.roomId, fragment.uid, 0L);
                        break;

                    case MSG_TYPE_REFRESH:
                        fragment.reloadMessages(false);
                        break;

                    case MSG_TYPE_SHOW_EMOJI:
                        fragment.rlytEmojiLayout.setVisibility(View.VISIBLE);
                        break;

                    case MSG_TYPE_UPDATE_QUOTES_ID:
                        // Rebuilds the quote id array from scratch from kindModule.quotes, in list
                        // order.
                        fragment.quoteIds = new JSONArray();
                        for (KindModule module : fragment.kindModule.quotes) {
                            fragment.quoteIds.put(module.id);
                        }
                        break;

                    case MSG_TYPE_RECONNECT:
                        // The first reconnect request retries joinRoom once and bumps retryCount
                        // to 2. Every later request skips the retry.
                        if (fragment.retryCount == 1) {
                            fragment.retryCount++;
                            fragment.liveRoomManager.joinRoom(false, fragment.roomId);
                            return;
                        }
                        // The failure text is shown only when there are already messages; an empty
                        // list keeps its other panels.
                        if (fragment.messageList.size() > 0) {
                            fragment.tv_no_living.setVisibility(View.VISIBLE);
                            fragment.tv_no_living.setText("直播间连接失败，请下拉重新连接");
                        }
                        break;

                    case STATE_LOGINED:
                        if (fragment != null && fragment.tv_no_living != null) {
                            fragment.tv_no_living.setVisibility(View.GONE);
                        }
                        break;

                    case STATE_CONNECT_FAILED:
                        if (fragment != null && fragment.tv_no_living != null) {
                            fragment.tv_no_living.setVisibility(View.VISIBLE);
                            fragment.tv_no_living.setText("直播间连接失败，请下拉重新连接");
                        }
                        break;

                    case STATE_CHAT_SUCEESS:
                        if (fragment != null && fragment.tv_no_living != null) {
                            fragment.tv_no_living.setVisibility(View.VISIBLE);
                            fragment.tv_no_living.setText("直播间连接成功");
                            fragment.pullToRefreshListView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case STATE_UPDATE_CHANNEL: {
                        // msg.obj is the data object carried on the RoomStateEvent.
                        LivingKindModule livingKindModule = (LivingKindModule) msg.obj;
                        if (fragment != null && fragment.tv_no_living != null && livingKindModule != null) {
                            fragment.updateNextTime(livingKindModule);
                        }
                        break;
                    }

                    case STATE_CONNECTING:
                        if (fragment != null && fragment.tv_no_living != null) {
                            fragment.tv_no_living.setVisibility(View.VISIBLE);
                            fragment.tv_no_living.setText("正在连接直播间请稍等.....");
                        }
                        break;

                    case MSG_TYPE_LOAD_MESSAGE_FAILURE:
                        fragment.tv_no_living.setVisibility(View.VISIBLE);
                        fragment.tv_no_living.setText("连接失败，请下拉刷新,重新连接直播间");
                        break;

                    case MSG_TYPE_LOAD_MESSAGE_COMPLETE:
                        fragment.isPolling = false;
                        break;

                    case MSG_TYPE_KEYBOARD_KEYEVENT_BACK:
                        // Runs 200 ms after a touch on the list, scheduled by the touch listener.
                        fragment.setLoadState(0);
                        break;

                    case MSG_TYPE_RELOAD:
                        fragment.reloadMessages(false);
                        break;

                    case MSG_TYPE_TCP_CONNECTED:
                        Logger.info("TCP 已连接，关闭定时轮询");
                        // Hands the current quotes list to the flipper when the TCP link reports
                        // connected.
                        fragment.quoteFlipper.setData(fragment.quotes);
                        break;

                    case MSG_TYPE_TCP_DISCONNECTED:
                        Logger.info("TCP 断开，开始定时轮询");
                        break;

                    default:
                        break;
                }
            }
            // Called for every message, including ones dropped because the fragment is gone.
            super.handleMessage(msg);
        }

    }

    /**
     * 更新下次直播时间
     */
    public void updateNextTime(LivingKindModule livingKindModule) {
        // Does nothing for a null module or one without a teacher, so it can be called before
        // channel data arrives.
        if (livingKindModule != null && livingKindModule.teacher != null) {
            // Teacher state 1 hides the next-time line; any other state shows it and sets
            // hasNextTime.
            if (livingKindModule.teacher.state == 1) {
                tvNextTime.setVisibility(View.GONE);
            } else {
                tvNextTime.setVisibility(View.VISIBLE);
                // Both times are formatted to day strings so they can be compared by calendar day.
                String currentTime = RequestSigner.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
                String nexttime = RequestSigner.formatTime(livingKindModule.room_nexttime, "yyyy-MM-dd");
                hasNextTime = true;
                // If the next start is today, only HH:mm is shown. Otherwise the text gets the
                // month, "月", the day, "日", and then HH:mm; for example a start on 03-15 at 20:30
                // ends in "03月15日20:30".
                if (TextUtils.equals(currentTime, nexttime)) {
                    tvNextTime.setText("下次直播间开始时间" + RequestSigner.formatTime(livingKindModule.room_nexttime, "HH:mm"));
                } else {
                    tvNextTime.setText("下次直播间开始时间" + RequestSigner.formatTime(livingKindModule.room_nexttime, "MM") + "月" + RequestSigner.formatTime(livingKindModule.room_nexttime, "dd") + "日" + RequestSigner.formatTime(livingKindModule.room_nexttime, "HH:mm"));
                }
            }
        }
    }

    /**
     * 评论布局是否显示
     *
     * @return true：显示 false：没有显示
     */
    public boolean isCommentLayoutShowing() {
        // False while the views are unbound, as well as when the layout is hidden or gone.
        return rlytLivingCommentLayout != null && rlytLivingCommentLayout.getVisibility() == View.VISIBLE;
    }

    public void onKeyboardClosed() {
    }

    // 把一条消息拆成列表项：多条单据的操作拆成一条头部加若干嵌套行
    private List<LivingContentModule> splitIntoModules(LivingContentModule inputLivingContentModule) {

        // Sets the input's type field, which picks the row layout in the adapter, and returns the
        // rows in display order. Chat types other than 1 to 4 give an empty list, so nothing is
        // inserted.
        List<LivingContentModule> livingContentModules = new ArrayList<>();
        LivingContentModule livingContentModule;

        // Type 1 keeps the default image row, type 3 becomes a reply row (2), and type 4 further
        // down becomes a teacher row (6).
        if (inputLivingContentModule.chat_type == 1) {
            inputLivingContentModule.type = 1;
            livingContentModules.add(inputLivingContentModule);
        }

        if (inputLivingContentModule.chat_type == 3) {
            inputLivingContentModule.type = 2;
            livingContentModules.add(inputLivingContentModule);
        }

        if (inputLivingContentModule.chat_type == 2) {
            // For chat type 2, bill_list must hold at least one entry, because element 0 is read
            // below. A single bill gives a plain open-position row (3) and nothing else.
            if (inputLivingContentModule.chat_message.bill_list.size() == 1) {
                inputLivingContentModule.type = 3;
                livingContentModules.add(inputLivingContentModule);
            }
            // If the first bill is of the "失效" kind, the item uses the "lose" layouts; otherwise
            // the else branch uses the operate layouts.
            if (TextUtils.equals("失效", inputLivingContentModule.chat_message.bill_list.get(0).bill_type)) {
                if (inputLivingContentModule.chat_message.bill_list.size() == 2) {
                    inputLivingContentModule.type = 20;
                    livingContentModules.add(inputLivingContentModule);
                }
                if (inputLivingContentModule.chat_message.bill_list.size() > 2) {
                    inputLivingContentModule.type = 4;
                    livingContentModules.add(inputLivingContentModule);
                    // Nested rows are made for indexes size-2 down to 1, each holding one bill.
                    // The header row keeps the full list. For example, with 4 bills you get the
                    // header, then index 2 as type 30, then index 1 as type 31, the bottom row.
                    for (int index = inputLivingContentModule.chat_message.bill_list.size() - 1 - 1; index >= 1; index--) {
                        // Only index 1, the last one visited, gets the bottom layout. Every nested
                        // row copies the header's timestamp, so paging by timestamp treats them as
                        // one message.
                        if (index != 1) {
                            livingContentModule = new LivingContentModule();
                            livingContentModule.chat_message = new LivingContentDetailModule();
                            livingContentModule.type = 30;
                            livingContentModule.timestamp = inputLivingContentModule.timestamp;
                            livingContentModule.chat_message.bill_list = new ArrayList<>();
                            livingContentModule.chat_message.bill_list.add(inputLivingContentModule.chat_message.bill_list.get(index));
                            livingContentModules.add(livingContentModule);
                        } else {
                            livingContentModule = new LivingContentModule();
                            livingContentModule.chat_message = new LivingContentDetailModule();
                            livingContentModule.type = 31;
                            livingContentModule.timestamp = inputLivingContentModule.timestamp;
                            livingContentModule.chat_message.bill_list = new ArrayList<>();
                            livingContentModule.chat_message.bill_list.add(inputLivingContentModule.chat_message.bill_list.get(index));
                            livingContentModules.add(livingContentModule);
                        }
                    }
                }
            } else {
                // Same shape as the "失效" branch but with the operate layouts: 2 bills give one row
                // of type 21, and more give a header of type 5 plus nested rows of 10 ending in
                // 11.
                if (inputLivingContentModule.chat_message.bill_list.size() > 1) {
                    if (inputLivingContentModule.chat_message.bill_list.size() == 2) {
                        inputLivingContentModule.type = 21;
                        livingContentModules.add(inputLivingContentModule);
                    }
                    if (inputLivingContentModule.chat_message.bill_list.size() > 2) {
                        inputLivingContentModule.type = 5;
                        livingContentModules.add(inputLivingContentModule);
                        for (int index = inputLivingContentModule.chat_message.bill_list.size() - 1 - 1; index >= 1; index--) {
                            if (index != 1) {
                                livingContentModule = new LivingContentModule();
                                livingContentModule.chat_message = new LivingContentDetailModule();
                                livingContentModule.type = 10;
                                livingContentModule.timestamp = inputLivingContentModule.timestamp;
                                livingContentModule.chat_message.bill_list = new ArrayList<>();
                                livingContentModule.chat_message.bill_list.add(inputLivingContentModule.chat_message.bill_list.get(index));
                                livingContentModules.add(livingContentModule);
                            } else {
                                livingContentModule = new LivingContentModule();
                                livingContentModule.chat_message = new LivingContentDetailModule();
                                livingContentModule.type = 11;
                                livingContentModule.timestamp = inputLivingContentModule.timestamp;
                                livingContentModule.chat_message.bill_list = new ArrayList<>();
                                livingContentModule.chat_message.bill_list.add(inputLivingContentModule.chat_message.bill_list.get(index));
                                livingContentModules.add(livingContentModule);
                            }
                        }
                    }
                }
            }
        }

        // Teacher messages become type 6. onMessagesLoaded checks for this type when it marks the
        // next item's isCancelLine.
        if (inputLivingContentModule.chat_type == 4) {
            inputLivingContentModule.type = 6;
            livingContentModules.add(inputLivingContentModule);
        }

        return livingContentModules;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A global connection state of 2 hides the status line; any other value shows the failure
        // text until a room-state event changes it.
        if (GloableData.liveConnectState == 2) {
            tv_no_living.setVisibility(View.GONE);
        } else {
            tv_no_living.setVisibility(View.VISIBLE);
            tv_no_living.setText("直播间连接失败，请下拉重新连接");
        }
        // A refresh is scheduled only when loadState is 0. It starts at 8, so the first view
        // creation does not schedule one here.
        if (loadState == 0 && handler != null) {
            handler.sendEmptyMessageDelayed(MessageHandler.MSG_TYPE_REFRESH, 200);
        }
        // The layout listener is attached only for a usable room, which keeps keyboard tracking
        // off after a fatal argument error.
        if (!hasFatalError) {
            rly_root_layout.addOnLayoutChangeListener(this);
        }
        // A negative network type is taken as offline, and it overrides whatever the connect-state
        // check above showed.
        if (DeviceGlobals.networkType < 0) {
            tv_no_living.setVisibility(View.VISIBLE);
            tv_no_living.setText("直播间连接失败，请下拉重新连接");
        }
    }

    public void refreshMessages() {
        // Called from outside the fragment, so it may arrive before the view exists or after the
        // activity is gone.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Without a view the list cannot be updated, so the refresh is deferred to the next
        // onResume.
        if (getView() == null) {
            needRefreshOnResume = true;
            return;
        }
        // Resetting the cursor makes onMessagesLoaded replace the list rather than append.
        lastTimestamp = 0;
        if (TextUtils.isEmpty(uid)) {
            uid = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid;
        }
        ((LivingContentPresenter) presenter).requestMessages(true, roomId, uid, 0L);
        needRefreshOnResume = false;
    }


    @Override
    public void onResume() {
        // The user may have logged in or changed while paused, so the uid is filled in if empty
        // and the authentication state is always re-read.
        if (TextUtils.isEmpty(uid)) {
            uid = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid;
        }
        authenticateState = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().authenticate;
        // Replays a refresh that refreshMessages had deferred. It runs before super.onResume, once
        // the view exists.
        if (needRefreshOnResume) {
            refreshMessages();
        }
        super.onResume();
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Zero bottoms come from the first layout pass and are ignored. A shrink larger than the
        // threshold is taken as the keyboard opening.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardHeightThreshold)) {
            Logger.debug("devtag-onLayoutChange:soft keyboard pop...");
            isKeyboardShown = true;
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardHeightThreshold)) {
            Logger.debug("devtag-onLayoutChange:soft keyboard close...");
            if (isKeyboardShown) {
                // 软键盘关闭
                onKeyboardClosed();
            }
        }
    }

    @Override
    public void onMessagesLoaded(ArrayList<LivingContentModule> messages) {
        Logger.debug("TestState", "--loadMessageLogging-request-2-");
        // Results that arrive after the view is destroyed or the activity is finishing are
        // dropped.
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }

        setLoadState(0);

        // With a cursor of 0 the page replaces the list and ends the pull-to-refresh. A null
        // result leaves the list unchanged.
        if (lastTimestamp == 0 && messages != null) {
            messageList.clear();
            messageList.addAll(messages);
            messageAdapter.setData(messageList);
            messageAdapter.notifyDataSetChanged();
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete();
            }
            EventBus.getDefault().post(new RefreshEvent2());
        } else if (messages != null) {

            // For appended pages, each item that comes right after a teacher row (type 6) is
            // flagged. For example, types [6, 1, 6, 2] flag the items at positions 1 and 3.
            if (messages.size() > 1) {
                for (int i = 1; i < messages.size(); i++) {
                    if (messages.get(i - 1).type == 6) {
                        messages.get(i).isCancelLine = true;
                    }
                }
            }

            // Older pages go at the end, after the newest-first content already shown.
            messageList.addAll(messages);
            messageAdapter.setData(messageList);
            messageAdapter.notifyDataSetChanged();

        }


        // Load-more is switched on only when the presenter's last response says it was not the
        // last page.
        if (messageList != null && messageList.size() > 0) {
            llyNetWork.setVisibility(View.GONE);

            if (pullToRefreshListView != null) {
                // The presenter's stored data is cast to LivingContentModuleInfo here, so it must
                // hold that type whenever getData is non-null.
                if (((LivingContentPresenter) presenter).getData() != null && ((LivingContentModuleInfo) ((LivingContentPresenter) presenter).getData()).data != null && !((LivingContentModuleInfo) ((LivingContentPresenter) presenter).getData()).data.lastPage) {
                    pullToRefreshListView.setCanLoadMore(true);
                }
                pullToRefreshListView.setAutoLoadMore(true);
                pullToRefreshListView.onLoadMoreComplete();
            }

            //不足一页，不用loadmore
            if (messages == null || messages.size() < 10) {
                // Fewer than 10 items, or a null page, is taken to mean there is no more history,
                // so auto load-more is stopped.
                stopAutoLoadMore();
            }
        } else if (lastTimestamp == 0) {
            // An empty first page with nothing listed shows the empty-state panel without a retry
            // button.
            llyNetWork.setVisibility(View.VISIBLE);

            btnNetWork.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText("暂无观点记录");
            setLoadState(8);
        }
        hideLoading();
        // Reset after every delivered page, so a later onViewCreated does not schedule another
        // refresh.
        loadState = 8;
    }

    @Override
    public void onLoadError() {
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }
        // A failed first-page request ends the pull-to-refresh, and only an empty list switches to
        // the network-failure panel with a retry button.
        if (lastTimestamp == 0) {
            pullToRefreshListView.onRefreshComplete();

            // Existing messages stay visible when a refresh fails.
            if (messageList.size() <= 0) {
                if (llyNetWork != null) {
                    //网络失败
                    llyNetWork.setVisibility(View.VISIBLE);
                    ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
                    tvNetWork.setText(getResources().getString(R.string.public_network_fail));
                    btnNetWork.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                    setLoadState(8);
                }
            }
        } else {
            // A failed load-more just ends the loading footer and allows another try.
            pullToRefreshListView.onLoadMoreComplete();
            pullToRefreshListView.setCanLoadMore(true);
        }
    }


    @Override
    public void onLoadEmpty(ArrayList<LivingContentModule> messages) {
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }
        // Only a null or empty result shows the empty panel and stops load-more; a non-empty
        // result only hides the loading view.
        if (messages == null || messages.size() == 0) {
            pullToRefreshListView.onRefreshComplete();
            stopAutoLoadMore();
            llyNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_zhibiao);
            tvNetWork.setText(R.string.tr_network_null);
            setLoadState(8);
        }
        hideLoading();
    }

    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean dismissDialogIfShowing() {
        // A visible confirm dialog makes this close the whole activity and report the back press
        // as handled.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("TestState", "--onDestroyView--");
        // Posts a final not-scrolling event so listeners are not left thinking the list is still
        // moving.
        EventBus.getDefault().post(new ListScrollEvent(false));
        if (liveRoomManager != null) {
            liveRoomManager.release();
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("TestState", "--onDestroy--");
        // Unregistered here, to match the registration in initViews, and not in onDestroyView.
        // Events can still arrive between the two, which is why the handlers check their views for
        // null.
        EventBus.getDefault().unregister(this);
        if (liveRoomManager != null) {
            liveRoomManager.clearListeners();
            liveRoomManager.disconnect();
            liveRoomManager.leaveRoom(roomId);
        }

        if (messageModules != null) {
            messageModules.clear();
            messageModules = null;
        }
        super.onDestroy();
    }

    public void onEvent(NetworkStatusEvent event) {
        Logger.debug("devtag--net:" + event.status);
        // A non-negative status means the network is back. The failure panel is hidden and the
        // list is reloaded after 1.5 seconds.
        if (event.status >= 0) {
            if (pullToRefreshListView != null) {
                llyNetWork.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
            }
            // The reload goes through MSG_TYPE_RELOAD, which calls reloadMessages(false).
            handler.sendEmptyMessageDelayed(MessageHandler.MSG_TYPE_RELOAD, 1500L);
        } else {
            isNetError = true;
            if (tv_no_living != null) {
                tv_no_living.setVisibility(View.VISIBLE);
                tv_no_living.setText("直播间连接失败，请下拉重新连接");
            }
        }
    }

    public void reloadMessages(boolean isRefresh) {
        // Forces a first-page request, so the result replaces the list.
        lastTimestamp = 0;
        // While the global state is 1 or a network error has been seen, the connecting text is
        // shown and a ConnectingEvent is posted for whoever handles reconnecting.
        if (GloableData.liveConnectState == 1 || isNetError) {
            if (tv_no_living != null) {
                tv_no_living.setVisibility(View.VISIBLE);
                tv_no_living.setText("正在连接直播间请稍等.....");
            }
            EventBus.getDefault().post(new ConnectingEvent());
        }
        ((LivingContentPresenter) presenter).requestMessages(isRefresh, roomId, uid, lastTimestamp);
    }


    public void stopAutoLoadMore() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setAutoLoadMore(false);
            pullToRefreshListView.onLoadMoreComplete();
        }
    }

    public void loadMoreMessages() {
        // With an empty list there is no cursor, so load-more does nothing. Otherwise the oldest
        // item's timestamp becomes the cursor for the next, older page.
        if (messageList.size() > 0) {
            lastTimestamp = messageList.get(messageList.size() - 1).timestamp;
            ((LivingContentPresenter) presenter).requestMessages(false, roomId, uid, lastTimestamp);
        }
    }

    public void onEvent(MessageReceivedEvent event) {
        EMMessage message = event.message;
        // This path reads the "time" attribute, whereas MessageHandler's receive path reads
        // "timestamp". A missing value gives 0.
        long timestamp = message.getLongAttribute("time", 0L);
        // A null llyNetWork means the views are not bound, and the message is ignored.
        if (llyNetWork != null) {
            llyNetWork.setVisibility(View.GONE);

            int chatType = message.getIntAttribute("chat_type", 0);
            try {
                JSONObject jsonObject = message.getJSONObjectAttribute("chat_message");
                if (jsonObject != null) {
                    LivingContentDetailModule livingContentDetailModule = GsonHolder.getGson().fromJson(jsonObject.toString(), LivingContentDetailModule.class);
                    LivingContentModule livingContentModule = new LivingContentModule();
                    livingContentModule.chat_type = chatType;
                    livingContentModule.timestamp = timestamp;
                    livingContentModule.chat_message = livingContentDetailModule;
                    // Inserted at the front, like every pushed message. All chat types are
                    // accepted here, with no subscription check.
                    messageList.addAll(0, splitIntoModules(livingContentModule));
                    messageAdapter.setData(messageList);
                    messageAdapter.notifyDataSetChanged();
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(LivingContentModule livingContentModule) {
        // A fresh module is built because splitIntoModules writes to its type field, and the
        // posted object should not be changed. The chat_message object itself is still shared.
        LivingContentModule livingContentModule1 = new LivingContentModule();
        livingContentModule1.chat_type = livingContentModule.chat_type;
        livingContentModule1.timestamp = livingContentModule.timestamp;
        livingContentModule1.chat_message = livingContentModule.chat_message;
        messageList.addAll(0, splitIntoModules(livingContentModule1));
        messageAdapter.setData(messageList);
        messageAdapter.notifyDataSetChanged();
    }
}
