/*
 * Runs one chat screen with a single contact or a group. It first resolves the session id from the
 * local database and shows the cached messages. It then pages newer or older messages from the
 * server with a QAGet request, whose parsed result reaches listHandler as message 41901, 41902 or
 * 41903. Outgoing text is posted by sendMessage, while image and voice messages go through
 * KnownMessageManager; both paths report back as messages on messageHandler, which updates the
 * adapter held through a SoftReference. The static GallerySelection lists are shared with the
 * album picker and the camera result, and onResume compresses new picks on a worker thread. Unsent
 * input is stored as a draft row in onDestroy and restored by loadDraft on the next open.
 */
package org.veltarel.finance.active.explore.known;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.bither.util.NativeUtil;

import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.util.ImageDownloader;
import org.veltarel.finance.a.KnownMessageManager;
import org.veltarel.finance.active.explore.known.voice.KnownImageViewActivity;
import org.veltarel.finance.active.explore.known.voice.VoiceMessageHandlers;
import org.veltarel.finance.active.explore.known.voice.VoiceRecorder;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.active.me.RegisterActivity;
import org.veltarel.finance.active.me.firm.AddFirmActivity;
import org.veltarel.finance.active.message.MessageNotifier;
import org.veltarel.finance.bean.KnownChatBean;
import org.veltarel.finance.bean.KnownUser;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.network.VolleyRequestManager;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.common.StatusBarHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.KnownDatabase;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.trade.modules.KnowChatModel;
import org.veltarel.finance.trade.modules.KnowSendMsgModelInfo;
import org.veltarel.finance.trade.modules.QAModelInfo;
import org.veltarel.finance.view.CustomListView;
import org.ellalix.emoji.rich.EmojiManager;
import org.veltarel.finance.view.multiselectgallery.AlbumGridActivity;
import org.veltarel.finance.view.multiselectgallery.GallerySelection;

/**
 * Extends AbstractActivity, whose onClick runs before this class's own switch and whose swipe-back
 * switch is set in onCreate from the launch extras.
 */
public class NewQuestionActivity extends AbstractActivity {

    /**
     * Recreated for every long-press menu by showMessageMenu; the resend, delete and touch
     * listeners all dismiss it through this field.
     */
    PopupWindow popupWindow;
    View popupView;

    private InputMethodManager inputMethodManager;

    EditText inputEditText;

    TextView sendButton;

    private LinearLayout voiceButtonLayout;

    private ImageView toggleInputButton;

    private ImageView emojiButton;

    private Button voiceButton;

    private LinearLayout textInputLayout;

    private RelativeLayout emojiPanel;

    private RelativeLayout morePanel;

    TextView titleView;

    private LinearLayout loadingLayout;

    private LinearLayout signatureLayout;

    TextView signatureView;

    CustomListView chatListView;

    /**
     * Adapter held softly, so the system may clear it under memory pressure. Code that reads it
     * should call refreshAdapter first, which rebuilds the adapter over chatList when the
     * reference is empty.
     */
    SoftReference<KnownChatAdapter> adapterRef;

    private RefreshReceiver refreshReceiver;

    KnownUser knownUser;

    /**
     * Backs the adapter directly, so additions made here appear after notifyDataSetChanged; older
     * pages are inserted at index 0 and newer ones are appended.
     */
    ArrayList<KnownChatBean> chatList;

    public static AnimationDrawable recordAnimation;

    public static AnimationDrawable playAnimation;

    /**
     * 录音处理
     */
    VoiceRecorder voiceRecorder;

    private String inputText;

    /**
     * Smallest numeric talk id seen in server pages, used as the cursor for order-2 fetches; null
     * or "0" means no server page has arrived yet.
     */
    public String oldestTalkId = null;

    /**
     * Talk id cursor seeded from the first cached row and moved by server and local pages; "0"
     * means none is known, which makes the first server row adopt its own id.
     */
    public String latestTalkId = "0";

    /**
     * Time bound for queryMessagesBefore. It starts at the current time, so the first local page
     * asks for messages older than now, and each page moves it.
     */
    public long latestTime = 0;

    /**
     * Set once enableRefresh has attached the pull listener, so addMessageToList attaches it at
     * most once after a new chat gets its session id.
     */
    private boolean sessionLoaded = false;

    /**
     * Static, so the value outlives this instance; onDestroy reads it to decide whether the shared
     * current session id is reset.
     */
    private static boolean fromNotification = false;

    /**
     * Static flag set whenever the list or a draft changes; onDestroy broadcasts the
     * refreshKnownUpdate action once when it is set and then clears it.
     */
    private static boolean needRefreshList = false;

    private AlertDialog loginDialog;

    /**
     * 1表示加载最新，2表示加载更多
     */
    private int loadOrder = 1;

    /**
     * Message code posted from a Timer thread so the emoji panel is made visible on the main
     * thread through listHandler.
     */
    private final int showPanelMessage = 10132;

    /**
     * Size of the last page prepended to chatList; listHandler's 1101 case selects this index so
     * the row that was on top before stays in view.
     */
    private int loadedCount;

    /**
     * 第一次返回时用于更新名字
     */
    private boolean firstNameSync = true;

    /**
     * 标识是否还有更多历史记录
     */
    private boolean hasMoreHistory = true;

    /**
     * True means no server fetch is running: listHandler's 41901 case clears it when a request
     * starts, and 41902 or 41903 set it again. The pull listener fetches only while it is true.
     */
    private boolean isLoading = true;

    /**
     * Set when the user pulls to refresh while a fetch is running; the finishing handler then
     * completes the pull and, when no server rows came back, falls back to loadLocalHistory.
     */
    private boolean loadMorePending = false;

    /**
     * Scratch bean replaced by buildDraft for each outgoing message or saved draft; callers fill
     * in ids, times and status right after building it.
     */
    KnownChatBean draftMessage = null;

    /**
     * True after the first server reply or error; until then an empty chatList shows the loading
     * layout when a fetch starts.
     */
    boolean historyFetched = false;

    /**
     * Taken from the back_open_app extra; when set, leaving the screen starts SplashActivity and
     * swipe-back is turned off.
     */
    private boolean backToSplash = false;

    /**
     * Raw screen y three quarters of the way down; e.g. a 1920 px tall screen gives 1920 - 480 =
     * 1440, and a finger above that while recording shows the cancel state.
     */
    private int touchThreshold = 0;

    /**
     * Text of the message last chosen for copying, delivered by messageHandler case 1000 and
     * written to the clipboard by context item 0.
     */
    String copiedText = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Starts emoji table loading on a worker thread before the layout is set, so it is under
        // way before loadDraft parses a saved draft for emoji.
        initEmoji();
        setContentView(R.layout.al);
        StatusBarHelper.setTranslucent(this);

        if (getIntent().hasExtra("launchTag")) {
            MobclickAgent.onEvent(getApplicationContext(), "push_show");
        }

        DeviceInfo2.updateScreenSize(this);
        touchThreshold = DeviceGlobals.screenHeight - DeviceGlobals.screenHeight / 4;

        // The screen relies on the userinfo extra: knownUser is read without a null check by
        // loadSession, initViews and most handlers. getExtras is non-null in this branch because
        // hasExtra found an extra.
        if (getIntent() != null && getIntent().hasExtra("userinfo")) {
            knownUser = (KnownUser) getIntent().getSerializableExtra("userinfo");
            backToSplash = getIntent().getExtras().getBoolean("back_open_app", false);
            fromNotification = getIntent().getExtras().getBoolean("notificate", false);
        }

        if (backToSplash) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(true);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Routes events from the message manager, image downloader, voice recorder and the handler
        // registry under key 1 to messageHandler; onDestroy removes the registry entry.
        KnownMessageManager.getInstance(this.getApplicationContext()).setHandler(messageHandler);
        ImageDownloader.getInstance(this).setHandler(messageHandler);

        VoiceMessageHandlers.addHandler(1, messageHandler);

        latestTime = System.currentTimeMillis();

