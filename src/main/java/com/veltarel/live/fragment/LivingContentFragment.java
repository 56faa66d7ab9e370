/*
 * Shows a live room's chat history as a pull-to-refresh list and keeps the list, the connection
 * prompt and the empty or failure panels in step with presenter callbacks, EventBus events and
 * live IM messages. initViews reads the arguments and builds the list, then posts message 1 to
 * FragmentHandler, which asks ChatListPresenter for the first page. The presenter answers through
 * showContent, appendContent, onContentLoading, onContentEmpty and onContentError. New messages
 * arrive through sendMessage or onEvent and are cut into display rows by splitByType, then put at
 * the head of contentList. lastTimestamp is the shared paging cursor: 0 means the next reply
 * replaces the list, and any other value means it is appended.
 */
package com.veltarel.live.fragment;

import android.annotation.SuppressLint;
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
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.info.NetworkStatusEvent;
import com.veltarel.live.adapter.LivingContentAdapter;
import com.veltarel.live.event.BulletToggleEvent;
import com.veltarel.live.event.LiveKindHolder;
import com.veltarel.live.event.LoginStateEvent;
import com.veltarel.live.event.RedPointEvent;
import com.veltarel.live.model.LivingContentDetailModule;
import com.veltarel.live.model.LivingContentModule;
import com.veltarel.live.model.LivingKindModule;
import com.veltarel.live.model.BulletMessage;
import com.veltarel.live.presenter.ChatListPresenter;
import com.veltarel.live.view.LivingContentView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.RequestConfig;
import org.veltarel.finance.util.RequestSigner;

/**
 * Receives presenter callbacks as LivingContentView, and watches root layout changes to tell when
 * the soft keyboard opens.
 */
public class LivingContentFragment extends BaseFragment implements LivingContentView, View.OnLayoutChangeListener {

    @BindView(R.color.quotes_listitem_quote_name_night)
    EditText commentInput;
    @BindView(R.color.link_text_color)
    CustomListView pullToRefreshListView;
    @BindView(R.color.timer)
    ImageView ivAddEmoji;
    /**
     * Built at field setup with the default Handler constructor, so it runs on the looper of the
     * thread that creates the fragment. Connection events and delayed refreshes are routed through
     * it.
     */
    public FragmentHandler handler = new FragmentHandler(this);
    Context context;

    @BindView(com.veltarel.live.R.color.abc_hint_foreground_material_dark)
    RelativeLayout rlytEmojiLayout;
    @BindView(com.veltarel.live.R.color.abc_hint_foreground_material_light)
    RelativeLayout rlytLivingCommentLayout;
    @BindView(R.color.color_yuanbao_yellow)
    TextView tvCommit;
    @BindView(R.color.boc_entrance_tips_text)
    public TextView tvNextTime;

    /**
     * Read from the arguments in initData and replaced through message 1603; updateNextTime
     * renders its teacher state and next start time.
     */
    LivingKindModule kindModule;

    @BindView(com.veltarel.me.R.color.tr_bg_guide_trans_color)
    ImageView ivBulletTeacher;
    Typeface typeface;

    @BindView(com.veltarel.live.R.color.us_election_win_desc)
    RelativeLayout rly_root_layout;

    private int keyboardThreshold; // 软键盘弹出的阀值

    private InputMethodManager inputMethodManager;
    private boolean keyboardShown; // 记录软键盘是否已经弹出

    private boolean netError; // 网络异常

    public boolean hasNextTime;


    @BindView(R.color.downLoadBackNomal)
    Button btnNetWork;//刷新按钮
    @BindView(R.color.tr_mine_jyq_item)
    ImageView ivNetWor;  //网络状态图标
    @BindView(com.veltarel.live.R.color.sk_analyse_tab_bg)
    TextView tvNetWork;  //网络状态提示消息
    @BindView(com.veltarel.live.R.color.public_form_red_point_bg_color)
    LinearLayout llyloading;//loading条
    @BindView(2131493344)
    LinearLayout llyNetWork;//网络状态


    @BindView(R.color.news_share_tips_text)
    public TextView tv_no_living; // 直播间连接状态提示


    /**
     * Required: initData closes the activity when this is empty, because every chat list request
     * is keyed by it.
     */
    private String roomId = "";
    /**
     * Set when initData closes the activity. It stops initViews from building the list and stops
     * onViewCreated from adding the layout listener.
     */
    private boolean initFailed = false;

    /**
     * Holds a View visibility constant, not a count. FragmentHandler copies msg.arg2 of a live
     * message into it. If it equals View.VISIBLE when the view is recreated, onViewCreated
     * schedules a refresh; showContent sets it back to GONE.
     */
    private int loadState = View.GONE;
    /**
     * Newest-first backing list handed to the adapter through refreshList. Live messages are
     * inserted at index 0 and older pages are appended at the end, so the last element is always
     * the oldest row loaded.
     */
    List<LivingContentModule> contentList = new ArrayList<>();

    private LivingContentAdapter adapter;
    private List<BulletMessage> messageList;
    /**
     * Paging cursor: 0 for a first page or refresh, otherwise the timestamp of the oldest loaded
     * row, set by loadMore.
     */
    private long lastTimestamp = 0;
    private String userId = "";
    /**
     * Set when loadPendingData runs before the view exists; onResume then calls loadPendingData
     * again.
     */
    private boolean pendingLoad = false;
    private String channelTitle;

    /**
     * Every later use casts presenter to ChatListPresenter, so this must keep returning that type.
     */
    @Override
    public Presenter createPresenter() {
        return createChatListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.live.R.layout.activity_living_content;
    }

    /**
     * Uses the application context so the presenter does not hold the activity.
     */
    public ChatListPresenter createChatListPresenter() {
        return new ChatListPresenter(getActivity().getApplicationContext());
    }