        voiceRecorder = new VoiceRecorder(this);
        voiceRecorder.setHandler(messageHandler);

        IntentFilter intentFilter = new IntentFilter();
        refreshReceiver = new RefreshReceiver();
        intentFilter.addAction("org.veltarel.finance.refreshKnown");
        intentFilter.addAction("org.veltarel.finance.knownMessage");
        // From Android 13 on the receiver is registered as not exported, so only broadcasts sent
        // from inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, intentFilter);
        }

        // The screen needs a logged-in user with a non-blank uid; otherwise it finishes at once.
        // loadSession must run before initViews, because the adapter is built over the chatList
        // that loadSession sets.
        if (UserData.getInstance(getApplicationContext()).getUser() != null && UserData.getInstance(getApplicationContext()).getUser().uid != null
                && UserData.getInstance(getApplicationContext()).getUser().uid.trim().length() > 0) {
            loadSession();
            initViews();
            // Posted rather than called, so loadDraft runs on the main looper after onCreate has
            // returned.
            loadHandler.sendEmptyMessage(1);
        } else {
            finish();
        }
    }

    private void initEmoji() {
        TaskExecutor.getInstance().execute(new Runnable() {

            public void run() {
                EmojiManager.getInstance().init(getApplicationContext());

            }
        });
    }

    /**
     * Handles only what 1, which restores the saved draft into the input field.
     */
    private Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                        loadDraft();
                    break;
            }
        }

    };

    // 加载草稿
    private void loadDraft() {
        // Drafts are stored per session, so a chat without a session id has nothing to restore.
        // The draft row is deleted as soon as it is read; the text lives on only in the field
        // until onDestroy stores it again. inputText keeps the draft so onDestroy knows the list
        // changed.
        if (knownUser.getSessionID() != 0) {
            KnownChatBean draftMessage = KnownDatabase.getInstance(NewQuestionActivity.this).queryDraft("" + knownUser.getSessionID(), "" + UserData.getInstance(this).getUid());
            if (draftMessage != null) {
                inputText = draftMessage.getContent();
                KnownDatabase.getInstance(NewQuestionActivity.this).deleteById(draftMessage.getId());
                if (!RequestSigner.isEmpty(inputText)) {
                    SpannableString spannableString = EmojiManager.getInstance().parse(NewQuestionActivity.this, inputText);
                    inputEditText.setText(spannableString);
                }
            }
        }
    }

    /**
     * Builds a full-window popup with resend and delete actions for the given message;
     * messageHandler's 1002 case calls it with the message bean.
     */
    private void showMessageMenu(final KnownChatBean chatBean) {
        popupView = getLayoutInflater().inflate(R.layout.gv, null);

        // 重发
        popupView.findViewById(R.id.aaq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Resend goes ahead for text messages, or when the message's local file still
                // exists; a file message whose file is gone only gets a toast.
                if (chatBean == null || "text".equals(chatBean.getContentType()) || new File(chatBean.getFilePath()).exists()) {
                    needRefreshList = true;
                    // Status 0 marks the bean as sending again, in memory here and in the database
                    // through markResending, keyed by the message time and the user's uid.
                    chatBean.setSendStatus(0);
                    KnownDatabase.getInstance(
                            NewQuestionActivity.this.getApplicationContext()).markResending(
                            chatBean.getTime(),
                            UserData.getInstance(getApplicationContext()).getUid());
                    // Beans with empty content go to KnownMessageManager.send, the same path new
                    // image and voice messages take; beans with content are posted again as they
                    // are by sendMessage.
                    if (RequestSigner.isEmpty(chatBean.getContent())) {
                        KnownMessageManager.getInstance(NewQuestionActivity.this.getApplicationContext()).send(chatBean);
                    } else {
                        sendMessage(chatBean);
                    }
                    adapterRef.get().updateSendStatus(chatBean);
                    adapterRef.get().notifyDataSetChanged();
                } else {
                    RequestSigner.showToast(NewQuestionActivity.this.getApplicationContext(), "本地文件已删除");
                }
            }
        });

        // 删除
        popupView.findViewById(R.id.aar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteMessage returns the number of rows it removed, keyed by talk id and uid;
                // the adapter drops the message only when at least one row went.
                int count = KnownDatabase.getInstance(NewQuestionActivity.this
                        .getApplicationContext()).deleteMessage(
                                chatBean.getTalkId(),
                                UserData.getInstance(NewQuestionActivity.this.getApplicationContext()).getUid());
                if (count > 0) {
                    RequestSigner.showToast(NewQuestionActivity.this.getApplicationContext(), "删除成功");
                    // Called before get() so the soft reference holds an adapter when
                    // removeMessage runs.
                    refreshAdapter();
                    adapterRef.get().removeMessage(chatBean);
                    adapterRef.get().notifyDataSetChanged();
                }
                popupWindow.dismiss();
            }
        });


        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        popupView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.showAsDropDown(popupView);
    }

    // 加载sessionid
    private void loadSession() {

        // Session id 0 means none is known yet. One-to-one chats look it up by the two uids;
        // groups look up the group's session row, which may also supply the display name.
        if (knownUser.getSessionID() == 0) {
            int sessionID = 0;
            if (!"group".equals(knownUser.getType())) {
                sessionID = KnownDatabase.getInstance(this.getApplicationContext()).querySessionId(knownUser.getUid(), UserData.getInstance(this.getApplicationContext()).getUser().uid);
            } else {
                KnownChatBean bean = KnownDatabase.getInstance(this.getApplicationContext()).queryGroupSession(knownUser.getUid(), UserData.getInstance(
                        this.getApplicationContext()).getUser().uid);
                if (bean != null) {
                    sessionID = bean.getSessionId();
                    if (bean.getUserName() != null && bean.getUserName().length() > 0) {
                        knownUser.setName(bean.getUserName());
                    }
                }
            }
            knownUser.setSessionID(sessionID);
        }
        // With a session, cached messages are shown at once and a server fetch of order 1 starts
        // from the first unread talk id.
        if (knownUser.getSessionID() != 0) {
            chatList = KnownDatabase.getInstance(this.getApplicationContext()).queryMessages("" + knownUser.getSessionID(), UserData.getInstance(this.getApplicationContext()).getUser().uid);
            String unReadTalkId = KnownDatabase.getInstance(this.getApplicationContext()).queryUnreadTalkId("" + knownUser.getSessionID(), UserData.getInstance(this.getApplicationContext()).getUser().uid);

            if (chatList != null && chatList.size() > 0) {
                // The first cached row seeds latestTalkId and latestTime, and fills a missing
                // avatar or uid on knownUser; its authenticate value always replaces the passed
                // one.
                latestTalkId = chatList.get(0).getTalkId();
                latestTime = chatList.get(0).getTime();
                if (knownUser.getAvatar() == null || knownUser.getAvatar().trim().length() <= 0) {
                    knownUser.setAvatar(chatList.get(0).getAvatar());
                }
                if (knownUser.getUid() == null || knownUser.getUid().length() <= 0) {
                    knownUser.setUid(chatList.get(0).getUid());
                }
                knownUser.setAuthenticate(chatList.get(0).getAuthenticate());
            }

            fetchMessages(1, unReadTalkId);
            // Marks this session as current and clears its notification; parseResponse compares
            // incoming rows against currentSessionId to store them as read.
            GloableData.currentSessionId = knownUser.getSessionID();
            new MessageNotifier(this).cancel(GloableData.currentSessionId);
        } else {
            // No session yet: an empty list gives the adapter something to bind, and the first
            // successful send adopts the server's session id in messageHandler case 42202.
            chatList = new ArrayList<>();
            if ("group".equals(knownUser.getType())) {
                // A new group chat's username becomes the own name and the group username joined
                // by a comma, e.g. "Lee,Traders".
                String welcomeTitle = UserData.getInstance(getApplicationContext()).getName() + "," + knownUser.getUsername();
                knownUser.setUsername(welcomeTitle);
            }
        }
    }

    private void initViews() {

        loadingLayout = (LinearLayout) findViewById(R.id.m0);
        titleView = (TextView) findViewById(R.id.ao5);
        findViewById(R.id.m7).setVisibility(View.VISIBLE);

        findViewById(R.id.ao0).setOnClickListener(this);

        // 群信息
        ImageView groupMoreButton = (ImageView) findViewById(R.id.ao1);
        signatureLayout = (LinearLayout) findViewById(R.id.m3);
        signatureView = (TextView) findViewById(R.id.m5);
        // Alpha 220 of 255 leaves the signature bar slightly see-through over the list.
        signatureLayout.getBackground().setAlpha(220);
        signatureLayout.invalidate();

        // Only group chats show the extra header button, which opens the member list through
        // onClick.
        if ("group".equals(knownUser.getType())) {
            groupMoreButton.setVisibility(View.VISIBLE);
            groupMoreButton.setImageResource(R.drawable.qd);
            groupMoreButton.setOnClickListener(this);
        } else {
            groupMoreButton.setVisibility(View.GONE);
        }

        chatListView = (CustomListView) findViewById(R.id.m2);
        chatListView.setPullToRefreshTxt("下拉加载历史…");
        chatListView.setReleaseToRefreshTxt("放开以加载…");

        inputEditText = (EditText) findViewById(R.id.m9);

        sendButton = (TextView) findViewById(R.id.mb);

        toggleInputButton = (ImageView) findViewById(R.id.h0);
        emojiButton = (ImageView) findViewById(R.id.ma);
        voiceButtonLayout = (LinearLayout) findViewById(R.id.mc);
        voiceButton = (Button) findViewById(R.id.m_);

        emojiPanel = (RelativeLayout) findViewById(R.id.h7);
        morePanel = (RelativeLayout) findViewById(R.id.md);
        textInputLayout = (LinearLayout) findViewById(R.id.m8);

        LinearLayout uploadPhoto = (LinearLayout) findViewById(R.id.mf);
        LinearLayout selectPhoto = (LinearLayout) findViewById(R.id.me);
        uploadPhoto.setOnClickListener(this);
        selectPhoto.setOnClickListener(this);

        sendButton.requestFocus();
        sendButton.setOnClickListener(this);

        toggleInputButton.setOnClickListener(this);
        voiceButtonLayout.setOnClickListener(this);
        emojiButton.setOnClickListener(this);

        voiceButton.setOnTouchListener(voiceTouchListener);
        inputEditText.addTextChangedListener(inputWatcher);
        inputEditText.setOnClickListener(this);

        // The adapter is built over chatList itself, so later changes to chatList show after
        // notifyDataSetChanged; avatar and handler must be set before it is attached.
        adapterRef = new SoftReference<>(new KnownChatAdapter(this, chatList));
        adapterRef.get().setUserAvatar(UserData.getInstance(this).getAvatar());
        adapterRef.get().setHandler(messageHandler);
        chatListView.setAdapter(adapterRef.get());

        if (chatList != null && chatList.size() > 0) {
            scrollToBottom();
        }

        if (knownUser.getName() != null) {
            titleView.setText(knownUser.getName());
        }

        // Pull-to-load is enabled only for an existing session; a new chat gets it in
        // addMessageToList once the server returns a session id.
        if (knownUser.getSessionID() != 0) {
            enableRefresh();
        }

        // Any touch on the list closes the emoji and more panels and the keyboard; returning false
        // lets the list still scroll and take clicks.
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojiPanel.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.eb);

                morePanel.setVisibility(View.GONE);

                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                return false;
            }
        });
    }

    private void enableRefresh() {
        sessionLoaded = true;
        chatListView.setCanRefresh(true);
        chatListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While server history may remain, a pull fetches order 2 from oldestTalkId; after
                // hasMoreHistory is cleared, the local database is paged instead. A pull during a
                // running fetch is only recorded in loadMorePending.
                if (isLoading) {
                    if (hasMoreHistory) {
                        fetchMessages(2, oldestTalkId);
                    } else {
                        loadLocalHistory();
                    }
                } else {
                    loadMorePending = true;
                }
                chatListView.setmScrollToLoadMore(true);
            }
        });
    }

    private void loadLocalHistory() {
        // Reads cached rows for this session and user older than latestTime.
        ArrayList<KnownChatBean> newList = KnownDatabase.getInstance(NewQuestionActivity.this.getApplicationContext()).queryMessagesBefore(
                "" + knownUser.getSessionID(),
                UserData.getInstance(NewQuestionActivity.this.getApplicationContext()).getUser().uid,
                latestTime);

        if (newList != null && newList.size() > 0) {
            loadedCount = newList.size();
            // latestTime moves to the first row of the page so the next pull continues past it.
            latestTime = newList.get(0).getTime();
            for (int i = 0; i < newList.size(); i++) {
                KnownChatBean kb = newList.get(i);
                // 1 表示已发送成功
                if (kb.getSendStatus() == 1) {
                    latestTalkId = kb.getTalkId();
                    break;
                }
            }
            // Prepended, and loadedCount lets message 1101 keep the previous top row in view.
            chatList.addAll(0, newList);
            listHandler.sendEmptyMessage(1101);
        } else {
            // An empty local page falls back to the server with order 2 from latestTalkId.
            fetchMessages(2, latestTalkId);
        }
    }

    @Override
    protected void onResume() {
        // Sets the shared visible flag and current session id, clears this session's notification,
        // then compresses any images picked or taken while the screen was paused, since
        // onActivityResult runs before onResume.
        if (knownUser != null) {
            GloableData.knownChatVisible = true;
            if (knownUser.getSessionID() != 0) {
                GloableData.currentSessionId = knownUser.getSessionID();
                new MessageNotifier(NewQuestionActivity.this).cancel(knownUser.getSessionID());
            }
            uploadPendingImages();
        }

        super.onResume();
    }

    /**
     * Posts a QAGet request for this session with the order and talk id cursor; a session id of 0
     * sends nothing and leaves the loading state unchanged.
     */
    private void fetchMessages(int order, String talkId) {
        if (knownUser.getSessionID() != 0) {
            RequestParams request = new RequestParams("QAGet");

            request.put("accessToken", UserData.getInstance(getApplicationContext())
                    .getUser().accessToken);
            request.put("session_id", "" + knownUser.getSessionID());
            // A null cursor is sent as "0".
            request.put("talk_id", talkId == null ? "0" : talkId);
            request.put("order", "" + order);
            this.loadOrder = order;
            // 正在拉取数据
            listHandler.sendEmptyMessage(41901);

            VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, RequestSigner
                            .getRequestParams(getApplicationContext(), request), request,
                    QAModelInfo.class, new VolleyRequestManager.RequestCallback() {

                        // Parsing and the database insert happen in onAsyncResponse; results reach
                        // the UI only as listHandler messages. The onResponse path does nothing.
                        @Override
                        public void onAsyncResponse(Object result) {
                            parseResponse((QAModelInfo) result);
                        }

                        @Override
                        public void onResponse(Object result) {
                            handleResponse((QAModelInfo) result);
                        }

                        public void handleResponse(QAModelInfo data) {
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listHandler.obtainMessage(41903, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                        }

                        // Status 1000 with data is success. Any other status posts 41903 with the
                        // server's desc, and a null body posts the default error text.
                        public void parseResponse(QAModelInfo data) {
                            if (data != null) {
                                if (data.status == 1000 && data.data != null) {
                                    KnownChatBean newKnownChatBean = new KnownChatBean();
                                    if (data.data.message != null) {
                                        ArrayList<KnownChatBean> newList = new ArrayList<>();
                                        KnownChatBean bean;
                                        String currentUid = UserData.getInstance(getApplicationContext()).getUser().uid;
                                        for (KnowChatModel chatModel : data.data.message) {
                                            bean = new KnownChatBean();
                                            // When the current user sent the row, the bean shows
                                            // the recipient's name and avatar with status 1;
                                            // otherwise it shows the sender's, with status 0.
                                            if (TextUtils.equals(currentUid, chatModel.from_uid)) {
                                                bean.setAvatar(chatModel.to_avatar);
                                                bean.setUid(chatModel.toId);
                                                bean.setUserName(chatModel.to_name);
                                                bean.setAuthenticate(chatModel.to_authenticate);
                                                bean.setStatus(1);
                                            } else {
                                                bean.setAvatar(chatModel.from_avatar);
                                                bean.setUid(chatModel.from_uid);
                                                bean.setUserName(chatModel.from_name);
                                                bean.setUid(chatModel.uid);
                                                bean.setAuthenticate(chatModel.from_authenticate);
                                                bean.setStatus(0);
                                            }
                                            bean.setTalkId(chatModel.id);
                                            bean.setType(chatModel.type);
                                            // Group rows keep the sender in the from fields, while
                                            // uid, name and avatar point at the group side so each
                                            // sender can be told apart within one group.
                                            if ("group".equals(bean.getType())) {
                                                bean.setFromName(chatModel.from_name);
                                                bean.setFromUid(chatModel.from_uid);
                                                bean.setUid(chatModel.toId);
                                                bean.setUserName(chatModel.to_name);
                                                bean.setAuthenticate(chatModel.from_authenticate);
                                                bean.setFromAvatar(chatModel.from_avatar);
                                                bean.setAvatar(chatModel.to_avatar);
                                            }
                                            bean.setSessionId(chatModel.session_id);
                                            bean.setContent(chatModel.content);
                                            bean.setContentType(chatModel.content_type);
                                            bean.setTime(chatModel.timestamp);
                                            // Rows for the session on screen are stored as read;
                                            // others as unread.
                                            if (bean.getSessionId() == GloableData.currentSessionId) {
                                                bean.setIsRead(1);
                                            } else {
                                                bean.setIsRead(0);
                                            }
                                            bean.setCurrentUserUid(currentUid);
                                            // Server rows are already delivered, so they get send
                                            // status 1.
                                            bean.setSendStatus(1);
                                            newList.add(bean);
                                        }
                                        // The whole page is written to the local cache before the
                                        // UI sees it.
                                        KnownDatabase.getInstance(getApplicationContext())
                                                .insertAll(newList);
                                        newKnownChatBean.knownList = newList;
                                    }
                                    // Session name, signature and session info travel on a carrier
                                    // bean, with the parsed rows in its knownList.
                                    newKnownChatBean.setUserName(data.data.sessionName);
                                    newKnownChatBean.setSignature(data.data.signature);
                                    if (data.data.session != null) {
                                        newKnownChatBean.setSessionId(NumberUtils.parseInt(data.data.session.id));
                                        newKnownChatBean.setType(data.data.session.type);
                                    }
                                    listHandler.obtainMessage(41902, newKnownChatBean)
                                            .sendToTarget();
                                } else {
                                    listHandler.obtainMessage(41903, data.desc)
                                            .sendToTarget();
                                }
                            } else {
                                listHandler.obtainMessage(41903, RequestSigner.getDefaultErrorMessage())
                                        .sendToTarget();
                            }
                        }
                    });
        }
    }

    /**
     * 录音
     */
    private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Pressing starts recording; the flags are set before start so the recorder sees
                // recording on and stopped off.
                case MotionEvent.ACTION_DOWN:
                    voiceRecorder.setRecording(true);
                    voiceRecorder.setStopped(false);
                    voiceRecorder.start();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A raw y smaller than touchThreshold means the finger has moved up; e.g. with
                    // a threshold of 1440, y 1000 shows cancel and y 1600 clears it.
                    if (touchThreshold > event.getRawY()) {
                        if (!voiceRecorder.isCanceling()) {
                            voiceRecorder.showCancel();
                        }
                    } else {
                        if (voiceRecorder.isCanceling()) {
                            voiceRecorder.setCanceling(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Release only clears the recording flag; messageHandler case 2 sends the file
                    // unless isCanceling is set.
                    voiceRecorder.setRecording(false);
                    break;
                default:
                    break;
            }
            // Returns false so the button keeps its own touch handling.
            return false;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the visible flag and closes both panels; stopping the recorder here ends a
        // recording still running when the screen loses focus.
        GloableData.knownChatVisible = false;
        emojiPanel.setVisibility(View.GONE);
        emojiButton.setImageResource(R.drawable.eb);
        morePanel.setVisibility(View.GONE);

        if (voiceRecorder != null) {
            voiceRecorder.setRecording(false);
            voiceRecorder.setStopped(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first and for every user, matching the registration in
        // onCreate.
        unregisterReceiver(refreshReceiver);

        // Apart from the receiver, clean-up runs only for a user with a non-blank uid, the same
        // condition onCreate uses to show the screen.
        if (UserData.getInstance(getApplicationContext()).getUser() != null && UserData.getInstance(getApplicationContext()).getUser().uid != null) {
            int dataLen = UserData.getInstance(getApplicationContext()).getUser().uid.trim().length();
            try {
                if (dataLen > 0) {
                    // Clears the selection shared with the album picker, so a later screen does
                    // not compress and send it again.
                    GallerySelection.selectedImages.clear();
                    GallerySelection.selectedPaths.clear();
                    GallerySelection.loadedCount = 0;
                    voiceRecorder = null;
                    VoiceMessageHandlers.removeHandler(1, messageHandler);

                    // Unsent text in a chat with a session id is saved as a draft row with send
                    // status 4 for loadDraft to restore.
                    if (!RequestSigner.isEmpty(inputEditText.getText().toString())
                            && knownUser.getSessionID() != 0) {
                        needRefreshList = true;
                        // buildDraft fills content from inputText, so the current field text
                        // replaces it on the next line.
                        buildDraft("text", null);
                        draftMessage.setContent(inputEditText.getText().toString());
                        draftMessage.setTime(System.currentTimeMillis());
                        // 4 表示草稿
                        draftMessage.setSendStatus(4);
                        KnownDatabase.getInstance(this).insert(draftMessage);
                    } else {
                        // With no draft to save, a non-empty inputText means a draft was restored
                        // or text was sent, so the list must still refresh.
                        if (!RequestSigner.isEmpty(inputText)) {
                            needRefreshList = true;
                        }
                    }
                    if (needRefreshList) {
                        // Broadcasts once for every change made on this screen, then clears the
                        // static flag for the next chat.
                        sendBroadcast(new Intent("org.veltarel.finance.refreshKnownUpdate"));
                        needRefreshList = false;
                    }
                    // The shared current session id is reset only when this screen was not opened
                    // from a notification.
                    if (!fromNotification) {
                        fromNotification = false;
                        GloableData.currentSessionId = 0;
                    }
                }
            } catch (IllegalArgumentException ex) {
                if (!ex.getMessage().contains("Receiver not registered")) {
                    throw ex;
                }
            }
        }

    }

    /**
     * Text comes from inputText, which the send click sets before clearing the field. The talk id
     * is the current time in milliseconds as a string, and updateTime holds the same value, which
     * the reply and failure paths use to find the row. The row is shown with status 0 before the
     * request goes out.
     */
    private void sendTextMessage(final String contentType) {
        buildDraft(contentType, "");
        long currentTime = System.currentTimeMillis();
        draftMessage.setTalkId("" + currentTime);
        draftMessage.setSessionId(knownUser.getSessionID());
        draftMessage.setTime(currentTime);
        draftMessage.setUpdateTime(currentTime);
        draftMessage.setSendStatus(0);
        addMessageToList(draftMessage);
        sendMessage(draftMessage);
    }

    /**
     * Posts QASend with the recipient uid, chat type, content type and content; session_id is left
     * out for a chat without one, and case 42202 adopts the session id from the reply.
     */
    private void sendMessage(final KnownChatBean message) {
        RequestParams request = new RequestParams("QASend");

        request.put("accessToken", UserData.getInstance(getApplicationContext())
                .getUser().accessToken);
        request.put("toId", knownUser.getUid());
        request.put("type", knownUser.getType());
        request.put("content_type", message.getContentType());
        request.put("content", message.getContent());
        if (knownUser.getSessionID() != 0) {
            request.put("session_id", "" + knownUser.getSessionID());
        }
        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, RequestSigner
                        .getRequestParams(getApplicationContext(), request), request,
                KnowSendMsgModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object result) {
                        parseResponse((KnowSendMsgModelInfo) result);
                    }

                    @Override
                    public void onResponse(Object result) {
                        handleResponse((KnowSendMsgModelInfo) result);
                    }

                    public void handleResponse(KnowSendMsgModelInfo data) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failure: the bean gets an error text and goes out as 42203, first to
                        // VoiceMessageHandlers.dispatch under key 1 and then to messageHandler,
                        // after its row is marked failed by time.
                        message.setErrorMessage("连接超时");
                        Message msg = messageHandler.obtainMessage(42203, message);
                        msg.arg1 = msg.what;
                        VoiceMessageHandlers.dispatch(1, msg);
                        KnownDatabase
                                .getInstance(getApplicationContext()).markSendFailed(
                                message.getTime(),
                                UserData.getInstance(getApplicationContext()).getUid());
                        msg.sendToTarget();
                    }

                    public void parseResponse(KnowSendMsgModelInfo data) {
                        if (data != null) {
                            if (data.status == 1000 && data.data != null) {
                                // Success builds a bean with the server talk id, session id and
                                // timestamp, and carries the local send time as updateTime so the
                                // pending row can be matched in markSent and the adapter.
                                Message msg = messageHandler.obtainMessage(42202);
                                KnownChatBean newMessage = new KnownChatBean();
                                newMessage.setTalkId(data.data.id);
                                newMessage.setSessionId(data.data.session_id);
                                newMessage.setTime(data.data.timestamp);
                                newMessage.setUpdateTime(message.getTime());
                                msg.obj = newMessage;
                                msg.arg1 = 42203;
                                VoiceMessageHandlers.dispatch(1, msg);
                                KnownDatabase.getInstance(getApplicationContext()).markSent(newMessage);
                                msg.sendToTarget();
                            } else {
                                message.setErrorMessage(data.desc);
                                Message msg = messageHandler.obtainMessage(42203, message);
                                msg.arg1 = msg.what;
                                VoiceMessageHandlers.dispatch(1, msg);
                                KnownDatabase
                                        .getInstance(getApplicationContext()).markSendFailed(
                                        message.getTime(),
                                        UserData.getInstance(getApplicationContext()).getUid());
                                msg.sendToTarget();
                            }
                        } else {
                            message.setErrorMessage("连接超时");
                            Message msg = messageHandler.obtainMessage(42203, message);
                            VoiceMessageHandlers.dispatch(1, msg);
                            KnownDatabase
                                    .getInstance(getApplicationContext()).markSendFailed(
                                    message.getTime(),
                                    UserData.getInstance(getApplicationContext()).getUid());
                            msg.sendToTarget();
                        }
                    }
                });
    }

    /**
     * 创建一个草稿
     */
    private void buildDraft(String contentType, String filePath) {
        // Fills sender, recipient and chat type from the current user and knownUser. Only the
        // content type picks the payload: text takes inputText, sound the recorder's file and
        // size, img the given path, and any other type none. Status 1 marks it outgoing and isRead
        // 1 marks it read.
        draftMessage = new KnownChatBean();
        draftMessage.setUserName(knownUser.getName());
        draftMessage.setContentType(contentType);
        if ("text".equals(contentType)) {
            draftMessage.setContent(inputText);
        } else if ("sound".equals(contentType)) {
            draftMessage.setFilePath(voiceRecorder.getFilePath());
            draftMessage.setFileSize(voiceRecorder.getFileSize());
        } else if ("img".equals(contentType)) {
            draftMessage.setFilePath(filePath);
        }
        draftMessage.setUid(knownUser.getUid());
        draftMessage.setAvatar(knownUser.getAvatar());
        draftMessage.setFromUid(UserData.getInstance(getApplicationContext()).getUser().uid);
        draftMessage.setFromName(UserData.getInstance(getApplicationContext()).getUser().nick);
        draftMessage.setCurrentUserUid(UserData.getInstance(getApplicationContext()).getUser().uid);
        draftMessage.setStatus(1);
        draftMessage.setType(knownUser.getType());
        draftMessage.setSessionId(knownUser.getSessionID());
        draftMessage.setAuthenticate(knownUser.getAuthenticate());
        draftMessage.setIsRead(1);
    }

    /**
     * Stores the row first, then shows it at the end of the list and scrolls there. The pull
     * listener is attached here once a session id exists and enableRefresh has not yet run.
     */
    private void addMessageToList(KnownChatBean newChatBean) {
        needRefreshList = true;
        KnownDatabase.getInstance(getApplicationContext()).insert(newChatBean);
        refreshAdapter();
        adapterRef.get().addMessage(newChatBean);
        adapterRef.get().notifyDataSetChanged();
        chatListView.setSelection(adapterRef.get().getCount());
        focusInput();

        if (!sessionLoaded && knownUser.getSessionID() != 0) {
            enableRefresh();
        }
    }

    /**
     * UI消息
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finishing are dropped, since the screen is going away.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {

                /**
                 * 发送压缩后的图片
                 */
                case 1:
                    // Each compressed path becomes its own image message with a time-based talk id
                    // and goes to KnownMessageManager for upload. The list is locked against the
                    // compressing thread and emptied afterwards so no path is sent twice.
                    synchronized (pendingImagePaths) {
                        for (int index = 0; index < pendingImagePaths.size(); index++) {
                            String imagePath = pendingImagePaths.get(index);
                            buildDraft("img", imagePath);
                            long currentTime = System.currentTimeMillis();
                            draftMessage.setTalkId("" + currentTime);
                            draftMessage.setSessionId(knownUser.getSessionID());
                            draftMessage.setTime(currentTime);
                            draftMessage.setUpdateTime(currentTime);
                            draftMessage.setSendStatus(0);
                            addMessageToList(draftMessage);
                            KnownMessageManager.getInstance(getApplicationContext()).send(draftMessage);
                        }
                        pendingImagePaths.clear();
                    }
                    break;
                /**
                 * 发送录音
                 */
                case 2:
                    // A recording is sent only when it was not canceled and the recorder reported
                    // a file size.
                    if (!voiceRecorder.isCanceling() && voiceRecorder.getFileSize() != null) {
                        String soundPath = voiceRecorder.getFilePath();
                        buildDraft("sound", soundPath);
                        long currentTime = System.currentTimeMillis();
                        draftMessage.setTalkId("" + currentTime);
                        draftMessage.setSessionId(knownUser.getSessionID());
                        draftMessage.setTime(currentTime);
                        draftMessage.setUpdateTime(currentTime);
                        draftMessage.setSendStatus(0);
                        draftMessage.setFileSize(voiceRecorder.getFileSize());
                        addMessageToList(draftMessage);
                        KnownMessageManager.getInstance(getApplicationContext()).send(draftMessage);
                    }
                    break;
                /**
                 * 上传文件失败
                 */
                case 1105:
                    // Upload failure: the matching adapter row gets its new upload state and a
                    // network toast is shown.
                    if (msg.obj != null) {
                        KnownChatBean chat = (KnownChatBean) msg.obj;
                        refreshAdapter();
                        adapterRef.get().updateUploadStatus(chat);
                        adapterRef.get().notifyDataSetChanged();
                        RequestSigner.showToast(NewQuestionActivity.this.getApplicationContext(), "网络不可用,文件上传失败");
                    }
                    break;
                case 1103:
                    // Upload state change from the manager; only the adapter row is updated.
                    if (msg.obj != null) {
                        KnownChatBean chat = (KnownChatBean) msg.obj;
                        refreshAdapter();
                        adapterRef.get().updateUploadStatus(chat);
                        adapterRef.get().notifyDataSetChanged();
                    }
                    break;
                case 1104:
                    if (msg.obj != null) {
                        KnownChatBean chat = (KnownChatBean) msg.obj;
                        refreshAdapter();
                        adapterRef.get().updateUploadStatus(chat);
                        adapterRef.get().notifyDataSetChanged();
                    }
                    break;
                case 1106:
                    refreshAdapter();
                    adapterRef.get().notifyDataSetChanged();
                    break;
                case 1107:
                case 1108:
                    refreshAdapter();
                    adapterRef.get().notifyDataSetChanged();
                    break;
                // Send failure: the adapter marks the row whose time equals updateTime as failed
                // and the server or timeout text is shown; any exception here is printed and
                // ignored.
                case 42203:
                    if (msg.obj != null) {
                        try {
                            KnownChatBean chat = (KnownChatBean) msg.obj;
                            RequestSigner.showToast(getApplicationContext(), chat.getErrorMessage());
                            adapterRef.get().markSendFailed(chat.getUpdateTime());
                            adapterRef.get().notifyDataSetChanged();
                            focusInput();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 42202:
                    KnownChatBean model = (KnownChatBean) msg.obj;

                    // The first successful send in a new chat adopts the server's session id,
                    // makes it current and clears its notification.
                    if (knownUser.getSessionID() == 0) {
                        knownUser.setSessionID(model.getSessionId());
                        GloableData.currentSessionId = knownUser.getSessionID();
                        new MessageNotifier(getApplicationContext())
                                .cancel(GloableData.currentSessionId);
                    }

                    // Status 1 marks the pending row as sent in the adapter.
                    model.setSendStatus(1);
                    adapterRef.get().updateSendStatus(model);
                    adapterRef.get().notifyDataSetChanged();
                    focusInput();
                    break;
                /**
                 * 当前调用接口错误信息提示
                 */
                case 42205:
                    RequestSigner.showToast(getApplicationContext(), msg.obj.toString());
                    break;
                case 42206:
                    RequestSigner.showToast(getApplicationContext(), msg.obj.toString());
                    break;

                case 1002:
                    // 弹出的菜单
                    showMessageMenu((KnownChatBean) msg.obj);
                    break;
                case 1000:
                    copiedText = msg.obj.toString();
                    break;
                case 1001:
                    // Opens the full-size viewer with the tapped image message.
                    Intent i = new Intent(getApplicationContext(), KnownImageViewActivity.class);
                    i.putExtra("image", ((KnownChatBean) msg.obj));
                    startActivity(i);
                    break;
            }
        }
    };

    /**
     * Asks the camera app to write a photo to a file named with the current time in the image
     * cache; cameraImagePath keeps the plain path for onActivityResult.
     */
    public void openCamera() {
        // 拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String uuid = "" + System.currentTimeMillis();
        Uri uri = Uri.parse(imageUrlPrefix + "demo_social_camera_" + uuid + ".jpg");
        cameraImagePath = GloableData.imageCacheDir + "/demo_social_camera_" + uuid + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than canceled counts. The photo path is queued only while fewer than 9
        // images are selected, and onResume's uploadPendingImages picks it up.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1000:
                    if (GallerySelection.selectedPaths.size() < 9) {
                        GallerySelection.selectedPaths.add(cameraImagePath);
                    }
                    break;
            }
        }
    }

    private String cameraImagePath = null;

    /**
     * Evaluated when the activity object is constructed, so it uses the cache directory value held
     * at that moment.
     */
    private final String imageUrlPrefix = "file://" + GloableData.imageCacheDir + "/";

    /**
     * Shared between the compressing thread, which adds paths, and messageHandler case 1, which
     * sends and clears them; both lock the list itself.
     */
    List<String> pendingImagePaths = new ArrayList<>();

    /**
     * 压缩尚未处理的已选图片，完成后交给界面发送
     */
    public void uploadPendingImages() {
        // Each call starts a new thread; the class-wide lock makes concurrent runs take turns, so
        // GallerySelection.loadedCount is advanced by one thread at a time.
        Thread t = new Thread(new Runnable() {
            public void run() {
                synchronized (NewQuestionActivity.class) {
                    // loadedCount indexes the next unprocessed path, and the loop ends when it
                    // reaches the list size; e.g. 3 selected with loadedCount 1 processes indexes
                    // 1 and 2. A failing image is skipped by still advancing the count.
                    while (GallerySelection.loadedCount != GallerySelection.selectedPaths.size()) {
                        try {
                            String imgUrl = GallerySelection.selectedPaths.get(GallerySelection.loadedCount);
                            String fileName = Integer.toHexString(imgUrl.hashCode()) + "_" + imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first decode reads only the dimensions; calculateInSampleSize
                            // then picks a downscale toward 480 by 800 before the real decode.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imgUrl, options);
                            options.inSampleSize = ImageUtils2.calculateInSampleSize(options, 480, 800);
                            options.inJustDecodeBounds = false;
                            Bitmap source = BitmapFactory.decodeFile(imgUrl, options);
                            File dir = getExternalCacheDir();
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File smallerFile = new File(dir, fileName);
                            // Writes the compressed copy at quality 65 into the external cache dir
                            // under the source file's name, prefixed with its path's hash so that two
                            // sources with the same name get separate cache files.
                            NativeUtil.compressBitmap(source, 65, smallerFile.getAbsolutePath(), true);

                            synchronized (pendingImagePaths) {
                                pendingImagePaths.add(smallerFile.getAbsolutePath());
                            }

                            GallerySelection.loadedCount++;
                        } catch (Exception ex) {
                            GallerySelection.loadedCount++;
                        }
                    }
                }
                if (pendingImagePaths != null && pendingImagePaths.size() > 0) {
                    // Queued paths are turned into messages on the main thread by messageHandler
                    // case 1.
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });
        t.start();
    }

    /**
     * 根据输入内容切换发送按钮
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Keeps the latest text for afterTextChanged to test.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Typing closes the more panel.
            if (morePanel.getVisibility() == View.VISIBLE) {
                morePanel.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Any text, even only spaces, shows the send button in place of the more button;
            // clearing the field swaps them back.
            if (temp.length() > 0) {
                sendButton.setVisibility(View.VISIBLE);
                voiceButtonLayout.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.GONE);
                voiceButtonLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case showPanelMessage:
                    emojiPanel.setVisibility(View.VISIBLE);
                    break;
                // After a prepended page: completes the pull, redraws and selects the previous top
                // row; e.g. 20 rows added to 15 gives 35 rows and selects index 20.
                case 1101:
                    chatListView.onRefreshComplete();
                    adapterRef.get().notifyDataSetChanged();
                    if (chatList.size() > loadedCount) {
                        chatListView.setSelection(loadedCount);
                    }
                    break;
                case 1:
                    scrollToBottom();
                    break;
                case 2:
                    // Restores the send click listener 200 ms after a send removed it.
                    sendButton.setOnClickListener(NewQuestionActivity.this);
                    break;

                case 41901:
                    // A fetch has started; the loading layout shows only before the first reply
                    // and while the list is empty.
                    isLoading = false;
                    if (!historyFetched && ((chatList == null) || (chatList != null && chatList.size() == 0))) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 41902:
                    isLoading = true;
                    historyFetched = true;
                    loadingLayout.setVisibility(View.GONE);

                    // A pull only needs completing for order-2 pages or when a pull came in during
                    // the fetch.
                    if (loadOrder != 1 || loadMorePending) {
                        chatListView.onRefreshComplete();
                    }

                    if (msg.obj != null) {
                        KnownChatBean chatBean = (KnownChatBean) msg.obj;

                        // Only the first reply with a session name renames the title, knownUser
                        // and the cached session.
                        if (firstNameSync && (chatBean != null && !TextUtils.isEmpty(chatBean.getUserName()))) {
                            firstNameSync = false;
                            titleView.setText(chatBean.getUserName());
                            knownUser.setUsername(chatBean.getUserName());
                            KnownDatabase.getInstance(NewQuestionActivity.this).updateSessionName(
                                    knownUser.getSessionID(), UserData.getInstance(NewQuestionActivity.this).getUid(), chatBean.getUserName());
                        }

                        if (!RequestSigner.isEmpty(chatBean.getSignature())) {
                            signatureLayout.setVisibility(View.VISIBLE);
                            signatureView.setText(chatBean.getSignature());
                        } else {
                            signatureLayout.setVisibility(View.GONE);
                        }

                        ArrayList<KnownChatBean> newList = chatBean.knownList;
                        if (newList != null && newList.size() > 0) {
                            needRefreshList = true;
                            if (knownUser.getUid() == null || knownUser.getUid().length() <= 0) {
                                knownUser.setUid(newList.get(0).getUid());
                            }

                            // oldestTalkId becomes the smallest numeric talk id seen, e.g. ids 58,
                            // 52, 55 leave it at 52. A row whose id is not above latestTalkId, or
                            // any row while it is "0", ends server paging and moves both cursors
                            // to that row; e.g. with latestTalkId 55, row 52 does and row 58 does
                            // not.
                            for (int i = 0; i < newList.size(); i++) {
                                if (oldestTalkId == null || "0".equals(oldestTalkId)) {
                                    oldestTalkId = (newList.get(i).getTalkId());
                                } else {
                                    if (NumberUtils.parseInt(newList.get(i).getTalkId()) < NumberUtils.parseInt(oldestTalkId)) {
                                        oldestTalkId = (newList.get(i).getTalkId());
                                    }
                                }

                                if (NumberUtils.parseInt(newList.get(i).getTalkId()) <= NumberUtils.parseInt(latestTalkId) || "0".equals(latestTalkId)) {
                                    hasMoreHistory = false;
                                    latestTalkId = (newList.get(i).getTalkId());
                                    latestTime = newList.get(i).getTime();
                                }
                            }

                            refreshAdapter();
                            // Order 1: the page is appended, after clearing for a large page; the
                            // session is marked read and the view scrolls to the bottom after 200
                            // ms so the adapter has drawn first.
                            if (loadOrder == 1) {
                                // 返回10条及以上时先清空列表
                                if (newList.size() >= 10) {
                                    chatList.clear();
                                }
                                chatList.addAll(newList);
                                adapterRef.get().notifyDataSetChanged();
                                KnownDatabase
                                        .getInstance(NewQuestionActivity.this)
                                        .markSessionRead(
                                                knownUser.getSessionID(),
                                                UserData
                                                        .getInstance(
                                                                getApplicationContext())
                                                        .getUser().uid);
                                Message deliver = Message.obtain();
                                deliver.what = 1;
                                listHandler.sendMessageDelayed(deliver, 200);
                            } else if (loadOrder == 2 && newList != null && newList.size() > 0) {
                                // Order 2 prepends the older page and keeps the reading position
                                // through message 1101.
                                chatList.addAll(0, newList);
                                loadedCount = newList.size();
                                listHandler.sendEmptyMessage(1101);
                            }
                        } else {
                            // An empty page means no more server history; a pull waiting on this
                            // fetch falls back to the local cache.
                            hasMoreHistory = false;
                            if (loadMorePending) {
                                loadMorePending = false;
                                loadLocalHistory();
                            }
                        }
                    }

                    focusInput();
                    break;
                case 41903:
                    // An error also ends server paging for this screen, so later pulls read the
                    // local database.
                    isLoading = true;
                    hasMoreHistory = false;
                    historyFetched = true;
                    loadingLayout.setVisibility(View.GONE);

                    if (loadMorePending) {
                        loadMorePending = false;
                        loadLocalHistory();
                        chatListView.onRefreshComplete();
                    }
                    break;
            }
        }
    };

    private void scrollToBottom() {
        refreshAdapter();
        // The selection is posted so it runs after the list has laid out the new count.
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                chatListView.setSelection(adapterRef.get().getCount());
            }
        });
        focusInput();
    }

    /**
     * Recreates the adapter over chatList when none exists or the soft reference was cleared, and
     * attaches it to the list.
     */
    private void refreshAdapter() {
        if (adapterRef == null) {
            adapterRef = new SoftReference<>(new KnownChatAdapter(this, chatList));
            chatListView.setAdapter(adapterRef.get());
        } else {
            if (adapterRef.get() == null) {
                adapterRef.clear();
                adapterRef = new SoftReference<>(new KnownChatAdapter(this, chatList));
                chatListView.setAdapter(adapterRef.get());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ao0:
                // The header back button reopens SplashActivity first when the screen was launched
                // with back_open_app.
                if (backToSplash) {
                    startActivity(new Intent(this, SplashActivity.class));
                }

                finish();
                break;
            case R.id.ao1:
            case R.id.dy:
                Intent intent = new Intent();
                intent.setClass(this, GroupMemberActivity.class);
                // The member list needs a session id, which a group only has after a message was
                // sent.
                if (knownUser.getSessionID() != 0) {
                    intent.putExtra("sessionID", "" + knownUser.getSessionID());
                    startActivity(intent);
                } else {
                    RequestSigner.showToast(getApplicationContext(), "你还未该在群中发消息,请先发消息");
                }
                break;
            case R.id.h0:
                // From voice mode back to text: shows the input row and toggles the keyboard. Into
                // voice mode: users with authenticate above 0 skip checkPermission; the emoji
                // panel, more panel and keyboard are closed.
                if (voiceButton.getVisibility() == View.VISIBLE) {
                    textInputLayout.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.GONE);
                    morePanel.setVisibility(View.GONE);

                    inputMethodManager.toggleSoftInputFromWindow(inputEditText.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                    toggleInputButton
                            .setImageResource(R.drawable.ef);
                } else {
                    if (UserData.getInstance(getApplicationContext()).getUser().authenticate > 0) {
                        if (emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                            emojiButton.setImageResource(R.drawable.eb);
                        }
                        textInputLayout.setVisibility(View.GONE);
                        morePanel.setVisibility(View.GONE);
                        voiceButton.setVisibility(View.VISIBLE);
                        toggleInputButton
                                .setImageResource(R.drawable.ec);
                        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);

                    } else {
                        if (checkPermission()) {
                            if (emojiPanel.getVisibility() == View.VISIBLE) {
                                emojiPanel.setVisibility(View.GONE);
                                emojiButton.setImageResource(R.drawable.eb);
                            }
                            textInputLayout.setVisibility(View.GONE);
                            morePanel.setVisibility(View.GONE);
                            voiceButton.setVisibility(View.VISIBLE);
                            toggleInputButton.setImageResource(R.drawable.ec);
                            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                        } else {
                            RequestSigner.showToast(getApplicationContext(), "没有权限");
                        }
                    }

                }
                break;
            case R.id.m9:
                // Tapping the field closes both panels so the keyboard has the space.
                if (morePanel.getVisibility() == View.VISIBLE) {
                    morePanel.setVisibility(View.GONE);
                }
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    emojiButton.setImageResource(R.drawable.eb);
                }
                break;
            case R.id.ma:
                // Opening or closing the emoji panel leaves voice mode first; closing it toggles
                // the keyboard back.
                if (voiceButton.getVisibility() == View.VISIBLE) {
                    voiceButton.setVisibility(View.GONE);
                    toggleInputButton.setImageResource(R.drawable.ef);
                    textInputLayout.setVisibility(View.VISIBLE);
                }
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    emojiButton.setImageResource(R.drawable.eb);
                    inputMethodManager.toggleSoftInputFromWindow(inputEditText.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                    morePanel.setVisibility(View.GONE);
                    emojiButton.setImageResource(R.drawable.ec);
                    // The panel is shown 50 ms later through listHandler, after the keyboard hide
                    // was requested; the timer cancels itself after its single run.
                    final Timer panelTimer = new Timer();
                    panelTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            listHandler.sendEmptyMessage(showPanelMessage);
                            panelTimer.cancel();
                        }
                    }, 50);
                }

                break;
            case R.id.mb:
                // The click listener is removed so a second tap within 200 ms does nothing;
                // listHandler case 2 restores it.
                sendButton.setOnClickListener(null);
                Message msg = Message.obtain();
                msg.what = 2;
                listHandler.sendMessageDelayed(msg, 200);
                // Whitespace-only text is refused. The text is copied into inputText before the
                // field is cleared, because buildDraft reads it from there.
                if (inputEditText.getText() != null && inputEditText.getText().toString().trim().length() > 0) {
                    inputText = inputEditText.getText().toString();
                    inputEditText.setText("");
                    if (UserData.getInstance(getApplicationContext()).getUser().authenticate > 0) {
                        sendTextMessage("text");
                    } else {
                        if (checkPermission()) {
                            sendTextMessage("text");
                        } else {
                            RequestSigner.showToast(getApplicationContext(), "没有权限");
                        }
                    }
                } else {
                    RequestSigner.showToast(getApplicationContext(), "请输入内容");
                }
                break;
            case R.id.mc:
                // The more button toggles its panel; opening it closes the emoji panel, leaves
                // voice mode and hides the keyboard.
                if (morePanel.getVisibility() == View.VISIBLE) {
                    morePanel.setVisibility(View.GONE);
                } else {
                    if (emojiPanel.getVisibility() == View.VISIBLE) {
                        emojiPanel.setVisibility(View.GONE);
                        emojiButton.setImageResource(R.drawable.eb);
                    }
                    if (voiceButton.getVisibility() == View.VISIBLE) {
                        voiceButton.setVisibility(View.GONE);
                        textInputLayout.setVisibility(View.VISIBLE);
                        toggleInputButton.setImageResource(R.drawable.ef);
                    }
                    morePanel.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                }
                break;
            case R.id.me:
                // Resets the shared selection before opening the picker, so onResume compresses
                // only the new picks.
                GallerySelection.selectedPaths.clear();
                GallerySelection.selectedImages.clear();
                GallerySelection.loadedCount = 0;
                if (UserData.getInstance(getApplicationContext()).getUser().authenticate > 0) {
                    startActivity(new Intent(getApplicationContext(), AlbumGridActivity.class));
                } else {
                    if (checkPermission()) {
                        startActivity(new Intent(getApplicationContext(), AlbumGridActivity.class));
                    } else {
                        RequestSigner.showToast(getApplicationContext(), "没有权限");
                    }
                }

                break;
            case R.id.mf:
                // Resets the shared selection before the camera, so only the new photo is queued.
                GallerySelection.selectedPaths.clear();
                GallerySelection.selectedImages.clear();
                GallerySelection.loadedCount = 0;
                if (UserData.getInstance(getApplicationContext()).getUser().authenticate > 0) {
                    openCamera();
                } else {
                    if (checkPermission()) {
                        openCamera();
                    } else {
                        RequestSigner.showToast(getApplicationContext(), "没有权限");
                    }
                }
                break;
        }
        focusInput();
    }

    /**
     * Returns whether the current user may send in this chat, showing a dialog when not. An empty
     * access token shows the login or register dialog, and canceling it closes the chat.
     */
    private boolean checkPermission() {
        if (UserData.getInstance(getApplicationContext()).getUser().accessToken.equals("")) {
            loginDialog = DialogHelper.with(this)
                    .showDialog("登录", "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例理财的帐号，请点击免费注册！",
                            "立即登录", "免费注册", new DialogHelper.DialogClickListener() {

                                @Override
                                public void onClick(View view,
                                                    AlertDialog dialog) {
                                    loginDialog.dismiss();
                                    LoginActivity.start(NewQuestionActivity.this, "", "", -1);
                                }
                            }, new DialogHelper.DialogClickListener() {

                                @Override
                                public void onClick(View view,
                                                    AlertDialog dialog) {

                                    loginDialog.dismiss();
                                    RegisterActivity.start(NewQuestionActivity.this, -1);
                                }
                            });

            loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            return false;
        } else {
            // vip_level above 2 passes any chat. Groups need a level above 1; the refusal dialog
            // offers AddFirmActivity, and its cancel button closes the chat.
            if (UserData.getInstance(getApplicationContext()).getUser().vip_level > 2) {
                return true;
            } else {
                if ("group".equals(knownUser.getType())) {
                    if (UserData.getInstance(getApplicationContext()).getUser().vip_level > 1) {
                        return true;
                    } else {
                        loginDialog = DialogHelper
                                .with(this)
                                .showDialog("资金未满足要求",
                                        "此功能“银牌会员”才可提问\n您还不是“银牌会员”，您的交易资金未满足要求。详情请查看银牌会员要求。",
                                        "确定", "取消", new DialogHelper.DialogClickListener() {

                                            @Override
                                            public void onClick(View v,
                                                                AlertDialog dialog) {
                                                startActivity(new Intent(
                                                        getApplicationContext(),
                                                        AddFirmActivity.class));
                                                loginDialog.dismiss();
                                            }
                                        }, new DialogHelper.DialogClickListener() {

                                            @Override
                                            public void onClick(View v,
                                                                AlertDialog dialog) {
                                                loginDialog.dismiss();
                                                finish();
                                            }
                                        });
                        return false;
                    }
                } else {
                    // For one-to-one chats the partner's authenticate value decides: 2 needs
                    // vip_level above 2, 1 or 3 always pass, and any other value returns false
                    // with no dialog.
                    if (knownUser.getAuthenticate() == 2) {
                        if (UserData.getInstance(getApplicationContext()).getUser().vip_level > 2) {
                            return true;
                        } else {
                            loginDialog = DialogHelper
                                    .with(this)
                                    .showDialog("资金未满足要求",
                                            "此功能“金牌会员”才可提问\n您还不是“金牌会员”，您的交易资金未满足要求。详情请查看金牌会员要求。",
                                            "确定", "取消", new DialogHelper.DialogClickListener() {

                                                @Override
                                                public void onClick(View v,
                                                                    AlertDialog dialog) {
                                                    startActivity(new Intent(
                                                            getApplicationContext(),
                                                            AddFirmActivity.class));
                                                    loginDialog.dismiss();
                                                }
                                            }, new DialogHelper.DialogClickListener() {

                                                @Override
                                                public void onClick(View v,
                                                                    AlertDialog dialog) {
                                                    loginDialog.dismiss();
                                                    finish();
                                                }
                                            });
                            return false;
                        }
                    } else if (knownUser.getAuthenticate() == 1
                            || knownUser.getAuthenticate() == 3) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel; only a later press leaves, reopening
        // SplashActivity when the screen was launched with back_open_app.
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            emojiButton.setImageResource(R.drawable.eb);
            morePanel.setVisibility(View.GONE);
        } else {
            if (backToSplash) {
                startActivity(new Intent(this, SplashActivity.class));
            }
            super.onBackPressed();
            // finish runs on every back press that does not only close the emoji panel.
            finish();
        }
    }

    /**
     * Returns focus to the input field after list and panel changes.
     */
    private void focusInput() {
        if (inputEditText.getText() != null && inputEditText.getText().toString().trim().length() > 0) {
            inputEditText.requestFocus(inputEditText.getText().toString().trim().length());
        } else {
            inputEditText.requestFocus();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 0 copies copiedText to the clipboard; every item, handled or not, returns true.
        switch (item.getItemId()) {
            case 0:
                // 复制到剪切板
                String text = copiedText;
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                RequestSigner.showToast(this, "你选择的内容已经复制到剪贴板");
                break;
        }
        return true;
    }

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            // Handles only the refreshKnown action with extras: the bean under "message" is
            // appended and scrolled to. The knownMessage action, also registered in onCreate, is
            // ignored here.
            if (intent != null && intent.getExtras() != null && intent.getAction() != null
                    && intent.getAction().equals("org.veltarel.finance.refreshKnown")) {
                KnownChatBean messageInto = (KnownChatBean) intent.getExtras()
                        .getSerializable("message");
                needRefreshList = true;
                refreshAdapter();
                adapterRef.get().addMessage(messageInto);
                adapterRef.get().notifyDataSetChanged();
                chatListView.setSelection(adapterRef.get().getCount());
                focusInput();
            }
        }
    }
}