    /**
     * Registers for EventBus before anything else, so connection and network events are received
     * even if set-up fails. initData must run before initListView because the adapter is built
     * from roomId and channelTitle.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        initData();
        if (!initFailed) {
            initListView();
            // The first load is posted through the handler instead of being called directly, so it
            // runs after the current set-up pass has finished.
            requestInitialLoad();
        }
    }

    /**
     * The bundle keys written here must match the ones initData reads: roomId, mark and
     * livingKindModule.
     */
    public static LivingContentFragment newInstance(String roomId, String mark, int type, LivingKindModule kindModule) {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putString("mark", mark);
        bundle.putInt("state", type);
        bundle.putParcelable("livingKindModule", kindModule);
        LivingContentFragment fragment = new LivingContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Message 1 makes FragmentHandler call loadChatList with timestamp 0 and firstLoading true.
     */
    private void requestInitialLoad() {
        handler.sendEmptyMessage(1);
    }


    private void resetCommentHint() {
        if (commentInput != null) {
            commentInput.setHint("发送气泡，一起互动");
        }
    }

    /**
     * Reads the arguments and resources the fragment needs. If the room module cannot be read or
     * the room id is empty, it closes the activity, shows an error toast and sets initFailed.
     */
    private void initData() {
        context = getActivity().getApplicationContext();

        // Example: with a screen height of 1920 the threshold is 640, so onLayoutChange only
        // counts a height change above 640 pixels as the keyboard.
        keyboardThreshold = DeviceGlobals.screenHeight / 3;
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        userId = UserData.getInstance(context).getUserBean().uid;

        roomId = getArguments().getString("roomId", "");
        String mark = getArguments().getString("mark", "");

        // Any exception while reading the parcelable, its channel title or while updating the
        // next-time label is handled like bad data: the activity closes and set-up stops.
        try {
            kindModule = getArguments().getParcelable("livingKindModule");
            if (kindModule != null) {
                channelTitle = kindModule.channel.title;
            }
            updateNextTime(kindModule);
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
            initFailed = true;
            AppUtils.showShortToast(context, "数据出错，请重新打开房间");
            return;
        }

        // An analytics event is recorded only when a non-empty mark was passed, with the mark
        // appended to the event id.
        if (!TextUtils.isEmpty(mark)) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_zbj_" + mark);
        }
        if (TextUtils.isEmpty(roomId)) {
            getActivity().finish();
            initFailed = true;
            AppUtils.showShortToast(context, "数据出错，请重新打开房间");
            return;
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The retry button hides the failure panel, reloads with firstLoading true and shows the
        // list again, which onContentLoading may have hidden.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llyNetWork.setVisibility(View.GONE);
                refreshData(true);
                pullToRefreshListView.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * Attaches the pull, load-more, scroll and touch listeners, then creates the adapter once. The
     * adapter maps each row's type value to one of twelve layouts.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListView() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh posts message 2 after 200 ms, and FragmentHandler turns it
                    // into refreshData(false).
                    handler.sendEmptyMessageDelayed(2, 200);
                }
            });
            pullToRefreshListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMore();
                }
            });
            // Setting this listener would otherwise take over the list view's own scroll
            // callbacks, so both methods pass each event back to pullToRefreshListView.
            pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    pullToRefreshListView.onScrollStateChanged(view, scrollState);
                    // While the list moves it posts BulletToggleEvent(true), and when it is idle
                    // again it posts false.
                    if (scrollState != SCROLL_STATE_IDLE) {
                        // 滚动中
                        EventBus.getDefault().post(new BulletToggleEvent(true));
                    } else {
                        EventBus.getDefault().post(new BulletToggleEvent(false));
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    pullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
            // On each finger-down it hides the comment bar, the soft keyboard and, if it is open,
            // the emoji panel with its icon and hint reset. It returns false so the list still
            // gets the touch and scrolls.
            pullToRefreshListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        rlytLivingCommentLayout.setVisibility(View.INVISIBLE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                        }

                        if (rlytEmojiLayout.getVisibility() == View.VISIBLE) {
                            rlytEmojiLayout.setVisibility(View.GONE);
                            ivAddEmoji.setImageResource(com.veltarel.live.R.drawable.live_myknown_biaoqing_icon);
                            resetCommentHint();
                        }
                    }
                    return false;
                }
            });
            // The adapter is only built once. A later call keeps the existing adapter and its row
            // list.
            if (adapter == null) {
                adapter = new LivingContentAdapter(getActivity(), roomId, channelTitle, null, (ChatListPresenter) presenter, new ItemTypeSupport() {
                    @Override
                    public int getLayoutId(int position, Object o) {
                        return getLayoutRes(position, (LivingContentModule) o);
                    }

                    @Override
                    public int getViewTypeCount() {
                        // Must cover every index getItemType can return: 0 for the image layout
                        // plus one per entry of its 11-element list, which makes 12.
                        return 12;
                    }

                    @Override
                    public int getItemViewType(int position, Object o) {
                        return getItemType(position, (LivingContentModule) o);
                    }

                    // Maps the type set by splitByType to a row layout. Any type not listed falls
                    // back to the image layout.
                    public int getLayoutRes(int position, LivingContentModule item) {
                        switch (item.type) {
                            case 1:
                                return com.veltarel.live.R.layout.adapter_item_living_content_image;
                            case 3:
                                return com.veltarel.live.R.layout.adapter_item_living_content_open_position;
                            case 4:
                                return com.veltarel.live.R.layout.adapter_item_living_content_lose_position;
                            case 5:
                                return com.veltarel.live.R.layout.adapter_item_living_content_operate_position;
                            case 6:
                                return com.veltarel.live.R.layout.adapter_item_living_content_teacher;
                            case 20:
                                return com.veltarel.live.R.layout.adapter_item_living_content_lose_position_two;
                            case 21:
                                return com.veltarel.live.R.layout.adapter_item_living_content_operate_position_two;
                            case 10:
                                return com.veltarel.live.R.layout.adapter_item_living_nest_operate_position;
                            case 11:
                                return com.veltarel.live.R.layout.adapter_item_living_nest_operate_position_bottom;
                            case 30:
                                return com.veltarel.live.R.layout.adapter_item_living_nest_operate_position_lose;
                            case 31:
                                return com.veltarel.live.R.layout.adapter_item_living_nest_operate_position_lose_bottom;
                            case 2:
                                return com.veltarel.live.R.layout.adapter_item_living_content_reply;
                        }
                        return com.veltarel.live.R.layout.adapter_item_living_content_image;
                    }

                    // Each layout gets its own index below getViewTypeCount; type 1 and unknown
                    // types share 0 with the image layout.
                    public int getItemType(int position, LivingContentModule item) {
                        // Example: type 20 is at position 7 of the list, so it returns 8. Type 1
                        // is not in the list, so indexOf gives -1 and the result is 0.
                        return Arrays.asList(2, 3, 4, 5, 6, 10, 11, 20, 21, 30, 31).indexOf(item.type) + 1;
                    }
                });

                pullToRefreshListView.setAdapter(adapter);
            }
        }
    }

    /**
     * EventBus delivers this on the posting thread, so each case only hands a message to the
     * handler. Nothing is done until tv_no_living has been bound.
     */
    public void onEvent(final LiveKindHolder holder) {
        if (tv_no_living != null) {

            switch (holder.type) {
                case 1600:
                    handler.sendEmptyMessage(1600);
                    break;
                case 1601:
                    handler.sendEmptyMessage(1601);
                    break;
                case 1602:
                    // After a successful connection the success prompt is shown by message 1602
                    // and hidden again 2000 ms later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_no_living != null) {
                                tv_no_living.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);
                    handler.sendEmptyMessage(1602);
                    // 继续执行 1603 的处理
                case 1603:
                    // Reached both for 1603 and, by falling through, for 1602. In both cases
                    // holder.module travels as msg.obj so the next live time can be refreshed.
                    handler.obtainMessage(1603, holder.module).sendToTarget();
                    break;
                case 1604:
                    handler.sendEmptyMessage(1604);
                    break;
            }
        }
    }

    /**
     * Hides the next-time label while the teacher's state is 1. Otherwise it shows the next start
     * time: hour and minute alone when that day is today, or month, day and time when it is
     * another day. A null module or teacher leaves the label as it is.
     */
    public void updateNextTime(LivingKindModule kindModule) {
        if (kindModule == null || kindModule.teacher == null) {
            return;
        }
        // 1 为直播中
        if (kindModule.teacher.state == 1) {
            tvNextTime.setVisibility(View.GONE);
        } else {
            tvNextTime.setVisibility(View.VISIBLE);
            // Both timestamps are formatted as year-month-day strings so that comparing them as
            // text tells whether they fall on the same day.
            String tiltle = RequestSigner.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"); // 当前系统时间
            String nextTime = RequestSigner.formatDate(kindModule.room_nexttime, "yyyy-MM-dd"); // 下次直播时间
            hasNextTime = true;
            if (TextUtils.equals(tiltle, nextTime)) {
                tvNextTime.setText("下次直播间开始时间" + RequestSigner.formatDate(kindModule.room_nexttime, "HH:mm"));
            } else {
                tvNextTime.setText("下次直播间开始时间" + RequestSigner.formatDate(kindModule.room_nexttime, "MM") + "月" + RequestSigner.formatDate(kindModule.room_nexttime, "dd") + "日" + RequestSigner.formatDate(kindModule.room_nexttime, "HH:mm"));
            }
        }
    }


    /**
     * Turns one chat record into one or more list rows and sets their type field, which the
     * adapter's layout mapping reads. It changes the module it is given. A chat_type outside 1 to
     * 4 gives an empty list.
     */
    private List<LivingContentModule> splitByType(LivingContentModule module) {

        // 切分模块
        List<LivingContentModule> moduleList = new ArrayList<>();
        // chat_type 1 becomes type 1, 3 becomes type 2 and 4 becomes type 6, and each of these is
        // one row.
        if (module.chat_type == 1) {
            // 带图片的文件
            module.type = 1;
            moduleList.add(module);
        }
        if (module.chat_type == 3) {
            // 回复
            module.type = 2;
            moduleList.add(module);
        }
        if (module.chat_type == 2) {
            // A single bill gives one type 3 row, whether or not it is expired. The checks below
            // add nothing more for size 1.
            if (module.chat_message.bill_list.size() == 1) {
                // 仅开仓订单表
                module.type = 3;
                moduleList.add(module);
            }
            // Whether bill 0 is expired selects the expired row types (20, 4, 30, 31) or the
            // active ones (21, 5, 10, 11).
            if (TextUtils.equals("失效", module.chat_message.bill_list.get(0).bill_type)) {
                if (module.chat_message.bill_list.size() == 2) {
                    // 失效2
                    module.type = 20;
                    moduleList.add(module);
                }

                // Example with 4 expired bills: the original module becomes a type 4 row that
                // keeps all four bills. Then bill 2 becomes its own type 30 row and bill 1 a type
                // 31 row, in that order. Bills 0 and 3 get no extra row.
                if (module.chat_message.bill_list.size() > 2) {
                    // 失效3
                    module.type = 4;
                    moduleList.add(module);
                    // 中间的订单逐条拆出，下标为 1 的那条使用底部样式
                    for (int i = module.chat_message.bill_list.size() - 1 - 1; i >= 1; i--) {
                        if (i == 1) {
                            LivingContentModule model1 = new LivingContentModule();
                            model1.chat_message = new LivingContentDetailModule();
                            model1.type = 31; // 失效最后一个
                            model1.timestamp = module.timestamp;
                            model1.chat_message.bill_list = new ArrayList<>();
                            model1.chat_message.bill_list.add(module.chat_message.bill_list.get(i));
                            moduleList.add(model1);
                        } else {
                            LivingContentModule model1 = new LivingContentModule();
                            model1.chat_message = new LivingContentDetailModule();
                            model1.type = 30; // 中间部分
                            model1.timestamp = module.timestamp;
                            model1.chat_message.bill_list = new ArrayList<>();
                            model1.chat_message.bill_list.add(module.chat_message.bill_list.get(i));
                            moduleList.add(model1);
                        }
                    }
                }
            } else {
                // 非失效
                if (module.chat_message.bill_list.size() > 1) {
                    // Active bills use the same layout as expired ones: 2 bills give one type 21
                    // row, and more than 2 give a type 5 head row plus type 10 rows with a type 11
                    // row for index 1.
                    if (module.chat_message.bill_list.size() == 2) {
                        // 仅有两条订单
                        module.type = 21;
                        moduleList.add(module);
                    }
                    if (module.chat_message.bill_list.size() > 2) {
                        // 两条以上订单
                        module.type = 5;
                        moduleList.add(module);
                        // 中间的订单逐条拆出，下标为 1 的那条使用底部样式
                        for (int i = module.chat_message.bill_list.size() - 1 - 1; i >= 1; i--) {
                            if (i == 1) {
                                LivingContentModule model1 = new LivingContentModule();
                                model1.chat_message = new LivingContentDetailModule();
                                model1.type = 11;
                                model1.timestamp = module.timestamp;
                                model1.chat_message.bill_list = new ArrayList<>();
                                model1.chat_message.bill_list.add(module.chat_message.bill_list.get(i));
                                moduleList.add(model1);
                            } else {
                                LivingContentModule model1 = new LivingContentModule();
                                model1.chat_message = new LivingContentDetailModule();
                                model1.type = 10;
                                model1.timestamp = module.timestamp;
                                model1.chat_message.bill_list = new ArrayList<>();
                                model1.chat_message.bill_list.add(module.chat_message.bill_list.get(i));
                                moduleList.add(model1);
                            }
                        }
                    }
                }
            }
        }
        if (module.chat_type == 4) {
            // 老师
            module.type = 6;
            moduleList.add(module);
        }
        return moduleList;
    }

    /**
     * Sets the first connection prompt from the legacy-mode flag and the current network type. If
     * a live message has left loadState at VISIBLE, it schedules a refresh after 200 ms.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (RequestConfig.getInstance().isLegacyMode()) {
            tv_no_living.setVisibility(View.GONE);
        } else {
            tv_no_living.setVisibility(View.VISIBLE);
            tv_no_living.setText("直播间连接失败，请下拉重新连接");
        }
        // The delay matches the pull-to-refresh path, so both reach refreshData(false) through
        // message 2.
        if (loadState == View.VISIBLE && handler != null) {
            handler.sendEmptyMessageDelayed(2, 200);
        }
        // The keyboard listener is only added when set-up succeeded, since rly_root_layout belongs
        // to a screen that is being closed otherwise.
        if (!initFailed) {
            rly_root_layout.addOnLayoutChangeListener(this);
        }
        if (DeviceGlobals.networkType < 0) {
            tv_no_living.setVisibility(View.VISIBLE);
            tv_no_living.setText("直播间连接失败，请下拉重新连接");
        }
    }

    /**
     * Loads the first page from scratch if the view exists. Otherwise it only records the request
     * so onResume can run it. It does nothing while the activity is missing or finishing.
     */
    public void loadPendingData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getView() != null) {
            // The cursor is reset so showContent replaces the list rather than appending to it.
            lastTimestamp = 0;
            if (TextUtils.isEmpty(userId)) {
                userId = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid;
            }
            ((ChatListPresenter) presenter).loadChatList(true, roomId, userId, 0L);
            pendingLoad = false;
        } else {
            pendingLoad = true;
        }
    }

    /**
     * Reads the user id again if it was empty, so a login done elsewhere is used, then runs any
     * load that was deferred before super.onResume.
     */
    @Override
    public void onResume() {
        if (TextUtils.isEmpty(userId)) {
            userId = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().uid;
        }
        if (pendingLoad) {
            loadPendingData();
        }
        super.onResume();
    }

    /**
     * Compares the old and new bottom edge of the root layout. A drop of more than
     * keyboardThreshold marks the keyboard as shown. Zero bottoms, from the first layout pass, are
     * ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {
            Logger.logVerbose("devuser-onLayoutChange:soft keyboard pop...");
            keyboardShown = true;
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {
            Logger.logVerbose("devuser-onLayoutChange:soft keyboard close...");
            // On a rise of more than the threshold, it returns early unless the keyboard had been
            // marked shown. Either way, nothing else is done here.
            if (!keyboardShown) {
                return;
            }
        }
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * Handles a page of rows from the presenter. With cursor 0 it replaces contentList; otherwise
     * it appends the page. It then sets the load-more state and the empty panel, and hides the
     * loading bar. Calls after the activity or view is gone are ignored.
     */
    @Override
    public void showContent(List<LivingContentModule> moduleList) {
        Logger.logVerbose("TestState", "--loadMessageLogging-request-2-");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getView() == null) {
            return;
        }

        // A null page on the first request leaves the old rows and falls through to the
        // empty-state check below.
        if (lastTimestamp == 0 && moduleList != null) {
            contentList.clear();
            contentList.addAll(moduleList);
            adapter.refreshList(contentList);
            adapter.notifyDataSetChanged();

            if (pullToRefreshListView != null)
                pullToRefreshListView.onRefreshComplete();
            EventBus.getDefault().post(new RedPointEvent());
        } else {
            if (moduleList != null) {
                if (moduleList.size() > 1) {
                    for (int i = 1; i < moduleList.size(); i++) {
                        // Within an appended page, each row that directly follows a type 6 row
                        // gets isCancelLine set. Rows on either side of the page boundary are not
                        // compared.
                        if (moduleList.get(i - 1).type == 6) {
                            moduleList.get(i).isCancelLine = true;
                        }
                    }
                }
                contentList.addAll(moduleList);
                adapter.refreshList(contentList);
                adapter.notifyDataSetChanged();
            }
        }
        if (contentList != null && contentList.size() > 0) {

            llyNetWork.setVisibility(View.GONE);
            if (pullToRefreshListView != null) {
                // Load-more is switched on again only when the presenter's model exists and says
                // this was not the last page.
                if (((ChatListPresenter) presenter).getModel() != null && ((ChatListPresenter) presenter).getModel() != null
                        && !((ChatListPresenter) presenter).getModel().lastPage) {
                    pullToRefreshListView.setCanLoadMore(true);
                }
                pullToRefreshListView.setAutoLoadMore(true);
                pullToRefreshListView.finishLoadMore();
            }
            // A page with fewer than 10 rows, or none, is taken as the end of the history and
            // stops automatic load-more.
            if (moduleList == null || moduleList.size() < 10) {
                disableLoadMore();
            }

        } else if (lastTimestamp == 0) {
            // Only on a first request with no rows: shows the empty icon and text without the
            // retry button.
            llyNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.GONE);
            ivNetWor.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_empty);
            tvNetWork.setText(("暂无观点记录"));
        }

        // Called for its effect of hiding the loading bar, which every reply needs whatever its
        // content.
        onContentError();
        loadState = View.GONE;
    }


    /**
     * Only hides the loading bar, and only while the activity and view are alive.
     */
    @Override
    public void onContentError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        llyloading.setVisibility(View.GONE);

    }

    /**
     * Hides the failure panel and shows the loading bar.
     */
    @Override
    public void onContentEmpty() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
    }

    /**
     * On a first request with no rows, shows the network failure panel with the retry button and
     * hides the list. On a paged request, it ends the load-more state and allows another try. A
     * first request that already has rows just ends the pull animation.
     */
    @Override
    public void onContentLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (lastTimestamp == 0) {
            pullToRefreshListView.onRefreshComplete();
            if (contentList.size() > 0) {
                return;
            }
            if (llyNetWork != null) {
                llyNetWork.setVisibility(View.VISIBLE);
                ivNetWor.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_wifi);
                tvNetWork.setText((getResources().getString(com.veltarel.live.R.string.public_network_fail)));
                btnNetWork.setVisibility(View.VISIBLE);
                // The list is hidden here and shown again by the retry button, by a good network
                // event or by a successful connection message.
                pullToRefreshListView.setVisibility(View.GONE);
            }
        } else {
            pullToRefreshListView.finishLoadMore();
            pullToRefreshListView.setCanLoadMore(true);
        }
    }

    /**
     * Only a null or empty page changes the screen: it ends refreshing, stops load-more and shows
     * the no-data panel without a retry button. A non-empty page is not added here; it only leads
     * to the loading bar being hidden.
     */
    @Override
    public void appendContent(List<LivingContentModule> data) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (data == null || data.size() == 0) {
            pullToRefreshListView.onRefreshComplete();
            disableLoadMore();
            llyNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.GONE);//刷新按钮
            ivNetWor.setImageResource(com.veltarel.live.R.drawable.public_empty_ic_zhibiao);
            tvNetWork.setText("暂无数据");

        }
        onContentError();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Posts BulletToggleEvent(false) so a toggle sent while the list was scrolling does not stay
     * on after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logVerbose("TestState", "--onDestroyView--");
        EventBus.getDefault().post(new BulletToggleEvent(false));

    }

    /**
     * The EventBus registration from initViews is removed here, not in onDestroyView, so
     * connection events still arrive while only the view is destroyed.
     */
    @Override
    public void onDestroy() {
        Logger.logVerbose("TestState", "--onDestroy--");
        EventBus.getDefault().unregister(this);
        if (messageList != null) {
            messageList.clear();
            messageList = null;
        }
        super.onDestroy();
    }


    /**
     * Static with a weak reference, so queued or delayed messages do not keep a destroyed fragment
     * alive.
     */
    static class FragmentHandler extends Handler {
        WeakReference<LivingContentFragment> fragmentRef;

        public FragmentHandler(LivingContentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final LivingContentFragment fragment = fragmentRef.get();
            // Every message is dropped once the fragment has been collected or its activity is
            // finishing.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    case 0: {

                        EMMessage message = (EMMessage) msg.obj;
                        if (message == null) {
                            break;
                        }
                        // Missing attributes default to 0, and a chat_type of 0 matches no case,
                        // so such a message is ignored.
                        long timestamp = message.getLongAttribute("timestamp", 0);
                        int chat_type = message.getIntAttribute("chat_type", 0);
                        switch (chat_type) {
                            case 1:// 带图片的文件
                            case 2:   // 订单信息
                            case 3:   // 回复
                            case 4: { // 老师
                                Logger.logVerbose("TestMsg", "-----newMsg----");
                                try {
                                    // Live messages are only shown when
                                    // LivePlayerFragment.isPurchased is set. The chat_message JSON
                                    // is parsed with Gson into the same model that list pages use.
                                    if (LivePlayerFragment.isPurchased) {
                                        JSONObject jsonObj = message.getJSONObjectAttribute("chat_message");
                                        if (jsonObj != null) {
                                            LivingContentDetailModule detailModel = GsonHolder.getGson().fromJson(jsonObj.toString(), LivingContentDetailModule.class);
                                            LivingContentModule moduleNew = new LivingContentModule();
                                            moduleNew.chat_type = chat_type;
                                            moduleNew.timestamp = timestamp;
                                            moduleNew.chat_message = detailModel;
                                            fragment.llyNetWork.setVisibility(View.GONE);
                                            // New messages go to index 0 to keep contentList
                                            // newest first, split into rows the same way as
                                            // onEvent does.
                                            fragment.contentList.addAll(0, fragment.splitByType(moduleNew));
                                            fragment.adapter.refreshList(fragment.contentList);
                                            fragment.adapter.notifyDataSetChanged();
                                            // arg2 comes from sendMessage and is later compared
                                            // with View.VISIBLE in onViewCreated.
                                            fragment.loadState = msg.arg2;
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }

                            default:
                                break;
                        }
                        break;
                    }
                    // Runs the first page request with timestamp 0, without touching lastTimestamp
                    // or the connection prompt.
                    case 1: {  // 首次进入,加载数据
                        ((ChatListPresenter) fragment.presenter).loadChatList(true, fragment.roomId, fragment.userId, 0L);
                        break;
                    }
                    case 2: {   // 下拉刷新
                        fragment.refreshData(false);
                        break;
                    }
                    case 1600: { // 隐藏连接提示
                        if (fragment != null && fragment.tv_no_living != null) {
                            fragment.tv_no_living.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 1601: {     //链接断开
                        if (fragment != null && fragment.tv_no_living != null) {

                            fragment.tv_no_living.setVisibility(View.VISIBLE);
                            fragment.tv_no_living.setText("直播间连接失败，请下拉重新连接");
                        }
                        break;
                    }
                    case 1602: { // 链接成功
                        if (fragment != null && fragment.tv_no_living != null) {
                            fragment.tv_no_living.setVisibility(View.VISIBLE);
                            fragment.tv_no_living.setText("直播间连接成功");
                            fragment.pullToRefreshListView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case 1603: { // 更新下次直播时间
                        LivingKindModule kindModule = (LivingKindModule) msg.obj;
                        if (fragment != null && fragment.tv_no_living != null) {
                            if (kindModule != null) {
                                fragment.updateNextTime(kindModule);
                            }
                        }
                        break;
                    }
                    case 1604: { // 正在连接
                        if (fragment != null && fragment.tv_no_living != null) {
                            fragment.tv_no_living.setVisibility(View.VISIBLE);
                            fragment.tv_no_living.setText("正在连接直播间请稍等.....");
                        }
                        break;
                    }
                    // Posted 1500 ms after a good network event.
                    case 1703: { // 网络恢复后刷新
                        fragment.refreshData(false);
                        break;
                    }
                    // Only logs. No polling is started by this handler.
                    case 1724: { // TCP 断开，开始定时轮询
                        Logger.logDebug("TCP 断开，开始定时轮询");
                        break;
                    }

                }
            }
            // Runs after the switch for every message, including dropped ones.
            super.handleMessage(msg);
        }
    }



    //网络状态
    public void onEventMainThread(NetworkStatusEvent event) {
        // Handles network changes on the main thread. A status of 0 or above shows the list and
        // schedules a refresh through message 1703. A negative status sets netError and shows the
        // connection failure prompt.
        Logger.logVerbose("devuser--net:" + event.status);
        //有网络
        if (event.status >= 0) {
            if (pullToRefreshListView != null) {
                llyNetWork.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
            }
            // The delay gives the connection time to settle before the refresh is requested.
            handler.sendEmptyMessageDelayed(1703, 1500);
        } else {
            // Once set, every later refreshData call also shows the connecting prompt and posts
            // LoginStateEvent, even in legacy mode.
            netError = true;
            // 直接显示对应的提示消息
            if (tv_no_living != null) {
                tv_no_living.setVisibility(View.VISIBLE);
                tv_no_living.setText("直播间连接失败，请下拉重新连接");
            }
        }
    }

    /**
     * Resets the cursor so the reply replaces the list, then requests the first page. In
     * non-legacy mode, or after a network error, it first shows the connecting prompt and posts
     * LoginStateEvent.
     */
    public void refreshData(boolean firstLoading) {
        lastTimestamp = 0;
        if (!RequestConfig.getInstance().isLegacyMode() || netError) {
            if (tv_no_living != null) {
                tv_no_living.setVisibility(View.VISIBLE);
                tv_no_living.setText("正在连接直播间请稍等.....");
            }
            EventBus.getDefault().post(new LoginStateEvent());
        }

        ((ChatListPresenter) presenter).loadChatList(firstLoading, roomId, userId, lastTimestamp);
    }

    /**
     * Turns off automatic load-more and ends any load in progress. It does nothing before the list
     * view is bound.
     */
    public void disableLoadMore() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setAutoLoadMore(false);
            pullToRefreshListView.finishLoadMore();
        }
    }

    /**
     * Uses the oldest loaded row's timestamp as the cursor for the next older page. With an empty
     * list it sends no request and leaves the cursor as it is.
     */
    public void loadMore() {

        if (contentList.size() > 0) {
            lastTimestamp = contentList.get(contentList.size() - 1).timestamp;
            ((ChatListPresenter) presenter).loadChatList(false, roomId, userId, lastTimestamp);
        }
    }

    public void onEvent(LivingContentModule module) {
        // A new module is built so that splitByType sets type on this copy and not on the posted
        // object. chat_message is still the same instance.
        LivingContentModule moduleNew = new LivingContentModule();
        moduleNew.chat_type = module.chat_type;
        moduleNew.timestamp = module.timestamp;
        moduleNew.chat_message = module.chat_message;
        contentList.addAll(0, splitByType(moduleNew));
        adapter.refreshList(contentList);
        adapter.notifyDataSetChanged();
    }

    /**
     * For what 0, message must be the EMMessage and arg2 the visibility value stored into
     * loadState. arg1 is carried but not read by the handler.
     */
    public void sendMessage(int what, int arg1, int arg2, EMMessage message) {
        handler.obtainMessage(what, arg1, arg2, message).sendToTarget();
    }


}
